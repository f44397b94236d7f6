// SKELETON: to be written (issue 6)
public class TsmcEraseFrame extends TsmcCommFrame
{
	public TsmcEraseFrame(TsmcToolFrame parent, TsmcDevice dev)
	{
		super(parent, dev);
	}
}
