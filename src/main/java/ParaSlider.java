/*
 * A Swing slider for one numeric parameter. It draws a filled "on" image up to the current
 * position and an "off" image after it, then the title, the value and the units. Arrow keys, the
 * mouse wheel and mouse presses move it, and only while it has focus. Each step goes through
 * sendValue, which clamps the pending value and hands one formatted string at a time to
 * main_applet.sendWrite. setValue brings incoming protocol values back in, maps them to the slider
 * scale, and resends a pending value while the echo differs. Three modes share cur_val and
 * cur_index: mapping pairs, a frequency table, and plain numbers with optional transforms.
 */
import java.awt.AWTEvent;
import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Composite;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;
import java.awt.image.BufferedImage;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.KeyStroke;

/**
 * Keyboard focus doubles as the "pressed" (selected) state. The component registers itself as its
 * own focus and wheel listener.
 */
public class ParaSlider extends JComponent implements FocusListener, MouseWheelListener {
    /**
     * The constructor loads all five images from main_applet. The off/on pair is split at the
     * value position when painted, and the _sel variants replace them while the slider is focused.
     */
    private BufferedImage img_off;
    private BufferedImage img_off_sel;
    private BufferedImage img_on;
    private BufferedImage img_on_sel;
    private BufferedImage img_disabled;
    /**
     * Refreshed from img_off on every paint, so all images are assumed to share img_off's size.
     */
    private int img_w;
    private int img_h;
    private MainContr main_applet;

    private String title;
    private double st_val;
    private double end_val;
    private double step;
    private int precision;
    private String units;
    /**
     * Stay zero until setWidthHeight is called, and both size getters report them.
     */
    private int height = 0;
    private int width = 0;

    /**
     * True while the slider holds focus: set in focusGained, cleared in focusLost, and also
     * settable through isPressed.
     */
    private boolean pressed;
    /**
     * x4 step mode, only toggled for frequency-table sliders by a press on an already focused
     * slider.
     */
    private boolean double_tap = false;
    /**
     * Raw value shown and sent. In mapping and table modes cur_index is the position in the list
     * or table, kept as a double and cast to int for lookups.
     */
    private double cur_val;
    private double cur_index;
    /**
     * Snapshot of cur_val at focus gain. paint brackets the value while the two are still equal.
     */
    private double last_val;
    /**
     * Index into map_displ_val resolved during paint and reused there to pick the display label.
     */
    private int val_idx = 0;
    private int mouse_x;
    private String para_id = null;

    // mapping vars
    private Vector<String> map_displ_val = null;
    /**
     * Parallel to map_displ_val: the same index gives the protocol string, parsed as a double
     * whenever compared.
     */
    private Vector<String> map_prot_val = null;
    /**
     * Defaults mean "no transform". sendValue applies the first non-default one in the order
     * multiplier, subtractor, divisor, TC, range. setValue reverses in the order multiplier,
     * subtractor, TC, divisor, range.
     */
    private double map_multipier = 1;
    private double map_subtractor = 0.0;
    private double map_divisor = 0.0;
    private double map_tc_min = 0.0;
    private double map_tc_max = 0.0;
    private double map_tc_offset = 0.0;
    private double map_tc_divisor = 0.0;
    /**
     * Tracked by addMappingPair. Both start at 0.0, so the tracked span always includes 0.
     */
    private double map_max_protocol_val = 0.0;
    private double map_min_protocol_val = 0.0;
    private double map_range_min = 0.0;
    private double map_range_max = 0.0;
    /**
     * True once sendWrite has been issued. While it is true, further steps only accumulate into
     * value_to_send without sending. setValue clears it at its end.
     */
    private boolean value_sent = false;
    /**
     * Pending outgoing value in plain and table modes, clamped to [st_val, end_val] by sendValue.
     */
    private double value_to_send;
    /**
     * Reset to 3 on each plain-mode step. It caps how many times setValue resends when the echoed
     * value differs.
     */
    private int retry_count = 3;
    /**
     * Number of steps between the ends, used as the denominator of the fill fraction in paint.
     */
    private int num_of_vals = 0;
    private int num_of_dots = 0;
    /**
     * TC curve parameters filled in by tcTranslator: value = Ys * B^(word + offset).
     */
    private double B;
    private double Ys;
    private String src_label;
    private Vector<String> o_list;
    private String obj_id;
    private boolean isenabled = true;
    private Color dis_lbl_color = new Color(128, 128, 128);
    private Color unit_color = new Color(103, 100, 107);
    private Color val_color = new Color(255, 144, 0);
    private Color dis_val_color = new Color(128, 72, 27);
    private Color dis_color = new Color(51, 50, 54);

