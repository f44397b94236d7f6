import java.beans.PropertyVetoException;
import java.net.URL;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JDesktopPane;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

/**
 * The program's start: logs in to the server given as host:port, asks for the host's devices and
 * shows them in a tree beside a desktop holding the host's information frame and, once their node
 * is selected, the tape and library tool frames.
 */
public class TsmcClient
{
	static final String[] ICON_KEYS = { "tape", "tapewm", "juke", "chip", "hdd", "optical", "network", "bridge", "pc" };

	String m_sServer;
	int m_nClientId;
	boolean m_bPrimary;
	DefaultMutableTreeNode m_root;
	JTree m_tree;
	CustomDesktopPane m_desktop;
	TsmcInfoFrame m_infoFrame;
	// tool frames by tree node
	Hashtable m_hFrames = new Hashtable();

	public static void main(String[] args) throws Exception
	{
		TsmcClient client = new TsmcClient(args[0]);
		JFrame frame = new JFrame();
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		frame.getContentPane().add(new JSplitPane(JSplitPane.HORIZONTAL_SPLIT,
				new JScrollPane(client.m_tree), client.m_desktop));
		frame.setSize(1024, 768);
		frame.setVisible(true);
		client.m_desktop.setPrimaryStatus(client.m_bPrimary);
	}

	/**
	 * Logs in, fetches the devices and builds the tree and the desktop, without a window.
	 */
	TsmcClient(String server) throws Exception
	{
		m_sServer = server;
		TsmcLogin login = new TsmcLogin(new URL("http://" + server + "/Login"));
		m_nClientId = login.getClientId();
		m_bPrimary = login.isPrimaryClient();

		TsmcCommObject comm = new TsmcCommObject(server);
		comm.setCommand("UPD");
		comm.addArg("Client=" + m_nClientId);
		comm.start();
		while (!comm.isDone())
			Thread.sleep(100);
		Vector devices = comm.getDevices();

		String host = server.split(":")[0];
		m_root = new DefaultMutableTreeNode(host);
		for (int i = 0; i < devices.size(); i++)
		{
			TsmcDevice dev = (TsmcDevice)devices.get(i);
			TsmcDeviceNode node = new TsmcDeviceNode(dev);
			for (int c = 0; c < dev.enumChildren(); c++)
				node.add(new TsmcDeviceNode((TsmcDevice)dev.getChildren().get(c)));
			m_root.add(node);
		}
		m_tree = new JTree(m_root);
		Hashtable icons = new Hashtable();
		for (int i = 0; i < ICON_KEYS.length; i++)
			icons.put(ICON_KEYS[i], new ImageIcon(TsmcClient.class.getResource("/img/" + ICON_KEYS[i] + ".gif")));
		m_tree.putClientProperty("JTree.icons", icons);
		m_tree.setCellRenderer(new TsmcNodeRenderer());
		for (int i = 0; i < m_tree.getRowCount(); i++)
			m_tree.expandRow(i);
		m_tree.addTreeSelectionListener(new TreeSelectionListener()
		{
			public void valueChanged(TreeSelectionEvent e)
			{
				nodeSelected(e.getPath().getLastPathComponent());
			}
		});

		m_desktop = new CustomDesktopPane(m_tree);
		m_infoFrame = new TsmcInfoFrame(host, (TsmcDevice[])devices.toArray(new TsmcDevice[0]),
				m_bPrimary, server, m_nClientId);
		m_desktop.add(m_infoFrame);
		m_infoFrame.setVisible(true);
		maximize(m_infoFrame);
	}

	/**
	 * The host brings its information frame to the front; a tape drive or a library opens its tool
	 * frame the first time and brings it (or its open child dialog) back to the front later.
	 */
	void nodeSelected(Object node)
	{
		if (node == m_root)
		{
			m_infoFrame.moveToFront();
			m_infoFrame.selectMainTab();
			return;
		}
		if (!(node instanceof TsmcDeviceNode))
			return;
		TsmcDeviceNode devNode = (TsmcDeviceNode)node;
		TsmcToolFrame frame = (TsmcToolFrame)m_hFrames.get(devNode);
		if (frame == null)
		{
			if (devNode.getDevType() == 4)
				frame = new TsmcTapeFrame(devNode.getDevice(), m_sServer, m_nClientId);
			else if (devNode.getDevType() == 6)
				frame = new TsmcJukeFrame(devNode.getDevice(), m_sServer, m_nClientId);
			else
				return;
			m_hFrames.put(devNode, frame);
			m_desktop.add(frame);
			frame.setVisible(true);
			maximize(frame);
			devNode.setOpen(true);
			m_tree.repaint();
		}
		else if (frame.childDialog() != null)
			frame.childDialog().moveToFront();
		else
		{
			frame.setLocation(0, 0);
			frame.moveToFront();
		}
	}

	static void maximize(JInternalFrame frame)
	{
		try
		{
			frame.setMaximum(true);
		}
		catch (PropertyVetoException ex)
		{
			System.out.println(ex);
		}
	}

	/**
	 * The desktop the tool frames report to: their device's status dot and image in the tree, and
	 * whether this client is still primary.
	 */
	public static class CustomDesktopPane extends JDesktopPane
	{
		private JTree m_tree;

		public CustomDesktopPane(JTree tree)
		{
			m_tree = tree;
		}

		TsmcDeviceNode findNode(TsmcDevice device)
		{
			Enumeration e = ((DefaultMutableTreeNode)m_tree.getModel().getRoot()).breadthFirstEnumeration();
			while (e.hasMoreElements())
			{
				Object node = e.nextElement();
				if (node instanceof TsmcDeviceNode && ((TsmcDeviceNode)node).getDevice() == device)
					return (TsmcDeviceNode)node;
			}
			return null;
		}

		public void setStatusFlag(TsmcDevice device, int flag)
		{
			TsmcDeviceNode node = findNode(device);
			if (node != null)
				node.setStatus(flag);
			m_tree.repaint();
		}

		public void setPrimaryStatus(boolean primary)
		{
			JFrame frame = (JFrame)SwingUtilities.getAncestorOfClass(JFrame.class, this);
			if (frame != null)
				frame.setTitle(m_tree.getModel().getRoot() + (primary ? " - primary client" : " - secondary client"));
		}

		/**
		 * The device already holds the fresh image; its node's text and size are recomputed.
		 */
		public void updateDevWith(TsmcDevice device, TsmcDevice fresh)
		{
			final TsmcDeviceNode node = findNode(device);
			if (node != null)
				SwingUtilities.invokeLater(new Runnable()
				{
					public void run()
					{
						((DefaultTreeModel)m_tree.getModel()).nodeChanged(node);
					}
				});
		}
	}
}
