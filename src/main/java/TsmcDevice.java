/*
 * Holds one device's reported fields behind plain getters and setters, plus, for a library, a
 * count and an index-to-label map per bin type. Bin data is addressed with TsmcToolFrame's
 * bin-type constants as array indexes, so NUM_JUKE_BINS must cover them all. updateWith copies
 * another instance's values into this one, so code holding a reference to this object sees fresh
 * values. moveBinItem shifts a label from one bin to another.
 */
import java.util.Hashtable;
import java.util.Vector;

/**
 * State, configuration and attribute information of one device on the host, as the server
 * reports it. A library also holds its media labels, by bin type (TsmcToolFrame.MEDIA_BIN,
 * IMPORT_BIN, DRIVES_BIN and TRANSPORT_BIN) and index, and its child devices.
 */
public class TsmcDevice
{
	/**
	 * Type code 9 until set; TsmcClient opens a tape tool frame for type 4 and a library tool
	 * frame for type 6.
	 */
	private int			m_nDevType = 9;
	private int			m_nScBus;
	private int			m_nScID;
	private int			m_nScLUN;
	private int			m_nFcPort;
	private int			m_nFcLUN;
	private String		m_sMac = "";
	private String		m_sSerialNum = "";
	private String		m_sPriVendor = "";
	private String		m_sPriProduct = "";
	private String		m_sAltVendor = "";
	private String		m_sAltProduct = "";
	private String		m_sRevision = "";
	private String		m_sTimeStamp = "";
	private String		m_sMediaCap = "";
	private String		m_sMediaType = "";
	private String		m_sMediaVendor = "";
	private boolean		m_bParent;
	private boolean		m_bChild;
	/**
	 * Child devices; TsmcClient adds one tree node per entry beneath this device's node.
	 */
	private Vector		m_vChildren = new Vector();
	// counts and media labels (index to label) per bin type
	private int[]		m_nCounts = new int[TsmcToolFrame.NUM_JUKE_BINS];
	/**
	 * The constructor fills each slot with an empty map, so getItem and the add methods never meet
	 * a null.
	 */
	private Hashtable[]	m_hItems = new Hashtable[TsmcToolFrame.NUM_JUKE_BINS];

	public TsmcDevice()
	{
		for (int i = 0; i < m_hItems.length; i++)
			m_hItems[i] = new Hashtable();
	}

	public TsmcDevice(int type, int scBus, int scID, int scLUN, int fcPort, int fcLUN, String mac,
			String serial, String priVendor, String priProduct, String altVendor, String altProduct)
	{
		// Runs the no-argument constructor first so the bin maps exist before any item is added.
		this();
		m_nDevType = type;
		m_nScBus = scBus;
		m_nScID = scID;
		m_nScLUN = scLUN;
		m_nFcPort = fcPort;
		m_nFcLUN = fcLUN;
		m_sMac = mac;
		m_sSerialNum = serial;
		m_sPriVendor = priVendor;
		m_sPriProduct = priProduct;
		m_sAltVendor = altVendor;
		m_sAltProduct = altProduct;
	}

	public int getDevType()						{ return m_nDevType; }
	public void setDevType(int n)				{ m_nDevType = n; }
	public int getScBus()						{ return m_nScBus; }
	public void setScBus(int n)					{ m_nScBus = n; }
	public int getScID()						{ return m_nScID; }
	public void setScID(int n)					{ m_nScID = n; }
	public int getScLUN()						{ return m_nScLUN; }
	public void setScLUN(int n)					{ m_nScLUN = n; }
	public int getFcPort()						{ return m_nFcPort; }
	public void setFcPort(int n)				{ m_nFcPort = n; }
	public int getFcLUN()						{ return m_nFcLUN; }
	public void setFcLUN(int n)					{ m_nFcLUN = n; }
	public String getMac()						{ return m_sMac; }
	public void setMac(String s)				{ m_sMac = s; }
	public String getSerialNum()				{ return m_sSerialNum; }
	public void setSerialNum(String s)			{ m_sSerialNum = s; }
	public String getPriVendor()				{ return m_sPriVendor; }
	public void setPriVendor(String s)			{ m_sPriVendor = s; }
	public String getPriProduct()				{ return m_sPriProduct; }
	public void setPriProduct(String s)			{ m_sPriProduct = s; }
	public String getAltVendor()				{ return m_sAltVendor; }
	public void setAltVendor(String s)			{ m_sAltVendor = s; }
	public String getAltProduct()				{ return m_sAltProduct; }
	public void setAltProduct(String s)			{ m_sAltProduct = s; }
	public String getRevision()					{ return m_sRevision; }
	public void setRevision(String s)			{ m_sRevision = s; }
	public String getTimeStamp()				{ return m_sTimeStamp; }
	public void setTimeStamp(String s)			{ m_sTimeStamp = s; }
	public String getMediaCap()					{ return m_sMediaCap; }
	public void setMediaCap(String s)			{ m_sMediaCap = s; }
	public String getMediaType()				{ return m_sMediaType; }
	public void setMediaType(String s)			{ m_sMediaType = s; }
	public String getMediaVendor()				{ return m_sMediaVendor; }
	public void setMediaVendor(String s)		{ m_sMediaVendor = s; }

