import java.awt.Color;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableModel;

/**
 * A list of a device's pages beside a table showing the picked one. The index answer fills the
 * list; picking a page asks the server for it with the frame's command.
 */
public class TsmcTwoPanelBaseFrame extends TsmcCommFrame {
	String m_sCmd = "";
	String m_sPage = "";
	JList pageList = new JList();
	DefaultTableModel model = new DefaultTableModel();
	JTable page = new JTable(model);

	public TsmcTwoPanelBaseFrame(TsmcToolFrame parent, TsmcDevice dev, String title) {
		super(parent, dev);
		setTitle(title);
	}

	public void setCmdType(String cmd) {
		m_sCmd = cmd;
	}

	public void drawDialog() {
		pageList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		// Refilling the list clears its selection, which is not a pick.
		pageList.addListSelectionListener(new ListSelectionListener() {
			public void valueChanged(ListSelectionEvent ev) {
				if (!ev.getValueIsAdjusting() && pageList.getSelectedValue() != null) {
					m_sPage = (String)pageList.getSelectedValue();
					HandleListSelection(m_sPage);
				}
			}
		});
		JScrollPane tablePane = new JScrollPane(page);
		tablePane.getViewport().setBackground(Color.white);
		JSplitPane split = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, new JScrollPane(pageList), tablePane);
		layoutDialog(split, buttonPanel(new JButton[] {new JButton("Close")}));
	}

	/**
	 * An index answer lists the pages; a page answer fills the table.
	 */
	public void displayCommInfo(TsmcCommObject comm) {
		TsmcServerResponse resp = comm.getServerResponse();
		if (resp.getDlgPane0().size() > 0) {
			pageList.setListData(resp.getDlgPane0());
		}
		model.setDataVector(resp.getDlgData(), resp.getDlgPane1());
	}

	protected void HandleListSelection(String text) {
		sendServerRequest(m_sCmd);
	}

	/**
	 * Asks for the picked page; doWork adds the client id and shows the answer here.
	 */
	protected void sendServerRequest(String fcn) {
		Vector args = new Vector();
		m_comm = new TsmcCommObject(parentToolFrame.server);
		args.add(m_device.getAdrArg());
		args.add("Page=" + m_sPage);
		args.add("Hex=0");
		m_comm.setArgs(args);
		m_comm.setCommand(fcn);
		parentToolFrame.doWork(fcn, this);
	}
}
