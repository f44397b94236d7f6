/*
 * Stand-in for outside code: the SAX 1 ParserFactory of the relocated SAX 1 API. It makes a parser
 * from its class name.
 */
package morg.xml.sax.helpers;

import morg.xml.sax.Parser;

public class ParserFactory {
	public static Parser makeParser(String className) throws Exception {
		return (Parser) Class.forName(className).getDeclaredConstructor().newInstance();
	}
}
