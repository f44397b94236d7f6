/*
 * Stand-in for outside code: the SAX 1 parser class the client names. It hands the parsing to the
 * JDK's own SAX parser and passes each element start, element end and run of text on to the
 * document handler in document order; text between two tags reaches the handler in one call.
 */
package com.sun.xml.parser;

import java.io.IOException;
import java.util.Locale;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.DTDHandler;
import org.xml.sax.DocumentHandler;
import org.xml.sax.EntityResolver;
import org.xml.sax.ErrorHandler;
import org.xml.sax.HandlerBase;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.AttributeListImpl;
import org.xml.sax.helpers.DefaultHandler;

public class Parser implements org.xml.sax.Parser {
	private DocumentHandler m_handler = new HandlerBase();

	public void setLocale(Locale locale) {
	}

	public void setEntityResolver(EntityResolver resolver) {
	}

	public void setDTDHandler(DTDHandler handler) {
	}

	public void setDocumentHandler(DocumentHandler handler) {
		m_handler = handler;
	}

	public void setErrorHandler(ErrorHandler handler) {
	}

	public void parse(String systemId) throws SAXException, IOException {
		parse(new InputSource(systemId));
	}

	public void parse(InputSource source) throws SAXException, IOException {
		final StringBuilder text = new StringBuilder();
		DefaultHandler forward = new DefaultHandler() {
			private void flushText() throws SAXException {
				if (text.length() > 0) {
					char[] buf = text.toString().toCharArray();
					text.setLength(0);
					m_handler.characters(buf, 0, buf.length);
				}
			}

			public void startElement(String uri, String localName, String qName, Attributes atts)
					throws SAXException {
				flushText();
				m_handler.startElement(qName, new AttributeListImpl());
			}

			public void endElement(String uri, String localName, String qName) throws SAXException {
				flushText();
				m_handler.endElement(qName);
			}

			public void characters(char[] ch, int start, int length) {
				text.append(ch, start, length);
			}
		};
		try {
			SAXParserFactory.newInstance().newSAXParser().parse(source, forward);
		} catch (ParserConfigurationException e) {
			throw new SAXException(e);
		}
	}
}
