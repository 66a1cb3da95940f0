import java.awt.AWTEvent;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.RenderingHints;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;
import java.awt.image.BufferedImage;
import java.util.Vector;

//Class to implement parameter specific drop down control,
// implements Focus listeners

public class ParaDropDown extends Component implements FocusListener, KeyListener {

    private BufferedImage img;
    private BufferedImage sel_img;
    private BufferedImage dis_img;

    // Image width
    private int img_w;

    // Image height
    private int img_h;

    // Pointer back to mainframe class
    private MainContr main_applet;

    // Title to display - like "Patch Send"
    private String title;

    // Height and width of button
    private int height = 0;
    private int width = 0;

    // Flags to handle states of button
    private boolean pressed;

    // Current value to display on dropdown button
    private String cur_val;

    // Currently selected index in above array
    private int cur_index;

    // Value prior to select window getting focus
    private String last_val;

    // X location where mouse went down
    private int mouse_x;

    // Variables for checking patch select against
    private int para_val_1 = 0;
    private int para_val_2 = 0;

    // Variables specific to patch send
    // Parameter id's for getting and sending values
    private String para_id = null;
    private String sec_para_id = null;

    // Mappings between text shown for selected entry and
    // value conveyed to machine
    private Vector<String> map_displ_val = null;
    private Vector<String> map_prot_val = null;
    private double map_max_protocol_val = 0.0;
    private double map_min_protocol_val = 0.0;

    // Flag for if value was sent with set value
    private boolean value_sent = false;

    // Value of change
    private double value_to_send;

    // Number of retries to try before warning time out
    private int retry_count = 3;

    // Array to get current DISPLAY values (not necessarily passed to machine)
    private String[] displ_values;

    // Array to get current values passed to machine
    private String[] acmrp_values;

    // Array to get current number of values in list
    private int num_of_vals;

    // Vector to store watch list - based on toolbar or tab
    private Vector o_list;

    // Flag for if it is for toolbar or tab to watch
    boolean toolbar;

    // Source/original displayed label for reverting in or out of toolbar
    String src_label;

    // Various display colors
    private Color val_color = new Color(255, 144, 0);
    private Color dis_val_color = new Color(128, 72, 0);
    private Color dis_lbl_color = new Color(128, 128, 128);

    // Flag denoting enabled status for the button
    boolean isEnabled = true;

    // Constructor for dropdown button
    public ParaDropDown(MainContr main_applet, String title, String label, BufferedImage image, BufferedImage dis_image,
                        BufferedImage sel_image, String para_id, String[] displ_vals, String[] acmrp_vals,
                        Vector observ_list, boolean in_toolbar) {
        // Set pointer to mainframe
        this.main_applet = main_applet;

        // Label text title and protect id
        this.title = title;
        this.para_id = para_id;

        // Set display values
        displ_values = displ_vals;
        acmrp_values = acmrp_vals;
        num_of_vals = displ_values.length;

        // Set source label
        src_label = label;

        // Set and also build observation list
        o_list = observ_list;

        // Toolbar flag
        toolbar = in_toolbar;

        // Set event mask
        enableEvents(AWTEvent.MOUSE_EVENT_MASK);

        // Adds in focus listeners
        this.setFocusable(true);
        this.addFocusListener(this);

        // Adds in keylisteners
        this.addKeyListener(this);

        // Take in protocol to actual mapping
        for (int i = 0; i < displ_vals.length; i++) {
            addMappingPair(displ_vals[i], acmrp_vals[i]);
        }

        // Set images for different states
        img = image;
        sel_img = sel_image;
        dis_img = dis_image;

        // Add dropdown watch entry
        if (this.para_id != null) {
            if (main_applet.para_table.containsKey(para_id)) {
                Para t = main_applet.para_table.get(para_id);
                t.addControl(this, Para.DROPDOWN);

                // Add parameter to particular observation list
                if (observ_list != null) {
                    observ_list.addElement(para_id);
                }

            } else {
                //  Create  newly keyed parameter and related controls
                main_applet.para_table.put(para_id, new Para(this, Para.DROPDOWN));

                // Add parameter to particular observation list
                if (observ_list != null) {
                    observ_list.addElement(para_id);
                }
            }
        }
    }

    /**
     * Dropdown button with two parameters
     * This is specifically done for patch vs. voluntary patch send
     */

