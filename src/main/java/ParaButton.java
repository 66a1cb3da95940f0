/*
 * Shows an adjustable numeric value as an image with a title, a value-and-units line and a row of
 * up to 14 dot images filled in proportion to the value. Arrow keys, the mouse wheel and
 * horizontal drags change the value by whole steps once the component has focus. Each change goes
 * through sendValue, which turns the display value into a protocol string using a mapping table,
 * multiplier, subtractor or exponential curve, then calls main_applet.sendWrite. setValue does the
 * reverse for a reported value and clears the pending-write flag, so at most one write is
 * outstanding at a time. setWidthHeight must be called before layout, because the size stays zero
 * until then.
 */
import java.awt.AWTEvent;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;
import java.util.Vector;

public class ParaButton
                    extends Component
                    implements FocusListener,
                            MouseWheelListener, KeyListener
{
    /**
     * Drawn when the component is not pressed; sel_img replaces it while pressed. img_w and img_h
     * are re-read from img on every paint.
     */
    private Image   img;
    private Image   sel_img;
    private Image   dot_on, dot_off;
    private int     img_w, img_h;
    private MainContr     main_applet;
    private String  title;
    private double     st_val;
    private double     end_val;
    private double     step;
    private int     precision;
    private String  units;

    private int     height = 0; // component dim
    private int     width = 0;

    /**
     * Set by focusGained and cleared by focusLost. It gates wheel and drag input and selects
     * sel_img with bold red text.
     */
    private boolean pressed;
    private Color   pres_color = Color.red;
    /**
     * cur_val is what paint shows. cur_index is the position in the mapping vectors when a mapping
     * exists. last_val is the value captured when focus was gained.
     */
    private double     cur_val;
    private double     cur_index;
    private double     last_val;
    /**
     * Drag anchor; it is reset after each drag that changes the value, so leftover pixels are
     * dropped.
     */
    private int     mouse_x;
    private String  para_id = null;

    // Mapping arrays
    private Vector<String>  map_displ_val   = null;
    private Vector<String>  map_prot_val    = null;
    /**
     * A multiplier of 1.0, a subtractor of 0 and a map_tc_max of 0 each leave that conversion
     * switched off.
     */
    private double map_multipier     = 1.0;
    private double map_subtractor    = 0.0;
    private double map_tc_min        = 0.0;
    private double map_tc_max        = 0.0;
    private double map_max_protocol_val = 0.0;
    private double map_min_protocol_val = 0.0;

    /**
     * value_sent is true from a write until the next setValue. value_to_send collects changes made
     * meanwhile. retry_count is reset to 3 by every user change.
     */
    private boolean value_sent = false;
    private double value_to_send;
    private int    retry_count = 3;

    /**
     * num_of_vals is the number of steps in the range and scales both the dots and the drag speed.
     * num_of_dots is the whole-number span of the range, capped at 14.
     */
    private int    num_of_vals = 0;
    private int    num_of_dots = 0;

    // Temperature conversion constants
    private double tc_base;
    private double tc_ref_value;

    /**
     * Stored for the getters and setId; no drawing or sending in this class reads them.
     */
    private String  src_label;
    private Vector o_list;
    private String  obj_id;


    public ParaButton(MainContr obj, String title, String label, Image img,
                Image sel_img,
		double st, double end, double step,
                int precision, String units, String pid, Vector obs_list,
                boolean like_toolbar)
    {
        super();

        this.main_applet  = obj;
        this.title      = title;
        this.st_val     = st;
        this.end_val    = end;
        this.step       = step;
        this.precision  = precision;
        this.units      = units;
        this.para_id    = pid;
        o_list          = obs_list;
        src_label       = label;
        // Example: st 0, end 10, step 0.5 gives 20 steps and 10 dots; a span of 30 would give 30
        // dots, cut to 14 below.
        num_of_vals     = (int)(Math.abs(end - st) / step);
        num_of_dots     = (int)(end - st);
        if(num_of_dots > 14)
        {
            num_of_dots = 14;
        }

        // Enabling these masks makes processMouseEvent and processMouseMotionEvent receive events
        // even when no mouse listener is registered.
        enableEvents(AWTEvent.MOUSE_EVENT_MASK);
        enableEvents(AWTEvent.MOUSE_MOTION_EVENT_MASK);
        enableEvents(AWTEvent.MOUSE_WHEEL_EVENT_MASK);
        addMouseWheelListener(this);
        // Focus is needed both for key events and for the pressed state that wheel and drag input
        // depend on.
        setFocusable(true);
	addFocusListener(this);

        addKeyListener(this);

        this.img = img;
        this.sel_img = sel_img;

        // Both dot images are fetched once here; paint takes the dot size from dot_on.
        dot_on  = main_applet.getChatImg("dot_on.png");
        dot_off = main_applet.getChatImg("dot_off.png");

        cur_val = st;
        // The outgoing target starts at the start value, so the first diff from sendValue is
        // applied to st.
        value_to_send = cur_val;

        // Several controls can share one pid: a second control is added to the existing Para, and
        // only the first one adds pid to the observer list.
        if(para_id != null)
        {
            if(obj.para_table.containsKey(pid))
            {
                Para   para = obj.para_table.get(pid);
                para.addControl(this, Para.SLIDER);

                obj.para_table.put(pid, para);
            }
            else
            {
                obj.para_table.put(pid, new Para(this, Para.SLIDER));
                if(obs_list != null)
                {
                    obs_list.addElement(pid);
                }
            }
        }
    }

    public void isPressed(boolean b)
    {
        // Only the flag is set; no repaint happens until something else triggers one.
        pressed = b;
    }

    public boolean getPressState()
    {
	return pressed;
    }

    public void setImage(Image img)
    {
        this.img = img;
        repaint();
    }

    // Draw the component with image, title, value and dots.
    public void paint(Graphics g)
    {
        // The image is centred in the width and height from setWidthHeight, but the text and dots
        // are centred on a fixed 120-pixel width, hence the constant 60.
        img_w = img.getWidth(this);
        img_h = img.getHeight(this);
        int  imgx = (width - img_w) / 2;
        int  imgy = (height - img_h) / 2;
        g.setFont(new Font("Arial", Font.PLAIN, 18));

	setForeground(Color.white);

        if(!pressed)
        {
            g.drawImage(img, imgx, imgy, this);
        }
        else
        {
            g.drawImage(sel_img, imgx, imgy, this);
        }

        // Text color and font
        //
        Font font = g.getFont();
        if(!pressed)
        {
            g.setColor(new Color(0x4f, 0x4f, 0x51));
        }
        else
        {
            g.setColor(pres_color);
            g.setFont(new Font(font.getName(), Font.BOLD, font.getSize()));
        }


        // Draw title
        //
        font = g.getFont();
        FontMetrics fm = getFontMetrics(font);
        if(title != null)
        {
            g.drawString(title, 60 - fm.stringWidth(title)/2,
                    imgy + fm.getHeight() - 5);
        }

        // Print value on bottom border
        //
        String  val;
        // Example: precision 2 gives prec 100, so 3.14159 becomes round(314.159)/100 = 3.14.
        // Precision 0 gives prec 1 and an integer string.
        double prec = Math.pow(10, precision);

        if(prec == 1)
        {
            val = Integer.toString((int)Math.round(cur_val));
        }
        else
        {   // round to precision
            val = Double.toString(Math.round(cur_val*prec) / prec);
        }

        val += " "+units;

        // Brackets mark that the focused value has not changed since focusGained took last_val.
        if(cur_val == last_val && pressed)
        {
            val = "[ "+val+" ]";
        }

        int xpos = 60 - fm.stringWidth(val)/2;
        g.drawString(val, xpos, img_h - 3);

        // Draw "dots" panel
        //
        double val_idx = 0; // index (not actual value!)
        double val_pct = 0; // index in percent of total "dots" vals

        // if mapping does exist
        if(map_displ_val != null)
        {
            // Loop through the map of values
            //
            boolean val_found = false;
            String cur_key_s  = "";
            double cur_key = -99999.0;
            int i;
            // Display entries are parsed as doubles and compared exactly; the first equal entry
            // gives the dot position.
            for(i=0; i < map_displ_val.size(); i++)
            {
                cur_key_s  = map_displ_val.elementAt(i);
                cur_key = new Double(cur_key_s).doubleValue();

                if(cur_key == cur_val)  // found
                {
                    val_found = true;
                    break;
                }
            }

            if(val_found)
            {
                val_idx = i;
            }
            else
            {
                // Find the closest pos

                double  diff = 0;
                // Starting at 1000 means that if every entry is 1000 or more away, index 0 is
                // used.
                double  closest = 1000;
                int  closest_idx = 0;

                for(i=0; i < map_displ_val.size(); i++)
                {
                    cur_key_s  = map_displ_val.elementAt(i);
                    cur_key = new Double(cur_key_s).doubleValue();

                    diff = Math.abs(cur_key - cur_val);
                    if(diff < closest)
                    {
                        closest_idx = i;
                        closest = diff;
                    }
                }

                val_idx = closest_idx;
            }

            // In mapping mode the fill is the table index over num_of_vals. Example: num_of_vals 4
            // and index 2 give 0.5.
            val_pct = (val_idx - 0)/(double)num_of_vals;
        }
        else
        {
            // Calc pos of "dots" as linear function
            //
            val_pct = ((cur_val - st_val)/step)/(double)num_of_vals;
        }

        // Draw/don't draw "ON" dots
        //
        int dot_width  = dot_on.getWidth(this);
        int dot_height = dot_on.getHeight(this);
        // Centres a row of num_of_dots images with 2-pixel gaps in 120 pixels. Example: 14 dots 6
        // pixels wide need 14*6 + 13*2 = 110 pixels, so startx is 5. Drawing then advances by the
        // fixed offset of 8, whatever the dot width.
        int startx  = (120 - (num_of_dots*(dot_width) + (num_of_dots-1)*2))/2;
        int starty  = img_h/2 - dot_height/2;
        int offset = 8;

        // Example: fill 0.5 with 10 dots gives 5.0, so dots 0 to 4 are fully on.
        double current_idx = val_pct * num_of_dots;

        for(int i=0; i < num_of_dots; i++)
        {
            if(i < current_idx)
            {
                // A fractional position lights part of one dot. Example: 4.3 draws dot 4 off, then
                // copies the left 0.3 of dot_on over it with the source-rectangle drawImage
                // overload.
                if((current_idx > i) && (current_idx < i+1))
                {
                    double idx_vis = current_idx - Math.floor(current_idx);
                    double x = idx_vis * (double)dot_width;

                    // Draw background
                    g.drawImage(dot_off, startx, starty,
                            dot_width, dot_height, this);

                    // Draw partial "on" dot
                    g.drawImage(dot_on,
                        startx,  starty,
                        startx +(int)x, starty+dot_height,
                        0,0, (int)x, dot_height, this);
                }
                else
                {
                    g.drawImage(dot_on, startx, starty,
                            dot_width, dot_height, this);
                }
            }
            else
            {
                g.drawImage(dot_off, startx, starty,
                        dot_width, dot_height, this);
            }

            startx  += offset;
        }

    }

    // Dimension set by setWidthHeight
    public Dimension getPreferredSize()
    {
        // Both size methods return 0 by 0 until setWidthHeight has been called.
        return new Dimension(width, height);
    }

    public Dimension getMinimumSize()
    {
        return new Dimension(width, height);
    }

    // Change panel status
    public void setEnabled(boolean b)
    {
        // Repaints at once so the change shows without waiting for another event.
        super.setEnabled(b);
        repaint();
    }

    // Make the component visible or invisible
    public void setVisible(boolean b)
    {
        super.setVisible(b);
        repaint();
    }

    public void focusLost(FocusEvent e)
    {
        // Losing focus ends the pressed state, which stops wheel and drag from changing the value.
        pressed = false;
        repaint();
    }

    public void focusGained(FocusEvent e)
    {
        pressed = true;
        // last_val is captured here so paint can bracket the value until it changes.
        last_val = cur_val;
        repaint();
    }

    // Set width and height (by external source)
    public void setWidthHeight(int w, int h)
    {
        // Only the fields are stored; no repaint or layout is triggered, so callers set the size
        // before the component is laid out.
        width = w;
        height = h;
    }

    // Key events
    public void keyTyped(KeyEvent e)
    {
    }

    public void keyPressed(KeyEvent e)
    {
    }

    public void keyReleased(KeyEvent e)
    {
        // Acts on key release: each Up or Down release moves one step, and other keys are ignored.
        int c = e.getKeyCode();

        if(c == KeyEvent.VK_UP)
        {
            IncVal(1);
        }
        else if(c == KeyEvent.VK_DOWN)
        {
            DecVal(1);
        }
    }

    public void processMouseEvent(MouseEvent event)
    {
        if(!isEnabled())
        {
            return;
        }

        switch(event.getID())
        {
        case  MouseEvent.MOUSE_PRESSED:
            // A mouse press first hides and drops the applet's dd_win if one is open.
            if(main_applet.dd_win != null)
            {
                main_applet.dd_win.setVisible(false);
                main_applet.dd_win = null;
            }

            this.mouse_x = event.getX();
            // Requesting focus leads to focusGained, which sets pressed; drags only change the
            // value once that has happened.
            requestFocus();
            break;

        case MouseEvent.MOUSE_ENTERED:
            setCursor(Cursor.getDefaultCursor());
            break;
        }

        // Passed to super so that registered mouse listeners still get the event after the
        // handling above.
        super.processMouseEvent(event);
    }


    // Scroll events
    public void mouseWheelMoved(MouseWheelEvent e)
    {
        if(this.pressed)
        {
            // A negative rotation increases the value and any other rotation decreases it, one
            // step per wheel event.
            int val = e.getWheelRotation();
            if(val < 0)
            {
                IncVal(1);
            }
            else
            {
                DecVal(1);
            }
        }
    }


    // Mouse motion events
    public void processMouseMotionEvent(MouseEvent event)
    {
        if(!isEnabled())
        {
            return;
        }

        switch(event.getID())
        {
        case MouseEvent.MOUSE_DRAGGED:
            if(this.pressed)
            {
                // Integer division sets the pixels per step. Example: 20 steps give 15 pixels; 200
                // steps give 1, raised to the 2-pixel minimum.
                int  pixel_step = 300/num_of_vals;
                int  min_pixel_diff = 2;

                if(pixel_step < min_pixel_diff)
                {
                    pixel_step = min_pixel_diff;
                }

                if(event.getX() < (mouse_x - pixel_step))
                {
                    // Example: with 15 pixels per step, a 40-pixel move left calls DecVal(2) and
                    // resets the anchor, dropping the other 10 pixels.
                    DecVal((mouse_x-event.getX())/pixel_step);
                    mouse_x = event.getX();
                }
                else if(event.getX() > (mouse_x + pixel_step))
                {
                    IncVal((event.getX() - mouse_x)/pixel_step);
                    mouse_x = event.getX();
                }
            }
            break;
        }

        super.processMouseMotionEvent(event);
    }


    // Decrement by "step"
    private void DecVal(int times)
    {
        // In mapping mode the limit is on cur_index; otherwise it is on cur_val. cur_val moves at
        // once for display, while sendValue clamps the diff it applies to the outgoing value.
        if(this.map_displ_val != null)
        {
            if(cur_index < 0)
            {
                return;
            }
        }
        else
        {
            if(cur_val <= st_val)
            {
                return;
            }
        }

        // A new user change gives setValue a fresh set of retries.
        retry_count = 3;

        cur_val -= (step*times);
        repaint();
        // The diff is in value units, step times the count, and is applied to value_to_send or, in
        // mapping mode, to cur_index.
        this.sendValue(-(step*times));
    }

    // Increment by "step"
    private void IncVal(int times)
    {
        if(this.map_displ_val != null)
        {
            if(cur_index > end_val)
            {
                return;
            }
        }
        else
        {
            if(cur_val >= end_val)
            {
                return;
            }
        }

        this.retry_count = 3;

        cur_val += (step*times);
        repaint();
        this.sendValue(step*times);
    }

    /**
     * Synchronized so the diff update and the value_sent check happen together.
     */
    private synchronized void sendValue(double diff)
    {
        if(this.para_id != null)
        {
            // For mapping
            if(map_displ_val != null)
            {
                // The index is clamped: at most end_val when st_val is 0, otherwise end_val - 1,
                // and at least 0. Example: st 0, end 4, index 3 plus 2 gives 4.
                if((cur_index + diff) >= end_val)
                {
                    if(st_val == 0)
                    {
                        cur_index = end_val;
                    }
                    else
                    {
                        cur_index = end_val - 1;
                    }
                }
                else if((cur_index + diff) < 0)
                {
                    cur_index = 0;
                }
                else
                {
                    cur_index += diff;
                }
            }
            else
            {
                // Example: range 0 to 10, value_to_send 9.5 plus diff 1 is clamped to 10.
                if((value_to_send + diff) > end_val)
                {
                    value_to_send = end_val;
                }
                else if((value_to_send + diff) < st_val)
                {
                    value_to_send = st_val;
                }
                else
                {
                    value_to_send += diff;
                }
            }

            // A write is already pending
            if(value_sent)
            {
                // While a write is pending, changes only build up in value_to_send or cur_index;
                // the next change after setValue sends the total.
                return;
            }

            double  disp_val;
            double prec = Math.pow(10, precision);
            String  val;

            // Same rounding as in paint, so the sent number matches the one displayed.
            if(prec == 1)
            {
                disp_val = Math.round(value_to_send);
                val = Integer.toString((int)disp_val);
            }
            else
            {   // round to precision
                disp_val = Math.round((value_to_send*prec)) / prec;
                val = Double.toString(disp_val);
            }

            // Check mapping tables
            //
            if(map_displ_val != null)
            {
                // With a mapping, the protocol string at the truncated cur_index is sent in place
                // of the number.
                if(cur_index != -1)
                {
                    String  val1 = map_prot_val.elementAt((int)cur_index);
                    if(val1 != null)
                    {
                        val = val1;
                    }
                }
            }
            // MULTIPIER
            else if(map_multipier != 1.0)
            {
                val = Double.toString(disp_val * map_multipier);
            }
            else if(map_subtractor > 0)
            {
                val = Double.toString(disp_val - map_subtractor);
            }
            // Temperature conversion
            else if(map_tc_max != 0)
            {
                val = Double.toString(f_tc_fwd((float)disp_val));
            }

            // The flag is set before sendWrite so that changes made during the call only
            // accumulate.
            value_sent = true;

            main_applet.sendWrite(this.para_id, val);
        }
    }

    public void setValue(double val)
    {
        // Turns a reported protocol value back into a display value, using the same
        // exact-then-closest search as paint but over the protocol list, and sets both cur_index
        // and cur_val.
        if(map_prot_val != null)
        {
            // Loop through the map of values
            //
            String cur_key_s  = "";
            double  cur_key = -99999.0;
            int i = 0;

            boolean val_found = false;

            for(i=0; i < map_prot_val.size(); i++)
            {
                cur_key_s  = map_prot_val.elementAt(i);
                cur_key = new Double(cur_key_s).doubleValue();

                if(cur_key == val)  // found
                {
                    val_found = true;
                    break;
                }
            }

            if(val_found)
            {
                cur_index = i;
            }
            else
            {
                // Find the closest pos

                double   diff = 0;
                double  closest = 1000;
                int  closest_idx = 0;

                for(i=0; i < map_prot_val.size(); i++)
                {
                    cur_key_s  = map_prot_val.elementAt(i);
                    cur_key    = new Double(cur_key_s).doubleValue();

                    diff = Math.abs(cur_key - val);
                    if(diff < closest)
                    {
                        closest_idx = i;
                        closest = diff;
                    }
                }

                cur_index = closest_idx;
                i = closest_idx;
            }

            cur_val = new Double(map_displ_val.elementAt(i)).doubleValue();
        }
        else
        {
            // Undoes one conversion, in the same order as sendValue. Example: multiplier 10 turns
            // 25 into 2.5, and subtractor 3 turns 7 into 10.
            cur_val = val;

            // MULTIPIER
            if(map_multipier != 1.0)
            {
                cur_val /= map_multipier;
            }
            // Subtractor
            else if(map_subtractor != 0)
            {
                cur_val += map_subtractor;
            }
            // Temperature conversion
            else if(map_tc_max != 0)
            {
                cur_val = f_tc_rev(cur_val);
            }

            // Rounded to precision before the range clamp, in the same way as sendValue.
            double  prec = Math.pow(10, precision);
            if(prec == 1)
            {
                cur_val = Math.round(cur_val);
            }
            else
            {   // round to precision
                cur_val = Math.round((cur_val*prec)) / prec;
            }
        }

        // if mapping do not exist => check ranges
        if(map_displ_val == null)
        {
            if(cur_val > end_val)
            {
                cur_val = end_val;
            }

            if(cur_val < st_val)
            {
                cur_val = st_val;
            }
        }

        repaint();

        // If a write was pending, value_to_send keeps the user's target, and retry_count goes down
        // only when that target differs from the reported value. Otherwise the target follows the
        // reported value. Either way value_sent ends false.
        if(value_sent)
        {
            if((this.value_to_send != cur_val) && (retry_count-- > 0))
            {
                value_sent = false;
            }
        }
        else
        {
            value_to_send = cur_val;
        }

        value_sent = false;
    }

    public void addMappingPair(String displ, String protocol)
    {
        // Both vectors are created together on the first pair, which keeps their indexes matched.
        if(map_prot_val == null)
        {
            map_displ_val = new Vector<String>();
            map_prot_val    = new Vector<String>();
        }

        map_displ_val.addElement(displ);
        map_prot_val.addElement(protocol);

        // The protocol string must parse as a double, or new Double throws NumberFormatException;
        // the display string is parsed later in paint.
        double dd = new Double(protocol).doubleValue();

        // Set max and min protocol vals
        if(map_max_protocol_val < dd)
        {
            map_max_protocol_val = dd;
        }

        if(map_min_protocol_val > dd)
        {
            map_min_protocol_val = dd;
        }
    }

    public void addMappingMultiplier(double koef)
    {
        // A value of 1.0 switches the multiplier off in both directions.
        map_multipier = koef;
    }

    public void addMappingSubtractor(double koef)
    {
        map_subtractor = koef;
    }


    public void addMappingTC(double min, double max)
    {
        map_tc_min = min;
        map_tc_max = max;

        // The bounds are stored before tcTranslator checks them.
        tcTranslator();
    }

    public void tcTranslator()
    {
        // Both bounds and the step must be positive; otherwise a message is printed and tc_base
        // and tc_ref_value keep their earlier values.
        if((map_tc_min <= 0) || (map_tc_max <= 0))
        {
            System.out.println("TC range error!");
            return;
        }

        if(step <= 0)
        {
            System.out.println("TC step error!");
            return;
        }

        // Example: min 1, max 2048 gives base 0.5, so f_tc_fwd(0) = 2048, f_tc_fwd(1) = 1024 and
        // f_tc_fwd(11) = 1. Inputs 0 to 11 therefore span max down to min.
        tc_base = Math.pow(map_tc_min/map_tc_max, 1.0/11.0);
        tc_ref_value = map_tc_max;
    }

    // Returns Rs by Rt
    // Rs = tc_ref_value * (tc_base)^Rt
    double f_tc_fwd(double y)
    {
        // Example with base 0.5 and reference 2048: an input of 2 gives 2048 * 0.25 = 512.
        return tc_ref_value * Math.pow(tc_base, y);
    }

    // Returns Rt by Rs
    // Rt = log(Rs/tc_ref_value) / log(tc_base)
    double f_tc_rev(double y)
    {
        // Inverse of f_tc_fwd. Example: 1024 gives log10(0.5)/log10(0.5) = 1.
        return Math.log10(y/tc_ref_value) / Math.log10(tc_base);
    }

    //================== Returns the title of button
    public String getTitle()
    {
        return title;
    }

    //================== Returns start value
    public double getStVal()
    {
        return st_val;
    }

    //================== Returns end value
    public double getEndVal()
    {
        return end_val;
    }

    //================== Returns step value
    public double getStep()
    {
        return step;
    }

    //================== Returns precision after decimal point
    public int getPrec()
    {
        return precision;
    }

    //================== Returns units
    public String getUnits()
    {
        return units;
    }

    //================== Return parameters id
    public String getParaId()
    {
        return para_id;
    }

    //================== Returns the observer list
    public Vector getOList()
    {
        // Returns the same Vector reference the constructor received, which may be null.
        return o_list;
    }

    //================== Returns the Analogue dimension minimum
    public double getTCmin()
    {
        // Stays 0 unless addMappingTC has been called.
        return map_tc_min;
    }

    //================== Returns the Analogue dimension maximum
    public double getTCmax()
    {
        return map_tc_max;
    }

    //================== Returns the control source label
    public String getLabel()
    {
        return src_label;
    }

    //================== Set string id
    public void setId(String id)
    {
        this.obj_id = id;
    }
}
