/*
 * Builds the LiveWire output and input settings on the controller's setup_pane, filled from
 * main.lw_data, and writes edited values back when one of two APPLY buttons is pressed. Each
 * output row has a channel field and an enable checkbox. Each input row has a channel field and a
 * mode drop-down. Applying outputs calls SendSRC and sends livewire_enable; applying inputs calls
 * SendDST. Both then rebuild livewire_block. Pressing any of the four channel fields opens an
 * on-screen Keyboard for that field.
 */
import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.BufferedReader;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JPanel;

public class LiveWireConfig implements MouseListener, ActionListener{

	JPanel		 src_panel;
	JPanel		 dst_panel;
	O11Label 	lblName;
	O11Label 	lblChannelOut;
	O11Label	lblModeOut;
	O11Label 	lblChanIn;
	O11Label 	lblModeIn;
	ImgTextField [] 	src;
	ImgTextField []	psnm;
	ImgTextField [] 	rtpa;
	ImgTextField []  	channel;
	ImgTextField 		src2;
	ImgTextField 		psnm2;
	ImgTextField 		rtpa2;
	ImgTextField 		channel2;
	ImgTextField [] 		dst_name;
	ImgTextField []	 	dst_chnl;
	DropDown [] 		dst_mode;
	ImgButton 			btApply;
	ImgButton 			btDstApply;
	DropDown [] 		mode;
	CheckBox [] 			enable;
	MainContr 			main;
	LWSRC				srcConfig;
	LWDST				dstConfig;
	BufferedReader 		lwrcp_in_stream;
	int 				lwrcpPort = 93;
	/**
	 * Sets the size of every per-row array and both build loops. mousePressed uses indices 0 and 1
	 * directly, and the fixed layout positions assume two rows.
	 */
	int 				numOfSrcs = 2;
	boolean 			lwrcp_connected = false;
	boolean 			isSRC = false;
	boolean 			isDST = false;
	String[]		modes = new String[]{"LiveStream", "Standard"};
	/**
	 * The selected index, not the text, is stored as the input mode.
	 */
	String[]		dst_modes = new String[]{"From Source", "To Source"};
	JButton test;
	boolean keyboard_visible = false;
	O11Label l;
	
	public LiveWireConfig(MainContr m) {
		
		main= m;
		
		// These local configs are only created here. The values shown and applied come from
		// main.lw_data.
		srcConfig = new LWSRC( numOfSrcs );
		dstConfig = new LWDST( numOfSrcs );
		src= new ImgTextField[numOfSrcs];
		rtpa = new ImgTextField[numOfSrcs];
		channel = new ImgTextField[numOfSrcs];
		mode = new DropDown[numOfSrcs]; 
		enable= new CheckBox[numOfSrcs];
		dst_chnl = new ImgTextField[numOfSrcs];
		dst_mode = new DropDown[numOfSrcs];
		
		O11Label outTitle = new O11Label("Output from Omnia 11");
		outTitle.setForeground(Color.white);
		outTitle.setBounds(205,15,150,20);
		m.setup_pane.add(outTitle);
				
		lblChannelOut = new O11Label("Channel");
		lblChannelOut.setBounds(95,45,70,20);
		lblChannelOut.setForeground( Color.white );
		m.setup_pane.add(lblChannelOut);		
		
		O11Label lblEnable = new O11Label("Enable");
        lblEnable.setBounds(235,45,70,20);
        lblEnable.setForeground( Color.white );
        m.setup_pane.add(lblEnable);
		// Output rows sit at y 70 and 115, with APPLY below them at 170.
		int y=70;
		for(int i=0; i<numOfSrcs; i++){
			l = new O11Label( "Output #" + Integer.toString(i+1) );
	        l.setBounds(15,y,70,32);
			l.setForeground( Color.white );
	        m.setup_pane.add(l);
		
			//Channel Field
			channel[i] = new ImgTextField(main,120,32,"",main.getChatImg("textbox.png"),main.getChatImg("textbox.png"),null);
			channel[i].setBounds(95,y,120,32);
			channel[i].addActionListener(this);
			channel[i].addMouseListener(this);
			// Fields start with the stored channel number, so an unset channel shows as its stored
			// int.
			channel[i].setText(Integer.toString(m.lw_data.srcConfig.getChannel(i)));
			m.setup_pane.add(channel[i]);
      
			//Enable Checkbox	
			enable[i] = new CheckBox(34,34,main.getChatImg("check_box.png"),main.getChatImg("check_box_sel.png"),true);
			enable[i].setBounds(235,y-2,34,34);
			enable[i].setBackground(main.tab_on_bgrColor);
			enable[i].addActionListener(this);
			if(m.lw_data.srcConfig.getEnable(i) == 1) enable[i].setPressed(true);
			
			m.setup_pane.add(enable[i]);
		
			//increment y
			y += 45;
		}//END for(int i=0; i<numOfSrcs; i++)
		
		//btApply
		btApply = new ImgButton(main,142,40,"APPLY",main.getChatImg("button.png"),main.getChatImg("button_sel.png"),Color.white,Color.white);
        btApply.setBounds(33,170,142,40);
        btApply.addActionListener(this);
        m.setup_pane.add(btApply);

        
        //////// DIVIDE LINE//////////
        ImageIcon div = new ImageIcon(main.getChatImg("divider.png"));
		O11Label label = new O11Label();
		label.setIcon( div );
		label.setBounds(27,219,575,2);
        m.setup_pane.add(label);
        
        //////Input to Omnia 11 TITLE/////////
    	O11Label inTitle = new O11Label("Input to Omnia 11");
    	inTitle.setForeground(Color.white);
    	inTitle.setBounds(205,250,150,20);
		m.setup_pane.add(inTitle);
		

		O11Label lblInChan = new O11Label("Channel");
        lblInChan.setBounds(95,275,70,20);
        lblInChan.setForeground( Color.white );
        m.setup_pane.add( lblInChan );
		
		O11Label lblInMode = new O11Label("Mode");
        lblInMode.setBounds(238,275,70,20);
        lblInMode.setForeground( Color.white );
        m.setup_pane.add( lblInMode );
        // Input rows sit at y 300 and 345, with their APPLY at 390.
        y=300;
		for(int i=0; i<numOfSrcs; i++){
			l = new O11Label( "Input #" + Integer.toString(i+1) );
	        l.setBounds(15,y,70,32);
	        l.setForeground( Color.white );
	        m.setup_pane.add(l);
	        
			//CHANNEL FIELD
			dst_chnl[i] = new ImgTextField(main,120,32,"",main.getChatImg("textbox.png"),main.getChatImg("textbox.png"),null);
			dst_chnl[i].setBounds(95,y,120,32);
			// Input channel fields get only the mouse listener, which opens the keyboard; Enter in
			// them triggers nothing here.
			dst_chnl[i].addMouseListener(this);		
			dst_chnl[i].setText(Integer.toString(m.lw_data.dstConfig.getChannel(i)));
			m.setup_pane.add(dst_chnl[i]);
            
			//DROP DOWN MENU FOR INPUT MODE
			dst_mode[i] = new DropDown(main,150,40,main.getChatImg("drop_down_small.png"),main.getChatImg("textbox.png"),dst_modes);
			dst_mode[i].setBounds(235,y-4,150,40);
			dst_mode[i].setForeground(Color.white);
			// The stored mode is used directly as an index into dst_modes.
			dst_mode[i].setIndex(m.lw_data.dstConfig.getMode(i));
			m.setup_pane.add(dst_mode[i]);
		
			//increment y
			y += 45;	
	
        }//END for(int i=0; i<numOfSrcs; i++)
		
		//APPLY BUTTON
		  btDstApply = new ImgButton(main,142,40,"APPLY",main.getChatImg("button.png"),main.getChatImg("button_sel.png"),Color.white,Color.white);
		  btDstApply.setBounds(33,390,142,40);
		  btDstApply.addActionListener(this);
		  main.setup_pane.add(btDstApply);   
	 
        m.setup_pane.repaint();
   
	}
	
