/*
 * A background thread reads text lines from the controller's parameter input stream and applies
 * them to the shared MainContr state and widgets. Lines starting with 'S' carry session replies;
 * every other line must pass checkChecksum and begin with "( " before its command body is split on
 * ';' and each piece handed to processCommand. processCommand dispatches on the first character:
 * 'o' values go through setControlValue to the controls registered for that parameter in
 * para_table, while 'n', 's', 'd', 'l' and 'e' rebuild preset and IO lists, record current
 * selections, release delete-window waits or show an error window. When the stream ends or an
 * exception escapes the loop, the connection is marked down.
 */
import java.awt.Color;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Enumeration;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;

class DataReceiver extends Thread {
	/**
	 * Every field and widget touched below belongs to this controller and is read and written from
	 * this thread.
	 */
	private MainContr contr = null;
	
    public DataReceiver(MainContr main) {
    	contr = main;
	}

	/**
	 * Loops until readLine returns null; the outer catch also ends the loop, and in both cases
	 * setTCPconnected(false) runs afterwards.
	 */
	public void run() {
    	try {
        String line = "";
			while ((line = contr.para_in_stream.readLine()) != null) {
				// Skipping empty lines keeps charAt(0) below from throwing on them.
				if (line.isEmpty()) continue;
				switch (line.charAt(0)) {
					case 'S':   // session ID
	                	if (line.startsWith("SESID_OK")) {
	                		contr.session_ok = true;
	                		// The level is everything after the first space, so "SESID_OK admin"
	                		// gives "admin"; with no space ptr is -1 and substring(0) returns the
	                		// whole line.
	                		int ptr = line.indexOf(' ', 0);
	                		String level = line.substring(ptr + 1);
	                		
	                		if (contr.isRemote) {
	                			// Remote sessions match against the remaccount array and local
	                			// ones against the account vector; the last matching index wins,
	                			// and with no match user_level_idx keeps its previous value.
	                			for (int i = 0; i < contr.remaccount.length; i++) {
	                				if (contr.remaccount[i].compareTo(level) == 0){
	                					contr.user_level_idx = i;
	                				}
	                			}            				
	            			}
	                		else {
		                		for (int i = 0; i < contr.account.size(); i++) {
		                				if (contr.account.elementAt(i).compareTo(level) == 0){
		                					contr.user_level_idx = i;
		                				}
		                		}
	                		}
	                		
	                 		contr.user_level = level; 
	                		System.out.println("Session ID OK, " + level);
	 	            	}
	                	// Checked independently of the OK branch; a line starting with neither
	                	// prefix is ignored.
	                	if (line.startsWith("SESID_ERR")) {
	                		contr.lb_statuss.setText("Session ID error!");
	                		System.out.println("Session ID error");
	 	            	}
	                	break;
													
					default:
	                	try {
	                		// A line is used only if its checksum matches and it starts with "( ";
	                		// both continue statements skip to the next line of the while loop,
	                		// not just out of the switch.
	                		if(checkChecksum(line)) {
	                			if (line.substring(0, 2).equals("( ")) 
	                				line = line.substring(2);
	                			else
	                				continue;
	                		}
	                		else
	                			continue;
	                	// The body runs from after the first space up to, but not including, the
	                	// character just before the first '|'; for "12 o vol 5;o bass 3 |cs" that
	                	// is start 3, end 19, giving "o vol 5;o bass 3".
	                	int cmd_start = line.indexOf(" ") + 1;
	                	int cmd_end   = line.indexOf("|") - 1;
	                	String cmds_string = line.substring(cmd_start, cmd_end);
	            		// String.split drops trailing empty pieces, so a trailing ';' adds
	            		// nothing, but two adjacent ';' yield an empty piece whose charAt(0) in
	            		// processCommand throws and ends this line at the outer catch.
	            		String[] tokenizer_in = cmds_string.trim().split(";");	
	            		try {
	            			// process individual commands
	            			for (int i = 0; i < tokenizer_in.length; i++) {
	            				String cmd_string = tokenizer_in[i].trim();
	            				if (cmd_string != null)
	            					processCommand(cmd_string);
						    } 
	            		}
	            		catch (NoSuchElementException e) {
	            			System.out.println("DataReceiver Exception in Tokenizer " + e);
	            		}
		        	}
	            	catch (Exception e) {
	            		// Any failure while handling one line is logged here and the loop
	            		// continues with the next line.
	            		System.out.println("DataReceiver Exception (in loop) " + e);
	            	}
		            break;
				}
			}
		}
        catch (Exception e) {
            System.out.println("Exception in DataReceiver -> run: " + e);
        }
		// Reached both on end of stream and after an exception left the loop.
		contr.setTCPconnected(false);
		System.out.println("DataReceiver stopped");
    }
    

