/*
 * Turns an incoming query element into a RegistrationIQ, copying the text of any
 * Registration_status child into it. The loop reads events until the END_TAG at the starting
 * depth, so other child elements are passed over and parsing stops on the query's closing tag.
 */
package com.belvelix.registration;

import java.io.IOException;

import org.jivesoftware.smack.packet.Element;
import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.provider.IQProvider;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class RegistrationIQProvider extends IQProvider {
	/**
	 * Holds the last status parsed by this provider instance and is shared across calls.
	 */
	public String registrationStatus;

	@Override
	public Element parse(XmlPullParser parser, int initialDepth)
			throws
			IOException,
			XmlPullParserException {
		return parseRegistration(parser, initialDepth);
	}
	public IQ parseRegistration(XmlPullParser parser, int initialDepth)
			throws IOException, XmlPullParserException	{
		RegistrationIQ iq=new RegistrationIQ();
		boolean done = false;
		while (!done) {
			int eventType = parser.next();
			if (eventType == XmlPullParser.START_TAG) {
				switch(parser.getName()){
				 
				case "Registration_status":
					registrationStatus=parser.nextText();
					iq.setRegistrationStatus(registrationStatus);
				}
			} else if (eventType == XmlPullParser.END_TAG && parser.getDepth() == initialDepth) {
				
				done = true;
			} 
		}
		return iq;
	}
}