	public void actionPerformed(ActionEvent e) {

		if(e.getSource() == btApply){
			boolean lwEnabled = false;
			for(int i=0; i<numOfSrcs; i++){
				//Gather ChannelNumber
				if( (channel[i].getText()).isEmpty() ) main.lw_data.srcConfig.setChannel(i,0);
				else main.lw_data.srcConfig.setChannel(i, Integer.parseInt(channel[i].getText()));
				//gather enable bit
				if(enable[i].isPressed() == true) {
					main.lw_data.srcConfig.setEnable(i,1);
					lwEnabled = true;
				}//END if
				else main.lw_data.srcConfig.setEnable(i,0);
				// Every output gets the fixed mode 12. The drop-down labels in modes are not
				// consulted.
				main.lw_data.srcConfig.setMode(i, 12);	
			
			}//END for(int i=0; i<numOfSrcs; i++)
	
			main.lw_data.SendSRC();
			
			// Sends 1.0 if at least one output box is pressed; for example, the first box cleared
			// and the second checked still sends 1.0.
			if(lwEnabled) main.sendWrite("livewire_enable", Double.toString(1.0));
			else main.sendWrite("livewire_enable", Double.toString(0.0));
			
			// The block is emptied and rebuilt so that it reflects the new configuration.
			main.livewire_block.removeAll();
			main.createLiveWireBlock();
			main.livewire_block.repaint();
	
		}//END if
		else if(e.getSource() == btDstApply){
			
			for(int i=0; i<numOfSrcs; i++){
				//gather channel
				if( (dst_chnl[i].getText()).isEmpty() ) main.lw_data.dstConfig.setChannel(i,0);
				else main.lw_data.dstConfig.setChannel(i, Integer.parseInt(dst_chnl[i].getText()));
				
				//gather mode
				main.lw_data.dstConfig.setMode(i, dst_mode[i].getIndex());
							
			}//END for(int i=0; i<numOfSrcs; i++)

			main.lw_data.SendDST();
			main.livewire_block.removeAll();
			main.createLiveWireBlock();
			main.livewire_block.repaint();

		}//END else
				
		
	}//END public void actionPerformed(ActionEvent e)
	
	public void mouseClicked(MouseEvent e) 
	{
	}
	
	public void mouseEntered(MouseEvent e) 
	{
	}
	
	public void mouseExited(MouseEvent e) 
	{
	}
	
	public void mousePressed(MouseEvent e)
	{
		Component  comp = e.getComponent();
		// The keyboard opens only while all four channel fields are enabled. Each press creates a
		// new Keyboard bound to the pressed field.
		if(channel[0].isEnabled() && channel[1].isEnabled() &&
		   dst_chnl[0].isEnabled() && dst_chnl[1].isEnabled())
		{
		   if(comp == channel[0]){
			  Keyboard k = new Keyboard(main, channel[0], false);
			  k.setVisible(true);
		   }else if(comp == channel[1]){
			   Keyboard k = new Keyboard(main, channel[1], false);
			   k.setVisible(true);   
		   }else if(comp == dst_chnl[0]){
			   Keyboard k = new Keyboard(main, dst_chnl[0], false);
			   k.setVisible(true);
		   }else if(comp == dst_chnl[1]){
			   Keyboard k = new Keyboard(main, dst_chnl[1], false);
			   k.setVisible(true);
		   }
		}
	}
	
	public void mouseReleased(MouseEvent e) 
	{
	}
	
}//END public class
