/*
 * Shows one device's Request Sense reply. drawDialog builds a read-only flag row, a three-column
 * table and Hex/Dec, Refresh and Close controls. sendServerRequest asks the tool frame to run the
 * command with the current Hex setting and client id. displayCommInfo then fills the table, finds
 * the sense-key row and sets the four checkboxes and the status message from its value. Between
 * request and reply the glass pane and wait cursor block the window.
 */
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

/**
 * This is the REQUEST_SENSE frame, which displays the Request Sense page
 * as a table together with checkboxes for the sense flags.
 */
public class TsmcReqSnsFrame extends TsmcCommFrame {
	PanelWithBg summary = new PanelWithBg();
	ImageIcon m_icon;
	String badMsg = "The device is NOT working normally. It reports the following information:";
	String goodMsg = "The device appears to be working normally. It reports the following information:";
	JLabel statusMsg = new JLabel(goodMsg);
	JCheckBox[] m_checks = {new JCheckBox("Valid"),
						   	new JCheckBox("FMK"),
						   	new JCheckBox("EOM"),
			 				new JCheckBox("ILI")};
	DefaultTableModel model = new DefaultTableModel();
	JTable page = new JTable(model);
	PanelWithBg hexdecpanel = new PanelWithBg();
	JRadioButton[] hexdec = {new JRadioButton("Hex",true),
						 	 new JRadioButton("Dec")};
	ButtonGroup group = new ButtonGroup();
	/**
	 * Read only when a request is built, so switching Hex/Dec takes effect at the next Refresh,
	 * not on the table already shown.
	 */
	boolean m_bShowHex = true;
	JButton close = new JButton("Close");
	JButton refresh = new JButton("Refresh");
   	ImageIcon m_bgImage = null;

	public TsmcReqSnsFrame(TsmcToolFrame parent, TsmcDevice dev) {
		super(parent,dev);
		setTitle("Request Sense");
		// Loaded from the classpath; the same image backs every panel built in drawDialog.
		m_bgImage = new ImageIcon(this.getClass().getResource("/img/webbum.gif"));		
	}

