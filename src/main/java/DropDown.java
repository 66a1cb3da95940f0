/*
 * Image-backed selector that draws the label of its current item over a background image and, when
 * pressed, opens a DropDownWin popup listing every item with the current one lined up over the
 * control. The popup reports a choice back through setIndex, which stores the index, forwards it
 * to the optional CallBack and repaints. Only one popup is open at a time: each press hides the
 * previous popup, which the controller keeps in its dd_win field, before the new one is stored
 * there.
 */
import java.awt.AWTEvent;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.RenderingHints;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;

public class DropDown extends Component implements FocusListener {

  private BufferedImage img; 
  private BufferedImage sel_img;
  private int img_w, img_h, height=0, width=0;
  private MainContr main_applet;
  private String title;
  private String cur_val;
  private int cur_index;
  private String para_id=null;
  boolean pressed;
  boolean toolbar;
  String src_label;
  String[] itemlist;
  String[] valuelist;
  CallBack cb;


  public DropDown (MainContr main_applet, int w, int h, BufferedImage image, BufferedImage sel_image,  String[] displ_vals,  CallBack func) {
        
    this.main_applet = main_applet;
    this.width=w;
    this.height=h; 
    this.itemlist = displ_vals;

    // Mouse events must be enabled here so that processMouseEvent receives presses even when no
    // MouseListener is registered.
    enableEvents(AWTEvent.MOUSE_EVENT_MASK);
    
    setFocusable(true);
    addFocusListener(this);

    this.img = image; 
    this.sel_img = sel_image; 
    this.cb = func;

   }
   
  /**
   * cb stays null, so a selection only updates the index and repaints.
   */
  public DropDown (MainContr main_applet, int w, int h, BufferedImage image, BufferedImage sel_image,  String[] displ_vals) {
       
    this.main_applet = main_applet;
    this.width=w;
    this.height=h; 
    this.itemlist = displ_vals;

    enableEvents(AWTEvent.MOUSE_EVENT_MASK);
    
    setFocusable(true);
    addFocusListener(this);

    this.img = image; 
    this.sel_img = sel_image; 

   }
   
  /**
   * valuelist must match itemlist entry for entry and hold integer strings, because setIndex
   * parses the chosen entry with Integer.parseInt.
   */
  public DropDown (MainContr main_applet, int w, int h, BufferedImage image, BufferedImage sel_image,  String[] displ_vals, String[] item_vals, CallBack func) { 
        
        this.main_applet = main_applet;
        this.width=w;
        this.height=h; 
        this.itemlist = displ_vals;
        this.valuelist = item_vals;

        enableEvents(AWTEvent.MOUSE_EVENT_MASK);
 
        setFocusable(true);
        addFocusListener(this);

        this.img = image; 
        this.sel_img = sel_image; 
        this.cb = func;
 }
        
      
 /**
  * Frees the image buffers when the control leaves its container; a control that is added again
  * needs setImage before it is painted, because paint reads the size of img.
  */
 public void removeNotify() {
      super.removeNotify();
      if(img!=null){img.flush();}
      img=null;
      if(sel_img!=null){sel_img.flush();}
      sel_img=null;
 }

   public void isPressed(boolean state){
      pressed=state;
   }
   
   public void setImage(BufferedImage img){
      this.img=img;
      repaint();
   }

   /**
    * Centres the image in the preferred size; for example, width 120 and an image 100 wide give
    * imgx 10. The current label is centred on (width-30)/2, one font height plus 5 pixels below
    * the image top. itemlist must have an entry at cur_index.
    */
   public void paint(Graphics g) {

      // Drawing on a copy keeps the hint and font changes local to this paint; the copy is
      // disposed at the end.
      Graphics2D g2d = (Graphics2D) g.create();
      g2d.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING,RenderingHints.VALUE_TEXT_ANTIALIAS_ON); 
      int imgx, imgy;
      img_w = img.getWidth(this);         
      img_h = img.getHeight(this);

