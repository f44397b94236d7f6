/*
 * Parses one server response document with SAX-style callbacks into a TsmcServerResponse and a
 * list of TsmcDevice objects. startElement records the most recently opened element and sets mode
 * flags (log kind, pane kind, primary or alternate, inside a Child element). characters sends each
 * trimmed text chunk to a setter chosen by that element name. endElement closes things off: it
 * clears the busy state, stores finished data rows and decides which devices enter the list. All
 * three callbacks share these fields, so the TsmcServerResponse element must open before any
 * response text, and ScsiDevice before any device text.
 */
import java.util.Vector;

import org.xml.sax.AttributeList;
import org.xml.sax.HandlerBase;

public class TsmcServerResponseHandler extends HandlerBase
{
	//	call-backs for top-level
	TsmcServerResponse		m_response;
	/**
	 * Picks the log that LogItem text goes to. It starts at 0 (message log) and is never cleared,
	 * so it keeps its last value after a log element closes.
	 */
	int						m_nLogType;
	static final	int		MESSAGELOG_TYPE	= 0;
	static final	int		ERRORLOG_TYPE	= 1;
	static final	int		SCSILOG_TYPE	= 2;
	/**
	 * Picks the pane that PaneEntry text goes to. Under DlgData, PaneEntry text is dropped.
	 */
	int						m_nPaneType;
	static final	int		DLGPANE0_TYPE	= 0;
	static final	int		DLGPANE1_TYPE	= 1;
	static final	int		DLGDATA_TYPE	= 2;
	/**
	 * The row being built between the DataThingyRow start and end tags. Each DataThingy text is
	 * appended in order, and the whole row is handed to the response when the end tag arrives.
	 */
	Vector					m_vDataRow;
	public	boolean		isProcessing()				{ return m_bProcessing; }
	public TsmcServerResponse		getServerResponse()	{ return m_response; }

	//	call-backs for deviceinfo
	private	Vector				m_vDevices;
	/**
	 * The top-level device being filled. It is replaced at each ScsiDevice start outside a Child
	 * element, so device text before the first ScsiDevice would meet a null reference.
	 */
	private	TsmcDevice			m_device;
	/**
	 * A fresh device for each Child element, attached to m_device when that Child closes.
	 */
	private	TsmcDevice			m_child;
	/**
	 * Set by any ScsiDevice end tag, including one nested in a Child, even when nothing was added
	 * to the list.
	 */
	private	boolean			m_bHasDevInfo;
	public	TsmcDevice			getDevice()					{ return m_device; }
	public	int					enumDevices()				{ return m_vDevices.size(); }
	public	Vector				getDevices()				{ return m_vDevices; }
	public	boolean			hasDevInfo()				{ return m_bHasDevInfo; }

	static final String SRVRESP_ELT = "TsmcServerResponse";
	static final String TASKID_ELT = "TaskId";
	static final String STATINT_ELT = "StatusInt";
	static final String STATTXT_ELT = "StatusTxt";
	static final String ERR_ELT = "Error";
	static final String BUSY_ELT = "Busy";
	static final String FINAL_ELT = "Final";
	static final String DLG_ELT = "Dialog";
	static final String OTHER_ELT = "Other";
	static final String TTLMSG_ELT = "TotalMessage";
	static final String NEWMSG_ELT = "NewMessage";
	static final String NEWERR_ELT = "NewError";
	static final String NEWSCSI_ELT = "NewScsi";
	static final String TTLERR_ELT = "TotalError";
	static final String TTLSCSI_ELT = "TotalScsi";
	static final String MSGLOG_ELT = "MessageLog";
	static final String ERRLOG_ELT = "ErrorLog";
	static final String SCSILOG_ELT = "ScsiLog";
	static final String LOGITEM_ELT = "LogItem";
	static final String DPNL0_ELT = "DlgPane0";
	static final String DPNL1_ELT = "DlgPane1";
	static final String PNENTRY_ELT = "PaneEntry";
	static final String DLGDATA_ELT = "DlgData";
	static final String DTHINGYR_ELT = "DataThingyRow";
	static final String DTHINGY_ELT = "DataThingy";

