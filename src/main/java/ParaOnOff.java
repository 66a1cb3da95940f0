/*
 * A two-position on/off switch drawn from images and bound to a named parameter in the main
 * controller's parameter table. A drag, the mouse wheel or the arrow keys pick a side, and
 * sendValue writes that side's value out through the controller. The stored value cur_val only
 * changes when setValue is called, and paint chooses its background and label from cur_val, the
 * pressed (focus) flag and the enabled flag. An optional verification dialog guards moves to the
 * right position. Two parameter ids get special handling: one asks for confirmation before the
 * bypass is engaged, and one is sent as a dB level.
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
import java.util.Vector;

public class ParaOnOff extends Component implements MouseMotionListener, MouseListener, MouseWheelListener, FocusListener, KeyListener {
	private BufferedImage bgr_off, bgr_on, bgr_off_sel, bgr_on_sel, sw_img;
	private BufferedImage bgr_off_disabled, bgr_on_disabled, sw_img_disabled;
	private int img_w, img_h;
	private MainContr main_applet;
	private String title;
	private int height=0, width=0;
	/**
	 * cur_val is the last value given to setValue; paint tests it for exact equality with
	 * left_value, so any other value is drawn as the right (on) side.
	 */
	private double cur_val, last_val;
	private int mouse_x;
	private String para_id = null;
	/**
	 * Set true after each write and cleared by setValue.
	 */
	private boolean value_sent=false;
	private double value_to_send;
	private int retry_count=3;
	private String displ_txt;
	private String left_label, right_label;
	private double left_value, right_value;
	private int cur_mouse_x;
	private int initial_mouse_x;
	private boolean dragging=false;
	/**
	 * Knob x position in pixels: 18 is docked left, 102 is docked right, and a drag moves it
	 * anywhere between those two.
	 */
	private int button_x=20;
	private boolean docked=false, isEnabled=true;
	private Vector o_list;
	private String src_label;
	private Color on_color = new Color(222,255,0), off_color = new Color(255,144,0);
	private Color dis_lbl_color = new Color(128, 128, 128), dis_on_color = new Color(111,128,27), dis_off_color = new Color(128,122,27);
	private boolean pressed;
	/**
	 * When verify is set, each move to the right position first asks control_id's confirmation
	 * dialog.
	 */
	private boolean verify;
	private String control_id;
	
	/**
	 * Uses 0.0 and 1.0 as the left and right values. If para_id is already in para_table, this
	 * control is added to the existing Para; otherwise a new Para is created and the id is
	 * appended to the observer list, so the list only receives ids that are new to the table.
	 */
	public ParaOnOff(MainContr main_applet, String title, String parent_label, String left_lbl, String right_lbl, String para_id, Vector observ_list, boolean in_toolbar) {
		this.main_applet = main_applet;
		this.title = title;
		this.para_id = para_id;
		o_list = observ_list;
		src_label = parent_label;
		left_label = left_lbl;
		right_label = right_lbl;
		left_value = 0.0d;
		right_value = 1.0d;
		
		bgr_on = main_applet.getChatImg("switch_on.png");
		bgr_on_sel = main_applet.getChatImg("switch_on_sel.png");
		bgr_off = main_applet.getChatImg("switch_off.png");
		bgr_off_sel = main_applet.getChatImg("switch_off_sel.png");
		sw_img = main_applet.getChatImg("switch_button.png");
		bgr_on_disabled = main_applet.getChatImg("switch_on_disabled.png");
		bgr_off_disabled = main_applet.getChatImg("switch_off_disabled.png");	
		sw_img_disabled = main_applet.getChatImg("switch_button_disabled.png");
		
		cur_val = 0.0d; value_to_send = cur_val;
		addMouseMotionListener(this); addMouseWheelListener(this);addMouseListener(this); addKeyListener(this); setFocusable(true); addFocusListener(this);	
		if (this.para_id != null) {
			// Add it to the parameter table
			if (main_applet.para_table.containsKey(para_id)) {
				Para t = main_applet.para_table.get(para_id);
				t.addControl(this, Para.ON_OFF);
				main_applet.para_table.put(para_id, t);	
			} else {
				main_applet.para_table.put(para_id, new Para(this, Para.ON_OFF));
				if (observ_list != null) observ_list.addElement(para_id);				
			}
		}
	}
	/**
	 * Same registration as the other constructor, but with caller-supplied left and right values.
	 */
	public ParaOnOff(MainContr main_applet, String title, String parent_label, String left_lbl, String right_lbl, double left_val, double right_val, String para_id, Vector observ_list, boolean in_toolbar) {
		this.main_applet = main_applet;
		this.title = title;
		this.para_id = para_id;
		o_list = observ_list;
		src_label = parent_label;
		left_label = left_lbl;
		right_label = right_lbl;

		left_value = left_val;
		right_value = right_val;
		
		bgr_on = main_applet.getChatImg("switch_on.png");
		bgr_on_sel = main_applet.getChatImg("switch_on_sel.png");
		bgr_off = main_applet.getChatImg("switch_off.png");
		bgr_off_sel = main_applet.getChatImg("switch_off_sel.png");
		sw_img = main_applet.getChatImg("switch_button.png");
		bgr_on_disabled = main_applet.getChatImg("switch_on_disabled.png");
		bgr_off_disabled = main_applet.getChatImg("switch_off_disabled.png");	
		sw_img_disabled = main_applet.getChatImg("switch_button_disabled.png");		
		
		cur_val = 0.0d; value_to_send = cur_val;
		addMouseMotionListener(this); addMouseWheelListener(this);addMouseListener(this); addKeyListener(this); setFocusable(true); addFocusListener(this);	
		if (this.para_id != null) {
			// Add it to the parameter table
			if (main_applet.para_table.containsKey(para_id)) {
				Para t = main_applet.para_table.get(para_id);
				t.addControl(this, Para.ON_OFF);
				main_applet.para_table.put(para_id, t);	
			} else {
				main_applet.para_table.put(para_id, new Para(this, Para.ON_OFF));
				if (observ_list != null) observ_list.addElement(para_id);				
			}
		}
	}
	/**
	 * Flushes the five enabled-state images when the component leaves the display hierarchy.
	 */
	public void removeNotify() {
		super.removeNotify();
		if (bgr_off != null) bgr_off.flush();
		if (bgr_off_sel != null) bgr_off_sel.flush();
		if (bgr_on != null) bgr_on.flush();
		if (bgr_on_sel != null) bgr_on_sel.flush();
		if (sw_img != null) sw_img.flush();
	}
	/**
	 * The image size is read from bgr_off on every paint, and text baselines sit 14 px above the
	 * image bottom.
	 */
	public void paint(Graphics g) {
		img_w = bgr_off.getWidth(this);
		img_h = bgr_off.getHeight(this);
		int imgx=0, imgy=0;
		
		Graphics2D g2d = (Graphics2D)g.create();
		if (System.getProperty("os.name").contains("Mac")) {
			g2d.setFont(new Font("MuseoSans-500", Font.PLAIN, 16));
		} else {
			g2d.setFont(new Font("Museo Sans 500",Font.PLAIN, 16));
		}			
		setForeground(Color.white);
		g2d.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);				
        Font f = g2d.getFont();
        FontMetrics fm = getFontMetrics(f);
		if (cur_val == left_value) {
			if (pressed) {
				g2d.drawImage(bgr_off_sel, imgx, imgy, this);
			} else {
				if (isEnabled) {
					g2d.drawImage(bgr_off, imgx, imgy, this);
				} else {
					g2d.drawImage(bgr_off_disabled, imgx, imgy, this);
				}
			}
			displ_txt = left_label;
			// Right-aligns the left label at x=123; a label 40 px wide starts at x=83.
			int xpos = 123-fm.stringWidth(displ_txt);

			if (isEnabled) g2d.setColor(off_color);
			else g2d.setColor(dis_off_color);
			g2d.drawString(displ_txt, xpos, img_h-14);
		} else {
			if (pressed) {
				g2d.drawImage(bgr_on_sel, imgx, imgy, this);
			} else {
				if (isEnabled) {
					g2d.drawImage(bgr_on, imgx, imgy, this);
				} else {
					g2d.drawImage(bgr_on_disabled, imgx, imgy, this);
				}
			}
			displ_txt = right_label;
			int xpos = 25;

			
			if (isEnabled) g2d.setColor(on_color);
			else g2d.setColor(dis_on_color);
			g2d.drawString(displ_txt, xpos, img_h-14);
		}
		if (title != null) {
			if (isEnabled) g2d.setColor(Color.white);
			else g2d.setColor(dis_lbl_color);
			// Centers the title on x=74, one font height plus 2 px below the top.
			g2d.drawString(title, 74-fm.stringWidth(title)/2, imgy+fm.getHeight()+2);
		}
		if (isEnabled) {
			// The knob is drawn at button_x, 32 px below the top.
			g2d.drawImage(sw_img, button_x, imgy+32, this);
		} else {
			g2d.drawImage(sw_img_disabled, button_x, imgy+32, this);
		}
		g2d.dispose();
	}
	
	public void setWidthHeight(int w, int h) {
		width = w; height = h;
		setSize(width, height);
	}
	
	public void setEnabled(boolean enable) {
		super.setEnabled(enable);
		isEnabled = enable;
		repaint();
	}
	public void setVisible(boolean v) {
		super.setVisible(v);
		repaint();
	}
	
	/**
	 * Nothing is written when there is no para_id or the requested value already equals cur_val.
	 * Because that check happens before any remapping, cur_val always stays in switch values
	 * rather than dB.
	 */
	private synchronized void sendValue(double diff) {
		if ((para_id != null) && (cur_val != diff)) {
			// If sending the bypass, we need to confirm it
			if (para_id.compareTo("overall_proc_bypass") == 0 && diff == 1.0d) {
				String msg = "<html><p align=center><font size=4 face=\"Museo Sans 500\">This will bypass ALL processing.  Are you sure?</p><br><br></html>";
				String[] labels ={"OK", "Cancel"};
				MsgWnd wnd = new MsgWnd(main_applet, "Overall Bypass", msg, main_applet.getChatImg("msg_wnd.png"), 
						main_applet.getChatImg("button.png"), main_applet.getChatImg("button_sel.png"), 2, labels);
				wnd.setBounds(438, 316, 403, 135); wnd.setPreferredSize(wnd.getSize());	wnd.setVisible(true);
				// State 1 keeps the requested 1.0; any other state replaces it with left_value,
				// which is then still sent.
				if (wnd.getState() == 1) {
					// nothing happens	
				} else diff = left_value;
			} else if (para_id.compareTo("in_failover_rel_lvl") == 0) {
				// This parameter is sent as a dB level
				if (diff >= 1.0d) {
					// A right-side request (1.0 or more) becomes -20 dB and anything lower becomes
					// -144 dB; for example 0.0 is written as "-144.0".
					diff = -20.0d;
				} else {
					diff = -144.0d;
				}
			}
			main_applet.sendWrite(para_id, Double.toString(diff));
			value_sent = true;	
		}
	}
	
	/**
	 * For the dB parameter, an incoming -20 maps to right_value and every other level maps to
	 * left_value, so -144 or -6 both show as off. The knob then snaps to the side that matches the
	 * value.
	 */
	public void setValue(double val) {
		if (para_id != null && para_id.compareTo("in_failover_rel_lvl") == 0) {
			// Map the received dB level back to a switch position
			if (val == -20.0d) val = right_value;
			else val = left_value;
		}
		if (val == left_value) {
			button_x = 18;
		} else {
			button_x = 102;
		}
		cur_val = val;	
		value_sent = false;
		repaint();
	}
	/**
	 * Snaps the knob to the chosen side and requests a write. The right side can be vetoed by the
	 * verification dialog.
	 */
	public void dockButton(double val) {
		// Here we determine if we are docking the switch on the left or the right and then update the button x position
		if (val == left_value) {
			button_x = 18;
			sendValue(left_value);
		} else {
			if (verify) {
				String[] labels ={"Yes", "No"};
				MsgWnd wnd = new MsgWnd(main_applet, control_id, "<html><p align=center><font size=4 face=\"Museo Sans 500\">Are you sure you want to engage " + control_id + "?</p><br><br></html>", 
										main_applet.getChatImg("msg_wnd.png"), main_applet.getChatImg("button.png"), 
										main_applet.getChatImg("button_sel.png"), 2, labels);
				wnd.setBounds(438, 316, 403, 135); wnd.setVisible(true);		
				if (wnd.getState() == 1) {
					// nothing happens	
				} else {
					// docked stays false here, so the following mouseReleased snaps the knob back
					// to cur_val's side.
					dragging = false; 
					return;
				}
			}
			button_x = 102;
			sendValue(right_value);
		}
		dragging = false; docked = true;
	}	
	/**
	 * Only runs after a press that set dragging. Docking clears dragging, so later drag events in
	 * the same gesture are ignored.
	 */
	public void mouseDragged(MouseEvent arg0) {
		if (!isEnabled) return;
		if (dragging) {
			cur_mouse_x = arg0.getX();
			// The knob follows the pointer only inside 18..102; outside that range it keeps its
			// last position.
			if (cur_mouse_x >= 18 && cur_mouse_x <=102) {
				button_x = cur_mouse_x;
			}			
			// Direction is judged from the press point. For example, a press at 30 followed by a
			// drag to 90 counts as dragging right, and 90 > 82 docks it right; a drag below 40
			// going left docks it left.
			if (initial_mouse_x > cur_mouse_x) {
				// DRAGGING TO LEFT
				if (cur_mouse_x < 40)dockButton(left_value);
			} else if (initial_mouse_x < cur_mouse_x) {
				// DRAGGING TO RIGHT
				if (cur_mouse_x > 82) dockButton(right_value);
			}
			repaint();			
		}
	}
	public void mouseMoved(MouseEvent arg0) {
		
	}
	public void mouseClicked(MouseEvent arg0) {
		
	}
	public void mouseEntered(MouseEvent arg0) {
		
	}
	public void mouseExited(MouseEvent arg0) {
		
	}
	/**
	 * Closes any open drop-down first. A drag can only start when the press is at x < 130.
	 */
	public void mousePressed(MouseEvent arg0) {
		if (!isEnabled) return;
		// Check if there is a drop down window, if there is, close it first
		if (main_applet.dd_win != null) {
			main_applet.dd_win.setVisible(false);
			main_applet.dd_win=null;
		}
		if (arg0.getX() < 130) {
			initial_mouse_x = arg0.getX();
			dragging = true;	
			docked = false;
		}
		// Marks the control as active; requestFocus also sets pressed through focusGained.
		pressed=true;
		requestFocus();
	}
	/**
	 * If the gesture already docked, only the flag is reset; otherwise the knob returns to the
	 * side given by cur_val.
	 */
	public void mouseReleased(MouseEvent arg0) {
		if (!isEnabled) return;
		// Unless the drag docked the switch, snap the button back to the current value
		dragging = false;
		if (docked) {
			docked = false;
		} else {
			if (cur_val == left_value) {
				button_x = 18;
			} else {
				button_x = 102;
			}
			docked = true;
			repaint();
		}
	}
	/**
	 * The wheel acts only while the control is pressed or focused. A negative rotation (wheel up)
	 * engages the right value, subject to verification, and any other rotation sends the left
	 * value.
	 */
	public void mouseWheelMoved(MouseWheelEvent e) {
		if (pressed) {
			int val = e.getWheelRotation();
			if (val < 0) {
				if (verify) {
					String[] labels ={"Yes", "No"};
					MsgWnd wnd = new MsgWnd(main_applet, control_id, "<html><p align=center><font size=4 face=\"Museo Sans 500\">Are you sure you want to engage " + control_id + "?</p><br><br></html>", 
											main_applet.getChatImg("msg_wnd.png"), main_applet.getChatImg("button.png"), 
											main_applet.getChatImg("button_sel.png"), 2, labels);
					wnd.setBounds(438, 316, 403, 135); wnd.setPreferredSize(wnd.getSize()); wnd.setVisible(true);		
					if (wnd.getState() == 1) {
						sendValue(right_value);
					} else {
						// nothing happens
					}
				} else {
					sendValue(right_value);
				}
			} else {
				sendValue(left_value);
			}
		}
	}
	/**
	 * Turns on the engage confirmation and sets the name shown in its title and message.
	 */
	public void setVerification(boolean flag, String control_name) {
		verify = flag;
		control_id = control_name;
	}
	public String getTitle() {
		return title;
	}
	public String getSrcLabel() {
		return src_label;
	}
	public String getLeftLbl() {
		return left_label;
	}
	public String getRightLbl() {
		return right_label;
	}
	public String getParaId() {
		return para_id;
	}
	public Vector getOList() {
		return o_list;
	}
	/**
	 * Records this control's parameter as the controller's current one.
	 */
	public void focusGained(FocusEvent arg0) {
		pressed=true;
		repaint();
		main_applet.current_para = para_id;
	}
	public void focusLost(FocusEvent arg0) {
		pressed=false;
		repaint();
	}
	/**
	 * The right arrow engages the right value, with the same verification as the wheel; the left
	 * arrow sends the left value directly.
	 */
	public void keyPressed(KeyEvent e) {
		int c = e.getKeyCode();
		if (c == KeyEvent.VK_RIGHT) {
			if (verify) {
				String[] labels ={"Yes", "No"};
				MsgWnd wnd = new MsgWnd(main_applet, control_id, "<html><p align=center><font size=4 face=\"Museo Sans 500\">Are you sure you want to engage " + control_id + "?</p><br><br></html>", 
										main_applet.getChatImg("msg_wnd.png"), main_applet.getChatImg("button.png"), 
										main_applet.getChatImg("button_sel.png"), 2, labels);
				wnd.setBounds(438, 316, 403, 135); wnd.setPreferredSize(wnd.getSize()); wnd.setVisible(true);		
				if (wnd.getState() == 1) {
					sendValue(right_value);
				} else {
					// nothing happens
				}
			} else {
				sendValue(right_value);
			}
		} else if (c == KeyEvent.VK_LEFT) {
			sendValue(left_value);
		}	
	}
	public void keyReleased(KeyEvent e) {
	}
	public void keyTyped(KeyEvent e) {
	}
}
