import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Every button press runs doWork on a new SwingWorker so the event thread stays free; the buttons
 * are disabled while it runs and enabled again when it ends. Abort leaves the buttons active so it
 * can be pressed while another command runs.
 */
class ButtonActionListener implements ActionListener
{
    final TsmcToolFrame toolFrame;

    ButtonActionListener(TsmcToolFrame me)
    {
       toolFrame = me;
    }

    @Override
    public void actionPerformed(ActionEvent e)
   {
      final String buttonString = e.getActionCommand();
      // ABORT button stays enabled.
      // Deactivate buttons for every other command.
      if(!(buttonString.equalsIgnoreCase(TsmcToolFrame.ABORT_LBL)))
       {
        toolFrame.activateButtons(false);
      } // end if not ABORT

      if(toolFrame.worker != null) { toolFrame.worker = null; };  // drop the previous worker
      toolFrame.worker = new SwingWorker()
      {
        public Object construct()
        {
          return toolFrame.doWork(buttonString, null);
        }
        public void finished()
        {
          if(!(buttonString.equalsIgnoreCase(TsmcToolFrame.ABORT_LBL))) { toolFrame.activateButtons(true); }
        }
      };

      toolFrame.worker.start();
   } // end actionPerformed
} // end clause that sits on each button.
