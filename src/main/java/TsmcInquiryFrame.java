/**
 * The Inquiry pages of a device.
 */
public class TsmcInquiryFrame extends TsmcTwoPanelBaseFrame {
	public TsmcInquiryFrame(TsmcToolFrame parent, TsmcDevice dev) {
		super(parent,dev,"Inquiry");
		setCmdType("INQ");
	}
}
