// SKELETON: to be written (issue 3)
import java.util.Vector;

class TsmcTestSupport
{
	TsmcStubServer server;
	String address;
	int clientId;

	static TsmcTestSupport start() throws Exception { return new TsmcTestSupport(); }
	Vector devices() { return new Vector(); }
	TsmcDevice device(int scBus, int scID) { return null; }
	void stop() { }
	static void flushEdt() throws Exception { }
}
