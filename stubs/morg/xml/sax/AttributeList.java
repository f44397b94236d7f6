/*
 * Stand-in for outside code: the SAX 1 attribute list of the relocated SAX 1 API. The client's
 * handlers take it but read nothing from it, so it has no members.
 */
package morg.xml.sax;

public interface AttributeList {
}
