/**
 * Runs refreshFirmList for the listener's frame, then marks the frame refreshed so tab changes
 * stop fetching.
 */
class TabRefreshWorker extends SwingWorker
{
    private final TabChangeListener listener;

    TabRefreshWorker(TabChangeListener tabchangelistener)
    {
        listener = tabchangelistener;
    }

    public Object construct()
    {
        return listener.frame.refreshFirmList();
    }

    public void finished()
    {
        listener.frame.m_bAlreadyRefreshed = true;
    }
}
