/*
 * A plain stand-in for the server that commands the devices of a host. It loads the host's devices
 * and its firmware catalog from /tsmc-stub-host.xml (written in the server's own response format)
 * and answers GET /<CMD>?Name=value&... with a TsmcServerResponse document computed from the
 * request and that device state. Long commands run over several polls (GET /Poll?TaskId=n).
 * Start it with: java TsmcStubServer <port>
 */
import java.io.InputStreamReader;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.Hashtable;
import java.util.Vector;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

public class TsmcStubServer implements HttpHandler
{
	// the steps of the commands that run over several polls, one poll each
	static final String[][] STEPS = {
		{ "STD", "Load test", "Write test", "Read test" },
		{ "LIB", "Inventory test", "Move test", "Drive access test" },
		{ "EXT", "Write test", "Read test", "Seek test" },
		{ "TWT", "Chipset check", "Buffer check", "Servo check" },
		{ "CST", "Preparing tests", "Running tests", "Checking results" },
		{ "ERA", "Positioning media", "Erasing", "Verifying erase" },
		{ "DNL", "Sending firmware", "Writing firmware", "Restarting device" } };
	// the pages INQ, LGS and MDS offer
	static final String[][] PAGES = {
		{ "INQ", "Standard Inquiry", "Unit Serial Number" },
		{ "LGS", "Write Errors", "Read Errors" },
		{ "MDS", "Device Configuration", "Medium Partition" } };
	static final String[] COUNT_ELTS = { "BinCount", "ImpExpCount", "DriveCount", "TransportCount" };
	static final String[] ITEM_ELTS = { "BinItem", "ImpExpItem", "DriveItem", "TransportItem" };

	private HttpServer		m_server;
	private ExecutorService	m_pool;
	private Vector			m_vDevices;					// top-level devices, parents holding children
	private Vector			m_vCatalog;					// "<number> <name>"
	private Vector			m_vRetrieved = new Vector();	// names of the files FRO retrieved
	private Hashtable		m_hTasks = new Hashtable();	// task id text to Task
	private int				m_nClients = 0;
	private int				m_nTasks = 0;
	private int				m_nRows = 0;				// numbers every log row the server sends

	/**
	 * One command: its state and what its next response carries.
	 */
	static class Task
	{
		int id;
		String cmd;
		TsmcDevice dev;
		String file;
		String[] steps;									// null for a command final at once
		int step = 0;
		int statusInt = 0;
		String status = "";
		boolean error, done, aborted;
		Vector msgs = new Vector(), errs = new Vector(), scsi = new Vector();
		StringBuffer body = new StringBuffer();			// panes, data rows and devices
	}

	public TsmcStubServer(int port) throws Exception
	{
		TsmcServerResponseHandler handler = TsmcCommObject.parse(new InputStreamReader(
				TsmcStubServer.class.getResourceAsStream("/tsmc-stub-host.xml"), "UTF-8"));
		m_vDevices = handler.getDevices();
		m_vCatalog = handler.getServerResponse().getDlgPane0();

		m_server = HttpServer.create(new InetSocketAddress(port), 0);
		m_server.createContext("/", this);
		m_pool = Executors.newCachedThreadPool();
		m_server.setExecutor(m_pool);
		m_server.start();
	}

	public int getPort()		{ return m_server.getAddress().getPort(); }

	public void stop()
	{
		m_server.stop(0);
		m_pool.shutdownNow();
	}

	public void handle(HttpExchange ex) throws IOException
	{
		String cmd = ex.getRequestURI().getPath().substring(1);
		Hashtable params = new Hashtable();
		String echo = cmd;
		String query = ex.getRequestURI().getRawQuery();
		if (query != null)
		{
			String[] pairs = query.split("&");
			for (int i = 0; i < pairs.length; i++)
			{
				int eq = pairs[i].indexOf('=');
				if (eq < 0)
					continue;
				String name = URLDecoder.decode(pairs[i].substring(0, eq), "UTF-8");
				String value = URLDecoder.decode(pairs[i].substring(eq + 1), "UTF-8");
				params.put(name, value);
				if (!name.equals("Client"))
					echo += " " + name + "=" + value;
			}
		}
		byte[] answer = answer(cmd, params, echo).getBytes("UTF-8");
		ex.getResponseHeaders().set("Content-Type", "text/xml; charset=UTF-8");
		ex.sendResponseHeaders(200, answer.length);
		OutputStream out = ex.getResponseBody();
		out.write(answer);
		out.close();
	}

