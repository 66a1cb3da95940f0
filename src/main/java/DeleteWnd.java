/*
 * Shows a borderless window with a pageable list of presets, IO configs or groups, chosen by the
 * type passed in (0, 1 or 2), plus Page Up, Page Down, Delete and close buttons. Every button
 * reports to actionPerformed, which works out which list class user_list holds from sclass and
 * casts it. For presets and IO configs, Delete asks for confirmation through a MsgWnd and, on
 * state 1, disables itself and sends the delete request with contr.sendDeleteStorage. For groups
 * it opens a Keyboard held on the controller instead. While the Delete button is disabled it acts
 * as the waiting flag read by isWaiting and cleared by setWaitState(false).
 */
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JWindow;
import javax.swing.SwingConstants;

public class DeleteWnd extends JWindow implements ActionListener   {
	private MainContr contr;
	/**
	 * Selects the list kind and every later branch; only 0, 1 and 2 create user_list, so the
	 * constructor needs one of these values.
	 */
	private int sclass=0;
	private BgrPanel panel;
	/**
	 * Holds a PresetList, IOList or GroupList matching sclass; callers must cast by sclass to
	 * reach populate, paging or getSelectedItem.
	 */
	public JPanel user_list;
	private ImgButton preset_delete;
	private ImgButton pg_up;
	private ImgButton pg_down;
	private ImgButton exit_button;
	/**
	 * Handed to the list constructor together with the page buttons' area; it starts with empty
	 * text.
	 */
	O11Label pg_lbl;
	
	// sclass: 0: preset, 1:iobox, 2:group
	
    public DeleteWnd(MainContr mainWin, int type) {
    	// Owned by the controller's parent window, so it is tied to that frame.
    	super(mainWin.parent);
    	setBounds(326,165,625,435);
       	setLayout(null);
    	
    	sclass=type;
		
    	contr=mainWin;
       	
       	// Background panel fills the whole 625x435 window; every control is added to it with
       	// absolute bounds because layout is null.
       	panel=new BgrPanel(contr,mainWin.getChatImg("del_bgr.png"),625,435);
    	
       	panel.setLayout(null);
    	panel.setBackground(mainWin.meter_bgrColor);
    	panel.setBounds(0,0,625,435);
    	

    	add(panel);
    	
   	    JLabel l=new JLabel("Presets:");
   	    l.setBounds(100,10,100,15);
   	    l.setForeground(Color.white);
   	    

   	    preset_delete=new ImgButton(contr,142,40,"Delete",mainWin.getChatImg("button.png"),
				mainWin.getChatImg("button_sel.png"),Color.white,Color.white);
   	    preset_delete.setBounds(450,165,142,40);
    	panel.add(preset_delete);
    	preset_delete.addActionListener(this);
    	
   	    pg_up=new ImgButton(contr,112,52,"PAGE UP",mainWin.getChatImg("ok_button.png"),
				mainWin.getChatImg("ok_button_sel.png"),Color.white,Color.white);
   	    pg_up.setBounds(420,315,112,52);
    	panel.add(pg_up);
    	pg_up.addActionListener(this);
    	
   	    pg_down=new ImgButton(contr,112,52,"PAGE DOWN",mainWin.getChatImg("ok_button.png"),
				mainWin.getChatImg("ok_button_sel.png"),Color.white,Color.white);
   	    pg_down.setBounds(420,372,112,52);
    	panel.add(pg_down);
    	pg_down.addActionListener(this);

    	pg_lbl=new O11Label("",SwingConstants.CENTER);
    	pg_lbl.setBounds(540,402,80,20);
    	pg_lbl.setForeground(new Color(255,144,0));
    	
    	panel.add(pg_lbl);
    	
    	exit_button=new ImgButton(contr,64,64,"",mainWin.getChatImg("x.png"),
				mainWin.getChatImg("x_sel.png"),null,null);
       	exit_button.setBounds(561,1,64,64);
       	panel.add(exit_button);
       	exit_button.addActionListener(this);
    	
       	// Builds, fills and listens to the list matching sclass; each list gets the same
       	// background image, size and page label.
       	if (sclass==0) {
	       	user_list=new PresetList(mainWin,mainWin.getChatImg("preset_list_bgr.png"),366,408,pg_lbl,true);
	       	((PresetList)user_list).populate(); 	
	       	((PresetList)user_list).addActionListener(this);	
       	} else if (sclass==1) {
 	       	user_list=new IOList(mainWin,mainWin.getChatImg("preset_list_bgr.png"),366,408,pg_lbl,true);
	       	((IOList)user_list).populate(); 	
	       	((IOList)user_list).addActionListener(this);	
       	} else if (sclass==2) {
  	       	user_list=new GroupList(mainWin,mainWin.getChatImg("preset_list_bgr.png"),366,408,pg_lbl,true);
 	       	((GroupList)user_list).populate(); 	
 	       	((GroupList)user_list).addActionListener(this);	
       	} 
       	// Relies on one of the branches above having assigned user_list.
       	user_list.setBounds(50,15,366,408);
       	panel.add(user_list);
       	
		// When not remote, a new 16x16 ARGB image is fully transparent, so the custom cursor hides
		// the pointer over this window.
		if (!mainWin.isRemote) {
			java.awt.image.BufferedImage cursorImg = new java.awt.image.BufferedImage(16, 16, java.awt.image.BufferedImage.TYPE_INT_ARGB);
			Cursor blankCursor = Toolkit.getDefaultToolkit().createCustomCursor(cursorImg, new Point(0, 0), "blank cursor");
			setCursor(blankCursor);
		}

    }  
	    	
