import static org.junit.Assert.*;
import static org.mockito.Mockito.*;

import java.util.Enumeration;

import javax.swing.JLabel;
import javax.swing.tree.TreePath;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.mockito.MockedConstruction;

// The program's start against the stand-in server: the tree, the desktop and the host frame.
public class TsmcClientTest
{
	static TsmcStubServer s;
	static TsmcClient c;

	@BeforeClass
	public static void start() throws Exception
	{
		s = new TsmcStubServer(0);
		c = new TsmcClient("localhost:" + s.getPort());
	}

	@AfterClass
	public static void stop()
	{
		s.stop();
	}

	static TsmcDeviceNode node(int bus, int id)
	{
		for (Enumeration e = c.m_root.depthFirstEnumeration(); e.hasMoreElements(); )
		{
			Object n = e.nextElement();
			if (n instanceof TsmcDeviceNode && ((TsmcDeviceNode)n).getDevice().getAdrArg().equals("Adr=" + bus + ":" + id + ":0"))
				return (TsmcDeviceNode)n;
		}
		return null;
	}

	// Host root, the devices under it, the library's drives under the library; the host frame
	@Test
	public void startBuildsTreeAndDesktop()
	{
		StringBuffer b = new StringBuffer();
		for (Enumeration e = c.m_root.preorderEnumeration(); e.hasMoreElements(); )
		{
			Object n = e.nextElement();
			b.append(n == c.m_root ? n : " " + ((TsmcDeviceNode)n).getLevel() + ((TsmcDeviceNode)n).getDevice().getAdrArg());
		}
		assertEquals("localhost 1Adr=0:0:0 1Adr=0:7:0 1Adr=0:3:0 1Adr=1:2:0 2Adr=1:3:0 2Adr=1:4:0", b.toString());
		assertSame(c.m_desktop, c.m_infoFrame.getDesktopPane());
		assertTrue(c.m_infoFrame.isMaximum() && c.m_infoFrame.m_bPrimary);
	}

	// The fibre library and its two drives counted as fibre, the rest as directly attached
	@Test
	public void summaryCountsByAttachment()
	{
		assertArrayEquals(new int[] { 1, 1, 0, 0, 1, 0, 0 }, c.m_infoFrame.devScsiCounts);
		assertArrayEquals(new int[] { 0, 0, 0, 0, 2, 0, 1 }, c.m_infoFrame.devFibreCounts);
	}

	static Object select(Object n)
	{
		c.m_tree.setSelectionPath(new TreePath(((TsmcDeviceNode)n).getPath()));
		return c.m_desktop.getAllFrames()[0];
	}

	// Selecting a tape opens its frame once; its status and image reach its node
	@Test
	public void selectionOpensFramesAndFlagsReachNodes() throws Exception
	{
		TsmcDeviceNode tape = node(0, 3);
		TsmcToolFrame f = (TsmcToolFrame)select(tape);
		assertTrue(f instanceof TsmcTapeFrame && f.isMaximum() && tape.isOpen());
		((TsmcClient.CustomDesktopPane)f.getDesktopPane()).setStatusFlag(f.m_device, 2);
		assertEquals(2, tape.getStatus());
		assertEquals(1, node(1, 3).getStatus());
		TreePath p = new TreePath(tape.getPath());
		int w = c.m_tree.getPathBounds(p).width;
		f.m_device.setRevision("V101 with a longer name");
		((TsmcClient.CustomDesktopPane)f.getDesktopPane()).updateDevWith(f.m_device, f.m_device);
		TsmcTestSupport.flushEdt();
		assertTrue(c.m_tree.getPathBounds(p).width > w);

		c.m_tree.setSelectionPath(new TreePath(c.m_root));
		assertSame(c.m_infoFrame, c.m_desktop.getAllFrames()[0]);
		f.setLocation(-300, 0);
		assertSame(f, select(tape));
		assertEquals(0, f.getX());
		assertTrue(select(node(1, 2)) instanceof TsmcJukeFrame);
		f.childDlg = new TsmcCommFrame(f, f.m_device);
		c.m_desktop.add(f.childDlg);
		assertSame(f.childDlg, select(tape));
		select(node(0, 0));
		assertEquals(4, c.m_desktop.getAllFrames().length);
	}

	static String row(DownloadList l, int i)
	{
		return ((JLabel)l.getCellRenderer().getListCellRendererComponent(l, l.getModel().getElementAt(i), i, false, false)).getText();
	}

	// The catalog listed; one file retrieved, one (unknown number) failed; a refresh clears marks
	@Test
	public void updatesListRetrieveAndMark() throws Exception
	{
		TsmcInfoFrame f = c.m_infoFrame;
		f.refreshFirmList();
		assertEquals("[1, 2, 3]", f.indexList.toString());
		f.indexList.set(1, 99);
		f.fmList.setSelectedIndices(new int[] { 0, 1 });
		f.downloadSelections();
		assertEquals("tape_V101.bin  (done)", row(f.fmList, 0));
		assertEquals("tape_V102.bin  (failed)", row(f.fmList, 1));
		assertEquals("library_L200.bin", row(f.fmList, 2));
		f.refreshFirmList();
		assertEquals("tape_V102.bin", row(f.fmList, 1));
		// no files: the "No firmware found." row, selected, leaves Retrieve off
		try (MockedConstruction<TsmcCommObject> m = mockConstruction(TsmcCommObject.class, (comm, ctx) -> {
			when(comm.isDone()).thenReturn(true);
			when(comm.getServerResponse()).thenReturn(new TsmcServerResponse());
		}))
		{
			f.refreshFirmList();
		}
		f.fmList.setSelectedIndex(0);
		assertEquals("No firmware found.", f.fmList.getSelectedValue());
		assertFalse(f.btnRetrieve.isEnabled());
	}
}
