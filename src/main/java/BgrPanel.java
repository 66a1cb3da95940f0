import java.awt.Graphics;
import java.awt.image.BufferedImage;

import javax.swing.JPanel;

/*
 * A panel of a fixed size that paints its image behind its children, which are placed with
 * setBounds.
 */
public class BgrPanel extends JPanel {
	MainContr main;
	BufferedImage image;

	public BgrPanel(MainContr m, BufferedImage img, int w, int h) {
		main = m;
		image = img;
		setLayout(null);
		setSize(w, h);
	}

	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		if (image != null) g.drawImage(image, 0, 0, this);
	}
}
