/*
 * Starts the program: reads ip= and mode= from the arguments, puts a TheApplet in an undecorated
 * 1280x768 window, hides the mouse pointer unless the mode is remote, and calls the applet's init
 * with the frame, mode and ip only after the window is visible.
 */
import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.image.BufferedImage;

import javax.swing.JFrame;

public class AppletFrame
{
	public static void main( String args[] )
	{
		String ip = "";
		String mode = "";
		if( args.length > 0 )
		{
			for( int i=0; i<args.length; i++)
			{
				// The key may appear anywhere in the argument, and the value is everything after
				// the first '=', so "ip=host" gives "host". A later argument of the same kind
				// overwrites an earlier one.
				if( args[i].contains( "ip=" ) )
				{
					int idx = args[i].indexOf( '=' ) + 1;
					ip = args[i].substring( idx );
				}
				
				else if( args[i].contains( "mode=" ) )
				{
					int idx = args[i].indexOf( '=' ) + 1;
					mode = args[i].substring( idx );
				}
			}
		}
		
		System.out.println( "IP = " + ip  );
		System.out.println( "Mode = " + mode  );
	
		//Create an instance of the applet Object 			
		final TheApplet myApplet = new TheApplet();

		//give it a frame to live in...				
		JFrame myFrame = new JFrame( );
		
		
		// Any mode other than exactly "remote", including none, gets a cursor built from a fully
		// transparent 16x16 image, which makes the pointer invisible.
		if( mode.compareTo( "remote" ) != 0 )
		{
			BufferedImage cursorImg = new BufferedImage(16, 16, BufferedImage.TYPE_INT_ARGB);

			// Create a new blank cursor.
			Cursor blankCursor = Toolkit.getDefaultToolkit().createCustomCursor(
			    cursorImg, new Point(0, 0), "blank cursor");

			// Set the blank cursor to the JFrame.
			myFrame.getContentPane().setCursor(blankCursor);
		}
		
		myFrame.setDefaultCloseOperation( JFrame.EXIT_ON_CLOSE );
		myFrame.add(myApplet, BorderLayout.CENTER );
		myFrame.setUndecorated(true);
		myFrame.setSize( 1280, 768 );
		myFrame.setVisible( true );
		
		myApplet.init( myFrame, mode, ip );
	}
}
