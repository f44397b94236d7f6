import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.net.URL;

import org.xml.sax.InputSource;
import org.xml.sax.Parser;
import org.xml.sax.helpers.ParserFactory;

/**
 * Parses an XML login response and exposes the client id and
 * whether this is the primary client
 */
public class TsmcLogin {
	private URL m_sURL;
	private String m_sXML;
	private InputStreamReader m_isr;
	/**
	 * Set only by a login response that parses; opening or parsing errors are printed and thrown
	 * on to the caller.
	 */
	private int m_nId;
	private boolean m_bPrimary;
	
	public int getClientId() {
		return m_nId;
	}
	
	public boolean isPrimaryClient() {
		return m_bPrimary;
	}
	
	/**
	 * Constructor for a TsmcLogin object formed from a URL
	 */
	public TsmcLogin(URL sURL) throws Exception {
		m_sURL = sURL;
		
		try {
			m_isr = new InputStreamReader(m_sURL.openStream());
			parseIt(m_isr);
		} catch (Throwable t) {
			System.out.println(t);
			t.printStackTrace();
			throw t;
		}		
	}

	/**
	 * Constructor for a TsmcLogin object formed from a File
	 */
	public TsmcLogin(File file) throws Exception {
		try {
			m_isr = new InputStreamReader(new FileInputStream(file));
			parseIt(m_isr);
		} catch (Throwable t) {
			System.out.println(t);
			t.printStackTrace();
			throw t;
		}
	}

	/**
	 * Constructor for a TsmcLogin object formed from an XML string
	 */
	public TsmcLogin(String xml) throws Exception {
		try {
			// Encodes with the platform default charset, the same one the reader decodes with.
			m_isr = new InputStreamReader(new ByteArrayInputStream(xml.getBytes()));
			parseIt(m_isr);			
		} catch (Throwable t) {
			System.out.println(t);
			t.printStackTrace();
			throw t;
		}		
	}
	
	private void parseIt(InputStreamReader isr) throws Exception {
		try {
			InputSource in = new InputSource(isr);
			TsmcLoginHandler handler = new TsmcLoginHandler();

			// explicit parser class instead of the system property default
			Parser parser = ParserFactory.makeParser("com.sun.xml.parser.Parser");

			parser.setDocumentHandler(handler);
			parser.parse(in);

			// Copied only after parse returns normally; a throwing parse leaves the earlier values
			// in place.
			m_bPrimary = handler.isPrimaryClient();
			m_nId = handler.getClientId();
		} catch (Throwable t) {
			System.out.println(t);
			t.printStackTrace();
			throw t;
		} finally {
			isr.close();
		}
	}
}
