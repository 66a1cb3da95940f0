/*
 * Shows a password entry field drawn over a fixed-size background image. The field is made
 * transparent and padded with an empty border, so the image shows behind the masked characters;
 * pressed or locked selects the second image. The image is centred when the field is laid out
 * larger than the image, and the pointer is replaced by a transparent one unless the MainContr is
 * remote.
 */
import java.awt.AWTEvent;
import java.awt.AWTEventMulticaster;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.RenderingHints;
import java.awt.Toolkit;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;

import javax.swing.BorderFactory;
import javax.swing.JPasswordField;

public class ImgPasswordField extends JPasswordField  {

  private String          label;
  private boolean         pressed = false;
  private ActionListener  actionListener;
  private BufferedImage   img_n;
  private BufferedImage   img_s;
  private int             width;
  private int             height;
  private boolean         locked = false;
  private Color           disableColor = Color.lightGray;
  private Color           fgcolor      = Color.black;
  private MainContr       main;


  public ImgPasswordField(MainContr m, int w, int h, String label, BufferedImage img_n, BufferedImage img_s, Color disableColor)
  {
    create(m, w,h,label,img_n,img_s, disableColor);
  }

  private void create(MainContr m, int w, int h, String label, BufferedImage img_n, BufferedImage img_s, Color disableColor)
  {
    main = m;

    // A freshly created TYPE_INT_ARGB image has every pixel fully transparent, so a cursor made
    // from it hides the pointer over the field; remote sessions keep the normal cursor.
    if (!m.isRemote) {
      BufferedImage cursorImg = new BufferedImage(16, 16, BufferedImage.TYPE_INT_ARGB);

      // Create a new blank cursor.
      Cursor blankCursor = Toolkit.getDefaultToolkit().createCustomCursor(
              cursorImg, new Point(0, 0), "blank cursor");

      // Set the blank cursor on this field.
      setCursor(blankCursor);
    }

    this.label         = label;
    width              = w;
    height             = h;
    this.img_n         = img_n;
    this.img_s         = img_s;
    this.disableColor  = disableColor;
    setForeground(fgcolor);
    // Non-opaque stops the text UI from filling the background, which would otherwise cover the
    // image drawn in paintComponent.
    setOpaque(false);
    setBorder(BorderFactory.createEmptyBorder(3,5,3,5));

    // The font name is chosen by platform in the same way as in the image button, at a fixed size
    // of 16.
    if (System.getProperty("os.name").contains("Mac"))
      setFont(new Font("MuseoSans-500", Font.PLAIN, 16));
    else
      setFont(new Font("Museo Sans 500", Font.PLAIN, 16));

    setFocusable(true);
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

    actionListener = null;
  }


	@Override
  public void paintComponent(Graphics g)
  {
    Graphics2D g2d = (Graphics2D) g.create();
    // Always want to do anti-aliased text
    g2d.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);

    // Need to deal with the case where the bg image is smaller than the TextField.
    // Rely on the layout to center the TextField in the background.
    Dimension dim = getSize();
    int offsetx = 0;
    int offsety = 0;
    if (width < dim.width) {
      // Example: a field laid out 200 by 50 with a 180 by 40 image gives offsets 10 and 5; when
      // the field is no larger than the image, the offset stays 0 and the image is clipped at the
      // right or bottom.
      offsetx = (dim.width - width)/2;
    }
    if (height < dim.height) {
      offsety = (dim.height - height)/2;
    }

    if (pressed || locked)
      g2d.drawImage(img_s,offsetx,offsety,this);
    else
      g2d.drawImage(img_n,offsetx,offsety,this);

    // The image must be drawn first; super then paints the text and caret on top through the same
    // copied Graphics.
    super.paintComponent(g2d);
    g2d.dispose();
  }

  //Report the image size as the minimum and prefered size.
  @Override
  public Dimension getPreferredSize()
  {
    return new Dimension(width,height);
  }

  @Override
  public Dimension getMinimumSize()
  {
    return new Dimension(width,height);
  }

  //Add a listener for action.
  @Override
  public void addActionListener(ActionListener listener)
  {
    // Listeners are kept in this class's own multicaster field and in the JTextField listener
    // list, which fires them on Enter.
    actionListener = AWTEventMulticaster.add(actionListener, listener);
    super.addActionListener(listener);
    enableEvents(AWTEvent.MOUSE_EVENT_MASK);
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

  @Override
  public void setVisible(boolean v)
  {
    super.setVisible(v);
    repaint();
  }

}
