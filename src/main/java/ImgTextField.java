/*
 * Shows a text entry field drawn over a fixed-size background image, built like the password
 * field: transparent, padded with an empty border, and without a visible pointer in local
 * sessions. Painting picks a disabled, selected or normal image and centres it when the field is
 * laid out larger than the image. JTextField then paints the text on top. A maximum length can be
 * stored and read back by callers through getMaxLength.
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
import javax.swing.JTextField;

public class ImgTextField extends JTextField  {

  private String          label;
  private boolean         pressed = false;
  private ActionListener  actionListener;
  private BufferedImage   img_n;
  private BufferedImage   img_s;
  private BufferedImage   img_d;
  private int             width;
  private int             height;
  private boolean         locked = false;
  private Color           disableColor = Color.LIGHT_GRAY;
  private Color           fgcolor      = Color.black;
  private MainContr       main;
  /**
   * Stays 0 unless the constructor taking MaxLength was used; nothing in this class limits typing
   * by it.
   */
  private int             maxLength;

  public ImgTextField(MainContr m, int w, int h, String label, BufferedImage img_n, BufferedImage img_s, Color disableColor)
  {
    create(m, w,h,label,img_n,img_s, disableColor);
  }

  public ImgTextField(MainContr m, int w, int h, String label, BufferedImage img_n, BufferedImage img_s, BufferedImage img_d, Color disableColor)
  {
    // Set before create, which does not touch img_d; only this constructor supplies a disabled
    // image.
    this.img_d         = img_d;
    create(m, w,h,label,img_n,img_s, disableColor);
  }

  public ImgTextField(MainContr m, int w, int h, String label, BufferedImage img_n, BufferedImage img_s, Color disableColor, int MaxLength)
  {
    maxLength = MaxLength;
    create(m, w,h,label,img_n,img_s, disableColor);
  }

  private void create(MainContr m, int w, int h, String label, BufferedImage img_n, BufferedImage img_s, Color disableColor)
  {
    main = m;

    // A cursor built from a new, fully transparent ARGB image hides the pointer over the field,
    // except in remote sessions.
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
    // Disabled text uses the given colour, while enabled text is always black, taken from fgcolor.
    setDisabledTextColor(disableColor);
    // Non-opaque, so the text UI does not paint a background over the image.
    setOpaque(false);
    setBorder(BorderFactory.createEmptyBorder(3,5,3,5));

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
      // Example: a field laid out 300 wide with a 250-wide image gives offsetx = 25.
      offsetx = (dim.width - width)/2;
    }
    if (height < dim.height) {
      offsety = (dim.height - height)/2;
    }

    // Disabled takes priority over pressed and locked; img_d is non-null only when the constructor
    // that takes img_d was used, and without it a disabled field keeps its other image.
    if (!isEnabled() && img_d != null)
      g2d.drawImage(img_d,offsetx,offsety,this);
    else if (pressed || locked)
      g2d.drawImage(img_s,offsetx,offsety,this);
    else
      g2d.drawImage(img_n,offsetx,offsety,this);

    // The text and caret are painted after the background image, and so appear over it.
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

  /**
   * Returns the value given at construction, or 0 for the other constructors.
   */
  public int getMaxLength() {
    return maxLength;
  }
}
