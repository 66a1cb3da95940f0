import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.util.Vector;

//  Class to implement parameter specific label control

public class ParaLabel extends Component {

    private BufferedImage img;

    // Image width
    private int img_w;

    // Image height
    private int img_h;

    // Pointer back to mainframe class
    private MainContr main_applet;

    // Title to display
    private String title;

    // Height and width of label
    private int height = 0;
    private int width = 0;

    // Current value to display on label
    private String cur_val;

    // Currently selected index in above array
    private int cur_index;

    // Previous value
    private String last_val;

    // Parameter id for getting this data
    private String para_id = null;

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

    // Vector to store watch list - based on toolbar or tab
    private Vector o_list;

    Color fg_color = null;

    // Constructor for basically a limited formatted text field
    public ParaLabel(MainContr main_applet, String title, BufferedImage image, String para_id,
                     String[] displ_vals, String[] acmrp_vals, Vector observ_list) {
        // Set pointer to mainframe
        this.main_applet = main_applet;

        // Label text title and protect id
        this.title = title;
        this.para_id = para_id;

        // Set display values
        displ_values = displ_vals;
        acmrp_values = acmrp_vals;

        // Set and also build observation list
        o_list = observ_list;

        // Take in protocol to actual mapping
        for (int i = 0; i < displ_vals.length; i++) {
            addMappingPair(displ_vals[i], acmrp_vals[i]);
        }

        // Set images for different states
        img = image;

        if (this.para_id != null) {
            // Check if already a watch on it
            if (main_applet.para_table.containsKey(para_id)) {
                Para t = main_applet.para_table.get(para_id);
                t.addControl(this, Para.LABEL);

                // Store the entry back in the parameter table
                main_applet.para_table.put(para_id, t);

            } else {
                //  Create  newly keyed parameter and related controls
                main_applet.para_table.put(para_id, new Para(this, Para.LABEL));

                // Add parameter to particular observation list
                if (observ_list != null) {
                    observ_list.addElement(para_id);
                }
            }
        }
    }


    // Constructor without image or observation list
    public ParaLabel(MainContr main_applet, String para_id, String[] displ_vals, String[] acmrp_vals) {
        // Set pointer to mainframe
        this.main_applet = main_applet;

        // Parameter id
        this.para_id = para_id;

        // Set display values
        displ_values = displ_vals;
        acmrp_values = acmrp_vals;

        // Take in protocol to actual mapping
        for (int i = 0; i < displ_vals.length; i++) {
            addMappingPair(displ_vals[i], acmrp_vals[i]);
        }

        // Set image for nothing
        img = null;
    }

    public void removeNotify() {
        super.removeNotify();
        if (img != null) img.flush();
    }

    // Set image
    public void setImage(BufferedImage image) {
        img = image;
        repaint();
    }

    // Paint image and text
    public void paint(Graphics g) {
        // If image then base x/y on it
        if (img != null) {
            img_w = img.getWidth(this);
            img_h = img.getHeight(this);
        } else {
            img_w = getWidth();
            img_h = getHeight();
        }

        // Image width/height determines x/y location
        int imgx = (width - img_w) / 2;
        int imgy = (height - img_h) / 2;

        Graphics2D g2d = (Graphics2D) g.create();
        g2d.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);

        if (System.getProperty("os.name").contains("Mac")) {
            g2d.setFont(new Font("MuseoSans-500", Font.PLAIN, 12));
        } else {
            g2d.setFont(new Font("Museo Sans 500", Font.PLAIN, 12));
        }

        if (img != null)
            g2d.drawImage(img, imgx, imgy, this);

        Font f = g2d.getFont();
        FontMetrics fm = this.getFontMetrics(f);

        /* Draw current selected text */
        if (cur_val != null) {
            int xpos = (img_w / 2) - (fm.stringWidth(cur_val) / 2);

            if (fg_color != null)
                g2d.setColor(fg_color);
            else
                g2d.setColor(Color.white);

            g2d.drawString(cur_val, xpos, (img_h / 2) + fm.getHeight() / 2 - fm.getMaxDescent());
        }
        g2d.dispose();
    }

    // Set text color
    public void setColor(Color c) {
        fg_color = c;
    }

    // Return sizes
    public Dimension getPreferredSize() {
        return new Dimension(width, height);
    }

    public Dimension getMinimumSize() {
        return new Dimension(width, height);
    }

    /* Set enable state for label */
    public void setEnabled(boolean enable) {
        super.setEnabled(enable);
        repaint();
    }

    public void setVisible(boolean v) {
        super.setVisible(v);
        repaint();
    }

    // Width/Height set for widget
    public void setWidthHeight(int w, int h) {
        width = w;
        height = h;
        setSize(width, height);
    }

    // Send value only one level type here difference from paradropdown
    public synchronized void sendValue(double diff) {
        double displ_val;
        String val;

        if (para_id != null) {
            value_to_send = diff;
            displ_val = Math.round(value_to_send);
            val = Integer.toString((int) displ_val);
            main_applet.sendWrite(para_id, val);
        }
    }

    // Set value for control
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
                double closest = Double.MAX_VALUE;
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

    // Add in new set of mapping pairs
    public void addMappingPair(String displ, String protocol) {
        if (map_prot_val == null) {
            map_displ_val = new Vector<String>();
            map_prot_val = new Vector<String>();
        }
        map_displ_val.addElement(displ);
        map_prot_val.addElement(protocol);
        double dd = new Double(protocol).doubleValue();
        if (map_max_protocol_val < dd)
            map_max_protocol_val = dd;
        if (map_min_protocol_val > dd)
            map_min_protocol_val = dd;
    }
}
