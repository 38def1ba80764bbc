/*
 * Smack IQ of type set in the jabber:iq:registration namespace. Its query element holds a
 * Registration_status child only when a status has been set, which RegistrationIQProvider does
 * when parsing.
 */
package com.belvelix.registration;

import org.jivesoftware.smack.packet.IQ;

public class RegistrationIQ extends IQ {

	public static final String NAMESPACE = "jabber:iq:registration";
	public static final String ELEMENT = "query";

	private String registrationStatus = null;

	public void setRegistrationStatus(String registrationStatus) {
		this.registrationStatus = registrationStatus;
	}

	public RegistrationIQ() {
		super(ELEMENT, NAMESPACE);
		setType(Type.set);
	}

	@Override
	protected IQChildElementXmlStringBuilder getIQChildElementBuilder(IQChildElementXmlStringBuilder xml) {
		xml.rightAngleBracket();

		if (registrationStatus != null)
			xml.optElement("Registration_status", registrationStatus);

		return xml;
	}
}
