import java.awt.Color;
import java.awt.Component;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

/**
 * The list of firmware files on the host information frame. Each row can carry a retrieval
 * status, shown by its renderer: 2 in progress, 1 failed, 0 done. A status may also replace the
 * row's text.
 */
public class DownloadList extends JList
{
	static final String[] STATUS_TEXT = { "done", "failed", "in progress" };
	static final Color[] STATUS_COLOR = { new Color(0, 139, 74), Color.red, new Color(255, 153, 0) };
	private Hashtable m_hStatus = new Hashtable();
	private Hashtable m_hText = new Hashtable();

	public DownloadList()
	{
		setCellRenderer(new DefaultListCellRenderer()
		{
			public Component getListCellRendererComponent(JList list, Object value, int index,
					boolean isSelected, boolean cellHasFocus)
			{
				Integer key = Integer.valueOf(index);
				Object text = m_hText.containsKey(key) ? m_hText.get(key) : value;
				Integer status = (Integer)m_hStatus.get(key);
				if (status != null)
					text = text + "  (" + STATUS_TEXT[status.intValue()] + ")";
				super.getListCellRendererComponent(list, text, index, isSelected, cellHasFocus);
				if (status != null)
					setForeground(STATUS_COLOR[status.intValue()]);
				return this;
			}
		});
	}

	public void setListData(Vector listData)
	{
		m_hStatus.clear();
		m_hText.clear();
		super.setListData(listData);
	}

	public void setStatus(int index, int status)
	{
		m_hStatus.put(Integer.valueOf(index), Integer.valueOf(status));
		repaint();
	}

	public void setStatus(int index, int status, String text)
	{
		m_hText.put(Integer.valueOf(index), text);
		setStatus(index, status);
	}
}
