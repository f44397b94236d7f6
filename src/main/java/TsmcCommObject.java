/*
 * Runs one server command on a background thread and collects its results for the UI to read. A
 * caller sets the command, arguments and poll rate, starts the thread and waits on isDone. run
 * builds the URL, and request parses each XML reply, appends log rows under the object's lock and
 * publishes the latest response and device list through volatile fields. Any failure becomes a
 * made-up error response, so isDone still turns true.
 */
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Vector;

import org.xml.sax.InputSource;
import org.xml.sax.Parser;
import org.xml.sax.helpers.ParserFactory;

/**
 * Runs one server command on its own thread. It sends GET http://<server>/<CMD>?<arg>&<arg>...
 * and, until the response says the task is final, asks again with Poll?TaskId=<n> every poll-rate
 * milliseconds. Log items arrive as tab separated columns and are kept as rows of a Vector each.
 */
public class TsmcCommObject extends Thread
{
	private String m_sServer;
	private String m_sCommand = "";
	private Vector m_vArgs = new Vector();
	private long m_nPollRate = 1000;
	private TsmcToolFrame m_parentFrame = null;

	/**
	 * Written by the worker thread and read by the UI thread, hence volatile; m_response is
	 * replaced as a whole object.
	 */
	private volatile boolean m_bDone = false;
	private volatile TsmcServerResponse m_response = null;
	private volatile Vector m_vDevices = new Vector();
	private Vector m_vMessageLog = new Vector();
	private Vector m_vErrorLog = new Vector();
	private Vector m_vScsiLog = new Vector();
	// rows of each log already handed out
	private int m_nMessagesOut = 0;
	private int m_nErrorsOut = 0;
	private int m_nScsiOut = 0;

	public TsmcCommObject(String server)
	{
		m_sServer = server;
	}

	public void setCommand(String cmd)			{ m_sCommand = cmd; }
	public void setArgs(Vector args)			{ m_vArgs = args; }
	public void addArg(String arg)				{ m_vArgs.add(arg); }
	public void setPollRate(long rate)			{ m_nPollRate = rate; }
	public void setParentFrame(TsmcToolFrame f)	{ m_parentFrame = f; }
	public boolean isDone()						{ return m_bDone; }
	public TsmcServerResponse getServerResponse() { return m_response; }

	public int getTaskId()
	{
		// Reading the field once into a local keeps the null check and the call on the same object
		// while the worker may swap it; -1 means no response yet.
		TsmcServerResponse r = m_response;
		return (r == null) ? -1 : r.getTaskId();
	}

	public int getStatusInt()
	{
		TsmcServerResponse r = m_response;
		return (r == null) ? 0 : r.getStatusInt();
	}

	public String getStatusText()
	{
		TsmcServerResponse r = m_response;
		return (r == null) ? "" : r.getStatusText();
	}

	public boolean hasError()
	{
		TsmcServerResponse r = m_response;
		return r != null && r.isError();
	}

	/**
	 * The device in the last response, or null.
	 */
	public TsmcDevice getDevice()
	{
		Vector v = m_vDevices;
		return v.isEmpty() ? null : (TsmcDevice)v.get(0);
	}

	public Vector getDevices()					{ return m_vDevices; }
	public boolean hasMultipleDevs()			{ return m_vDevices.size() > 1; }

	/**
	 * Each getter returns a copy and records the log's size, so the getNew counters count only
	 * rows added later; e.g. 5 rows read, then 3 more arrive, and getNewMessages gives 3.
	 */
	public synchronized Vector getMessageLog()	{ m_nMessagesOut = m_vMessageLog.size(); return new Vector(m_vMessageLog); }
	public synchronized Vector getErrorLog()	{ m_nErrorsOut = m_vErrorLog.size(); return new Vector(m_vErrorLog); }
	public synchronized Vector getScsiLog()		{ m_nScsiOut = m_vScsiLog.size(); return new Vector(m_vScsiLog); }
	public synchronized int getNewMessages()	{ return m_vMessageLog.size() - m_nMessagesOut; }
	public synchronized int getNewErrors()		{ return m_vErrorLog.size() - m_nErrorsOut; }
	public synchronized int getNewScsi()		{ return m_vScsiLog.size() - m_nScsiOut; }

	public void run()
	{
		try
		{
			// Only the part after the first '=' is URL-encoded, so "Adr=0:1:2" is sent as
			// "Adr=0%3A1%3A2"; an arg without '=' has eq -1 and is encoded whole.
			StringBuffer url = new StringBuffer("http://").append(m_sServer).append("/").append(m_sCommand);
			for (int i = 0; i < m_vArgs.size(); i++)
			{
				String arg = (String)m_vArgs.get(i);
				int eq = arg.indexOf('=');
				url.append(i == 0 ? "?" : "&").append(arg.substring(0, eq + 1))
				   .append(URLEncoder.encode(arg.substring(eq + 1), "UTF-8"));
			}
			request(url.toString());
			while (!m_response.isComplete())
			{
				Thread.sleep(m_nPollRate);
				request("http://" + m_sServer + "/Poll?TaskId=" + m_response.getTaskId());
			}
		}
		catch (Throwable t)
		{
			TsmcServerResponse failed = new TsmcServerResponse();
			failed.setTaskId(getTaskId());
			failed.setError(true);
			failed.setComplete(true);
			failed.setStatusText("Request " + m_sCommand + " failed: " + t);
			m_response = failed;
		}
		// Set after m_response, so a caller that sees isDone true also sees the final response.
		m_bDone = true;
	}

	/**
	 * Sends one request and reads its response document.
	 */
	private void request(String url) throws Exception
	{
		TsmcServerResponseHandler handler = parse(new InputStreamReader(new URL(url).openStream(), "UTF-8"));
		TsmcServerResponse r = handler.getServerResponse();
		synchronized (this)
		{
			addRows(m_vMessageLog, r.getMessageLog());
			addRows(m_vErrorLog, r.getErrorLog());
			addRows(m_vScsiLog, r.getScsiLog());
		}
		// Responses without device info leave the earlier device list in place.
		if (handler.hasDevInfo())
			m_vDevices = handler.getDevices();
		m_response = r;
	}

	/**
	 * Reads one response document with the parser TsmcLogin uses.
	 */
	static TsmcServerResponseHandler parse(Reader reader) throws Exception
	{
		TsmcServerResponseHandler handler = new TsmcServerResponseHandler();
		// The SAX 1 parser class is created by name; the handler gathers the response while the
		// document is read.
		Parser parser = ParserFactory.makeParser("com.sun.xml.parser.Parser");
		parser.setDocumentHandler(handler);
		parser.parse(new InputSource(reader));
		return handler;
	}

	private static void addRows(Vector log, Vector items)
	{
		for (int i = 0; i < items.size(); i++)
		{
			// String.split drops trailing empty columns, so "a\tb\t" gives a row of two.
			String[] cols = ((String)items.get(i)).split("\t");
			Vector row = new Vector();
			for (int c = 0; c < cols.length; c++)
				row.add(cols[c]);
			log.add(row);
		}
	}
}
