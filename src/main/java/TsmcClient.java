// SKELETON: to be written (issue 4)
import javax.swing.JDesktopPane;

public class TsmcClient
{
	public static void main(String[] args) throws Exception
	{
	}

	public static class CustomDesktopPane extends JDesktopPane
	{
		public void setStatusFlag(TsmcDevice device, int flag) { }
		public void setPrimaryStatus(boolean primary) { }
		public void updateDevWith(TsmcDevice device, TsmcDevice fresh) { }
	}
}
