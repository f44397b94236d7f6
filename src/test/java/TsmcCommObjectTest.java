/*
 * Runs TsmcCommObject threads over a real socket. The cases are a multi-poll command that runs to
 * its final answer, a refused connection, a second login that may only update, and an abort of a
 * running task. Each test that needs a server starts its own through TsmcTestSupport, and the
 * @After method stops it, so no server state carries between tests.
 */
import static org.junit.Assert.*;

import java.net.ServerSocket;
import java.net.URL;
import java.util.Arrays;
import java.util.Vector;

import org.junit.After;
import org.junit.Test;

// The comm object against the stand-in server, and the server rules the jobs rest on.
public class TsmcCommObjectTest
{
	TsmcTestSupport s;

	@After
	public void stop()
	{
		if (s != null)
			s.stop();
	}

	@Test
	public void multiPollCommandRunsToFinalWithItsLogRows() throws Exception
	{
		s = TsmcTestSupport.start();
		// After STD there are 4 new message rows, the first holding the command line and the
		// fourth "Read test". Reading the log resets the new count to 0.
		TsmcCommObject c = s.run("STD", "Adr=0:3:0");
		assertTrue(c.isDone());
		assertFalse(c.hasError());
		assertEquals(100, c.getStatusInt());
		assertTrue(c.getTaskId() > 0);
		assertEquals(4, c.getNewMessages());
		Vector log = c.getMessageLog();
		assertEquals("STD Adr=0:3:0", ((Vector)log.get(0)).get(1));
		assertEquals("Read test", ((Vector)log.get(3)).get(1));
		assertEquals(0, c.getNewMessages());
		assertEquals(1, c.getScsiLog().size());
	}

	@Test
	public void requestToDeadPortEndsWithError() throws Exception
	{
		// Binding port 0 and then closing it leaves a port with nothing listening, so the connect
		// is refused.
		ServerSocket free = new ServerSocket(0);
		free.close();
		TsmcCommObject c = new TsmcCommObject("localhost:" + free.getLocalPort());
		c.setCommand("UPD");
		c.start();
		c.join(10000);
		assertTrue(c.isDone() && c.hasError());
		assertTrue(c.getStatusText(), c.getStatusText().contains("Connection refused"));
	}

	@Test
	public void secondClientMayOnlyUpdate() throws Exception
	{
		s = TsmcTestSupport.start();
		// The fixture already logged in as primary, so this login gets a secondary id. RST under
		// that id is refused, but UPD still lists 4 devices, the fourth with 2 children.
		TsmcLogin second = new TsmcLogin(new URL("http://" + s.address + "/Login"));
		assertFalse(second.isPrimaryClient());
		s.clientId = second.getClientId();
		assertTrue(s.run("RST", "Adr=0:3:0").getStatusText().startsWith("As a secondary user you"));
		Vector devs = s.devices();
		assertEquals(4, devs.size());
		assertEquals(2, ((TsmcDevice)devs.get(3)).enumChildren());
	}

	@Test
	public void abortEndsTheRunningTask() throws Exception
	{
		s = TsmcTestSupport.start();
		TsmcCommObject c = new TsmcCommObject(s.address);
		c.setCommand("EXT");
		c.setArgs(new Vector(Arrays.asList("Adr=0:3:0", "Client=1")));
		c.start();
		// ABT names the task by TaskID, so the loop waits until a task id has been assigned.
		while (c.getTaskId() < 0 && !c.isDone())
			Thread.sleep(10);
		assertFalse(s.run("ABT", "TaskID=" + c.getTaskId()).hasError());
		c.join(10000);
		assertTrue(c.hasError());
		assertTrue(c.getStatusText().contains("ABORT"));
		// An abort for an unknown task id, here 99, ends with an error.
		assertTrue(s.run("ABT", "TaskID=99").hasError());
	}
}
