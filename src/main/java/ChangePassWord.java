/*
 * Panel for changing front-panel account passwords. At construction it runs auth_pwd to load the
 * accounts into levels, fills a drop-down with their account names, and selects the entry at
 * main.user_level_idx. When the logged-in level is "user", it also shows Enabled and Disabled
 * boxes that switch the selected account on or off through om_pw. Apply checks that the two new
 * passwords match, runs om_pw with the account, old password and new password, and reports the
 * result from the helper's error output. callBackLvl then shows, locks or unlocks the controls to
 * match the selected entry.
 */
import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JPanel;

public class ChangePassWord extends JPanel implements MouseListener, ActionListener, CallBack
{
	ImgTextField old;
	ImgTextField new1;
	ImgTextField new2;
	DropDown 	 user;
	
	ImgButton btApply;
	
	/**
	 * These four are created only for the "user" level and stay null otherwise, so every use of
	 * them in callBackLvl sits behind the same level test.
	 */
	CheckBox 	enabled;
	CheckBox 	disabled;
	O11Label 	enbl;
	O11Label 	disl;
	
	MainContr main;
	
	/**
	 * Filled by getUserLevels in the order auth_pwd prints its lines. Drop-down indices and
	 * main.user_level_idx index into it, so it must stay in the same order as the names given to
	 * the drop-down.
	 */
	Vector<UserLevels> levels = new Vector<UserLevels>();
	
	public ChangePassWord( final MainContr m )
	{
		main = m;
		
		setLayout( null );
		setOpaque( false );
		
		O11Label label = new O11Label( "Change Front Panel Password",  JLabel.CENTER );
		label.setBounds( 5, 5, 270, 20  );
		label.setForeground(Color.white);
		this.add( label );
		
		label = new O11Label( "User Level:"  );
		label.setBounds( 5, 35, 100, 20  );
		label.setForeground(Color.white);
		this.add( label );
		
		
		
		// This has to run before the name array is sized, because the drop-down lists exactly the
		// accounts loaded here.
		getUserLevels();
		
		String lvls[] = new String[levels.size()];
		
		for( int i=0; i<=levels.size()-1; i++)
			lvls[i] = levels.elementAt( i ).getAccountName();
		
		// The initial check state comes from the entry at main.user_level_idx, the same index the
		// drop-down starts on below.
		if( main.user_level.compareTo( "user" ) == 0 )
		{
			enbl = new O11Label( "Enabled",  JLabel.CENTER );
			enbl.setBounds( 288, 5, 60, 20  );		
			enbl.setForeground(Color.white);
			this.add( enbl );
			
			// handle_event is false, but addActionListener below still turns mouse events on, so
			// the box reacts to presses.
			enabled = new CheckBox(34,34,
					 main.getChatImg( "check_box.png" ),
					 main.getChatImg( "check_box_sel.png"),
					 m.getChatImg( "check_box_disabled.png" ),
					 m.getChatImg( "check_box_sel_disabled.png"), false );
			
			enabled.setBounds( 305, 28, 34, 34 );
			enabled.setBackground(main.tab_on_bgrColor);
			enabled.addActionListener( this );	
		
			this.add( enabled );		
			
			disabled = new CheckBox(34,34,
					 main.getChatImg( "check_box.png" ),
					 main.getChatImg( "check_box_sel.png"),
					 m.getChatImg( "check_box_disabled.png" ),
					 m.getChatImg( "check_box_sel_disabled.png"), false );
			
			disabled.setBounds( 370, 28, 34,34 );
			disabled.setBackground(main.tab_on_bgrColor);
			disabled.addActionListener( this );	
					
			this.add( disabled );	
			
			disl = new O11Label( "Disabled",  JLabel.CENTER );
			disl.setBounds( 357, 5, 60, 20  );		
			disl.setForeground(Color.white);
			this.add( disl );
			
			
			
			
			if( levels.elementAt( m.user_level_idx ).isEnabled() )
				enabled.setPressed( true );
			else
				enabled.setPressed( false );	
		}
					
		label = new O11Label( "Old Password:"  );
		label.setBounds( 5, 75, 100, 20  );
		label.setForeground(Color.white);
		this.add( label );
		
		old = new ImgTextField( main, 120,32, "",
						 main.getChatImg( "textbox.png" ),
						 main.getChatImg( "textbox.png" ),
						 main.getChatImg( "textbox_dis.png" ), Color.DARK_GRAY );
		
		old.setBounds( 155, 70, 120, 32 );
		// The mouse listener opens the on-screen keyboard for this field; see mousePressed.
		old.addActionListener( this );
		old.addMouseListener( this );
		this.add( old );	
		
		label = new O11Label( "New Password:"  );
		label.setBounds( 5, 115, 100, 20  );
		label.setForeground(Color.white);
		this.add( label );
			
		new1 = new ImgTextField( main, 120,32, "",
						 main.getChatImg( "textbox.png" ),
						 main.getChatImg( "textbox.png" ),
						 main.getChatImg( "textbox_dis.png" ), Color.darkGray );
		
		new1.setBounds( 155, 110, 120, 32 );
		new1.addActionListener( this );
		new1.addMouseListener( this );
		this.add( new1 );	
		
		label = new O11Label( "New Password Again:"  );
		label.setBounds( 5, 155, 150, 20  );
		label.setForeground(Color.white);
		this.add( label );
		
		new2 = new ImgTextField( main, 120,32, "",
						 main.getChatImg( "textbox.png" ),
						 main.getChatImg( "textbox.png" ),
						 main.getChatImg( "textbox_dis.png" ), Color.darkGray );
		
		new2.setBounds( 155, 150, 120, 32 );
		new2.addActionListener( this );
		new2.addMouseListener( this );
		this.add( new2 );			

		
		btApply = new ImgButton( main, 142, 40, "Change Password",
						 main.getChatImg( "button.png" ),
						 main.getChatImg( "button_sel.png" ),
						 main.getChatImg( "button_dis.png" ),
						 Color.white,Color.white,Color.gray);
		
		btApply.setBounds( 144, 200, 142, 40 );
		btApply.addActionListener( this );
		this.add( btApply );
		
		user = new DropDown( main, 150, 40,
				 main.getChatImg( "drop_down_small.png" ),
				 main.getChatImg( "textbox.png" ), lvls, this );
		user.setBounds( 140, 25, 150, 40 );
		user.setForeground(Color.white);
		// The selection starts on the logged-in level, matching the entry used for the initial
		// checkbox state.
		user.setIndex( m.user_level_idx );
	
		this.add( user );

		
	}
	