	private synchronized String answer(String cmd, Hashtable p, String echo)
	{
		if (cmd.equals("Login"))
		{
			m_nClients++;
			return "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<Client><Id>" + m_nClients
					+ "</Id><Pri>" + (m_nClients == 1 ? "Y" : "N") + "</Pri></Client>\n";
		}
		Task t;
		if (cmd.equals("Poll"))
		{
			t = (Task)m_hTasks.get("" + p.get("TaskId"));
			if (t == null)
			{
				t = new Task();
				fail(t, "No task " + p.get("TaskId"));
			}
			else
				advance(t);
		}
		else
		{
			t = new Task();
			t.id = ++m_nTasks;
			t.cmd = cmd;
			m_hTasks.put("" + t.id, t);
			message(t.msgs, echo);
			// the first client to log in is client 1, the primary one
			if (!cmd.equals("UPD") && !"1".equals(p.get("Client")))
				fail(t, "As a secondary user you cannot run " + cmd + ".");
			else
				run(t, p);
		}
		return write(t);
	}

	/**
	 * Starts a command: ends it at once, or sets the steps it runs over the next polls.
	 */
	private void run(Task t, Hashtable p)
	{
		String cmd = t.cmd;
		String adr = (String)p.get("Adr");
		t.dev = find(adr);
		if (t.dev == null && " TUR RST REW HOM SHL INI INV POS EJE STD LIB EXT TWT CST ERA RQS INQ LGS MDS DNI DNL MOV "
				.indexOf(" " + cmd + " ") >= 0)
		{
			fail(t, "No device at " + adr);
			return;
		}
		if (cmd.equals("UPD"))
		{
			if (adr == null)
				for (int i = 0; i < m_vDevices.size(); i++)
					writeDevice(t.body, (TsmcDevice)m_vDevices.get(i));
			else if (t.dev == null)
			{
				fail(t, "No device at " + adr);
				return;
			}
			else
				writeDevice(t.body, t.dev);
			done(t, "Device information updated");
		}
		else if (cmd.equals("TUR"))
		{
			if (t.dev.getDevType() == 4 && t.dev.getMediaType().length() == 0)
				fail(t, "Device not ready: no media loaded");
			else
				done(t, "Device ready");
		}
		else if (" RST REW HOM SHL INI INV POS ".indexOf(" " + cmd + " ") >= 0)
		{
			if (!cmd.equals("RST") && !cmd.equals("REW") && !cmd.equals("POS"))
				writeDevice(t.body, t.dev);
			done(t, cmd + " completed");
		}
		else if (cmd.equals("EJE"))
		{
			t.dev.setMediaType("");
			t.dev.setMediaVendor("");
			t.dev.setMediaCap("");
			done(t, "Media ejected");
		}
		else if (cmd.equals("CST") && ("" + p.get("Tests")).trim().length() == 0)
			fail(t, "No tests selected");
		else if (cmd.equals("DNL"))
		{
			t.file = (p.get("File") != null) ? catalogName((String)p.get("File")) : (String)p.get("Name");
			if (t.file == null || catalogNumber(t.file) == null)
				fail(t, "No firmware file " + ((p.get("File") != null) ? p.get("File") : p.get("Name")));
			else
				start(t, "Downloading " + t.file);
		}
		else if (steps(cmd) != null)
		{
			if (cmd.equals("ERA"))
				message(t.msgs, "Partition size " + p.get("Psize") + ", block size " + p.get("Bsize")
						+ ", quick erase " + ("1".equals(p.get("QuickFormat")) ? "yes" : "no"));
			if (cmd.equals("CST"))
				message(t.msgs, "Tests selected: " + p.get("Tests"));
			start(t, cmd + " started");
		}
		else if (cmd.equals("ABT"))
		{
			Task a = (Task)m_hTasks.get("" + p.get("TaskID"));
			if (a == null || a == t || a.done)
				fail(t, "No running task " + p.get("TaskID"));
			else
			{
				a.aborted = true;
				done(t, "Abort of task " + a.id + " requested");
			}
		}
		else if (cmd.equals("RQS"))
		{
			boolean notReady = t.dev.getDevType() == 4 && t.dev.getMediaType().length() == 0;
			boolean hex = "1".equals(p.get("Hex"));
			Vector cols = new Vector();
			cols.add("Offset");
			cols.add("Parameters");
			cols.add("Current Value");
			items(t.body, "DlgPane1", "PaneEntry", cols);
			t.body.append("<DlgData>\n");
			row(t.body, new String[] { "0", "Response Code", number(0x70, hex, 2) });
			// Valid bit and sense key, as TsmcReqSnsFrame reads them
			row(t.body, new String[] { "2", "|xx:xx:xx:xx|Se:ns:eK:ey|", number(notReady ? 0x8002 : 0, hex, 4) });
			row(t.body, new String[] { "12", "Additional Sense Code", number(notReady ? 0x3A : 0, hex, 2) });
			row(t.body, new String[] { "13", "Additional Sense Code Qualifier", number(0, hex, 2) });
			t.body.append("</DlgData>\n");
			done(t, "Request sense completed");
		}
		else if (cmd.equals("INQ") || cmd.equals("LGS") || cmd.equals("MDS"))
		{
			String page = "" + p.get("Page");
			String[][] rows = page(cmd, page, t.dev);
			if (page.equals("Index"))
			{
				Vector names = new Vector();
				for (int i = 0; i < PAGES.length; i++)
					for (int j = 1; PAGES[i][0].equals(cmd) && j < PAGES[i].length; j++)
						names.add(PAGES[i][j]);
				items(t.body, "DlgPane0", "PaneEntry", names);
				done(t, "Page list ready");
			}
			else if (rows == null)
				fail(t, "No page " + page);
			else
			{
				Vector cols = new Vector();
				cols.add("Parameter");
				cols.add("Value");
				items(t.body, "DlgPane1", "PaneEntry", cols);
				t.body.append("<DlgData>\n");
				for (int i = 0; i < rows.length; i++)
					row(t.body, rows[i]);
				t.body.append("</DlgData>\n");
				done(t, page + " page ready");
			}
		}
		else if (cmd.equals("GFL"))
		{
			items(t.body, "DlgPane0", "PaneEntry", m_vCatalog);
			done(t, "Firmware list ready");
		}
		else if (cmd.equals("FRO"))
		{
			String name = catalogName((String)p.get("File"));
			if (name == null)
				fail(t, "No firmware file " + p.get("File"));
			else
			{
				if (!m_vRetrieved.contains(name))
					m_vRetrieved.add(name);
				// TsmcInfoFrame shows the text from index 2 to its last space
				done(t, "# " + name + " retrieved");
			}
		}
		else if (cmd.equals("DNI"))
		{
			if (p.get("File") == null)
			{
				Vector names = new Vector(m_vRetrieved);
				if (names.isEmpty())
					names.add("No items found.");
				items(t.body, "DlgPane0", "PaneEntry", names);
				items(t.body, "DlgPane1", "PaneEntry", m_vCatalog);
				done(t, "Firmware list ready");
			}
			else if (catalogName((String)p.get("File")) == null)
				fail(t, "No firmware file " + p.get("File"));
			else
				done(t, "Ready to download " + catalogName((String)p.get("File")));
		}
		else if (cmd.equals("MOV"))
		{
			int srcBin = Integer.parseInt((String)p.get("SrcType"));
			int srcIdx = Integer.parseInt((String)p.get("SrcIndx"));
			int dstBin = Integer.parseInt((String)p.get("DstType"));
			int dstIdx = Integer.parseInt((String)p.get("DstIndx"));
			String label = t.dev.getItem(srcBin, srcIdx);
			if (label.length() == 0 || t.dev.getItem(dstBin, dstIdx).length() > 0 || dstIdx >= t.dev.getCount(dstBin))
				fail(t, "Cannot move from bin " + srcBin + ":" + srcIdx + " to bin " + dstBin + ":" + dstIdx);
			else if (label.startsWith("CLN") && dstBin == TsmcToolFrame.DRIVES_BIN)
				done(t, "Clean completed");
			else
			{
				t.dev.moveBinItem(srcBin, srcIdx, dstBin, dstIdx);
				done(t, "Moved " + label);
			}
		}
		else
			fail(t, "Unknown command " + cmd);
	}

