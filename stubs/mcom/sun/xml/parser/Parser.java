/*
 * Stand-in for outside code: the SAX 1 parser class the client names. It hands the parsing to the
 * JDK's own SAX parser and passes each element start, element end and run of text on to the
 * handler in document order; text between two tags reaches the handler in one call.
 */
package mcom.sun.xml.parser;

import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

import morg.xml.sax.AttributeList;
import morg.xml.sax.HandlerBase;
import morg.xml.sax.InputSource;

public class Parser implements morg.xml.sax.Parser {
	private static final AttributeList NO_ATTRIBUTES = new AttributeList() {
	};
	private HandlerBase m_handler = new HandlerBase();

	public void setDocumentHandler(HandlerBase handler) {
		m_handler = handler;
	}

	public void parse(InputSource source) throws Exception {
		final StringBuilder text = new StringBuilder();
		DefaultHandler forward = new DefaultHandler() {
			private void flushText() {
				if (text.length() > 0) {
					char[] buf = text.toString().toCharArray();
					text.setLength(0);
					m_handler.characters(buf, 0, buf.length);
				}
			}

			public void startElement(String uri, String localName, String qName, Attributes atts) {
				flushText();
				m_handler.startElement(qName, NO_ATTRIBUTES);
			}

			public void endElement(String uri, String localName, String qName) {
				flushText();
				m_handler.endElement(qName);
			}

			public void characters(char[] ch, int start, int length) {
				text.append(ch, start, length);
			}
		};
		SAXParserFactory.newInstance().newSAXParser()
				.parse(new org.xml.sax.InputSource(source.getCharacterStream()), forward);
	}
}