	public boolean isParent()					{ return m_bParent; }
	public void setParent(boolean b)			{ m_bParent = b; }
	public boolean isChild()					{ return m_bChild; }
	public void setChild(boolean b)				{ m_bChild = b; }
	public int enumChildren()					{ return m_vChildren.size(); }
	public Vector getChildren()					{ return m_vChildren; }
	public void addChild(TsmcDevice child)		{ m_vChildren.add(child); }

	/**
	 * Only the media-slot count has its own getter; the other counts are set here and read with
	 * getCount.
	 */
	public int getBinCount()					{ return m_nCounts[TsmcToolFrame.MEDIA_BIN]; }
	public void setBinCount(int n)				{ m_nCounts[TsmcToolFrame.MEDIA_BIN] = n; }
	public void setImpExpCount(int n)			{ m_nCounts[TsmcToolFrame.IMPORT_BIN] = n; }
	public void setDriveCount(int n)			{ m_nCounts[TsmcToolFrame.DRIVES_BIN] = n; }
	public void setTransportCount(int n)		{ m_nCounts[TsmcToolFrame.TRANSPORT_BIN] = n; }
	/**
	 * Labels are keyed by bin index, so adding at an index that already has one replaces it, and
	 * indexes need not be contiguous.
	 */
	public void addBinItem(int idx, String s)	{ m_hItems[TsmcToolFrame.MEDIA_BIN].put(Integer.valueOf(idx), s); }
	public void addImpExpItem(int idx, String s){ m_hItems[TsmcToolFrame.IMPORT_BIN].put(Integer.valueOf(idx), s); }
	public void addDriveItem(int idx, String s)	{ m_hItems[TsmcToolFrame.DRIVES_BIN].put(Integer.valueOf(idx), s); }
	public void addTransportItem(int idx, String s) { m_hItems[TsmcToolFrame.TRANSPORT_BIN].put(Integer.valueOf(idx), s); }

	/**
	 * Number of bins of a bin type (MEDIA_BIN, IMPORT_BIN, DRIVES_BIN or TRANSPORT_BIN).
	 */
	public int getCount(int binType)			{ return m_nCounts[binType]; }

	/**
	 * Media label in a bin, or "" where the bin is empty.
	 */
	public String getItem(int binType, int idx)
	{
		// An index never filled, or beyond the count, reads as an empty bin; a bin type outside
		// the arrays throws ArrayIndexOutOfBoundsException.
		String s = (String)m_hItems[binType].get(Integer.valueOf(idx));
		return (s == null) ? "" : s;
	}

	/**
	 * Moves the media label of one bin into another; the source bin is left empty.
	 */
	public void moveBinItem(int srcBin, int srcIdx, int dstBin, int dstIdx)
	{
		// remove returns null when the source bin is empty, and then nothing moves; otherwise any
		// label already in the target bin is overwritten.
		Object label = m_hItems[srcBin].remove(Integer.valueOf(srcIdx));
		if (label != null)
			m_hItems[dstBin].put(Integer.valueOf(dstIdx), label);
	}

	/**
	 * The device's address, ScBus:ScID:ScLUN.
	 */
	public String getAddress()
	{
		// E.g. bus 0, ID 3, LUN 0 gives "0:3:0"; the FC port and LUN are not part of it.
		return m_nScBus + ":" + m_nScID + ":" + m_nScLUN;
	}

	/**
	 * The address argument every device command sends.
	 */
	public String getAdrArg()
	{
		return "Adr=" + getAddress();
	}

	/**
	 * Copies another image of the same device, as a command that returns the device sent it.
	 */
	public void updateWith(TsmcDevice other)
	{
		// Every field is copied, type and address included, so this object takes all new values
		// while keeping its identity for code that finds it by reference, such as findNode.
		m_nDevType = other.m_nDevType;
		m_nScBus = other.m_nScBus;
		m_nScID = other.m_nScID;
		m_nScLUN = other.m_nScLUN;
		m_nFcPort = other.m_nFcPort;
		m_nFcLUN = other.m_nFcLUN;
		m_sMac = other.m_sMac;
		m_sSerialNum = other.m_sSerialNum;
		m_sPriVendor = other.m_sPriVendor;
		m_sPriProduct = other.m_sPriProduct;
		m_sAltVendor = other.m_sAltVendor;
		m_sAltProduct = other.m_sAltProduct;
		m_sRevision = other.m_sRevision;
		m_sTimeStamp = other.m_sTimeStamp;
		m_sMediaCap = other.m_sMediaCap;
		m_sMediaType = other.m_sMediaType;
		m_sMediaVendor = other.m_sMediaVendor;
		m_bParent = other.m_bParent;
		m_bChild = other.m_bChild;
		// Children and bin maps go into new collections, so later additions to the other image
		// don't reach this one; the child devices and labels themselves are shared.
		m_vChildren = new Vector(other.m_vChildren);
		for (int i = 0; i < m_hItems.length; i++)
		{
			// Both arrays are sized by NUM_JUKE_BINS, so indexing the other's arrays with this
			// loop's bound stays in range.
			m_nCounts[i] = other.m_nCounts[i];
			m_hItems[i] = new Hashtable(other.m_hItems[i]);
		}
	}

	public String toString()
	{
		// Vendor and product only; the tree node appends the revision, and the library tool frame
		// uses this text as its title.
		return m_sPriVendor + " " + m_sPriProduct;
	}
}
