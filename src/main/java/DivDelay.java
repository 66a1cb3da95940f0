/*
 * Provides a delay control that shows a value in seconds split into three digit groups: seconds
 * with tenths, then two digits, then four. The sec, msec and usec buttons are mutually exclusive
 * and choose which group the mouse wheel or Up/Down keys step. The constructor registers the panel
 * as a DIVERSITY_DELAY control in main_applet.para_table under para_id. setValue refreshes the
 * shown digits from incoming values, while IncVal and DecVal only change cur_val and send it
 * through main_applet.sendWrite. Losing focus for good clears the selection.
 */
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;
import java.awt.image.BufferedImage;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;
import java.util.Vector;

public class DivDelay extends BgrPanel implements ActionListener,MouseWheelListener,FocusListener,KeyListener {
	private ImgButton bt_sec, bt_msec, bt_usec;
	private BufferedImage bgr;
	private BufferedImage bgr_sec, bgr_msec, bgr_usec, bgr_lines;
	/**
	 * Picks the highlight image drawn behind the digits: 0 none, 1 sec, 2 msec, 3 usec.
	 */
	private int cur_bgr; 
	private MainContr main_applet;
	private String title;
	
	private int height=0, width=0;
	/**
	 * Value in seconds that steps are applied to; the displayed digit strings change only in
	 * setValue.
	 */
	private double cur_val;
	private String cur_sec_val="0";
	private String cur_msec_val="0";
	private String cur_usec_val="0";
	private String para_id=null;
	private boolean value_sent=false;
	private double value_to_send;
	private String left_label, right_label; // never assigned
	private String src_label; // never assigned
	private Color off_color=new Color(255,144,0);
	
	/**
	 * If para_id is already in para_table, this panel joins the existing Para; otherwise a new
	 * Para is stored and the id is added to observ_list, so observ_list gets each id once.
	 */
	public DivDelay(MainContr main_applet,String title, String para_id,Vector observ_list) {
		super(main_applet,main_applet.getChatImg("dd_bgr.png"),180,150);
		
		setLayout(null);
        
		this.main_applet=main_applet;
		this.title=title;
		this.para_id=para_id;
		setFocusable(true);
		
		bgr=main_applet.getChatImg("dd_bgr1.png");
		bgr_sec=main_applet.getChatImg("dd_bgr2.png");
		bgr_msec=main_applet.getChatImg("dd_bgr3.png");
		bgr_usec=main_applet.getChatImg("dd_bgr4.png");
		
		cur_bgr=0;
		
		bt_sec=new ImgButton(main_applet,78,34,"sec",main_applet.getChatImg("output_button.png"),
				main_applet.getChatImg("output_button_sel.png"),off_color,Color.white);
		bt_sec.setBounds(2,77,78,34);
		add(bt_sec);
		bt_sec.addActionListener(this);
		
		bt_msec=new ImgButton(main_applet,78,34,"msec",main_applet.getChatImg("output_button.png"),
				main_applet.getChatImg("output_button_sel.png"),off_color,Color.white);
		bt_msec.setBounds(48,111,78,34);
		add(bt_msec);
		bt_msec.addActionListener(this);
		
		bt_usec=new ImgButton(main_applet,78,34,"usec",main_applet.getChatImg("output_button.png"),
				main_applet.getChatImg("output_button_sel.png"),off_color,Color.white);		   	    
		bt_usec.setBounds(97,77,78,34);
		add(bt_usec);
		bt_usec.addActionListener(this);	
			
		bgr_lines=main_applet.getChatImg("dd_lines.png");
				
		cur_val=0;
		value_to_send=cur_val;

		addMouseWheelListener(this);
		addFocusListener(this);
		addKeyListener(this);
		
		if (this.para_id!=null) {
			if (main_applet.para_table.containsKey(para_id)) {
				Para t=main_applet.para_table.get(para_id);
				t.addControl(this,Para.DIVERSITY_DELAY);
				main_applet.para_table.put(para_id, t);
			} else {
				main_applet.para_table.put(para_id, new Para(this,Para.DIVERSITY_DELAY));
				if (observ_list!=null) observ_list.addElement(para_id);
			}				
		}				
	
	}
	
