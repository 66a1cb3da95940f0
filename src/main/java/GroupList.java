/*
 * Shows the group names printed by an external list command as a paged list of ten rows, with
 * separator lines and a highlighted selected row. populate first calls getNumOfGroups, which runs
 * the command only to count its output lines and reports the empty case, then runs it again to
 * fill groups and builds the labels for page one. pageup and pagedown rebuild the labels from
 * groups starting at current_name_idx. mousePressed maps a clicked label back to its index in
 * groups and notifies the registered listeners. setListEnabled greys the current labels, and every
 * rebuild calls it again while the list is disabled.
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
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

import javax.swing.JPanel;

class GroupList extends JPanel implements MouseListener {

	/**
	 * Drawn behind the rows in paintComponent, then flushed and dropped in removeNotify.
	 */
	BufferedImage image;

	private ActionListener actionListener;
	private String label;


	/**
	 * Holds the labels of the current page only, with slot i showing groups[current_name_idx + i];
	 * the array stays ten long and is refilled on each page change.
	 */
	O11Label[] names;
	/**
	 * Every line of the command output in order; selected and current_name_idx index into this
	 * array.
	 */
	String[] groups; 
	int numOfNames = 0;
	int cnt=0;
	MainContr main;
	/**
	 * An absolute index into groups, with -1 meaning no row is highlighted.
	 */
	int selected = -1;
	int current_page = 0;
	final static int MAX_NAMES_PER_PAGE = 10;
	/**
	 * Set by populate: 23 names give 3 pages with 3 names on the last, and 20 names give 2 pages
	 * with 10 on the last.
	 */
	int numOnLastPage = 0; 
	int numOfPages = 0;
	int current_name_idx = 0;
	int list_start;
	O11Label pg_lbl;
	boolean enabled = true;
	boolean isdel;

	public GroupList(MainContr m, BufferedImage img, int w, int h, O11Label page_label, boolean isDeleteWnd){
		super();
		image=img;
		addMouseListener(this);
		setSize(w, h);
		main = m;
		repaint();
		setLayout(null);
		pg_lbl = page_label;
		isdel = isDeleteWnd;
	}

	/**
	 * Drops the image and the listener chain when the panel leaves its container, so a later paint
	 * skips the background.
	 */
	public void removeNotify ()
	{
		super.removeNotify();
		if(image != null ) {
			image.flush();
		}
		image = null;
		actionListener = null;
	}//-----------------------------------------------


	/**
	 * Labels sit at y 0, 39, 78 and so on, so a separator is drawn at the bottom of each row
	 * starting at 40, and the filled box covers the 39 pixels above the selected row's separator.
	 */
	protected void paintComponent(Graphics g){                
		super.paintComponent( g );
		if (image != null){
			g.drawImage(image,0,0,this);
		}
		int y = 40;
		g.setColor(Color.lightGray);
		int numToShow;
		// Every page before the last is full, so only the last page uses the remainder count.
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
	 * Does nothing on page 1; otherwise moves the start index back ten names and rebuilds that
	 * page's labels.
	 */
	public void pageup(){
		if( current_page > 1)
        {
			current_page--;
			if(current_name_idx >= MAX_NAMES_PER_PAGE)
				current_name_idx -= MAX_NAMES_PER_PAGE;

			int numToShow;
			// A page can hold fewer than ten names, so the count is capped by the names left from
			// the start index.
			if((numOfNames - current_name_idx) >= MAX_NAMES_PER_PAGE)
				numToShow = MAX_NAMES_PER_PAGE;
			else
				numToShow = numOfNames - current_name_idx;
			int y = 0;
			// Removes the old page's labels so that only one page of labels is ever added to the
			// panel.
			removeAll();
			for(int i=0; i<numToShow; i++){
				names[i] = new O11Label(groups[current_name_idx+i]);
				names[i].setFont(main.o11font);
				names[i].setBounds(10,y,360,39);
				names[i].addMouseListener(this);
				add(names[i]);
				y += 39;
			}
			pg_lbl.setText("pg "+current_page+" of "+numOfPages);
			repaint();
			// Freshly built labels are enabled, so a disabled list has to be greyed again.
			if(!enabled)
				setListEnabled(false);
		}
	}//---------------------------

	/**
	 * Moves to the next page when one exists. For example, with 23 names, page 2 starts at index
	 * 10 and page 3 at index 20, and 23 - 20 gives 3 labels.
	 */
	public void pagedown(){
		if(current_page < numOfPages)
        {
			current_page++;
			current_name_idx += 10;
			int numToShow;
			if((numOfNames - current_name_idx) >= MAX_NAMES_PER_PAGE)
				numToShow = MAX_NAMES_PER_PAGE;
			else
				numToShow = numOfNames - current_name_idx;
			int y = 0;
			removeAll();
			for(int i=0; i<numToShow; i++){
				names[i] = new O11Label(groups[current_name_idx+i]);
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
	 * selected must be a valid index, so this is only meaningful after a row has been picked.
	 */
	public String getSelectedItem() {
		return groups[selected];
	}//-----------------------------------

	public void select(int idx) {
		selected = idx; 
		repaint();
	}//-----------------------------------

	/**
	 * Returns the number of lines the list command prints, or 0 after showing a message window and
	 * closing the delete window when it prints nothing, or -1 when the command cannot be run or
	 * read.
	 */
	public int getNumOfGroups() {
		BufferedReader reader = null;
		String line = null;
		int grp_cnt=0;
		try {
			Process p = Runtime.getRuntime().exec("/usr/local/bin/apgroup list");
			try {
				// Waits for the command to exit before reading its output. An interrupt is only
				// printed, and reading goes on.
				p.waitFor();
			}catch (InterruptedException e) {
				System.out.println(e);
			}
			reader = new BufferedReader(new InputStreamReader(p.getInputStream()));
			try {
				line = reader.readLine();
				if(line == null) {
					String[] lbl = {"OK"};
					String title;
					String msg;
					// The message text depends on whether this list belongs to the delete window.
					if(isdel) {
						title = "Delete Preset Authorization";
						msg = "<html><p align=center>"+
						" <font size=4 face=\"Museo Sans 500\">"+
						"There are currently no Preset Authorizations available for deletion.</p>" +
						"<br><br></html>";
					}
					else {
						title = "Protect Current Preset";
						msg = "<html><p align=center><font size=4 face=\"Museo Sans 500\">" +
						"No Preset Authorization found."+
						" If you need to create a Preset Authorization please go to the Setup->Security menu.</p>"+
						"<br><br></html>";
					}
					MsgWnd win = new MsgWnd(main,title,msg,main.getChatImg("msg_wnd.png"),
					main.getChatImg("button.png"),main.getChatImg("button_sel.png"),1,lbl);
					win.setBounds(438,316,403,135);
					win.setPreferredSize(win.getSize());
					win.setVisible(true);
					main.pro_group_delete_wnd.closeWnd();
		    			reader.close();
		    			p.destroy();
					return 0;
				}
				// The line already read by the empty-output check is counted here.
				grp_cnt++;
		    		do {
		    			line = reader.readLine();
		    			if(line != null) {
		    				grp_cnt++;
					}
		    		}while(line != null);
		    		reader.close();
		    		p.destroy();
		    		return grp_cnt;
			}catch (IOException e) {
		    		System.out.println(e);
		    		p.destroy();
		    		reader.close();
		    		return -1;
			}
		} catch (IOException e1) {
			System.out.println(e1);
			return -1;
		}
	}//-----------------------------


	/**
	 * Counts the lines first and sizes groups from that count, then runs the command again and
	 * stores each line. A count of 0 or -1 returns before any field or label changes.
	 */
	public void populate() {
		int i=0;
		int y = 0;
		BufferedReader reader = null;
		String line = null;

		int group_count = getNumOfGroups();
		if(group_count <= 0)
			return;
		groups = new String[group_count];
		cnt = 0;

		try {
			Process p = Runtime.getRuntime().exec("/usr/local/bin/apgroup list");
			try {
				p.waitFor();
			}catch (InterruptedException e) {
				System.out.println(e);
			}
			reader = new BufferedReader(new InputStreamReader(p.getInputStream()));
			try {
		    		do {
		    			line = reader.readLine();
		    			if(line != null) {
						groups[cnt] = line;
						cnt++;
					}
		    		}while(line != null);
		    		reader.close();
			}catch(IOException e) {
		    		System.out.println(e);
			}

			p.destroy();
		} catch (IOException e1) {
			System.out.println(e1);
		}

		removeAll();

		numOfNames = groups.length;
		current_page = 1;
		current_name_idx = 0;
		// Whole pages plus one partial page. An exact multiple of ten keeps the page count and
		// makes the last page full.
		if(numOfNames > MAX_NAMES_PER_PAGE) {
			numOfPages = numOfNames / MAX_NAMES_PER_PAGE;
			numOnLastPage = numOfNames % MAX_NAMES_PER_PAGE;
			if(numOnLastPage == 0){
				numOnLastPage = MAX_NAMES_PER_PAGE;
        		}
			else{
                		numOfPages++;
            		}
		}
		else {
			numOfPages = 1;
			numOnLastPage = numOfNames;
		}
		pg_lbl.setText("pg "+current_page+" of "+numOfPages);


		int numToShow;
		// Page one shows ten names when there are at least ten, and otherwise all of them.
		if(numOfNames >= MAX_NAMES_PER_PAGE)
			numToShow = MAX_NAMES_PER_PAGE;
		else
			numToShow = numOnLastPage; 
		names = new O11Label[MAX_NAMES_PER_PAGE];
		for(i=0; i<numToShow; i++) {
			names[i] = new O11Label(groups[i]);
			names[i].setFont(main.o11font);
			names[i].setBounds(10,y,360,39);
			names[i].addMouseListener(this);
			names[i].setEnabled(true);
			add(names[i]);
			y += 39;
		}
		repaint();
		if(!enabled)
			setListEnabled(false);
	}//---------------------------

	@Override public void mouseClicked(MouseEvent event){
	}//----------------------------------------------------

	public void addActionListener(ActionListener listener) {
		actionListener = AWTEventMulticaster.add(actionListener, listener);
		enableEvents(AWTEvent.MOUSE_EVENT_MASK);
	}//----------------------------------------------------

	@Override public void mouseEntered(MouseEvent event){
	}//---------------------------------------------------

	@Override public void mouseExited(MouseEvent event){
	}//---------------------------------------------------

	/**
	 * Presses on the panel itself are ignored. Presses on a label select the first groups entry
	 * with the same text, so duplicate names resolve to the earliest one, and then the listeners
	 * are notified.
	 */
	@Override public void mousePressed(MouseEvent event){
		if(event.getSource() == this)
			return;
		O11Label tmp = (O11Label)event.getComponent();
		if(tmp.isEnabled()) {
			for(int i=0; i<groups.length;i++) {
				if(groups[i].compareTo(tmp.getText()) == 0) {
					selected = i;
					break;
				}
			}
			if(actionListener != null) {
				actionListener.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, label));
			}
		}
		repaint();
	}//---------------------------------------------------

	@Override public void mouseReleased(MouseEvent event){    
	}//----------------------------------------------

	/**
	 * Reports the list's own flag, which setListEnabled sets, instead of the component state.
	 */
	@Override public boolean isEnabled() {
		return enabled;
	}//--------------------------------------

	/**
	 * Counts rows from current_name_idx, so only the labels of the page on screen are changed.
	 */
	public void setListEnabled(boolean enable) {
		enabled = enable;

		int numToShow;
		if((numOfNames - current_name_idx) >= MAX_NAMES_PER_PAGE)
			numToShow = MAX_NAMES_PER_PAGE;
		else
			numToShow = numOfNames - current_name_idx;

		for(int i=0; i<numToShow; i++) {
			names[i].setEnabled(enable);
			if(enable)
				names[i].setForeground(Color.black);
			else
				names[i].setForeground(Color.lightGray);
		}
	}//-----------------------------------------------
}
