/*
 * Builds an internal frame with two working tabs. Summary counts the host's devices by type, split
 * into directly attached and fibre attached. Updates lists firmware files the server can fetch.
 * The constructor stores the host, device list, primary flag, server and client id, then createUI
 * tallies the devices and lays out the tabs with GridBagLayout. refreshFirmList sends GFL and
 * fills fmList plus a parallel indexList, and downloadSelections sends one FRO per selected row,
 * each request polled until done. Helper classes call these through the package-visible buttons,
 * list and m_bAlreadyRefreshed flag, and enable or disable the buttons around them.
 */
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.plaf.basic.BasicInternalFrameUI;

/**
 * TsmcInfoFrame - internal frame summarizing the devices attached to a host
 *                 and listing firmware files the server can retrieve.
 */
public class TsmcInfoFrame extends JInternalFrame
{
  /**
   * Field initializers run after the JInternalFrame constructor has built the root pane, so this
   * is a real content pane; createUI adds the outer panel to it.
   */
  Container contentPane = this.getContentPane();
  Font smallFont = new Font( "SansSerif", Font.PLAIN, 10 );
  JTabbedPane infoPane = new JTabbedPane();
  PanelWithBg sumPane = new PanelWithBg();
  PanelWithBg advPane = new PanelWithBg();
  PanelWithBg updPane = new PanelWithBg();
  JButton btnRetrieve = null;
  /**
   * Top-level devices from the constructor; tallyDeviceTypes also counts the direct children of
   * each one.
   */
  TsmcDevice[] m_devices = null;
  String m_hostname = "";

  /**
   * Dark blue behind every heading label and around the tab pane.
   */
  Color m_clrBack = new Color( 0, 102, 153 );
  /**
   * Button backgrounds: green for the select and refresh buttons, blue for Retrieve.
   */
  Color clrGreenBg = new Color( 186, 209, 195 );
  Color clrBlueBg = new Color( 176, 199, 218 );
  Color clrRedBg = new Color( 221, 182, 189 );

  /**
   * Chooses both the Yes/No line and the privilege sentence in the Client Status section.
   */
  boolean m_bPrimary = false;

  /**
   * Per-type counts indexed by getDevType, matching devNameArray (0 Controller, 1 Fixed Disk, 2
   * Optical, 3 Network Device, 4 Tape, 5 Bridge, 6 Automation). They are never reset, so
   * tallyDeviceTypes must run only once.
   */
  int[] devScsiCounts = { 0, 0, 0, 0, 0, 0, 0 };
  int[] devFibreCounts = { 0, 0, 0, 0, 0, 0, 0 };
  /**
   * Display order of type indexes, so Tape (4) is listed after Bridge and Automation.
   */
  int[] devListOrder = { 0, 1, 2, 3, 5, 6, 4 };

  ImageIcon m_bgIcon;
  /**
   * Guards the automatic fetch when the Updates tab is shown: TabChangeListener does nothing while
   * it is true, and sets it as it starts a fetch, as RefreshListWorker does; both refresh workers
   * set it again when they finish.
   */
  boolean m_bAlreadyRefreshed = false;
  /**
   * Most recent GFL response, replaced on every refreshFirmList.
   */
  TsmcServerResponse m_rspFirmList = null;
  
  /**
   * Frame UI whose north pane is replaced by a panel drawing a background image.
   */
  public static class MyInternalFrameUI extends BasicInternalFrameUI 
  {
    private final TsmcInfoFrame infoFrame;

    public MyInternalFrameUI( TsmcInfoFrame owner, JInternalFrame b )
    {
        super( b );
        infoFrame = owner;
    }

    /**
     * Creates the title pane as a panel with a background image.
     */
    protected JComponent createNorthPane( JInternalFrame w )
    {     
        PanelWithBg n = new PanelWithBg();
        ImageIcon bgIcon = new ImageIcon( getClass().getResource( "/img/cimbg.gif" ));      
        n.setBackgroundImage( bgIcon );
        return n;
    }
  }
  
