/*
 * Borderless popup window holding one 30-pixel O11Button row per display value on a BgrPanel, with
 * the starting row highlighted dark. Releasing the mouse on a pressed row sends the choice back to
 * its owner and closes the window: a DropDown gets setIndex, and a ParaDropDown gets sendValue
 * with the row's value parsed as a double. The wheel moves the highlight one row at a time without
 * selecting anything, and a Robot moves the pointer onto the highlighted row. The wheelfocus flag
 * lets a wheel step survive one focus loss.
 */
import java.awt.AWTException;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Point;
import java.awt.Robot;
import java.awt.Shape;
import java.awt.Toolkit;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;
import java.awt.image.BufferedImage;

import javax.swing.JWindow;

public class DropDownWin extends JWindow implements MouseListener, MouseWheelListener, FocusListener{
    
    int xpos, ypos, cen_x, cen_y, width, height;
    boolean start;
    int count;
    Color color;
    BufferedImage img;
    BufferedImage bimg; 
    BgrPanel panel;
    Shape shape;
    String title;
    int img_w, img_h;
    String[] displ_values, acmrp_values;
    int num_of_values;
    O11Button[] lbl;
    int cur_idx;
    Object dd;
    boolean wheelfocus = false;
    MainContr main;
    boolean isPara;
    
    
    public DropDownWin(Object dropdown, int x, int y, int w, int h, String name, MainContr main_applet, BufferedImage image, String[] displ_vals, String[] acmrp_vals, int index, Color bgrcolor, boolean para) {   
   
        super(main_applet.parent);

        // On a local display the pointer is hidden with a cursor made from a new, fully
        // transparent 16x16 image.
        if(!main_applet.isRemote){
            BufferedImage cursorImg = new BufferedImage(16, 16, BufferedImage.TYPE_INT_ARGB);                                
            Cursor blankCursor = Toolkit.getDefaultToolkit().createCustomCursor(cursorImg, new Point(0, 0), "blank cursor");      
            setCursor(blankCursor); 
        }
        this.xpos=x;
        this.ypos=y;
        this.width=w;
        this.height=h;
        this.start=true;
        this.title=name;
        this.count=1;
        this.color=bgrcolor;
        this.img = image;
        this.displ_values=displ_vals;
        this.acmrp_values=acmrp_vals;
        // num_of_values bounds the wheel's movement down the list; lbl has the same length.
        this.num_of_values=displ_vals.length;
        this.cur_idx=index;

        cen_x = xpos + w/2;
        cen_y = ypos + h/2;
        
        dd = dropdown;
        
        isPara=para;
        
        main = main_applet;
        
        // With null layouts every child is placed by explicit bounds: rows stack at y = i*30 and
        // are 106 pixels wide inside a 1-pixel margin.
        getContentPane().setLayout(null);
        panel = new BgrPanel(main_applet, img, w, h);
        panel.setLayout(null);
        panel.setBounds(0, 0, w, h);
        panel.setForeground(Color.WHITE); 
        add(panel);
        
        lbl = new O11Button[displ_vals.length];

        int starty = 0;

        for(int i=0; i < displ_vals.length; i++){
            lbl[i] = new O11Button(displ_vals[i]);
            // Only the starting row is opaque, so only it shows the dark background.
            if(i==cur_idx){ 
                lbl[i].setOpaque(true);
                lbl[i].setForeground(Color.white);
                lbl[i].setBackground(new Color(50,50,50));  
            }
            lbl[i].setBounds(1, starty+i*30, 106, 30);
            lbl[i].addMouseListener(this);
            lbl[i].addMouseWheelListener(this);
            panel.add(lbl[i]); 
        }

    }
    
    public void closewin(){
        setVisible(false);
    }
    
    @Override
    public void mouseClicked(MouseEvent e) {
        closewin();
    }

    @Override
    public void mouseEntered(MouseEvent e) {
    }

    @Override
    public void mouseExited(MouseEvent e) {       
    }

    /**
     * Gives the pressed row a light grey background as press feedback; the colour is not reset
     * here, because release closes the window.
     */
    @Override
    public void mousePressed(MouseEvent e) {       

        Object src = e.getSource(); 
        
        for(int i=0; i < displ_values.length; i++){
                if(src==lbl[i]){
                    lbl[i].setOpaque(true); 
                    lbl[i].setBackground(new Color(195,195,195));
                }
        }
         
    }

    /**
     * AWT delivers the release to the component that received the press, so the pressed row is
     * chosen even if the pointer has moved. For a ParaDropDown, the matching value string must
     * parse as a double. The window closes whether or not the source matched a row.
     */
    @Override
    public void mouseReleased(MouseEvent e) {

        Object src = e.getSource(); 
        
        for(int i=0; i < displ_values.length; i++){
            if(src==lbl[i]){
                if(isPara){((ParaDropDown)dd).sendValue(Double.parseDouble(acmrp_values[i]));}
                else{((DropDown)dd).setIndex(i);}

                break;
            }
       }   
       closewin();
    }

    public void focusGained(FocusEvent e){ 
    }

    /**
     * A wheel step sets wheelfocus, so the next focus loss only clears the flag; any other loss
     * closes the window.
     */
    public void focusLost(FocusEvent e){ 
        if(!wheelfocus){
            closewin();
        }
        else{
           wheelfocus=false; 
        }
    }
 
    
    /**
     * A zero or negative rotation, which is the wheel moving up, shifts the highlight down one
     * row; a positive rotation shifts it up. The index stays between 0 and num_of_values-1, and
     * the old row returns to dark text on a transparent background before the new row is
     * highlighted.
     */
    public void mouseWheelMoved(MouseWheelEvent e) {
        
        int moved = e.getWheelRotation();
        
        if(moved<1){
            if(cur_idx < num_of_values-1){ 
                             
                lbl[cur_idx].setBackground(Color.white);
                lbl[cur_idx].setForeground(new Color(51,51,51));
                
                lbl[cur_idx].setOpaque(false);
                
                cur_idx++;
                
                lbl[cur_idx].setOpaque(true);
                lbl[cur_idx].setForeground(Color.white);
                lbl[cur_idx].setBackground(new Color(50,50,50));
                wheelfocus = true;
            }
        }
        else{
            if(cur_idx >=1){

                
                lbl[cur_idx].setBackground(Color.white);
                lbl[cur_idx].setForeground(new Color(51,51,51));
                
                lbl[cur_idx].setOpaque(false);
                 
                cur_idx--;
                
                lbl[cur_idx].setOpaque(true);
                lbl[cur_idx].setForeground(Color.white);
                lbl[cur_idx].setBackground(new Color(50,50,50));
                wheelfocus = true;
            }
        }
        
        // The pointer moves to the centre of the highlighted row even when the index did not
        // change; the row must be showing, since getLocationOnScreen needs it on screen.
        try {
            Robot robot = new Robot();
            int x = lbl[cur_idx].getLocationOnScreen().x+lbl[cur_idx].getWidth()/2;
            int y = lbl[cur_idx].getLocationOnScreen().y+lbl[cur_idx].getHeight()/2;
            robot.mouseMove(x, y);
        } catch (AWTException e1) {
            e1.printStackTrace();
        }
       
    }
}
