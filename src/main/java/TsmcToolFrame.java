import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.LayoutManager;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.plaf.basic.BasicInternalFrameUI;
import javax.swing.table.DefaultTableModel;

/**
 * Internal frame for one device. Buttons run device commands on worker threads through doWork, and
 * logs and progress are shown in tables and a progress bar.
 */
public class TsmcToolFrame extends JInternalFrame
{
   // The following defines specify the types of logs that can be displayed in the tool frame.
  final static int MSGLOGTYPE = 0;            // Message Log
  final static int ERRLOGTYPE = 1;            // Error Log
  final static int SCSILOGTYPE = 2;           // SCSI Log
   // Bin types used by drag-drop and positioning operations.
  static final int MEDIA_BIN = 0;             // media slot
  static final int IMPORT_BIN = 1;            // import slot
  static final int DRIVES_BIN = 2;            // drive bin
  static final int TRANSPORT_BIN = 3;         // gripper
  static final int NUM_JUKE_BINS = 4;         // number of bin types
   // These labels are here so that a button's label and the description can be keyed from the same string:
   // Test buttons
  static final String STANDARD_LBL = "Standard";
  static final String CUSTOM_LBL = "Custom";
  static final String EXTENDED_LBL = "Extended";
  static final String WELLNESS_LBL = "Wellness";
   // Simple trigger buttons
  static final String READY_LBL = "Ready";
  static final String RESET_LBL = "Reset";
  static final String EJECT_LBL = "Eject";
  static final String REWIND_LBL = "Rewind";
   // Views
  static final String INQUIRY_LBL = "Inquiry";
  static final String LOGSNS_LBL = "Log Sense";
  static final String MODESNS_LBL = "Mode Sense";
  static final String REQSNS_LBL = "Request Sense";
   // Erase button
  static final String ERASE_LBL = "Erase";
   // Download button
  static final String DOWNINIT_LBL = "Use Selected";
  static final String FORMAT_LBL = "Format";
   // Juke operation buttons
  static final String HOME_LBL = "Home";
  static final String SETHOME_LBL = "Set Home";
  static final String MOVE_LBL = "Maintenance";
  static final String POS_LBL = "Set Position";
  static final String CLEAN_LBL = "Clean Drive";
  static final String ABORT_LBL = "Abort";
   // Drag Drop button label
  static final String DND_MOVE = "DND";
   // Juke config buttons
  static final String INIT_LBL = "Initialize";
  static final String INVENT_LBL = "Inventory";
  static final String SEARCH_LBL = "GO";
  static final String REFRESH_LBL = "Refresh";
  static final String MANREF_LBL = "Manually Refreshed";
  //  Colors
  Color clrGreenBg = new Color(186, 209, 195);
  Color clrBlueBg = new Color(176, 199, 218);
  Color clrRedBg = new Color(221, 182, 189);

  // thread used for activating buttons.
  // NEVER do a Thread.sleep() in actionPerformed() or it'll stall the GUI.
  // So hand the work to a worker thread instead.
  SwingWorker worker;