    public TsmcInfoFrame(String hostname, TsmcDevice[] devicelist, boolean bPrimary, String szServer, int nClientId )
    {
        // Arguments are title, resizable false, closable false, maximizable true, iconifiable
        // false. No space is added, so host "srv1" gives the title "srv1Information".
        super( hostname+"Information", false, false, true, false);

        // Installs the custom UI before any content is built.
        setUI(new MyInternalFrameUI( this, this ));

        m_hostname = hostname;
        m_devices = devicelist;
        m_bPrimary = bPrimary;
        // server and m_nClientId are declared at the end of the class, but their initializers run
        // before this body, so these assignments are not overwritten.
        server = szServer;
        m_nClientId = nClientId;

        // Shared background image for the summary and update panes and their sub-panes.
        m_bgIcon = new ImageIcon( getClass().getResource( "/img/webbum.gif" ));
        
        // Must come last: it reads the host name, device list, primary flag and background icon
        // stored above.
        createUI();
    }
    
    /**
     * Summary and Updates each put a GridBagLayout sub-pane at NORTH of a BorderLayout pane, so
     * rows keep their preferred height at the top instead of stretching. One GridBagConstraints
     * object is reused, and only the fields that change are reassigned before each add.
     */
    private void createUI()
    {
    	Font bigFont = new Font( "SansSerif", Font.BOLD, 16 );
    	Font mediumFont = new Font( "SansSerif", Font.BOLD, 12 );
    	Font bodyFont = new Font( "SansSerif", Font.PLAIN, 12 );
    	Font boldFont = new Font( "SansSerif", Font.BOLD, 12 );

    	sumPane.setBackgroundImage( m_bgIcon );
    	sumPane.setBackground(Color.white);
        sumPane.setLayout( new BorderLayout() );
        
        PanelWithBg sumSubPane = new PanelWithBg();
        sumSubPane.setBackgroundImage( m_bgIcon );
        sumSubPane.setLayout( new GridBagLayout() );        
        GridBagConstraints gbc = new GridBagConstraints();

        // Add subheading.
        gbc.fill = GridBagConstraints.BOTH;
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.weightx = 1.0;  // Needed for alignment.
        // REMAINDER makes each heading span the whole row.
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.anchor = GridBagConstraints.NORTH;
        gbc.insets = new Insets( 0, 0, 0, 0 );
        JComponent jc = new JLabel( " " );
        jc.setBackground( m_clrBack );
        jc.setForeground( Color.white );
        jc.setOpaque( true ); 
        jc.setFont( bigFont );

        jc = new JLabel( "System Name: " + m_hostname, JLabel.CENTER );
        jc.setBackground( m_clrBack );
        jc.setForeground( Color.white );
        jc.setOpaque( true ); 
        jc.setFont( bigFont );

        sumSubPane.add( jc, gbc );
        jc = new JLabel( "?  ", JLabel.RIGHT );
        jc.setBackground( m_clrBack );
        jc.setForeground( Color.white );
        jc.setOpaque( true ); 
        jc.setFont( bigFont );

        JLabel jl = new JLabel( " Directly Attached Devices" );
        jl.setOpaque( true );
        jl.setBackground( m_clrBack );
        jl.setForeground( Color.white );
        jl.setFont( boldFont );        
        // A 20 px top inset separates each section heading from what is above it.
        gbc.insets  = new Insets( 20, 0, 0, 0 );
        gbc.gridy++;
        sumSubPane.add( jl, gbc );

        // Device type icons.
        ImageIcon[] deviceIconsSmall = { 
            new ImageIcon( getClass().getResource( "/img/chiplg.gif"   )), 
            new ImageIcon( getClass().getResource( "/img/hddlg.gif"    )), 
            new ImageIcon( getClass().getResource( "/img/opticallg.gif" )),
            new ImageIcon( getClass().getResource( "/img/networklg.gif" )),
            new ImageIcon( getClass().getResource( "/img/tapelg.gif"   )),
            new ImageIcon( getClass().getResource( "/img/bridgelg.gif" )),
            new ImageIcon( getClass().getResource( "/img/jukelg.gif"   ))
        };
        String[] devNameArray = { "Controller", "Fixed Disk", "Optical", 
            "Network Device", "Tape", "Bridge", "Automation" };

        // Fills devScsiCounts and devFibreCounts before the rows below read them.
        tallyDeviceTypes();
        JPanel jiv = new JPanel();
        JLabel jl2s = new JLabel();
        JLabel jl3s = new JLabel();
        JLabel jl5s = new JLabel();
        JLabel jlCount = new JLabel();
        JLabel jl1f = new JLabel();
        JLabel jl2f = new JLabel();
        
        // Build list of attached SCSI devices
        int ySCSIRow = ++gbc.gridy;
        int nTotalDevs = 0;
        gbc.insets = new Insets( 5, 0, 0, 0 );
        int xpos = 0;
        // Example: with Controller 1 and Tape 2, the first row shows the controller icon,
        // "Controller" and 1, and the next shows Tape and 2.
        for ( int i = 0; i < devListOrder.length; i++ ) {
            int index = devListOrder[i];
            if ( devScsiCounts[index] > 0 ) {
                // Add icon.
                jc = new JLabel( "", JLabel.CENTER );
                ((JLabel) jc).setIcon( deviceIconsSmall[index] );
                jc.setFont( bodyFont );
                jc.setForeground( Color.black );
                // Columns: icon in 0, name across 1 to 3, count in 5, and an empty filler from 6
                // to the row end; column 4 stays empty.
                gbc.gridx = 0; gbc.gridy = ySCSIRow;
                gbc.gridwidth = 1; 
                sumSubPane.add( jc, gbc );
                                
                // Add label.
                jl = new JLabel( "  " + devNameArray[index] );
                jl.setFont( boldFont );
                jl.setForeground( Color.black );
                gbc.gridx = 1; gbc.gridwidth = 3; 
                sumSubPane.add( jl, gbc );
                
                // Add count.
                jl = new JLabel( Integer.toString( devScsiCounts[index] ));
                jl.setFont( boldFont );
                jl.setForeground( Color.black );
                gbc.gridwidth = 1; gbc.gridx = 5; 
                sumSubPane.add( jl, gbc );
                
                // Add filler.
                jl = new JLabel( "" ); gbc.gridwidth = GridBagConstraints.REMAINDER; gbc.gridx = 6; 
                sumSubPane.add( jl, gbc );
                nTotalDevs += devScsiCounts[index];
                ySCSIRow++;
            }
        }

        // When every SCSI count is zero, a single message row takes the place of the type rows.
        if ( nTotalDevs == 0 ) {
            // None Detected.
            jl = new JLabel( "  No devices detected." );
            jl.setFont( boldFont );
            jl.setForeground( Color.black );
            gbc.gridx = 0; gbc.gridwidth = GridBagConstraints.REMAINDER; gbc.gridy++; 
            sumSubPane.add( jl, gbc );
        }

        // Adds a 25 px strut with whatever constraints are current, to space the fibre section
        // from what precedes it.
        sumSubPane.add( Box.createVerticalStrut( 25 ), gbc );

        jl = new JLabel( " Fibre Attached Devices" );
        jl.setOpaque( true );
        jl.setBackground( m_clrBack );
        jl.setForeground( Color.white );
        jl.setFont( boldFont );        
        gbc.insets  = new Insets( 20, 0, 0, 0 );
        gbc.gridx = 0; gbc.gridy++;  gbc.gridwidth = GridBagConstraints.REMAINDER;
        sumSubPane.add( jl, gbc );

        // Build list of atached FCAL devices.
        int yFCALRow = ++gbc.gridy;
        nTotalDevs = 0;
        gbc.insets = new Insets( 5, 0, 0, 0 );
        xpos = 0;
        for ( int i = 0; i < devListOrder.length; i++ ) {
            int index = devListOrder[i];
            if ( devFibreCounts[index] > 0 ) {
                // Add icon.
                jc = new JLabel( "", JLabel.CENTER );
                ((JLabel) jc).setIcon( deviceIconsSmall[index] );
                jc.setFont( bodyFont );
                jc.setForeground( Color.black );
                gbc.gridx = 0; gbc.gridy = yFCALRow;
                gbc.gridwidth = 1; 
                sumSubPane.add( jc, gbc );
                                
                // Add label.
                jl = new JLabel( "  " + devNameArray[index] );
                jl.setFont( boldFont );
                jl.setForeground( Color.black );
                gbc.gridx = 1; gbc.gridwidth = 3; 
                sumSubPane.add( jl, gbc );
                
                // Add count.
                jl = new JLabel( Integer.toString( devFibreCounts[index] ));
                jl.setFont( boldFont );
                jl.setForeground( Color.black );
                gbc.gridx = 5; gbc.gridwidth = 1; 
                sumSubPane.add( jl, gbc );
                
                // Add filler.
                jl = new JLabel( "" );
                gbc.gridwidth = GridBagConstraints.REMAINDER;
                gbc.gridx = 6; 
                sumSubPane.add( jl, gbc );
                nTotalDevs += devFibreCounts[index];
                yFCALRow++;
            }
        }

        if ( nTotalDevs == 0 ) {
            // None Detected.
            jl = new JLabel( "  No devices detected." );
            jl.setFont( boldFont );
            jl.setForeground( Color.black );
            gbc.gridx = 0; gbc.gridwidth = GridBagConstraints.REMAINDER; gbc.gridy++; 
            sumSubPane.add( jl, gbc );
        }

        jl = new JLabel( " Client Status" );
        jl.setOpaque( true );
        jl.setBackground( m_clrBack );
        jl.setForeground( Color.white );
        jl.setFont( boldFont );        
        gbc.insets  = new Insets( 20, 0, 0, 0 );
        gbc.gridx = 0; gbc.gridy++; gbc.gridwidth = GridBagConstraints.REMAINDER;
        sumSubPane.add( jl, gbc );

        String sHeading = " Primary Client: " + ( (m_bPrimary) ? "Yes" : "No" );
        jl = new JLabel( sHeading );
        jl.setFont( boldFont );
        jl.setForeground( Color.black );
        gbc.gridx = 0; gbc.gridwidth = GridBagConstraints.REMAINDER; gbc.gridheight = 1; gbc.gridy++;
        gbc.insets  = new Insets( 10, 5, 0, 0 );
        sumSubPane.add( jl, gbc );

        sHeading = (m_bPrimary) ? 
                "As primary user you have all privileges necessary to execute commands." : 
                "Another user is Primary or the last Primary session was not ended properly.";
        // A read-only, wrapped, transparent text area acts as a multi-line label; with no
        // highlighter, selected text is not painted.
        JTextArea jta = new JTextArea( sHeading );
        jta.setEditable( false );
        jta.setLineWrap( true );
        jta.setWrapStyleWord( true );
        jta.setHighlighter( null );
        jta.setOpaque(false);
        jta.setForeground( Color.black );
        jta.setFont( bodyFont );        
        gbc.insets  = new Insets( 5, 10, 0, 20 );
        gbc.gridx = 0; gbc.gridy++; gbc.gridwidth = GridBagConstraints.REMAINDER;
        // REMAINDER makes this text area the last cell in its column.
        gbc.gridheight = GridBagConstraints.REMAINDER;
        sumSubPane.add( jta, gbc );

        sumPane.add( sumSubPane, BorderLayout.NORTH );
        
        updPane.setBackground(Color.white);
        updPane.setBackgroundImage( m_bgIcon );
        updPane.setLayout( new BorderLayout() );
        
        PanelWithBg updSubPane = new PanelWithBg();
        updSubPane.setBackgroundImage( m_bgIcon );
        updSubPane.setLayout( new GridBagLayout() );        
        gbc = new GridBagConstraints();

        // Add subheading.
        gbc.fill = GridBagConstraints.BOTH;
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.weightx = 1.0;  // Needed for alignment.
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.anchor = GridBagConstraints.NORTH;
        gbc.insets = new Insets( 0, 0, 0, 0 );
        

        // The Updates tab repeats the system name heading, using a fresh GridBagConstraints.
        jc = new JLabel( "System Name: " + m_hostname, JLabel.CENTER );
        jc.setBackground( m_clrBack );
        jc.setForeground( Color.white );
        jc.setOpaque( true ); 
        jc.setFont( bigFont );

        updSubPane.add( jc, gbc );

        jl = new JLabel( " Firmware Available for Retrieval By Server" );
        jl.setOpaque( true );
        jl.setBackground( m_clrBack );
        jl.setForeground( Color.white );
        jl.setFont( boldFont );        
        gbc.insets  = new Insets( 20, 0, 0, 0 );
        gbc.gridy++;
        updSubPane.add( jl, gbc );

        sHeading = "The following list of firmware files are available on the Internet. The TSMC Server will retrieve the files you select; " +
                "they will then appear in the Firmware pane of a tool window when you select the 'Manual' method.";
        jta = new JTextArea( sHeading );
        jta.setEditable( false );
        jta.setLineWrap( true );
        jta.setWrapStyleWord( true );
        jta.setHighlighter( null );
        jta.setOpaque(false);
        jta.setForeground( Color.black );
        jta.setFont( bodyFont );        
        gbc.insets  = new Insets( 20, 10, 0, 20 );
        gbc.gridx = 0; gbc.gridy++; gbc.gridwidth = GridBagConstraints.REMAINDER; gbc.weightx = 1.0;
        // The description spans 3 rows, the list the next 8, and the buttons the row after; gridy
        // jumps by those heights at each step.
        gbc.gridheight = 3;
        updSubPane.add( jta, gbc );

        // Build Firmware list here.
        fmList = new DownloadList();        
        fmList.setForeground( Color.black );
        fmList.setBackground( Color.white );
        fmList.setSelectionMode( ListSelectionModel.MULTIPLE_INTERVAL_SELECTION );
        fmList.setFont( boldFont );
        fmList.setVisibleRowCount( 8 );
        fmList.addListSelectionListener( new ListSelectionListener()
        {
            // getSelectedValue gives the lowest selected row. Retrieve is enabled only when that
            // row is not one of the "Please ..." placeholder messages and has a server file
            // number in indexList, which the "No firmware found." row has not.
            public void valueChanged(ListSelectionEvent e)
            {
                String s = (String) fmList.getSelectedValue();
                btnRetrieve.setEnabled( s != null && ! s.startsWith("Please")
                    && fmList.getSelectedIndex() < indexList.size() );
            }
        });
                
        gbc.gridy += 3; gbc.gridheight = 8; 
        gbc.insets  = new Insets( 10, 10, 0, 20 ); 
        updSubPane.add( new JScrollPane(fmList), gbc );
                
        // Add Select and Refresh buttons, too.
        ActionListener tinyListener = new ActionListener() 
        {
            // Shared by both select buttons, which are told apart by action command (the button
            // text by default); anything other than "Select All" clears the selection.
            public void actionPerformed( ActionEvent ae ) 
            {
                if ( ae.getActionCommand().equals("Select All") ) 
                {
                    // Selects every row: with 5 rows the interval is 0 to 4.
                    fmList.setSelectionInterval( 0, fmList.getModel().getSize()-1 );
                }
                else {
                    fmList.clearSelection();
                }
            }
        };
        
        btnSelAll = new JButton( "Select All" );
        btnSelAll.setBackground( clrGreenBg );
        btnSelAll.addActionListener( tinyListener );
        gbc.insets  = new Insets( 10, 10, 0, 0);

        gbc.gridy += 8; gbc.gridheight = 1; gbc.gridwidth = 1; 
        updSubPane.add( btnSelAll, gbc );
        
        btnSelNone = new JButton( "Select None" );
        btnSelNone.setBackground( clrGreenBg );
        btnSelNone.addActionListener( tinyListener );
        gbc.gridx++;
        updSubPane.add( btnSelNone, gbc );

        btnRefreshList = new JButton( "Refresh List" );
        btnRefreshList.setBackground( clrGreenBg );
        btnRefreshList.addActionListener( new ActionListener() 
        {
            public void actionPerformed( ActionEvent ae ) 
            {
                // Runs the refresh in a worker so the handler returns at once; the worker disables
                // the buttons while it runs.
                new RefreshListWorker( TsmcInfoFrame.this ).start();
            }
        } );
        gbc.gridx++;
        updSubPane.add( btnRefreshList, gbc );

        btnRetrieve = new JButton("Retrieve Selections");
        // Stays disabled until the selection listener sees a file row selected.
        btnRetrieve.setEnabled( false );
        btnRetrieve.addActionListener(new RetrieveListener(this));        
        btnRetrieve.setBackground( clrBlueBg );
        gbc.gridwidth = GridBagConstraints.REMAINDER; gbc.gridx++;
        gbc.insets  = new Insets( 10, 10, 0, 20 );
        updSubPane.add( btnRetrieve, gbc );

        updPane.add( updSubPane, BorderLayout.NORTH );
        
        // Tab indexes are 0 Summary, 1 Updates, 2 Global; TabChangeListener depends on Updates
        // being index 1. Global holds the empty advPane and is disabled.
        infoPane.add( sumPane, "Summary" );
        infoPane.add( updPane, "Updates" );
        infoPane.add( advPane, "Global" );
        infoPane.setToolTipTextAt( 0, "Summarize attached devices." );
        infoPane.setEnabledAt( 1, true);
        infoPane.setToolTipTextAt( 1, "Check the web for available updates." );
        infoPane.setEnabledAt( 2, false);
        infoPane.setToolTipTextAt( 2, "Disabled" );
        
        // Starts the first firmware fetch when the Updates tab is selected.
        infoPane.addChangeListener( new TabChangeListener(this) );
        
        JScrollPane jsp = null;
        JPanel jp = new JPanel();
        jp.setBackground( m_clrBack );
        jp.setLayout( new BorderLayout() );
        // The tab pane sits in a scroll pane whose viewport uses the heading color.
        jsp = new JScrollPane( infoPane );
        jsp.getViewport().setBackground( m_clrBack );
        jp.add( jsp );
        contentPane.add( jp );
    }

