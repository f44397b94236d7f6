import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;

/**
 * The frame that slides in over a tool frame to show a command's answer or to ask for its
 * parameters. Closing it brings the tool frame back to the desktop's origin.
 */
public class TsmcCommFrame extends JInternalFrame {
	TsmcToolFrame parentToolFrame;
	TsmcDevice m_device;
	TsmcCommObject m_comm = null;
	String m_sTitle = "";
	Color m_clrBlue = new Color(0, 102, 153);
	ImageIcon m_bgTile = new ImageIcon(TsmcCommFrame.class.getResource("/img/webbum.gif"));

	public TsmcCommFrame(TsmcToolFrame parent, TsmcDevice dev) {
		parentToolFrame = parent;
		m_device = dev;
		addInternalFrameListener(new InternalFrameAdapter() {
			public void internalFrameClosed(InternalFrameEvent ev) {
				parentToolFrame.setLocation(0, 0);
			}
		});
	}

	/**
	 * Remembers the title too, for the heading of the dialog.
	 */
	public void setTitle(String title) {
		m_sTitle = title;
		super.setTitle(title);
	}

	public void drawDialog() {
	}

	public void displayCommInfo(TsmcCommObject comm) {
	}

	protected void HandleButtons(String fcn) {
		if (fcn.equals("Close")) {
			closeFrame();
		}
	}

	protected void closeFrame() {
		setVisible(false);
		parentToolFrame.setRunning(false);
		parentToolFrame.reportChildDialogClose();
		dispose();
	}

	/**
	 * Closes a parameter dialog and hands its answer to the tool frame.
	 */
	protected void answerToolFrame(String label, Object[] answer) {
		closeFrame();
		parentToolFrame.handleModalDialog(label, answer);
	}

	protected PanelWithBg bgPanel() {
		PanelWithBg panel = new PanelWithBg();
		panel.setBackgroundImage(m_bgTile);
		return panel;
	}

	/**
	 * A row of buttons whose presses go to HandleButtons.
	 */
	protected PanelWithBg buttonPanel(JButton[] buttons) {
		PanelWithBg panel = bgPanel();
		panel.setLayout(new FlowLayout());
		ActionListener listener = new ActionListener() {
			public void actionPerformed(ActionEvent ev) {
				HandleButtons(ev.getActionCommand());
			}
		};
		for (int i = 0; i < buttons.length; i++) {
			buttons[i].addActionListener(listener);
			panel.add(buttons[i]);
		}
		return panel;
	}

	/**
	 * Lays out the blue heading (when there is a title), the content and the buttons.
	 */
	protected void layoutDialog(JComponent content, JComponent buttons) {
		Container pane = getContentPane();
		pane.setLayout(new BorderLayout());
		if (!m_sTitle.equals("")) {
			JLabel heading = new JLabel("  " + m_sTitle + ": " + m_device);
			heading.setOpaque(true);
			heading.setBackground(m_clrBlue);
			heading.setForeground(Color.white);
			heading.setFont(new Font("SansSerif", Font.BOLD, 16));
			pane.add(heading, BorderLayout.NORTH);
		}
		pane.add(content, BorderLayout.CENTER);
		pane.add(buttons, BorderLayout.SOUTH);
	}
}
