/*
 * Drives tape and library tool frames the way a user does: button clicks on the event thread,
 * media drags between slots made from synthetic mouse events, and hovering for descriptions. Each
 * frame sits on a CustomDesktopPane whose tree holds a TsmcDeviceNode for the frame's device. That
 * node is kept in a static field so a test can read the status the frame reports. Commands run on
 * workers, so each action is followed by awaitWorker.
 */
import static org.junit.Assert.*;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.anyInt;

import java.awt.Component;
import java.awt.Container;
import java.awt.Point;
import java.awt.event.MouseEvent;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.mockito.MockedStatic;
import org.mockito.Mockito;

// Tape and library tool frames on a desktop, against the stand-in server.
public class TsmcToolFramesTest
{
	static TsmcTestSupport s;
	/**
	 * Each onDesktop call replaces it, so it is the node of the frame placed last.
	 */
	static TsmcDeviceNode node;

	@BeforeClass public static void up() throws Exception { s = TsmcTestSupport.start(); }
	@AfterClass public static void down() { s.stop(); }

	static <T extends TsmcToolFrame> T onDesktop(T f)
	{
		// The node wraps the frame's own device object, so the status the frame reports for that
		// device can be read here.
		node = new TsmcDeviceNode(f.m_device);
		DefaultMutableTreeNode root = new DefaultMutableTreeNode("host");
		root.add(node);
		new TsmcClient.CustomDesktopPane(new JTree(root)).add(f);
		f.setSize(1000, 700);
		return f;
	}

	static JButton button(TsmcToolFrame f, String label)
	{
		for (Object b : f.m_vCmdButtons)
			if (((JButton)b).getText().equals(label))
				return (JButton)b;
		return null;
	}

	// presses a button as the user does and waits till its worker has ended (buttons enabled again)
	static void press(TsmcToolFrame f, String label) throws Exception
	{
		SwingUtilities.invokeAndWait(() -> button(f, label).doClick());
		awaitWorker(f);
	}

	static void awaitWorker(TsmcToolFrame f) throws Exception
	{
		// The first command button is off while a worker runs, so this waits up to 300 times at
		// 100 ms for it to come back on. The flush then lets event-thread work queued at the end
		// run before the caller checks.
		for (int i = 0; i < 300 && !((JButton)f.m_vCmdButtons.get(0)).isEnabled(); i++)
			Thread.sleep(100);
		TsmcTestSupport.flushEdt();
	}

	static String lastMessage(TsmcToolFrame f)
	{
		// Column 1 of the last row holds the newest message text.
		return (String)f.msgmodel.getValueAt(f.msgmodel.getRowCount() - 1, 1);
	}

	@Test public void readyThroughItsButtonAndAbortWithNothingRunning() throws Exception
	{
		TsmcTapeFrame f = onDesktop(new TsmcTapeFrame(s.device(0, 3), s.address, s.clientId));
		press(f, "Ready");
		assertTrue(lastMessage(f).startsWith("TUR Adr=0:3:0"));
		assertEquals(0, f.errmodel.getRowCount());
		// A ready drive leaves no error rows and status 0 on its node.
		assertEquals(0, node.getStatus());
		for (Object b : f.m_vCmdButtons)
			assertTrue(((JButton)b).isEnabled());
		f.doWork(TsmcToolFrame.ABORT_LBL, null);
		// Abort with no task running must not leave the glass pane shown.
		assertFalse(f.getGlassPane().isVisible());
	}

	@Test(timeout = 60000) public void abortRunningStandardTwice() throws Exception
	{
		TsmcTapeFrame f = onDesktop(new TsmcTapeFrame(s.device(0, 3), s.address, s.clientId));
		try (MockedStatic<JOptionPane> m = Mockito.mockStatic(JOptionPane.class))
		{
			// Any confirm dialog is answered yes, so the run never waits for a user.
			m.when(() -> JOptionPane.showConfirmDialog(any(), any(), any(), anyInt())).thenReturn(JOptionPane.YES_OPTION);
			for (int run = 0; run < 2; run++)
			{
				TsmcCommObject[] std = new TsmcCommObject[1];
				// This thread copies f.m_comm until it holds a task id of at least 1, then aborts,
				// while doWork runs STANDARD on the test thread. Two rounds check that a run after
				// an abort can also be stopped, and the timeout catches a hang.
				Thread abort = new Thread(() -> {
					while (std[0] == null || std[0].getTaskId() < 1)
					{ std[0] = f.m_comm; Thread.yield(); }
					f.doWork(TsmcToolFrame.ABORT_LBL, null);
				});
				abort.start();
				f.doWork(TsmcToolFrame.STANDARD_LBL, null);
				abort.join();
				assertTrue(std[0].hasError());
				assertTrue(std[0].getStatusText().contains("ABORT"));
			}
		}
	}

