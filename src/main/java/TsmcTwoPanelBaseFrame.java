// SKELETON: to be written (issue 6)
public class TsmcTwoPanelBaseFrame extends TsmcCommFrame
{
	public TsmcTwoPanelBaseFrame(TsmcToolFrame parent, TsmcDevice dev, String title)
	{
		super(parent, dev);
	}

	public void setCmdType(String cmd) { }

	protected void HandleListSelection(String text) { }

	protected void sendServerRequest(String fcn) { }
}
