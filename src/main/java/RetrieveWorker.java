/**
 * Runs downloadSelections for the listener's frame. All four buttons are disabled first, so no
 * second retrieve or refresh starts during the download. finished re-enables all four, Retrieve
 * included.
 */
class RetrieveWorker extends SwingWorker
{
    private final RetrieveListener listener;

    RetrieveWorker(RetrieveListener retrievelistener)
    {
        listener = retrievelistener;
    }

    public Object construct()
    {
        listener.frame.btnSelNone.setEnabled(false);
        listener.frame.btnSelAll.setEnabled(false);
        listener.frame.btnRetrieve.setEnabled(false);
        listener.frame.btnRefreshList.setEnabled(false);
        return listener.frame.downloadSelections();
    }

    public void finished()
    {
        listener.frame.btnSelNone.setEnabled(true);
        listener.frame.btnSelAll.setEnabled(true);
        listener.frame.btnRetrieve.setEnabled(true);
        listener.frame.btnRefreshList.setEnabled(true);
    }
}
