/*
 * Tests the dialogs a tape tool frame opens through doWork: Request Sense, a paged Inquiry,
 * firmware Download, Erase and Custom. They run against a server that TsmcTestSupport starts once
 * for the class. Each test builds its own TsmcTapeFrame on a fresh desktop pane, works the child
 * dialog, and checks its widgets, the tool frame's position and message log, or the device.
 * Mockito replaces TsmcCommObject or JOptionPane where a response must be fed in or a confirm
 * answered without a window.
 */
import static org.junit.Assert.*;
import static org.mockito.Mockito.*;

import java.awt.Frame;
import java.util.Arrays;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.JTree;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.mockito.MockedConstruction;
import org.mockito.MockedStatic;

public class TsmcCommFramesTest
{
	static TsmcTestSupport s;

	@BeforeClass public static void up() throws Exception { s = TsmcTestSupport.start(); }
	@AfterClass public static void down() { s.stop(); }

	/**
	 * Each call makes its own desktop pane, so frames from different calls never share one. The
	 * request-sense test later expects the frame at x = -300 while its child is open, the same as
	 * this width.
	 */
	static TsmcToolFrame tool(int scBus, int scID) throws Exception
	{
		TsmcToolFrame t = new TsmcTapeFrame(s.device(scBus, scID), s.address, s.clientId);
		new TsmcClient.CustomDesktopPane(new JTree()).add(t);
		t.setSize(300, 200);
		return t;
	}

	// The sense row sets the checks and the message; Close brings the tool frame back
	@Test public void requestSense() throws Exception
	{
		// The drives at bus 0 id 3 and bus 1 id 3 answer with different sense data. The first
		// leaves Valid (check 0) clear and shows goodMsg; the second sets it and shows badMsg.
		TsmcToolFrame t = tool(0, 3), u = tool(1, 3);
		t.doWork(TsmcToolFrame.REQSNS_LBL, null);
		u.doWork(TsmcToolFrame.REQSNS_LBL, null);
		TsmcReqSnsFrame r = (TsmcReqSnsFrame)t.childDialog(), v = (TsmcReqSnsFrame)u.childDialog();
		assertFalse(r.m_checks[0].isSelected());
		assertEquals(r.goodMsg, r.statusMsg.getText());
		assertTrue(v.m_checks[0].isSelected());
		assertEquals(v.badMsg, v.statusMsg.getText());
		assertEquals(2, r.getContentPane().getComponentCount()); // heading and content
		// With decimal display, the value at row 1, column 2 comes back as "0".
		r.HandleButtons("Refresh"); // Dec is selected
		assertEquals("0", r.model.getValueAt(1, 2));
		// a refresh whose sense no longer sets Valid clears its box
		TsmcServerResponse clear = new TsmcServerResponse();
		for (String col : new String[] { "Offset", "Parameters", "Current Value" })
			clear.addDlgPane1Item(col);
		clear.addDlgDataItem(new Vector(Arrays.asList("2", "|xx:xx:xx:xx|Se:ns:eK:ey|", "0")));
		// The mocked comm object hands this response straight to displayCommInfo, with no server
		// round trip.
		TsmcCommObject comm = mock(TsmcCommObject.class);
		when(comm.getServerResponse()).thenReturn(clear);
		v.displayCommInfo(comm);
		assertFalse(v.m_checks[0].isSelected());
		// While the child is open the tool frame sits at x = -300, and Close moves it back to 0.
		assertEquals(-300, t.getX());
		r.HandleButtons("Close");
		assertNull(t.childDialog());
		assertEquals(0, t.getX());
	}

	// A picked page fills the table; refilling the list sends nothing
	@Test public void pickedPage() throws Exception
	{
		TsmcToolFrame t = tool(0, 3);
		t.doWork(TsmcToolFrame.INQUIRY_LBL, null);
		TsmcInquiryFrame f = (TsmcInquiryFrame)t.childDialog();
		// Selecting the page fires the list listener, which sends the frame's command for that
		// page; the assertions just after expect the table to be filled already.
		f.pageList.setSelectedValue("Unit Serial Number", false);
		assertEquals("Parameter", f.model.getColumnName(0));
		assertTrue(f.model.getRowCount() > 0);
		// An index answer with a pane-0 entry refills the list, which clears the selection. The
		// listener ignores a null selection, so m_comm must stay the same object.
		TsmcCommObject sent = f.m_comm, index = mock(TsmcCommObject.class);
		TsmcServerResponse rsp = new TsmcServerResponse();
		rsp.addDlgPane0Item("Standard Inquiry");
		when(index.getServerResponse()).thenReturn(rsp);
		f.displayCommInfo(index);
		assertSame(sent, f.m_comm);
	}

