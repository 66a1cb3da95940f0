/*
 * Shows entries of main.io_name_list as a paged list of ten rows with separators and a highlighted
 * selected row. When isUserList is false it covers the whole list, opens on the page holding
 * main.current_io_config and selects that entry. When it is true it starts at the first position
 * whose main.io_type_list entry is "u". selected and current_name_idx are absolute positions in
 * io_name_list. Paging, clicks and greying work as in populate, pageup, pagedown, mousePressed and
 * setListEnabled below.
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

class IOList extends JPanel implements MouseListener {

	BufferedImage image;

	private ActionListener actionListener;
	private String label;


	O11Label[] names;
	int numOfNames = 0;
	MainContr main;
	int selected = -1;
	int current_page = 0;
	final static int MAX_NAMES_PER_PAGE = 10;
	int numOnLastPage = 0; 
	int numOfPages = 0;
	int current_name_idx = 0;
	boolean isUserList;
	/**
	 * The first position in io_name_list that this list covers: 0 for the config list, and the
	 * first "u" type position for the user list.
	 */
	int list_start;
	O11Label pg_lbl;
	boolean enabled = true;

	public IOList(MainContr m, BufferedImage img, int w, int h, O11Label page_label, boolean user_list){
		super();
		image=img;
		addMouseListener(this);
		setSize(w, h);
		main = m;
		repaint();
		setLayout(null);
		isUserList = user_list;
		pg_lbl = page_label;
	}

	public void removeNotify ()
	{
		super.removeNotify();
		if(image != null )
			image.flush();
		image = null;
		actionListener = null;
	}//-----------------------------------------------


	protected void paintComponent(Graphics g){                
		super.paintComponent( g );
		if (image != null){
			g.drawImage(image,0,0,this);
		}
		// Labels start at y 9, so the first separator falls at 49 and the highlight box spans the
		// 39 pixels above the separator of the selected row.
		int y = 49;
		g.setColor(Color.lightGray);
		int numToShow;
		if(current_page < numOfPages)
			numToShow = MAX_NAMES_PER_PAGE;
		else
			numToShow = numOnLastPage;
		for(int i=0; i<numToShow; i++){
			g.drawLine(3,y,363,y);
			if(selected >= 0)
				if( (i+current_name_idx) == selected)
					g.fillRect(3,y-39,360,39);
			y += 39;
		}
	}//------------------------------

	/**
	 * Same paging as pagedown, moving back ten positions, and does nothing on page 1.
	 */
	public void pageup(){
		if( current_page > 1){
			current_page--;
			if(current_name_idx >= MAX_NAMES_PER_PAGE)
				current_name_idx -= MAX_NAMES_PER_PAGE;

			int numToShow;
			// The remaining count is taken from the full io_name_list size, capped at ten.
			if((main.io_name_list.size() - current_name_idx) >= MAX_NAMES_PER_PAGE)
				numToShow = MAX_NAMES_PER_PAGE;
			else
				numToShow = main.io_name_list.size() - current_name_idx;
			int y = 9;
			removeAll();
			for(int i=0; i<numToShow; i++){
				names[i] = new O11Label(main.io_name_list.elementAt(current_name_idx+i));
				names[i].setFont(main.o11font);
				names[i].setBounds(10,y,360,39);
				names[i].addMouseListener(this);
				add(names[i]);
				y += 39;
			}
			pg_lbl.setText("pg "+current_page+" of "+numOfPages);
			repaint();
			if(!enabled)
				setListEnabled(false);
		}
	}//---------------------------

	public void pagedown(){
		if(current_page < numOfPages){
			current_page++;
			current_name_idx += 10;
			int numToShow;
			if((main.io_name_list.size() - current_name_idx) >= MAX_NAMES_PER_PAGE)
				numToShow = MAX_NAMES_PER_PAGE;
			else
				numToShow = main.io_name_list.size() - current_name_idx;
			int y = 9;
			removeAll();
			for(int i=0; i<numToShow; i++){
				names[i] = new O11Label(main.io_name_list.get(current_name_idx+i));
				names[i].setFont(main.o11font);
				names[i].setBounds(10,y,360,39);
				names[i].addMouseListener(this);
				add(names[i]);
				y += 39;
			}
			pg_lbl.setText("pg "+current_page+" of "+numOfPages);
			repaint();
			if(!enabled)
				setListEnabled(false);
		}
	}//-------------------------------

	/**
	 * selected must be a valid position in io_name_list.
	 */
	public String getSelectedItem() {
		return main.io_name_list.elementAt(selected);
	}//-----------------------------------

	public void select(int idx) {
		selected = idx; 
		repaint();
	}//-----------------------------------

	/**
	 * Picks the start page and index for the mode, computes the page counts from the covered
	 * entries, and builds labels for the opening page.
	 */
	public void populate() {
		int i=0;
		int y = 9;
		int cur_io_idx ;

		if(!isUserList) {
			cur_io_idx = main.io_name_list.indexOf(main.current_io_config);
			// For example, the current config at position 23 gives page 23/10+1 = 3 starting at
			// position 20. Any position under ten, including -1 when the config is absent, opens
			// page 1.
			if(cur_io_idx >= MAX_NAMES_PER_PAGE) {
				current_page = cur_io_idx / MAX_NAMES_PER_PAGE+1;
				current_name_idx = (current_page-1) * MAX_NAMES_PER_PAGE;
			}
			else {
				current_page = 1;
				current_name_idx = 0;
			}
			selected = cur_io_idx;
			list_start = 0;
		}
		else {
			// The position found in io_type_list is used directly in io_name_list, so the two
			// lists are read as aligned by position.
			current_name_idx = main.io_type_list.indexOf("u");
			if(current_name_idx < 0) current_name_idx = main.io_type_list.size(); // no user IO configs
			list_start = current_name_idx;
			current_page = 1;
		}
		removeAll();
		// Only entries from list_start onward are paged. For example, 25 names with list_start 12
		// give 13 entries, which is 2 pages with 3 on the last.
		numOfNames = main.io_name_list.size() - list_start;
		if(numOfNames > MAX_NAMES_PER_PAGE) {
			numOfPages = numOfNames / MAX_NAMES_PER_PAGE;
			numOnLastPage = numOfNames % MAX_NAMES_PER_PAGE;
			if(numOnLastPage == 0)
				numOnLastPage = MAX_NAMES_PER_PAGE;
			else
				numOfPages++;
		}
		else {
			numOfPages = 1;
			numOnLastPage = numOfNames;
		}
		pg_lbl.setText("pg "+current_page+" of "+numOfPages);


		int numToShow;
		if((main.io_name_list.size() - current_name_idx) >= MAX_NAMES_PER_PAGE)
			numToShow = MAX_NAMES_PER_PAGE;
		else
			numToShow = main.io_name_list.size() - current_name_idx; 
		names = new O11Label[MAX_NAMES_PER_PAGE];
		for(i=0; i<numToShow; i++) {
			names[i] = new O11Label(main.io_name_list.get(current_name_idx+i));
			names[i].setFont(main.o11font);
			names[i].setBounds(10,y,360,39);
			names[i].addMouseListener(this);
			add(names[i]);
			y += 39;
		}
		repaint();
		if(!enabled)
			setListEnabled(false);
	}//---------------------------

	@Override public void mouseClicked(MouseEvent event){
	}//----------------------------------------------------

	public void addActionListener(ActionListener listener){
		actionListener = AWTEventMulticaster.add(actionListener, listener);
		enableEvents(AWTEvent.MOUSE_EVENT_MASK);
	}//----------------------------------------------------

	@Override public void mouseEntered(MouseEvent event){
	}//---------------------------------------------------

	@Override public void mouseExited(MouseEvent event){
	}//---------------------------------------------------

	@Override public void mousePressed(MouseEvent event){
		if(event.getSource() == this)
			return;
		JLabel tmp = (JLabel)event.getComponent();
		if(tmp.isEnabled()) {
			// The index is looked up by label text, so duplicate names select the earliest
			// position.
			selected = main.io_name_list.indexOf(tmp.getText());
			if(actionListener != null)
				actionListener.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, label));
		}
		repaint();
	}//---------------------------------------------------

	@Override public void mouseReleased(MouseEvent event){    
	}//----------------------------------------------

	@Override public boolean isEnabled() {
		return enabled;
	}//--------------------------------------

	/**
	 * Only the labels on the current page, counted from current_name_idx, are enabled or greyed.
	 */
	public void setListEnabled(boolean enable) {
		enabled = enable;

		int numToShow;
		if((main.io_name_list.size() - current_name_idx) >= MAX_NAMES_PER_PAGE)
			numToShow = MAX_NAMES_PER_PAGE;
		else
			numToShow = main.io_name_list.size() - current_name_idx;

		for(int i=0; i<numToShow; i++) {
			names[i].setEnabled(enable);
			if(enable)
				names[i].setForeground(Color.black);
			else
				names[i].setForeground(Color.lightGray);
		}
	}//-----------------------------------------------
}
