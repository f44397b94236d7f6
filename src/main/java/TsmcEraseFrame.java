/*
 * Lays out the block size and partition size spinners and the quick-erase box in a two-column
 * grid, then answers the tool frame once, through answerToolFrame, which closes the dialog before
 * handing on the values.
 */
import java.awt.GridLayout;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

/**
 * Asks for the erase parameters and hands them to the tool frame, which runs ERA with them.
 */
public class TsmcEraseFrame extends TsmcCommFrame {
	/**
	 * Both spinners take whole numbers from 0 up to Integer.MAX_VALUE, starting at 0, so the sizes
	 * handed on are not negative.
	 */
	JSpinner blockSize = new JSpinner(new SpinnerNumberModel(0, 0, Integer.MAX_VALUE, 1));
	JSpinner partitionSize = new JSpinner(new SpinnerNumberModel(0, 0, Integer.MAX_VALUE, 1));
	JCheckBox quick = new JCheckBox("Quick erase");

	public TsmcEraseFrame(TsmcToolFrame parent, TsmcDevice dev) {
		super(parent,dev);
		setTitle("Erase");
	}

	public void drawDialog() {
		PanelWithBg content = bgPanel();
		content.setLayout(new GridLayout(0, 2, 10, 4));
		content.add(new JLabel("Block size:"));
		content.add(blockSize);
		content.add(new JLabel("Partition size:"));
		content.add(partitionSize);
		quick.setOpaque(false);
		content.add(quick);
		PanelWithBg around = bgPanel();
		around.add(content);
		layoutDialog(around, buttonPanel(new JButton[] {new JButton("OK"), new JButton("Cancel")}));
	}

	protected void HandleButtons(String fcn) {
		// OK sends TRUE, both sizes as Integer and the quick flag; any other button sends only
		// FALSE.
		if (fcn.equals("OK")) {
			answerToolFrame(TsmcToolFrame.ERASE_LBL, new Object[] {Boolean.TRUE, blockSize.getValue(),
					partitionSize.getValue(), Boolean.valueOf(quick.isSelected())});
		} else {
			answerToolFrame(TsmcToolFrame.ERASE_LBL, new Object[] {Boolean.FALSE});
		}
	}
}