    public ParaDropDown(MainContr main_applet, String title, String label, BufferedImage image, BufferedImage dis_image,
                        BufferedImage sel_image, String para_id, String sec_para_id, String[] displ_vals,
                        String[] acmrp_vals, Vector observ_list, boolean in_toolbar) {
        // Set pointer to mainframe
        this.main_applet = main_applet;

        // Label text title and protect id
        this.title = title;
        this.para_id = para_id;
        this.sec_para_id = sec_para_id;

        // Set display values
        displ_values = displ_vals;
        acmrp_values = acmrp_vals;
        num_of_vals = displ_values.length;

        // Set source label
        src_label = label;

        // Set and also build observation list
        o_list = observ_list;

        // Toolbar flag
        toolbar = in_toolbar;

        // Set event mask
        enableEvents(AWTEvent.MOUSE_EVENT_MASK);

        // Adds in focus listener
        this.setFocusable(true);
        this.addFocusListener(this);

        // Adds in keylisteners
        this.addKeyListener(this);

        // Take in protocol to actual mapping
        for (int i = 0; i < displ_vals.length; i++) {
            addMappingPair(displ_vals[i], acmrp_vals[i]);
        }

        // Set images for different states
        img = image;
        sel_img = sel_image;
        dis_img = dis_image;

        // Add dropdown watch entry
        if (this.para_id != null) {
            if (main_applet.para_table.containsKey(para_id)) {
                Para t = main_applet.para_table.get(para_id);
                t.addControl(this, Para.DROPDOWN);

                // Add parameter to particular observation list
                if (observ_list != null) {
                    observ_list.addElement(para_id);
                }

            } else {

                //  Create  newly keyed parameter and related controls
                main_applet.para_table.put(para_id, new Para(this, Para.DROPDOWN));

                // Add parameter to particular observation list
                if (observ_list != null) {
                    observ_list.addElement(para_id);
                }
            }
        }

        if (this.sec_para_id != null) {
            if (main_applet.para_table.containsKey(sec_para_id)) {
                Para t = main_applet.para_table.get(sec_para_id);
                t.addControl(this, Para.DROPDOWN);

                // Add parameter to particular observation list
                if (observ_list != null) {
                    observ_list.addElement(sec_para_id);
                }

            } else {

                //  Create  newly keyed parameter and related controls
                main_applet.para_table.put(sec_para_id, new Para(this, Para.DROPDOWN));

                // Add parameter to particular observation list
                if (observ_list != null) {
                    observ_list.addElement(sec_para_id);
                }
            }
        }
    }

    // Disposal of images
    public void removeNotify() {
        super.removeNotify();
        if (img != null) img.flush();
        if (sel_img != null) sel_img.flush();
        img = null;
        sel_img = null;
    }

    // Set state of pressed
    public void isPressed(boolean f) {
        pressed = f;
    }

    // Set new image
    public void setImage(BufferedImage image) {
        img = image;
        repaint();
    }

    // Paint function - paints button and title
    public void paint(Graphics g) {
        img_w = img.getWidth(this);
        img_h = img.getHeight(this);
        int imgx = (width - img_w) / 2;
        int imgy = (height - img_h) / 2;

        Graphics2D g2d = (Graphics2D) g.create();
        g2d.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);

        setForeground(Color.white);

        if (System.getProperty("os.name").contains("Mac")) {
            g2d.setFont(new Font("MuseoSans-500", Font.PLAIN, 16));
        } else {
            g2d.setFont(new Font("Museo Sans 500", Font.PLAIN, 16));
        }

        // Draw image - set images correctly
        if (isEnabled) {
            g2d.drawImage(img, imgx, imgy, this);
        } else {
            g2d.drawImage(dis_img, imgx, imgy, this);
        }

        Font f = g2d.getFont();
        FontMetrics fm = this.getFontMetrics(f);

        // Draw text title
        if (title != null) {
            if (isEnabled) {
                g2d.setColor(Color.white);
            } else {
                g2d.setColor(dis_lbl_color);
            }
            g2d.drawString(title, ((width - 20) / 2 - fm.stringWidth(title) / 2), imgy + fm.getHeight() + 5);
        }