	/**
	 * The first character selects the command kind; for most kinds the third character selects
	 * presets ('P') or IO configurations ('I').
	 */
	private void processCommand(String cmd_string) {
        char cmd_id   = cmd_string.charAt(0);
        if (cmd_id == 'o') {     // output parameter?
    		// substring(2) skips the command letter and its separator, leaving "para_id value".
    		StringTokenizer tokenizer = new StringTokenizer(cmd_string.substring(2)," ");
   			try {
   				String para_id = tokenizer.nextToken();
   				String value   = tokenizer.nextToken();
   				// A parameter found in para_table is pushed to every control registered under it
   				// and the method returns, so the named special cases below only apply to
   				// parameters without registered controls.
   				Para par = contr.para_table.get(para_id);
   				if (par != null) {
   					Enumeration e = par.control_ptr.keys();
                	while (e.hasMoreElements()) {
                		Object key = e.nextElement();
                		setControlValue(para_id, par, key, value);
                	}
                	return;
   				}
                
                if (para_id.compareTo("in_source") == 0) {
               	 	String in_displ_vals[] = {"Analog", "AES/EBU", "Livewire 1", "Livewire 2"};
               	 	// Values 1 to 4 map to the four labels at index value-1; any other number
               	 	// throws out of range and is caught in run's per-line handler.
               	 	contr.lb_current_input_src.setText(in_displ_vals[new Integer(value).intValue() - 1]);
               	 	return;
                // indicate status of preset protection group
                } else if (para_id.compareTo("preset_protection_group") == 0) {
               	 	contr.lb_prot_group.setText(value);	
                    return;
                } else if (para_id.compareTo("IOB_lwsync_diff") == 0) {  
                    contr.sync.setValue(value);	
                    return;
                } else if (para_id.compareTo("IOB_lwsync_mast") == 0) {
                	// A master value above zero disables the sync control; zero or negative
                	// enables it.
                	Double val = Double.parseDouble(value);
                	contr.lbl_sync.setValue(val);
                	if( val > 0 )
                		contr.sync.setEnabled(false);
                	else
                		contr.sync.setEnabled(true);
                	return;
                }
   			}
   			catch (NoSuchElementException e) {
   				// A missing parameter id or value leaves the command without effect.
   				return;
   			}
   		}
        else if (cmd_id == 'n') {   // preset/io update command
            // An 'n' command carries two bracketed groups, factory names then user names; for "n P
            // [b a] [c]" fact is "b a" and user is "c".
            int hptr = cmd_string.indexOf("[");
            int tptr = cmd_string.indexOf("]", hptr);
         	String fact = cmd_string.substring(hptr + 1, tptr);
            hptr = cmd_string.indexOf("[", tptr);
            tptr = cmd_string.indexOf("]", hptr);
         	String user = cmd_string.substring(hptr + 1, tptr);
            String[] fact_token = fact.trim().split("\\s");
            // Each name group is split on single whitespace characters and sorted
            // case-insensitively, so indices found below refer to the sorted order.
            Arrays.sort(fact_token, String.CASE_INSENSITIVE_ORDER);
            String[] user_token = null;
           	// An empty user group leaves user_token null so no user entries are added.
           	if (!user.trim().isEmpty()) {
           	     user_token = user.trim().split("\\s");             			
           	     Arrays.sort(user_token, String.CASE_INSENSITIVE_ORDER);
           	}
    								
            if (cmd_string.charAt(2) == 'P') { 
                if (contr.preset_list != null) {
             		contr.preset_name_list.clear();
             		contr.preset_type_list.removeAllElements();
             		contr.preset_list.removeAll();
             		// The type list gets one "f" per factory name in the same sorted order, so it
             		// stays parallel to preset_name_list after the sort below.
             		int x = 0; 
              		for (x = 0; x < fact_token.length; x++) {
              		 	contr.preset_name_list.add(fact_token[x]);
              		 	contr.preset_type_list.add("f");
              		 	// If the current preset is not among the names, current_preset_idx keeps
              		 	// its old value.
              		 	if (contr.current_preset != null) 
              		 		if (contr.current_preset.equals(fact_token[x]))
              		 			contr.current_preset_idx = x;
             		}
             		Collections.sort(contr.preset_name_list, String.CASE_INSENSITIVE_ORDER);
             		// User names are collected separately so they end up after all factory names
             		// instead of sorted among them.
             		ArrayList user_list = new ArrayList<String>();
              		if (user_token != null) { 
              			for (x = 0; x < user_token.length; x++) {
         		 	    	user_list.add(user_token[x]);
         		 	    	contr.preset_type_list.add("u");
              		 		if (contr.current_preset != null) 
              		 			if (contr.current_preset.equals(user_token[x]))
              		 				contr.current_preset_idx = x + fact_token.length;           			
                        }
                    }
             		Collections.sort(user_list, String.CASE_INSENSITIVE_ORDER);
             		contr.preset_name_list.addAll(user_list);
             		user_list.clear();
             		// Names and types must be complete before populate rebuilds the visible list,
             		// which removeAll emptied above.
             		contr.preset_list.populate();
             		if (contr.preset_delete_wnd != null)
             			((PresetList)contr.preset_delete_wnd.user_list).populate();
             		contr.preset_list.setEnabled(true);
             		contr.preset_list.setForeground(Color.black);
           	    }
           } 
           else if (cmd_string.charAt(2) == 'I') {
             	if (contr.io_list != null) {
        			// Same rebuild as the preset branch, applied to the IO name and type vectors
        			// and the IO list widget.
        			contr.io_name_list.removeAllElements();
             		contr.io_type_list.removeAllElements();
             		contr.io_list.removeAll();
             		int x = 0; 
              		for (x = 0; x < fact_token.length; x++) {
              		 	contr.io_name_list.addElement(fact_token[x]);
              		 	contr.io_type_list.addElement("f");
              		 	if (contr.current_io_config != null) 
              		 		if (contr.current_io_config.equals(fact_token[x]))
              		 			contr.current_io_idx = x;
             		}
             		Collections.sort(contr.io_name_list, String.CASE_INSENSITIVE_ORDER);
             		ArrayList user_list = new ArrayList<String>();
              		if (user_token != null) { 
              			for (x = 0; x < user_token.length; x++) {
         		 	    	user_list.add(user_token[x]);
         		 	    	contr.io_type_list.addElement("u");
              		 		if (contr.current_io_config != null) 
              		 			if (contr.current_io_config.equals(user_token[x]))
              		 				contr.current_io_idx = x + fact_token.length;           			
                        }
                    }
             		Collections.sort(user_list, String.CASE_INSENSITIVE_ORDER);
             		contr.io_name_list.addAll(user_list);
             		user_list.clear();
             		contr.io_list.populate();
             		if (contr.io_delete_wnd != null)
             			((IOList)contr.io_delete_wnd.user_list).populate();
             		contr.io_list.setEnabled(true);
             		contr.io_list.setForeground(Color.black);
             	}
            }
        }	
        else if (cmd_id == 'e') {   // error command
          	String beg_pat = "MSGERR:";
          	int pat_pos = cmd_string.indexOf(beg_pat);
         	if (pat_pos != -1) {
         		// The text starts one character past "MSGERR:"; for "e MSGERR: Bad" the pattern
         		// sits at 2, sa is 10 and the message is "Bad".
         		int sa = pat_pos + beg_pat.length() + 1;
         		String msg = "<html><p align=center> <font size=4 face=\"Museo Sans 500\">" + 
         		cmd_string.substring(sa) + "</p><br><br></html>";
         		String[] label = {"OK"};
         		MsgWnd wnd = new MsgWnd(contr, "Data Receiver Error", msg,
         				              contr.getChatImg("msg_wnd.png"), contr.getChatImg("button.png"), contr.getChatImg("button_sel.png"), 1, label);
         		// The window gets fixed bounds, and its preferred size is set to match before it
         		// is shown.
         		wnd.setBounds(438, 316, 403, 135);
         		wnd.setPreferredSize(wnd.getSize());
         		wnd.setVisible(true);
         	}
        }
        else if (cmd_id == 's') {   // confirmation command
            // The saved name is the third whitespace token, so "s P name" stores "name"; a name
            // containing spaces keeps only its first word.
            if (cmd_string.charAt(2) == 'P') {
            	String[] token = cmd_string.trim().split("\\s");
            	contr.current_preset = token[2];
            	indicate_cur_preset();
            	if (contr.preset_save_wnd != null) {
            		contr.preset_save_wnd.closeWnd();
            	}
            	// The save button is re-enabled once the confirmation arrives.
            	contr.preset_save.setEnabled(true);
            }
            else if (cmd_string.charAt(2) == 'I') {
            	String[] token = cmd_string.trim().split("\\s");
            	contr.current_io_config = token[2];
            	indicate_cur_io();
            	if (contr.io_save_wnd != null) {
            		contr.io_save_wnd.closeWnd();
            	}
            	contr.io_save.setEnabled(true);            	
            }
        }
        else if (cmd_id == 'd') {   // confirmation command
            if (cmd_string.charAt(2) == 'P') {
            	// Only the wait state is released; the delete window is expected to exist when a
            	// 'd' command arrives, otherwise the null access is caught in run.
            	if (contr.preset_delete_wnd.isWaiting())
            		contr.preset_delete_wnd.setWaitState(false);
            }
            else if (cmd_string.charAt(2) == 'I') {
            	if (contr.io_delete_wnd.isWaiting())
            		contr.io_delete_wnd.setWaitState(false);
             }
        }
        else if (cmd_id == 'l') {   
            // Records a loaded IO configuration or preset and updates its label, without touching
            // save windows or buttons.
            if (cmd_string.charAt(2) == 'I') {
             	String[] token = cmd_string.trim().split("\\s");
            	contr.current_io_config = token[2];
            	indicate_cur_io();
             }
            else if (cmd_string.charAt(2) == 'P') {
            	String[] token = cmd_string.trim().split("\\s");
            	contr.current_preset = token[2];
            	indicate_cur_preset();
            }
        }
	}
	
