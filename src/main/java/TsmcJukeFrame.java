// SKELETON: to be written (issue 5)
public class TsmcJukeFrame extends TsmcToolFrame
{
	public TsmcJukeFrame(TsmcDevice dev, String server, int clientId)
	{
		super(dev.toString());
	}

	public void undoMove() { }
}
