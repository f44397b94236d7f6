/*
 * Tool frame of a tape drive: its fields, its tests and commands, firmware and logs.
 */
public class TsmcTapeFrame extends TsmcToolFrame
{
	public TsmcTapeFrame(TsmcDevice dev, String server, int clientId)
	{
		super(dev.toString());
		m_device = dev;
		this.server = server;
		setClientId(clientId);
		buildTabs(new String[] { STANDARD_LBL, CUSTOM_LBL, WELLNESS_LBL, ERASE_LBL },
				new String[] { READY_LBL, RESET_LBL, EJECT_LBL, REWIND_LBL, INQUIRY_LBL, LOGSNS_LBL, MODESNS_LBL, REQSNS_LBL });
		updateDisplay();
	}

	public void activateButtons(boolean active)
	{
		enableButtons(active);
	}

	protected void updateDisplay()
	{
		showFields();
	}
}