	public void paint(Graphics g) {
		super.paint(g);
		
		int imgx=18;
		int imgy=25;

		Graphics2D g2d = (Graphics2D)g.create();
		if (System.getProperty("os.name").contains("Mac")) 
			g2d.setFont(new Font("MuseoSans-500",Font.PLAIN,14));
		else
			g2d.setFont(new Font("Museo Sans 500",Font.PLAIN,14));		
 	    g2d.setColor(Color.white);

 	    g2d.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING,RenderingHints.VALUE_TEXT_ANTIALIAS_ON);       
		Font f=g2d.getFont();
		FontMetrics fm=g2d.getFontMetrics(f);
		
		if (title!=null) {
			g2d.setColor(Color.white);
			// Centres the title on x=90, half of the 180-pixel width passed to the superclass.
			g2d.drawString(title, 90-fm.stringWidth(title)/2, fm.getHeight());	
		}
       
		if (System.getProperty("os.name").contains("Mac")) 
			g2d.setFont(new Font("MuseoSans-500",Font.PLAIN,16));
		else
			g2d.setFont(new Font("Museo Sans 500",Font.PLAIN,16));
		
		if (cur_bgr==0)
		   g2d.drawImage(bgr,imgx,imgy,this);
		else if (cur_bgr==1)
			   g2d.drawImage(bgr_sec,imgx,imgy,this);
		else if (cur_bgr==2)
			   g2d.drawImage(bgr_msec,imgx,imgy,this);
		else if (cur_bgr==3)
			   g2d.drawImage(bgr_usec,imgx,imgy,this);
		g2d.setColor(Color.white);
			// Seconds are right-aligned so they end at imgx+50; the other two groups start at
			// fixed offsets. All three use metrics taken from the 14-point font.
			g2d.drawString(cur_sec_val,imgx+50-fm.stringWidth(cur_sec_val),imgy+(bgr.getHeight(this)/2+6));
        g2d.drawString(cur_msec_val,imgx+59,imgy+(bgr.getHeight(this)/2+6));
        g2d.drawString(cur_usec_val,imgx+85,imgy+(bgr.getHeight(this)/2+6));

        g2d.drawImage(bgr_lines,28,imgy+40,this);
        
