/*
 * Shows a position on a bar. A signed reading from -1536 to 1536 maps onto a pixel position from 0
 * to 78, and a narrow window of the "on" image is drawn there between stretches of the "off"
 * image, double-buffered through an offscreen image. The constructor sends the controller command
 * 'o' with the meter id. Readings arrive as text through setValue and are taken only while the
 * meter is enabled.
 */
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.image.BufferedImage;

import javax.swing.JPanel;

public class SyncMeter extends JPanel
{

    private BufferedImage img_bgr;
    private BufferedImage img_off;
    private BufferedImage img_on;

    private int width;
    private int height;

    private int lev_width;
    private int lev_height;

    private double value;
    private int peakValue;
    private int peakholdcnt;

    private BufferedImage offscreen = null; // Offscreen image for double buffering
    private Graphics g;

    private boolean vert;
    private boolean inverted;

    private boolean gated = false;
    private boolean selected = false;

    private int offsetx;
    private int offsety;

    private String meter_id;

    private MainContr main; // Reference to main class

    private boolean isEnabled;

    public SyncMeter(MainContr main, String para_id, 
                       int w, int h, BufferedImage img_bgr, BufferedImage img_on, BufferedImage img_off)
    {
        super();

        this.width = w;
        this.height = h;

        this.img_bgr = img_bgr;
        this.img_off = img_off;
        this.img_on = img_on;

        lev_width = img_off.getWidth();
        lev_height = img_off.getHeight();

        value = 0.0;

        peakValue = 0;
        peakholdcnt = 5;

        meter_id = para_id;

        this.main = main;

        main.sendCommand('o', meter_id);
    }

    @Override
    public void paintComponent(Graphics gg)
    {
	double pct = 0.0;
	int sync_pos = 0;

	// Negative and positive halves each map onto 39 pixels: -768 gives 768/1536 = 0.5 and position
	// 19, 0 gives 39, and 768 gives 19 + 39 = 58.
	if(value < 0.0)
	{
            double val = value + 1536.0;
	    pct = val / 1536.0;
	    sync_pos = (int)(39.0 * pct);
	}
	else
	{
            pct = value / 1536.0;
	    sync_pos = (int)(39.0 * pct) + 39;
	}

        if(offscreen == null)
        {
            offscreen = (BufferedImage)createImage(getSize().width, getSize().height);
            g = offscreen.getGraphics();
        }
	
        // The lit window spans from levs + 1 to leve - 1, about eight pixels centred on the
        // position.
        int levs = sync_pos - 5;
	int leve = sync_pos + 5;

        g.drawImage(img_bgr, 0, 0, null);

        // While disabled, the whole bar shows the off image whatever the stored value is.
        if(isEnabled)
        {
            g.drawImage(img_off, 0, 0, levs, lev_height, 0, 0, levs, lev_height, this);
            g.drawImage(img_on, (levs + 1), 0, (leve - 1), lev_height, (levs + 1), 0, (leve - 1), lev_height, this);
            g.drawImage(img_off, leve, 0, lev_width, lev_height, leve, 0, lev_width, lev_height, this);
        }
        else
            g.drawImage(img_off, 0, 0, null);

        gg.drawImage(offscreen, 0, 0, null);
    }

    @Override
    public Dimension getPreferredSize(){ return new Dimension(width, height); }

    @Override
    public Dimension getMinimumSize(){ return new Dimension(width, height); }

    /**
     * Text that is not a number makes parseDouble throw NumberFormatException to the caller. While
     * disabled, the text is ignored rather than parsed.
     */
    public void setValue(String val)
    {
        if(isEnabled)
        {
            value = Double.parseDouble(val);
            this.repaint();
        }
    }

    /**
     * Keeps its own flag without calling the superclass, so painting and setValue follow this flag
     * alone.
     */
    @Override
    public void setEnabled(boolean state)
    {
        isEnabled = state;
        this.repaint();
    }
}
