import javax.swing.tree.DefaultMutableTreeNode;

/**
 * A device in the device tree. It remembers whether the device's tool frame has been opened and
 * the status of its last command: 0 passed, 1 idle, 2 error, 3 running.
 */
public class TsmcDeviceNode extends DefaultMutableTreeNode
{
	private boolean m_bOpen = false;
	private int m_nStatus = 1;

	public TsmcDeviceNode(TsmcDevice dev)
	{
		super(dev);
	}

	public TsmcDevice getDevice()		{ return (TsmcDevice)getUserObject(); }
	public int getDevType()				{ return getDevice().getDevType(); }
	public boolean hasMedia()			{ return getDevice().getMediaType().length() > 0; }
	public boolean isOpen()				{ return m_bOpen; }
	public void setOpen(boolean b)		{ m_bOpen = b; }
	public int getStatus()				{ return m_nStatus; }
	public void setStatus(int n)		{ m_nStatus = n; }

	public String toString()
	{
		TsmcDevice dev = getDevice();
		return dev.toString() + " " + dev.getRevision();
	}
}
