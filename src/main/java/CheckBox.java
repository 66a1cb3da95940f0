/*
 * A box component that draws one of four images for checked or unchecked and enabled or disabled,
 * centred in the given width and height. Mouse input takes two presses: the first only marks the
 * box active and forwards the press to its parent. Later presses flip the checked state and send
 * an ActionEvent to the registered listeners. setPressed changes the state without notifying
 * anyone.
 */
import java.awt.AWTEvent;
import java.awt.AWTEventMulticaster;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;

public class CheckBox extends Component 
{
	private boolean pressed = false;
	private ActionListener actionListener;
	
	private BufferedImage img_n;
	private BufferedImage img_s;
	private BufferedImage img_dis;
	private BufferedImage img_s_dis;
	
	private int width;
	private int height;
	private boolean isActive;
	
	private boolean isEnabled = true;
	public CheckBox(
			int w, int h,
			BufferedImage unchecked, BufferedImage checked, BufferedImage unchecked_dis,BufferedImage checked_dis, boolean handle_event )
	{

		width = w; height = h;
		img_n = unchecked; img_s = checked;
		img_dis = unchecked_dis; img_s_dis = checked_dis;
		
		if( handle_event )
			enableEvents(AWTEvent.MOUSE_EVENT_MASK);
	}
	
	/**
	 * With this constructor the disabled-state images stay null.
	 */
	public CheckBox(
		int w, int h,
		BufferedImage unchecked, BufferedImage checked,  boolean handle_event )
	{

		width = w; height = h;
		img_n = unchecked; img_s = checked;
		
		if( handle_event )
			enableEvents(AWTEvent.MOUSE_EVENT_MASK);
	}
		
	/**
	 * Flushes the two enabled-state images when the box is removed from its container.
	 */
	@Override
	public void removeNotify() 
	{
		super.removeNotify();
		
		if( img_n != null )
			img_n.flush();
		
		if( img_s != null )
			img_s.flush();	
	}
	
	/**
	 * All four images are centred using the unchecked image's size. For example, a 34x34 box with
	 * a 24x24 image is drawn at offset 5,5.
	 */
	@Override
	public void paint( Graphics g ) 
	{
		int img_w = img_n.getWidth( this );
		int img_h = img_n.getHeight( this );		
		
		int offsetx = 0;
		int offsety = 0;
		
		offsetx = ( width - img_w ) / 2;
		offsety = ( height - img_h ) / 2;
		
		
		if( pressed )
		{
			if( isEnabled )
				g.drawImage( img_s, offsetx, offsety, this );
			else
				g.drawImage( img_s_dis, offsetx, offsety, this );
			
		}
		else
		{
			if( isEnabled )
				g.drawImage( img_n, offsetx, offsety, this );
			else
				g.drawImage( img_dis, offsetx, offsety, this );
		}
	}
	
	/**
	 * AWTEventMulticaster chains listeners, so several can be registered. Adding one also turns on
	 * mouse events, even when the constructor flag was false.
	 */
	public void addActionListener( ActionListener listener )
	{
		actionListener = AWTEventMulticaster.add( actionListener, listener );
		
		enableEvents(AWTEvent.MOUSE_EVENT_MASK);
	}
		
	/**
	 * The field keeps its own copy of the flag for paint, alongside Component's enabled state,
	 * which processMouseEvent checks.
	 */
	@Override
	public void setEnabled( boolean enable )
	{
		super.setEnabled( enable );
		
		isEnabled = enable;
		this.repaint();
	}
	
	/**
	 * Setting this back to false makes the next press go to the parent again instead of toggling
	 * the box.
	 */
	public void setActive( boolean state )
	{
		isActive = state;
	}	
	
	public void togglePressed()
	{
		if( pressed )
		{
			pressed = false;
			
			
		}
		else
		{
			pressed = true;
			
			
		}
		
		repaint();
	}
	
	public void setPressed( boolean p )
	{
		pressed = p;
		repaint();
	}
	
	public boolean isPressed()
	{
		return pressed;
	}
		
	@Override
	public void processMouseEvent( MouseEvent e )
	{
		// A disabled box drops every mouse event here, before the superclass ever sees it.
		if( !isEnabled() )
			return;
		
		switch (e.getID())
	    {
		    case MouseEvent.MOUSE_PRESSED:
		    	
		    	// The first press only activates the box and is passed on to the parent
		    	if( !isActive )
		    	{
		    		isActive = true;
		    		
		    		Component source = (Component)e.getSource();
		    		
		    	    source.getParent().dispatchEvent( e );
		        	
		    		return;
		    	}
		    	
		        // The state changes before listeners run, so isPressed already gives the new value
		        // inside actionPerformed.
		        togglePressed();
		        
		        if( actionListener != null )
		        	actionListener.actionPerformed(new ActionEvent( this, ActionEvent.ACTION_PERFORMED, "checkbox" ));
		        
		        repaint();
		        
		        break;
		        
		    case MouseEvent.MOUSE_EXITED:
		    	setCursor( Cursor.getDefaultCursor() );
		    	break;
	    }
	    
	    // Presses that only activate the box return earlier, so this superclass call never sees
	    // them.
	    super.processMouseEvent(e);
    }
}
