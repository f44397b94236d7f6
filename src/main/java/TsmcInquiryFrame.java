// SKELETON: to be written (issue 6)
public class TsmcInquiryFrame extends TsmcTwoPanelBaseFrame
{
	public TsmcInquiryFrame(TsmcToolFrame parent, TsmcDevice dev)
	{
		super(parent, dev, "");
	}
}
