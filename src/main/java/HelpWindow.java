/*
 * Shows an undecorated help dialog whose title and body come from the help entry keyed by
 * main.current_para, read from a bundled resource when main.isRemote is set and from a fixed file
 * otherwise. The constructor reads the entry before it builds the labels. The OK button clears the
 * main controller's help state and disposes the dialog.
 */
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import javax.swing.JDialog;
import javax.swing.JLabel;

public class HelpWindow extends JDialog implements ActionListener {

	
	ImgButton butOK;   

	MainContr main;
	BgrPanel panel;
	O11Label lbl_title,lbl_txt;
	String title,txt;
	
        public HelpWindow(MainContr m){
		
		setUndecorated(true);
		main = m;
		
		setBounds(198,159,885,450);
		setBackground(main.tab_on_bgrColor);

		panel = new BgrPanel(main, main.getChatImg("kb_bgr.png"), 885,450);
    		panel.setLayout(null);
    		panel.setBounds(0,0,885,450);
    		add(panel);
    		
    		// Must run before the labels below are built, because they read title and txt.
    		readFile();
    		
    		lbl_title = new O11Label(title,JLabel.CENTER,18);
		lbl_title.setBounds(48,10,790,30);
		lbl_title.setForeground(new Color(255,144,0));
		panel.add(lbl_title);
		
		
		lbl_txt = new O11Label("<html><p><font size=5 face=\"Museo Sans 500\">"+txt+"</font></p></html>");
		lbl_txt.setBounds(20,45,845,328);
		lbl_txt.setForeground(Color.white);
		lbl_txt.setHorizontalAlignment(JLabel.CENTER);
		panel.add(lbl_txt);
		
		
		butOK = new ImgButton(main,112,52,"OK",main.getChatImg("ok_button.png"),main.getChatImg("ok_button_sel.png"),Color.white,Color.white);
		butOK.setBounds(386,385,112,52);
		butOK.addActionListener(this);
		panel.add(butOK);
    		
    		
    		// Away from remote use, the pointer is replaced with a fully transparent 16x16 cursor.
    		if(!main.isRemote){
			BufferedImage cursorImg = new BufferedImage(16, 16, BufferedImage.TYPE_INT_ARGB);
			Cursor blankCursor = Toolkit.getDefaultToolkit().createCustomCursor(cursorImg, new Point(0, 0), "blank cursor");
			setCursor(blankCursor);
		}
	
	}//--------------------------
	
	/**
	 * Clears main.current_para and main.helpwin before disposing, so a later help request builds a
	 * new window.
	 */
	@Override
	public void actionPerformed(ActionEvent e) {
	
		Object src = e.getSource();
	
		try{
			if((src == butOK) ){
				main.current_para = null;
				main.helpwin = null;
				dispose();
			}
		}catch(Exception ex){}
	
	}//----------------------------------------
	
	
	/**
	 * Scans for the first line starting with main.current_para. The title is the text between the
	 * first two double quotes, and the body runs from the third quote to the last one, so a line
	 * such as key "Title" "Body text" gives Title and Body text. When no line matches, title and
	 * txt keep their earlier values.
	 */
	public void readFile(){
		
		String line = null;
		int start, end;
		boolean found = false;
		String Path ="/usr/local/share/O11helptext";

		try {
			BufferedReader input;
			if(main.isRemote) {
				InputStream is = main.getClass().getResourceAsStream("O11helptext");
				input = new BufferedReader(new InputStreamReader(is));
			}
			else {
				input =  new BufferedReader(new FileReader(Path));
			}
	
			try {
			    	while (!found) {
					line = input.readLine();
					if(line == null)
						break;
					if(line.startsWith(main.current_para))
						found = true;
			    	}
			    	if(found){
			    		start = line.indexOf("\"");
			    		end = line.indexOf("\"",start+1);
			    		title = line.substring(start+1,end);
			    		start = line.indexOf("\"",end+1);
			    		end = line.lastIndexOf("\"");
			    		txt = line.substring(start+1,end);
			    		
			    	}   
			}
			finally {
				// Closes the reader on every path through the loop, including read errors.
				input.close();
			}
		}
		catch (IOException ex){
			ex.printStackTrace();
		}
	}//--------------------------------------------
}