    /**
     * Dispatches on the event source; an exception in any branch ends the handler quietly, after
     * whatever steps already ran.
     */
    public void actionPerformed(ActionEvent e) {
    	Object src= e.getSource();

    	try {
    		
    	if (src==preset_delete) {
    		MsgWnd wnd=null;
    		String msg=null;
    		String title=null;
    		
    		// Groups skip the confirmation dialog: a Keyboard is opened with the selected group
    		// only if the controller holds none, and the shared contr.pro_group_kb field stops a
    		// second one from opening.
    		if (sclass==2) {
    			if (contr.pro_group_kb==null) {
    			       contr.pro_group_kb=new Keyboard(contr,1,((GroupList)user_list).getSelectedItem());
    			       contr.pro_group_kb.setVisible(true);
    			}
    			return;
    		}
    		
    		// Any sclass other than 2 reaches here, so values other than 0 are handled as IO
    		// configs.
    		if (sclass ==0) {
                 msg="<html><p align=center> <font size=4 face=\"Museo Sans 500\">Are you sure you want to delete preset "+
                               ((PresetList)user_list).getSelectedItem()+"?</p><br><br></html>";
                 title= "Delete Preset";
    		} else {
                msg="<html><p align=center> <font size=4 face=\"Museo Sans 500\">Are you sure you want to delete IO config "+
                                  ((IOList)user_list).getSelectedItem()+"?</p><br><br></html>";
                title="Delete IO Config";       			
    		}
        		String [] labels={"Delete","Cancel"};
                wnd= new MsgWnd(contr,title,msg,
    						contr.getChatImg("msg_wnd.png"),
    						contr.getChatImg("button.png"),
    						contr.getChatImg("button_sel.png"),2,labels);
                // getState() is read right after setVisible(true), so the answer must be in place
                // by the time setVisible returns.
                wnd.setBounds(438,316,403,135);
                wnd.setPreferredSize(wnd.getSize());
                wnd.setVisible(true);
                
                // The button stays disabled after the request is sent, so isWaiting reports true
                // until setWaitState(false) is called.
                if (wnd.getState()==1){
                	// 0: preset, 1:iobox, 2:group
                	if (sclass==0) {
                		preset_delete.setEnabled(false);
                		contr.sendDeleteStorage(((PresetList)user_list).getSelectedItem(),0);
                	} else {
                		preset_delete.setEnabled(false);
                		contr.sendDeleteStorage(((IOList)user_list).getSelectedItem(),1);
                	} 
                }
                
                // Raises this window again after the confirmation window has been shown over it.
                toFront();
                if (wnd!=null) wnd=null;
    			
    		} else if (src==pg_down) {
    		// 0: preset, 1:iobox, 2:group
       			if (sclass==0) {
				((PresetList)user_list).pagedown();
			} else if (sclass==1) {
				((IOList)user_list).pagedown();
       			} else if (sclass==2) {
       				((GroupList)user_list).pagedown();
       			}

    		} else if (src==pg_up) {
       			// Paging mirrors the pg_down branch: the list is cast by sclass and asked to move
       			// one page.
       			if (sclass==0) {
       				((PresetList)user_list).pageup();
			} else if (sclass==1) {
				((IOList)user_list).pageup();
      			} else if (sclass==2) {
      				((GroupList)user_list).pageup();
      			} 
    			
    		}  else if (src==exit_button) {
    			closeWnd();
    		}
    	}catch (Exception ex) {
    		
    	}
     }     
    
    /**
     * Reports true while the Delete button is disabled, that is, after a delete was sent and
     * before setWaitState(false).
     */
    boolean isWaiting() {
    	if (preset_delete.isEnabled())
    		return false;
    	else
    		return true; 

    }     
    
    /**
     * Passing true disables Delete and false enables it; this is the only path in this class that
     * enables it again.
     */
    void setWaitState(boolean state) {
    	if (state)
    		preset_delete.setEnabled(false);
    	else
    		preset_delete.setEnabled(true);

    }     
    

    
    /**
     * After disposing, clears the controller field for this sclass so the controller no longer
     * refers to this window.
     */
    void closeWnd() {
    	dispose();
    	if (sclass==0)
    		contr.preset_delete_wnd=null;
    	else if (sclass==1)
    		contr.io_delete_wnd=null;
      	else if (sclass==2)
      		contr.pro_group_delete_wnd=null;
  }
}
