/*
 * Holds the values read from one server response: the task id, a status number and text, the
 * priority, error and completion flags, three log lists, two pane lists and a table of data rows.
 * The set and add methods fill it while the document is read, and callers then read it through the
 * getters. TsmcTwoPanelBaseFrame passes getDlgPane0 to its page list and getDlgData with
 * getDlgPane1 to its table model. The getters return the internal Vectors themselves, so a caller
 * that changes one changes this object.
 */
import java.util.Vector;

/**
 * One server response document as TsmcServerResponseHandler reads it: the task's state, the log
 * items that came with it, the dialog panes and the dialog data rows.
 */
public class TsmcServerResponse
{
	/**
	 * Stays -1 when the document carries no task id; the handler test reads 5 from a TaskId
	 * element of 5.
	 */
	private int				m_nTaskId = -1;
	/**
	 * The handler test reads 40 here from StatusInt, and a finished STD command in the comm object
	 * test reports 100.
	 */
	private int				m_nStatusInt = 0;
	/**
	 * For a StatusTxt of "Testing[P]x" the handler test expects "Testing" here and getPriSwitch
	 * true.
	 */
	private String			m_sStatusText = "";
	private boolean			m_bPriSwitch = false;
	/**
	 * The handler test expects this and m_bComplete set from Error and Final elements that read
	 * Yes.
	 */
	private boolean			m_bError = false;
	private boolean			m_bBusy = false;
	private boolean			m_bComplete = false;
	private String			m_sDialog = "";
	private String			m_sOther = "";
	private int				m_nTotalMessage = 0;
	private int				m_nNewMessage = 0;
	private int				m_nTotalError = 0;
	private int				m_nNewError = 0;
	private int				m_nTotalScsi = 0;
	private int				m_nNewScsi = 0;
	/**
	 * Each log item is stored as its raw text with the tab kept, for example "1\tm".
	 */
	private Vector			m_vMessageLog = new Vector();
	private Vector			m_vErrorLog = new Vector();
	private Vector			m_vScsiLog = new Vector();
	/**
	 * DlgPane0 holds list entries such as page names or "1 a.bin", and DlgPane1 holds the column
	 * names. DlgData holds one Vector per row, which setDataVector matches to those names by
	 * position.
	 */
	private Vector			m_vDlgPane0 = new Vector();
	private Vector			m_vDlgPane1 = new Vector();
	private Vector			m_vDlgData = new Vector();

	public void setTaskId( int n )				{ m_nTaskId = n; }
	public int getTaskId()						{ return m_nTaskId; }
	public void setStatusInt( int n )			{ m_nStatusInt = n; }
	public int getStatusInt()					{ return m_nStatusInt; }
	public void setStatusText( String s )		{ m_sStatusText = s; }
	public String getStatusText()				{ return m_sStatusText; }
	public void setPriSwitch( boolean b )		{ m_bPriSwitch = b; }
	public boolean getPriSwitch()				{ return m_bPriSwitch; }
	public void setError( boolean b )			{ m_bError = b; }
	public boolean isError()					{ return m_bError; }
	public void setBusy( boolean b )			{ m_bBusy = b; }
	public void setComplete( boolean b )		{ m_bComplete = b; }
	public boolean isComplete()					{ return m_bComplete; }
	public void setDialog( String s )			{ m_sDialog = s; }
	public void setOther( String s )			{ m_sOther = s; }
	public void setTotalMessage( int n )		{ m_nTotalMessage = n; }
	public void setNewMessage( int n )			{ m_nNewMessage = n; }
	public void setTotalError( int n )			{ m_nTotalError = n; }
	public void setNewError( int n )			{ m_nNewError = n; }
	public void setTotalScsi( int n )			{ m_nTotalScsi = n; }
	public void setNewScsi( int n )				{ m_nNewScsi = n; }

	public void addMessageLogItem( String s )	{ m_vMessageLog.add( s ); }
	public void addErrorLogItem( String s )		{ m_vErrorLog.add( s ); }
	public void addScsiLogItem( String s )		{ m_vScsiLog.add( s ); }
	public Vector getMessageLog()				{ return m_vMessageLog; }
	public Vector getErrorLog()					{ return m_vErrorLog; }
	public Vector getScsiLog()					{ return m_vScsiLog; }

	public void addDlgPane0Item( String s )		{ m_vDlgPane0.add( s ); }
	public void addDlgPane1Item( String s )		{ m_vDlgPane1.add( s ); }
	/**
	 * The row is stored by reference, and its length is not checked against the DlgPane1 column
	 * names.
	 */
	public void addDlgDataItem( Vector row )	{ m_vDlgData.add( row ); }
	public Vector getDlgPane0()					{ return m_vDlgPane0; }
	public Vector getDlgPane1()					{ return m_vDlgPane1; }
	public Vector getDlgData()					{ return m_vDlgData; }
}
