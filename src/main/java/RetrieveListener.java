/*
 * Starts a new RetrieveWorker on each Retrieve Selections click; the worker reaches the frame
 * through this listener's frame field.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RetrieveListener
    implements ActionListener
{
    final TsmcInfoFrame frame;

    RetrieveListener(TsmcInfoFrame tsmcinfoframe)
    {
        frame = tsmcinfoframe;
    }

    public void actionPerformed(ActionEvent actionevent)
    {
        (new RetrieveWorker(this)).start();
    }
}