	/*
	 * the xml elements for the device information
	 */
	
	static final String DEVICE_ELT = "ScsiDevice";
	static final String REFRESH_ELT = "Refresh";
	static final String PRI_ELT = "Primary";
	static final String ALT_ELT = "Alternate";
	static final String VENDOR_ELT = "Vendor";
	static final String PRODUCT_ELT = "Product";
	static final String TYPE_ELT = "Type";
	static final String REVISION_ELT = "Revision";
	static final String SERIAL_ELT = "Serial";
	static final String SCBUS_ELT = "ScBus";
	static final String SCID_ELT = "ScID";
	static final String SCLUN_ELT = "ScLUN";
	static final String WWA_ELT = "WWAddress";
	static final String FCPORT_ELT = "FcPort";
	static final String FCLUN_ELT = "FcLUN";
	static final String MEDCAP_ELT = "MediaCapacity";
	static final String MEDTYP_ELT = "MediaType";
	static final String MEDVEN_ELT = "MediaVendor";
	static final String HASKIDS_ELT = "HasChildren";
	static final String ISKID_ELT = "IsChild";
	static final String CHILD_ELT = "Child";
	static final String RELS_ELT = "Relationships";

	static final String BINC_ELT = "BinCount";
	static final String IEC_ELT = "ImpExpCount";
	static final String DRVC_ELT = "DriveCount";
	static final String TRANSC_ELT = "TransportCount";

	static final String BINI_ELT = "BinItem";
	static final String IEI_ELT = "ImpExpItem";
	static final String DRVI_ELT = "DriveItem";
	static final String TRANSI_ELT = "TransportItem";

	/**
	 * Not reset by end tags, so text is always matched against the last element that opened.
	 */
	String				currentElement;
	boolean				m_bProcessing;
	/**
	 * Chooses the Pri or Alt setter for Vendor and Product. Opening Primary sets it true and
	 * opening Alternate sets it false; their end tags set the opposite value.
	 */
	private		boolean		m_bPrimary;
	/**
	 * True between a Child start and end tag. While set, text goes to m_child and a nested
	 * ScsiDevice neither replaces nor lists m_device.
	 */
	private		boolean		m_bChildInfo;
	/**
	 * Set when Relationships closes on a parent device, then used and cleared when that parent's
	 * ScsiDevice closes.
	 */
	private		boolean		m_bGotAllChildInfo;

	public TsmcServerResponseHandler()
	{
		currentElement = "";
		m_bProcessing = true;
		m_vDevices = new Vector();

		m_bPrimary = false;

		m_bChildInfo = false;
		m_bGotAllChildInfo = false;

		m_bHasDevInfo = false;
	}

	public void startElement(String name, AttributeList atts)				//	start of element
	{
		if( null == name )
			return;
		
		// An empty name leaves the previous element current.
		if( name.length() > 0 )
			currentElement = name;					//	captures name of elt. for characters method.

		if( name.equalsIgnoreCase( SRVRESP_ELT ) )
		{
			// Each TsmcServerResponse start tag makes a new response, marked busy until its end
			// tag.
			m_response = new TsmcServerResponse();
			m_response.setBusy( true );
		}

		if( name.equalsIgnoreCase( MSGLOG_ELT ) )
			m_nLogType = MESSAGELOG_TYPE;
		if( name.equalsIgnoreCase( ERRLOG_ELT ) )
			m_nLogType = ERRORLOG_TYPE;
		if( name.equalsIgnoreCase( SCSILOG_ELT ) )
			m_nLogType = SCSILOG_TYPE;

		if( name.equalsIgnoreCase( DPNL0_ELT ) )
		{
			m_nPaneType = DLGPANE0_TYPE;
		}

		if( name.equalsIgnoreCase( DPNL1_ELT ) )
		{
			m_nPaneType = DLGPANE1_TYPE;
		}

		if( name.equalsIgnoreCase( DLGDATA_ELT ) )
			m_nPaneType = DLGDATA_TYPE;

		if( name.equalsIgnoreCase( DTHINGYR_ELT ) )
			m_vDataRow = new Vector();

		// Inside a Child the nested ScsiDevice keeps m_device, so the parent survives while its
		// children are read.
		if (name.equalsIgnoreCase (DEVICE_ELT) && !m_bChildInfo)
			m_device = new TsmcDevice ();

		if (name.equalsIgnoreCase (CHILD_ELT))
		{
			m_bChildInfo = true;
			m_child = new TsmcDevice ();

		}

		if (name.equalsIgnoreCase (PRI_ELT))
			m_bPrimary = true;
		if (name.equalsIgnoreCase (ALT_ELT))
			m_bPrimary = false;
	}

