/*
 * Draws every JTree row with one reused JLabel. getTreeCellRendererComponent reads device type,
 * media, open state and status from a TsmcDeviceNode and picks an icon from the tree's JTree.icons
 * client property. It stores these per-row flags in fields that paint reads afterwards. Type 4 and
 * 6 rows get bold text and, when open, a status dot and a selection underline.
 */
import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.geom.Ellipse2D;
import java.util.Hashtable;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeCellRenderer;

/**
 * For a TsmcJTree, this renders the selectable areas in a certain way
 */
public class TsmcNodeRenderer extends JLabel implements TreeCellRenderer {
	private boolean m_bIsOpen = false;
	private boolean m_bSelected = false;
	private boolean m_bSelectable = false;
	private Color m_clrBack = new Color(0,102,153);
	private Color m_clrGray = new Color(239,239,239);
	private int m_nStatus = 1;

	// This is the only method defined by TreeCellRenderer.
	// We just reconfigure the JLabel each time we're called.
	
	public Component getTreeCellRendererComponent(	JTree tree, Object value,
													boolean sel, boolean expanded,
													boolean leaf, int row,
													boolean hasFocus) {
		// Assign the text to the component
		
		String nodeClass = value.getClass().getName();
		// 9 falls to the default case, so a row that is not a device gets the pc icon, gray plain
		// text and no selection marks.
		int devType = 9;
		boolean hasMedia = false;
		
		// Compares the exact class name, so only TsmcDeviceNode itself, not a subclass, updates
		// these fields, while the instanceof checks below do accept subclasses.
		if ("TsmcDeviceNode".equals(nodeClass)) {
			devType = ((TsmcDeviceNode)value).getDevType();
			m_bSelected = sel;

			// only tape devices report media
			if (devType == 4) {
				hasMedia = ((TsmcDeviceNode)value).hasMedia();
			}
			m_bIsOpen = ((TsmcDeviceNode)value).isOpen();
			m_nStatus = ((TsmcDeviceNode)value).getStatus();
		}

		Hashtable icons = (Hashtable) tree.getClientProperty("JTree.icons");

		if (icons !=  null) {
			String key = "";
			
			// pick the icon by device type; only tapes and changers are selectable
			switch (devType) {
				case 4:
					key = hasMedia ? "tapewm" : "tape";
					m_bSelectable = true;
					break;
				case 6:
					key = "juke";
					m_bSelectable = true;
					break;
				case 0:
					key = "chip";
					m_bSelectable = false;
					break;
				case 1:
					key = "hdd";
					m_bSelectable = false;
					break;
				case 2:
					key = "optical";
					m_bSelectable = false;
					break;
				case 3:
					key = "network";
					m_bSelectable = false;
					break;
				case 5:
					key = "bridge";
					m_bSelectable = false;
					break;
				default:
					key = "pc";
					m_bSelectable = false;
			}

			setIconTextGap(10);
			
			if (m_bSelectable) {
				setForeground(Color.black);
				setFont(new Font("SansSerif", Font.BOLD, 10));
			} else {
				setForeground(Color.gray);
				setFont(new Font("SansSerif", Font.PLAIN, 10));
			}

			ImageIcon icon = (ImageIcon)icons.get(key);
			
			if (icon != null) {
				setIcon(icon);
			}

			// A plain DefaultMutableTreeNode gets 14 point bold text aligned to the bottom,
			// replacing the 10 point font chosen above.
			if (value != null) {
				if (value instanceof TsmcDeviceNode) {
					setText(((TsmcDeviceNode)value).toString());
				} else if (value instanceof DefaultMutableTreeNode) {
					setText(value.toString());
					setFont(new Font("SansSerif", Font.BOLD, 14));
					setVerticalAlignment(BOTTOM);
				}
			}
		}

		// Not opaque, so the tree background shows through and paint adds its marks on top of the
		// label.
		setOpaque(false);
		return this;
	}

	public void paint(Graphics g) {
		super.paint(g);

		if (m_bIsOpen) {
			Graphics2D g2d = (Graphics2D) g;
			int h = getHeight();
			int w = getWidth();
			// xOffset is where the text starts, which is the icon width plus the 10 pixel gap; x
			// is the icon's right edge, where the dot sits.
			int xOffset = getIcon().getIconWidth()+getIconTextGap();
			int x = getIcon().getIconWidth();
			int y = getIconTextGap();
			
			Color c = null;
			
			// status indicator color
			switch (m_nStatus) {
				case 0:
					c = new Color(0,139,74);
					break;
				case 2:
					c = Color.red;
					break;
				case 3:
					c = new Color(255,153,0);
					break;
				default:
					c = m_clrBack;
			}
			
			// Shades from light gray at the icon edge to the status color a little below
			// mid-height; for example, status 2 gives a red dot and status 0 a green one.
			GradientPaint gp = new GradientPaint(x,0,m_clrGray,
												 x+y,h/2+4,c,
												 false);

			if (m_bSelectable) {
				g2d.setPaint(gp);
				// A 6 by 6 dot just right of the icon with its top 2 pixels above the row's
				// middle; for a 20 pixel row it spans y 8 to 14.
				g2d.fill(new Ellipse2D.Double(x+1,(h/2)-2,6,6));
				if (m_bSelected) {
					// The underline is a 2 pixel bar from the text start, 5 pixels above the row
					// bottom, shaded from gray to blue across the row width.
					gp = new GradientPaint(0,0,m_clrGray,w,5,m_clrBack,false);
					g2d.setPaint(gp);
					g2d.fill(new Rectangle(xOffset,h-5,w,2));
				}
			}
				
		}
	}
}
