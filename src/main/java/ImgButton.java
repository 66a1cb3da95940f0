/*
 * Draws a fixed-size clickable image with a centred text label, and turns a mouse press followed
 * by a release into an ActionEvent whose command is the label. Three images cover the normal,
 * selected and disabled looks, and paint picks one from isEnabled, pressed and locked, so every
 * setter that changes these states repaints. Mouse events reach processMouseEvent because create
 * enables them, and each press also hides and clears the shared drop-down window held by the
 * MainContr. Preferred and minimum sizes are the width and height given to the constructor.
 */
import java.awt.AWTEvent;
import java.awt.AWTEventMulticaster;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;

public class ImgButton extends Component  {

  private String          label;
  /**
   * Set by a mouse press or by setPressed and cleared by the following release; while true, the
   * selected image and bold text are drawn.
   */
  private boolean         pressed = false;
  private ActionListener  actionListener;
  private BufferedImage   img_n;
  private BufferedImage   img_s;
  private BufferedImage   img_d;
  private int             width;
  private int             height;
  /**
   * Mouse events never change this, so a locked button keeps the selected look until
   * setLocked(false) is called.
   */
  private boolean         locked = false;
  private Color           text_color;
  private Color           text_sel_color;
  private Color           text_dis_color;
  private int             font_size;
  MainContr               main;


  public ImgButton(MainContr m, int w, int h, String label, BufferedImage img_n, BufferedImage img_s, BufferedImage img_d, Color txt_color, Color txt_sel_color, Color txt_dis_color)
  {
    // Only this constructor sets img_d and text_dis_color; the other two leave them null, so a
    // disabled button built by them paints img_n instead.
    main             = m;
    font_size        = 14;
    this.img_d       = img_d;
    text_dis_color   = txt_dis_color;
    create(w,h,label,img_n, img_s, txt_color, txt_sel_color);
  }


  public ImgButton(MainContr m, int w, int h, String label, BufferedImage img_n, BufferedImage img_s, Color txt_color, Color txt_sel_color)
  {
    main             = m;
    font_size        = 14;
    create(w,h,label,img_n, img_s, txt_color, txt_sel_color);
  }

  /**
   * Same as the previous constructor except that the label font size comes from the caller instead
   * of the default 14.
   */
  public ImgButton(MainContr m, int w, int h, String label, BufferedImage img_n, BufferedImage img_s, Color txt_color, Color txt_sel_color, int fontsize)
  {
    main             = m;
    font_size        = fontsize;
    create(w,h,label,img_n, img_s, txt_color, txt_sel_color);
  }


  private void create(int w, int h, String label, BufferedImage img_n, BufferedImage img_s, Color txt_color, Color txt_sel_color)
  {
    setFocusable(true);
    this.label         = label;
    width              = w;
    height             = h;
    this.img_n         = img_n;
    this.img_s         = img_s;
    text_color         = txt_color;
    text_sel_color     = txt_sel_color;
    // Enabling the mouse mask makes AWT route press and release events to processMouseEvent even
    // when no MouseListener is registered.
    enableEvents(AWTEvent.MOUSE_EVENT_MASK);
  }

  //Safely dispose of the image on close.
  @Override
  public void removeNotify()
  {
    super.removeNotify();
    if (img_n != null)
      img_n.flush();

    if (img_s != null)
      img_s.flush();

    // After removal the button holds no images and no listener chain, so a button that is added
    // again fires no action until listeners are added again.
    actionListener = null;
    img_n          = null;
    img_s          = null;
  }

  //Paint the button.
  @Override
  public void paint(Graphics g)
  {
    // Works on a copy of the Graphics so the hint, font and colour set below do not leak into
    // other painting; the copy is disposed at the end.
    Graphics2D g2d = (Graphics2D) g.create();
    // Always want to do anti-aliased text
    g2d.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);

