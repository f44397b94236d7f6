// SKELETON: to be written (issue 6)
public class TsmcCustomNtfFrame extends TsmcCommFrame
{
	public TsmcCustomNtfFrame(TsmcToolFrame parent, TsmcDevice dev)
	{
		super(parent, dev);
	}
}
