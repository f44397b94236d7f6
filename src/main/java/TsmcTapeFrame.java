// SKELETON: to be written (issue 5)
public class TsmcTapeFrame extends TsmcToolFrame
{
	public TsmcTapeFrame(TsmcDevice dev, String server, int clientId)
	{
		super(dev.toString());
		m_device = dev;
		this.server = server;
		setClientId(clientId);
	}
}
