/*
 * Shows a paged list of preset names from main.preset_name_list, ten rows per page, and fills the
 * chosen row with a light gray band. populate must run first: it picks the starting page, counts
 * the pages and allocates the names array, which pageup, pagedown and setListEnabled later refill
 * or walk. Each row is an O11Label that reports mouse presses back to this panel. The panel maps
 * the pressed label's text to an index in the shared name list, stores it in selected and fires
 * the registered action listeners. current_page counts from 1, and current_name_idx is the list
 * index of the page's first row.
 */
import java.awt.AWTEvent;
import java.awt.AWTEventMulticaster;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.image.BufferedImage;

import javax.swing.JLabel;
import javax.swing.JPanel;

class PresetList extends JPanel implements MouseListener
{
	/**
	 * Background drawn under the rows; paintComponent skips it when null.
	 */
	BufferedImage image;
	private ActionListener actionListener;
	private String label;
	O11Label [] names;
	int numOfNames = 0;
	MainContr main;
	/**
	 * Index into the whole preset_name_list rather than a row on the page; -1 means nothing is
	 * highlighted.
	 */
	int selected = -1;
	int current_page = 0;	
	final static int  MAX_NAMES_PER_PAGE = 10;
	/**
	 * Number of rows on the final page, from 1 to MAX_NAMES_PER_PAGE, set by populate.
	 */
	int numOnLastPage = 0;
	int numOfPages = 0;
	int current_name_idx = 0;
	boolean isUserList;
	/**
	 * First list index this list covers: 0 for the preset list, or the first "u" entry for the
	 * user list.
	 */
	int list_start;
	O11Label pg_lbl;
	/**
	 * Own enabled flag, read by isEnabled and re-applied whenever labels are rebuilt.
	 */
	boolean enabled = true;
	
	public PresetList(MainContr m, BufferedImage img, int w, int h, O11Label page_label, boolean user_list)
	{
		image = img;
		this.addMouseListener(this);
        //configure the panel
        setSize(w,h);
        main = m;
        repaint();
        setLayout(null);	
        isUserList = user_list;
        pg_lbl = page_label;
	}
	
    @Override
	protected void paintComponent(Graphics g)
    {
        super.paintComponent(g);
        if(image!=null) g.drawImage(image,0,0,this);
        // Separators fall 39 pixels apart starting at 49, under each 39-pixel label row that
        // begins at y=9.
        int y = 49;
        g.setColor(Color.lightGray);
        int numToShow;
        // Every page before the last is full. For example, with 23 names there are 3 pages, and
        // page 3 draws 3 rows.
        if(current_page<numOfPages) numToShow = MAX_NAMES_PER_PAGE;
        else numToShow = numOnLastPage;
        
        for(int i=0; i<numToShow; i++){
        	g.drawLine(3, y, 363, y);
        	if(selected >= 0)
        	{
        		// selected is a whole-list index, so the row offset is added before comparing; the
        		// filled rect covers the 39 pixels above the separator.
        		if((i+current_name_idx) == selected)
        			g.fillRect(3, y-39, 360, 39);
        	}
        	y += 39;
        }
    }
    
    public void pageup()
    {
    	// Page 1 is the floor; on page 1 nothing changes.
    	if(current_page>1){
    		current_page--;
    		if(current_name_idx>=MAX_NAMES_PER_PAGE) current_name_idx -= MAX_NAMES_PER_PAGE;
    		int numToShow;
    		// add names
            if((main.preset_name_list.size()-current_name_idx) >=MAX_NAMES_PER_PAGE) numToShow = MAX_NAMES_PER_PAGE;
            else numToShow = main.preset_name_list.size()-current_name_idx;
            
            int y = 9;
            // Old labels are removed first, otherwise the new page's labels would stack on top of
            // them.
            this.removeAll();
            for(int i=0; i<numToShow; i++) {
            	names[i] = new O11Label(main.preset_name_list.get(current_name_idx+i));
                names[i].setFont(main.o11font);
                names[i].setBounds(10, y, 360, 39);
                names[i].addMouseListener(this);
                this.add(names[i]);
                y+=39;
            }
            pg_lbl.setText("pg " + current_page + " of " + numOfPages);
            repaint();
            // Freshly built labels have not had the disabled colour and state applied, so the
            // stored flag is applied to them again.
            if(this.enabled == false) this.setListEnabled(false);
    	}
    }

    
    public void pagedown()
    {
    	// Stops at numOfPages, so current_name_idx never moves past the last page's first row.
    	if(current_page<numOfPages){ 
    		current_page++;
    		current_name_idx += MAX_NAMES_PER_PAGE;
    		int numToShow;
    		// add names
            if((main.preset_name_list.size()-current_name_idx) >=MAX_NAMES_PER_PAGE) numToShow = MAX_NAMES_PER_PAGE;
            else numToShow = main.preset_name_list.size()-current_name_idx;
            
            int y = 9;
            this.removeAll();
            for(int i=0; i<numToShow; i++) {
            	names[i] = new O11Label(main.preset_name_list.get(current_name_idx+i));
                names[i].setFont(main.o11font);
                names[i].setBounds(10, y, 360, 39);
                names[i].addMouseListener(this);
                this.add(names[i]);
                y+=39;
            }
            pg_lbl.setText("pg " + current_page + " of " + numOfPages);
            repaint();
            if(this.enabled == false) this.setListEnabled(false);
    	}
    }    

