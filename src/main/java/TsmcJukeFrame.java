import java.awt.Color;
import java.awt.Component;
import java.awt.GridLayout;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/*
 * Tool frame of a library: its fields, tests and commands, firmware and logs, and on tab 4 the
 * maintenance tools with the library's bins. Media dragged from one bin onto another is moved
 * there (DND_MOVE); a bin clicked is the one Set Position goes to.
 */
public class TsmcJukeFrame extends TsmcToolFrame
{
	static final String[] BIN_NAMES = { "Media Slots", "Import/Export", "Drives", "Transport" };
	Vector[] m_vBins = new Vector[NUM_JUKE_BINS];	// the bins' labels by bin type, in index order
	JPanel m_binPane = new JPanel();
	BinLabel m_selBin = null;						// the bin picked for Set Position

	// A press and release on one bin selects it; released over another bin, it moves the first
	// bin's media there, in the layout at once and on the library through a worker, as a button.
	MouseAdapter m_binListener = new MouseAdapter()
	{
		public void mouseReleased(MouseEvent e)
		{
			BinLabel from = (BinLabel)e.getSource();
			Point p = SwingUtilities.convertPoint(from, e.getPoint(), m_binPane);
			Component to = SwingUtilities.getDeepestComponentAt(m_binPane, p.x, p.y);
			if (to == from)
			{
				if (m_selBin != null) { m_selBin.setBackground(Color.white); }
				m_selBin = from;
				from.setBackground(clrGreenBg);
				currentJukeBin = from.m_nBin;
				currentJukeIdx = from.m_nIdx;
			}
			else if (to instanceof BinLabel)
			{
				dragBin = from.m_nBin;
				dragIdx = from.m_nIdx;
				dropBin = ((BinLabel)to).m_nBin;
				dropIdx = ((BinLabel)to).m_nIdx;
				moveInLayout(dragBin, dragIdx, dropBin, dropIdx);
				buttonListener.actionPerformed(new ActionEvent(from, ActionEvent.ACTION_PERFORMED, DND_MOVE));
			}
		}
	};

	public TsmcJukeFrame(TsmcDevice dev, String server, int clientId)
	{
		super(dev.toString());
		m_device = dev;
		this.server = server;
		setClientId(clientId);
		buildTabs(new String[] { STANDARD_LBL, EXTENDED_LBL },
				new String[] { READY_LBL, RESET_LBL, INQUIRY_LBL, LOGSNS_LBL, MODESNS_LBL, REQSNS_LBL, MOVE_LBL });
		m_binPane.setLayout(new BoxLayout(m_binPane, BoxLayout.Y_AXIS));
		m_binPane.setOpaque(false);
		m_binPane.add(buttonGroup("Operations", new String[] { HOME_LBL, SETHOME_LBL, INIT_LBL, INVENT_LBL, POS_LBL }));
		for (int bin = 0; bin < NUM_JUKE_BINS; bin++)
		{
			JPanel binGroup = group(BIN_NAMES[bin], new GridLayout(0, 6, 4, 4));
			m_vBins[bin] = new Vector();
			for (int idx = 0; idx < m_device.getCount(bin); idx++)
			{
				m_vBins[bin].add(new BinLabel(bin, idx));
				binGroup.add((Component)m_vBins[bin].get(idx));
			}
			m_binPane.add(binGroup);
		}
		tabPane.addTab("Maintenance", page(m_binPane, null, null));
		updateDisplay();
	}

	public void activateButtons(boolean active)
	{
		enableButtons(active);
	}

	protected void updateDisplay()
	{
		showFields();
		for (int bin = 0; bin < NUM_JUKE_BINS; bin++)
			for (int idx = 0; idx < m_vBins[bin].size(); idx++)
				((BinLabel)m_vBins[bin].get(idx)).setMedia(m_device.getItem(bin, idx));
	}

	/**
	 * After a move the layout shows the bins as m_device has them: moved, or, when the move
	 * failed, as they were.
	 */
	public Object doWork(String action, TsmcCommFrame commFrameThatWantsMoreData)
	{
		Object ret = super.doWork(action, commFrameThatWantsMoreData);
		if (action.equals(DND_MOVE)) { updateDisplay(); }
		return ret;
	}

	/**
	 * Puts the last moved media back in the bin it was dragged from, in the layout.
	 */
	public void undoMove()
	{
		moveInLayout(dropBin, dropIdx, dragBin, dragIdx);
	}

	private void moveInLayout(int srcBin, int srcIdx, int dstBin, int dstIdx)
	{
		BinLabel src = (BinLabel)m_vBins[srcBin].get(srcIdx);
		((BinLabel)m_vBins[dstBin].get(dstIdx)).setMedia(src.m_sMedia);
		src.setMedia("");
	}

	// One bin in the layout: its index and the media label it holds.
	class BinLabel extends JLabel
	{
		int m_nBin;
		int m_nIdx;
		String m_sMedia = "";

		BinLabel(int bin, int idx)
		{
			m_nBin = bin;
			m_nIdx = idx;
			setOpaque(true);
			setBackground(Color.white);
			setBorder(BorderFactory.createLineBorder(Color.gray));
			addMouseListener(m_binListener);
		}

		void setMedia(String media)
		{
			m_sMedia = media;
			setText(" " + m_nIdx + ": " + (media.length() > 0 ? media : "empty"));
		}
	}
}