	// Auto, Use Selected, Download: the new revision reaches the tool frame's device
	@Test public void download() throws Exception
	{
		TsmcToolFrame t = tool(0, 3);
		// Use Selected with no file picked: the message, and the frame is not left running
		try (MockedStatic<JOptionPane> m = mockStatic(JOptionPane.class); MockedConstruction<Frame> f = mockConstruction(Frame.class))
		{
			// With no file picked, doWork returns "Error". The mocked JOptionPane and Frame keep
			// the message from opening a window.
			assertEquals("Error", t.doWork(TsmcToolFrame.DOWNINIT_LBL, null));
		}
		assertFalse(t.isRunning());
		// "Auto" fills fmList from the server, and index 1 is tape_V102.bin, which the download
		// dialog must show as selected.
		t.doWork("Auto", null);
		t.fmList.setSelectedIndex(1);
		t.doWork(TsmcToolFrame.DOWNINIT_LBL, null);
		TsmcDownloadDlg d = (TsmcDownloadDlg)t.childDialog();
		assertEquals("tape_V102.bin", d.fileList.getSelectedValue());
		d.HandleButtons("Download");
		// Polls up to 300 times at 100 ms, about 30 s, while the status text still ends in "...".
		for (int i = 0; i < 300 && d.statusMsg.getText().endsWith("..."); i++)
			Thread.sleep(100);
		assertEquals("Download of tape_V102.bin completed", d.statusMsg.getText());
		assertEquals("V102", t.m_device.getRevision());
	}

	// OK hands the values on and the server gets them; Cancel sends nothing
	@Test public void eraseAndCustom() throws Exception
	{
		TsmcToolFrame t = tool(0, 3);
		TsmcEraseFrame e = new TsmcEraseFrame(t, t.m_device);
		TsmcCustomNtfFrame c = new TsmcCustomNtfFrame(t, t.m_device);
		// Cancel must not start a worker, so t.worker stays null.
		new TsmcCustomNtfFrame(t, t.m_device).HandleButtons("Cancel");
		assertNull(t.worker);
		e.blockSize.setValue(512);
		e.partitionSize.setValue(2);
		e.quick.setSelected(true);
		c.m_tests[1].setSelected(true);
		c.m_tests[2].setSelected(true);
		// The log lines checked at the end show how these values reach the commands. partitionSize
		// 2 becomes Psize=2, blockSize 512 becomes Bsize=512 and quick becomes QuickFormat=1. Test
		// checks 1 and 2 become Tests=Write,Read.
		e.HandleButtons("OK");
		c.HandleButtons("OK");
		try (MockedStatic<JOptionPane> m = mockStatic(JOptionPane.class))
		{
			// Closing the destructive-test confirm makes doWork return the refusal text;
			// YES_OPTION then lets ERA and CST run.
			m.when(() -> JOptionPane.showConfirmDialog(any(), any(), any(), anyInt())).thenReturn(JOptionPane.CLOSED_OPTION);
			assertEquals("Understood: don't want destructive test.", t.doWork(TsmcToolFrame.ERASE_LBL, null));
			m.when(() -> JOptionPane.showConfirmDialog(any(), any(), any(), anyInt())).thenReturn(JOptionPane.YES_OPTION);
			t.doWork(TsmcToolFrame.ERASE_LBL, null);
			t.doWork(TsmcToolFrame.CUSTOM_LBL, null);
		}
		// Flushing the event thread lets queued log rows land before column 1 of msgmodel is read.
		TsmcTestSupport.flushEdt();
		String log = "";
		for (int i = 0; i < t.msgmodel.getRowCount(); i++)
			log += t.msgmodel.getValueAt(i, 1) + "\n";
		assertTrue(log, log.contains("ERA Adr=0:3:0 Psize=2 Bsize=512 QuickFormat=1\n"));
		assertTrue(log, log.contains("CST Adr=0:3:0 Tests=Write,Read\n"));
	}

	// The preview mains build their dialogs with no parent
	@Test public void previewMains()
	{
		// Each main gets null arguments, and the test passes if neither throws.
		TsmcModeSnsFrame.main(null);
		TsmcReqSnsFrame.main(null);
	}
}