  //---------------------------------------------------------------------------
  // The common device object which this frame uses for displaying and working with a device.
  //---------------------------------------------------------------------------
  TsmcDevice m_device;                           // state, config and attribute info for the device
  //---------------------------------------------------------------------------
  // The communicator object associated with a comm frame
  //---------------------------------------------------------------------------
  TsmcCommObject m_comm;
  TsmcServerResponse m_rspFirmList = null;
   //--------------------------------------------------------------------------
   // Split pane
   //--------------------------------------------------------------------------
   protected JSplitPane splitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT,
                                                   true);

   //--------------------------------------------------------------------------
   // Panel -- holds button row.
   //--------------------------------------------------------------------------
   protected JPanel toolPane = new JPanel();

   //--------------------------------------------------------------------------
   // Panel -- used for the logs
   //--------------------------------------------------------------------------
   protected JPanel logPane = new JPanel();

   //--------------------------------------------------------------------------
   // Progress items
   //--------------------------------------------------------------------------
   protected JLabel progressLabel = new JLabel("Waiting for test selection...");
   protected JButton abortButton = new JButton("Abort");
   protected JProgressBar progressBar = new JProgressBar();
   protected JPanel progressPanel = new JPanel();

   //--------------------------------------------------------------------------
   // String for host where server resides
   //--------------------------------------------------------------------------
   String server;

   //--------------------------------------------------------------------------
   // Poll rate for the comm objects
   //--------------------------------------------------------------------------
   long pollRate = 1000;

   //--------------------------------------------------------------------------
   // Test selection dialog and test info frames need to be referenced here
   //--------------------------------------------------------------------------
   JDialog modalChild = null;
   TsmcCommFrame childDlg = null;

   //---------------------------------------------------------------------------
   // Variables relating to drag-drop operations.
   //---------------------------------------------------------------------------
   protected int dragBin;               // the bin being dragged from
   protected int dragIdx;               // index of bin being dragged from
   protected int dropBin;               // the bin we're dropping to
   protected int dropIdx;               // index of bin we're dropping to
   protected boolean m_bMoveFailed;         // did the drag-drop op succeed?
   protected int currentJukeBin;        // type of bin gripper is pointed at
   protected int currentJukeIdx;        // index of bin gripper is pointed at

   //---------------------------------------------------------------------------
   // Erase and custom test parameters collected by the modal dialogs.
   //---------------------------------------------------------------------------
   protected int m_nBlockSize = 0;
   protected int m_nPartitionSize = 0;
   protected int m_nQuickErase = 0;
   protected String m_sCustomTests;
   TsmcToolFrame m_selfref = null;
   boolean dndOpInProgress = false;
   private int m_nClientId;

   //---------------------------------------------------------------------------
   // Firmware listing and selection.
   //---------------------------------------------------------------------------
   JList fmList = new JList<>();
   private Vector dbList;
   private Vector indexList;
   private Vector dirList;
   protected String m_sFirm = null;
   private boolean m_bAutoList;

   // button descriptions keyed by button label
   Hashtable m_cmdTable = new Hashtable<>();
   private boolean m_bRunning = false;
   int m_nTaskIdToAbort = -1;
   protected ImageIcon m_bgImage = null;
   protected Vector m_vRefreshBtns = new Vector<>();

   public TsmcToolFrame(String title)
   {
     // Not resizable, not closable, maximizable and not iconifiable.
     super(title, false, false, true, false);
     // The custom UI swaps the title bar for an image panel.
     setUI(new MyInternalFrameUI(this, this));
     dragBin = MEDIA_BIN;
     dragIdx = 0;
     dropBin = MEDIA_BIN;
     dropIdx = 0;
     m_bMoveFailed = false;
     // -1 means no transport position has been picked; Set Position refuses negative values.
     currentJukeBin = -1;
     currentJukeIdx = -1;

     // These must be non-null before updateLogs compares new rows against them.
     m_vOldMessage = new Vector();
     m_vOldError = new Vector();
     m_vOldScsi = new Vector();
     m_selfref = this;
     m_bAutoList = false;
     // Keys match the label constants, so a button's description is looked up by its label.
     // "Default" is the text shown when no button is under the mouse.
     m_cmdTable.put("Default", "Move the mouse over a button to learn about its function.");
     m_cmdTable.put("Standard", "Standard Test (No Trouble Found). Runs a series of diagnostic tests.");
     m_cmdTable.put("Wellness", "Wellness Test. Runs diagnostic checks on device chipset.");
     m_cmdTable.put("Extended", "Extended Test (No Trouble Found). Runs an extended series of diagnostic tests.");
     m_cmdTable.put("Custom", "Custom Test (No Trouble Found). Runs a series of selected diagnostic tests.");
     m_cmdTable.put("Ready", "Test Unit Ready. Determines if the device is ready to receive commands.");
     m_cmdTable.put("Reset", "Reset. Resets the device to its default state.");
     m_cmdTable.put("Set Home", "Set Home. Tells the server to save the current position of all media as Home.");
     m_cmdTable.put("Home", "Home. Returns media to position defined by Set Home.");
     m_cmdTable.put("Rewind", "Rewind. Tells the device to rewind media.");
     m_cmdTable.put("Inquiry", "Inquiry. Shows the inquiry pages maintained by the device.");
     m_cmdTable.put("Log Sense", "Log Sense. Shows the log pages maintained by the device.");
     m_cmdTable.put("Mode Sense", "Mode Sense. Shows the mode pages maintained by the device.");
     m_cmdTable.put("Request Sense", "Request Sense. Shows the status as reported by the device itself.");
     m_cmdTable.put("Maintenance", "Maintenance. Displays utility for moving media and initializing device.");
     m_cmdTable.put("Set Position", "Set Position. Positions changer transport to media or drive.");
     m_cmdTable.put("Clean Drive", "Clean. Displays utility for moving cleaning media into drive.");
     m_cmdTable.put("Initialize", "Initialize. Initializes library and updates configuration data.");
     m_cmdTable.put("Inventory", "Inventory. Updates the configuration data for this library.");
     m_cmdTable.put("GO", "Media search. Searches media for specified label and highlights first match.");
     m_cmdTable.put("Refresh", "Refresh. Requests updated information about this device.");
     m_cmdTable.put("Erase", "Erase. Clears data from media in the device.");
     m_cmdTable.put("Eject", "Eject. Removes media from device.");
     m_bgImage = new ImageIcon(getClass().getResource("/img/webbum.gif"));
   } // end constructor

   public void activateButtons(boolean active)
   {
     System.out.println("TsmcToolFrame.activateButtons not implemented!");
   }
   //--------------------------------------------------------------------------
   // for derivation -- no error if not overridden.
   //--------------------------------------------------------------------------
   protected void updateDisplay(){
     System.out.println("Nothing done here.");
   }

   //--------------------------------------------------------------------------
   // Layout shared by the tape and library frames (TsmcTapeFrame, TsmcJukeFrame).
   //--------------------------------------------------------------------------
   static final String[] FIELD_NAMES = { "Device", "Revision", "Serial Number", "Address",
     "World Wide Address", "Media Type", "Media Vendor", "Media Capacity" };
   protected Vector m_vCmdButtons = new Vector<>();     // the command buttons, Abort aside
   protected JLabel[] m_lblFields = new JLabel[FIELD_NAMES.length];  // values of FIELD_NAMES
   protected JLabel m_lblDesc = new JLabel();          // description of the button under the mouse

   // Shows the description of the button under the mouse, and "Default" when it leaves.
   MouseAdapter m_descListener = new MouseAdapter()
   {
     public void mouseEntered(MouseEvent e)
     {
       m_lblDesc.setText((String)m_cmdTable.get(((JButton)e.getSource()).getText()));
     }
     public void mouseExited(MouseEvent e)
     {
       m_lblDesc.setText((String)m_cmdTable.get("Default"));
     }
   };

   /**
    * Lays out tabs 0 (the device's fields and Refresh), 1 (the tests and commands given), 2
    * (firmware) and 3 (logs), the button description and the progress row. The library frame adds
    * tab 4 afterwards.
    */
   protected void buildTabs(String[] tests, String[] cmds)
   {
     JPanel fields = group(null, new GridLayout(0, 2, 10, 4));
     for (int idx = 0; idx < FIELD_NAMES.length; idx++)
     {
       fields.add(new JLabel(FIELD_NAMES[idx]));
       fields.add(m_lblFields[idx] = new JLabel());
     }
     JPanel refresh = buttonGroup(null, new String[] { REFRESH_LBL });
     m_vRefreshBtns.add(refresh.getComponent(0));
     tabPane = new JTabbedPane();
     tabPane.addTab("Device", page(fields, null, refresh));

     toolPane.setLayout(new BoxLayout(toolPane, BoxLayout.Y_AXIS));
     toolPane.setOpaque(false);
     toolPane.add(buttonGroup("Tests", tests));
     toolPane.add(buttonGroup("Commands", cmds));
     tabPane.addTab("Tests", page(toolPane, null, null));

     fmList.setListData(new String[] { "Please select Manual or Auto to list the firmware files." });
     tabPane.addTab("Firmware", page(buttonGroup("Firmware Files", new String[] { "Manual", "Auto" }),
       new JScrollPane(fmList), buttonGroup(null, new String[] { DOWNINIT_LBL })));

     msgmodel.setColumnCount(msgCols);
     errmodel.setColumnCount(errCols);
     scsimodel.setColumnCount(scsiCols);
     logTab.addTab("Messages", fill(messagePane, new JScrollPane(messageLog)));
     logTab.addTab("Errors", fill(errorPane, new JScrollPane(errorLog)));
     logTab.addTab("SCSI", fill(scsiPane, new JScrollPane(scsiLog)));
     tabPane.addTab("Logs", fill(logPane, logTab));

     progressPanel.setLayout(new BorderLayout(5, 0));
     progressPanel.add(progressLabel, BorderLayout.NORTH);
     progressPanel.add(progressBar, BorderLayout.CENTER);
     progressPanel.add(abortButton, BorderLayout.EAST);
     abortButton.setBackground(clrRedBg);
     abortButton.addActionListener(buttonListener);
     abortButton.setEnabled(false);
     m_lblDesc.setText((String)m_cmdTable.get("Default"));
     JPanel south = new JPanel(new BorderLayout());
     south.add(m_lblDesc, BorderLayout.NORTH);
     south.add(progressPanel, BorderLayout.SOUTH);
     getContentPane().add(tabPane, BorderLayout.CENTER);
     getContentPane().add(south, BorderLayout.SOUTH);
   }

   // A tab page on the background image: north and south keep their height, center takes the rest.
   protected PanelWithBg page(JComponent north, JComponent center, JComponent south)
   {
     PanelWithBg pane = new PanelWithBg();
     pane.setBackgroundImage(m_bgImage);
     pane.setLayout(new BorderLayout());
     pane.add(north, BorderLayout.NORTH);
     if (center != null) { pane.add(center, BorderLayout.CENTER); }
     if (south != null) { pane.add(south, BorderLayout.SOUTH); }
     return pane;
   }

   private JPanel fill(JPanel pane, JComponent view)
   {
     pane.setLayout(new BorderLayout());
     pane.add(view);
     return pane;
   }

   // A see-through panel, titled when a title is given.
   protected JPanel group(String title, LayoutManager layout)
   {
     JPanel pane = new JPanel(layout);
     pane.setOpaque(false);
     if (title != null) { pane.setBorder(BorderFactory.createTitledBorder(title)); }
     return pane;
   }

   // A group of command buttons, four to a row.
   protected JPanel buttonGroup(String title, String[] labels)
   {
     JPanel pane = group(title, new GridLayout(0, 4, 5, 5));
     for (int idx = 0; idx < labels.length; idx++)
     {
       JButton button = new JButton(labels[idx]);
       button.setBackground(clrBlueBg);
       // Erase and Custom open a parameter dialog first, Maintenance only shows tab 4.
       button.addActionListener((labels[idx].equals(ERASE_LBL) || labels[idx].equals(CUSTOM_LBL)
         || labels[idx].equals(MOVE_LBL)) ? dialogButtonListener : buttonListener);
       if (m_cmdTable.containsKey(labels[idx])) { button.addMouseListener(m_descListener); }
       m_vCmdButtons.add(button);
       pane.add(button);
     }
     return pane;
   }

   protected void enableButtons(boolean active)
   {
     for (int idx = 0; idx < m_vCmdButtons.size(); idx++) { ((JButton)m_vCmdButtons.get(idx)).setEnabled(active); }
   }

   protected void showFields()
   {
     String[] values = { m_device.toString(), m_device.getRevision(), m_device.getSerialNum(),
       m_device.getAddress(), m_device.getMac(),
       m_device.getMediaType(), m_device.getMediaVendor(), m_device.getMediaCap() };
     for (int idx = 0; idx < values.length; idx++) { m_lblFields[idx].setText(values[idx]); }
   }

   /**
    * Runs a device command and blocks until it finishes. It polls the comm object about once a
    * second, so it must run on a worker thread; every GUI change goes through invokeLater or Swing
    * calls. A non-null commFrameThatWantsMoreData means a child frame is sending a follow-up
    * command on the comm object it already holds, and no new one is built. Returns "All Done."
    * after a full run, or a short status string on an early exit.
    */
   public Object doWork(String action, TsmcCommFrame commFrameThatWantsMoreData)
   {
     String statusText = "";
     String previousStatusText = "OldStatusText";
     int statusInt = 0;
     // These seeds make the first poll count as a change, unless the comm object reports exactly
     // 900 and this text. That way the initial status always reaches the display.
     int old_statusInt = 900;
     String returnCode = "All Done.";
     Object cleanupHook = null;      // for cleanup after testing complete
     boolean displayingChildFrame = false;
     boolean rescanRequired = false;

     boolean showReqSns = false;
     boolean showInq = false;
     boolean showLogSns = false;
     boolean showModeSns = false;
     boolean get_firmlist = false;
     boolean showDownloadDlg = false;

     Vector msgLog = new Vector();
     Vector errLog = new Vector();
     Vector scsiLog = new Vector();
     Vector lastmsgEntry = new Vector();
     Vector lasterrEntry = new Vector();
     Vector lastscsiEntry = new Vector();
     Vector lastscsierrEntry = new Vector();

    if (action.equals(STANDARD_LBL) || action.equals(CUSTOM_LBL) || action.equals(EXTENDED_LBL) || action.equals(ERASE_LBL)
        || action.equals(WELLNESS_LBL)){
      int answer = 0;
      if (this instanceof TsmcTapeFrame){
        answer = JOptionPane.showConfirmDialog(null, "Warning: All current data on tape will be destroyed. Continue?", "Destructive Test Warning", JOptionPane.YES_NO_OPTION);
      } else if (this instanceof TsmcJukeFrame){
        answer = JOptionPane.showConfirmDialog(null, "Warning: All tapes are subject to testing. Current Tape/Slot correspondence will be lost. Continue?", "Destructive Test Warning", JOptionPane.YES_NO_OPTION);
      }
      // Only the tape and juke frames ask for confirmation; other frames keep answer 0
      // (YES_OPTION). Closing the dialog (CLOSED_OPTION) cancels the test as No does.
      if (answer != JOptionPane.YES_OPTION){
        this.tabPane.setSelectedIndex(1);
        // This return comes before the cursor, glass pane and running flag are touched, so nothing
        // needs restoring.
        return "Understood: don't want destructive test.";
      }
    }

    // show the hourglass cursor
    getFrame().getGlassPane().setVisible(true);
    getFrame().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

    // mark the device as running
    ((TsmcClient.CustomDesktopPane)getDesktopPane()).setStatusFlag(m_device, 3);
    m_bRunning = true;

    TsmcCommObject workerComm;
    //---------------------------------------------------------------------------
    // A modal dialog will pass out commands, but not want to construct (again)
    // a comm object that is already fully set up and ready to go
    //---------------------------------------------------------------------------
    if(commFrameThatWantsMoreData == null)
    {
      //---------------------------------------------------------------------------
      // Flip the Abort button from disabled to enabled when it's needed.
      // Remember the task ID associated with the abort operation.
      //---------------------------------------------------------------------------
      if(action.equals(ABORT_LBL) && (m_nTaskIdToAbort == -1) && (m_comm != null) )
      {
        m_nTaskIdToAbort = m_comm.getTaskId();
        abortButton.setEnabled(false);
      }
      else
      {
        abortButton.setEnabled(true);
      }

      //---------------------------------------------------------------------------
      // Prepare command args.
      //---------------------------------------------------------------------------
      if (cleanupHook != null)
      {
      cleanupHook = null;
      }
      //--------------------------------------------------------------------------
      // Build a comm object
      //--------------------------------------------------------------------------
      workerComm = new TsmcCommObject(server);
      workerComm.setParentFrame(this);

      Vector dataToPass = new Vector();
      if(action.equalsIgnoreCase(READY_LBL))
      {
        System.out.println("testing unit ready");
        dataToPass.add(m_device.getAdrArg());
        workerComm.setCommand("TUR");
      }
      else if(action.equalsIgnoreCase(INVENT_LBL))
      {
         System.out.println("inventory");
         workerComm.setCommand("INV");
         dataToPass.add(m_device.getAdrArg());
      }
      else if(action.equalsIgnoreCase(INIT_LBL))
      {
        System.out.println("initialize");
       workerComm.setCommand("INI");
       dataToPass.add(m_device.getAdrArg());
      }
      else if(action.equalsIgnoreCase(RESET_LBL))
      {
         System.out.println("reset");
         workerComm.setCommand("RST");
         dataToPass.add(m_device.getAdrArg());
      }
      else if(action.equalsIgnoreCase(EJECT_LBL))
      {
       System.out.println("eject");
       workerComm.setCommand("EJE");
       dataToPass.add(m_device.getAdrArg());
      }
      else if(action.equalsIgnoreCase(REWIND_LBL))
      {
       System.out.println("rewind");
       workerComm.setCommand("REW");
       dataToPass.add(m_device.getAdrArg());
      }

      else if(action.equalsIgnoreCase(REFRESH_LBL)
       || action.equals(MANREF_LBL))
      {
        System.out.println("refresh");
        workerComm.setCommand("UPD");
        dataToPass.add(m_device.getAdrArg());
      }
      else if(action.equalsIgnoreCase(STANDARD_LBL))
      {
        // Type 4 is tape and 6 is library; any other type leaves the command unset.
        switch(m_device.getDevType())
        {
          case 4: // tape
            System.out.println("tape standard");
            workerComm.setCommand("STD");
            break;
          case 6: // library
            System.out.println("library standard");
            workerComm.setCommand("LIB");
            break;
        }
          dataToPass.add( m_device.getAdrArg() );
      }
      else if(action.equalsIgnoreCase(WELLNESS_LBL))
      {
        switch(m_device.getDevType())
        {
        case 4: // tape
         System.out.println("tape wellness");
         workerComm.setCommand("TWT");
         break;
        } // end drive type switch
        dataToPass.add( m_device.getAdrArg() );
      }
      else if(action.equalsIgnoreCase(CUSTOM_LBL))
      {
        System.out.println("custom");
        workerComm.setCommand("CST");
        dataToPass.add(m_device.getAdrArg());
        dataToPass.add("Tests=" + m_sCustomTests);
      }
      else if(action.equalsIgnoreCase(EXTENDED_LBL))
      {
        System.out.println("library extended");
        dataToPass.add( m_device.getAdrArg() );
        workerComm.setCommand("EXT");
      }
      else if(action.equalsIgnoreCase(HOME_LBL))
      {
        System.out.println("home");
        dataToPass.add(m_device.getAdrArg());
        workerComm.setCommand("HOM");
      }
      else if(action.equalsIgnoreCase(SETHOME_LBL))
      {
        System.out.println("set home");
        dataToPass.add(m_device.getAdrArg());
        workerComm.setCommand("SHL");
      }
      else if(action.equalsIgnoreCase(MOVE_LBL))
      {
        System.out.println("move");
        workerComm.setCommand("MOV");
      }
      else if(action.equalsIgnoreCase(POS_LBL))
      {
        System.out.println("position");

     // validate bin params
        if (currentJukeBin < 0 || currentJukeIdx < 0)
        {
          System.out.println("Bad POS parm: JukeBin " + currentJukeBin + " BinIdx " + currentJukeIdx);
          getFrame().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
          getFrame().getGlassPane().setVisible(false);
          //--------------------------------------------------------------------
          // Return gracefully
          //--------------------------------------------------------------------
          ((TsmcClient.CustomDesktopPane)getDesktopPane()).setStatusFlag(m_device, 1);
          m_bRunning = false;
          return "failure";
        }
        dataToPass.add(m_device.getAdrArg());
        // For example, drive bin 5 is sent as DstType=2 and DstIndx=5.
        dataToPass.add("DstType=" + currentJukeBin);
        dataToPass.add("DstIndx=" + currentJukeIdx);
        workerComm.setCommand("POS");
      }
      else if(action.equalsIgnoreCase(ABORT_LBL))
      {
        dataToPass.add("TaskID=" + m_nTaskIdToAbort);
        m_nTaskIdToAbort = -1; // the next Abort takes the task id of the command running then
        workerComm.setCommand("ABT");
      }
      //-------------------------------------------------------------------------
      // The next commands trigger a comm frame that needs data.
      //-------------------------------------------------------------------------
      else if(action.equalsIgnoreCase(REQSNS_LBL))
      {
        System.out.println("req sense");
        workerComm.setCommand("RQS");
        dataToPass.add(m_device.getAdrArg());
       // Set the preprocessor instruction and flag which tells doWork
       // to launch a sense panel when operation finishes.
        dataToPass.add("Hex=0");
        if(commFrameThatWantsMoreData == null)
          {
          showReqSns = true;
        } // end new window or old
    } // end show request sense
    else if(action.equalsIgnoreCase(LOGSNS_LBL))
    {
       System.out.println("log sense");
       workerComm.setCommand("LGS");
       dataToPass.add(m_device.getAdrArg());
       // Set the preprocessor instruction and flag which tells doWork
       // to launch a sense panel when operation finishes.
       dataToPass.add("Job=0"); // preprocessor
       dataToPass.add("Page=Index");          // instruction to server
       dataToPass.add("Hex=0");
       if(commFrameThatWantsMoreData == null) { showLogSns = true; } // end new window or old
    } // end show log sense
    else if(action.equalsIgnoreCase(INQUIRY_LBL))
     {
       System.out.println("inquiry");
       workerComm.setCommand("INQ");
       dataToPass.add(m_device.getAdrArg());
       // Set the preprocessor instruction and flag which tells doWork
       // to launch a sense panel when operation finishes.
       dataToPass.add("Job=0"); // preprocessor
       dataToPass.add("Page=Index");          // instruction to server
       dataToPass.add("Hex=0");
       if(commFrameThatWantsMoreData == null) { showInq = true; } // end new window or old
    } // end show inquiry sense
    else if(action.equalsIgnoreCase(MODESNS_LBL))
    {
       System.out.println("inquiry");
       workerComm.setCommand("MDS");
       dataToPass.add(m_device.getAdrArg());
       // Set the preprocessor instruction and flag which tells doWork
       // to launch a sense panel when operation finishes.
       dataToPass.add("Job=0"); // preprocessor
       dataToPass.add("Page=Index");          // instruction to server
       dataToPass.add("Hex=0");
       if(commFrameThatWantsMoreData == null) { showModeSns = true; } // end new window or old
    } // end show mode sense
    //-------------------------------------------------------------------------
    // Drag-drop move
    //-------------------------------------------------------------------------
    else if(action.equalsIgnoreCase(DND_MOVE))
     {
      System.out.println("dnd move");
      dataToPass.add(m_device.getAdrArg());
      // For example, moving media slot 3 to drive 0 sends SrcType=0 SrcIndx=3 DstType=2 DstIndx=0.
      dataToPass.add( "SrcType=" + dragBin );
      dataToPass.add( "SrcIndx=" + dragIdx );
      dataToPass.add( "DstType=" + dropBin );
      dataToPass.add( "DstIndx=" + dropIdx );
      dataToPass.add( "Flip=0" );
      workerComm.setCommand("MOV");
      // Checked after the wait loop to record whether the move failed.
      dndOpInProgress = true;
    }
    else if ( action.equalsIgnoreCase(ERASE_LBL) )
     {
        System.out.println("Erase");
        dataToPass.add( m_device.getAdrArg() );
        // Values are collected by handleModalDialog from the erase dialog; QuickFormat is 1 or 0.
        dataToPass.add( "Psize=" + m_nPartitionSize );
        dataToPass.add( "Bsize=" + m_nBlockSize );
        dataToPass.add( "QuickFormat=" + m_nQuickErase );
        workerComm.setCommand("ERA");
    } // end erase command
    else if ( action.equals(DOWNINIT_LBL) )
     {
        System.out.println("Download init.");
        String choice = (String)fmList.getSelectedValue();
        m_sFirm = choice;
      // No firm type was selected
        if(m_sFirm == null || m_sFirm.startsWith("Please select") || m_sFirm.equals("No items found."))
              {
         String message = "First press a firmware retrieval method button. Then select a valid file from the resulting list.";
         System.out.println( message );
         JOptionPane.showMessageDialog( new Frame(), message,
              "Command Execution Error",
              JOptionPane.ERROR_MESSAGE);
         if(tabPane != null) { tabPane.setSelectedIndex(2); };
         getFrame().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
         getFrame().getGlassPane().setVisible(false);
         ((TsmcClient.CustomDesktopPane)getDesktopPane()).setStatusFlag(m_device, 1);
         m_bRunning = false;
         return "Error";
      }
        dataToPass.add( m_device.getAdrArg() );
        String arg = "";
        if(m_bAutoList)
        {
      // get selected index, use as index into the stored index list to retrieve the
      // database index of the file, and send it over so the selected file is downloaded.
         arg = "File=" + indexList.get(fmList.getSelectedIndex());
         dataToPass.add(arg);
         }
        workerComm.setCommand("DNI");
      //-----------------------------------------------------------------------
      // Since it asks for data the command loop has to be elsewhere.
      //-----------------------------------------------------------------------
        if ( commFrameThatWantsMoreData == null ) { showDownloadDlg = true; }
      } // end firmware download request
    else if ( (action.equals("Manual")) || action.equals("Auto"))
     {
        System.out.println("Manual firmware listing retrieval");
        dataToPass.add(m_device.getAdrArg());
        workerComm.setCommand("DNI");
        get_firmlist = true;

      } // end manual firmware list retrieval
    else
     { System.out.println("unknown request: " + action); }
    // Every newly built command, even an unknown action, ends with the client id.
    dataToPass.add("Client=" + m_nClientId);
    workerComm.setArgs(dataToPass);

      //--------------------------------------------------------------------------
      // Remember the new comm object as the current one.
      //--------------------------------------------------------------------------
      m_comm = workerComm;

    } // end creating a new comm object
    else
    {
      //--------------------------------------------------------------------------
      // Returning from a window that has requested more data
      //--------------------------------------------------------------------------
       // disable button(s) pending completion of action just done.
      if(action.equals("DNL"))
      {
        activateButtons(false);
        if(tabPane != null)
           {
          // move to Logs tab
          tabPane.setSelectedIndex(3);
          // Disable all but Logs tab
          tabPane.setEnabledAt( 1, false );
          tabPane.setEnabledAt( 2, false );
          if(this instanceof TsmcJukeFrame) { tabPane.setEnabledAt(4, false ); }
            } // end if tab pane not null
       } // end disable button(s) until download finished

      // Use the comm object that the frame has already set up.
      workerComm = commFrameThatWantsMoreData.m_comm;
      // Follow-up commands keep their existing args and get the client id appended.
      workerComm.addArg( "Client=" + m_nClientId );
    }
    workerComm.setPollRate(pollRate);     // set how fast to ask for state info

      //--------------------------------------------------------------------------
      // Assign task to the thread and launch its run method.
      //--------------------------------------------------------------------------
    try
      {
        workerComm.start();
      }
    catch (Exception e)
      {
        System.out.println("comm.start message exception: " + e.getMessage());
        e.printStackTrace();
        //----------------------------------------------------------------------
        // Return gracefully
        //----------------------------------------------------------------------
        getFrame().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        getFrame().getGlassPane().setVisible(false);
        ((TsmcClient.CustomDesktopPane)getDesktopPane()).setStatusFlag(m_device, 1);
        m_bRunning = false;
      }

    //-------------------------------------------------------------------------
    // Monitor our thread while it completes.
    //-------------------------------------------------------------------------
    while ( !workerComm.isDone() )
    {
      statusInt = workerComm.getStatusInt();
      statusText = workerComm.getStatusText();
      // at least one status value has changed
      if (statusInt != old_statusInt || !statusText.equals(previousStatusText))
        {
        updateStatus(statusInt, statusText);
        }
      old_statusInt = statusInt;
      previousStatusText = statusText;

      //----------------------------------------------------------------------
      // This is where the logs get updated, if it wasn't the abort button.
      //----------------------------------------------------------------------
      if (!action.equals(ABORT_LBL))
      {
        if(workerComm.getNewMessages() > 0)
        {
          msgLog = workerComm.getMessageLog();
          updateLogs(MSGLOGTYPE, msgLog, lastmsgEntry);
          if (msgLog.size() > 0)
          {
            lastmsgEntry = (Vector)msgLog.lastElement();
          }
          msgLog = null;
        } // end new messages clause
        if(workerComm.getNewErrors() > 0)
        {
          errLog = workerComm.getErrorLog();
          updateLogs(ERRLOGTYPE, errLog, lasterrEntry);
          if (errLog.size() > 0)
          {
            lasterrEntry = (Vector)errLog.lastElement();
          }
          errLog = null;
        } // end new errors clause
        if(workerComm.getNewScsi() > 0)
        {
          scsiLog = workerComm.getScsiLog();
          updateLogs(SCSILOGTYPE, scsiLog, lastscsiEntry);
          if (scsiLog.size() > 0)
          {
            lastscsiEntry = (Vector)scsiLog.lastElement();
            // On error, the SCSI entries are also copied into the error log, tracked apart from the
            // error log's own last entry.
            if ( workerComm.hasError() )
            {
              updateLogs(ERRLOGTYPE, scsiLog, lastscsierrEntry);
              lastscsierrEntry = (Vector)scsiLog.lastElement();
            }
          }
          scsiLog = null;
        } // end new scsi clause
      } // end if this isn't the abort button
      // This thread is not the event thread, so sleeping here does not stall the GUI.
      Thread.yield(); // let other threads run while the remote process works
      repaint();

      try
      {
      Thread.sleep(1000);
      }
      catch (Exception e) { }
      // A task id of 0 ends the wait even when the comm object has not reported done.
      if(workerComm.getTaskId() == 0) { break; }
      //-----------------------------------------------------------------------
      // Garbage collection
      //-----------------------------------------------------------------------
      System.gc();

      } // end monitor thread update gui while thread is alive

    //-------------------------------------------------------------------------
    // Update the logs one last time while command loop completes.
    //-------------------------------------------------------------------------
    if (!action.equals(ABORT_LBL))
    {
      if(workerComm.getNewMessages() > 0)
      {
        msgLog = workerComm.getMessageLog();
        if (msgLog.size() > 0)
        {
          updateLogs(MSGLOGTYPE, msgLog, lastmsgEntry);
          lastmsgEntry = (Vector)msgLog.lastElement();
        }
        msgLog = null;
      } // end new messages clause
      if(workerComm.getNewErrors() > 0)
      {
        errLog = workerComm.getErrorLog();
        if (errLog.size() > 0)
        {
          updateLogs(ERRLOGTYPE, errLog, lasterrEntry);
          lasterrEntry = (Vector)errLog.lastElement();
        }
        errLog = null;
      } // end new errors clause
      if(workerComm.getNewScsi() > 0)
      {
        scsiLog = workerComm.getScsiLog();
        updateLogs(SCSILOGTYPE, scsiLog, lastscsiEntry);
        if (scsiLog.size() > 0)
        {
          lastscsiEntry = (Vector)scsiLog.lastElement();
          if ( workerComm.hasError() )
          {
            updateLogs(ERRLOGTYPE, scsiLog, lastscsierrEntry);
            lastscsierrEntry = (Vector)scsiLog.lastElement();
          }
        }
        scsiLog = null;
      } // end new scsi clause
    } // end if this isn't the abort button

    statusText = workerComm.getStatusText();
    // Progress is forced to 100 whatever the last polled value was.
    updateStatus(100, statusText);
      // Secondary-user or timeout replies skip the download handling and clear the desktop's
      // primary status instead.
      if (statusText.indexOf("As a secondary user you") == -1 &&
          statusText.indexOf ("timed out") == -1)
      {
        if (action.equals("DNL"))
        {
          rescanRequired = (statusText.indexOf("FORCE RESCAN must be issued") != -1);
          if (rescanRequired)
          {
            if (statusText.indexOf("FORCE RESCAN must be issued") != -1)
            {
              activateButtons(false);
              int refreshCount = m_vRefreshBtns.size();
              for (int idx = 0; idx < refreshCount; idx++)
              {
                ((JButton)m_vRefreshBtns.get(idx)).setEnabled(false);
              }
              if(tabPane != null)
              {
                tabPane.setSelectedIndex(3);
                tabPane.setEnabledAt( 1, false );
                tabPane.setEnabledAt( 2, false );
                if(this instanceof TsmcJukeFrame) { tabPane.setEnabledAt(4, false ); }
                AddSpecialMessage("You must issue a force rescan in order to use this device again.");
              }
            }
          }
          else
          {
            // download finished -- re-enable buttons and tabs
            activateButtons(true);
            if(tabPane != null)
            {
              tabPane.setSelectedIndex(3);
              tabPane.setEnabledAt( 1, true );
              tabPane.setEnabledAt( 2, true );
              if(this instanceof TsmcJukeFrame) { tabPane.setEnabledAt(4, true ); }
            }
          }
        } // end download finished
      }
      else
      {
        ((TsmcClient.CustomDesktopPane)getDesktopPane()).setPrimaryStatus(false);
      } // end secondary user or timeout

        if (workerComm.hasError())
        {
          ((TsmcClient.CustomDesktopPane)getDesktopPane()).setStatusFlag(m_device, 2);
        }
        else if ((action.equalsIgnoreCase(READY_LBL)) || (action.equalsIgnoreCase(STANDARD_LBL))
                  || (action.equalsIgnoreCase(CUSTOM_LBL))
                  || (action.equalsIgnoreCase(WELLNESS_LBL))
                  || (action.equalsIgnoreCase(EXTENDED_LBL))
                       ) {
          ((TsmcClient.CustomDesktopPane)getDesktopPane()).setStatusFlag(m_device, 0);
   } // end
    else
  {
        ((TsmcClient.CustomDesktopPane)getDesktopPane()).setStatusFlag(m_device, 1); // catches all other operations.
   } // end clause for status flag

    // It is set true again below whenever a result frame opens, so isRunning() stays true while
    // that frame is shown.
    m_bRunning = false;
    //-------------------------------------------------------------------------
    // Handle launching windows that need the data the thread retrieved.
    // first, launch the Request Sense window and put data in it.
    //--------------------------------------------------------------------------
    if(showReqSns) {
      if ( !workerComm.hasError() ) {
         // The child frame is staged at x = width, slid in, and this frame ends parked at x =
         // -width.
         int boardWidth = getWidth();
        // Create the new frame, but don't display it yet.
         TsmcReqSnsFrame reqSnsFrame = new TsmcReqSnsFrame(this, m_device);
           reqSnsFrame.setVisible(false);

         reqSnsFrame.drawDialog();
         getDesktopPane().add(reqSnsFrame);
         // A vetoed maximize is only logged, and the frame is shown anyway.
         try { reqSnsFrame.setMaximum(true); reqSnsFrame.setMaximizable( false ); } catch (Throwable ex) { System.out.println( "Cannot maximize window:\n" + ex.getMessage()); };
         reqSnsFrame.setLocation(  boardWidth,  0 );     // stage new window off board right
         reqSnsFrame.displayCommInfo(workerComm);
         reqSnsFrame.toFront();
         reqSnsFrame.setVisible(true);
         slideAnimate(reqSnsFrame, boardWidth);
         setLocation( -boardWidth,  0 ); // sets this frames location off the board
         reqSnsFrame.setLocation( 0, 0 );
         getDesktopPane().validate();
         m_bRunning = true;
        //-------------------------------------------------------------------------
        // Remember this display as the "top" config panel
        //-------------------------------------------------------------------------
         childDlg = reqSnsFrame;
      } // end good command
    } // end show request sense panel
    else if(showInq) {
      if ( ! workerComm.hasError() ) {
         int boardWidth = getWidth();

        // Create the new frame, but don't display it yet.
         TsmcInquiryFrame inqFrame = new TsmcInquiryFrame(this, m_device);
           inqFrame.setVisible(false);

         inqFrame.drawDialog();

         getDesktopPane().add(inqFrame);
         try { inqFrame.setMaximum(true); inqFrame.setMaximizable( false );  } catch (Throwable ex) { System.out.println( "Cannot maximize window:\n" + ex.getMessage()); };
         inqFrame.setLocation(  boardWidth,  0 );     // stage new window off board right
         inqFrame.displayCommInfo(workerComm);
         inqFrame.toFront();
         inqFrame.setVisible(true);
         slideAnimate(inqFrame, boardWidth);

         setLocation( -boardWidth,  0 ); // sets this frames location off the board
         inqFrame.setLocation( 0, 0 );
         getDesktopPane().validate();
         m_bRunning = true;
         //-------------------------------------------------------------------------
        // Remember this display as the "top" config panel
        //-------------------------------------------------------------------------
         childDlg = inqFrame;
      } // end good command
    } // end show sense inquiry panel
    else if(showLogSns) {
      if ( !workerComm.hasError() ) {
         int boardWidth = getWidth();
        // Create the new frame, but don't display it yet.
         TsmcLogSnsFrame logSnsFrame = new TsmcLogSnsFrame(this, m_device);
           logSnsFrame.setVisible(false);

         logSnsFrame.drawDialog();

         getDesktopPane().add(logSnsFrame);
         try { logSnsFrame.setMaximum(true); logSnsFrame.setMaximizable( false );  } catch (Throwable ex) { System.out.println( "Cannot maximize window:\n" + ex.getMessage()); };
         logSnsFrame.setLocation(  boardWidth,  0 );     // stage new window off board right
         logSnsFrame.displayCommInfo(workerComm);
         logSnsFrame.toFront();
         logSnsFrame.setVisible(true);
         slideAnimate(logSnsFrame, boardWidth);
         setLocation( -boardWidth,  0 ); // sets this frames location off the board
         logSnsFrame.setLocation( 0, 0 );
         getDesktopPane().validate();

         m_bRunning = true;
          //-------------------------------------------------------------------------
        // Remember this display as the "top" config panel
        //-------------------------------------------------------------------------
         childDlg = logSnsFrame;
      } // end good command
    } // end show log sense panel
    else if(showModeSns) {
      if ( !workerComm.hasError() ) {
         int boardWidth = getWidth();

        // Create the new frame, but don't display it yet.
         TsmcModeSnsFrame modeSnsFrame = new TsmcModeSnsFrame(this, m_device);
           modeSnsFrame.setVisible(false);

         modeSnsFrame.drawDialog();

         getDesktopPane().add(modeSnsFrame);
         try { modeSnsFrame.setMaximum(true); modeSnsFrame.setMaximizable( false ); } catch (Throwable ex) { System.out.println( "Cannot maximize window:\n" + ex.getMessage()); };
         modeSnsFrame.setLocation(  boardWidth,  0 );     // stage new window off board right
         modeSnsFrame.displayCommInfo(workerComm);
         modeSnsFrame.toFront();
         modeSnsFrame.setVisible(true);
         slideAnimate(modeSnsFrame, boardWidth);

         setLocation( -boardWidth,  0 ); // sets this frames location off the board
         modeSnsFrame.setLocation( 0, 0 );
         getDesktopPane().validate();
         m_bRunning = true;
          //-------------------------------------------------------------------------
        // Remember this display as the "top" config panel
        //-------------------------------------------------------------------------
         childDlg = modeSnsFrame;
      } // end good command
    } // end show mode sense panel
    else if( showDownloadDlg )
     {
        // The download dialog opens only when the listing command had no error and no ABORT in its
        // status.
        if ( (!workerComm.hasError()) && statusText.indexOf("ABORT") == -1 )
         {
            int boardWidth = getWidth();

            TsmcDownloadDlg tdd = new TsmcDownloadDlg(this, m_device, m_sFirm, m_bAutoList);
            if(m_bAutoList)
            {
           // give the dialog the database index of the selected firmware.
               tdd.setIndex( (Integer)indexList.get( fmList.getSelectedIndex() ) );
            }
            tdd.setVisible(false);
            tdd.drawDialog();
            getDesktopPane().add(tdd);

            try { tdd.setMaximum(true); tdd.setMaximizable( false );  } catch (Throwable ex) { System.out.println( "Cannot maximize window:\n" + ex.getMessage()); };
            tdd.setLocation(  boardWidth,  0 );
            // The dialog gets the response saved by the last Manual or Auto listing, not this
            // command's response.
            tdd.displayCommInfo(m_rspFirmList);
            tdd.toFront();
            tdd.setVisible(true);
            slideAnimate(tdd, boardWidth);
            setLocation( -boardWidth,  0 ); // sets this frames location off the board
            tdd.setLocation( 0, 0 );
            getDesktopPane().validate();
            m_bRunning = true;
            //-------------------------------------------------------------------------
            // Remember this display as the "top" config panel
            //-------------------------------------------------------------------------
            childDlg = tdd;
         } // end good command
    } // end show download dialog
    else if(get_firmlist)
     {
       if (dbList != null) { dbList = null; }
       if (indexList != null) { indexList = null; }
       if (dirList != null) { dirList = null; }

       dbList = new Vector();
       indexList = new Vector();
       dirList = new Vector();

       TsmcServerResponse rsp = workerComm.getServerResponse();
       // Pane 0 holds directory entries for manual mode; pane 1 holds "<index> <name>" database
       // entries.
       dirList = rsp.getDlgPane0();
       dbList = rsp.getDlgPane1();
       // Sized to dbList so set(idx) can fill each slot.
       indexList.setSize( dbList.size() );

       // each database entry is "<index> <name>"
       for(int idx = 0; idx < dbList.size(); idx++)
       {
         String str = (String)dbList.get(idx);
         String num; String name;
         int pos = str.indexOf(' ');
         num = str.substring(0, pos);
         name = str.substring( (pos + 1),  str.length() );
         indexList.set(idx, Integer.decode( num ) );
         dbList.set(idx, name);
        }

        m_rspFirmList = rsp;

        if(fmList != null)
        {
          // Auto shows the parsed database names and switches the download command to send
          // File=<index>.
          if(action.equals("Auto"))
           {
            fmList.setListData(dbList);
            m_bAutoList = true;
            }
          else
           {
            fmList.setListData(dirList);
            m_bAutoList = false;
            }
          fmList.repaint();
          tabPane.setSelectedIndex(2);
        } // end setup selection window
      } // end update listboxes and activate tab
      //------------------------------------------------------------------------
    // Return gracefully
    //--------------------------------------------------------------------------
    if (commFrameThatWantsMoreData != null) {
      commFrameThatWantsMoreData.displayCommInfo(workerComm);
      commFrameThatWantsMoreData.toFront();
    }
    // A drag-drop operation was in progress while this thread ran.
    if ( dndOpInProgress )
    {
        // Now I can check to see if the op got an error.
        m_bMoveFailed = workerComm.hasError();
        dndOpInProgress = false;
    }
    if( ((action.equalsIgnoreCase(DND_MOVE))) &&
         (!workerComm.hasError()) )
     {
       // If this was a clean then restore the drag-drop panel to where it was.
       if (statusText.indexOf("Clean completed") != -1)
          {
         System.out.println("moving cleaning tape layout BACK.");
         ((TsmcJukeFrame)this).undoMove();
       }
       else
          {
        // The local bin model is changed only after the server reports success, so a failed move
        // leaves the display unchanged.
        m_device.moveBinItem( dragBin, dragIdx, dropBin, dropIdx);
       }
     } // end update on successful move
    // These commands return an updated device image. When the response covers several devices, the
    // image is not applied to this one.
    if( (action.equals("DNL") || action.equalsIgnoreCase(REFRESH_LBL) || action.equals(MANREF_LBL)
         || action.equals(INVENT_LBL) || action.equals(INIT_LBL) || action.equals(INIT_LBL)
         || action.equals(SETHOME_LBL) || action.equals(HOME_LBL))
        && !workerComm.hasMultipleDevs())
    {
      // These operations return an updated device image; use it to update the device.
      TsmcDevice localDevice = workerComm.getDevice();
      if (localDevice != null)
      {
        m_device.updateWith(localDevice);
         ((TsmcClient.CustomDesktopPane)getDesktopPane()).updateDevWith(m_device, localDevice);
         updateDisplay();
      } // end overwrite device info image
    } // end configuration change clause

    // restore the normal cursor
    getFrame().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
    getFrame().getGlassPane().setVisible(false);

       cleanupHook = null;
    // With m_comm null, a later Abort press captures no task id.
    m_comm = null; // drop reference to the finished comm object
    //----------------------------------------------------------------------------
    // Garbage collection
    //----------------------------------------------------------------------------
    System.gc();
    return returnCode;
  } // end doWork

  //--------------------------------------------------------------------------
  // Slides the given frame in from the right while this frame moves off to the left.
  //--------------------------------------------------------------------------
  protected void slideAnimate(TsmcCommFrame theFrame, int boardWidth)
  {
    // Moves 75 px every 50 ms. For example, a 600 px board takes 8 steps (x = 0 to 525), about 400
    // ms. The loop stops short of the full width, so the caller sets the final positions.
    for (int x = 0; x < boardWidth; x += 75)
    {
      setLocation( -x, 0 ); // moves this frame left by x pixels
      theFrame.setLocation( (boardWidth - x), 0 );
      try
      {
        Thread.sleep(50);
        getDesktopPane().validate();
      }
      catch( Throwable ex )
      {
        System.out.println(ex.getMessage());
      }
    } // end while animation is running
  } // end slide animation
   /**************************************************************************
   * General purpose methods and listeners
   ***************************************************************************/
   public TsmcToolFrame getFrame()
   {
      return this;
   }
   /**************************************************************************
   * Stores the client ID that is sent along with each command.
   ***************************************************************************/
   public void setClientId(int id) {
     m_nClientId = id;
   }
   /**************************************************************************
   * Returns the client ID that is sent along with each command.
   ***************************************************************************/
   public int getClientId()
   {
    return m_nClientId;
   }
   /**************************************************************************
   * Variables and methods relating to actual operations requested by the user
   * via TsmcToolFrame buttons
   ***************************************************************************/
    JTabbedPane tabPane = null;
    /**
     * Erase and Custom first open a parameter dialog instead of sending a command; the dialog
     * later calls handleModalDialog. Maintenance only switches to the drag-drop tab.
     */
    ActionListener dialogButtonListener = new ActionListener()
     {
        public void actionPerformed(ActionEvent event)
         {
           String buttonString = event.getActionCommand();
           int boardWidth;
           if(buttonString.equalsIgnoreCase(ERASE_LBL))
            {
                  boardWidth = getWidth();
                  TsmcEraseFrame eraseDialog = new TsmcEraseFrame(m_selfref, m_device);
                  // put in ready mode before wasting user's time.
                  eraseDialog.setVisible(false);
                  eraseDialog.drawDialog();
                  getDesktopPane().add(eraseDialog);
                  try { eraseDialog.setMaximum(true); eraseDialog.setMaximizable( false ); } catch (Throwable ex) { System.out.println( "Cannot maximize window:\n" + ex.getMessage()); };
                  eraseDialog.setLocation(boardWidth, 0);
                  eraseDialog.toFront();
                  eraseDialog.setVisible(true);

                  slideAnimate(eraseDialog, boardWidth);
                  setLocation( -boardWidth,  0 ); // moves this frame left by boardwidth pixels
                  eraseDialog.setLocation( 0, 0 ); // sets left corner of frame to left edge of board
                  getDesktopPane().validate();
               } // end erase button action
            else if(buttonString.equalsIgnoreCase(CUSTOM_LBL))
            {
                  boardWidth = getWidth();
                  TsmcCustomNtfFrame customTestDialog = new TsmcCustomNtfFrame(getFrame(), m_device);
                  // put in ready mode before wasting user's time.
                  customTestDialog.setVisible(false);
                  customTestDialog.drawDialog();
                  getDesktopPane().add(customTestDialog);
                  try { customTestDialog.setMaximum(true); customTestDialog.setMaximizable( false ); } catch (Throwable ex) { System.out.println( "Cannot maximize window:\n" + ex.getMessage()); };
                  customTestDialog.setLocation(boardWidth, 0);
                  customTestDialog.toFront();
                  customTestDialog.setVisible(true);
                  slideAnimate(customTestDialog, boardWidth);
                  setLocation( -boardWidth,  0 ); // moves this frame left by boardwidth pixels
                  customTestDialog.setLocation( 0, 0 ); // sets left corner of frame to left edge of board
                  getDesktopPane().validate();
 					    //--------------------------------------------------------------------------
                  // Remember this display as the "top" config panel
 					//--------------------------------------------------------------------------
                  childDlg = customTestDialog;
            } // end custom button action
            else if (buttonString.equals(MOVE_LBL))
            {
               tabPane.setSelectedIndex(4);
            } // end switch to drag-drop tab for maintenance operation
         } // end actionPerformed
   }; // end dialogButtonListener
   /**************************************************************************
   * Main TsmcToolFrame button listener.
   ***************************************************************************/
   ActionListener buttonListener = new ButtonActionListener(this);

   /**
    * Receives the result of a parameter dialog and then runs the command on a new worker. For
    * erase, triggerData is {Boolean ok, Integer block size, Integer partition size, Boolean
    * quick}; for custom it is {Boolean ok, String tests}. A null array or ok == false sends
    * nothing.
    */
   public void handleModalDialog(final String buttonString, Object[] triggerData)
    {
    int idx = 0;

    if (triggerData == null)
    {
      return;
    }

    if ( buttonString.equalsIgnoreCase(ERASE_LBL) )
     {
      // don't send command if user cancels
      if ( ((Boolean)triggerData[idx++]).booleanValue() == false) { return; };

      m_nBlockSize = (Integer)triggerData[idx++];
      m_nPartitionSize = (Integer)triggerData[idx++];
      m_nQuickErase = ( ((Boolean)triggerData[idx++]).booleanValue() ? 1 : 0);

    } // end erase
    if ( buttonString.equalsIgnoreCase(CUSTOM_LBL) )
    {
      // don't send command if user cancels
      if ( ((Boolean)triggerData[idx++]).booleanValue() == false) { return; };
      m_sCustomTests = (String)triggerData[idx++];
    } // end custom test
   // Dropping the reference does not stop a worker that is already running.
   if(worker != null) { worker = null; };  // Kill the current worker object

   worker = new SwingWorker()
   {
     public Object construct()
     {
       return doWork(buttonString, null);
     }
   };

   worker.start();

    } // end handleModalDialog

  /** Updates frame components with new comm status info **/
  void updateStatus(final int bar_value, final String text) {
    SwingUtilities.invokeLater(
      new Runnable()
      {
        public void run() {
          progressBar.setValue(bar_value);
          progressLabel.setText(text);
        }
    });
  }

  //------------------------------------------------------------------------
  // Member variables for implementing table view of log entries
  //------------------------------------------------------------------------
  JTabbedPane logTab = new JTabbedPane();
  JPanel messagePane = new JPanel();
  JPanel errorPane = new JPanel();
  JPanel scsiPane = new JPanel();
  DefaultTableModel msgmodel = new DefaultTableModel();
  DefaultTableModel errmodel = new DefaultTableModel();
  DefaultTableModel scsimodel = new DefaultTableModel();
  JTable messageLog = new JTable(msgmodel);
  JTable errorLog = new JTable(errmodel);
  JTable scsiLog = new JTable(scsimodel);
  int msgRows = 0;
  int msgCols = 2;
  int errRows = 0;
  int errCols = 10;
  int scsiRows = 0;
  int scsiCols = 10;
  Vector m_vOldMessage;
  Vector m_vOldError;
  Vector m_vOldScsi;

  /** Updates frame components with new log info **/
  void updateLogs(final int logTypeToUpdate, final Vector logData, final Vector lastEntry)
  {
     SwingUtilities.invokeLater(
     new Runnable()
     {
        public void run()
          {
          int insertPos = 0;
          Vector nextData;
          int logSize = logData.size();
          // nothing to do for an empty log
          if(logSize == 0) { return; };
          // get index of last element to avoid reappending entries in log data.
          insertPos = (logData.indexOf(lastEntry) + 1);

           switch(logTypeToUpdate)
            {
              case MSGLOGTYPE:
                  for(int idx = insertPos; idx < logSize; idx++)
                   {
                  // get row.
                  nextData = (Vector)logData.elementAt(idx);
                  // Shift over when there isn't a message log entry number from server.
                  if(nextData.size() == 1)
                   {
                    nextData.insertElementAt( " ", 0 );
                   } // end shift to accommodate for lack of msg log entry number
                  // append if different from the last row added.
                  if( (!m_vOldMessage.equals( nextData )) )
                   {
                    msgmodel.addRow( nextData );
                    m_vOldMessage = nextData; // remember last row added
                    scrollLogsDown( MSGLOGTYPE );
                  } // end new row
                } // end table update loop
            break;
            case ERRLOGTYPE:
              for(int idx = insertPos; idx < logSize; idx++)
              {
                nextData = (Vector)logData.elementAt(idx);
                if( (!m_vOldError.equals( nextData )) )
                   {
                    errmodel.addRow( nextData );
                    m_vOldError = nextData; // remember last row added
                    scrollLogsDown( ERRLOGTYPE );
                  } // end new row
              } // end table update loop
            break;
            case SCSILOGTYPE:
              for(int idx = insertPos; idx < logSize; idx++)
              {
                nextData = (Vector)logData.elementAt(idx);
                if( (!m_vOldScsi.equals( nextData )) )
                   {
                    scsimodel.addRow( nextData );
                    m_vOldScsi = nextData; // remember last row added
                    scrollLogsDown( SCSILOGTYPE );
                  } // end new row
              } // end table update loop
            break;
          } // end log type switch
        } // end run
    });
  } // end updateLogs

  public void showLogPane()
   {
       tabPane.setSelectedIndex(3); // move to the log tab
  } // end public way to shift to and show log tab

  /**
   * Adds a row with an empty number column and the text framed as "!!  msg  !!", bypassing the
   * duplicate check.
   */
  private void AddSpecialMessage( String msg )
   {
       Vector replacementRow = new Vector();
       msg = "!!  " + msg + "  !!";
       replacementRow.add( "" );
       replacementRow.add( msg );
       msgmodel.addRow( replacementRow );
  } // end add special message
   public boolean isRunning()
   {
     return m_bRunning;
  } // end returns the value of the block flag
   public void setRunning(boolean value) { m_bRunning = value; };
   public TsmcCommFrame childDialog() { return childDlg; }
   public void reportChildDialogClose() { childDlg = null; } // end notification of shutdown
   public void scrollLogsDown(int dialogType)
    {
        JTable logPane;
        switch(dialogType)
        {
           case ERRLOGTYPE:
              logPane = errorLog;
              break;
           case SCSILOGTYPE:
              logPane = scsiLog;
              break;
           default:
              logPane = messageLog;
              break;
       } // end switch, pick log

         // Called only right after addRow, so the table has at least one row.
         logPane.setRowSelectionInterval(logPane.getRowCount() - 1, logPane.getRowCount() - 1);
         logPane.scrollRectToVisible(logPane.getCellRect(logPane.getSelectedRow(), logPane.getSelectedColumn(), true ));
         logPane.repaint();
    } // end scrollLogsDown

/**
 * Gives every tool frame the same image title bar.
 */
public static class MyInternalFrameUI extends BasicInternalFrameUI
{
    private final TsmcToolFrame toolFrame;
    public MyInternalFrameUI(TsmcToolFrame frame, JInternalFrame b)
    {
        super(b);

        toolFrame = frame;
    }

    /**
     * Overridden to provide a common window decoration
     */
    protected JComponent createNorthPane(JInternalFrame w)
    {
    PanelWithBg bgp = new PanelWithBg();
    bgp.setBackgroundImage( new ImageIcon(getClass().getResource("/img/cimbg.gif")) );
    return bgp;
    }
} // end custom window manager class
} // end TsmcToolFrame Class