	@Override
	public void actionPerformed(ActionEvent arg0) 
	{
		if( arg0.getSource() == btApply )
		{
			String[] label = new String[1];
			label[0] = "OK";
			
			// Only the two new fields are compared. All three fields are cleared afterwards, so
			// the user has to type everything again.
			if( new1.getText().compareTo( new2.getText() ) != 0 )
			{
				MsgWnd wnd = new MsgWnd( main, "Front Panel Change Password",
						"<html><p align=center><font size=4 face=\"Museo Sans 500\">" +
							"New passwords do not match!</p><br><br></html>",
						main.getChatImg( "msg_wnd.png" ),
						main.getChatImg( "button.png" ),
						main.getChatImg( "button_sel.png" ),
						1, label );
		
				wnd.setBounds( 438, 316, 403, 135 );
				wnd.setPreferredSize( wnd.getSize() );
				wnd.setVisible(true);
				old.setText( null );
				new1.setText( null );
				new2.setText( null );
			}
			
			else
			{
			
				try
				{				
					// Passing an argument array keeps each field value as one argument, even if it
					// contains spaces. The account is the one selected in the drop-down.
					Process p = Runtime.getRuntime().exec( new String[] {
										"/usr/local/bin/om_pw", levels.elementAt( user.getIndex() ).getAccountName(), old.getText(), new1.getText() } );		
					
					BufferedReader stdError = new BufferedReader(
										new InputStreamReader(
											p.getErrorStream() ) );
	
					String s = null;
					
				
					// readLine waits until the helper writes a line or closes its error stream,
					// and only then is the process destroyed. No line means success, and one exact
					// message means the old password was wrong. Any other message shows no dialog
					// and leaves the fields as they are.
					s = stdError.readLine(); 
					
					p.destroy();
					
					if( s == null )
					{
						MsgWnd wnd = new MsgWnd( main, "Front Panel Change Password",
								"<html><p align=center><font size=4 face=\"Museo Sans 500\">" +
									"The password was changed successfully!</p><br><br></html>",
								main.getChatImg( "msg_wnd.png" ),
								main.getChatImg( "button.png" ),
								main.getChatImg( "button_sel.png" ),
								1, label );
				
						wnd.setBounds( 438, 316, 403, 135 );
						wnd.setPreferredSize( wnd.getSize() );
						wnd.setVisible(true);
						old.setText( null );
						new1.setText( null );
						new2.setText( null );
					}
					
					else if( s.compareTo( "Old password incorrect; no change made." ) == 0 )
					{
						MsgWnd wnd = new MsgWnd( main, "Front Panel Change Password",
								"<html><p align=center><font size=4 face=\"Museo Sans 500\">" +
									"The old password is incorrect!</p><br><br></html>",
								main.getChatImg( "msg_wnd.png" ),
								main.getChatImg( "button.png" ),
								main.getChatImg( "button_sel.png" ),
								1, label );
				
						wnd.setBounds( 438, 316, 403, 135 );
						wnd.setPreferredSize( wnd.getSize() );
						wnd.setVisible(true);
						old.setText( null );
						new1.setText( null );
						new2.setText( null );
					}
						
				}
				
				catch( IOException e )
				{
					System.out.println( "IO Exception in ChangePassword. " + e.getMessage() );
					e.printStackTrace();
				}
			}
		}
		
		else if( arg0.getSource() == enabled )
		{
			// The list is cleared before it is reloaded so entries are not appended twice.
			// callBackLvl then redraws the controls for the entry that is still selected, using
			// the new enabled state.
			setUserLevelState( true );
			levels.clear();
			getUserLevels();
			callBackLvl( user.getIndex() );
		}
		
		else if( arg0.getSource() == disabled )
		{
			setUserLevelState( false );
			levels.clear();
			getUserLevels();
			callBackLvl( user.getIndex() );
		}
	}

