// SKELETON: to be written (issue 6)
import java.awt.Color;

import javax.swing.JInternalFrame;

public class TsmcCommFrame extends JInternalFrame
{
	TsmcToolFrame parentToolFrame;
	TsmcDevice m_device;
	TsmcCommObject m_comm;
	String m_sTitle = "";
	Color m_clrBlue = new Color(0, 102, 153);

	public TsmcCommFrame(TsmcToolFrame parent, TsmcDevice dev)
	{
		parentToolFrame = parent;
		m_device = dev;
	}

	public void drawDialog() { }

	public void displayCommInfo(TsmcCommObject comm) { }
}
