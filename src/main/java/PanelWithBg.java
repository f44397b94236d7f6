/*
 * Tiles an optional icon across the panel after the normal background paint, so child components
 * paint over it.
 */
import java.awt.Graphics;

import javax.swing.ImageIcon;
import javax.swing.JPanel;

/**
 * A panel that paints its background image, tiled, behind its children.
 */
public class PanelWithBg extends JPanel
{
	private ImageIcon m_bgImage = null;

	public void setBackgroundImage(ImageIcon icon)
	{
		m_bgImage = icon;
		repaint();
	}

	protected void paintComponent(Graphics g)
	{
		super.paintComponent(g);
		// A zero or negative icon size would keep the loops from advancing, so nothing is tiled
		// then.
		if (m_bgImage == null || m_bgImage.getIconWidth() <= 0 || m_bgImage.getIconHeight() <= 0)
			return;
		for (int x = 0; x < getWidth(); x += m_bgImage.getIconWidth())
			for (int y = 0; y < getHeight(); y += m_bgImage.getIconHeight())
				m_bgImage.paintIcon(this, g, x, y);
	}
}