	/**
	 * A poll: the task's next step, its abort, or its final state once more.
	 */
	private void advance(Task t)
	{
		if (t.done)
			return;
		if (t.aborted)
		{
			fail(t, t.cmd + " ABORTED at user request");
			return;
		}
		t.status = t.steps[t.step++];
		t.statusInt = t.step * 100 / t.steps.length;
		message(t.msgs, t.status);
		if (t.step < t.steps.length)
			return;
		message(t.scsi, t.cmd + " on " + t.dev.getAddress() + ": status GOOD");
		if (t.cmd.equals("DNL"))
		{
			t.dev.setRevision(t.file.substring(t.file.lastIndexOf('_') + 1, t.file.lastIndexOf('.')));
			writeDevice(t.body, t.dev);
			done(t, "Download of " + t.file + " completed");
		}
		else
			done(t, t.cmd + " completed");
	}

	private void start(Task t, String status)
	{
		t.steps = steps(t.cmd);
		t.status = status;
	}

	private void done(Task t, String status)
	{
		t.status = status;
		t.statusInt = 100;
		t.done = true;
	}

	private void fail(Task t, String status)
	{
		t.status = status;
		t.error = true;
		t.done = true;
		message(t.errs, status);
	}

	private void message(Vector log, String text)
	{
		log.add(++m_nRows + "\t" + text);
	}

