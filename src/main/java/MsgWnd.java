/*
 * Shows a borderless, application-modal dialog over a background image, with a title, a message
 * and one to three image buttons. The constructor computes button positions from the image size
 * and builds the labels and buttons. It wires each button to record its 1-based position in state
 * and then dispose the dialog. Because the dialog is modal, a caller's setVisible(true) returns
 * only after a button closes it. getState then tells which button was pressed, or 0 if none was.
 */
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;

import javax.swing.JDialog;
import javax.swing.SwingConstants;

public class MsgWnd extends JDialog{
    private MainContr contr;
    private BgrPanel panel;
    private BufferedImage image;
    private String msg;
    private String title;
    private BufferedImage button;
    private BufferedImage button_sel;
    private ImgButton button1;
    private ImgButton button2;
    private ImgButton button3;
    private int bt_num;
    /**
     * Default button x positions, y, height and width; the constructor recalculates the x
     * positions for two or three buttons and sets y from the height.
     */
    private int b1x = 56;
    private int b2x = 218;
    private int b3x = 368;
    private int by = 90;
    private int bh = 40;
    private int bw = 142;
    private int state = 0;
    private int width;
    private int height;
    private String button_lbls[];
    
    public MsgWnd(MainContr mainWin, String Title, String  message, BufferedImage bgr,
                    BufferedImage bt, BufferedImage bt_sel,
                    int num_bt, String [] labels){
        // The dialog size comes from the background image; callers may still change it afterwards
        // with setBounds.
        image = bgr;
        width = image.getWidth();
        height = image.getHeight();
        if(num_bt == 2){
            // Two buttons sit either side of the centre with a 20-pixel gap: for width 403, b1x =
            // 201 - 152 = 49 and b2x = 211.
            b1x = width/2-(bw+10);
            b2x = width/2+10;
        } else if (num_bt == 3){
            // Three buttons are centred in equal thirds: for width 500, w = 166, b1x = 13, b2x =
            // 179 and b3x = 345.
            int w = width/3;
            b1x = (w-bw)/2+1;
            b2x = b1x+w;
            b3x = b2x+w;
        }
        by = height-45;
        this.setUndecorated(true);
        this.setSize(width, height);
        this.setBackground(Color.BLACK);
        this.setLayout(null);
        this.setModalityType(ModalityType.APPLICATION_MODAL);
        button = bt;
        button_sel = bt_sel;
        bt_num = num_bt;
        button_lbls = labels;
        contr = mainWin;
        msg = message;
        title = Title;
        panel = new BgrPanel(contr, image, width, height);
        panel.setLayout(null);
        panel.setBounds(0, 0, width, height);
        add(panel);
        O11Label lb = new O11Label(title, SwingConstants.CENTER);
        lb.setBounds(1, 8, width, 20);
        lb.setFontSize(18);
        lb.setForeground(new Color(255,144,0));
        panel.add(lb);
        lb = new O11Label(msg, SwingConstants.CENTER);
        lb.setBounds(5, 30, width-10, height-45);
        lb.setForeground(Color.white);
        panel.add(lb);
        // On a local display the pointer is hidden by using a fully transparent 16x16 image as the
        // cursor.
        if(!contr.isRemote){
            BufferedImage  cursorImg = new BufferedImage(16, 16, BufferedImage.TYPE_INT_ARGB);
            Cursor blankCursor = Toolkit.getDefaultToolkit().createCustomCursor(
                cursorImg, new Point(0, 0), "blank cursor");
            this.setCursor(blankCursor);
        }
        
        // labels must hold at least as many entries as there are buttons, since each button reads
        // its label by index.
        if(bt_num == 3){
            button1 = new ImgButton(contr, 142, 40, button_lbls[0], button, button_sel, Color.white, Color.white);
            button1.setBounds(b1x, by, bw, bh);
            panel.add(button1);
            button1.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    state = 1;
                    dispose();
                }
            });
            button2 = new ImgButton(contr, 142, 40, button_lbls[1], button, button_sel, Color.white, Color.white);
            button2.setBounds(b2x, by, bw, bh);
            panel.add(button2);
            button2.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    state = 2;
                    dispose();
                }
            });
            button3 = new ImgButton(contr, 142, 40, button_lbls[2], button, button_sel, Color.white, Color.white);
            button3.setBounds(b3x, by, bw, bh);
            panel.add(button3);
            button3.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    state = 3;
                    dispose();
                }
            });
        } else {
            button1 = new ImgButton(contr, 142, 40, button_lbls[0], button, button_sel, Color.white, Color.white);
            // A single button is centred; with any count other than one or three, the first button
            // uses b1x.
            if(bt_num == 1)
                button1.setBounds(width/2-bw/2, by, bw, bh);
            else
                button1.setBounds(b1x, by, bw, bh);
            panel.add(button1);
            button1.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    state = 1;
                    setVisible(false);
                    dispose();
                }
            });
            if(bt_num == 2){
                button2 = new ImgButton(contr, 142, 40, button_lbls[1], button, button_sel, Color.white, Color.white);
                button2.setBounds(b2x, by, bw, bh);
                panel.add(button2);
                button2.addActionListener(new ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        state = 2;
                        setVisible(false);
                        dispose();
                    }
                });
            }
        }
    }
    
    /**
     * 0 until a button is pressed, then 1, 2 or 3 for the first, second or third button.
     */
    public int getState(){
        return state;
    }
}
