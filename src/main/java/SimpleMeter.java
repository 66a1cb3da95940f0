/*
 * Draws a bar meter. It paints a background image, then a cropped slice of a level image whose
 * size follows a stored fraction, all into an offscreen buffer that is copied to the screen in one
 * step. The constructor registers the meter in the controller's meter_para_table under its
 * parameter id, either joining an existing MeterPara or creating one, and removeMeterFromTable
 * later detaches it and releases its images. Callers feed readings through setValue, which only
 * stores the value and the gated flag and schedules a repaint; all drawing happens in
 * paintComponent.
 */
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.image.BufferedImage;

import javax.swing.JPanel;

public class SimpleMeter extends JPanel
{

    private BufferedImage img_bg;
    private BufferedImage img_level;
    private BufferedImage img_gated;
    private BufferedImage img_bg_sel;

    private int width;
    private int height;

    /**
     * Size of the level image, read once in the constructor. Every level computation scales
     * against these, so img_level must not be null when the meter is built.
     */
    private int lev_width;
    private int lev_height;

    private double value;
    private int peakValue;
    /**
     * Counts down paints while a vertical inverted meter sits below its peak; the peak marker
     * drops only after this count passes zero.
     */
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

    public SimpleMeter(MainContr main, String para_id, int type,
                       int w, int h, BufferedImage img_bg, BufferedImage img_bgr_sel, BufferedImage img_level,
                       BufferedImage img_gated, boolean vert, boolean inverted, int offset_x, int offset_y)
    {
        super();

        this.width = w;
        this.height = h;

        this.img_bg = img_bg;
        this.img_level = img_level;
        this.img_gated = img_gated;
        this.img_bg_sel = img_bgr_sel;

        lev_width = img_level.getWidth();
        lev_height = img_level.getHeight();

        value = 0.0;

        peakValue = 0;
        peakholdcnt = 5;

        this.vert = vert;
        this.inverted = inverted;

        offsetx = offset_x;
        offsety = offset_y;

        meter_id = para_id;

        this.main = main;

        // A null id leaves the meter unregistered, and removeMeterFromTable then skips the table
        // lookup as well.
        if(para_id != null)
        {
            if(main.meter_para_table.containsKey(para_id))
            {
                MeterPara t = main.meter_para_table.get(para_id);
                t.addControl(this, MeterPara.SM_METER);
                // The put stores the same MeterPara object again, so the table keeps one entry per
                // id, shared by every control with that id.
                main.meter_para_table.put(para_id, t);
            }
            else
            {
                main.meter_para_table.put(para_id, new MeterPara(this, type, MeterPara.SM_METER));
            }
        }
    }