      imgx = (width-img_w)/2;
      imgy = (height-img_h)/2;

      setForeground(Color.white);

      // The font family is spelled differently on macOS; if the name is not installed, Java
      // substitutes a default font.
      if(System.getProperty("os.name").contains("Mac")){
      g2d.setFont(new Font("MuseoSans-500", Font.PLAIN, 16));
      }else{
      g2d.setFont(new Font("Museo Sans 500", Font.PLAIN, 16));
      }
         g2d.drawImage(img, imgx, imgy, this);
            Font f = g2d.getFont();
            FontMetrics fm = getFontMetrics(f);
            g2d.drawString(itemlist[cur_index], (width-30)/2-fm.stringWidth(itemlist[cur_index])/2, imgy+fm.getHeight()+5); 
      if(cur_val!=null){

            int xpos=(width-25)/2-fm.stringWidth(cur_val)/2;
            g2d.drawString(cur_val, xpos, img_h/2+fm.getHeight()); 
      } 
      g2d.dispose();
     
     
  }
      
   /**
    * Example: with valuelist {"10","20"} and idx 1, the callback receives 20; without valuelist it
    * receives 1 through callBackLvl; with no callback only the repaint happens. idx is not
    * range-checked here.
    */
   public void setIndex(int idx) {
      cur_index=idx;
      if(cb != null && valuelist!=null){
          cb.callBack(Integer.parseInt(valuelist[idx]));
      }
      else if(cb != null){   
         cb.callBackLvl(idx);
      }   
      repaint();
   }
   
   public int getIndex() {
     return cur_index; 
   }

   public Dimension getPreferredSize() {
        return new Dimension(width, height);
   }

   public Dimension getMinimumSize() {
        return new Dimension(width, height);
   }
    
    public void setEnabled(boolean enable){
        super.setEnabled(enable);
        repaint();
    }
    
    public void setVisible(boolean v){
        super.setVisible(v);
        repaint(); 
    }

    
    public void focusLost(FocusEvent e){ 

        isPressed(false);
        repaint();    
        
      }

    public void focusGained(FocusEvent e){
        isPressed(true);
    }
    

    public void processMouseEvent(MouseEvent e){
        // Returning before super means that no registered MouseListener sees events while the
        // control is disabled.
        if(!isEnabled()) return;
        
        switch (e.getID()){

            case MouseEvent.MOUSE_PRESSED:

                requestFocusInWindow();

                    // Screen coordinates are needed because the popup is a separate window; in
                    // toolbar mode it is raised 80 pixels and uses the meter background colour.
                    Point p = getLocationOnScreen();
                    int x=0, y=0;
                    Color bgr;

                    if(toolbar){x=p.x; y=p.y-80; bgr = main_applet.meter_bgrColor;}
                    else{x=p.x; y=p.y; bgr = main_applet.tab_on_bgrColor;}
                    // Rows are 30 pixels tall, so shifting the popup up by cur_index*30 puts the
                    // current row's centre at y+height/2, the control's vertical centre. For
                    // example, height 50 and cur_index 2 give offset 10 and a popup top 50 pixels
                    // above y.
                    int offset = height/2-15;

                    if(main_applet.dd_win!=null){main_applet.dd_win.setVisible(false);}
                    main_applet.dd_win = new DropDownWin(this, x, y, 108, 180, title, main_applet, sel_img, itemlist, valuelist, cur_index, bgr, false);
                    main_applet.dd_win.setBounds(x+7, y+offset-cur_index*30, 108, 180);
                    main_applet.dd_win.setVisible(true);

            // falls through: a press also resets the cursor

            case MouseEvent.MOUSE_ENTERED:
            setCursor(Cursor.getDefaultCursor());

            break;

           }

    super.processMouseEvent(e); 
    } 
    
        public String getTitle(){
            return title;
        }
        
      public String getSrcLabel(){
            return src_label;
        }
      
      
      public String getParaId(){
          return para_id;
      }
}
