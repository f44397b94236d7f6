/*
 * Fetches the firmware list when the Updates tab (index 1) is selected, by starting a
 * TabRefreshWorker. Once a refresh has started and set m_bAlreadyRefreshed, later tab changes do
 * nothing.
 */
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class TabChangeListener
    implements ChangeListener
{
    final TsmcInfoFrame frame;

    TabChangeListener(TsmcInfoFrame tsmcinfoframe)
    {
        frame = tsmcinfoframe;
    }

    public void stateChanged(ChangeEvent changeevent)
    {
        if (frame.m_bAlreadyRefreshed)
            return;
        
        if (((JTabbedPane)changeevent.getSource()).getSelectedIndex() == 1){
            System.out.println("Refreshing firmware list.");
            frame.m_bAlreadyRefreshed = true;
            (new TabRefreshWorker(this)).start();
        }
    }
}
