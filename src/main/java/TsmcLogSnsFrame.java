// SKELETON: to be written (issue 6)
public class TsmcLogSnsFrame extends TsmcTwoPanelBaseFrame
{
	public TsmcLogSnsFrame(TsmcToolFrame parent, TsmcDevice dev)
	{
		super(parent, dev, "");
	}
}