	// lays out the frame as a window on screen would (headless frames have no peer to validate)
	static void layOut(Container c)
	{
		// Parents are laid out before their children, so each child has its size before its own
		// children are placed.
		c.doLayout();
		for (Component k : c.getComponents())
			if (k instanceof Container)
				layOut((Container)k);
	}

	static JLabel bin(TsmcJukeFrame f, int idx)
	{
		return (JLabel)f.m_vBins[TsmcToolFrame.MEDIA_BIN].get(idx);
	}

	// releases the mouse pressed on media slot from over slot to, and waits for the move's worker
	static void drag(TsmcJukeFrame f, int from, int to) throws Exception
	{
		JLabel a = bin(f, from);
		// The release point is (2, 2) inside the target slot, converted to the source label's
		// coordinates.
		Point p = SwingUtilities.convertPoint(bin(f, to), 2, 2, a);
		SwingUtilities.invokeAndWait(() -> a.dispatchEvent(
				new MouseEvent(a, MouseEvent.MOUSE_RELEASED, 0, 0, p.x, p.y, 1, false, MouseEvent.BUTTON1)));
		awaitWorker(f);
	}

	@Test public void libraryMovesAndSetPosition() throws Exception
	{
		TsmcJukeFrame f = onDesktop(new TsmcJukeFrame(s.device(1, 2), s.address, s.clientId));
		// Tab 4 is selected and laid out so the slot labels have the bounds that convertPoint
		// needs.
		f.tabPane.setSelectedIndex(4);
		layOut(f);
		// Moving slot 0 into empty slot 3 succeeds. Moving slot 1 into the now full slot 3 then
		// fails, and both labels keep their media.
		drag(f, 0, 3);
		assertFalse(f.m_bMoveFailed);
		assertEquals("ABC001", f.m_device.getItem(TsmcToolFrame.MEDIA_BIN, 3));
		assertEquals(" 0: empty", bin(f, 0).getText());
		drag(f, 1, 3);
		assertTrue(f.m_bMoveFailed);
		assertEquals(" 1: ABC002", bin(f, 1).getText());
		assertEquals(" 3: ABC001", bin(f, 3).getText());
		int rows = f.msgmodel.getRowCount();
		// This first Set Position adds no message. After a drag that ends on its own slot 5, the
		// second one sends DstType=0 DstIndx=5.
		press(f, "Set Position");
		assertEquals(rows, f.msgmodel.getRowCount());
		drag(f, 5, 5);
		press(f, "Set Position");
		assertTrue(lastMessage(f).contains("DstType=0 DstIndx=5"));
	}

	@Test public void descriptionOfTheButtonUnderTheMouse() throws Exception
	{
		// An empty device and an empty server address are enough here, since only hover events are
		// sent. Entering shows the button's m_cmdTable entry, and leaving restores the "Default"
		// entry.
		TsmcTapeFrame f = new TsmcTapeFrame(new TsmcDevice(), "", 1);
		JButton eject = button(f, "Eject");
		eject.dispatchEvent(new MouseEvent(eject, MouseEvent.MOUSE_ENTERED, 0, 0, 1, 1, 0, false));
		assertEquals(f.m_cmdTable.get("Eject"), f.m_lblDesc.getText());
		eject.dispatchEvent(new MouseEvent(eject, MouseEvent.MOUSE_EXITED, 0, 0, 1, 1, 0, false));
		assertEquals(f.m_cmdTable.get("Default"), f.m_lblDesc.getText());
	}
}
