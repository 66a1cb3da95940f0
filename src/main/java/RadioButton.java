/*
 * Builds a group of labelled CheckBox options, one for each display value, and ties the group to a
 * parameter id in m.para_table. Clicking an option sends the matching acmrp_values entry through
 * m.sendWrite. setValue works the other way, pressing only the option whose value matches. A first
 * mouse press on the panel activates it: labels turn white, options become active and the panel
 * takes focus. Losing focus reverts the labels and options.
 */
import java.awt.Color;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.image.BufferedImage;
import java.util.Vector;

import javax.swing.JPanel;

public class RadioButton extends JPanel implements ActionListener, FocusListener, MouseListener
{
	private boolean pressed = false;
	String [] display_values;
	/**
	 * Matched by index to display_values; both arrays must hold at least itemcount entries.
	 */
	String [] acmrp_values;
	CheckBox [] options;
	O11Label [] lbl;
	MainContr m;
	int count;
	String para_id;
	BufferedImage img;
	BufferedImage img_sel;
	BufferedImage img_dis;
	/**
	 * True between an activating mouse press and the next focus loss.
	 */
	boolean isactive = false;
	boolean isEnabled = true;
	
	public RadioButton (MainContr main, int itemcount, String [] displ_vals, String [] acmrp_vals, String id, Vector<String> observ_list)
	{
		m = main;
        img=m.getChatImg("radiobgr.png"); 
        img_sel=m.getChatImg("radiobgr_sel.png");
        img_dis=m.getChatImg("radiobgr_disabled.png");
		
		display_values = displ_vals;
		acmrp_values = acmrp_vals;
		count = itemcount;
		options = new CheckBox[count];
		lbl = new O11Label[count];
		this.setLayout(null);
		this.setOpaque(false);
		para_id = id;
		this.addFocusListener(this);
		this.addMouseListener(this);
		this.setFocusable(true);
		
		// Options 0 and 1 stack at x=4, y=21 and y=75. Then the column restarts at x=70, so
		// options 2, 3 and 4 land at y=21, 75 and 129.
		int y = 21;
		int x = 4;
		isactive = false;
		
		for(int i=0; i<count; i++){
			lbl[i] = new O11Label(display_values[i]);
			lbl[i].setFontSize(14);
			lbl[i].setBounds(x, y, 30, 34);
			lbl[i].setForeground(new Color(255, 162, 0));
			this.add(lbl[i]);
			
			options[i] = new CheckBox(34, 34, m.getChatImg("check_box.png"), m.getChatImg("check_box_sel.png"), 
											m.getChatImg("check_box_disabled.png"), m.getChatImg("check_box_sel_disabled.png"), true);
			options[i].setBounds(x+25, y, 34, 34);
			this.add(options[i]);
			options[i].addActionListener(this);
			options[i].setActive(false);
			
			// after the second option, start a new column
			if(i==1){
				y = 21;
				x=70;
			}else{
				y += 54;
			}
		}		
		
		// An existing Para gets this control added as Para.RADIO. Otherwise a new Para is stored,
		// and only then is the id appended to observ_list.
		if (para_id!=null)
		{	
			if(m.para_table.containsKey(para_id))
			{
				Para t=m.para_table.get(para_id);
				t.addControl(this, Para.RADIO);
				m.para_table.put(para_id,t);
			}
			else
			{
				m.para_table.put(para_id,new Para(this, Para.RADIO));
				if(observ_list!=null) observ_list.addElement(para_id);
			}
		}
		
		repaint();
	}
	
	@Override
	protected void paintComponent(Graphics g)
	{
	    super.paintComponent(g);
	    // The active look takes priority over both the enabled and the disabled images.
	    if(isactive){
		    if(img_sel!=null)
		   	{
		       	g.drawImage(img_sel,0,0,this);
		   	}
	    }
	    else {
	    	if(isEnabled){
			    if(img!=null)
			   	{
			       	g.drawImage(img,0,0,this);
			   	}
	    	}
	    	else {
		       	g.drawImage(img_dis,0,0,this);
	    	}
	    }
	}
	
	public synchronized void sendValue(String val)
	{
		// Without a parameter id nothing is sent.
		if (para_id!=null) 
		{
			m.sendWrite(para_id, val);
		}
	}
	
	public void setValue(String val)
	{
		for(int i=0; i<count; i++)
		{
	    	// A value with no match, including null, leaves every option released.
	    	if(acmrp_values[i].equals(val))
	    	{
	    		options[i].setPressed(true);
	    	}
	    	else {
	    		options[i].setPressed(false);
	    	}
		}
	}
	
	/**
	 * Only sends the option's value; the other options' pressed states are left to setValue.
	 */
	public void actionPerformed(ActionEvent e)
	{
		Object src = e.getSource();
		for (int i = 0; i < count; i++) {
			if (src == options[i]) {
				sendValue(acmrp_values[i]);
			}
		}
	}	
		
	public void setEnabled(boolean enable){
		super.setEnabled(enable);
		for(int i=0; i<count; i++)
		{
			options[i].setEnabled(enable);
			lbl[i].setForeground(enable ? new Color(255, 162, 0) : new Color(128, 81, 0));
		}
		isEnabled = enable;
		repaint();

	}
	
    public void togglePressed()
    {
        if(pressed)
            pressed=false;
        else pressed=true;
        repaint();
    }
    
    public void setPressed(boolean p)
    {
        pressed=p;
        repaint();
    }
    
    public boolean isPressed()
    {
        return pressed;
    }
    
    public void focusGained(FocusEvent arg0) 
    {
    	// Records this group's id as the controller's current parameter.
    	m.current_para=para_id;
    }

	public void focusLost(FocusEvent arg0) 
	{
		for(int i=0; i<count; i++)
		{
			lbl[i].setForeground(new Color(255, 162, 0));
			options[i].setActive(false);
		}
		isactive = false;
		repaint();
	}

	public void mouseClicked(MouseEvent arg0) 
	{
		
	}

	public void mouseEntered(MouseEvent arg0) 
	{
		
	}

	public void mouseExited(MouseEvent arg0) 
	{
		
	}

	public void mousePressed(MouseEvent arg0) 
	{
		// Ignored while disabled or already active, so repeated presses do not re-request focus.
		if(isEnabled && !isactive){
			for(int i=0; i<count; i++)
			{
				lbl[i].setForeground(Color.white);
				options[i].setActive(true);
			}
			isactive = true;
			repaint();
			this.requestFocus();
		}
		
	}

	public void mouseReleased(MouseEvent arg0) 
	{
		
	}
	

}