	/**
	 * control_ptr maps each control object to its type code; the key is cast to the class matching
	 * that code, and an unknown code changes nothing.
	 */
	private void setControlValue(String para_id, Para par, Object key, String value) {
		double numb_value;
		switch (par.control_ptr.get(key).intValue()) {
			case Para.RADIO:
			{
    			RadioButton rb_obj = (RadioButton)key;
    			rb_obj.setValue(value);
    			break;
    		}
			case Para.SLIDER:
			{
    			ParaSlider pb_obj = (ParaSlider)key;
    			// Numeric types parse the value as a double; non-numeric text throws
    			// NumberFormatException, which ends this line in run's handler.
    			double num_val = new Double(value); 
                pb_obj.setValue(num_val);
    			break;
    		}
			case Para.DROPDOWN:
			{
    			ParaDropDown dd_obj = (ParaDropDown)key;
    			double dd_val = new Double(value); 
                dd_obj.setValue(dd_val, para_id);
                // Mirrors the in_source case in processCommand so the source label updates whether
                // or not the parameter has registered controls.
                if (para_id.compareTo("in_source") == 0) {
               	 	String in_displ_vals[] = {"Analog", "AES/EBU", "Livewire 1", "Livewire 2"};
               	 	contr.lb_current_input_src.setText(in_displ_vals[new Integer(value).intValue() - 1]);
                }
    			break;
    		}
			case Para.ON_OFF:
			{
				numb_value = 0.0;
    			ParaOnOff oo_obj = (ParaOnOff)key;
    			numb_value = new Double(value);
    			oo_obj.setValue(numb_value);
    			if (para_id.compareTo("APS_bc_style") == 0) {
    				// 0 shows the fixed bass clip control; any other value shows the dynamic one.
    				if (numb_value == 0.0) {
    					contr.bass_clip_fixed.setVisible(true);
    					contr.bass_clip_dynamic.setVisible(false);
    				}
    				else {
    					contr.bass_clip_fixed.setVisible(false);
    					contr.bass_clip_dynamic.setVisible(true);
    				}
    			}
    			else if (para_id.compareTo("APS_loagc_rtpdef") == 0) {
    				// Value 1.0 disables the matching level and speed controls; any other value
    				// enables them, and the same rule holds for each band below.
    				if (numb_value == 1.0) {
    					contr.loagc_rtp_level.setEnabled(false);
    					contr.loagc_rtp_speed.setEnabled(false);
    				}
    				else {
    					contr.loagc_rtp_level.setEnabled(true);
    					contr.loagc_rtp_speed.setEnabled(true);
    				}
    			}
    			else if (para_id.compareTo("APS_mlagc_rtpdef") == 0) {
    				if (numb_value == 1.0) {
    					contr.mlagc_rtp_level.setEnabled(false);
    					contr.mlagc_rtp_speed.setEnabled(false);
    				}
    				else {
    					contr.mlagc_rtp_level.setEnabled(true);
    					contr.mlagc_rtp_speed.setEnabled(true);
    				}
    			}
    			else if (para_id.compareTo("APS_mhagc_rtpdef") == 0) {
    				if (numb_value == 1.0) {
    					contr.mhagc_rtp_level.setEnabled(false);
    					contr.mhagc_rtp_speed.setEnabled(false);
    				}
    				else {
    					contr.mhagc_rtp_level.setEnabled(true);
    					contr.mhagc_rtp_speed.setEnabled(true);
    				}
    			}
    			else if (para_id.compareTo("APS_hiagc_rtpdef") == 0) {
    				if (numb_value == 1.0) {
    					contr.hiagc_rtp_level.setEnabled(false);
    					contr.hiagc_rtp_speed.setEnabled(false);
    				}
    				else {
    					contr.hiagc_rtp_level.setEnabled(true);
    					contr.hiagc_rtp_speed.setEnabled(true);
    				}
    			}
    			else if (para_id.compareTo("APS_shagc_rtpdef") == 0) {
    				if (numb_value == 1.0) {
    					contr.shagc_rtp_level.setEnabled(false);
    					contr.shagc_rtp_speed.setEnabled(false);
    				}
    				else {
    					contr.shagc_rtp_level.setEnabled(true);
    					contr.shagc_rtp_speed.setEnabled(true);
    				}
    			}
    			else if(para_id.compareTo("fp_auto_lock") == 0) {
    				// Parsed as an integer, so a value such as "1.0" throws here.
    				int v = new Integer(value);
    				if(v == 1) {
    					contr.fp_auto_lock_on = true;

    					try {
    				    	// When auto lock turns on, an external rm removes the front panel
    				    	// state file; waitFor blocks this receiver thread until it finishes,
    				    	// and the process is destroyed even if the wait is interrupted.
    				    	Process p = Runtime.getRuntime().exec("rm /var/state/omnia/fpstate");
    						try{
    							p.waitFor();
    						}catch (InterruptedException e){
    							System.out.println(e);	
    						}
    						p.destroy();
    					}catch (IOException e) {
    						System.out.println(e);
    					};
    				}
    				else
    					contr.fp_auto_lock_on = false;
    			}
     			break;
    		}
			case Para.LABEL:
			{
    			ParaLabel pl_obj = (ParaLabel)key;
    			numb_value = new Double(value);
    			pl_obj.setValue(numb_value);
    			break;
    		}
    		case Para.DIVERSITY_DELAY:
    		{
    			DivDelay div_obj = (DivDelay)key;
    			numb_value = new Double(value);
    			div_obj.setValue(numb_value);
    			break;
    		}
    		case Para.SECONDARY_PARA:
    		{
  				// Secondary parameters have no control of their own here; their value only changes
  				// enable states or is forwarded to paraeq.
  				double nv = new Double(value);
    			if (para_id.compareTo("bs412_engage") == 0) {
    				// With bs412 off the clipper, composite clip and auto sense controls are
    				// usable and the bs412 drive is not; any nonzero value inverts all four.
    				if (nv == 0) {
    					contr.clipper_drive.setEnabled(true);
    					contr.comp_clip_drive.setEnabled(true);
    					contr.bs412_drive.setEnabled(false);
    					contr.auto_sense.setEnabled(true);
    				}
    				else {
    					contr.clipper_drive.setEnabled(false);
    					contr.comp_clip_drive.setEnabled(false);
    					contr.bs412_drive.setEnabled(true);
    					contr.auto_sense.setEnabled(false);
    				}
    			}          						
    			else if (para_id.compareTo("APS_lo_q") == 0) {
    				contr.paraeq.setLowQ(nv);
    			}
    			else if (para_id.compareTo("APS_lo_gain") == 0) {
    				contr.paraeq.setLowGain(nv);
    			}
    			else if (para_id.compareTo("APS_lo_freq") == 0) {
    				contr.paraeq.setLowFreq(nv);
    			}
    			else if (para_id.compareTo("APS_md_q") == 0) {
    				contr.paraeq.setMidQ(nv);
    			}
    			else if (para_id.compareTo("APS_md_gain") == 0) {
    				contr.paraeq.setMidGain(nv);
    			}
    			else if (para_id.compareTo("APS_md_freq") == 0) {
    				contr.paraeq.setMidFreq(nv);
    			}
    			else if (para_id.compareTo("APS_hi_q") == 0) {
    				contr.paraeq.setHiQ(nv);
    			}
    			else if (para_id.compareTo("APS_hi_gain") == 0) {
    				contr.paraeq.setHiGain(nv);
    			}
    			else if (para_id.compareTo("APS_hi_freq") == 0) {
    				contr.paraeq.setHiFreq(nv);
    			}
    			else if (para_id.compareTo("APS_lolim_xovr") == 0) {
    				contr.paraeq.setLoLimFreq(nv);
    			}
    			else if (para_id.compareTo("APS_sllim_xovr") == 0) {
    				contr.paraeq.setSlLimFreq(nv);
    			}
    			else if (para_id.compareTo("APS_sllim_mix") == 0) {
    				contr.paraeq.setSlLimLevel(nv);
    			}
    			else if (para_id.compareTo("APS_lolim_mix") == 0) {
    				contr.paraeq.setLoLimLevel(nv);
    			}
    			else if (para_id.compareTo("APS_mllim_mix") == 0) {
    				contr.paraeq.setMlLimLevel(nv);
    			}
    			else if (para_id.compareTo("APS_mhlim_mix") == 0) {
    				contr.paraeq.setMhLimLevel(nv);
    			}
    			else if (para_id.compareTo("APS_hilim_mix") == 0) {
    				contr.paraeq.setHiLimLevel(nv);
    			}
    			else if (para_id.compareTo("APS_shlim_mix") == 0) {
    				contr.paraeq.setShLimLevel(nv);
    			}
    			else if (para_id.compareTo("APS_loagc_xovr") == 0) {
    				contr.paraeq.setLoAGCFreq(nv);
    			}
    			else if (para_id.compareTo("APS_mlagc_xovr") == 0) {
    				contr.paraeq.setMhAGCFreq(nv);
    			}
    			else if (para_id.compareTo("APS_loagc_mix") == 0) {
    				contr.paraeq.setLoAGCLevel(nv);
    			}
    			else if (para_id.compareTo("APS_mlagc_mix") == 0) {
    				contr.paraeq.setMlAGCLevel(nv);
    			}
    			else if (para_id.compareTo("APS_mhagc_mix") == 0) {
    				contr.paraeq.setMhAGCLevel(nv);
    			}
    			else if (para_id.compareTo("APS_hiagc_mix") == 0) {
    				contr.paraeq.setHiAGCLevel(nv);
    			}
    			else if (para_id.compareTo("APS_shagc_mix") == 0) {
    				contr.paraeq.setShAGCLevel(nv);
    			}
    			break;
    		}
		}
		return;
	}
	     