    /**
     * Counts top-level devices and their direct children by type; grandchildren are not visited.
     * getDevType must return 0 to 6 to index the arrays. Example: a disk with an empty MAC and one
     * tape child with a non-empty MAC adds 1 to devScsiCounts[1] and 1 to devFibreCounts[4].
     */
    private void tallyDeviceTypes()
    {
    	int dev = -1;

        for ( int i = 0; i < m_devices.length; i++ ) {
            dev = m_devices[i].getDevType();
            if ( m_devices[i].getMac().length() > 0 ) {
                devFibreCounts[dev] += 1;
            }
            else {
                devScsiCounts[dev] += 1;
            }

            if ( m_devices[i].enumChildren() > 0) {
                Vector children = m_devices[i].getChildren();
                TsmcDevice d2 = new TsmcDevice();
                for ( int y = 0; y < children.size(); y++ ) {
                    d2 =(TsmcDevice)children.get(y);
                    dev = d2.getDevType();
                    if ( d2.getMac().length() > 0 ) {
                        devFibreCounts[dev] += 1;
                    }
                    else {
                        devScsiCounts[dev] += 1;
                    }
                }
            }
        }
    }

    /**
     * Sends one FRO request per selected row, in ascending row order, and waits for each to finish
     * before starting the next. Needs refreshFirmList to have filled indexList, whose entry for
     * the row supplies the File= number. Returns a fixed string for the worker.
     */
    final Object downloadSelections()
    {
        int[] selArray = null;
        
        TsmcCommObject comm = null;

        Vector args = null;
        String fileArg, clientArg;

        int index = 0;
        // The same client id goes with every file request.
        clientArg = "Client="+m_nClientId;
        
        setCursor( Cursor.getPredefinedCursor( Cursor.WAIT_CURSOR ));
        // Ask the server to fetch each selected file and show its status in the list.
        selArray = fmList.getSelectedIndices();
        index = -1;
        for ( int i = 0; i < selArray.length; i++ ){
            index = selArray[i];
            // Status 2: download in progress.
            fmList.setStatus( index, 2 );
            // Scrolls the row being fetched into view.
            fmList.ensureIndexIsVisible( index );
            if ( comm != null ) {
                comm = null;
            }
            // A new TsmcCommObject is made for each file, aimed at the server given at
            // construction.
            comm = new TsmcCommObject( server );
            comm.setCommand("FRO");
            comm.setPollRate( 1000 );            
            // Example: row 3 whose indexList entry is 17 sends File=17.
            fileArg = "File="+indexList.get(index);
            args = new Vector();
            args.add( fileArg );
            args.add( clientArg );
            comm.setArgs( args );
            try
            {
                comm.start();
            }
            catch ( Exception ex )
            {
                // After a start failure the cursor is reset here, and the loop below still polls
                // isDone for this file.
                System.out.println( "comm.start message exception: " + ex.getMessage() );
                ex.printStackTrace();
                this.setCursor( Cursor.getPredefinedCursor( Cursor.DEFAULT_CURSOR ));
                this.getGlassPane().setVisible( false );
                
            }
            
            // Wait for thread to exit.
            while( ! comm.isDone() )
            {
                Thread.yield();
                this.repaint();
                
                try
                {
                    Thread.sleep( 1000 );
                    System.out.println( "Sleeping for 1000 ms." );

                }
                catch ( Exception ex )
                {
                    System.out.println( "Error while Sleeping for 1000 ms." );
                }
            }
            
            
            
            TsmcServerResponse r = comm.getServerResponse();
            if ( r.isError() )
            {
                System.out.println( "item "+index+" not downloaded!" );
                // Status 1: failed.
                fmList.setStatus( index, 1 );
            }
            else 
            {
                System.out.println( "item "+index+" downloaded!" );
                // The name shown in the row is the status text from index 2 up to its last space;
                // for example "xxfoo 10" gives "foo". The text must have a space at index 2 or
                // later.
                String s = r.getStatusText();
                int id = s.lastIndexOf( ' ' );
                String s2 = s.substring( 2, id );
                // Status 0: done.
                fmList.setStatus( index, 0, s2 );
            }
        }
        
        setCursor( Cursor.getPredefinedCursor( Cursor.DEFAULT_CURSOR ));
        return "All done.";
    }