    /**
     * The ninth root of two, about 1.0801, and its reciprocal, about 0.9259.
     */
    static double UP_FACTOR = Math.pow(2.0, 1.0 / 9.0);
    static double DOWN_FACTOR = 1 / UP_FACTOR;
    /**
     * Set by addTable. When non-null and no mapping pairs exist, cur_index indexes this table.
     */
    private double[] freqtable = null;


    /**
     * Stores the configuration, derives the step counts, wires mouse, wheel, focus and arrow-key
     * input, loads images and registers the slider under para_id.
     */
    public ParaSlider(MainContr main_applet, String title, String label,
                      double st_val, double end_val, double step,
                      int precision, String units, String para_id, Vector<String> observ_list,
                      boolean in_toolbar) {

        this.main_applet = main_applet;
        this.title = title;
        this.st_val = st_val;
        this.end_val = end_val;
        this.step = step;
        this.precision = precision;
        this.units = units;
        this.para_id = para_id;
        this.o_list = observ_list;
        this.src_label = label;
        // Example: st_val 0, end_val 10, step 0.5 gives 20 values and 10 dots. A zero step divides
        // by zero here.
        num_of_vals = (int) (Math.abs(end_val - st_val) / step);
        num_of_dots = (int) (end_val - st_val);

        // Needed so processMouseEvent receives press events even though no MouseListener is added.
        enableEvents(AWTEvent.MOUSE_EVENT_MASK);
        enableEvents(AWTEvent.MOUSE_WHEEL_EVENT_MASK);
        addMouseWheelListener(this);
        setFocusable(true);
        addFocusListener(this);

        // Bound in the default WHEN_FOCUSED input map, so the arrows only act on the focused
        // slider.
        getInputMap().put( KeyStroke.getKeyStroke(KeyEvent.VK_UP, 0), "UpArrow");
        getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, 0), "DownArrow");
        getActionMap().put("UpArrow", new ArrowAction(this, "UpArrow"));
        getActionMap().put("DownArrow", new ArrowAction(this, "DownArrow"));

        img_off = main_applet.getChatImg("slider_off.png");
        img_off_sel = main_applet.getChatImg("slider_off_sel.png");
        img_on = main_applet.getChatImg("slider_on.png");
        img_on_sel = main_applet.getChatImg("slider_on_sel.png");
        img_disabled = main_applet.getChatImg("slider_disabled.png");
        // value_to_send starts equal to cur_val, so the first plain-mode step offsets from st_val.
        cur_val = st_val;
        value_to_send = cur_val;

        // Controls sharing a para_id share one Para entry. Only the first control for an id adds
        // the id to observ_list, so this code adds each id there once.
        if (this.para_id != null) {
            if (main_applet.para_table.containsKey(para_id)) {
                Para existing = main_applet.para_table.get(para_id);
                existing.addControl(this, Para.SLIDER);
                // Re-stores the same Para object that was fetched and extended above.
                main_applet.para_table.put(para_id, existing);
            } else {
                main_applet.para_table.put(para_id, new Para(this, Para.SLIDER));
                if (observ_list != null) {
                    observ_list.addElement(para_id);
                }
            }
        }
    }


    /**
     * Releases the slider images when the component is removed.
     */
    public void removeNotify() {
        // Runs the superclass teardown before flushing the cached image data. Four of the five
        // images are flushed here.
        super.removeNotify();
        if( img_off != null ) {
            img_off.flush();
        }
        if( img_off_sel != null ) {
            img_off_sel.flush();
        }
        if( img_on != null ) {
            img_on.flush();
        }
        if( img_on_sel != null ) {
            img_on_sel.flush();
        }
    }


    /**
     * Lets outside code set the pressed highlight without a focus change.
     */
    public void isPressed(boolean pressedState) {
        this.pressed = pressedState;
    }


    public boolean getPressState() {
        return this.pressed;
    }


    /**
     * Ignores its argument and only schedules a repaint.
     */
    public void setImage(BufferedImage image) {
        repaint();
    }


    /**
     * Computes the fill fraction val_pct for the active mode, draws the split or whole image for
     * it, then overlays the title, the value and the units. The Graphics copy is disposed at the
     * end.
     */
    public void paint(Graphics g) {
        Graphics2D g2d = (Graphics2D) (g.create());
        // Calculate position and draw proper image
        img_w = img_off.getWidth(this);
        img_h = img_off.getHeight(this);
        int imgx = (this.width - img_w) / 2;
        int imgy = (this.height - img_h) / 2;
        double val_pct = 0.0;

        // Mapping mode first looks for an exact protocol match to cur_val and otherwise takes the
        // nearest entry.
        if (map_displ_val != null) {  // translate value for display
            boolean val_found = false;
            String cur_key_s = "";
            double cur_key = -99999.0;

            int i = 0;
            for (i = 0; i < map_prot_val.size(); i++) {
                cur_key_s = map_prot_val.elementAt(i);
                // A protocol string that isn't numeric throws NumberFormatException here.
                cur_key = new Double(cur_key_s).doubleValue();
                if (cur_key == cur_val) {
                    val_found = true;
                    break;
                }
            }
            if (val_found) {
                val_idx = i;
            } else {  // find the closest match
                double diff = 0;
                // The search starts at 1000, so if every entry is 1000 or more away, closest_idx
                // stays 0.
                double closest = 1000;
                int closest_idx = 0;
                for (i=0; i<map_prot_val.size(); i++) {
                    cur_key_s = map_prot_val.elementAt(i);
                    cur_key = new Double(cur_key_s).doubleValue();
                    diff = Math.abs(cur_key - cur_val);
                    if (diff < closest) {
                        closest_idx = i;
                        closest = diff;
                    }
                } // for
                val_idx = closest_idx;
            }
            // Example: st_val 0, end_val 4, step 1 gives num_of_vals 4, so val_idx 2 yields 0.5.
            val_pct = (val_idx - 0) / (double) num_of_vals;
        } else if (freqtable != null) {
            // Table mode takes the fraction straight from the index kept by step and setValue.
            val_pct = (cur_index) / (double) num_of_vals;
        } else {  // use plain numbers
            // Example: st_val 10, step 2, end_val 30 gives 10 values, so cur_val 16 yields (6 / 2)
            // / 10 = 0.3.
            val_pct = (cur_val - st_val) / step / (double) num_of_vals;
        }

        double current_idx = val_pct * num_of_dots;
        // Pixel column where the filled part ends, running from 12 to 136 as val_pct goes from 0
        // to 1. Example: 0.3 gives 49.2, drawn at 49.
        double endx = val_pct * 124 + 12;

        if (isenabled) {
            // An exact 0 draws the whole off image and 1 or more draws the whole on image.
            // Everything in between is split.
            if (val_pct == 0.0) {
                if (pressed) {
                    g2d.drawImage(img_off_sel, imgx, imgy, this);
                } else {
                    g2d.drawImage(img_off, imgx, imgy, this);
                }
            } else if (val_pct >= 1.0) {
                if (pressed) {
                    g2d.drawImage(img_on_sel, imgx, imgy, this);
                } else {
                    g2d.drawImage(img_on, imgx, imgy, this);
                }
            } else {
                if (pressed) {
                    // Source columns 3 to endx of the on image and endx to the right edge of the
                    // off image land at the same offsets, so the two halves abut at endx.
                    g2d.drawImage(img_on_sel,
                            imgx + 3, imgy, imgx + (int) endx, imgy + img_h, 3, 0, (int) endx, img_h,
                            this);
                    g2d.drawImage(img_off_sel,
                            imgx + (int) endx, imgy, imgx + img_w, imgy + img_h, (int) endx, 0, img_w, img_h, this);
                } else {
                    g2d.drawImage(img_on,
                            imgx + 3, imgy, imgx + (int) endx, imgy + img_h, 3, 0, (int) endx, img_h, this);
                    g2d.drawImage(img_off,
                            imgx + (int) endx, imgy, imgx + img_w, imgy + img_h, (int) endx, 0, img_w, img_h, this);
                }
            }
        } else {
            // A disabled slider shows one image with no fill position.
            g2d.drawImage(img_disabled, imgx, imgy, this);
        }

        Font font, bigFont;

        // The same typeface is requested under the name each platform uses for it.
        if(System.getProperty("os.name").contains("Mac")){
            font = new Font("MuseoSans-500", Font.PLAIN, 16);
            bigFont = new Font("MuseoSans-500", Font.PLAIN, 45);
        } else {
            font = new Font("Museo Sans 500", Font.PLAIN, 16);
            bigFont = new Font("Museo Sans 500", Font.PLAIN, 45);
        }
        // Draws a large "x 4" at half opacity over the slider, then restores full opacity so the
        // text after it stays solid.
        if (this.double_tap) {
            Composite c = AlphaComposite.getInstance( AlphaComposite.SRC_OVER, (float) 0.5 );
            g2d.setComposite(c);
            g2d.setFont(bigFont);
            g2d.setColor(Color.yellow);
            g2d.drawString("x 4", 45, 43);
            c = AlphaComposite.getInstance( AlphaComposite.SRC_OVER, (float) 1.0 );
            g2d.setComposite(c);
        }
        g2d.setFont(font);
        FontMetrics fm = getFontMetrics(font);
        if (title != null) {
            if (isenabled) {
                g2d.setColor(Color.white);
            } else {
                g2d.setColor(dis_lbl_color);
            }
            // enable anti-aliased text:
            g2d.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
            // Centred around x = 74 and placed one text height plus 3 pixels below the top of the
            // image.
            g2d.drawString(title, (74 - fm.stringWidth(title)/ 2), imgy + fm.getHeight() + 3);
        }
        // Draw value along with units of measurement
        double prec = Math.pow(10, precision);
        String val;
        // Mapping mode shows the label at val_idx from this paint. Precision 0 shows an integer.
        // Otherwise the value is rounded: precision 2 and 3.14159 give 314.159, rounded to 314,
        // then 3.14.
        if (map_displ_val != null) {
            val = map_displ_val.elementAt(val_idx);
        } else if (prec == 1) {
            val = Integer.toString((int) Math.round(cur_val));
        } else {
            val = Double.toString(Math.round(cur_val * prec) / prec);
        }
        // Brackets mark a focused slider whose value hasn't moved since it gained focus.
        if ((cur_val == last_val) && pressed) {
            val = "[ " + val + " ]";
        }
        String tmpval = val + " " + units;
        // Centres the combined value-and-units width, but only the value is drawn here. The units
        // follow it right of centre.
        int xpos = (74 - fm.stringWidth(tmpval)/ 2);
        if (pressed) {
            g2d.setColor(Color.black);
        } else if (isenabled) {
            g2d.setColor(val_color);
        } else {
            g2d.setColor(dis_val_color);
        }
        g2d.drawString(val, xpos, 45);

        // Draw units of measurement:
        if (isenabled) {
            g2d.setColor(unit_color);
        } else {
            g2d.setColor(dis_color);
        }
        // Units start half the value's width right of x = 74, pulled back 5 pixels.
        xpos = 74 + (fm.stringWidth(val)/ 2);
        g2d.drawString(units, xpos - 5, 45);
        g2d.dispose();
    }


    /**
     * Both sizes are 0 by 0 until setWidthHeight is called.
     */
    public Dimension getPreferredSize() {
        return new Dimension(width, height);
    }


    public Dimension getMinimumSize() {
        return new Dimension(width, height);
    }


    /**
     * isenabled mirrors the flag so paint can choose the disabled image and colours.
     */
    public void setEnabled(boolean enable) {
         super.setEnabled(enable);
         this.isenabled = enable;
         repaint();
    }


    public void setVisible(boolean v) {
        super.setVisible(v);
        repaint();
    }


    //implement FocusListener interface
    public void focusLost(FocusEvent e) {
        // Leaving the slider also drops x4 mode, so it never carries over to the next focus.
        this.pressed = false;
        this.double_tap = false;
        repaint();
    }


    /**
     * Records last_val for the bracket display and marks this parameter as
     * main_applet.current_para.
     */
    public void focusGained(FocusEvent e) {
        this.pressed = true;
        this.last_val = cur_val;
        repaint();
        this.main_applet.current_para = this.para_id;
    }


    public void setWidthHeight(int w, int h) {
        this.width = w;
        this.height = h;
    }


    /**
     * Ignored while disabled. A press may toggle x4 mode, always closes main_applet.dd_win, and
     * with the left button records the x position and requests focus. The event is then passed on
     * to registered listeners.
     */
    public void processMouseEvent(MouseEvent e) {
        if (!isEnabled()) {
            return;
        }
        switch(e.getID()) {
            case MouseEvent.MOUSE_PRESSED:
                // Requires pressed already, so the first click only focuses the slider and the
                // next click toggles x4.
                if (this.pressed && (freqtable != null)) {
                    if (this.double_tap) {
                        this.double_tap = false;
                        repaint();
                    } else {
                        this.double_tap = true;
                        repaint();
                    }
                }  // toggle the x4 step mode of the frequency slider

                if ( this.main_applet.dd_win != null ) {
                    this.main_applet.dd_win.setVisible( false );
                    this.main_applet.dd_win = null;
                }
                if (e.getButton() == MouseEvent.BUTTON1) {
                    mouse_x = e.getX();
                    requestFocus();
                }
                break;
        }
        super.processMouseEvent(e);
    }


    /**
     * Moves one step per event whatever the rotation size. A negative rotation (away from the
     * user) increments and a positive one decrements, and only while focused.
     */
    public void mouseWheelMoved(MouseWheelEvent e) {
        if (this.pressed) {
            int val = e.getWheelRotation();
            if (val < 0) {
                IncVal(1);
            } else if (val > 0) {
                DecVal(1);
            }
        }
    }


    /**
     * Mapping mode moves one entry down and takes its protocol value. Table mode moves by 1, or by
     * 4 in x4 mode, and takes the table entry. Plain mode subtracts step times the count and
     * passes the same delta to sendValue so value_to_send tracks it.
     */
    public void DecVal(int times) {
        if (map_displ_val != null) {
            if (cur_index == 0) return;
            if (cur_index > 0) {
                cur_index -= 1;
            }
            cur_val = (new Double( map_prot_val.elementAt((int) cur_index) )).doubleValue();
            sendValue(0);
        } else if (freqtable != null) {
            if (cur_index == 0) return;
            if (this.double_tap) {
                // In x4 mode the index moves only if at least 4 remain: 6 goes to 2, while 3 stays
                // at 3 and is sent again.
                if (cur_index >= 4) {
                    cur_index -= 4;
                }
            } else {
                if (cur_index > 0) {
                    cur_index -= 1;
                }
            }
            cur_val = freqtable[(int) cur_index];
            sendValue(cur_val);
        } else {
            if (cur_val <= st_val) return;
            // reset retry_count
            retry_count = 3;
            cur_val += -step * times;
            sendValue(-step * times);
        }
    }


    /**
     * Mirrors DecVal upward. In mapping and table modes end_val serves as the highest index.
     */
    public void IncVal(int times) {
        if (map_displ_val != null) {
            if (cur_index > end_val) return;
            if (cur_index < end_val) {
                cur_index += 1;
            }
            cur_val = (new Double( map_prot_val.elementAt((int) cur_index) )).doubleValue();
            sendValue(0);
        } else if (freqtable != null) {
            if (cur_index > end_val) return;
            if (this.double_tap) {
                // x4 moves only if the result stays below end_val: with end_val 30, index 25 goes
                // to 29 but 26 stays.
                if (cur_index < (end_val - 4)) {
                    cur_index += 4;
                }
            } else {
                if (cur_index < end_val) {
                    cur_index += 1;
                }
            }
            cur_val = freqtable[(int) cur_index];
            sendValue(cur_val);
        } else {
            if (cur_val >= end_val) return;
            // reset retry_count
            retry_count = 3;
            cur_val += step * times;
            sendValue(step * times);
        }
    }


    /**
     * Synchronized so concurrent steps update the pending state one at a time. It first clamps
     * cur_index (mapping) or value_to_send (otherwise), returns if a send is still outstanding,
     * then formats the value and sends it once.
     */
    private synchronized void sendValue(double diff) {
        if (para_id != null) {
            if (map_displ_val != null) {
                // The top index depends on st_val: with end_val 4, st_val 0 caps the index at 4,
                // while st_val 1 caps it at 3.
                if (cur_index + diff >= end_val) {
                    if (st_val == 0) {
                        cur_index = end_val;
                    } else {
                        cur_index = end_val - 1;
                    }
                } else if (cur_index + diff < 0) {
                    cur_index = 0;
                } else {
                    cur_index += diff;
                }
            } else {
                // Example: st_val 0, end_val 10, value_to_send 9.5 and diff 1 clamp to 10.
                if (value_to_send + diff > end_val) {
                    value_to_send = end_val;
                } else if (value_to_send + diff < st_val) {
                    value_to_send = st_val;
                } else {
                    value_to_send += diff;
                }
            }
            // While a send is outstanding, steps only accumulate here. setValue later resends the
            // accumulated value if the echo differs.
            if (value_sent) {
                return;
            }
            // Format raw value
            double prec = Math.pow(10, precision);
            double displ_val;
            String val;
            // Precision 0 formats an integer string. Otherwise the value is rounded to that many
            // decimals.
            if (prec == 1) {
                displ_val = Math.round(value_to_send);
                val = Integer.toString((int) displ_val);
            } else {
                displ_val = Math.round(value_to_send * prec) / prec;
                val = Double.toString(displ_val);
            }

            // A mapping protocol string or a table entry replaces the formatted text. Otherwise
            // the first configured transform applies: with multiplier 10, 2.5 becomes "25.0".
            if (map_displ_val != null) {
                // Read protocol value:
                if (cur_index != -1) {
                    String val1 = map_prot_val.elementAt((int) cur_index);
                    if (val1 != null) {
                        val = val1;
                    }
                }
            } else if ( freqtable != null) {
                // Read frequency from the table
                if (cur_index != -1) {
                    String val1 = Double.toString(freqtable[(int) cur_index]);
                    if (val1 != null) {
                        val = val1;
                    }
                }
            } else if (map_multipier != 1) {
                val = Double.toString(displ_val * map_multipier);
            } else if (map_subtractor > 0.0) {
                val = Double.toString(displ_val - map_subtractor);
            } else if (map_divisor > 0.0) {
                val = Double.toString(displ_val / map_divisor);
            } else if (map_tc_max != 0.0) {
                // Converts the slider value to the TC curve value through B and Ys from
                // tcTranslator.
                val = Double.toString(f_tc_fwd((float) displ_val));
            } else if (map_range_max != map_range_min) {
                // Maps the slider scale 0..end_val onto the configured range.
                val = Double.toString(range_fwd(displ_val));
            }
            // Set before sendWrite, so any step made meanwhile is held back until setValue clears
            // the flag.
            value_sent = true;
            main_applet.sendWrite(para_id, val);
        }
    }


    /**
     * Takes an incoming protocol value. Mapping and table modes find the exact or nearest index.
     * Plain mode reverses the active transform and rounds. Then it clamps in plain mode, repaints
     * and reconciles any pending send.
     */
    public void setValue(double val) {
        if (map_prot_val != null) { // do translation from a protocol value to display value
            String cur_key_s = "";
            double cur_key = -99999.0;
            int idx = 0;
            boolean val_found = false;

            for (idx = 0; idx < map_prot_val.size(); idx++) {
                cur_key_s = map_prot_val.elementAt(idx);
                cur_key = new Double(cur_key_s).doubleValue();
                if (cur_key == val) {
                    val_found = true;
                    break;
                }
            }
            if (val_found) {
                cur_index = idx;
            } else {  // find the closest match
                double diff = 0;
                double closest = 1000;
                int closest_idx = 0;
                for (idx = 0; idx < map_prot_val.size(); idx++) {
                    cur_key_s = map_prot_val.elementAt(idx);
                    cur_key = new Double(cur_key_s).doubleValue();
                    diff = Math.abs(cur_key - val);
                    if (diff < closest) {
                        closest_idx = idx;
                        closest = diff;
                    }
                } // for
                cur_index = closest_idx;
            }
            // Keeps the raw incoming value, and paint resolves it to val_idx again.
            cur_val = val;
        } else if (freqtable != null) {
            int idx = 0;
            boolean val_found = false;
            for (idx = 0; idx < freqtable.length; idx++) {
                if (freqtable[idx] == val) {
                    val_found = true;
                    break;
                }
            }
            if (val_found) {
                cur_index = idx;
            } else {  // find the closest match
                double diff = 0;
                double closest = 1000;
                int closest_idx = 0;
                for (idx = 0; idx < freqtable.length; idx++) {
                    double cur_key = freqtable[idx];
                    diff = Math.abs(cur_key - val);
                    if (diff < closest) {
                        closest_idx = idx;
                        closest = diff;
                    }
                } // for
                cur_index = closest_idx;
            }
            cur_val = val;
        } else {
            cur_val = val;
            // Each branch undoes its sendValue counterpart: with subtractor 40, an incoming 25
            // becomes 65.
            if (map_multipier != 1) {
                cur_val /= map_multipier;
            } else if (map_subtractor != 0.0) {
                cur_val += map_subtractor;
            } else if (map_tc_max != 0.0) {
                cur_val = f_tc_rev(cur_val);
            } else if (map_divisor > 0.0) {
                cur_val *= map_divisor;
            } else if (map_range_min != map_range_max) {
                cur_val = range_rev(cur_val);
            }
            // Round to the configured precision
            double prec = Math.pow(10, precision);
            if (prec == 1) {
                cur_val = Math.round(cur_val);
            } else {
                cur_val = Math.round(cur_val * prec) / prec;
            }
        }
        // Check validity:
        if ( (map_displ_val == null) && (freqtable == null) ) {
           if (cur_val > end_val) cur_val = end_val;
           if (cur_val < st_val)  cur_val = st_val;
        }
        repaint();
        // In case value was changed from system but locally unsent
        // then it needs to retry sending
        if (value_sent) {
            // The post-decrement allows at most three resends from 3: 3, 2 and 1 pass, 0 fails.
            // Without a pending send, the incoming value becomes the baseline for the next step.
            if ((value_to_send != cur_val) && (retry_count-- > 0)) {
                // Cleared so sendValue actually sends rather than only accumulating.
                value_sent = false;
                sendValue(0);
            }
        } else {
            value_to_send = cur_val;
        }
        // Runs on every path, so each setValue ends with no send counted as outstanding.
        value_sent = false;
    }


    // Method to load frequencies table
    public void addTable(double[] table) {
        // Keeps the given array as is and switches paint, stepping and setValue to table mode
        // unless mapping pairs exist.
        freqtable = table;
    }


    /**
     * Appends one display/protocol pair. The first call creates both vectors and switches the
     * slider into mapping mode. Order matters, because the list position is the slider index.
     */
    public void addMappingPair(String displ, String protocol) {
        if (map_prot_val == null) {
            this.map_displ_val = new Vector<String>();
            this.map_prot_val = new Vector<String>();
        }
        this.map_displ_val.addElement(displ);
        this.map_prot_val.addElement(protocol);
        // The protocol string must parse as a double, and it is added to both vectors before this
        // parse.
        double dd = new Double(protocol).doubleValue();
        if (this.map_max_protocol_val < dd) {
            this.map_max_protocol_val = dd;
        }
        if (this.map_min_protocol_val > dd) {
            this.map_min_protocol_val = dd;
        }
    }


    /**
     * sendValue divides by this value when it is positive, and setValue multiplies by it.
     */
    public void addMappingDivisor(double div) {
        this.map_divisor = div;
    }


    /**
     * A value other than 1 takes precedence over every other transform in both directions.
     */
    public void addMappingMultiplier(double koef) {
        this.map_multipier = koef;
    }


    /**
     * sendValue subtracts it when positive, and setValue adds it back when non-zero.
     */
    public void addMappingSubtractor(double koef) {
        this.map_subtractor = koef;
    }


    /**
     * Enables the range transform whenever min and max differ.
     */
    public void addMappingRange(double min, double max) {
        this.map_range_min = min;
        this.map_range_max = max;
    }


    /**
     * Linear map from 0..end_val onto the range. Examples with end_val 50 and value 25: min 0, max
     * 100 gives 50; min 100, max 0 gives 100 - 25 / 0.5 = 50; min 20, max 120 gives 25 * 2 + 20 =
     * 70.
     */
    public double range_fwd(double value) {
        int divisor = 1;
        if (map_range_max > 0) {
            divisor = 2;
        }
        double r = Math.abs(map_range_max - map_range_min);
        if (map_range_min == 0) {
            if (map_range_max < 0) {
                return (-1.0 * (value / (end_val / r )));
            }
            return (value / (end_val / r ));
        }
        if (map_range_min > map_range_max) {
            return (map_range_min - (value / (end_val / r )));
        }
        if (map_range_min > 0) {
            return (value * (r / end_val) + map_range_min);
        }
        // A negative min with a positive max centres the scale: with min -50, max 50 and end_val
        // 100, value 75 gives (75 - 50) * 1 = 25.
        return ((value - end_val / divisor) * (r / end_val));
    }


    /**
     * Inverse of range_fwd, branch for branch: with min -50, max 50 and end_val 100, value 25
     * gives 25 + 50 = 75.
     */
    public double range_rev(double value) {
        double divisor = 1;
        if (map_range_max > 0) {
            divisor = 2;
        }
        double r = Math.abs(map_range_max - map_range_min);
        if (map_range_min == 0) {
            if (map_range_max < 0) {
                return (-1.0 * (value * end_val / r));
            }
            return (value * end_val / r);
        }
        if (map_range_min > map_range_max) {
            return ( (map_range_min - value) * (end_val / r));
        }
        if (map_range_min > 0) {
            return ((value - map_range_min) / (r / end_val));
        }
        return (value * end_val / r + end_val / divisor);
    }


    /**
     * Leaves offset and divisor as set before, which default to 0 and so to the divisor 11.
     */
    public void addMappingTC(double min, double max) {
        this.map_tc_min = min;
        this.map_tc_max = max;
        tcTranslator();
    }


    public void addMappingTC(double min, double max, double offset, double divisor) {
        this.map_tc_min = min;
        this.map_tc_max = max;
        this.map_tc_offset = offset;
        this.map_tc_divisor = divisor;
        tcTranslator();
    }


    /**
     * Prepares the TC curve used by f_tc_fwd / f_tc_rev:
     * value = max * B ^ (word + offset), where B = (min / max) ^ (1 / divisor)
     * and the divisor defaults to 11 when not set.
     */
    public void tcTranslator() {
        // On invalid input it prints a message and returns, leaving B and Ys at their previous
        // values, 0.0 at first.
        if ( (map_tc_min <= 0.0) || (map_tc_max <= 0.0)) {
            System.out.println("TC range error!");
            return;
        }
        if (step <= 0) {
            System.out.println("TC step error!");
            return;
        }
        // Example: min 1, max 1000 and divisor 3 give B = 0.001^(1/3) = 0.1 and Ys = 1000.
        if (map_tc_divisor != 0) {
            B = Math.pow(map_tc_min/map_tc_max, 1/map_tc_divisor);
        } else {
            B = Math.pow(map_tc_min/map_tc_max, 1.0/11.0);
        }
        Ys = map_tc_max;
    }


    /**
     * With the example B 0.1, Ys 1000 and offset 0, word 0 gives 1000 and word 3 gives 1.
     */
    double f_tc_fwd(double y) {
        return Ys * Math.pow(B, (y + map_tc_offset));
    }


    /**
     * Solves the forward curve for the word: with B 0.1 and Ys 1000, 10 gives log10(0.01) /
     * log10(0.1) = 2.
     */
    double f_tc_rev(double y) {
        return (Math.log10(y / Ys) / Math.log10(B) - map_tc_offset);
    }


    public String getTitle() {
        return this.title;
    }


    public double getStVal() {
        return this.st_val;
    }


    public double getEndVal() {
        return this.end_val;
    }


    public double getStep() {
        return this.step;
    }


    public int getPrec(){
        return this.precision;
    }


    public String getUnits(){
        return this.units;
    }


    public String getParaId(){
        return this.para_id;
    }


    /**
     * Returns the same observation list reference passed to the constructor.
     */
    public Vector getOList(){
        return this.o_list;
    }


    public double getTCmin() {
        return this.map_tc_min;
    }


    public double getTCmax() {
        return this.map_tc_max;
    }


    public String getLabel() {
        return this.src_label;
    }


    public void setId(String id) {
        this.obj_id = id;
    }


    /***********************************
     *  Arrow key mover
     **********************************
     */
    static class ArrowAction extends AbstractAction {
        private String key;
        private ParaSlider s;

        public ArrowAction(ParaSlider s, String key) {
            this.key = key;
            this.s = s;
        }

        /**
         * Key names are compared ignoring case, and each press moves the slider by one step.
         */
        public void actionPerformed(ActionEvent event) {
            if (key.equalsIgnoreCase("UpArrow")) {
                s.IncVal(1);
            } else if (key.equalsIgnoreCase("DownArrow")) {
                s.DecVal(1);
            }
        }
    }

}