	public void endElement(String name)												//	end of element
	{
		if( name.equalsIgnoreCase( SRVRESP_ELT ) )
		{
			// Lets a caller polling isProcessing see that the whole response has been read.
			m_bProcessing = false;
			m_response.setBusy( false );
		}

		if( name.equalsIgnoreCase( DTHINGYR_ELT ) )
			m_response.addDlgDataItem( m_vDataRow );

		if (name.equalsIgnoreCase (DEVICE_ELT)) // true for parents and children
		{
			m_bHasDevInfo = true;
			/*
			 * A device that is neither parent nor child, and is not inside a
			 * child element, is added to the list straight away.
			 */

			if (!m_device.isParent() && !m_device.isChild() && !m_bChildInfo )
			{
				// A top-level device with IsChild set to Yes and no children is in neither branch,
				// so it is never listed.
				m_vDevices.add (m_device);
			}
			/*
			 * A parent device is added only after its relationships element has
			 * been seen, so that all of its children have been attached to it.
			 */
			if (m_device.isParent() && m_bGotAllChildInfo && !m_bChildInfo )
			{

				/*
				 * sometimes a device gets listed as a parent but no child devices are
				 * found, so we just mark them as no children
				 */

				if( m_device.isParent() && 0 == m_device.enumChildren() )
				{
					// Demotes a parent that got no children, so it is listed as a plain device.
					m_device.setParent( false );
					System.out.println( "Forcing false parent to be correctly identified.");
				}
				m_vDevices.add (m_device);
				// Cleared so the next parent must see its own Relationships end tag before it is
				// listed.
				m_bGotAllChildInfo = false;
			}
		}

		if (name.equalsIgnoreCase (PRI_ELT))
			m_bPrimary = false;
		if (name.equalsIgnoreCase (ALT_ELT))
			m_bPrimary = true;

		if (name.equalsIgnoreCase (CHILD_ELT))
		{
			m_bChildInfo = false;
			// Only the Child element marks the parent, whatever HasChildren said, so a device with
			// Child elements is a parent at its own end tag.
			m_device.setParent (true);
			m_child.setChild(true);
			m_device.addChild(m_child);
		}

		// Ignored unless the device is already a parent; a Relationships element that closes
		// before HasChildren is read sets nothing.
		if (name.equalsIgnoreCase (RELS_ELT))		            // got all of the children we need if this Parent
			if (m_device.isParent() )
				m_bGotAllChildInfo = true;
	}

