/*
 * Shows text in a label that can be masked: the real text is kept apart from what is displayed, so
 * hiding and unhiding swap the shown string without losing the value, and painting sets a
 * size-configurable, platform-specific font and text antialiasing on its graphics copy.
 */
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.JLabel;

public class O11Label extends JLabel {

	private boolean isHideText;
	/**
	 * Last text passed to setText, kept even while the label shows the mask.
	 */
	private String realText;
	private String dispChars = "***";

	private int font_size = 14;

	public O11Label(String text) {
		super();
		this.setText(text);
	}

	public O11Label(String text, int align) {
		super();
		this.setText(text);
		this.setHorizontalAlignment(align);
	}

	public O11Label(String text, int align, int fontsize) {
		super();
		this.setText(text);
		this.setHorizontalAlignment(align);
		this.font_size = fontsize;
	}

	public O11Label() {
		super();
	}

	@Override
	public void paintComponent(Graphics g) {
		Graphics2D g2d = (Graphics2D) g.create();
		if (System.getProperty("os.name").contains("Mac"))
			g2d.setFont(new Font("MuseoSans-500", Font.PLAIN, this.font_size));
		else
			g2d.setFont(new Font("Museo Sans 500", Font.PLAIN, this.font_size));	
		g2d.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING,
                RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
		super.paintComponent(g2d);
		g2d.dispose();
	}

	public void setFontSize(int size) {
		font_size = size;
	}

	@Override
	public void setText(String text) {
		this.realText = text;
		if (isHideText)
			super.setText(dispChars);
		else
			super.setText(realText);
	}

	/**
	 * Re-applies the stored text so the shown string switches between the mask and the real text
	 * at once.
	 */
	public void setHideText(boolean state) {
		this.isHideText = state;
		this.setText(realText);
	}

	public boolean getHideTextState() {
		return this.isHideText;
	}

}
