/*
 * Draws a two-position switch from images and moves it between a left (off) and right (on) value
 * by mouse drag, mouse wheel or arrow keys. These paths end in setValue, which stores the value,
 * snaps the knob to x 18 or 102 and repaints; dragging moves the knob freely and docks it once it
 * passes a threshold. When verification is on, the drag, wheel and arrow-key paths toward the
 * right value first show a yes/no window and go on only if it reports state 1. Focus, requested on
 * press, selects the highlighted backgrounds and lets the wheel act.
 */
import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;
import java.awt.image.BufferedImage;

/**
 * On/off switch control, with an optional confirmation dialog before switching on.
 * 
 */
public class OnOff extends Component implements MouseMotionListener, MouseListener, MouseWheelListener, FocusListener, KeyListener{
    private BufferedImage bgr_off, bgr_on, bgr_off_sel, bgr_on_sel;
    private BufferedImage sw_img;
    private int img_w, img_h;
    private MainContr main_applet;
    private String title;
    private int height = 0, width = 0;
    /**
     * Current position; paint compares it with left_value, so any other value draws as on.
     */
    private double cur_val;
    private double last_val;
    private int mouse_x;
    private String displ_txt;
    private String left_label, right_label;
    private double left_value, right_value;
    private int cur_mouse_x, initial_mouse_x;
    private boolean dragging = false;
    /**
     * Knob x position: 18 when left, 102 when right, anything between while dragging.
     */
    private int button_x = 20;
    /**
     * Set by dockButton so the following release knows the drag already settled the switch and
     * skips snapping back.
     */
    private boolean docked = false;
    private Color on_color = new Color(222,255,0);
    private Color off_color = new Color(255,144,0);
    /**
     * True while the control has focus; selects the _sel backgrounds and enables wheel input.
     */
    private boolean pressed;
    private boolean verify = false;
    private String control_id;
    
    /**
     * Uses 0.0 and 1.0 as the left and right values; the control listens to its own mouse, wheel,
     * key and focus events.
     */
    public OnOff(MainContr main_applet, String title, String left_lbl, String right_lbl){
	this.main_applet = main_applet;
	this.title = title;
	this.left_label = left_lbl;
	this.right_label = right_lbl;
	this.bgr_on = main_applet.getChatImg("switch_on.png");
	this.bgr_on_sel = main_applet.getChatImg("switch_on_sel.png");
	this.bgr_off = main_applet.getChatImg("switch_off.png");
	this.bgr_off_sel = main_applet.getChatImg("switch_off_sel.png");
	this.sw_img = main_applet.getChatImg("switch_button.png");
	this.left_value = 0.0;
	this.right_value = 1.0;
	this.cur_val = 0.0;
	
	addMouseMotionListener(this);
	addMouseWheelListener(this);
	addMouseListener(this);
	addKeyListener(this);
	setFocusable(true);
	addFocusListener(this);
    }   
    
    public OnOff(MainContr main_applet, String title, String left_lbl, String right_lbl, double left_val, double right_val){
    	this.main_applet = main_applet;
    	this.title = title;
    	this.left_label = left_lbl;
    	this.right_label = right_lbl;
    	this.bgr_on = main_applet.getChatImg("switch_on.png");
    	this.bgr_on_sel = main_applet.getChatImg("switch_on_sel.png");
    	this.bgr_off = main_applet.getChatImg("switch_off.png");
    	this.bgr_off_sel = main_applet.getChatImg("switch_off_sel.png");
    	this.sw_img = main_applet.getChatImg("switch_button.png");
    	this.cur_val = 0.0;
    	this.left_value = left_val;
    	this.right_value = right_val;
			addMouseMotionListener(this);
			addMouseWheelListener(this);
			addMouseListener(this);
			addKeyListener(this);
    	setFocusable(true);
    	addFocusListener(this);
		}   

    @Override
    public void removeNotify(){
    	// Frees the pixel resources held by the images once the component leaves its container.
    	super.removeNotify();
    	if(bgr_off != null)
    	    bgr_off.flush();
    	if(bgr_off_sel != null)
    	    bgr_off_sel.flush();
    	if(bgr_on != null)
    	    bgr_on.flush();
    	if(bgr_on_sel != null)
    	    bgr_on_sel.flush();
    	if(sw_img != null)
    	    sw_img.flush();
    }
    