	private static String[] steps(String cmd)
	{
		for (int i = 0; i < STEPS.length; i++)
			if (STEPS[i][0].equals(cmd))
			{
				String[] s = new String[STEPS[i].length - 1];
				System.arraycopy(STEPS[i], 1, s, 0, s.length);
				return s;
			}
		return null;
	}

	/**
	 * A device or child by its "ScBus:ScID:ScLUN" address, or null.
	 */
	private TsmcDevice find(String adr)
	{
		Vector all = new Vector();
		for (int i = 0; i < m_vDevices.size(); i++)
		{
			TsmcDevice d = (TsmcDevice)m_vDevices.get(i);
			all.add(d);
			all.addAll(d.getChildren());
		}
		for (int i = 0; i < all.size(); i++)
		{
			TsmcDevice d = (TsmcDevice)all.get(i);
			if (d.getAddress().equals(adr))
				return d;
		}
		return null;
	}

	private String catalogName(String number)
	{
		for (int i = 0; i < m_vCatalog.size(); i++)
		{
			String entry = (String)m_vCatalog.get(i);
			if (entry.substring(0, entry.indexOf(' ')).equals(number))
				return entry.substring(entry.indexOf(' ') + 1);
		}
		return null;
	}

	private String catalogNumber(String name)
	{
		for (int i = 0; i < m_vCatalog.size(); i++)
		{
			String entry = (String)m_vCatalog.get(i);
			if (entry.substring(entry.indexOf(' ') + 1).equals(name))
				return entry.substring(0, entry.indexOf(' '));
		}
		return null;
	}

	/**
	 * The rows (parameter, value) of a page of INQ, LGS or MDS, from the device's fields; null
	 * for a page the command does not offer.
	 */
	private static String[][] page(String cmd, String page, TsmcDevice d)
	{
		String media = (d.getMediaType().length() > 0) ? d.getMediaType() : "No media";
		String adr = d.getAddress();
		if (cmd.equals("INQ") && page.equals("Standard Inquiry"))
			return new String[][] { { "Peripheral Device Type", "" + d.getDevType() },
					{ "Vendor Identification", d.getPriVendor() }, { "Product Identification", d.getPriProduct() },
					{ "Product Revision Level", d.getRevision() } };
		if (cmd.equals("INQ") && page.equals("Unit Serial Number"))
			return new String[][] { { "Product Serial Number", d.getSerialNum() } };
		if (cmd.equals("LGS") && (page.equals("Write Errors") || page.equals("Read Errors")))
			return new String[][] { { "Device Address", adr }, { "Media", media },
					{ "Total Errors Corrected", "0" }, { "Total Errors Uncorrected", "0" } };
		if (cmd.equals("MDS") && page.equals("Device Configuration"))
			return new String[][] { { "Device Type", "" + d.getDevType() }, { "Revision", d.getRevision() },
					{ "Media Type", media } };
		if (cmd.equals("MDS") && page.equals("Medium Partition"))
			return new String[][] { { "Media Capacity", (d.getMediaCap().length() > 0) ? d.getMediaCap() : media },
					{ "Partitions", (d.getMediaType().length() > 0) ? "1" : "0" } };
		return null;
	}

