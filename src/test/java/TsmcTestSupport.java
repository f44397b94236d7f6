// Test support: a fresh stand-in server on a free port, logged in as the primary client.
import java.net.URL;
import java.util.Vector;

import javax.swing.SwingUtilities;

class TsmcTestSupport
{
	TsmcStubServer server;
	String address;
	int clientId;

	static TsmcTestSupport start() throws Exception
	{
		TsmcTestSupport s = new TsmcTestSupport();
		s.server = new TsmcStubServer(0);
		s.address = "localhost:" + s.server.getPort();
		s.clientId = new TsmcLogin(new URL("http://" + s.address + "/Login")).getClientId();
		return s;
	}

	// runs a command to its end, polling fast, as this client
	TsmcCommObject run(String cmd, String... args) throws Exception
	{
		TsmcCommObject c = new TsmcCommObject(address);
		c.setCommand(cmd);
		for (String a : args)
			c.addArg(a);
		c.addArg("Client=" + clientId);
		c.setPollRate(20);
		c.start();
		c.join(20000);
		return c;
	}

	Vector devices() throws Exception
	{
		return run("UPD").getDevices();
	}

	TsmcDevice device(int scBus, int scID) throws Exception
	{
		Vector all = new Vector();
		for (Object o : devices())
		{
			all.add(o);
			all.addAll(((TsmcDevice)o).getChildren());
		}
		for (Object o : all)
			if (((TsmcDevice)o).getScBus() == scBus && ((TsmcDevice)o).getScID() == scID)
				return (TsmcDevice)o;
		return null;
	}

	void stop()
	{
		server.stop();
	}

	static void flushEdt() throws Exception
	{
		SwingUtilities.invokeAndWait(() -> {});
	}
}
