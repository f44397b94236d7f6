/*
 * Collects a login reply through SAX callbacks. characters buffers element text, endElement passes
 * it to processCharacters and clears it, and the Id and Pri values are kept for the getters. Done
 * turns false when a Client element starts and true when it ends.
 */
import org.xml.sax.AttributeList;
import org.xml.sax.HandlerBase;

/**
 * Handler for the TsmcLogin
 */
public class TsmcLoginHandler extends HandlerBase {
	private int m_nClientId;
	private boolean m_bPrimary;
	private boolean m_bDone;
	
	public int getClientId() {
		return m_nClientId;
	}
	
	public boolean isPrimaryClient() {
		return m_bPrimary;
	}
	
	public boolean isDone() {
		return m_bDone;
	}
	
	private String m_characters = ""; //initial empty value
	private String currentElement;

	public void startElement(String elementName, AttributeList attrs) {
		// keep the last non-empty element name
		if (!elementName.equals("")) {
			currentElement = elementName;
		}
		if (elementName.equals("Client")) {
			m_bDone = false;
		}
	}

	public void endElement(String name) {
		processCharacters();
		if (name.equalsIgnoreCase("Client")) {
			m_bDone = true;
		}
		// Cleared after every end tag, so an element's text is never read again when its parent
		// ends. Whitespace between tags still reaches processCharacters, which skips it.
		m_characters = "";
	}

	public void characters(char buf [], int offset, int len) {
		String s = new String(buf, offset, len);
		// text may arrive in several chunks, so accumulate it
		m_characters += s;
	}

	private void processCharacters() {
		String s = m_characters;
		if (s == null) return;
		// skip whitespace-only text
		if (!(s.trim().equals(""))) {
			if (currentElement.equals("Id")) {
				m_nClientId = Integer.parseInt(s.trim());
			}
			if (currentElement.equals("Pri")) {
				// Only the exact text Y, after trimming, counts as primary; any other text such as
				// N or y gives false.
				m_bPrimary = s.trim().equals("Y");				
			}
		}
	}
}