	private static String number(int value, boolean hex, int digits)
	{
		return hex ? String.format("0x%0" + digits + "X", value) : "" + value;
	}

	/**
	 * The task's response document; log rows and the body go out once.
	 */
	private String write(Task t)
	{
		StringBuffer b = new StringBuffer("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<TsmcServerResponse>\n");
		if (t.id > 0)
			element(b, "TaskId", "" + t.id);
		element(b, "StatusInt", "" + t.statusInt);
		element(b, "StatusTxt", t.status);
		element(b, "Error", t.error ? "Yes" : "No");
		element(b, "Final", t.done ? "Yes" : "No");
		items(b, "MessageLog", "LogItem", t.msgs);
		items(b, "ErrorLog", "LogItem", t.errs);
		items(b, "ScsiLog", "LogItem", t.scsi);
		t.msgs.clear();
		t.errs.clear();
		t.scsi.clear();
		b.append(t.body);
		t.body.setLength(0);
		return b.append("</TsmcServerResponse>\n").toString();
	}

	/**
	 * A device in the response format; a parent with its children under Relationships.
	 */
	private static void writeDevice(StringBuffer b, TsmcDevice d)
	{
		b.append("<ScsiDevice>\n");
		if (d.enumChildren() > 0)
			element(b, "HasChildren", "Yes");
		b.append("<Primary>");
		element(b, "Vendor", d.getPriVendor());
		element(b, "Product", d.getPriProduct());
		b.append("</Primary>\n<Alternate>");
		element(b, "Vendor", d.getAltVendor());
		element(b, "Product", d.getAltProduct());
		b.append("</Alternate>\n");
		element(b, "Type", "" + d.getDevType());
		element(b, "Revision", d.getRevision());
		element(b, "Serial", d.getSerialNum());
		element(b, "ScBus", "" + d.getScBus());
		element(b, "ScID", "" + d.getScID());
		element(b, "ScLUN", "" + d.getScLUN());
		element(b, "WWAddress", d.getMac());
		element(b, "FcPort", "" + d.getFcPort());
		element(b, "FcLUN", "" + d.getFcLUN());
		element(b, "MediaType", d.getMediaType());
		element(b, "MediaVendor", d.getMediaVendor());
		element(b, "MediaCapacity", d.getMediaCap());
		for (int bin = 0; bin < TsmcToolFrame.NUM_JUKE_BINS; bin++)
		{
			if (d.getCount(bin) == 0)
				continue;
			element(b, COUNT_ELTS[bin], "" + d.getCount(bin));
			for (int i = 0; i < d.getCount(bin); i++)
				if (d.getItem(bin, i).length() > 0)
					element(b, ITEM_ELTS[bin], i + "," + d.getItem(bin, i));
		}
		if (d.enumChildren() > 0)
		{
			b.append("<Relationships>\n");
			for (int i = 0; i < d.enumChildren(); i++)
			{
				b.append("<Child>\n");
				writeDevice(b, (TsmcDevice)d.getChildren().get(i));
				b.append("</Child>\n");
			}
			b.append("</Relationships>\n");
		}
		b.append("</ScsiDevice>\n");
	}

	private static void items(StringBuffer b, String list, String item, Vector v)
	{
		if (v.isEmpty())
			return;
		b.append("<" + list + ">\n");
		for (int i = 0; i < v.size(); i++)
			element(b, item, (String)v.get(i));
		b.append("</" + list + ">\n");
	}

	private static void row(StringBuffer b, String[] cols)
	{
		b.append("<DataThingyRow>");
		for (int i = 0; i < cols.length; i++)
			element(b, "DataThingy", cols[i]);
		b.append("</DataThingyRow>\n");
	}

	/**
	 * One element with its text; left out when the text is empty, as the client skips blank text.
	 */
	private static void element(StringBuffer b, String name, String text)
	{
		if (text == null || text.length() == 0)
			return;
		b.append("<" + name + ">").append(text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;"))
				.append("</" + name + ">\n");
	}

	public static void main(String[] args) throws Exception
	{
		TsmcStubServer server = new TsmcStubServer(Integer.parseInt(args[0]));
		System.out.println("TsmcStubServer listening on http://localhost:" + server.getPort() + "/");
	}
}