	@Override
	public void mouseClicked(MouseEvent arg0) 
	{
	
	}

	@Override
	public void mouseEntered(MouseEvent arg0) 
	{
		
	}

	@Override
	public void mouseExited(MouseEvent arg0) 
	{
		
	}

	/**
	 * Opens the keyboard only while all three fields are enabled, then disables the field that was
	 * clicked. So no second keyboard opens while one field is disabled, and locked fields of a
	 * disabled account never open one.
	 */
	@Override
	public void mousePressed(MouseEvent arg0) 
	{
		if( new1.isEnabled() && new2.isEnabled() && old.isEnabled() )
		{
			Keyboard k = new Keyboard( main,(ImgTextField)arg0.getSource() , false );
			k.setVisible( true );
			
			((ImgTextField)arg0.getSource()).setEnabled( false );
		}
	}

	@Override
	public void mouseReleased(MouseEvent arg0) 
	{
		
	}

	/**
	 * Runs auth_pwd with -a for the "user" level and -e otherwise, and waits for it to exit. Each
	 * line it prints becomes a UserLevels added to levels. Returns the exit code, or -1 if the
	 * process could not be started.
	 */
	public int getUserLevels()
	{
		String error = null;
		int retval = -1;
		
		try
		{
			Process p;
			
			if( main.user_level.compareTo( "user" ) == 0 )
				p = java.lang.Runtime.getRuntime().exec("/usr/local/bin/auth_pwd -a");
			else
				p = java.lang.Runtime.getRuntime().exec("/usr/local/bin/auth_pwd -e");
				
			
			try 
			{
				p.waitFor();
			} catch (InterruptedException e) 
			{
				System.out.println( e );
			}
			
			retval = p.exitValue();
			
			BufferedReader reader = new BufferedReader( new InputStreamReader( p.getInputStream() ) );
			
			try 
			{
				String line;
				boolean state = true;
				do
				{
					
					line = reader.readLine();
					
					if( line != null )
					{
						// Fields are separated by tabs (character 9). For "user" each line holds
						// level, account and state: "L1\tacct\tenabled" gives level L1, account
						// acct and state true, because the text after the last tab only has to
						// contain "enabled". Otherwise the line holds level and account, and state
						// stays true.
						int ptr = line.indexOf( 9 );
						String level = line.substring( 0, ptr );
						String account = null;
						
						
						if( main.user_level.compareTo( "user" ) == 0 )
						{
							int ptr2 = line.lastIndexOf( 9 );
							account = line.substring( ptr + 1, ptr2 );
							
							if( line.substring( ptr2 + 1 ).contains( "enabled" ) )
								state = true;
							else
								state = false;
						}
						else
							account = line.substring( ptr + 1 );
						
						levels.add( new UserLevels( level, account, state ) );
					}
				}
				while( line != null );
			} 
			
			catch (IOException e)
	        {
				System.out.println( e );
	        }
		
			p.destroy();	
		} 
		
		catch (IOException e1) 
		{
			System.out.println( e1 );
		}
		
		return retval;
	}
	
