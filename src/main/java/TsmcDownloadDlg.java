// SKELETON: to be written (issue 6)
public class TsmcDownloadDlg extends TsmcCommFrame
{
	public TsmcDownloadDlg(TsmcToolFrame parent, TsmcDevice dev, String firm, boolean autoList)
	{
		super(parent, dev);
	}

	public void setIndex(Integer index) { }

	public void displayCommInfo(TsmcServerResponse rsp) { }
}
