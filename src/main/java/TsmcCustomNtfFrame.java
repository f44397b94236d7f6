/*
 * Draws the test check boxes in one column over the tiled background with OK and Cancel, then
 * answers the tool frame through answerToolFrame, which closes this dialog first.
 */
import java.awt.GridLayout;

import javax.swing.JButton;
import javax.swing.JCheckBox;

/**
 * Asks which custom tests to run and hands their names, joined by commas, to the tool frame,
 * which runs CST with them.
 */
public class TsmcCustomNtfFrame extends TsmcCommFrame {
	JCheckBox[] m_tests = {new JCheckBox("Load"),
						   new JCheckBox("Write"),
						   new JCheckBox("Read"),
						   new JCheckBox("Unload")};

	public TsmcCustomNtfFrame(TsmcToolFrame parent, TsmcDevice dev) {
		super(parent,dev);
		setTitle("Custom Test");
	}

	public void drawDialog() {
		PanelWithBg content = bgPanel();
		content.setLayout(new GridLayout(0, 1));
		for (int i = 0; i < m_tests.length; i++) {
			m_tests[i].setOpaque(false);
			content.add(m_tests[i]);
		}
		PanelWithBg around = bgPanel();
		around.add(content);
		layoutDialog(around, buttonPanel(new JButton[] {new JButton("OK"), new JButton("Cancel")}));
	}

	protected void HandleButtons(String fcn) {
		// Any button but OK answers with FALSE alone; OK answers TRUE and the joined names.
		if (!fcn.equals("OK")) {
			answerToolFrame(TsmcToolFrame.CUSTOM_LBL, new Object[] {Boolean.FALSE});
			return;
		}
		StringBuffer tests = new StringBuffer();
		for (int i = 0; i < m_tests.length; i++) {
			if (m_tests[i].isSelected()) {
				// A comma goes before every name but the first, so Load and Read give "Load,Read";
				// with none checked the string is empty.
				tests.append(tests.length() > 0 ? "," : "").append(m_tests[i].getText());
			}
		}
		answerToolFrame(TsmcToolFrame.CUSTOM_LBL, new Object[] {Boolean.TRUE, tests.toString()});
	}
}