	/**
	 * Build the dialog box
	 */
	public void drawDialog() {
		Container pane = getContentPane();
		pane.setLayout(new BorderLayout());

		PanelWithBg content2 = new PanelWithBg();
		content2.setBackgroundImage(m_bgImage);
		content2.setLayout(new BoxLayout(content2,BoxLayout.Y_AXIS));

		Vector colNames = new Vector();
		colNames.add("Offset");
		colNames.add("Parameters");
		colNames.add("Current Value");
		
		model.setColumnIdentifiers(colNames);		
		page.setPreferredScrollableViewportSize(new Dimension(300,200));

		summary.setBackgroundImage(m_bgImage);
		summary.setBorder(BorderFactory.createTitledBorder("Page Contents"));
		summary.setLayout(new FlowLayout());

		// hack alert!  use a GridBagLayout to acually manage the checks
		PanelWithBg checkbox = new PanelWithBg();
		checkbox.setBackgroundImage(m_bgImage);
		checkbox.setLayout(new GridBagLayout());
		GridBagConstraints constraints = new GridBagConstraints();
		constraints.gridx = 0;
		constraints.gridy = 0;
		// The status message spans 5 grid columns on row 0, so it sits above the four checkboxes
		// on row 1.
		constraints.gridwidth = 5;
		statusMsg.setForeground(Color.black);
		checkbox.add(statusMsg,constraints);
		constraints.gridwidth = 1;
		constraints.gridy = 1;
		constraints.insets.left = 10;
		constraints.insets.right = 10;
		constraints.insets.bottom = 4;
		constraints.insets.top = 4;

		// gridx doubles as the array index, so checkbox i lands in column i. The boxes are
		// disabled so the user can read the flags but never change them.
		for (constraints.gridx = 0; constraints.gridx<m_checks.length;constraints.gridx++) {
			m_checks[constraints.gridx].setEnabled(false);
			m_checks[constraints.gridx].setOpaque(false);
			checkbox.add(m_checks[constraints.gridx],constraints);
		}
		
		summary.add(checkbox);		

		// One listener serves the radio buttons and both push buttons; HandleButtons dispatches on
		// the button label, which is the action command.
		ActionListener listener = new ActionListener() {
			public void actionPerformed(ActionEvent ev) {
				HandleButtons(ev.getActionCommand());
			}
		};

		hexdecpanel.setBackgroundImage(m_bgImage);
		hexdecpanel.setLayout(new FlowLayout());
		
		for (int i = 0; i < hexdec.length; i++) {
			hexdec[i].addActionListener(listener);
			hexdec[i].setOpaque(false);
			group.add(hexdec[i]);
			hexdecpanel.add(hexdec[i]);
		}

		// Dec is shown first, as the tool frame asks with Hex=0. setSelected fires no action event,
		// so the flag is set here too.
		hexdec[1].setSelected(true);		
		m_bShowHex = false;
		
		close.addActionListener(listener);
		refresh.addActionListener(listener);					

		PanelWithBg buttonpanel = new PanelWithBg();
		buttonpanel.setBackgroundImage(m_bgImage);
		buttonpanel.setLayout(new FlowLayout());
		buttonpanel.add(refresh);
		buttonpanel.add(close);
		
		content2.add(summary);
		JScrollPane pane3 = new JScrollPane(page);
		pane3.getViewport().setBackground(Color.white);
		content2.add(pane3);
		content2.add(hexdecpanel);
		content2.add(buttonpanel);
		
		// With a title, a blue banner naming the device goes north and the content fills the
		// centre; without one, the content is placed north and does not stretch.
		if (!m_sTitle.equals("")) {
			JComponent title = new JLabel("  "+m_sTitle+": "+
						  				  m_device.toString());
			title.setBackground(m_clrBlue);
			title.setForeground(Color.white);
			title.setOpaque(true);
			title.setFont(new Font("SansSerif", Font.BOLD, 16));
			pane.add(title,BorderLayout.NORTH);
			pane.add(new JScrollPane(content2),BorderLayout.CENTER);
		} else {
			pane.add(new JScrollPane(content2),BorderLayout.NORTH);			
		}
	}

	/**
	 * Takes one character per checkbox in the order Valid, FMK, EOM, ILI. A 1 checks a box and any
	 * other character clears it, so "1101" checks all but EOM.
	 */
	public void setChecks(String checks) {
		// A length mismatch is only printed and the loop still reads four characters. A shorter
		// string throws StringIndexOutOfBoundsException, and a longer one has its extra characters
		// ignored.
		if (checks.length() != m_checks.length) {
			System.out.println("ERROR: incorrect number of characters sent to " +
							   "setChecks in TsmcReqSnsFrame.");
		}
		
		for (int i=0; i < m_checks.length; i++) {
			m_checks[i].setSelected(String.valueOf(checks.charAt(i)).equals("1"));
		}
	}

	protected void HandleButtons(String fcn) {
		if (fcn.equals("Refresh")) {
			sendServerRequest("RQS");		
		}
		
		// Close clears the parent's running state and reports the close before the window is
		// released.
		if (fcn.equals("Close")) {
			setVisible(false);
			parentToolFrame.setRunning(false);
			parentToolFrame.reportChildDialogClose();
			dispose();
		}

		// Ignore-case matches the radio labels Hex and Dec, which only change what the next
		// request asks for.
		if (fcn.equalsIgnoreCase("Hex")) {
			m_bShowHex = true;
		}

		if (fcn.equalsIgnoreCase("Dec")) {
			m_bShowHex = false;
		}
	}