    @Override
    public void paint(Graphics g){
	// Text baselines below use the off background's height, sitting 14 pixels above that image's
	// bottom.
	img_w = bgr_off.getWidth(this);
	img_h = bgr_off.getHeight(this);
	
	int imgx = 0;
	int imgy = 0;
	
	Graphics2D g2d = (Graphics2D) g.create();
			if (System.getProperty("os.name").contains("Mac"))
				g2d.setFont(new Font("MuseoSans-500", Font.PLAIN, 16));
			else
				g2d.setFont(new Font("Museo Sans 500", Font.PLAIN, 16));		
	setForeground(Color.white);
	g2d.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING,
			            RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
	Font f = g2d.getFont();
	FontMetrics fm = getFontMetrics(f);
	
	if(cur_val == left_value){
	    if(pressed)
		g2d.drawImage(bgr_off_sel, imgx, imgy, this);
	    else
		g2d.drawImage(bgr_off, imgx, imgy, this);
	    displ_txt = left_label;
	    // Off label is right-aligned to end at x 123; e.g. a 40-pixel-wide word starts at 83.
	    int xpos = 123 - fm.stringWidth(displ_txt);
	    g2d.setColor(off_color);
	    g2d.drawString(displ_txt, xpos, img_h - 14);
	}
	else{//right_value
	    if(pressed)
		g2d.drawImage(bgr_on_sel, imgx, imgy, this);
	    else
		g2d.drawImage(bgr_on, imgx, imgy, this);
	    displ_txt = right_label;;
	    int xpos = 25;
	    g2d.setColor(on_color);
	    g2d.drawString(displ_txt, xpos, img_h - 14);
	}
	if(title != null){
	    g2d.setColor(Color.white);
	    // Title is centered on x 74 and placed one font line plus 2 pixels from the top.
	    g2d.drawString(title, 74 - fm.stringWidth(title)/2, imgy + fm.getHeight() + 2);
	}

	g2d.drawImage(sw_img, button_x, imgy + 32, this);
	g2d.dispose();
    }

    public void setWidthHeight(int w, int h){
		this.width = w;
		this.height = h;
		setSize(width, height);
    }

    /**
     * Repaints after enabling or disabling.
     */
	@Override
    public void setEnabled(boolean enable){
    	super.setEnabled(enable);
    	    repaint();
    }

	@Override
    public void setVisible(boolean visible){
    	super.setVisible(visible);
    	    repaint();
    }
    
    public void setValue(double val){
		// Any value other than left_value docks the knob right, at x 102.
		if(val == this.left_value) this.button_x = 18;
		else this.button_x = 102;
		this.cur_val = val;
		repaint();
    }
    
    public int getValue() {
    	// Truncates toward zero, so 0.0 and 1.0 come back as 0 and 1.
    	return (int)this.cur_val;
    }

    /**
     * Snaps the knob to a side and sets the value. Going right with verification shows a
     * confirmation first; if its state is not 1 it only stops the drag and leaves docked false, so
     * the release snaps the knob back to the current value.
     */
    public void dockButton(double val){
		if(val == left_value){
		    this.button_x = 18;
		    setValue(left_value);
		}
		else if(verify){
		    String[] labels = {"Yes", "No"};
		    MsgWnd wnd = new MsgWnd(main_applet, control_id, "<html><p align=center><font size=4 face=\"Museo Sans 500\">Are you sure you want to engage " + control_id + "?</p><br><br></html>", main_applet.getChatImg("msg_wnd.png"), main_applet.getChatImg("button.png"), main_applet.getChatImg("button_sel.png"), 2, labels);
		    wnd.setBounds(438, 316, 403, 135);
		    wnd.setPreferredSize(wnd.getSize());
		    wnd.setVisible(true);
		    if(wnd.getState() != 1){
			dragging = false;
			return;
		    }
		    this.button_x = 102;
		    setValue(right_value);
		}
		else{
		    this.button_x = 102;
		    setValue(right_value);
		}
		dragging = false;
		docked = true;
    }
    
    public void setVerification(boolean flag, String control_name){
    	this.verify = flag;
    	this.control_id = control_name;
    }

