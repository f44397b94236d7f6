/*
 * Stand-in for outside code: the InputSource of the relocated SAX 1 API that the client was built
 * against. Only what the client calls is here; the parsing itself is the JDK's.
 */
package morg.xml.sax;

import java.io.Reader;

public class InputSource {
	private Reader m_reader;

	public InputSource(Reader reader) {
		m_reader = reader;
	}

	public Reader getCharacterStream() {
		return m_reader;
	}
}