	/**
	 * Get the info necessary to display
	 */
	public void displayCommInfo(TsmcCommObject comm) {
		TsmcServerResponse resp = comm.getServerResponse();
		int i = 0;
		boolean bFound = false;
		Vector dlgData = resp.getDlgData();
		Vector dlgCols = resp.getDlgPane1();
		// Replaces the whole table with the reply's rows and column names. Each row is a Vector
		// whose index 1 holds the parameter and index 2 its current value.
		model.setDataVector(dlgData,dlgCols);
		page.repaint();
		
		int max = dlgData.size();
		String thisData = "";
		
		// Stops at the first row whose parameter column is the sense-key marker. If no row
		// matches, only the busy state is cleared, and the flags and message keep their old
		// values.
		while ((i<max) && (bFound == false)) {
			String temp = (String)((Vector)dlgData.get(i)).get(1);
			
			if (temp.equals("|xx:xx:xx:xx|Se:ns:eK:ey|")) {
				bFound = true;
			} else {
				i++;
			}
		}

		if (bFound == false) {
			getGlassPane().setVisible(false);
			setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			return;
		}

		thisData = (String)((Vector)dlgData.get(i)).get(2);

		System.out.println("Got string "+ thisData);
		
		int bits = 0;
		
		// A value containing a lowercase x is read as hex from after the x, so 0x0003 gives 3;
		// otherwise it is read as decimal.
		int x = thisData.indexOf("x");
		
		if (x != -1) {
			bits = Integer.parseInt(thisData.substring(x+1, thisData.length()),16);
		} else {
			bits = Integer.parseInt(thisData);
		}

		// For example, 0x80A3 sets Valid (0x8000 = 32768), FMK (0x80) and ILI (0x20), and its low
		// nibble 3 gives the not-working message. The boxes are cleared first, so a flag the new
		// response no longer sets is unchecked.
		setChecks("0000");
		if ((bits & 32768) != 0) {
			m_checks[0].setSelected(true);
		}

		if ((bits & 0x80) != 0) {
			m_checks[1].setSelected(true);
		}

		if ((bits & 0x40) != 0) {
			m_checks[2].setSelected(true);
		}

		if ((bits & 0x20) != 0) {
			m_checks[3].setSelected(true);
		}

		// the device is unhappy if the senseKey is > 1
		if ((bits & 0xF) > 1) {
			statusMsg.setText(badMsg);
		} else {
			statusMsg.setText(goodMsg);
		}

		getGlassPane().setVisible(false);
		setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	}

	/**
	 * Send a request to the server and post the results
	 */
	protected void sendServerRequest(String fcn) {
		Vector args = new Vector();
		
		// Any earlier comm object is dropped, so each request gets a fresh one bound to the
		// parent's server.
		if (m_comm != null) {
			m_comm = null;
		}
		
		m_comm = new TsmcCommObject(parentToolFrame.server);
		
		// Arguments go in a fixed order: the device address, then Hex=1 or Hex=0, then Client=
		// with the parent's client id.
		args.add(parentToolFrame.m_device.getAdrArg());

		if (m_bShowHex) {
			args.add("Hex=1");
		}
		else {
			args.add("Hex=0");
		}
		
		args.add("Client="+parentToolFrame.getClientId());
		m_comm.setArgs(args);
		m_comm.setCommand(fcn);

		getGlassPane().setVisible(true);
		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		
		// The wait state set just above is cleared in displayCommInfo, on both the found and
		// not-found paths.
		parentToolFrame.doWork(fcn, this);
	}
	
	public static void main(String [] args) {
		Vector v = new Vector();
		Vector u = new Vector();

		// device type 4 is a tape drive
		TsmcDevice dev = new TsmcDevice(4,0,0,0,0,0,"","0001","HP","Thing","Compaq","Thing");			

		TsmcReqSnsFrame tdf = new TsmcReqSnsFrame(null,dev);

		tdf.drawDialog();
		// Checks Valid, FMK and ILI to show the flag layout without a server.
		tdf.setChecks("1101");
		tdf.toFront();
	}
}