    public void mouseDragged(MouseEvent event){
    	if(dragging){
    	    cur_mouse_x = event.getX();
    	    // The knob follows the pointer only inside the 18 to 102 track.
    	    if(cur_mouse_x >= 18 && cur_mouse_x <= 102)
    		button_x = cur_mouse_x;
    	    if(initial_mouse_x > cur_mouse_x){
	        	// Moving left past x 40 or right past x 82 docks; e.g. pressed at 60 and dragged
	        	// to 85, the switch docks right and sets right_value.
	        	if(cur_mouse_x < 40){
	        		dockButton(left_value);
	        	}
    	    }
    	    else if(initial_mouse_x < cur_mouse_x){
    	    	if(cur_mouse_x > 82){
    	    		dockButton(right_value);
    	    	}
    	    }
    		repaint();
    	}
    }
    
    public void mouseMoved(MouseEvent event){
    }
    
    public void mouseClicked(MouseEvent event){
    }
    
    public void mouseEntered(MouseEvent event){
    }
    
    public void mouseExited(MouseEvent event){
    }
    
    public void mousePressed(MouseEvent event){
    	// Hides and drops any window held in main_applet.dd_win before acting.
    	if(main_applet.dd_win != null){
    		main_applet.dd_win.setVisible(false);
    		main_applet.dd_win = null;
    	}
    	// Only presses left of x 130 start a drag, remembering the start x to tell drag direction.
    	if(event.getX() < 130){
    		initial_mouse_x = event.getX();
    		dragging = true;
    		docked = false;
    	}
    	pressed = true;
    	this.requestFocus();
    }
    
    public void mouseReleased(MouseEvent event){
    	dragging = false;
    	// A drag that already docked just clears the flag; otherwise the knob returns to the side
    	// matching cur_val.
    	if(docked)
    	    docked = false;
    	else{
    		if(cur_val == left_value)
    	    	this.button_x = 18;
    		else
    			this.button_x = 102;
    		docked = true;
    		repaint();
    	}
    }
    
    public void mouseWheelMoved(MouseWheelEvent e) {
    	if(pressed){
	    int val = e.getWheelRotation();
	    // Negative rotation moves to the right value, with confirmation if set; zero or positive
	    // rotation moves left.
	    if(val < 0){
		if(verify){
		    String[] labels = {"Yes", "No"};
		    MsgWnd wnd = new MsgWnd(main_applet, control_id, "<html><p align=center><font size=4 face=\"Museo Sans 500\">Are you sure you want to engage " + control_id + "?</p><br><br></html>", main_applet.getChatImg("msg_wnd.png"), main_applet.getChatImg("button.png"), main_applet.getChatImg("button_sel.png"), 2, labels);
		    wnd.setBounds(438, 316, 403, 135);
		    wnd.setPreferredSize(wnd.getSize());
		    wnd.setVisible(true);
		    if(wnd.getState() == 1){
			setValue(right_value);
		    }
		}
		else{
		    setValue(right_value);
		}
	    }
	    else
		setValue(left_value);
    	}
    }

	@Override
	public void focusGained(FocusEvent event) {
		// Redraws with the highlighted background and allows wheel input.
		pressed = true;
		repaint();
	}

	@Override
	public void focusLost(FocusEvent event) {
		pressed = false;
		repaint();
	}
	
	@Override
	public void keyPressed(KeyEvent e) {
	    int c = e.getKeyCode();
	    // Right arrow switches to the right value, confirming first when verification is on; left
	    // arrow switches left without asking.
	    if (c == KeyEvent.VK_RIGHT){
		if(verify){
	        	String[] labels = {"Yes", "No"};
		    	MsgWnd wnd = new MsgWnd(main_applet, control_id, "<html><p align=center><font size=4 face=\"Museo Sans 500\">Are you sure you want to engage " + control_id + "?</p><br><br></html>", main_applet.getChatImg("msg_wnd.png"), main_applet.getChatImg("button.png"), main_applet.getChatImg("button_sel.png"), 2, labels);
		    	wnd.setBounds(438, 316, 403, 135);
		    	wnd.setPreferredSize(wnd.getSize());
		    	wnd.setVisible(true);
		    	if(wnd.getState() == 1){
		    		setValue(right_value);
		    	}
		}
		else{
		    setValue(right_value);
		}
	    }
	    else
	    	if(c == KeyEvent.VK_LEFT)
		    setValue(left_value);
	}

	@Override
	public void keyReleased(KeyEvent e) {}

	@Override
	public void keyTyped(KeyEvent e) {}

}
