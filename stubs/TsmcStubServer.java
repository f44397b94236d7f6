// SKELETON: to be written (issue 3)
public class TsmcStubServer
{
	public TsmcStubServer(int port) throws Exception { }
	public int getPort() { return 0; }
	public void stop() { }
	public static void main(String[] args) throws Exception { }
}
