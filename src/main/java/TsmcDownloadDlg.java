import java.awt.BorderLayout;
import java.awt.Color;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JScrollPane;

/**
 * Shows the firmware file picked from the last Manual or Auto listing and downloads it to the
 * device with DNL.
 */
public class TsmcDownloadDlg extends TsmcCommFrame {
	String m_sFirm;
	boolean m_bAutoList;
	Integer m_index = null;
	JList fileList = new JList();
	JLabel statusMsg = new JLabel("Press Download to load the selected file into the device.");
	JButton download = new JButton("Download");

	public TsmcDownloadDlg(TsmcToolFrame parent, TsmcDevice dev, String firm, boolean autoList) {
		super(parent,dev);
		m_sFirm = firm;
		m_bAutoList = autoList;
		setTitle("Firmware Download");
	}

	/**
	 * The server's number of the file, sent as File= when the list came from Auto.
	 */
	public void setIndex(Integer index) {
		m_index = index;
	}

	public void drawDialog() {
		PanelWithBg content = bgPanel();
		content.setLayout(new BorderLayout());
		fileList.setEnabled(false);
		content.add(new JScrollPane(fileList), BorderLayout.CENTER);
		content.add(statusMsg, BorderLayout.SOUTH);
		layoutDialog(content, buttonPanel(new JButton[] {download, new JButton("Close")}));
	}

	/**
	 * The listing the file was picked from, with the picked file selected.
	 */
	public void displayCommInfo(TsmcServerResponse rsp) {
		fileList.setListData(m_bAutoList ? rsp.getDlgPane1() : rsp.getDlgPane0());
		fileList.setSelectedValue(m_sFirm, true);
	}

	/**
	 * How the download ended.
	 */
	public void displayCommInfo(TsmcCommObject comm) {
		statusMsg.setText(comm.getStatusText());
		statusMsg.setForeground(comm.hasError() ? Color.red : Color.black);
		download.setEnabled(comm.hasError());
	}

	protected void HandleButtons(String fcn) {
		if (!fcn.equals("Download")) {
			super.HandleButtons(fcn);
			return;
		}
		Vector args = new Vector();
		m_comm = new TsmcCommObject(parentToolFrame.server);
		args.add(m_device.getAdrArg());
		args.add(m_bAutoList ? "File=" + m_index : "Name=" + m_sFirm);
		m_comm.setArgs(args);
		m_comm.setCommand("DNL");
		download.setEnabled(false);
		statusMsg.setText("Downloading " + m_sFirm + "...");
		statusMsg.setForeground(Color.black);
		// doWork polls until the download ends, so it must not run on the event thread.
		new SwingWorker() {
			public Object construct() {
				return parentToolFrame.doWork("DNL", TsmcDownloadDlg.this);
			}
		}.start();
	}
}
