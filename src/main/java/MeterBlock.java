/*
 * A clickable panel tile that draws one of two images depending on its pressed state, with an
 * orange title over it. Each mouse press becomes an ActionEvent whose command is the title.
 */
import java.awt.AWTEvent;
import java.awt.AWTEventMulticaster;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.image.BufferedImage;

import javax.swing.JPanel;

class MeterBlock extends JPanel implements MouseListener 
{

	BufferedImage 		image;
	BufferedImage 		image_sel;
	boolean				pressed;
	private ActionListener		actionListener = null;
	private String 				label;
	private	O11Label			lblTitle;
	MainContr			main;

	public MeterBlock(MainContr m, BufferedImage img, BufferedImage sel, int w, int h, String title) 
	{
		label = title;
		image = img;
		image_sel = sel;
		main = m;
		addMouseListener(this);	
		setSize(w,h);
		repaint();
   }
  
  /**
   * After removal from the hierarchy, the images and listeners are dropped. A later paint then
   * draws only the title.
   */
  public void removeNotify()
  {
	  super.removeNotify();
	  if(image != null) image.flush();
	  if(image_sel != null) image_sel.flush();
	  image = null;
	  image_sel = null;
	  actionListener = null;
  }
  
  public void setPressed(boolean p)
  {
	  pressed = p;
	  repaint();
  }
  
  public boolean isPressed()
  {
	  return pressed;
  }

  protected void paintComponent(Graphics g) 
  {
  	  super.paintComponent(g);
      Color lbl_color = new Color(255, 144, 0);
      
      if(image != null)
      {
	   	  // The pressed image appears only through setPressed, because mouse presses never change
	   	  // pressed.
	   	  if(pressed) g.drawImage(image_sel, 0, 0, this);	  
	   	  else g.drawImage(image, 0, 0, this);	 
      }
      
      // Works on a copy of the graphics so that the font, hint and colour don't carry over to g.
      // The title is drawn at a fixed position of 70,145 whatever the tile size.
      Graphics2D g2d = (Graphics2D)g.create();
      
      g2d.setFont(main.o11font);
      g2d.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
      
      g2d.setColor(lbl_color);
      g2d.drawString(label, 70, 145);
      g2d.dispose();
      
  }

  public void mouseClicked(MouseEvent e) { }

  public void addActionListener(ActionListener listener) 
  {
	  // The multicaster lets several listeners share this one field; each of them gets every
	  // press.
	  actionListener=AWTEventMulticaster.add(actionListener,listener);
	  enableEvents(AWTEvent.MOUSE_EVENT_MASK);
  }
  
  public void removeActionListener(ActionListener listener) 
  {
	actionListener=AWTEventMulticaster.remove(actionListener,listener);
  }
  
  public void mouseEntered(MouseEvent e) {}
  public void mouseExited (MouseEvent e) {}
  
  public void mousePressed(MouseEvent e)
  {
	    // Any open drop-down window is hidden and cleared before the action fires.
	    if(main.dd_win != null)
	    {
	    	main.dd_win.setVisible(false);
		    main.dd_win = null;
	    }
	    
		if (actionListener != null) 
		{
		  actionListener.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED,label));
		}
  }
  
  public void mouseReleased(MouseEvent e) {}
}
