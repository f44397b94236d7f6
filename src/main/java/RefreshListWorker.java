/**
 * Backs the Refresh List button. construct sets the refreshed flag, so a tab change starts no
 * second fetch meanwhile, disables all four buttons, clears the selection and runs
 * refreshFirmList. finished sets the flag and re-enables the select and refresh buttons, leaving
 * Retrieve off until a file is selected.
 */
class RefreshListWorker extends SwingWorker
{
    private final TsmcInfoFrame frame;

    RefreshListWorker(TsmcInfoFrame tsmcinfoframe)
    {
        frame = tsmcinfoframe;
    }

    public Object construct()
    {
        frame.m_bAlreadyRefreshed = true;
        frame.btnSelNone.setEnabled(false);
        frame.btnSelAll.setEnabled(false);
        frame.btnRefreshList.setEnabled(false);
        frame.btnRetrieve.setEnabled(false);
        frame.fmList.clearSelection();
        return frame.refreshFirmList();
    }

    public void finished()
    {
        frame.m_bAlreadyRefreshed = true;
        frame.btnSelNone.setEnabled(true);
        frame.btnSelAll.setEnabled(true);
        frame.btnRefreshList.setEnabled(true);
        frame.btnRetrieve.setEnabled(false);
    }
}
