/*
 * Stand-in for outside code: the SAX 1 Parser interface of the relocated SAX 1 API, with the two
 * calls the client makes.
 */
package morg.xml.sax;

public interface Parser {
	void setDocumentHandler(HandlerBase handler);

	void parse(InputSource source) throws Exception;
}