	public void characters(char buf [ ], int offset, int len)		//	content of midline element.
	{
		// A SAX parser may split one text node over several calls; each chunk is trimmed and
		// handled on its own.
		String s = new String(buf, offset, len);
		// The child while inside a Child element, otherwise the current top-level device, so the
		// device setters below fill whichever one is open.
		TsmcDevice device;
		if (m_bChildInfo)
		{
			device = m_child;
		}
		else
		{
			device = m_device;
		}
		if (s == null)
			return;
		String sTrim = s.trim();

		/*
		 * characters can be called for whitespace between elements;
		 * skip content that is empty once trimmed.
		 */

		if (sTrim.equals (""))
			return;

		if( currentElement.equalsIgnoreCase( TASKID_ELT ) )
			m_response.setTaskId( Integer.parseInt( sTrim ) );

		if( currentElement.equalsIgnoreCase( STATINT_ELT ) )
			m_response.setStatusInt( Integer.parseInt( sTrim ) );

		if( currentElement.equalsIgnoreCase( STATTXT_ELT ) )
		{
			// For example, "Ready[P]" sets the switch and stores "Ready". Everything from the
			// marker on is dropped.
			int nPriSwitch = sTrim.indexOf( "[P]" );
			if( -1 != nPriSwitch )
			{
				m_response.setPriSwitch( true );
				sTrim = sTrim.substring( 0, nPriSwitch );
			}
			else
				m_response.setPriSwitch( false );

			m_response.setStatusText( sTrim );
		}

		if( currentElement.equalsIgnoreCase( ERR_ELT ) )
			m_response.setError( sTrim.equals( "Yes" ));

		if( currentElement.equalsIgnoreCase( BUSY_ELT ) )
			m_response.setBusy( sTrim.equals( "Yes" ));

		if( currentElement.equalsIgnoreCase( FINAL_ELT ) )
			m_response.setComplete( sTrim.equals( "Yes" ));

		if( currentElement.equalsIgnoreCase( DLG_ELT ) )
			m_response.setDialog( sTrim );

		if( currentElement.equalsIgnoreCase( OTHER_ELT ) )
			m_response.setOther( sTrim );

		if( currentElement.equalsIgnoreCase( TTLMSG_ELT ) )
			m_response.setTotalMessage( Integer.parseInt( sTrim ));

		if( currentElement.equalsIgnoreCase( NEWMSG_ELT ) )
			m_response.setNewMessage( Integer.parseInt( sTrim ));

		if( currentElement.equalsIgnoreCase( TTLERR_ELT ) )
			m_response.setTotalError( Integer.parseInt( sTrim ));

		if( currentElement.equalsIgnoreCase( NEWERR_ELT ) )
			m_response.setNewError( Integer.parseInt( sTrim ));

		if( currentElement.equalsIgnoreCase( TTLSCSI_ELT ) )
			m_response.setTotalScsi( Integer.parseInt( sTrim ));

		if( currentElement.equalsIgnoreCase( NEWSCSI_ELT ) )
			m_response.setNewScsi( Integer.parseInt( sTrim ));

		// Goes to the log chosen by the last MessageLog, ErrorLog or ScsiLog start tag.
		if( currentElement.equalsIgnoreCase( LOGITEM_ELT ) )
			switch( m_nLogType )
			{
			case MESSAGELOG_TYPE:
				m_response.addMessageLogItem( sTrim );
				break;
			case ERRORLOG_TYPE:
				m_response.addErrorLogItem( sTrim );
				break;
			case SCSILOG_TYPE:
				m_response.addScsiLogItem( sTrim );
				break;
			}

		if( currentElement.equalsIgnoreCase( PNENTRY_ELT ) )
			switch( m_nPaneType )
			{
			case DLGPANE0_TYPE:
				m_response.addDlgPane0Item( sTrim );
				break;
			case DLGPANE1_TYPE:
				m_response.addDlgPane1Item( sTrim );
				break;
			// Dialog data arrives as DataThingy rows, not as pane entries.
			case DLGDATA_TYPE:
				break;
			}

		if( currentElement.equalsIgnoreCase( DTHINGY_ELT ) )
		{
			if (sTrim == null)
				m_vDataRow.add(" ");
			else
				m_vDataRow.add( sTrim );				
		}

		/*
		 * Device information; goes to the current child while inside a child
		 * element, otherwise to the current device.
		 */

		if (currentElement.equalsIgnoreCase(REFRESH_ELT))
			device.setTimeStamp(sTrim);

		if (currentElement.equalsIgnoreCase(VENDOR_ELT))
		{
			if (m_bPrimary)
				device.setPriVendor (sTrim);
			else
				device.setAltVendor (sTrim);
		}

		if (currentElement.equalsIgnoreCase(PRODUCT_ELT))
		{
			if (m_bPrimary)
				device.setPriProduct (sTrim);
			else
				device.setAltProduct (sTrim);
		}
		if (currentElement.equalsIgnoreCase(TYPE_ELT))
			device.setDevType (Integer.parseInt (sTrim));

		if (currentElement.equalsIgnoreCase(REVISION_ELT))
			device.setRevision (sTrim);

		if (currentElement.equalsIgnoreCase(SERIAL_ELT))
			device.setSerialNum (sTrim);

		if (currentElement.equalsIgnoreCase(SCBUS_ELT))
			device.setScBus (Integer.parseInt (sTrim));

		if (currentElement.equalsIgnoreCase(SCID_ELT))
			device.setScID (Integer.parseInt (sTrim));

		if (currentElement.equalsIgnoreCase(SCLUN_ELT))
			device.setScLUN (Integer.parseInt (sTrim));

		if (currentElement.equalsIgnoreCase(WWA_ELT))
			device.setMac (sTrim);

		if (currentElement.equalsIgnoreCase(FCPORT_ELT))
			device.setFcPort (Integer.parseInt (sTrim));

		if (currentElement.equalsIgnoreCase(FCLUN_ELT))
			device.setFcLUN (Integer.parseInt (sTrim));

		if (currentElement.equalsIgnoreCase(MEDCAP_ELT))
			device.setMediaCap (sTrim);

		if (currentElement.equalsIgnoreCase(MEDTYP_ELT))
			device.setMediaType (sTrim);

		if (currentElement.equalsIgnoreCase(MEDVEN_ELT))
			device.setMediaVendor (sTrim);

		if (currentElement.equalsIgnoreCase(HASKIDS_ELT))
			device.setParent (sTrim.equalsIgnoreCase("Yes"));

		if (currentElement.equalsIgnoreCase(ISKID_ELT))
			device.setChild (sTrim.equalsIgnoreCase("Yes"));

		if (currentElement.equalsIgnoreCase(BINC_ELT))
			device.setBinCount(Integer.parseInt(sTrim));

		if (currentElement.equalsIgnoreCase(IEC_ELT))
			device.setImpExpCount(Integer.parseInt(sTrim));

		if (currentElement.equalsIgnoreCase(DRVC_ELT))
			device.setDriveCount(Integer.parseInt(sTrim));

		if (currentElement.equalsIgnoreCase(TRANSC_ELT))
			device.setTransportCount(Integer.parseInt(sTrim));

		if (currentElement.equalsIgnoreCase(BINI_ELT))
		{
			// Item text is "index,text". For example, "3,Slot A" gives index 3 and text "Slot A".
			// With no comma, indexOf returns -1 and substring(0,-1) throws
			// StringIndexOutOfBoundsException.
			int n = sTrim.indexOf(",");

			int nindex = Integer.parseInt(sTrim.substring(0,n));
			String elem = sTrim.substring( n + 1);
			if (elem != null)
			{
				if (!m_bChildInfo)
				{
					device.addBinItem(nindex, elem);
					int bCount = device.getBinCount();
					device.setBinCount(bCount++);
				}
				else
				{
					// Inside a Child the item is only added; the bin count is not touched.
					device.addBinItem (nindex, elem);
				}
			}
		}

		if (currentElement.equalsIgnoreCase(IEI_ELT))
		{
			int n = sTrim.indexOf(',');

			int nindex = Integer.parseInt(sTrim.substring(0,n));
			String elem = sTrim.substring( n + 1);
			// A trailing comma with nothing after it, such as "4,", adds no item.
			if (!elem.equals(""))
				device.addImpExpItem (nindex, elem);
		}

		if (currentElement.equalsIgnoreCase(DRVI_ELT))
		{
			int n = sTrim.indexOf(',');

			int nindex = Integer.parseInt(sTrim.substring(0,n));
			String elem = sTrim.substring( n + 1);
			if (!elem.equals(""))
				device.addDriveItem(nindex, elem);
		}

		if (currentElement.equalsIgnoreCase(TRANSI_ELT))
		{
			int n = sTrim.indexOf(',');

			int nindex = Integer.parseInt(sTrim.substring(0,n));
			String elem = sTrim.substring( n + 1);
			if (!elem.equals(""))
				device.addTransportItem (nindex, elem);
		}
	}

}
