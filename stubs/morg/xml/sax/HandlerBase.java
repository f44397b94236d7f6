/*
 * Stand-in for outside code: the SAX 1 HandlerBase of the relocated SAX 1 API, a document handler
 * whose callbacks do nothing until a subclass overrides them.
 */
package morg.xml.sax;

public class HandlerBase {
	public void startElement(String name, AttributeList attrs) {
	}

	public void endElement(String name) {
	}

	public void characters(char buf[], int offset, int len) {
	}
}
