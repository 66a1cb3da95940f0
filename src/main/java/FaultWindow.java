/*
 * Borderless dialog that shows a named fault: it reads the fault's description from a file under
 * /var/run/om_faults, joins the lines with HTML breaks and shows the text beneath an orange title
 * on a background image. Pressing OK clears the controller's current_para and faultwin references
 * and disposes the dialog. On a local display the pointer is hidden with a transparent cursor.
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

import javax.swing.JDialog;
import javax.swing.SwingConstants;

public class FaultWindow extends JDialog implements ActionListener{
  
    ImgButton butOK; 
    MainContr main;
    BgrPanel panel;
    O11Label lbl_title;
    O11Label lbl_txt;
   
    String title;
    String txt;
    
    public FaultWindow(MainContr main_applet, String fault) {
       
        setUndecorated(true);
       
        main = main_applet;
        
        setBounds(198, 159, 885, 450);  
        setBackground(main.tab_on_bgrColor);  
        
        panel = new BgrPanel(main, main.getChatImg("kb_bgr.png"), 885, 450);
        panel.setLayout(null);
        panel.setBounds(0, 0, 885, 450);
        add(panel);
        
        // Null when the file cannot be read or is empty; string concatenation then shows the word
        // null in the label.
        txt = readFault(fault);
       
        lbl_title = new O11Label("Omnia 11 Indicated Fault - " + fault, SwingConstants.CENTER, 18);
        lbl_title.setBounds(48, 10, 790, 30); 
        lbl_title.setForeground(new Color(255,144,0));

        panel.add(lbl_title);  
        
        // Wrapping the text in HTML is what makes the <br> separators from readFault render as
        // line breaks.
        lbl_txt = new O11Label("<html><p><font size=5 face=\"Museo Sans 500\">" + txt + "</font></p></html>");
        lbl_txt.setBounds(20, 45, 845, 328); 
        lbl_txt.setForeground(Color.white);
        lbl_txt.setHorizontalAlignment(SwingConstants.CENTER);
        
        panel.add(lbl_txt);
        
        butOK = new ImgButton(main, 112, 52, "OK", main.getChatImg("ok_button.png"), main.getChatImg("ok_button_sel.png"), Color.white, Color.white);
        butOK.setBounds(386, 385, 112, 52); 
        butOK.addActionListener(this);
        panel.add(butOK); 

        if(!main.isRemote){
            BufferedImage cursorImg = new BufferedImage(16, 16, BufferedImage.TYPE_INT_ARGB);                                
            Cursor blankCursor = Toolkit.getDefaultToolkit().createCustomCursor(cursorImg, new Point(0, 0), "blank cursor");      
            setCursor(blankCursor); 
        }
    }
    
    public void actionPerformed(ActionEvent e){
       
        Object src = e.getSource();
        
        try{
            if (src == butOK){
                main.current_para = null;
                main.faultwin = null;
                this.dispose();
            }
        }
        catch (Exception ex){}
        
    }
    
    /**
     * Returns the file's lines joined by <br>; for example, lines A and B give A<br>B. The loop
     * stops at the first null from readLine, and the reader is closed in finally even if a read
     * throws.
     */
    String readFault(String fault) {

   String line = null;   // not declared within while loop
   String fault_descrip = null;
    try {
        
        
        BufferedReader input = new BufferedReader(new FileReader("/var/run/om_faults/"+fault));
      		
        try {
            line = input.readLine();
            fault_descrip=line;
            while (( line != null)){
                line = input.readLine();
                if(line != null)fault_descrip=fault_descrip + "<br>" + line;
            }
        }	

        finally {
                input.close();
        }
        return fault_descrip;
       
    }

    catch (IOException ex){
          // Covers a missing file as well as read errors; the caller then receives null.
          ex.printStackTrace();
          return null;
    }
       
   }
}