		g2d.dispose();

	}

	/**
	 * Releases and drops all five images when the panel leaves its component hierarchy.
	 */
	public void removeNotify() {
		
		super.removeNotify();	
		
		if (bgr!=null) bgr.flush();
		if (bgr_sec!=null) bgr_sec.flush();
		if (bgr_msec!=null) bgr_msec.flush();
		if (bgr_usec!=null) bgr_usec.flush();
		if (bgr_lines!=null) bgr_lines.flush();
		
		bgr=null;
		bgr_sec=null;
		bgr_msec=null;
		bgr_usec=null;
		bgr_lines=null;
	
	}		
	
	public void setWidthHeight(int w, int h) {
		width=w;
		height=h;
		setSize(width,height);
	}
	
	public void setEnabled(boolean enable) {
		super.setEnabled(enable);

        repaint();
	}

	public void setVisible(boolean v) {
		super.setVisible(v);
		repaint();
	}

	/**
	 * Sends only when para_id is set, writing the value with Double.toString.
	 */
	private synchronized void sendValue(double diff) {	
		if (para_id!=null) {
			main_applet.sendWrite(para_id,Double.toString(diff));
		    value_sent=true;
		}
	}			
	
	public void setValue(double val) {
		// Root-locale symbols keep '.' as the separator, which the indexOf below depends on.
		DecimalFormat ms=new DecimalFormat("#0.0000000", DecimalFormatSymbols.getInstance(Locale.ROOT));
		String sval;
		int p;
		
		// Splits the text around the point p. For example, 1.2345678 formats as "1.2345678" with
		// p=1, giving "1.2", "34" and "5678".
		sval=ms.format(val);
		cur_val=val;
		p=sval.indexOf('.');
		if (cur_val>0) {
			if (sval.length()>=3) 
				cur_sec_val=sval.substring(0,p+2);
			else
				cur_sec_val="0.0";
			if (sval.length()>=4) 
				cur_msec_val=sval.substring(p+2,p+4);
			else
				cur_msec_val="00";
			if (sval.length()>5)
				cur_usec_val=sval.substring(p+4);
			else
				cur_usec_val="0000";
		} else {
			// Zero and negative values show all zeros.
			cur_sec_val="0.0";
			cur_msec_val="00";
			cur_usec_val="0000";
		}	
		
		value_sent=false;
		repaint();
	}

	public void IncVal() {
		// Fractional parts of cur_val*1000 and cur_val*10 mark how close the value sits to the
		// next step of those sizes.
		Double samp_val_us=cur_val*1000-Math.floor(cur_val*1000);
		Double samp_val_ms=cur_val*10-Math.floor(cur_val*10);
		// Only the pressed button's step applies. The msec step is refused once the fraction of
		// cur_val*10 reaches 0.99, e.g. 0.0995 gives 0.995, and the usec step once the fraction of
		// cur_val*1000 reaches 0.97. With no button pressed the current value is still sent.
		if (bt_sec.isPressed())
			cur_val+=0.1;
		else if (bt_msec.isPressed() && samp_val_ms<.99)
			cur_val+=0.001;
		else if  (bt_usec.isPressed() && samp_val_us<.97)
			cur_val+=0.00002083;
		sendValue(cur_val);
 	}

	public void DecVal() {
		Double samp_val_us=cur_val*1000-Math.floor(cur_val*1000);
		Double samp_val_ms=cur_val*10-Math.floor(cur_val*10);
		// Seconds fall only from 0.1 or above. For example, msec is refused at 0.1005, whose
		// cur_val*10 fraction of 0.005 is not above 0.0098, and usec is refused when the fraction
		// of cur_val*1000 is 0.02 or less.
		if (bt_sec.isPressed()) {
			if (cur_val>=.1)
			  cur_val-=0.1;
		} else if (bt_msec.isPressed() && samp_val_ms>0.0098) {
			cur_val-=0.001;
		} else if  (bt_usec.isPressed() && samp_val_us>0.02) {
			cur_val-=0.00002083;
		}
		sendValue(cur_val);
	}	
	
	/**
	 * Wheel up increments and wheel down or zero decrements; IncVal and DecVal already send, so
	 * sendValue runs twice per event.
	 */
	public void mouseWheelMoved(MouseWheelEvent e)
	{		
		int val=e.getWheelRotation();
	  
		if (val<0) {
			IncVal();
		} else {
			DecVal();
		}

		sendValue(cur_val);
		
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
	
	/**
	 * Records this control's para_id as main.current_para.
	 */
	@Override
	public void focusGained(FocusEvent arg0) {
		   main.current_para=para_id;		
	}

	@Override
	public void focusLost(FocusEvent arg0) {
		
		// Temporary focus loss keeps the selection; only a permanent loss clears the buttons and
		// highlight.
		if (!arg0.isTemporary()) {
		
			cur_bgr=0;
			bt_sec.setPressed(false);
			bt_msec.setPressed(false);
			bt_usec.setPressed(false);
			
			repaint();
		}
		
	}

	public void actionPerformed(ActionEvent e) {
		Object src= e.getSource();
		try {
			if (src==bt_sec) {
				// Taking focus lets the Up/Down keys reach keyPressed after a button is chosen.
				if (!isFocusOwner()) requestFocusInWindow();
				cur_bgr=1;
                bt_sec.setPressed(true);
				bt_msec.setPressed(false);
				bt_usec.setPressed(false);
				main.current_para=para_id;
				
			} else if (src==bt_msec) {
				if (!isFocusOwner()) requestFocusInWindow();
				cur_bgr=2;
                bt_msec.setPressed(true);
				bt_sec.setPressed(false);
				bt_usec.setPressed(false); 
				main.current_para=para_id;
				
			} else if (src==bt_usec) {
				if (!isFocusOwner()) requestFocusInWindow();
				cur_bgr=3;
                bt_usec.setPressed(true);
				bt_msec.setPressed(false);
				bt_sec.setPressed(false);
				main.current_para=para_id;
				
			}
			
			repaint();
        }catch (Exception ex) {
       	 System.out.println(ex);
        }
	}

	/**
	 * Up and Down arrows step the same way as the mouse wheel.
	 */
	@Override
	public void keyPressed(KeyEvent arg0) {
		int c=arg0.getKeyCode();
		
		if (c==KeyEvent.VK_UP) {
			IncVal();
		} else if (c==KeyEvent.VK_DOWN) {
			DecVal();
		}
			
	}

	@Override
	
	public void keyReleased(KeyEvent arg0) {
		
	}

	@Override
	public void keyTyped(KeyEvent arg0) {
	}

}
