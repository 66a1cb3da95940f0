/*
 * Glass pane that draws a translucent Factory watermark while the controller is in factory mode,
 * and watches every mouse press and wheel event in the application through a toolkit-wide
 * listener. Each such event restarts or starts the controller's bl_timer and resets bl_off_time.
 * If the backlight is off, it runs the external bl command to turn it on and may switch the
 * controller into locked mode. blockMouseEvents lets the pane swallow mouse input meant for the
 * components under it.
 */
import java.awt.AWTEvent;
import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.RenderingHints;
import java.awt.Toolkit;
import java.awt.event.AWTEventListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.IOException;

import javax.swing.JPanel;

  class GlassPane extends JPanel implements AWTEventListener, MouseListener {

    
    MainContr main;

    public GlassPane (MainContr contr) {
        main = contr;
        // Registering with the toolkit rather than the component means events for every component
        // and window in the application reach eventDispatched, whether or not this pane is
        // visible.
        Toolkit.getDefaultToolkit().addAWTEventListener(this,
        AWTEvent.MOUSE_EVENT_MASK | AWTEvent.MOUSE_WHEEL_EVENT_MASK);
    }

    protected void paintComponent(Graphics g) {
        
        if(main.isFactory){ 
            
            String text = "Factory";
		            
            Graphics2D g2d = (Graphics2D) g.create();
            // At 30% opacity the controls beneath stay readable through the watermark.
            g2d.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.3f));
            g2d.setColor(Color.yellow);

            if(System.getProperty("os.name").contains("Mac")){
                g2d.setFont(new Font("MuseoSans-500", Font.PLAIN, 300));
            }else{
                g2d.setFont(new Font("Museo Sans 500", Font.PLAIN, 300));
            }


            Font f = g2d.getFont();
            FontMetrics fm = getFontMetrics(f);


            // Centres the text horizontally on x=640 and puts its baseline a quarter of a line
            // height below y=384.
            Point point = new Point(640-fm.stringWidth(text)/2, 384+fm.getHeight()/4);

            g2d.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING,RenderingHints.VALUE_TEXT_ANTIALIAS_ON); 
            g2d.drawString(text, point.x, point.y);
             g2d.dispose();
        }
    }

    // Implement AWTEventListener
    public void eventDispatched(AWTEvent event) {
        if (event instanceof MouseEvent) {
            MouseEvent me = (MouseEvent) event;
            int id = me.getID();
            // Only presses and wheel movement count as activity; moves, releases and clicks are
            // ignored.
            if (id == MouseEvent.MOUSE_PRESSED || id == MouseEvent.MOUSE_WHEEL){ 
                
                if(main.bl_timer!=null){
                    if(main.bl_timer.isRunning()){
                        main.bl_timer.restart();
                    }
                    else{
                        main.bl_timer.start();
                    }
                }    

                // eventDispatched runs on the event thread, so waitFor holds event handling until
                // the command exits, and the lock check runs only after the backlight command has
                // finished.
                if(!main.back_light_on){
 
                try {
                    Process p = Runtime.getRuntime().exec("/usr/local/bin/bl 1"); 
                    p.waitFor();
                    p.destroy();
                    System.out.println("Turning backlight on...");
                    
                    System.out.println("Heap Size: " + Runtime.getRuntime().totalMemory() + 
                        ", Heap Max Size: " + Runtime.getRuntime().maxMemory() + 
                        ", Free Memory : " + Runtime.getRuntime().freeMemory());

                    // Waking the screen with auto-lock enabled puts the controller into locked
                    // mode, unless it is already locked.
                    if(main.fp_auto_lock_on && main.current_mode!=MainContr.LOCKED){
                        main.initLockedMode(false);
                    }
                } catch (IOException | InterruptedException e) {
                e.printStackTrace();
                }    
                }  
                // Set even when the command throws, so later events do not run it again until
                // something else clears the flag.
                main.back_light_on = true;
                main.bl_off_time = 0;               
            }
        } 
    }
    

    
    
    /**
     * While the pane is visible, an attached MouseListener makes it the target of mouse events
     * over its area, so components beneath it get none; the handlers below do nothing.
     */
    public void blockMouseEvents(boolean block) {
        if (block)
            addMouseListener(this);
        else
            removeMouseListener(this);
    }

    
    public void mouseClicked(MouseEvent e) {}
    public void mouseEntered(MouseEvent e) {}
    public void mouseExited(MouseEvent e) {}
    public void mousePressed(MouseEvent e) {}
    public void mouseReleased(MouseEvent e) {}
    
}
