/*
 * Parses one hand-written document through TsmcCommObject.parse, with no server, and checks both
 * results of the handler. One is the TsmcServerResponse fields and lists; the other is the device
 * list, where a library holds one child drive. The single text block carries status, flags, the
 * three logs, both panes, a data row and two devices.
 */
import static org.junit.Assert.*;

import java.io.StringReader;
import java.util.Arrays;
import java.util.Vector;

import org.junit.Test;

// One server document gives the response and the devices, parents holding their children.
public class TsmcServerResponseHandlerTest
{
	@Test
	public void documentGivesResponseAndDevices() throws Exception
	{
		String doc = """
			<TsmcServerResponse><TaskId>5</TaskId><StatusInt>40</StatusInt><StatusTxt>Testing[P]x</StatusTxt>
			<Error>Yes</Error><Final>Yes</Final>
			<MessageLog><LogItem>1\tm</LogItem></MessageLog><ErrorLog><LogItem>2\te</LogItem></ErrorLog>
			<ScsiLog><LogItem>3\ts</LogItem></ScsiLog>
			<DlgPane0><PaneEntry>1 a.bin</PaneEntry></DlgPane0><DlgPane1><PaneEntry>c1</PaneEntry><PaneEntry>c2</PaneEntry></DlgPane1>
			<DlgData><DataThingyRow><DataThingy>x</DataThingy><DataThingy>y</DataThingy></DataThingyRow></DlgData>
			<ScsiDevice><HasChildren>Yes</HasChildren><Primary><Vendor>V</Vendor><Product>Lib</Product></Primary>
			<Alternate><Vendor>A</Vendor></Alternate><Type>6</Type><BinCount>2</BinCount><BinItem>1,T1</BinItem>
			<Relationships><Child><ScsiDevice><Type>4</Type><ScID>3</ScID></ScsiDevice></Child></Relationships></ScsiDevice>
			<ScsiDevice><HasChildren>Yes</HasChildren><Type>4</Type><Relationships/></ScsiDevice>
			</TsmcServerResponse>""";
		TsmcServerResponseHandler h = TsmcCommObject.parse(new StringReader(doc));

		TsmcServerResponse r = h.getServerResponse();
		assertEquals(5, r.getTaskId());
		assertEquals(40, r.getStatusInt());
		// The StatusTxt "Testing[P]x" comes back as "Testing", and the same document sets the
		// priority switch.
		assertEquals("Testing", r.getStatusText());
		assertTrue(r.getPriSwitch() && r.isError() && r.isComplete());
		assertEquals(Arrays.asList("1\tm"), r.getMessageLog());
		assertEquals(Arrays.asList("2\te"), r.getErrorLog());
		assertEquals(Arrays.asList("3\ts"), r.getScsiLog());
		assertEquals(Arrays.asList("1 a.bin"), r.getDlgPane0());
		assertEquals(Arrays.asList("c1", "c2"), r.getDlgPane1());
		assertEquals(Arrays.asList(Arrays.asList("x", "y")), r.getDlgData());

		Vector devs = h.getDevices();
		assertEquals(2, devs.size());
		TsmcDevice lib = (TsmcDevice)devs.get(0);
		// toString joins the primary vendor and product with a space; the alternate vendor is kept
		// apart.
		assertEquals("V Lib", lib.toString());
		assertEquals("A", lib.getAltVendor());
		assertEquals(2, lib.getBinCount());
		// BinItem "1,T1" gives media bin index 1 the value T1, and BinCount 2 is read as given.
		assertEquals("T1", lib.getItem(TsmcToolFrame.MEDIA_BIN, 1));
		assertTrue(lib.isParent());
		assertEquals(1, lib.enumChildren());
		TsmcDevice child = (TsmcDevice)lib.getChildren().get(0);
		assertTrue(child.isChild());
		assertEquals(3, child.getScID());
		// This device says HasChildren Yes, but its Relationships element is empty, and it is
		// expected not to be a parent.
		assertFalse(((TsmcDevice)devs.get(1)).isParent());
	}
}