        // Draw current selected text
        if (cur_val != null) {
            int xpos = (width - 38) / 2 - fm.stringWidth(cur_val) / 2;
            if (isEnabled) {
                g2d.setColor(val_color);
            } else {
                g2d.setColor(dis_val_color);
            }
            // Places Text based on if label being drawn
            if (title != null) {
                g2d.drawString(cur_val, xpos, img_h - fm.getHeight() / 2 - 5);
            } else {
                g2d.drawString(cur_val, xpos, img_h / 2 + fm.getHeight() / 2 - 3);
            }
        }
        g2d.dispose();
    }

    // Get preferred size of button
    public Dimension getPreferredSize() {
        return new Dimension(width, height);
    }

    //  Get minimum size of button
    public Dimension getMinimumSize() {
        return new Dimension(width, height);
    }

    /* Set enable state for button */
    public void setEnabled(boolean enable) {
        super.setEnabled(enable);
        isEnabled = enable;
        repaint();
    }

    public void setVisible(boolean v) {
        super.setVisible(v);
        repaint();
    }

    // Generic focus event handlers for focus
    public void focusLost(FocusEvent e) {
        isPressed(false);
        repaint();
    }

    // Generic focus event handlers for focus
    public void focusGained(FocusEvent e) {
        isPressed(true);
        last_val = cur_val;
    }

    // Adds in widget width and height
    public void setWidthHeight(int w, int h) {
        width = w;
        height = h;
        setSize(width, height);
    }

    // Event handlers for keyboard input
    public void keyTyped(KeyEvent k) {
    }

    public void keyPressed(KeyEvent k) {
    }

    public void keyReleased(KeyEvent k) {
    }

    // Event processor for mouse clicks
    public void processMouseEvent(MouseEvent e) {

        // If not enabled ignore events
        if (!this.isEnabled()) {
            return;
        }

        // Depending on type of mouse event take action
        switch (e.getID()) {
            case MouseEvent.MOUSE_PRESSED:
                mouse_x = e.getX();
                // In the toolbar, presses right of x = 117 open no popup
                if (mouse_x <= 117 || !toolbar) {
                    // Set focus in window
                    this.requestFocusInWindow();

                    // Set X/Y location of popup
                    Point p = getLocationOnScreen();

                    int x = 0; // x location of popup Drop Down Window (DD_win)
                    int y = 0; // y "  --------------------------------------"
                    Color bgr = null;

                    // For the toolbar the Y popup is a little different
                    if (toolbar) {
                        x = p.x;
                        y = p.y - 80;
                        bgr = main_applet.meter_bgrColor;
                    } else {
                        x = p.x;
                        y = p.y;
                        bgr = main_applet.tab_on_bgrColor;
                    }

                    // Vertical offset for placing popup by height
                    int offset = height / 2 - 15;

                    // Close transient popup window first
                    if (main_applet.dd_win != null) {
                        main_applet.dd_win.setVisible(false);
                    }

                    // If patch send this dropdown set current_para to it, if not set to parameter id
                    if ((src_label.compareTo("Patch Send")) == 0) {
                        main_applet.current_para = "patch_send";
                    } else {
                        main_applet.current_para = para_id;
                    }

                    // Create new drop down window and make it visible
                    main_applet.dd_win = new DropDownWin(this, x, y, 108, 180, title, main_applet, sel_img,
                            displ_values, acmrp_values, cur_index, bgr, true);
                    main_applet.dd_win.setBounds(x + 7, y + offset - cur_index * 30, 108, 180);
                    main_applet.dd_win.setVisible(true);
                }
                break;
            case MouseEvent.MOUSE_ENTERED:
                setCursor(Cursor.getDefaultCursor());
                break;
            default:
                break;
        }
        // Process events
        super.processMouseEvent(e);
    }

    // Mouse wheel is not used
    public void mouseWheelMoved(MouseWheelEvent e) {
    }

    // Send value handles two types - single parameter and patch send; no parameter leads to nothing
    public synchronized void sendValue(double diff) {
        double displ_val;
        String val;

        // With a second parameter the patch send states are written to both
        if (para_id != null) {
            if (sec_para_id != null) {
                value_to_send = diff;
                displ_val = Math.round(value_to_send);

                switch ((int) displ_val) {
                    case 0:
                        // If current select is 3 then write to both
                        if (cur_index == 3) {
                            main_applet.sendWrite(para_id, "0");
                            main_applet.sendWrite(sec_para_id, "0");
                        }
                        // Set other to zero
                        else if (cur_index == 2) {
                            main_applet.sendWrite(sec_para_id, "0");
                        } else if (cur_index == 1) {
                            main_applet.sendWrite(para_id, "0");
                        }
                        break;

                    case 1:
                        // Clear second parameter if it was set
                        if (cur_index == 3) {
                            main_applet.sendWrite(sec_para_id, "0");
                        }
                        // Set other to zero
                        else if (cur_index == 2) {
                            main_applet.sendWrite(sec_para_id, "0");
                        }

                        main_applet.sendWrite(para_id, "3");
                        break;

                    case 2:
                        if (cur_index == 3) {
                            // Clear first parameter
                            main_applet.sendWrite(para_id, "0");
                        }
                        // Clear first parameter
                        else if (cur_index == 1) {
                            main_applet.sendWrite(para_id, "0");
                        }
                        main_applet.sendWrite(sec_para_id, "3");
                        break;

                    case 3:
                        main_applet.sendWrite(para_id, "3");
                        main_applet.sendWrite(sec_para_id, "3");
                        break;

                    default:
                        break;
                }
            } else {
                value_to_send = diff;
                displ_val = Math.round(value_to_send);
                val = Integer.toString((int) displ_val);
                main_applet.sendWrite(para_id, val);
            }
        }
    }

    // Set the current value displayed on the button
    public void setValue(double val) {
        // If the value table isn't null
        if (map_prot_val != null) {
            // Get the associate value from the table using key
            String cur_key_s = "";
            double cur_key = -99999.0;
            int idx = 0;
            boolean val_found = false;

            // Find which index corresponds to
            for (idx = 0; idx < map_prot_val.size(); idx++) {
                // Key for comparison
                cur_key_s = map_prot_val.elementAt(idx);
                cur_key = new Double(cur_key_s).doubleValue();

                // If the values match then you exit loop
                if (cur_key == val) {
                    val_found = true;
                    break;
                }
            }
            // Otherwise find the closest index value
            if (val_found) {
                cur_index = idx;
            } else {
                double diff = 0.0;
                double closest = 1000.0;
                int closest_idx = 0;
                for (idx = 0; idx < map_prot_val.size(); idx++) {
                    // Key for comparison
                    cur_key_s = map_prot_val.elementAt(idx);
                    cur_key = new Double(cur_key_s).doubleValue();
                    diff = Math.abs(cur_key - val);
                    if (diff < closest) {
                        closest_idx = idx;
                        closest = diff;
                    }
                }
                cur_index = closest_idx;
                idx = closest_idx;
            }

            // Get the value string associate with that index
            cur_val = new String(map_displ_val.elementAt(idx));
        }

        if (map_displ_val == null) {
        }
        // Redraws the text
        repaint();
    }

    // Set value same as above but uses second inputted value
    public void setValue(double val, String id) {

        if (sec_para_id == null) {
            if (map_prot_val != null) {
                // Get the associate value from the table using key
                String cur_key_s = "";
                double cur_key = -99999.0;
                int idx = 0;
                boolean val_found = false;

                // Find which index corresponds to
                for (idx = 0; idx < map_prot_val.size(); idx++) {
                    // Key for comparison
                    cur_key_s = map_prot_val.elementAt(idx);
                    cur_key = new Double(cur_key_s).doubleValue();

                    // If the values match then you exit loop
                    if (cur_key == val) {
                        val_found = true;
                        break;
                    }
                }
                // Otherwise find the closest index value
                if (val_found) {
                    cur_index = idx;
                } else {
                    double diff = 0.0;
                    double closest = 1000.0;
                    int closest_idx = 0;
                    for (idx = 0; idx < map_prot_val.size(); idx++) {
                        // Key for comparison
                        cur_key_s = map_prot_val.elementAt(idx);
                        cur_key = new Double(cur_key_s).doubleValue();
                        diff = Math.abs(cur_key - val);
                        if (diff < closest) {
                            closest_idx = idx;
                            closest = diff;
                        }
                    }
                    cur_index = closest_idx;
                    idx = closest_idx;
                }

                // Get the value string associate with that index
                cur_val = new String(map_displ_val.elementAt(idx));
            }
            repaint();
        }

        // Two parameters: store the value of the matching one and recompute the state
        else {
            if ((id.compareTo(para_id)) == 0) {
                para_val_1 = (int) val;
            } else if ((id.compareTo(sec_para_id)) == 0) {
                para_val_2 = (int) val;
            }
            SetPatchSend();
        }

    }

    // Final state of SetPatchSend
    public void SetPatchSend() {
        if (para_val_1 == 3) {
            if (para_val_2 == 3)
                setValue(3.0);
            else {
                setValue(1.0);
            }
        } else if (para_val_2 == 3)
            setValue(2.0);
        else {
            setValue(0.0);
        }
    }

    // Add new pair relationships between displayed value/text and protocol
    // Also store min/max in relation new value
    public void addMappingPair(String displ, String protocol) {
        if (map_prot_val == null) {
            map_displ_val = new Vector<String>();
            map_prot_val = new Vector<String>();
        }

        // Set in value maps
        map_displ_val.addElement(displ);
        map_prot_val.addElement(protocol);
        double dd = new Double(protocol).doubleValue();

        // Max/min protocol for checking values
        if (map_max_protocol_val < dd)
            map_max_protocol_val = dd;
        if (map_min_protocol_val > dd)
            map_min_protocol_val = dd;
    }

    public String getTitle() {
        return title;
    }

    public String getSrcLabel() {
        return src_label;
    }

    public String getParaId() {
        return para_id;
    }

    public String[] getDisplVals() {
        return displ_values;
    }

    public String[] getAcmrpVals() {
        return acmrp_values;
    }

    public Vector getOList() {
        return o_list;
    }
}
// End of class