    if (isEnabled())
    {
      // A live press and the locked state share one look: the selected image, a bold font and
      // text_sel_color.
      if (pressed || locked)
      {
        g2d.drawImage(img_s,0,0,this);
        // The font family name is spelled differently per platform, so the os.name check picks the
        // spelling used on macOS or the one used elsewhere.
        if (System.getProperty("os.name").contains("Mac"))
          g2d.setFont(new Font("MuseoSans-500", Font.BOLD, font_size));
        else
          g2d.setFont(new Font("Museo Sans 500", Font.BOLD, font_size));

        g2d.setColor(text_sel_color);
      }
      else
      {
        g2d.drawImage(img_n,0,0,this);
        if (System.getProperty("os.name").contains("Mac"))
          g2d.setFont(new Font("MuseoSans-500", Font.PLAIN, font_size));
        else
          g2d.setFont(new Font("Museo Sans 500", Font.PLAIN, font_size));

        g2d.setColor(text_color);
      }
    }
    else
    {
      // The disabled look ignores both pressed and locked.
      if (img_d != null)
        g2d.drawImage(img_d,0,0,this);
      else
        g2d.drawImage(img_n,0,0,this);

      if (System.getProperty("os.name").contains("Mac"))
        g2d.setFont(new Font("MuseoSans-500", Font.PLAIN, font_size));
      else
        g2d.setFont(new Font("Museo Sans 500", Font.PLAIN, font_size));

      g2d.setColor(text_dis_color);
    }

    Font f = g2d.getFont();
    if ((f != null) && (label != null)) {
      FontMetrics fm = getFontMetrics(f);
      // Centres the label using the constructor's width and height, not the actual component size.
      // Example: width 100, height 40, a 30-pixel string, font height 18 and max descent 4 give x
      // = 50 - 15 = 35 and baseline y = 20 + 9 - 4 = 25.
      g2d.drawString(label,width/2 - fm.stringWidth(label)/2, height/2 + fm.getHeight()/2 - fm.getMaxDescent());
    }

    super.paint(g);
    g2d.dispose();
  }

  //Deal with setting of the label.
  public void setLabel(String lbl)
  {
    label = lbl;
  }

  //Report the image size as the minimum and prefered size.
  @Override
  public Dimension getPreferredSize()
  {
    // A fixed size from the constructor, so layouts keep the button at its image size.
    return new Dimension(width,height);
  }

  @Override
  public Dimension getMinimumSize()
  {
    return new Dimension(width,height);
  }

  //Add a listener for action.
  public void addActionListener(ActionListener listener)
  {
    // AWTEventMulticaster chains the listeners so that one actionPerformed call reaches all of
    // them; adding null leaves the chain unchanged.
    actionListener = AWTEventMulticaster.add(actionListener, listener);
    enableEvents(AWTEvent.MOUSE_EVENT_MASK);
  }

  //Remove an action listener.
  public void removeActionListener(ActionListener listener)
  {
    actionListener = AWTEventMulticaster.remove(actionListener, listener);
  }

  @Override
  public void setEnabled(boolean enable)
  {
    super.setEnabled(enable);
    repaint();
  }

  //Set the state of the button.
  public void setPressed(boolean press)
  {
    pressed = press;
    repaint();
  }

  public boolean isPressed()
  {
    return pressed;
  }

  @Override
  public void setVisible(boolean v)
  {
    super.setVisible(v);
    repaint();
  }

  //Set the display to locked, drawn like a pressed button.
  public void setLocked(boolean l)
  {
    locked = l;
    repaint();
  }

  //Get the locked state.
  public boolean getLocked()
  {
    return locked;
  }

  //Track press and release; a release after a press generates an action event.
  @Override
  public void processMouseEvent(MouseEvent e)
  {
    // Returning before super.processMouseEvent means registered MouseListeners also receive
    // nothing while the button is disabled.
    if (!isEnabled())
    {
      //Ignore it.
      return;
    }

    switch (e.getID()) {
      case MouseEvent.MOUSE_PRESSED:

        // Close any open drop-down window when we press a button ...
        if (main.dd_win != null) {
          // Every press on any such button closes an open drop-down and clears the shared
          // reference, so later code sees no open window.
          main.dd_win.setVisible(false);
          main.dd_win = null;
        }

        pressed = true;

        if (actionListener != null)
        {
        }

        repaint();
        break;
      //If we get mouse released after a press then generate an action event.
      case MouseEvent.MOUSE_RELEASED:
        // A release with no preceding press fires no action; this includes a release that follows
        // a setPressed(false) call.
        if (pressed)
        {
          pressed = false;

          //If we have listeners then generate an event.
          if (actionListener != null)
            actionListener.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED,label));

          //Show we are released.
          repaint();
        }
        break;
    }
    // Mouse listeners see the event only after the pressed state and any action event have been
    // handled.
    super.processMouseEvent(e);
  }
}
