/*
 * Smack IQ of type set in the jabber:iq:register namespace. Its query element carries one child
 * per entry of the fields map, with the key as the element name and the value as text; with no
 * fields it sends an empty query.
 */
package com.belvelix.registration;

import java.util.Map;

import org.jivesoftware.smack.packet.IQ;

public class RegisterFieldsIQ extends IQ {

	public static final String NAMESPACE = "jabber:iq:register";
	public static final String ELEMENT = "query";
	public Map<String, String> fields;

	public void setFields(Map<String, String> fields) {
		this.fields = fields;
	}

	public RegisterFieldsIQ() {
		super(ELEMENT, NAMESPACE);
		setType(Type.set);
	}

	@Override
	protected IQChildElementXmlStringBuilder getIQChildElementBuilder(IQChildElementXmlStringBuilder xml) {
		xml.rightAngleBracket();
		if (fields != null && fields.size() > 0) {
			for (String key : fields.keySet()) {
				xml.element(key, fields.get(key));
			}
		}
		return xml;
	}
}