	/**
	 * Switches the selected entry on (-e) or off (-d) through om_pw, using its level name rather
	 * than its account name. The helper gets a password from the fpstate file, passed through
	 * Protection.decrypt. Returns 1 and shows a dialog when the helper writes nothing to its error
	 * stream, -1 when it writes something, and 0 when it cannot be run.
	 */
	public int setUserLevelState( boolean state )
	{
		String[] label = new String[1];
		label[0] = "OK";	
		
		String cmd;
		
		if( state )
			cmd = "-e";
		else
		    cmd = "-d";
		
		String level = null;
		String pwd = null;	    
	    String line = null;
	    
	    try
	    {
		    BufferedReader input = new BufferedReader(new FileReader("/var/state/omnia/fpstate"));
		    if (input != null) 
		    {
		       try
		       {
		    	   // The first line is expected to hold at least two space-separated tokens; the
		    	   // second is the stored value that is decrypted below.
		    	   line = input.readLine();
		    	   String[] tokens = line.split(" ");
		    	   level = tokens[0];
		    	   pwd = tokens[1];
		       }
		       
		       finally
		       {
		    	   input.close();
		       }
		    }
	    }
	    
	    catch (IOException ex)
	    {
	        ex.printStackTrace();
	    }
		 
		Protection dc = new Protection();
		String pass = null;
		
		try 
		{
			pass = dc.decrypt( pwd );
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
		}
		
		try 
		{				
			Process p = Runtime.getRuntime().exec( new String[] {
								"/usr/local/bin/om_pw", cmd, levels.elementAt( user.getIndex() ).getLevelName(), String.valueOf( pass ) } );		
			
			BufferedReader stdError = new BufferedReader(
								new InputStreamReader(
									p.getErrorStream() ) );

			String s = null;
			
		
			// As in Apply, the helper is judged only by whether its error stream yields a first
			// line.
			s = stdError.readLine(); 
			
			p.destroy();
			
			if( s == null )
			{
				MsgWnd wnd = new MsgWnd( main, "Set User Level State",
						"<html><p align=center><font size=4 face=\"Museo Sans 500\">" +
							"The user level state was changed successfully!</p><br><br></html>",
						main.getChatImg( "msg_wnd.png" ),
						main.getChatImg( "button.png" ),
						main.getChatImg( "button_sel.png" ),
						1, label );
		
				wnd.setBounds( 438, 316, 403, 135 );
				wnd.setPreferredSize( wnd.getSize() );
				wnd.setVisible(true);
				
				return 1;
			}
			
			else
				return -1;
				
		}
		
		catch( IOException e )
		{
			System.out.println( "IO Exception in SetUserLevelState. " + e.getMessage() );
			e.printStackTrace();
			return 0;
		}
	}

	@Override
	public void callBack( int idx ) {}

	/**
	 * For the "user" level, index 0 hides both boxes and their labels, and any other index shows
	 * and enables them. The rest runs for every level.
	 */
	@Override
	public void callBackLvl( int idx ) 
	{
		if( main.user_level.compareTo( "user" ) == 0 )
		{
			if( idx == 0 )
			{
				enabled.setVisible( false );
				disabled.setVisible( false );
				enbl.setVisible( false );
				disl.setVisible( false );
			}
			else
			{
				enabled.setVisible( true );
				disabled.setVisible( true );
				enabled.setEnabled( true );
				disabled.setEnabled( true );
				enbl.setVisible( true );
				disl.setVisible( true );
			}
		}
		
		// An enabled entry unlocks and clears the three fields and the Apply button. A disabled
		// entry locks them and fills the fields with "Disabled". For "user", the two boxes are
		// pressed to match the state.
		if( levels.elementAt( idx ).isEnabled() )
		{
			if( main.user_level.compareTo( "user" ) == 0 )
			{
				enabled.setPressed( true );
				disabled.setPressed( false );
			}
			
			old.setEnabled( true );
			old.setText( null );
			
			btApply.setEnabled( true );
			
			new1.setEnabled( true );
			new1.setText( null );
			
			new2.setEnabled( true );
			new2.setText( null);
		}
		else
		{
			if( main.user_level.compareTo( "user" ) == 0 )
			{
				enabled.setPressed( false );
				disabled.setPressed( true );
			}
			
			old.setEnabled( false );
			old.setText( "Disabled" );
			
			btApply.setEnabled( false );
			
			new1.setText( "Disabled" );
			new1.setEnabled( false );
			
			new2.setText( "Disabled");
			new2.setEnabled( false );
		}
	}

}
