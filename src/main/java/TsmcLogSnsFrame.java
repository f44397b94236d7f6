/**
 * The Log Sense pages of a device.
 */
public class TsmcLogSnsFrame extends TsmcTwoPanelBaseFrame {
	public TsmcLogSnsFrame(TsmcToolFrame parent, TsmcDevice dev) {
		super(parent,dev,"Log Sense");
		setCmdType("LGS");
	}
}
