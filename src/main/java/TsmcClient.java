// SKELETON: to be written (issue 4)
import javax.swing.JDesktopPane;
import javax.swing.JTree;

public class TsmcClient
{
	public static void main(String[] args) throws Exception
	{
	}

	public static class CustomDesktopPane extends JDesktopPane
	{
		public CustomDesktopPane(JTree tree) { }
		public void setStatusFlag(TsmcDevice device, int flag) { }
		public void setPrimaryStatus(boolean primary) { }
		public void updateDevWith(TsmcDevice device, TsmcDevice fresh) { }
	}
}
