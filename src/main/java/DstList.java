/*
 * Borderless scrollable window fixed at screen position 800,200 and 300 pixels square; its inner
 * panel grids children into five rows (columns grow with the child count), with 10-pixel
 * horizontal gaps and a vertical scroll bar that is always shown.
 */
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GridLayout;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JWindow;

public class DstList extends JWindow {

    JScrollPane scrollPane;
    JPanel panel;
    
    DstList(MainContr main_applet) {
        
        super(main_applet.parent);
        
        setBounds(800, 200, 300, 300);
        setBackground(Color.black);

        panel = new JPanel();
        panel.setSize(400, 400);
        panel.setBackground(main_applet.meter_bgrColor);
       
        panel.setLayout(new GridLayout(5,2,10,0));
        scrollPane = new JScrollPane(panel);
        scrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
        scrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
        
        add(scrollPane,BorderLayout.CENTER);
        
    }
}
