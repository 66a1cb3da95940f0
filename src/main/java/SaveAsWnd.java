/*
 * Opens a small frame for entering a name to save under, using an editable combo box and a Save
 * button. For type 1 the box is prefilled with the io_name_list entries whose io_type_list entry
 * is "u"; otherwise it starts empty. Save sends the typed or chosen name through
 * contr.sendSaveStorage and disables the button. Closing the frame disposes it and clears the
 * controller field that matches the type.
 */
import java.awt.Button;
import java.awt.Color;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Label;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Enumeration;

import javax.swing.JComboBox;
import javax.swing.text.JTextComponent;

public class SaveAsWnd extends Frame implements ActionListener
{
	private MainContr contr;
	private Button bt_ok;
	private JComboBox clist;
	
	private int sclass=0; // presets:0 io:1
	
	public SaveAsWnd(MainContr mainWin, int type, String title)
	{
		super(title);
		sclass=type;
		
		contr=mainWin;
		setSize(240,190);
		// Placed at a fixed offset of 300 by 170 from the applet's screen position.
		Point loc=mainWin.mainApplet.getLocationOnScreen();
		setLocation(loc.x+300,loc.y+170);
		setBackground(contr.tab_on_bgrColor);
		setFont(mainWin.mainApplet.getFont());
		
		GridBagLayout gridbag = new GridBagLayout();
		GridBagConstraints c = new GridBagConstraints();
		c.fill = GridBagConstraints.BOTH;
		this.setLayout(gridbag);
		
		Label l=new Label("Enter name:");
		l.setForeground(Color.white);
		c.gridx=0;c.gridy=0;
		gridbag.setConstraints(l,c);
		add(l);
		
		clist=new JComboBox();
		clist.setEditable(true);
		((JTextComponent)clist.getEditor().getEditorComponent()).setDocument(new LimitSize(10));
		
		// The counter follows the type list so that the name with the same index is taken from
		// io_name_list.
		int i=0;
		if(sclass==1)
		{
			Enumeration e=contr.io_type_list.elements();
			while(e.hasMoreElements())
			{
				String pr_type=(String)e.nextElement();
				if(pr_type.equals("u"))
				{
					String pr_name=contr.io_name_list.elementAt(i);
					clist.addItem(pr_name);
				}
				i++;
			}
		}
		// Preselects the first entry when there is one; otherwise the editor stays blank.
		if(clist.getItemCount()>0) clist.setSelectedIndex(0);
		c.gridy++;
		gridbag.setConstraints(clist,c);
		add(clist);
		
		bt_ok=new Button("Save");
		bt_ok.setForeground(Color.black);
		c.gridy++;
		// With NONE the button keeps its natural size instead of stretching across the cell.
		c.fill=GridBagConstraints.NONE;
		gridbag.setConstraints(bt_ok,c);
		add(bt_ok);
		
		bt_ok.addActionListener(this);
		
		this.addWindowListener(new WindowAdapter()
		{
			public void windowClosing(WindowEvent e)
			{
				closeWnd();
			}
		});
	}
		
	//called when the Save button is clicked
	public void actionPerformed(ActionEvent e)
	{
		Object src=e.getSource();	
		try
		{
			if(src==bt_ok)
			{
				// The two calls differ only in the class argument: 1 for io, 0 for presets.
				if(sclass==1)
				contr.sendSaveStorage((String)clist.getSelectedItem(),1,null,true);
				else
				contr.sendSaveStorage((String) clist.getSelectedItem(),0,null,true);
				// Prevents a second send; the frame stays open until the user closes it.
				bt_ok.setEnabled(false);
			}
		}catch(Exception ex){}
	}

	void closeWnd()
	{
		this.dispose();
		if(sclass==1)contr.io_save_wnd=null;
		else contr.preset_save_wnd=null;
	}
	
}