    /**
     * Asks the server with GFL for its firmware files and shows a "Please wait" row meanwhile. It
     * then replaces fmList's rows with the file names and rebuilds indexList with their server
     * numbers. Blocks the calling thread while polling and returns a fixed string for the worker.
     */
    final Object refreshFirmList()
    {
        TsmcServerResponse r = null;
        this.setCursor( Cursor.getPredefinedCursor( Cursor.WAIT_CURSOR ));
        Vector dlgPane0 = new Vector();
        dlgPane0.add( "Please wait while list of files is retrieved..." );
        // The placeholder begins with "Please", so selecting it keeps Retrieve disabled.
        fmList.setListData( dlgPane0 );

        TsmcCommObject comm = new TsmcCommObject( server );
        comm.setCommand("GFL");
        Vector v = new Vector();
        v.add( "Client="+m_nClientId );
        comm.setArgs( v );
        comm.setPollRate( 1000 );            
        
        try
        {
            comm.start();
        }
        catch ( Exception ex )
        {
            System.out.println( "comm.start message exception: " + ex.getMessage() );
            ex.printStackTrace();
            this.setCursor( Cursor.getPredefinedCursor( Cursor.DEFAULT_CURSOR ));
            this.getGlassPane().setVisible( false );
        }

        // Wait for thread to exit.
        while( ! comm.isDone() )
        {
            Thread.yield();
            this.repaint();
            
            try
            {
                Thread.sleep( 1000 );
            }
            catch ( Exception ex ){}
        }
        
        // Split each entry into its file index and file name.
        dbList = new Vector();
        indexList = new Vector();
        r = comm.getServerResponse();
        // dbList becomes the response's own vector, which the loop below edits in place.
        dbList = r.getDlgPane0();
        String fname = "";
        String sindex = "";
        String scheck = "";
        // setSize makes indexList as long as dbList, filled with nulls, so set(i) works for every
        // row.
        indexList.setSize( dbList.size() );
        // Each entry is a number and a name split at the first space, and Integer.decode reads the
        // number. For example, "12 fw.bin" stores 12 in indexList and "fw.bin" in dbList. An entry
        // without a space throws.
        for (int i=0; i < dbList.size(); i++ ){
            scheck = (String)dbList.get( i );
            fname = "";
            int id = scheck.indexOf(' ');
            sindex = scheck.substring( 0,id );
            fname = scheck.substring( id+1, scheck.length() );
            indexList.set( i, Integer.decode(sindex) );
            dbList.set( i, fname );
        }

        m_rspFirmList = r;
        if ( fmList != null )
        {
            // On error the reconnect message is appended after any entries; it starts with
            // "Please", so selecting it keeps Retrieve disabled.
            if ( r.isError() )
            {                
                System.out.println( "Error: "+r.getStatusText() );
                dbList.add( "Please sign off and reconnect as primary client.");
                fmList.setListData( dbList );
            }

            // An empty response list shows a single "No firmware found." row. After an error the
            // list is never empty here, because the message was appended.
            if ( dbList.size() > 0 )
                fmList.setListData( dbList );
            else{
                dbList.add( "No firmware found.");
                fmList.setListData( dbList );
            }

            fmList.repaint();            
        }

        this.setCursor( Cursor.getPredefinedCursor( Cursor.DEFAULT_CURSOR ));      
        return "All done.";
    }
    
    public void selectMainTab()
    {
    	// Tab 0 is Summary.
    	infoPane.setSelectedIndex( 0 );
    }

    /**
     * File names shown in fmList, one per row.
     */
    Vector dbList = new Vector();
    /**
     * Server file numbers parallel to dbList; null until the first refreshFirmList.
     */
    Vector indexList;
    DownloadList fmList;
    /**
     * Server given to every TsmcCommObject.
     */
    String server = null;

    /**
     * Sent as Client=<id> with each request; -1 until the constructor sets it.
     */
    int m_nClientId = -1;
    /**
     * Package-visible so the worker classes can disable and re-enable these buttons.
     */
    JButton btnSelAll;
    JButton btnSelNone;
    JButton btnRefreshList;
}
