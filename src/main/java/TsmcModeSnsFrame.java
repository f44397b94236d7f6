/*
 * Opens a Mode Sense dialog on the shared two-panel frame with the MDS command type. Picking a
 * list entry sends an MDS request while the glass pane and wait cursor block the window. main
 * shows the dialog for a sample device with no parent.
 */
import java.awt.Cursor;
import java.util.Vector;

public class TsmcModeSnsFrame extends TsmcTwoPanelBaseFrame {	
	public TsmcModeSnsFrame(TsmcToolFrame parent, TsmcDevice dev) {
		super(parent,dev,"Mode Sense");
		setTitle("Mode Sense");
		setCmdType("MDS");
	}
	
	/**
	 * Handle events from the List
	 */
	protected void HandleListSelection(String text) {
		System.out.println("Mode Sense Selected " + text + ".");
		// Shown before the request so clicks are caught until it returns.
		getGlassPane().setVisible(true);
		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		sendServerRequest("MDS");
		getGlassPane().setVisible(false);
		setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		
	}
	
	public static void main(String [] args) {	
		Vector v = new Vector();
		Vector u = new Vector();
		// device type 4 is a tape drive
		TsmcDevice dev = new TsmcDevice(4,0,0,0,0,0,"","0001","HP","Thing","Compaq","Thing");
		v.add("Test0");
		v.add("Test1");
		v.add("Test2");
		v.add("Test3");
		v.add("Test4");
		v.add("Test5");
		v.add("Test6");
		v.add("Test7");
		u.add("Col0");
		u.add("Col1");
		u.add("Col2");
		u.add("Col3");
		u.add("Col4");
		u.add("Col5");
		u.add("Col6");
		u.add("Col7");
		
		TsmcModeSnsFrame tdf = new TsmcModeSnsFrame(null,dev);
		tdf.drawDialog();
		tdf.toFront();
	}
}
