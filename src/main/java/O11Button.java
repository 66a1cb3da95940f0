/*
 * Provides a JButton with no border, fill or focus painting. When painting, it sets the Museo Sans
 * 500 font at a settable size and text antialiasing on the graphics it uses. The font name is
 * spelled differently when the os.name property contains Mac.
 */
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.JButton;

public class O11Button extends JButton implements FocusListener{
    private int font_size = 14;
    
    public O11Button(String text){
        super(text);
        setBorder(null);
        setBorderPainted(false);
        setContentAreaFilled(false);
        setFocusPainted(false);
        setOpaque(false);
    }
    
    @Override
    public void paintComponent(Graphics g){
        // Font and hint are set on a copy of the context, which is disposed after painting, so the
        // caller's Graphics keeps its own settings.
        Graphics2D g2d = (Graphics2D)g.create();
        if(System.getProperty("os.name").contains("Mac"))
            g2d.setFont(new Font("MuseoSans-500",Font.PLAIN,font_size));
        else
            g2d.setFont(new Font("Museo Sans 500",Font.PLAIN,font_size));
        g2d.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING,
                RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        super.paintComponent(g2d);
        g2d.dispose();
     }
    
    /**
     * Takes effect on the next paint; no repaint is requested here.
     */
    public void setFontSize(int size){
        font_size = size;
    }

    @Override
    public void focusGained(FocusEvent arg0) {
        System.out.println(this.getText()+" has focus");
    }

    @Override
    public void focusLost(FocusEvent arg0) {
        
    }
}