    @Override
    public void paintComponent(Graphics gg)
    {
        int levw;
        int levh;

        // The buffer is sized from the panel at the first paint and kept afterwards, so later size
        // changes keep the first buffer.
        if(offscreen == null)
        {
            offscreen = (BufferedImage)createImage(getSize().width, getSize().height);
            g = offscreen.getGraphics();
        }

        if(vert == false)
        {    
            // The stored value is treated as a fraction with a 5-pixel margin at each end: with
            // lev_width 110, value 0 gives 5, value 0.5 gives 55 and value 1 gives 105.
            levw = (int)((lev_width - 10) * value + 5);

            // The parent must be a MeterBlock; its pressed state picks the selected background.
            if(((MeterBlock)getParent()).isPressed() == true)
            {
                g.drawImage(img_bg_sel, 0, 0, null);
            }
            else
            {
                g.drawImage(img_bg, 0, 0, null);
            }

            if(inverted == true)
            {
                // Inverted horizontal meters take the slice from the right edge, so the bar grows
                // leftward. This branch always draws img_level.
                g.drawImage(img_level, (lev_width - levw), 2, 
                        lev_width, lev_height, (lev_width - levw), 0, lev_width, lev_height, this);
            }
            else
            {
                g.drawImage(gated ? img_gated : img_level, 0, 2, levw, lev_height, 0, 0, levw, lev_height, this);
            }
        }
        else
        {
            if(inverted == true)
            {
                // Margins here are 3 pixels: with lev_height 106, value 0.5 gives 53, measured up
                // from the bottom of the level image.
                levh = (int)((lev_height - 6) * value + 3);

                if(((MeterBlock)getParent()).isPressed() == true)
                {
                    g.drawImage(img_bg_sel, 0, 0, null);
                }
                else
                {
                    g.drawImage(img_bg, 0, 0, null);
                }

                if(gated)
                {
                    g.drawImage(img_gated, offsetx, (lev_height - levh), width, lev_height, 0, (lev_height - levh), width, lev_height, this);
                }
                else
                {
                    g.drawImage(img_level, offsetx, (lev_height - levh), width - 1, lev_height, 0, (lev_height - levh), width - 1, lev_height, this);
                }

                // Peak hold works in two ways. A rise moves the peak at once and rearms the
                // counter at 10. A fall is ignored until the post-decrement test sees zero, which
                // from 10 takes eleven lower paints, and then the peak jumps to the current level.
                if(levh > peakValue)
                {
                    peakValue = levh;
                    peakholdcnt = 10;
                }
                else if(levh < peakValue)
                {
                    if(peakholdcnt-- == 0)
                    {
                        peakValue = levh;
                        peakholdcnt = 10;
                    }
                }

                if(peakValue != 0)
                {
                    // The peak marker is a one-row slice of the level image at the peak height,
                    // shifted down by offsety plus 3 pixels.
                    int peak_y = lev_height - peakValue + offsety + 3; 
                    g.drawImage(img_level, offsetx, peak_y, (width - 1), (peak_y - 1), 0, peak_y, (width - 1), (peak_y - 1), this);
                }
            }
            else
            {
                // Non-inverted vertical bars use a 2-pixel margin and grow down from the top; for
                // example, lev_height 104 and value 0.25 give 27.
                levh = (int)((lev_height - 4) * value + 2);

                if(((MeterBlock)getParent()).isPressed() == true)
                {
                    g.drawImage(img_bg_sel, 0, 0, null);
                }
                else
                {
                    g.drawImage(img_bg, 0, 0, null);
                }

                if(gated)
                {
                    g.drawImage(img_gated, 0, 0, width, levh, 0, 0, width, levh, this);
                }
                else
                {
                    g.drawImage(img_level, offsetx, 0, width, levh, 0, 0, width, levh, this);
                }
            }
        }

        // Only this copy touches the screen graphics, so each repaint shows a finished frame.
        gg.drawImage(offscreen, 0, 0, null);
    }

    public void isSelected(boolean b)
    {
         this.selected = b;
    }

    @Override
    public Dimension getPreferredSize(){ return new Dimension(width, height); }

    @Override
    public Dimension getMinimumSize(){ return new Dimension(width, height); }

    /**
     * Leaves the gated flag as it was set by the last two-argument call.
     */
    public void setValue(double val)
    {
        value = val;

        this.repaint();
    }

    public void setValue(double val, boolean meter_gated)
    {
        value = val;

        gated = meter_gated;

        this.repaint();
    }

    /**
     * Must run before the meter is dropped. Afterwards its images are null and its MeterPara no
     * longer lists it, although the table entry for the id stays.
     */
    public void removeMeterFromTable()
    {
        if((meter_id != null) && (main.meter_para_table.containsKey(meter_id)))
        {
            MeterPara t = main.meter_para_table.get(meter_id);
            t.removeControl(this); 
        }

        if(offscreen != null)
        {
            offscreen.flush();
            g.dispose();
        }
        if(img_bg != null) img_bg.flush();
        if(img_bg_sel != null) img_bg_sel.flush();
        if(img_level != null) img_level.flush();
        if(img_gated != null) img_gated.flush();

        img_bg = null;
        img_bg_sel = null;
        img_level = null;
        img_gated = null;
    }
}