	/**
	 * The text between the first '(' and the last '|' is checksummed through contr.getChecksum and
	 * compared with the second space-separated token after that '|'; for a tail "|a b" the
	 * compared token is "b".
	 */
	private boolean checkChecksum(String msg) {
		boolean ret = false;		
		int st = msg.indexOf("(");
		if(st == -1)
			return ret;
		int end = msg.lastIndexOf("|");
		if(end == -1)
			return ret;
		String checkmsg = msg.substring(st + 1, end);
		String checksum = contr.getChecksum(checkmsg);
		
		String msg_tail = msg.substring(end + 1);
		StringTokenizer tokenizer = new StringTokenizer(msg_tail, " ");
		try {
			String n = tokenizer.nextToken();
			n = tokenizer.nextToken();
			if(n.equals(checksum)) 
				ret = true;
		} 
		catch (NoSuchElementException e) { 
		
		}
		// Fewer than two tokens after the '|' also leave the result false.
		return ret;
	}


	/**
	 * Shows the stored current preset name in its label.
	 */
	private void indicate_cur_preset() {
		contr.lb_current_preset.setText(contr.current_preset);
	}
	
	/**
	 * Shows the stored current IO configuration name in its label.
	 */
	private void indicate_cur_io() {
		contr.lb_config.setText(contr.current_io_config);
	}
}