    public String getSelectedItem()
    {
    	// With selected still -1, the list lookup throws an index exception.
    	return main.preset_name_list.get(selected);
    }
    
    /**
     * Moves the highlight only; no action listener is notified.
     */
    public void select(int idx)
    {
    	selected = idx;
    	repaint();
    }

    public void populate()
    {
    	int i = 0;
        int cur_pre_idx = 0;
        int y = 9;
        int numToShow;
        // The preset list opens on the page holding main.current_preset. For example, index 23
        // gives page 3 with current_name_idx 20. A preset that is not found gives -1, which falls
        // to page 1 with no selection.
        if(!isUserList){
        	cur_pre_idx = main.preset_name_list.indexOf(main.current_preset);
        	if(cur_pre_idx>=MAX_NAMES_PER_PAGE){
        		current_page = (cur_pre_idx / MAX_NAMES_PER_PAGE) + 1;
        		current_name_idx = (current_page-1) * MAX_NAMES_PER_PAGE;
        	}
        	else {
        		current_page = 1;
        		current_name_idx = 0;
        	}
            selected=cur_pre_idx;
            list_start = 0;
        }else{
        	// The user list starts at the first "u" in preset_type_list, which is read as lining
        	// up index for index with preset_name_list.
        	current_name_idx = main.preset_type_list.indexOf("u");
        	if(current_name_idx < 0) current_name_idx = main.preset_type_list.size(); // no user presets
        	list_start = current_name_idx;
        	current_page = 1;
        }
        
        removeAll();
        
        // Names before list_start are not counted toward the pages.
        numOfNames = main.preset_name_list.size()-list_start;
        // For example, 23 names give 2 full pages and a remainder of 3, so 3 pages; 20 names give
        // exactly 2 pages, and the last page is full.
        if(numOfNames>MAX_NAMES_PER_PAGE){
        	numOfPages = numOfNames/MAX_NAMES_PER_PAGE;
        	numOnLastPage=numOfNames % MAX_NAMES_PER_PAGE;
        	if(numOnLastPage==0){
        		numOnLastPage=MAX_NAMES_PER_PAGE;
        	}
        	else numOfPages++;
        }else {
        	numOfPages = 1;
        	numOnLastPage = numOfNames;
        }
        pg_lbl.setText("pg " + current_page + " of " + numOfPages);
        
        if((main.preset_name_list.size()-current_name_idx) >=MAX_NAMES_PER_PAGE) numToShow = MAX_NAMES_PER_PAGE;
        else numToShow = main.preset_name_list.size()-current_name_idx;
        // The only place names is allocated, with room for one page, so pageup, pagedown and
        // setListEnabled depend on populate having run.
        names = new O11Label[MAX_NAMES_PER_PAGE];
        for(i=0; i<numToShow; i++){
        	names[i] = new O11Label(main.preset_name_list.get(current_name_idx+i));
            names[i].setFont(main.o11font);
            names[i].setBounds(10, y, 360, 39);
            names[i].addMouseListener(this);
            this.add(names[i]);
            y+=39;
        }
        repaint();
        if(this.enabled == false) this.setListEnabled(false);
        if(main.preset_delete_wnd!=null) main.preset_delete_wnd.requestFocus();
    }
    
    /**
     * Reports the list's own flag, not the Swing component state.
     */
    @Override
    public boolean isEnabled()
    {
        return enabled;
    }
    
    public void setListEnabled(boolean enable)
    {
    	enabled = enable;
        int numToShow;
        // Covers only the labels on the current page; other pages pick up the flag when they are
        // rebuilt.
        if((main.preset_name_list.size()-current_name_idx) >=MAX_NAMES_PER_PAGE) numToShow = MAX_NAMES_PER_PAGE;
        else numToShow = main.preset_name_list.size()-current_name_idx;
        for(int i=0; i<numToShow; i++){
            names[i].setEnabled(enable);
        	if(enable) names[i].setForeground(Color.black);
        	else names[i].setForeground(Color.lightGray);
        }
    }
    
    public void mouseClicked(MouseEvent arg0)
    {
    }
    
    public void addActionListener(ActionListener listener)
    {
		// Chains listeners so several can receive the same event.
		actionListener = AWTEventMulticaster.add(actionListener,listener);
		enableEvents(AWTEvent.MOUSE_EVENT_MASK);
    }

    public void mouseEntered(MouseEvent arg0)
    {
    }

    public void mouseExited(MouseEvent arg0)
    {
    }

    public void mousePressed(MouseEvent arg0)
    {
    	// Presses on the panel background are ignored; only row labels select.
    	if (arg0.getSource() == this) {
    		return;
    	}
    	JLabel tmp = (JLabel)arg0.getComponent();
    	if(tmp.isEnabled()){
    		// Lookup is by text, so a duplicated name always resolves to its first occurrence.
    		selected = main.preset_name_list.indexOf(tmp.getText());
        	if (actionListener != null) {
        			actionListener.actionPerformed(new ActionEvent(this,ActionEvent.ACTION_PERFORMED, label));
        	}
    		repaint();
    	}
    }

    public void mouseReleased(MouseEvent arg0)
    {
    }
}
