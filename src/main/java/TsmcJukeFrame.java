// SKELETON: to be written (issue 5)
public class TsmcJukeFrame extends TsmcToolFrame
{
	public TsmcJukeFrame(TsmcDevice dev, String server, int clientId)
	{
		super(dev.toString());
		m_device = dev;
		this.server = server;
		setClientId(clientId);
	}

	public void undoMove() { }
}
