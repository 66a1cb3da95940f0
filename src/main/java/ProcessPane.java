/*
 * Rebuilds the processing-controls panel for whichever processing or output button was picked, and
 * keeps the set of observed parameters in step with it. The constructor empties the panel and
 * walks the parameter names of the previous pane. It drops each control that no longer reports
 * valid, and batches parameters left with no control into a 'u' command. It then clears the shared
 * name list, picks a branch by the source button's identity and the BASIC or ADVANCED mode, and
 * builds controls at fixed pixel positions, each handed that list. The refilled list then goes out
 * with an 'o' command, and read-only users get those controls disabled.
 */
import java.awt.Color;
import java.awt.Image;
import java.awt.Toolkit;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.SwingConstants;

/**
 * A ProcessPane does all its work in the constructor and keeps no state afterwards beyond its two
 * fields, so each pane switch is made by creating a new instance; the panel, name list and
 * parameter table it changes all live in MainContr and are shared with the rest of the program.
 */
public class ProcessPane {
	/**
	 * Set to the mainWin argument, so contr and mainWin are one object; the code mixes both names,
	 * and contr.proc_controls and mainWin.proc_controls are the same panel.
	 */
	private MainContr contr;
	/**
	 * Mode codes matched against the mode argument. A value that is neither, or a mode a pane has
	 * no branch for, builds no controls in branches that test mode, yet the cleanup, the 'u' and
	 * 'o' commands and any button changes made before the test still happen.
	 */
	static final int BASIC = 0;
	static final int ADVANCED = 1;
	
	/**
	 * Filled only by the cleanup pass with names whose Para has lost its last control. A new,
	 * empty Vector comes with every instance, so the 'u' command carries just this switch's
	 * removals; it is still sent when nothing was added.
	 */
	private Vector<String> unobserve_list = new Vector<String> ();
	
	/**
	 * The steps must run in this order: the old name list is read for cleanup before it is
	 * cleared, cleared before any new control receives it, and only after every control exists is
	 * it sent with 'o' and walked for read-only users. A src that matches no branch leaves the
	 * panel empty and sends an empty list.
	 */
	public ProcessPane(MainContr mainWin, ImgButton src, int mode) 
		{
		ImgButton source = src;
		contr = mainWin;
		
		// Clearing first also matters for the check below: Component.isValid is false once a
		// component has lost its native peer, which removal from a displayed container causes, so
		// controls of the old pane test invalid. With the null layout set next, each new child
		// needs explicit bounds, which is why every control below gets setBounds.
		contr.proc_controls.removeAll();
    	contr.proc_controls.setLayout(null);
    	contr.proc_controls.repaint(); 
    	
    	// The button that opened this pane is locked before the layout is rebuilt; nothing in this
    	// constructor unlocks it.
    	source.setLocked(true);
    	
    	// Drop controls that are no longer shown; parameters left without any control are unobserved
    	Enumeration e = contr.proc_wnd_paralist.elements();
    	// Names with no entry in para_table are skipped here, so a name that was already dropped
    	// cannot cause a failure in this pass.
    	while (e.hasMoreElements()) {
    		String para = (String)e.nextElement();
			Para p = contr.para_table.get(para);
			if (p != null) {
				// control_ptr maps each control object to an Integer type code. The code decides
				// which cast is made, so a control stored under a code that does not match its
				// class would throw ClassCastException at the cast.
				Enumeration ep = p.control_ptr.keys();
				while (ep.hasMoreElements()) {
					Object key = ep.nextElement();
					// Visible controls (SLIDER, ON_OFF, DROPDOWN, LABEL, DIVERSITY_DELAY, RADIO)
					// are dropped only when they report invalid, so a control that still reports
					// valid keeps its entry. SECONDARY_PARA entries are dropped whatever their
					// state; the SecondaryPara built on the clipper page is never added to a
					// panel, so it has nothing to test. A code outside this chain is left alone.
					if (p.control_ptr.get(key).intValue() == Para.SLIDER) {
						ParaSlider pb = (ParaSlider) key;
						if (pb.isValid() == false)
							p.control_ptr.remove(key);
					} else if (p.control_ptr.get(key).intValue() == Para.ON_OFF) {
						ParaOnOff pof = (ParaOnOff) key;
						if (pof.isValid() == false)
							p.control_ptr.remove(key);
					} else if (p.control_ptr.get(key).intValue() == Para.DROPDOWN) {
						ParaDropDown pdd = (ParaDropDown) key;
						if (pdd.isValid() == false)
							p.control_ptr.remove(key);
					} else if (p.control_ptr.get(key).intValue() == Para.LABEL) {
						ParaLabel pl = (ParaLabel) key;
						if (pl.isValid() == false)
							p.control_ptr.remove(key);
					} else if (p.control_ptr.get(key).intValue() == Para.DIVERSITY_DELAY) {
						DivDelay divd = (DivDelay) key;
						if (divd.isValid() == false)
							p.control_ptr.remove(key);
					} else if (p.control_ptr.get(key).intValue() == Para.RADIO) {
						RadioButton rb = (RadioButton) key;
						if (rb.isValid() == false)
							p.control_ptr.remove(key);
					} else if (p.control_ptr.get(key).intValue() == Para.SECONDARY_PARA) 
						p.control_ptr.remove(key);
				}
				// An emptied map means no control shows the parameter any more: it leaves
				// para_table and is queued for unobserving. Example: if APS_clip_drive had only
				// the clipper Drive slider, switching away invalidates that slider, empties the
				// map and puts APS_clip_drive into the 'u' batch; if another valid control held
				// it, the name would stay.
				if (p.control_ptr.size() == 0) {
					contr.para_table.remove(para);
					unobserve_list.add(para);
				}
			}
    	}
    	// One command for the whole batch, sent even when the list is empty; how sendCommand
    	// encodes the 'u' code and the Vector is outside this file.
    	contr.sendCommand('u', unobserve_list);
    	
    	
    	// Must come after the cleanup loop, which read these names, and before the builders, which
    	// receive this same Vector; if it were left filled, old names would go out again with 'o'
    	// and be walked by the read-only pass.
    	contr.proc_wnd_paralist.removeAllElements();
    	// Opening any pane, including the output and DJ pages, shows quick setup as not pressed.
    	mainWin.bt_quicksetup.setPressed(false);

    	// Branches match the source button by reference, not by equals. Each local string such as
    	// wb is the group title handed to every control of that pane, and most branches set the
    	// preset, basic and advanced buttons before building.
    	if (source == mainWin.proc_wbagc) {
    		String wb = "WBAGC";
    		// WBAGC has both pages, so its BASIC page enables both mode buttons, presses basic and
    		// releases advanced and preset.
    		if (mode == BASIC) {
    			mainWin.bt_preset.setEnabled(true);
    			mainWin.bt_preset.setPressed(false);
    			mainWin.bt_basic.setEnabled(true);
    			mainWin.bt_advanced.setEnabled(true);
    			mainWin.bt_advanced.setPressed(false);
    			mainWin.bt_basic.setPressed(true);
    			
    			// Builders below share one argument order: contr, caption, group title, two
    			// limits, step, an integer setting, unit text, parameter name, the shared name
    			// list and false. Here the slider spans -12.0 to 12.0 dB in 0.5 steps, which gives
    			// 49 positions.
    			ParaSlider drive = new ParaSlider(contr,  "Drive", wb, -12.0, 12.0, 0.5, 1, "dB", "APS_wbagc_drive",  contr.proc_wnd_paralist, false);
    			// Cells are 148 by 58 pixels in two columns at x 0 and 148; rows sit at y 10, 70,
    			// 130 and 190, a 60 pixel pitch that leaves a 2 pixel gap. setWidthHeight here
    			// receives the same size as the bounds.
    			drive.setBounds(0,10,148,58);
    			drive.setWidthHeight(148, 58);
    			mainWin.proc_controls.add(drive);
    			
    			ParaSlider gt_thresh = new ParaSlider(contr,  "Gate Thresh", wb, -50.0, 12.0, 1.0, 1, "dB", "APS_wbagc_glock_thresh",  contr.proc_wnd_paralist, false);
    			gt_thresh.setBounds(0,70,148,58);
    			gt_thresh.setWidthHeight(148, 58);
    			mainWin.proc_controls.add(gt_thresh);
    			
    			ParaSlider attack = new ParaSlider(contr,  "Attack", wb, 0, 11, 0.25, 2, "", "APS_wbagc_attack", contr.proc_wnd_paralist, false);
    			// Attack and release run on a 0 to 11 scale in 0.25 steps and get a TC mapping
    			// with two end values, here 700.0 and 8000.0; how scale positions turn into those
    			// values is decided in ParaSlider, so keep the pair when copying a slider.
    			attack.addMappingTC(700.0, 8000.0);
    			attack.setBounds(0,130,148,58);
    			attack.setWidthHeight(148, 58);
    			mainWin.proc_controls.add(attack);
    			
    			ParaSlider release = new ParaSlider(contr,  "Release", wb, 0, 11, 0.25, 2, "", "APS_wbagc_release",  contr.proc_wnd_paralist, false);
    			release.addMappingTC(500.0, 7000.0);
    			release.setBounds(0,190,148,58);
    			release.setWidthHeight(148, 58);
    			mainWin.proc_controls.add(release);
    			
    			// A two-state control: after the group title come the labels for its two states,
    			// OFF then ON here; Sync Master further down puts ML Master and MH Master in the
    			// same slots. The right column starts at x 148.
    			ParaOnOff phase_rot = new ParaOnOff(contr, "Phase Rot", wb, "OFF", "ON", "APS_phase_rot_style", contr.proc_wnd_paralist, false);
    			phase_rot.setWidthHeight(148, 58);
    			phase_rot.setBounds(148,10,148,58);
    			mainWin.proc_controls.add(phase_rot);
    			
    			ParaOnOff wbagc_engage = new ParaOnOff(contr, "Engage", wb, "OFF", "ON", "APS_wbagc_engage", contr.proc_wnd_paralist, false);
    			wbagc_engage.setWidthHeight(148, 58);
    			wbagc_engage.setBounds(148,70,148,58);
    			mainWin.proc_controls.add(wbagc_engage);
    		} else if (mode == ADVANCED) {
    
    			// The ADVANCED page only changes pressed states and the preset button; bt_basic
    			// and bt_advanced keep whatever enabled flags the previous pane left.
    			mainWin.bt_preset.setEnabled(true);
    			mainWin.bt_preset.setPressed(false);
    			mainWin.bt_basic.setPressed(false);
    			mainWin.bt_advanced.setPressed(true);
    			
    			// Parallel arrays: the display text at an index goes with the value at the same
    			// index, so both must keep one length and order. Picking 30 Hz pairs with 30, and
    			// Out with 0.
    			String[] displ_vals = {"Out","20 Hz","30 Hz","40 Hz"};
    			String[] acmrp_vals = {"0","20","30","40"};
    			
    			ParaSlider window = new ParaSlider(contr,  "Window", wb, -10.0, 0.0, 1.0, 1, "dB", "APS_wbagc_window",  contr.proc_wnd_paralist, false);
    			window.setBounds(0,10,148,58);
       			window.setWidthHeight(148, 58);
    			mainWin.proc_controls.add(window);
				
				ParaSlider rtp_level = new ParaSlider(contr,  "RTP Level", wb, -15.0, 0.0, 1.0, 1, "dB", "APS_wbagc_rtp_level",  contr.proc_wnd_paralist, false);
				rtp_level.setBounds(0,70,148,58);
				rtp_level.setWidthHeight(148, 58);
				mainWin.proc_controls.add(rtp_level);
				
				ParaSlider rtp_speed = new ParaSlider(contr,  "RTP Speed", wb, 0, 11, 0.5, 1, "", "APS_wbagc_rtp_speed", contr.proc_wnd_paralist, false);
				rtp_speed.addMappingTC(1000.0, 100000.0);
				rtp_speed.setBounds(0,130,148,58);
				rtp_speed.setWidthHeight(148, 58);
				mainWin.proc_controls.add(rtp_speed);
				
				// Sliders with a plain 0 to 11 scale get addMappingRange with two end values, here
				// 0.275 and 0.85; ParaSlider decides how positions in between relate to them.
				ParaSlider pause_thresh = new ParaSlider(contr,  "Pause Threshold", wb, 0.0, 11.0, 0.5, 1, "", "APS_wbagc_ref_off",  contr.proc_wnd_paralist, false);
				pause_thresh.addMappingRange(0.275, 0.85);
				// This slider sits at y 200 instead of the 190 row used elsewhere, so the last
				// cell of this column is 10 pixels lower than on other pages.
				pause_thresh.setBounds(0,200,148,58);
				pause_thresh.setWidthHeight(148, 58);
				mainWin.proc_controls.add(pause_thresh);
    			
    			ParaSlider mkgain = new ParaSlider(contr,  "Makeup Gain", wb, 0, 11, 0.25, 2, "", "APS_wbagc_makeup",  contr.proc_wnd_paralist, false);
    			mkgain.addMappingRange(-20.0, 0.0);
    			mkgain.setBounds(148,10,148,58);
       			mkgain.setWidthHeight(148, 58);
				mainWin.proc_controls.add(mkgain);
				
				// Drop-down images come from contr.getChatImg, not from this class's own
				// getChatImg: normal, disabled and popup images in that order. Output pages use
				// the small variants in 150 by 40 cells.
				ParaDropDown drop = new ParaDropDown(contr,"Filter Freq",wb,contr.getChatImg("drop_down.png"),
						contr.getChatImg("drop_down_disabled.png"),contr.getChatImg("drop_down_win.png"),
						"APS_hpf_filter_freq",displ_vals,acmrp_vals,contr.proc_wnd_paralist, false);
				drop.setWidthHeight(148, 58);
				drop.setBounds(148,70,148,58);
				mainWin.proc_controls.add(drop);
								
				String[] d_vals = {"2:1","3:1","4:1","5:1","6:1","7:1","8:1","9:1","10:1"};
				String[] a_vals = {"0.5","0.333","0.25","0.2","0.1667","0.1429","0.125","0.111","0.1"};
				
				// The ratio slider runs 0 to 8 in whole steps, nine positions, one per pair below.
				// Position 2 is the third pair, shown as 4:1 and carrying 0.25, the reciprocal of
				// 4, in line with the inv_ratio parameter name; adding a ratio means extending
				// both arrays and raising the slider's upper limit, which is written out as 8.
				ParaSlider ratio = new ParaSlider(contr,  "Ratio", wb, 0, 8, 1.0, 0, "", "APS_wbagc_inv_ratio",  contr.proc_wnd_paralist, false);
				for (int i = 0; i < d_vals.length; i++)
					ratio.addMappingPair(d_vals[i], a_vals[i]);
				ratio.setWidthHeight(148, 58);
				ratio.setBounds(148,130,148,58);
				mainWin.proc_controls.add(ratio);
				

			} 
    	} else if (source == mainWin.proc_agc_xover) {
    		String agcx = "AGC XOVER";
			if (mode == BASIC) {
				mainWin.bt_preset.setEnabled(true);
				mainWin.bt_preset.setPressed(false);
    			mainWin.bt_advanced.setEnabled(true);
    			mainWin.bt_advanced.setPressed(false);
    			mainWin.bt_basic.setEnabled(true);
    			mainWin.bt_basic.setPressed(true);
    			
    			// The local drive is reassigned for each band; every slider was already added to
    			// the panel before the variable is overwritten, so nothing is lost. The fifth
    			// slider starts the right column.
    			ParaSlider drive = new ParaSlider(contr,  "LO Drive", agcx, -12.0, 12.0, 0.5, 1, "dB", "APS_loagc_drive_off",  contr.proc_wnd_paralist, false);
    			drive.setBounds(0,10,148,58);
    			drive.setWidthHeight(148, 58);
    			mainWin.proc_controls.add(drive);
    			
    			drive = new ParaSlider(contr,  "ML Drive", agcx, -12.0, 12.0, 0.5, 1, "dB", "APS_mlagc_drive_off",  contr.proc_wnd_paralist, false);
    			drive.setBounds(0,70,148,58);
    			drive.setWidthHeight(148, 58);
    			mainWin.proc_controls.add(drive);
    			
    			drive = new ParaSlider(contr,  "MH Drive", agcx, -12.0, 12.0, 0.5, 1, "dB", "APS_mhagc_drive_off",  contr.proc_wnd_paralist, false);
    			drive.setBounds(0,130,148,58);
    			drive.setWidthHeight(148, 58);
    			mainWin.proc_controls.add(drive);
    			
    			drive = new ParaSlider(contr,  "HI Drive", agcx, -12.0, 12.0, 0.5, 1, "dB", "APS_hiagc_drive_off",  contr.proc_wnd_paralist, false);
    			drive.setBounds(0,190,148,58);
    			drive.setWidthHeight(148, 58);
    			mainWin.proc_controls.add(drive);
    			
    			drive = new ParaSlider(contr,  "SH Drive", agcx, -12.0, 12.0, 0.5, 1, "dB", "APS_shagc_drive_off",  contr.proc_wnd_paralist, false);
    			drive.setBounds(148,10,148,58);
    			drive.setWidthHeight(148, 58);
    			mainWin.proc_controls.add(drive);

			}  else if (mode == ADVANCED) {
				// The crossover ADVANCED page holds only two drop-downs and, like WBAGC's, leaves
				// enabled flags untouched.
				mainWin.bt_advanced.setPressed(true);
    			mainWin.bt_basic.setPressed(false);
    			mainWin.bt_preset.setEnabled(true);
				mainWin.bt_preset.setPressed(false);
				
				
				// Here the codes 1 and 2 follow list order rather than giving frequencies: 3.2 kHz
				// goes with 1 and 2.5 kHz with 2. The LO drop-down below uses the same codes for
				// 190 Hz and 150 Hz.
				String[] displ_vals = {"3.2 kHz", "2.5 kHz"};
    			String[] acmrp_vals = {"1","2"};
				
				ParaDropDown drop = new ParaDropDown(contr,"MH XO Freq",agcx,contr.getChatImg("drop_down.png"),
						contr.getChatImg("drop_down_disabled.png"),contr.getChatImg("drop_down_win.png"),
						"APS_mlagc_xovr",displ_vals,acmrp_vals,contr.proc_wnd_paralist, false);
				drop.setWidthHeight(148, 58);
				drop.setBounds(0,10,148,58);
				mainWin.proc_controls.add(drop);

				
				String[] d_vals = {"190 Hz", "150 Hz" };
				String[] a_vals = {"1","2"};
				
				drop = new ParaDropDown(contr,"LO XO Freq",agcx,contr.getChatImg("drop_down.png"),
						contr.getChatImg("drop_down_disabled.png"),contr.getChatImg("drop_down_win.png"),
						"APS_loagc_xovr",d_vals,a_vals,contr.proc_wnd_paralist, false);
				drop.setWidthHeight(148, 58);
				drop.setBounds(0,70,148,58);
				mainWin.proc_controls.add(drop);
				
				
			}
    	
    	} else if (source == mainWin.proc_overall_agc) {
    		String magc = "Multi AGC";
			// Multi AGC has only a BASIC branch; an ADVANCED request builds nothing even though
			// this page enables bt_advanced.
			if (mode == BASIC) {
				
				mainWin.bt_preset.setEnabled(true);
				mainWin.bt_preset.setPressed(false);
    			mainWin.bt_basic.setPressed(true);
				mainWin.bt_advanced.setEnabled(true);
    			mainWin.bt_advanced.setPressed(false);
    			
    			ParaSlider drive = new ParaSlider(contr,  "Drive", magc, -12.0, 12.0, 0.5, 1, "dB", "APS_mbagc_drive",  contr.proc_wnd_paralist, false);
    			drive.setBounds(0,10,148,58);
    			drive.setWidthHeight(148, 58);
    			mainWin.proc_controls.add(drive);
    			
    			// A 0 to 5 slider in 0.1 steps (51 positions) mapped onto -50.0 and 0.0, unlike
    			// the Overall Limiter's Gate Master, which is a plain dB slider from -50 to 12.
    			ParaSlider gt_lock = new ParaSlider(contr,  "Gate Master", magc, 0.0, 5.0, 0.1, 1, "", "APS_mbagc_glock_thresh",  contr.proc_wnd_paralist, false);
    			gt_lock.addMappingRange(-50.0, 0.0);
    			gt_lock.setBounds(0,70,148,58);
    			gt_lock.setWidthHeight(148, 58);
    			mainWin.proc_controls.add(gt_lock);
    			
    			ParaSlider attack = new ParaSlider(contr,  "Attack Offset", magc, -5.0, 5.0, 0.5, 1, "", "APS_mbagc_attack", contr.proc_wnd_paralist, false);
    			// Offset sliders from -5 to 5 use the four-value addMappingTC. The release slider
    			// below passes 2.0 and 0.5 where attack passes 0.5 and 2.0, with 5.0 and 10.0 the
    			// same for both.
    			attack.addMappingTC(0.5, 2.0, 5.0, 10.0);
    			attack.setBounds(0,130,148,58);
    			attack.setWidthHeight(148, 58);
    			mainWin.proc_controls.add(attack);
    			
    			ParaSlider release = new ParaSlider(contr,  "Release Offset", magc, -5.0, 5.0, 0.5, 1, "", "APS_mbagc_release", contr.proc_wnd_paralist, false);
    			release.addMappingTC(2.0, 0.5, 5.0, 10.0);
    			release.setBounds(0,190,148,58);
    			release.setWidthHeight(148, 58);
    			mainWin.proc_controls.add(release);
    			
    			
    			ParaSlider sync = new ParaSlider(contr,  "Sync", magc, -10.0, 0.0, 0.5, 1, "dB", "APS_mbagc_sync", contr.proc_wnd_paralist, false);
    			sync.setBounds(148,10,148,58);
    			sync.setWidthHeight(148, 58);
    			mainWin.proc_controls.add(sync);
    			
    			// Two-state switch whose states are labelled ML Master and MH Master rather than
    			// OFF and ON.
    			ParaOnOff sync_master = new ParaOnOff(contr, "Sync Master", magc, "ML Master", "MH Master", "APS_mbagc_sync_mode", contr.proc_wnd_paralist, false);
    			sync_master.setWidthHeight(148, 58);
    			sync_master.setBounds(148,70,148,58);
    			mainWin.proc_controls.add(sync_master);
    			
    			ParaOnOff agc_engage = new ParaOnOff(contr, "Engage", magc, "OFF", "ON", "APS_mbagc_engage", contr.proc_wnd_paralist, false);
    			agc_engage.setWidthHeight(148, 58);
    			agc_engage.setBounds(148,130,148,58);
    			mainWin.proc_controls.add(agc_engage);

			} 
    	
    	} else if (source == mainWin.proc_lo_agc) {
    		String lagc = "Low AGC";
    		// The five band AGC panes (Low, Mid Low, Mid High, Hi, Super Hi) only have ADVANCED
    		// branches with the same seven-control layout; they differ in parameter prefix and in
    		// their attack and release TC pairs.
    		if (mode == ADVANCED) {
    			
    			mainWin.bt_preset.setEnabled(true);
    			mainWin.bt_preset.setPressed(false);
    			mainWin.bt_advanced.setPressed(true);
    			mainWin.bt_basic.setPressed(false);

				ParaSlider gate_thresh = new ParaSlider(contr,  "Gate Thresh", lagc, 0.0, 5.0, 0.1, 1, "", "APS_loagc_glock_thresh_off",  contr.proc_wnd_paralist, false);
    			gate_thresh.addMappingRange(-50.0, 0.0);
    			gate_thresh.setBounds(0,10,148,58);
    			gate_thresh.setWidthHeight(148, 58);
    			mainWin.proc_controls.add(gate_thresh);
				
				ParaOnOff rtp_engage = new ParaOnOff(contr, "Defeat RTP", lagc, "OFF", "ON", "APS_loagc_rtpdef", contr.proc_wnd_paralist, false);
    			rtp_engage.setWidthHeight(148, 58);
    			rtp_engage.setBounds(0,70,148,58);
    			mainWin.proc_controls.add(rtp_engage);
				
				// The RTP level and speed sliders go into MainContr fields instead of locals, so
				// code outside this constructor can reach them after the pane is built; each
				// rebuild of a band page replaces the stored reference.
				contr.loagc_rtp_level = new ParaSlider(contr,  "RTP Level", lagc, -15.0, 0.0, 1.0, 1, "dB", "APS_loagc_rtp_level",  contr.proc_wnd_paralist, false);
    			contr.loagc_rtp_level.setBounds(0,130,148,58);
				contr.loagc_rtp_level.setWidthHeight(148, 58);
				mainWin.proc_controls.add(contr.loagc_rtp_level);
				
				// RTP speed uses a 0 to 11 scale in 0.5 steps with a TC mapping of 1000.0 and
				// 11000.0, the same pair on all five bands, while WBAGC's RTP speed uses 1000.0
				// and 100000.0.
				contr.loagc_rtp_speed = new ParaSlider(contr,  "RTP Speed", lagc, 0, 11, 0.5, 1, "", "APS_loagc_rtp_speed", contr.proc_wnd_paralist, false);
    			contr.loagc_rtp_speed.addMappingTC(1000.0, 11000.0);
    			contr.loagc_rtp_speed.setBounds(0,190,148,58);
				contr.loagc_rtp_speed.setWidthHeight(148, 58);
				mainWin.proc_controls.add(contr.loagc_rtp_speed);
    			
    			ParaSlider window = new ParaSlider(contr,  "Makeup Gain", lagc, 0, 11, 0.25, 2, "", "APS_loagc_makeup",  contr.proc_wnd_paralist, false);
    			window.addMappingRange(-20.0, 0.0);
    			window.setBounds(148,10,148,58);
    			window.setWidthHeight(148, 58);
    			mainWin.proc_controls.add(window);
    			
    			
    			ParaSlider attack = new ParaSlider(contr,  "Attack", lagc, 0, 11, 0.25, 2, "", "APS_loagc_att_cal",  contr.proc_wnd_paralist, false);
    			attack.addMappingTC(500.0, 18000.0);
    			attack.setBounds(148,70,148,58);
    			attack.setWidthHeight(148, 58);
    			mainWin.proc_controls.add(attack);
    			
    			ParaSlider release = new ParaSlider(contr,  "Release", lagc, 0, 11, 0.25, 2, "", "APS_loagc_rel_cal",  contr.proc_wnd_paralist, false);
    			release.addMappingTC(700.0, 3000.0);
    			release.setBounds(148,130,148,58);
    			release.setWidthHeight(148, 58);
    			mainWin.proc_controls.add(release);

			}
    	
    	} else if (source == mainWin.proc_ml_agc) {
    		String mlagc = "Mid Low AGC";
    		if (mode == ADVANCED) {
    			
    			mainWin.bt_preset.setEnabled(true);
    			mainWin.bt_preset.setPressed(false);
    			mainWin.bt_advanced.setPressed(true);
    			mainWin.bt_basic.setPressed(false);

				ParaSlider gate_thresh = new ParaSlider(contr,  "Gate Thresh", mlagc, 0.0, 5.0, 0.1, 1, "", "APS_mlagc_glock_thresh_off",  contr.proc_wnd_paralist, false);
    			gate_thresh.addMappingRange(-50.0, 0.0);
    			gate_thresh.setBounds(0,10,148,58);
    			gate_thresh.setWidthHeight(148, 58);
    			mainWin.proc_controls.add(gate_thresh);
				
				ParaOnOff rtp_engage = new ParaOnOff(contr, "Defeat RTP", mlagc, "OFF", "ON", "APS_mlagc_rtpdef", contr.proc_wnd_paralist, false);
    			rtp_engage.setWidthHeight(148, 58);
    			rtp_engage.setBounds(0,70,148,58);
    			mainWin.proc_controls.add(rtp_engage);
				
				contr.mlagc_rtp_level = new ParaSlider(contr,  "RTP Level", mlagc, -15.0, 0.0, 1.0, 1, "dB", "APS_mlagc_rtp_level",  contr.proc_wnd_paralist, false);
    			contr.mlagc_rtp_level.setBounds(0,130,148,58);
				contr.mlagc_rtp_level.setWidthHeight(148, 58);
				mainWin.proc_controls.add(contr.mlagc_rtp_level);
				
				contr.mlagc_rtp_speed = new ParaSlider(contr,  "RTP Speed", mlagc, 0, 11, 0.5, 1, "", "APS_mlagc_rtp_speed", contr.proc_wnd_paralist, false);
    			contr.mlagc_rtp_speed.addMappingTC(1000.0, 11000.0);
    			contr.mlagc_rtp_speed.setBounds(0,190,148,58);
				contr.mlagc_rtp_speed.setWidthHeight(148, 58);
				mainWin.proc_controls.add(contr.mlagc_rtp_speed);
    			
    			ParaSlider window = new ParaSlider(contr,  "Makeup Gain", mlagc, 0, 11, 0.25, 2, "", "APS_mlagc_makeup",  contr.proc_wnd_paralist, false);
    			window.addMappingRange(-20.0, 0.0);
    			window.setBounds(148,10,148,58);
    			window.setWidthHeight(148, 58);
    			mainWin.proc_controls.add(window);
    			
    			
    			ParaSlider attack = new ParaSlider(contr,  "Attack", mlagc, 0, 11, 0.25, 2, "", "APS_mlagc_att_cal",  contr.proc_wnd_paralist, false);
    			// Attack and release pairs differ by band: Low uses 500/18000 and 700/3000, Mid
    			// Low 500/15000 and 600/3000, Mid High 500/10000 and 500/2500, Hi 500/10000 and
    			// 500/2000, Super Hi 500/10000 and 300/2000.
    			attack.addMappingTC(500.0, 15000.0);
    			attack.setBounds(148,70,148,58);
    			attack.setWidthHeight(148, 58);
    			mainWin.proc_controls.add(attack);
    			
    			ParaSlider release = new ParaSlider(contr,  "Release", mlagc, 0, 11, 0.25, 2, "", "APS_mlagc_rel_cal",  contr.proc_wnd_paralist, false);
    			release.addMappingTC(600.0, 3000.0);
    			release.setBounds(148,130,148,58);
    			release.setWidthHeight(148, 58);
    			mainWin.proc_controls.add(release);

			}
    	
    	} else if (source == mainWin.proc_mh_agc) {
    		String mhagc = "Mid High AGC";
    		if (mode == ADVANCED) {
    			
    			mainWin.bt_preset.setEnabled(true);
    			mainWin.bt_preset.setPressed(false);
    			mainWin.bt_advanced.setPressed(true);
    			mainWin.bt_basic.setPressed(false);

				ParaSlider gate_thresh = new ParaSlider(contr,  "Gate Thresh", mhagc, 0.0, 5.0, 0.1, 1, "", "APS_mhagc_glock_thresh_off",  contr.proc_wnd_paralist, false);
    			gate_thresh.addMappingRange(-50.0, 0.0);
    			gate_thresh.setBounds(0,10,148,58);
    			gate_thresh.setWidthHeight(148, 58);
    			mainWin.proc_controls.add(gate_thresh);
				
				ParaOnOff rtp_engage = new ParaOnOff(contr, "Defeat RTP", mhagc, "OFF", "ON", "APS_mhagc_rtpdef", contr.proc_wnd_paralist, false);
    			rtp_engage.setWidthHeight(148, 58);
    			rtp_engage.setBounds(0,70,148,58);
    			mainWin.proc_controls.add(rtp_engage);
				
				contr.mhagc_rtp_level = new ParaSlider(contr,  "RTP Level", mhagc, -15.0, 0.0, 1.0, 1, "dB", "APS_mhagc_rtp_level",  contr.proc_wnd_paralist, false);
    			contr.mhagc_rtp_level.setBounds(0,130,148,58);
				contr.mhagc_rtp_level.setWidthHeight(148, 58);
				mainWin.proc_controls.add(contr.mhagc_rtp_level);
				
				contr.mhagc_rtp_speed = new ParaSlider(contr,  "RTP Speed", mhagc, 0, 11, 0.5, 1, "", "APS_mhagc_rtp_speed", contr.proc_wnd_paralist, false);
    			contr.mhagc_rtp_speed.addMappingTC(1000.0, 11000.0);
    			contr.mhagc_rtp_speed.setBounds(0,190,148,58);
				contr.mhagc_rtp_speed.setWidthHeight(148, 58);
				mainWin.proc_controls.add(contr.mhagc_rtp_speed);
    			
    			ParaSlider window = new ParaSlider(contr,  "Makeup Gain", mhagc, 0, 11, 0.25, 2, "", "APS_mhagc_makeup",  contr.proc_wnd_paralist, false);
    			window.addMappingRange(-20.0, 0.0);
    			window.setBounds(148,10,148,58);
    			window.setWidthHeight(148, 58);
    			mainWin.proc_controls.add(window);
    			
    			
    			ParaSlider attack = new ParaSlider(contr,  "Attack", mhagc, 0, 11, 0.25, 2, "", "APS_mhagc_att_cal",  contr.proc_wnd_paralist, false);
    			attack.addMappingTC(500.0, 10000.0);
    			attack.setBounds(148,70,148,58);
    			attack.setWidthHeight(148, 58);
    			mainWin.proc_controls.add(attack);
    			
    			ParaSlider release = new ParaSlider(contr,  "Release", mhagc, 0, 11, 0.25, 2, "", "APS_mhagc_rel_cal",  contr.proc_wnd_paralist, false);
    			release.addMappingTC(500.0, 2500.0);
    			release.setBounds(148,130,148,58);
    			release.setWidthHeight(148, 58);
    			mainWin.proc_controls.add(release);

			}
    	
    	} else if (source == mainWin.proc_hi_agc) {
    		String hiagc = "Hi AGC";
    		if (mode == ADVANCED) {
    			
    			mainWin.bt_preset.setEnabled(true);
    			mainWin.bt_preset.setPressed(false);
    			mainWin.bt_advanced.setPressed(true);
    			mainWin.bt_basic.setPressed(false);

				ParaSlider gate_thresh = new ParaSlider(contr,  "Gate Thresh", hiagc, 0.0, 5.0, 0.1, 1, "", "APS_hiagc_glock_thresh_off",  contr.proc_wnd_paralist, false);
    			gate_thresh.addMappingRange(-50.0, 0.0);
    			gate_thresh.setBounds(0,10,148,58);
    			gate_thresh.setWidthHeight(148, 58);
    			mainWin.proc_controls.add(gate_thresh);
				
				ParaOnOff rtp_engage = new ParaOnOff(contr, "Defeat RTP", hiagc, "OFF", "ON", "APS_hiagc_rtpdef", contr.proc_wnd_paralist, false);
    			rtp_engage.setWidthHeight(148, 58);
    			rtp_engage.setBounds(0,70,148,58);
    			mainWin.proc_controls.add(rtp_engage);
				
				contr.hiagc_rtp_level = new ParaSlider(contr,  "RTP Level", hiagc, -15.0, 0.0, 1.0, 1, "dB", "APS_hiagc_rtp_level",  contr.proc_wnd_paralist, false);
    			contr.hiagc_rtp_level.setBounds(0,130,148,58);
				contr.hiagc_rtp_level.setWidthHeight(148, 58);
				mainWin.proc_controls.add(contr.hiagc_rtp_level);
				
				contr.hiagc_rtp_speed = new ParaSlider(contr,  "RTP Speed", hiagc, 0, 11, 0.5, 1, "", "APS_hiagc_rtp_speed", contr.proc_wnd_paralist, false);
    			contr.hiagc_rtp_speed.addMappingTC(1000.0, 11000.0);
    			contr.hiagc_rtp_speed.setBounds(0,190,148,58);
				contr.hiagc_rtp_speed.setWidthHeight(148, 58);
				mainWin.proc_controls.add(contr.hiagc_rtp_speed);
    			
    			ParaSlider window = new ParaSlider(contr,  "Makeup Gain", hiagc, 0, 11, 0.25, 2, "", "APS_hiagc_makeup",  contr.proc_wnd_paralist, false);
    			window.addMappingRange(-20.0, 0.0);
    			window.setBounds(148,10,148,58);
    			window.setWidthHeight(148, 58);
    			mainWin.proc_controls.add(window);
    			
    			
    			ParaSlider attack = new ParaSlider(contr,  "Attack", hiagc, 0, 11, 0.25, 2, "", "APS_hiagc_att_cal",  contr.proc_wnd_paralist, false);
    			attack.addMappingTC(500.0, 10000.0);
    			attack.setBounds(148,70,148,58);
    			attack.setWidthHeight(148, 58);
    			mainWin.proc_controls.add(attack);
    			
    			ParaSlider release = new ParaSlider(contr,  "Release", hiagc, 0, 11, 0.25, 2, "", "APS_hiagc_rel_cal",  contr.proc_wnd_paralist, false);
    			release.addMappingTC(500.0, 2000.0);
    			release.setBounds(148,130,148,58);
    			release.setWidthHeight(148, 58);
    			mainWin.proc_controls.add(release);

			}
    	
    	} else if (source == mainWin.proc_sh_agc) {
    		String shagc = "Super Hi AGC";
    		if (mode == ADVANCED) {
    			
    			mainWin.bt_preset.setEnabled(true);
    			mainWin.bt_preset.setPressed(false);
    			mainWin.bt_advanced.setPressed(true);
    			mainWin.bt_basic.setPressed(false);

				ParaSlider gate_thresh = new ParaSlider(contr,  "Gate Thresh", shagc, 0.0, 5.0, 0.1, 1, "", "APS_shagc_glock_thresh_off",  contr.proc_wnd_paralist, false);
    			gate_thresh.addMappingRange(-50.0, 0.0);
    			gate_thresh.setBounds(0,10,148,58);
    			gate_thresh.setWidthHeight(148, 58);
    			mainWin.proc_controls.add(gate_thresh);
				
				ParaOnOff rtp_engage = new ParaOnOff(contr, "Defeat RTP", shagc, "OFF", "ON", "APS_shagc_rtpdef", contr.proc_wnd_paralist, false);
    			rtp_engage.setWidthHeight(148, 58);
    			rtp_engage.setBounds(0,70,148,58);
    			mainWin.proc_controls.add(rtp_engage);
				
				contr.shagc_rtp_level = new ParaSlider(contr,  "RTP Level", shagc, -15.0, 0.0, 1.0, 1, "dB", "APS_shagc_rtp_level",  contr.proc_wnd_paralist, false);
    			contr.shagc_rtp_level.setBounds(0,130,148,58);
				contr.shagc_rtp_level.setWidthHeight(148, 58);
				mainWin.proc_controls.add(contr.shagc_rtp_level);
				
				contr.shagc_rtp_speed = new ParaSlider(contr,  "RTP Speed", shagc, 0, 11, 0.5, 1, "", "APS_shagc_rtp_speed", contr.proc_wnd_paralist, false);
    			contr.shagc_rtp_speed.addMappingTC(1000.0, 11000.0);
    			contr.shagc_rtp_speed.setBounds(0,190,148,58);
				contr.shagc_rtp_speed.setWidthHeight(148, 58);
				mainWin.proc_controls.add(contr.shagc_rtp_speed);
    			
    			ParaSlider window = new ParaSlider(contr,  "Makeup Gain", shagc, 0, 11, 0.25, 2, "", "APS_shagc_makeup",  contr.proc_wnd_paralist, false);
    			window.addMappingRange(-20.0, 0.0);
    			window.setBounds(148,10,148,58);
    			window.setWidthHeight(148, 58);
    			mainWin.proc_controls.add(window);
    			
    			
    			ParaSlider attack = new ParaSlider(contr,  "Attack", shagc, 0, 11, 0.25, 2, "", "APS_shagc_att_cal",  contr.proc_wnd_paralist, false);
    			attack.addMappingTC(500.0, 10000.0);
    			attack.setBounds(148,70,148,58);
    			attack.setWidthHeight(148, 58);
    			mainWin.proc_controls.add(attack);
    			
    			ParaSlider release = new ParaSlider(contr,  "Release", shagc, 0, 11, 0.25, 2, "", "APS_shagc_rel_cal",  contr.proc_wnd_paralist, false);
    			release.addMappingTC(300.0, 2000.0);
    			release.setBounds(148,130,148,58);
    			release.setWidthHeight(148, 58);
    			mainWin.proc_controls.add(release);

			}
    	
    	} else if (source == mainWin.proc_agc_mixer) {
    		String agcmix = "AGC Mixer";
    		if (mode == BASIC) {
    			
    			mainWin.bt_preset.setEnabled(true);
    			mainWin.bt_preset.setPressed(false);
    			mainWin.bt_basic.setPressed(true);
				// The AGC mixer has no ADVANCED page, so bt_advanced is disabled as well as
				// released; the EQ, limiter mixer, HD mixer, bass clip, Sensus and HD limiter
				// pages do the same.
				mainWin.bt_advanced.setEnabled(false);
    			mainWin.bt_advanced.setPressed(false);
    			
    			// Five band mixes from -12 to 12 dB in 0.5 steps; as elsewhere the local is reused
    			// and the fifth slider opens the right column.
    			ParaSlider mix = new ParaSlider(contr,  "LO mix", agcmix, -12.0, 12.0, 0.5, 1, "dB", "APS_loagc_mix",  contr.proc_wnd_paralist, false);
    			mix.setWidthHeight(148, 58);
    			mix.setBounds(0,10,148,58);
    			mainWin.proc_controls.add(mix);
    			
    			mix = new ParaSlider(contr,  "ML mix", agcmix, -12.0, 12.0, 0.5, 1, "dB", "APS_mlagc_mix",  contr.proc_wnd_paralist, false);
    			mix.setWidthHeight(148, 58);
    			mix.setBounds(0,70,148,58);
    			mainWin.proc_controls.add(mix);
    			
    			mix = new ParaSlider(contr,  "MH mix", agcmix, -12.0, 12.0, 0.5, 1, "dB", "APS_mhagc_mix",  contr.proc_wnd_paralist, false);
    			mix.setWidthHeight(148, 58);
    			mix.setBounds(0,130,148,58);
    			mainWin.proc_controls.add(mix);
    			
    			mix = new ParaSlider(contr,  "HI mix", agcmix, -12.0, 12.0, 0.5, 1, "dB", "APS_hiagc_mix",  contr.proc_wnd_paralist, false);
    			mix.setWidthHeight(148, 58);
    			mix.setBounds(0,190,148,58);
    			mainWin.proc_controls.add(mix);
    			
    			mix = new ParaSlider(contr,  "SH mix", agcmix, -12.0, 12.0, 0.5, 1, "dB", "APS_shagc_mix",  contr.proc_wnd_paralist, false);
    			mix.setWidthHeight(148, 58);
    			mix.setBounds(148,10,148,58);
    			mainWin.proc_controls.add(mix);

			}
    	
    	} else if (source == mainWin.proc_enhancers) {
    		String enhb = "Enhancers";
    		if (mode == BASIC) {
    			
    			mainWin.bt_preset.setEnabled(true);
    			mainWin.bt_preset.setPressed(false);
    			mainWin.bt_basic.setEnabled(true);
    			mainWin.bt_basic.setPressed(true);
    			mainWin.bt_advanced.setEnabled(true);
    			mainWin.bt_advanced.setPressed(false);
    			
    			// Enhancer sliders use a 0 to 11 scale mapped to a range: Deep Bass to -12.0 and
    			// 12.0, Phat Bass to 6.0 and 12.0, Warm Bass to 0.0 and 12.0.
    			ParaSlider enh = new ParaSlider(contr,  "Deep Bass", enhb, 0.0, 11.0, 0.25, 2, "", "APS_bass_enh",  contr.proc_wnd_paralist, false);
    			enh.addMappingRange(-12.0, 12.0);
    			enh.setWidthHeight(148, 58);
    			enh.setBounds(0,10,148,58);
    			mainWin.proc_controls.add(enh);
    			
    			enh = new ParaSlider(contr,  "Phat Bass", enhb, 0.0, 11.0, 0.25, 2, "", "APS_bc_drive",  contr.proc_wnd_paralist, false);
    			enh.addMappingRange(6.0, 12.0);
    			enh.setWidthHeight(148, 58);
    			enh.setBounds(0,70,148,58);
    			mainWin.proc_controls.add(enh);
  
    			enh = new ParaSlider(contr,  "Warm Bass", enhb, 0.0, 11.0, 0.25, 2, "", "APS_w_bass_drive",  contr.proc_wnd_paralist, false);
    			enh.addMappingRange(0.0, 12.0);
    			enh.setWidthHeight(148, 58);
    			enh.setBounds(0,130,148,58);
    			mainWin.proc_controls.add(enh);
    			
    			// Stereo Enh uses a divisor of 11.0 instead of a range, matching the top of its 0
    			// to 11 scale, and steps in 0.5 rather than 0.25.
    			enh = new ParaSlider(contr,  "Stereo Enh", enhb, 0.0, 11.0, 0.5, 2, "", "APS_stereo_enh",  contr.proc_wnd_paralist, false);
    			enh.addMappingDivisor(11.0);
    			enh.setWidthHeight(148, 58);
    			enh.setBounds(148,10,148,58);
    			mainWin.proc_controls.add(enh);
    			
    			// The range is given high to low, 330 then 10; the DJ density sliders also pass
    			// their ends in descending order, so the order of the two values must be kept when
    			// editing.
    			enh = new ParaSlider(contr,  "St. Enh Density", enhb, 0.0, 11.0, 0.25, 2, "", "APS_stenh_dif_rel",  contr.proc_wnd_paralist, false);
    			enh.addMappingRange(330, 10);
    			enh.setWidthHeight(148, 58);
    			enh.setBounds(148,70,148,58);
    			mainWin.proc_controls.add(enh);
 

			} else if (mode == ADVANCED) {
				// The enhancers ADVANCED page sets only the pressed states of basic and advanced;
				// the preset button is not touched here.
				mainWin.bt_advanced.setPressed(true);
    			mainWin.bt_basic.setPressed(false);
    			
    			
    			ParaSlider bass_thump = new ParaSlider(contr,  "Bass Thump", enhb, 0.0, 11.0, 0.5, 1, "", "APS_bass_enh_att",  contr.proc_wnd_paralist, false);
    			bass_thump.addMappingRange(50.0, 250.0);
    			bass_thump.setWidthHeight(148, 58);
    			bass_thump.setBounds(0,10,148,58);
    			mainWin.proc_controls.add(bass_thump);
    			
    			ParaSlider bass_growl = new ParaSlider(contr,  "Bass Growl", enhb, 0.0, 11.0, 0.5, 1, "", "APS_bass_enh_thresh",  contr.proc_wnd_paralist, false);
    			bass_growl.addMappingRange(0.0, 22.0);
    			bass_growl.setWidthHeight(148, 58);
    			bass_growl.setBounds(0,70,148,58);
    			mainWin.proc_controls.add(bass_growl);
    			
    			ParaSlider bass_thunder = new ParaSlider(contr,  "Bass Thunder", enhb, -12.0, 3.0, 0.5, 1, "dB", "APS_bass_thunder",  contr.proc_wnd_paralist, false);
    			bass_thunder.setWidthHeight(148, 58);
    			bass_thunder.setBounds(0,130,148,58);
    			mainWin.proc_controls.add(bass_thunder);
    			
    			ParaOnOff thunder = new ParaOnOff(contr, "Thunder Boost", enhb, "OFF", "ON", "APS_thunder_boost", contr.proc_wnd_paralist, false);
    			thunder.setWidthHeight(148, 58);
    			thunder.setBounds(0,190,148,58);
    			mainWin.proc_controls.add(thunder);
    			
				// For the slope the codes 12 and 24 are the numbers shown in the labels.
				String[] displ_vals = {"12dB / Oct", "24dB / Oct"};
    			String[] acmrp_vals = {"12","24"};
				ParaDropDown lolimxo = new ParaDropDown(contr,"Deep Bass Slope  ",enhb,contr.getChatImg("drop_down.png"),
						contr.getChatImg("drop_down_disabled.png"),contr.getChatImg("drop_down_win.png"),
						"APS_benh_sl",displ_vals,acmrp_vals,contr.proc_wnd_paralist, false);
				lolimxo.setWidthHeight(148, 58);
				lolimxo.setBounds(148,10,148,58);
				mainWin.proc_controls.add(lolimxo);
			} 
    	
    	} else if (source == mainWin.proc_lim_xover) {
    		String limxo = "Limiter Xover";
			if (mode == BASIC) {
				mainWin.bt_preset.setEnabled(true);
				mainWin.bt_preset.setPressed(false);
    			mainWin.bt_basic.setEnabled(true);
    			mainWin.bt_basic.setPressed(true);
				mainWin.bt_advanced.setEnabled(true);
    			mainWin.bt_advanced.setPressed(false);
    			
    			// Six drive sliders, four in the left column and two in the right, all -12 to 12
    			// dB in 0.5 steps.
    			ParaSlider drive = new ParaSlider(contr,  "SL Drive", limxo, -12.0, 12.0, 0.5, 1, "dB", "APS_sllim_drive_off",  contr.proc_wnd_paralist, false);
    			drive.setWidthHeight(148, 58);
    			drive.setBounds(0,10,148,58);
    			mainWin.proc_controls.add(drive);
    			
    			drive = new ParaSlider(contr,  "LO Drive", limxo, -12.0, 12.0, 0.5, 1, "dB", "APS_lolim_drive_off",  contr.proc_wnd_paralist, false);
    			drive.setWidthHeight(148, 58);
    			drive.setBounds(0,70,148,58);
    			mainWin.proc_controls.add(drive);
    			
    			drive = new ParaSlider(contr,  "ML Drive", limxo, -12.0, 12.0, 0.5, 1, "dB", "APS_mllim_drive_off",  contr.proc_wnd_paralist, false);
    			drive.setWidthHeight(148, 58);
    			drive.setBounds(0,130,148,58);
    			mainWin.proc_controls.add(drive);
    			
    			drive = new ParaSlider(contr,  "MH Drive", limxo, -12.0, 12.0, 0.5, 1, "dB", "APS_mhlim_drive_off",  contr.proc_wnd_paralist, false);
    			drive.setWidthHeight(148, 58);
    			drive.setBounds(0,190,148,58);
    			mainWin.proc_controls.add(drive);
    			
    			drive = new ParaSlider(contr,  "HI Drive", limxo, -12.0, 12.0, 0.5, 1, "dB", "APS_hilim_drive_off",  contr.proc_wnd_paralist, false);
    			drive.setWidthHeight(148, 58);
    			drive.setBounds(148,10,148,58);
    			mainWin.proc_controls.add(drive);
    			
    			drive = new ParaSlider(contr,  "SH Drive", limxo, -12.0, 12.0, 0.5, 1, "dB", "APS_shlim_drive_off",  contr.proc_wnd_paralist, false);
    			drive.setWidthHeight(148, 58);
    			drive.setBounds(148,70,148,58);
    			mainWin.proc_controls.add(drive);

			}  else if (mode == ADVANCED) {
				mainWin.bt_preset.setEnabled(true);
				mainWin.bt_preset.setPressed(false);
    			mainWin.bt_advanced.setPressed(true);
    			mainWin.bt_basic.setPressed(false);
				
				// Codes count from 1 in list order, 420 Hz as 1 and 320 Hz as 2; the SL list
				// continues to 3 for 110 Hz.
				String[] displ_vals = {"420 Hz", "320 Hz"};
    			String[] acmrp_vals = {"1","2"};
				ParaDropDown lolimxo = new ParaDropDown(contr,"LO XO Freq",limxo,contr.getChatImg("drop_down.png"),
						contr.getChatImg("drop_down_disabled.png"),contr.getChatImg("drop_down_win.png"),
						"APS_lolim_xovr",displ_vals,acmrp_vals,contr.proc_wnd_paralist, false);
				lolimxo.setWidthHeight(148, 58);
				lolimxo.setBounds(0,10,148,58);
				mainWin.proc_controls.add(lolimxo);

				
				String[] d_vals = {"200 Hz", "175 Hz", "110 Hz" };
				String[] a_vals = {"1","2","3"};
				
				ParaDropDown sllimxo = new ParaDropDown(contr,"SL XO Freq",limxo,contr.getChatImg("drop_down.png"),
						contr.getChatImg("drop_down_disabled.png"),contr.getChatImg("drop_down_win.png"),
						"APS_sllim_xovr",d_vals,a_vals,contr.proc_wnd_paralist, false);
				sllimxo.setWidthHeight(148, 58);
				sllimxo.setBounds(0,70,148,58);
				mainWin.proc_controls.add(sllimxo);
				
				
			}
    	
    	} else if (source == mainWin.proc_eq) {
    		// The EQ page ignores mode: BASIC and ADVANCED build the same nine sliders, and the
    		// page always shows basic pressed with advanced disabled.
    		String eq = "Parametric Equalizer";
    		mainWin.bt_preset.setEnabled(true);
			mainWin.bt_preset.setPressed(false);
    		mainWin.bt_basic.setEnabled(true);
    		mainWin.bt_basic.setPressed(true);
    		mainWin.bt_advanced.setEnabled(false);
    		mainWin.bt_advanced.setPressed(false);
    			
    		ParaSlider gain = new ParaSlider(contr,  "EQ 1 Gain", eq, -12.0, 12.0, 0.25, 2, "dB", "APS_lo_gain",  contr.proc_wnd_paralist, false);
    		gain.setWidthHeight(148, 58);
    		gain.setBounds(0,10,148,58);
    		mainWin.proc_controls.add(gain);
    			
			// The frequency slider spans 0 to eq_freq_table.length - 1 in steps of 1.0, so each
			// position lines up with one entry of the table attached by addTable; with a 31-entry
			// table the span would be 0 to 30.
			ParaSlider freq = new ParaSlider(contr,  "EQ 1 Freq", eq, 0, contr.eq_freq_table.length - 1, 1.0, 0, "Hz", "APS_lo_freq", contr.proc_wnd_paralist, false);
			freq.addTable(contr.eq_freq_table);
    		freq.setWidthHeight(148, 58);
    		freq.setBounds(0,70,148,58);
    		mainWin.proc_controls.add(freq);
    			
    		// Each Q slider sits in the right column halfway between its gain and frequency rows:
    		// EQ 1 at y 40 between 10 and 70, EQ 2 at 170 between 140 and 200, EQ 3 at 300 between
    		// 270 and 330.
    		ParaSlider bw = new ParaSlider(contr,  "EQ 1 Q", eq, 0.1, 4.0, 0.1, 2, "", "APS_lo_q", contr.proc_wnd_paralist, false);
    		bw.setWidthHeight(148, 58);
    		bw.setBounds(148,40,148,58);
    		mainWin.proc_controls.add(bw);
    			
			gain = new ParaSlider(contr,  "EQ 2 Gain", eq, -12.0, 12.0, 0.25, 2, "dB", "APS_md_gain", contr.proc_wnd_paralist, false);
			gain.setWidthHeight(148, 58);
    		gain.setBounds(0,140,148,58);
    		mainWin.proc_controls.add(gain);
    			
    		freq = new ParaSlider(contr,  "EQ 2 Freq", eq, 0, contr.eq_freq_table.length - 1, 1.0, 0, "Hz", "APS_md_freq",contr.proc_wnd_paralist, false);
    		freq.setWidthHeight(148, 58);
			freq.addTable(contr.eq_freq_table);
    		freq.setBounds(0,200,148,58);
    		mainWin.proc_controls.add(freq);
    			
			bw = new ParaSlider(contr,  "EQ 2 Q", eq, 0.1, 4.0, 0.1, 2, "", "APS_md_q", contr.proc_wnd_paralist, false);
    		bw.setWidthHeight(148, 58);
    		bw.setBounds(148,170,148,58);
    		mainWin.proc_controls.add(bw);
    			
    		gain = new ParaSlider(contr,  "EQ 3 Gain", eq, -12.0, 12.0, 0.25, 2, "dB", "APS_hi_gain", contr.proc_wnd_paralist, false);
			gain.setWidthHeight(148, 58);
    		gain.setBounds(0,270,148,58);
    		mainWin.proc_controls.add(gain);
    			
    		freq = new ParaSlider(contr,  "EQ 3 Freq", eq, 0, contr.eq_freq_table.length - 1, 1.0, 0, "Hz", "APS_hi_freq",contr.proc_wnd_paralist, false);
			freq.addTable(contr.eq_freq_table);
    		freq.setWidthHeight(148, 58);
    		freq.setBounds(0,330,148,58);
    		mainWin.proc_controls.add(freq);
    			
        	bw = new ParaSlider(contr,  "EQ 3 Q", eq, 0.1, 4.0, 0.1, 2, "", "APS_hi_q", contr.proc_wnd_paralist, false);
    		bw.setWidthHeight(148, 58);
        	bw.setBounds(148,300,148,58);
        	mainWin.proc_controls.add(bw);
    	
    	
    	} else if (source == mainWin.proc_overall_lim) {
    		// The Overall Limiter page also ignores mode, so BASIC and ADVANCED give the same four
    		// controls.
    		String lim = "Overall Limiter";
    		
    		mainWin.bt_preset.setEnabled(true);
			mainWin.bt_preset.setPressed(false);
    		mainWin.bt_basic.setEnabled(true);
    		mainWin.bt_basic.setPressed(true);
    		mainWin.bt_advanced.setEnabled(true);
    		mainWin.bt_advanced.setPressed(false);
    			
    		ParaSlider drive = new ParaSlider(contr,  "Drive", lim, -12.0, 12.0, 0.5, 1, "dB", "APS_lim_drive", contr.proc_wnd_paralist, false);
    		drive.setWidthHeight(148, 58);
    		drive.setBounds(0,10,148,58);
    		mainWin.proc_controls.add(drive);
    		
    		ParaSlider attack = new ParaSlider(contr,  "Attack Offset", lim, -5.0, 5.0, 0.5, 1, "", "APS_lim_attack", contr.proc_wnd_paralist, false);
    		attack.setWidthHeight(148, 58);
    		// Attack and release offsets pass the same four TC values, 1.5, 0.5, 5.0 and 10.0.
    		attack.addMappingTC(1.5, 0.5, 5.0, 10.0);
    		attack.setBounds(0,70,148,58);
    		mainWin.proc_controls.add(attack);
    		
    		ParaSlider release = new ParaSlider(contr,  "Release Offset", lim, -5.0, 5.0, 0.5, 1, "", "APS_lim_release", contr.proc_wnd_paralist, false);
    		release.setWidthHeight(148, 58);
    		release.addMappingTC(1.5, 0.5, 5.0, 10.0);
    		release.setBounds(0,130,148,58);
    		mainWin.proc_controls.add(release);
    		
    		ParaSlider gt_lock = new ParaSlider(contr,  "Gate Master", lim, -50.0, 12.0, 1.0, 1, "dB", "APS_lim_glock_thresh",  contr.proc_wnd_paralist, false);
    		gt_lock.setWidthHeight(148, 58);
    		gt_lock.setBounds(0,190,148,58);
    		mainWin.proc_controls.add(gt_lock);
    	
    	} else if (source == mainWin.proc_sl_lim) {
    		String sllim = "Super Low Limiter";
			// Each band limiter page (Super Low, Low, Mid Low, Mid High, High, Super High) exists
			// only in ADVANCED, with threshold, attack, release and gate in the left column; only
			// Super Low adds a sync slider on the right.
			if (mode == ADVANCED) {
				mainWin.bt_preset.setEnabled(true);
				mainWin.bt_preset.setPressed(false);
				mainWin.bt_advanced.setPressed(true);
				mainWin.bt_basic.setPressed(false);
    			
    			ParaSlider thresh = new ParaSlider(contr,  "Lim Thresh", sllim, -6.0, 6.0, 0.5, 1, "dB", "APS_sllim_thresh",  contr.proc_wnd_paralist, false);
    			thresh.setBounds(0,10,148,58);
    			thresh.setWidthHeight(148, 58);
    			mainWin.proc_controls.add(thresh);
    			
    			ParaSlider attack = new ParaSlider(contr,  "Attack", sllim, 0, 11, 0.1, 1, "", "APS_sllim_att_cal",  contr.proc_wnd_paralist, false);
    			// Limiter attack and release use a 0 to 11 scale in 0.1 steps; attack TC pairs are
    			// 300/5000 for Super Low, 50/1000 for Low and 1.0/600 for the four upper bands,
    			// while every band's release uses 50/2000.
    			attack.addMappingTC(300.0, 5000.0);
    			attack.setWidthHeight(148, 58);
    			attack.setBounds(0,70,148,58);
    			mainWin.proc_controls.add(attack);
    			
    			ParaSlider release = new ParaSlider(contr,  "Release", sllim, 0, 11, 0.1, 1, "", "APS_sllim_rel_cal",  contr.proc_wnd_paralist, false);
    			release.addMappingTC(50.0, 2000.0);
    			release.setWidthHeight(148, 58);
    			release.setBounds(0,130,148,58);
    			mainWin.proc_controls.add(release);
    			
    			ParaSlider gt_lock = new ParaSlider(contr,  "Gate", sllim, -20.0, 6.0, 1.0, 1, "dB", "APS_sllim_gate_thresh",  contr.proc_wnd_paralist, false);
    			gt_lock.setWidthHeight(148, 58);
    			gt_lock.setBounds(0,190,148,58);
    			mainWin.proc_controls.add(gt_lock);
    			
    			ParaSlider sync = new ParaSlider(contr,  "SL to LO Sync", sllim, -12.0, 0.0, 0.5, 1, "dB", "APS_sllim_sync",  contr.proc_wnd_paralist, false);
    			sync.setWidthHeight(148, 58);
    			sync.setBounds(148,10,148,58);
    			mainWin.proc_controls.add(sync);
			}
    	
    	} else if (source == mainWin.proc_lo_lim) {
    		String llim = "Low Limiter";
			if (mode == ADVANCED) {
				mainWin.bt_preset.setEnabled(true);
				mainWin.bt_preset.setPressed(false);
				mainWin.bt_advanced.setPressed(true);
				mainWin.bt_basic.setPressed(false);
    			
    			ParaSlider thresh = new ParaSlider(contr,  "Lim Thresh", llim, -6.0, 6.0, 0.5, 1, "dB", "APS_lolim_thresh",  contr.proc_wnd_paralist, false);
    			thresh.setBounds(0,10,148,58);
    			thresh.setWidthHeight(148, 58);
    			mainWin.proc_controls.add(thresh);
    			
    			ParaSlider attack = new ParaSlider(contr,  "Attack", llim, 0, 11, 0.1, 1, "", "APS_lolim_att_cal",  contr.proc_wnd_paralist, false);
    			attack.addMappingTC(50.0, 1000.0);
    			attack.setWidthHeight(148, 58);
    			attack.setBounds(0,70,148,58);
    			mainWin.proc_controls.add(attack);
    			
    			ParaSlider release = new ParaSlider(contr,  "Release", llim, 0, 11, 0.1, 1, "", "APS_lolim_rel_cal",  contr.proc_wnd_paralist, false);
    			release.addMappingTC(50.0, 2000.0);
    			release.setWidthHeight(148, 58);
    			release.setBounds(0,130,148,58);
    			mainWin.proc_controls.add(release);
    			
    			ParaSlider gt_lock = new ParaSlider(contr,  "Gate", llim, -20.0, 6.0, 1.0, 1, "dB", "APS_lolim_gate_thresh",  contr.proc_wnd_paralist, false);
    			gt_lock.setWidthHeight(148, 58);
    			gt_lock.setBounds(0,190,148,58);
    			mainWin.proc_controls.add(gt_lock);
			}
    	
    	} else if (source == mainWin.proc_ml_lim) {
    		String mllim = "Mid Low Limiter";
			if (mode == ADVANCED) {
				mainWin.bt_preset.setEnabled(true);
				mainWin.bt_preset.setPressed(false);
				mainWin.bt_advanced.setPressed(true);
				mainWin.bt_basic.setPressed(false);
    			
    			ParaSlider thresh = new ParaSlider(contr,  "Lim Thresh", mllim, -6.0, 6.0, 0.5, 1, "dB", "APS_mllim_thresh",  contr.proc_wnd_paralist, false);
    			thresh.setBounds(0,10,148,58);
    			thresh.setWidthHeight(148, 58);
    			mainWin.proc_controls.add(thresh);
    			
    			ParaSlider attack = new ParaSlider(contr,  "Attack", mllim, 0, 11, 0.1, 1, "", "APS_mllim_att_cal",  contr.proc_wnd_paralist, false);
    			attack.addMappingTC(1.0, 600.0);
    			attack.setWidthHeight(148, 58);
    			attack.setBounds(0,70,148,58);
    			mainWin.proc_controls.add(attack);
    			
    			ParaSlider release = new ParaSlider(contr,  "Release", mllim, 0, 11, 0.1, 1, "", "APS_mllim_rel_cal",  contr.proc_wnd_paralist, false);
    			release.addMappingTC(50.0, 2000.0);
    			release.setWidthHeight(148, 58);
    			release.setBounds(0,130,148,58);
    			mainWin.proc_controls.add(release);
    			
    			ParaSlider gt_lock = new ParaSlider(contr,  "Gate", mllim, -20.0, 6.0, 1.0, 1, "dB", "APS_mllim_gate_thresh",  contr.proc_wnd_paralist, false);
    			gt_lock.setWidthHeight(148, 58);
    			gt_lock.setBounds(0,190,148,58);
    			mainWin.proc_controls.add(gt_lock);
			}
    	
    	} else if (source == mainWin.proc_mh_lim) {
    		String mhlim = "Mid High Limiter";
			if (mode == ADVANCED) {
				mainWin.bt_preset.setEnabled(true);
				mainWin.bt_preset.setPressed(false);
				mainWin.bt_advanced.setPressed(true);
				mainWin.bt_basic.setPressed(false);
    			
    			ParaSlider thresh = new ParaSlider(contr,  "Lim Thresh", mhlim, -6.0, 6.0, 0.5, 1, "dB", "APS_mhlim_thresh",  contr.proc_wnd_paralist, false);
    			thresh.setBounds(0,10,148,58);
    			thresh.setWidthHeight(148, 58);
    			mainWin.proc_controls.add(thresh);
    			
    			ParaSlider attack = new ParaSlider(contr,  "Attack", mhlim, 0, 11, 0.1, 1, "", "APS_mhlim_att_cal",  contr.proc_wnd_paralist, false);
    			attack.addMappingTC(1.0, 600.0);
    			attack.setWidthHeight(148, 58);
    			attack.setBounds(0,70,148,58);
    			mainWin.proc_controls.add(attack);
    			
    			ParaSlider release = new ParaSlider(contr,  "Release", mhlim, 0, 11, 0.1, 1, "", "APS_mhlim_rel_cal",  contr.proc_wnd_paralist, false);
    			release.addMappingTC(50.0, 2000.0);
    			release.setWidthHeight(148, 58);
    			release.setBounds(0,130,148,58);
    			mainWin.proc_controls.add(release);
    			
    			ParaSlider gt_lock = new ParaSlider(contr,  "Gate", mhlim, -20.0, 6.0, 1.0, 1, "dB", "APS_mhlim_gate_thresh",  contr.proc_wnd_paralist, false);
    			gt_lock.setWidthHeight(148, 58);
    			gt_lock.setBounds(0,190,148,58);
    			mainWin.proc_controls.add(gt_lock);
			}
    	
    	} else if (source == mainWin.proc_hi_lim) {
    		String hilim = "High Limiter";
			if (mode == ADVANCED) {
				mainWin.bt_preset.setEnabled(true);
				mainWin.bt_preset.setPressed(false);
				mainWin.bt_advanced.setPressed(true);
				mainWin.bt_basic.setPressed(false);
    			
    			ParaSlider thresh = new ParaSlider(contr,  "Lim Thresh", hilim, -6.0, 6.0, 0.5, 1, "dB", "APS_hilim_thresh",  contr.proc_wnd_paralist, false);
    			thresh.setBounds(0,10,148,58);
    			thresh.setWidthHeight(148, 58);
    			mainWin.proc_controls.add(thresh);
    			
    			ParaSlider attack = new ParaSlider(contr,  "Attack", hilim, 0, 11, 0.1, 1, "", "APS_hilim_att_cal",  contr.proc_wnd_paralist, false);
    			attack.addMappingTC(1.0, 600.0);
    			attack.setWidthHeight(148, 58);
    			attack.setBounds(0,70,148,58);
    			mainWin.proc_controls.add(attack);
    			
    			ParaSlider release = new ParaSlider(contr,  "Release", hilim, 0, 11, 0.1, 1, "", "APS_hilim_rel_cal",  contr.proc_wnd_paralist, false);
    			release.addMappingTC(50.0, 2000.0);
    			release.setWidthHeight(148, 58);
    			release.setBounds(0,130,148,58);
    			mainWin.proc_controls.add(release);
    			
    			ParaSlider gt_lock = new ParaSlider(contr,  "Gate", hilim, -20.0, 6.0, 1.0, 1, "dB", "APS_hilim_gate_thresh",  contr.proc_wnd_paralist, false);
    			gt_lock.setWidthHeight(148, 58);
    			gt_lock.setBounds(0,190,148,58);
    			mainWin.proc_controls.add(gt_lock);
			}
    	
    	} else if (source == mainWin.proc_sh_lim) {
    		String shlim = "Super High Limiter";
			if (mode == ADVANCED) {
				mainWin.bt_preset.setEnabled(true);
				mainWin.bt_preset.setPressed(false);
				mainWin.bt_advanced.setPressed(true);
				mainWin.bt_basic.setPressed(false);
    			
    			ParaSlider thresh = new ParaSlider(contr,  "Lim Thresh", shlim, -6.0, 6.0, 0.5, 1, "dB", "APS_shlim_thresh",  contr.proc_wnd_paralist, false);
    			thresh.setBounds(0,10,148,58);
    			thresh.setWidthHeight(148, 58);
    			mainWin.proc_controls.add(thresh);
    			
    			ParaSlider attack = new ParaSlider(contr,  "Attack", shlim, 0, 11, 0.1, 1, "", "APS_shlim_att_cal",  contr.proc_wnd_paralist, false);
    			attack.addMappingTC(1.0, 600.0);
    			attack.setWidthHeight(148, 58);
    			attack.setBounds(0,70,148,58);
    			mainWin.proc_controls.add(attack);
    			
    			ParaSlider release = new ParaSlider(contr,  "Release", shlim, 0, 11, 0.1, 1, "", "APS_shlim_rel_cal",  contr.proc_wnd_paralist, false);
    			release.addMappingTC(50.0, 2000.0);
    			release.setWidthHeight(148, 58);
    			release.setBounds(0,130,148,58);
    			mainWin.proc_controls.add(release);
    			
    			ParaSlider gt_lock = new ParaSlider(contr,  "Gate", shlim, -20.0, 6.0, 1.0, 1, "dB", "APS_shlim_gate_thresh",  contr.proc_wnd_paralist, false);
    			gt_lock.setWidthHeight(148, 58);
    			gt_lock.setBounds(0,190,148,58);
    			mainWin.proc_controls.add(gt_lock);
			}
    	
    	} else if (source == mainWin.proc_lim_mixer) {
    		String limmx = "Limiter Mixer";
    		// The Limiter Mixer has only a BASIC page; its six mixes span -6 to 6 dB in finer 0.1
    		// steps, unlike the AGC and HD mixers at 0.5.
    		if (mode == BASIC) {
    			
    			mainWin.bt_preset.setEnabled(true);
    			mainWin.bt_preset.setPressed(false);
    			mainWin.bt_basic.setPressed(true);
				mainWin.bt_advanced.setEnabled(false);
    			mainWin.bt_advanced.setPressed(false);
    			
    			ParaSlider mix = new ParaSlider(contr,  "SL Mix", limmx, -6.0, 6.0, 0.1, 1, "dB", "APS_sllim_mix",  contr.proc_wnd_paralist, false);
    			mix.setWidthHeight(148, 58);
    			mix.setBounds(0,10,148,58);
    			mainWin.proc_controls.add(mix);
    			
    			mix = new ParaSlider(contr,  "LO Mix", limmx, -6.0, 6.0, 0.1, 1, "dB", "APS_lolim_mix",  contr.proc_wnd_paralist, false);
    			mix.setWidthHeight(148, 58);
    			mix.setBounds(0,70,148,58);
    			mainWin.proc_controls.add(mix);
    			
    			mix = new ParaSlider(contr,  "ML Mix", limmx, -6.0, 6.0, 0.1, 1, "dB", "APS_mllim_mix",  contr.proc_wnd_paralist, false);
    			mix.setWidthHeight(148, 58);
    			mix.setBounds(0,130,148,58);
    			mainWin.proc_controls.add(mix);
    			
    			mix = new ParaSlider(contr,  "MH Mix", limmx, -6.0, 6.0, 0.1, 1, "dB", "APS_mhlim_mix",  contr.proc_wnd_paralist, false);
    			mix.setWidthHeight(148, 58);
    			mix.setBounds(0,190,148,58);
    			mainWin.proc_controls.add(mix);
    			
    			mix = new ParaSlider(contr,  "HI Mix", limmx, -6.0, 6.0, 0.1, 1, "dB", "APS_hilim_mix",  contr.proc_wnd_paralist, false);
    			mix.setWidthHeight(148, 58);
    			mix.setBounds(148,10,148,58);
    			mainWin.proc_controls.add(mix);
    			
    			mix = new ParaSlider(contr,  "SH Mix", limmx, -6.0, 6.0, 0.1, 1, "dB", "APS_shlim_mix",  contr.proc_wnd_paralist, false);
    			mix.setWidthHeight(148, 58);
    			mix.setBounds(148,70,148,58);
    			mainWin.proc_controls.add(mix);
			}
    	
    	} else if (source == mainWin.proc_clipper) {
    		String cl = "Clipper";
			// Clipper BASIC enables advanced, since this pane has an ADVANCED page too.
			if (mode == BASIC) {
				
				mainWin.bt_basic.setPressed(true);
				mainWin.bt_advanced.setEnabled(true);
    			mainWin.bt_advanced.setPressed(false);
    			mainWin.bt_preset.setEnabled(true);
				mainWin.bt_preset.setPressed(false);
    			
    			// clipper_drive, bs412_drive, comp_clip_drive and auto_sense are stored in
    			// MainContr fields so code outside this constructor can reach them; each rebuild
    			// replaces the references.
    			contr.clipper_drive = new ParaSlider(contr,  "Drive", cl, -12.0, 6.0, 0.1, 1, "dB", "APS_clip_drive", contr.proc_wnd_paralist, false);
    			contr.clipper_drive.setWidthHeight(148, 58);
    			contr.clipper_drive.setBounds(0,10,148,58);
    			mainWin.proc_controls.add(contr.clipper_drive);
    			
    			contr.bs412_drive = new ParaSlider(contr,  "BS-412 Drive", cl, -12.0, 6.0, 0.5, 1, "dB", "bs412_drive", contr.proc_wnd_paralist, false);
    			contr.bs412_drive.setWidthHeight(148, 58);
    			contr.bs412_drive.setBounds(0,70,148,58);
    			mainWin.proc_controls.add(contr.bs412_drive);
  
 
    			// Creates a SecondaryPara for bs412_engage with the shared name list but adds
    			// nothing to the panel; the cleanup pass drops SECONDARY_PARA entries on the next
    			// switch regardless of validity. The BS-412 page later shows a visible switch for
    			// the same parameter.
    			new SecondaryPara(contr, "bs412_engage", contr.proc_wnd_paralist);
   
    			ParaSlider attack = new ParaSlider(contr,  "Voice Quality",cl, -5, 0, 0.5, 1, "dB", "APS_mono_gain",  contr.proc_wnd_paralist, false);
    			attack.setWidthHeight(148, 58);
    			attack.setBounds(0,130,148,58);
    			mainWin.proc_controls.add(attack);
    			
    			
    			// Its parameter name carries the O11_ prefix instead of APS_, like the output
    			// de-emphasis switches.
    			contr.comp_clip_drive = new ParaSlider(contr,  "Comp Clip Drive", cl, 0.0, 3.0, 0.1, 1, "dB", "O11_sg_comp_clip_drive", contr.proc_wnd_paralist, false);
    			contr.comp_clip_drive.setWidthHeight(148, 58);
    			contr.comp_clip_drive.setBounds(148,10,148,58);
    			mainWin.proc_controls.add(contr.comp_clip_drive);
    			
    			
    			// Auto Sense spans 0 to 20 in 0.5 steps and has no mapping added.
    			contr.auto_sense = new ParaSlider(contr,  "Auto Sense", cl, 0, 20, 0.5, 1, "", "APS_as_drive", contr.proc_wnd_paralist, false);
    			contr.auto_sense.setWidthHeight(148, 58);
    			contr.auto_sense.setBounds(148,70,148,58);
    			mainWin.proc_controls.add(contr.auto_sense);
			}  else if (mode == ADVANCED) {
				mainWin.bt_advanced.setPressed(true);
    			mainWin.bt_basic.setPressed(false);
    			
				mainWin.bt_basic.setEnabled(true);
				mainWin.bt_preset.setEnabled(true);
				mainWin.bt_preset.setPressed(false);
    			
				
				// A two-state switch labelled Fixed and Dynamic for the bass clip style.
				ParaOnOff style = new ParaOnOff(contr, "Bass Style", cl, "Fixed", "Dynamic", "APS_bc_style", contr.proc_wnd_paralist, false);
				style.setWidthHeight(148, 58);
				style.setBounds(0,10,148,58);
				mainWin.proc_controls.add(style);
    			
    			// The fixed and dynamic threshold sliders share the same bounds at (0, 70), so one
    			// covers the other; nothing in this constructor hides either, and both are kept in
    			// MainContr fields where other code can reach them.
    			contr.bass_clip_fixed = new ParaSlider(contr,  "Bass Clip Thresh",cl, -12.0, 0.0, 0.25, 2, "dB", "APS_bc_fix_thresh",  contr.proc_wnd_paralist, false);
    			contr.bass_clip_fixed.setWidthHeight(148, 58);
      			contr.bass_clip_fixed.setBounds(0,70,148,58);
				mainWin.proc_controls.add(contr.bass_clip_fixed);
    			
    			contr.bass_clip_dynamic = new ParaSlider(contr,  "Bass Clip Thresh",cl, -12.0, 0.0, 0.25, 2, "dB", "APS_bc_dyn_thresh",  contr.proc_wnd_paralist, false);
    			contr.bass_clip_dynamic.setWidthHeight(148, 58);
      			contr.bass_clip_dynamic.setBounds(0,70,148,58);
				mainWin.proc_controls.add(contr.bass_clip_dynamic);
    			
    			
    			ParaSlider smooth = new ParaSlider(contr,  "Bass Clip Smooth", cl, 0.0, 11.0, 0.25, 2, "", "APS_bc_smooth",  contr.proc_wnd_paralist, false);
    			smooth.addMappingRange(0.0, 2.0);
    			smooth.setWidthHeight(148, 58);
    			smooth.setBounds(0,130,148,58);
    			mainWin.proc_controls.add(smooth);
				 }
    	
    	} else if (source == mainWin.proc_lim_hd_mixer) {
    		String cl = "HD Mixer";
			// HD Mixer exists only in BASIC; six mixes span -12 to 12 dB in 0.5 steps, using the
			// hd_mix parameter names.
			if (mode == BASIC) {
				
				mainWin.bt_basic.setPressed(true);
				mainWin.bt_advanced.setEnabled(false);
    			mainWin.bt_advanced.setPressed(false);
    			mainWin.bt_preset.setEnabled(true);
				mainWin.bt_preset.setPressed(false);
    			
    			ParaSlider mix = new ParaSlider(contr,  "SL Mix", cl, -12.0, 12.0, 0.5, 1, "dB", "APS_sllim_hd_mix",  contr.proc_wnd_paralist, false);
    			mix.setWidthHeight(148, 58);
    			mix.setBounds(0,10,148,58);
    			mainWin.proc_controls.add(mix);
    			
    			mix = new ParaSlider(contr,  "LO Mix", cl, -12.0, 12.0, 0.5, 1, "dB", "APS_lolim_hd_mix",  contr.proc_wnd_paralist, false);
    			mix.setWidthHeight(148, 58);
    			mix.setBounds(0,70,148,58);
    			mainWin.proc_controls.add(mix);
    			
    			mix = new ParaSlider(contr,  "ML Mix", cl, -12.0, 12.0, 0.5, 1, "dB", "APS_mllim_hd_mix",  contr.proc_wnd_paralist, false);
    			mix.setWidthHeight(148, 58);
    			mix.setBounds(0,130,148,58);
    			mainWin.proc_controls.add(mix);
    			
    			mix = new ParaSlider(contr,  "MH Mix", cl, -12.0, 12.0, 0.5, 1, "dB", "APS_mhlim_hd_mix",  contr.proc_wnd_paralist, false);
    			mix.setWidthHeight(148, 58);
    			mix.setBounds(0,190,148,58);
    			mainWin.proc_controls.add(mix);
    			
    			mix = new ParaSlider(contr,  "HI Mix", cl, -12.0, 12.0, 0.5, 1, "dB", "APS_hilim_hd_mix",  contr.proc_wnd_paralist, false);
    			mix.setWidthHeight(148, 58);
    			mix.setBounds(148,10,148,58);
    			mainWin.proc_controls.add(mix);
    			
    			mix = new ParaSlider(contr,  "SH Mix", cl, -12.0, 12.0, 0.5, 1, "dB", "APS_shlim_hd_mix",  contr.proc_wnd_paralist, false);
    			mix.setWidthHeight(148, 58);
    			mix.setBounds(148,70,148,58);
    			mainWin.proc_controls.add(mix);
			} 
    	
    	
    	} 
    	else if (source == mainWin.proc_bass_clip) {
    		String cl = "Bass Clip";
			if (mode == BASIC) {
				
				mainWin.bt_basic.setPressed(true);
				mainWin.bt_advanced.setEnabled(false);
    			mainWin.bt_advanced.setPressed(false);
    			mainWin.bt_preset.setEnabled(true);
				mainWin.bt_preset.setPressed(false);
    			
    			

				// The Bass Clip page uses HD_ parameter names, so its smooth and threshold sliders
				// are distinct from the clipper ADVANCED page's APS_bc_ ones despite identical
				// captions and ranges.
				ParaSlider smooth = new ParaSlider(contr,  "Bass Clip Smooth", cl, 0.0, 11.0, 0.25, 2, "", "HD_hd_bc_smooth",  contr.proc_wnd_paralist, false);
    			smooth.addMappingRange(0.0, 2.0);
    			smooth.setWidthHeight(148, 58);
    			smooth.setBounds(0,10,148,58);
    			mainWin.proc_controls.add(smooth);
    			
    			ParaSlider bass_clip = new ParaSlider(contr,  "Bass Clip Thresh",cl, -12.0, 0.0, 0.25, 2, "dB", "HD_hd_bc_thresh",  contr.proc_wnd_paralist, false);
      			bass_clip.setWidthHeight(148, 58);
      			bass_clip.setBounds(0,70,148,58);
				mainWin.proc_controls.add(bass_clip);
				} 
    	
    	}
    	else if (source == mainWin.proc_sensus) {
			// Sensus sets its buttons before the mode test, so an ADVANCED request still shows
			// basic pressed and advanced disabled, with no controls built.
			mainWin.bt_basic.setPressed(true);
			mainWin.bt_advanced.setEnabled(false);
    		mainWin.bt_advanced.setPressed(false);
    		mainWin.bt_preset.setEnabled(true);
			mainWin.bt_preset.setPressed(false);
			String cl = "Sensus";
			
			if (mode == BASIC) {
				ParaSlider sens = new ParaSlider(contr,  "Sensus Level",cl, -15.0, 0.0, 0.25, 2, "dB", "HD_sensus_sens",  contr.proc_wnd_paralist, false);
      			sens.setWidthHeight(148, 58);
      			sens.setBounds(0,10,148,58);
				mainWin.proc_controls.add(sens);	
				
				// The frequency slider counts whole kHz from 1 to 20 and is given a multiplier of
				// 1000.0 alongside that kHz unit.
				ParaSlider freq = new ParaSlider(contr,  "Sensus Freq",cl, 1.0, 20.0, 1.0, 0, "kHz", "HD_sensus_freq",  contr.proc_wnd_paralist, false);
				freq.addMappingMultiplier(1000.0);
      			freq.setWidthHeight(148, 58);
      			freq.setBounds(0,70,148,58);
				mainWin.proc_controls.add(freq);
    			
				
				} 
    	
    	}	else if (source == mainWin.proc_look_ahead) {
			// Like Sensus, the HD Limiter page sets its buttons before checking mode.
			String cl = "HD Limiter";
			mainWin.bt_basic.setPressed(true);
			mainWin.bt_advanced.setEnabled(false);
    		mainWin.bt_advanced.setPressed(false);
    		mainWin.bt_preset.setEnabled(true);
			mainWin.bt_preset.setPressed(false);
			if (mode == BASIC) {
				
				
				ParaSlider drive = new ParaSlider(contr,  "Drive",cl, -12.0, 12.0, 0.25, 2, "dB", "HD_fnl_drive",  contr.proc_wnd_paralist, false);
      			drive.setWidthHeight(148, 58);
      			drive.setBounds(0,10,148,58);
				mainWin.proc_controls.add(drive);
				
				// The release slider uses the same 0 to 11 scale, 0.1 step and 50/2000 TC pair as
				// the band limiter releases.
				ParaSlider release = new ParaSlider(contr,  "Release",cl, 0.0, 11.0, 0.1, 1, "", "HD_fnl_release",   contr.proc_wnd_paralist, false);
				release.addMappingTC(50.0, 2000.0);
      			release.setWidthHeight(148, 58);
      			release.setBounds(0,70,148,58);
				mainWin.proc_controls.add(release);
				} 
			}
    	
    	
		else if (source == mainWin.out_analog) {
    		// Output pages only set basic pressed and, here, preset released; enabled flags are
    		// left as the previous pane set them.
    		if (mode == BASIC) {
				mainWin.bt_basic.setPressed(true);
				mainWin.bt_preset.setPressed(false);
    			
    			
    			// Output pages put a 15 pixel high centred heading at y 10 with the first control
    			// at y 25, and place the output selector in a third column at x 296.
    			O11Label l = new O11Label("Analog Output Level", SwingConstants.CENTER);
    			l.setBounds(0,10,148,15);
    			l.setForeground(Color.white);
    			mainWin.proc_controls.add(l);
    			
    			ParaSlider ana_out_mast = new ParaSlider(contr,  "Master", "Analog Output", -2.0, 22.0, 0.1, 1, "dBu", "O11_out_ana_mast",  contr.proc_wnd_paralist, false);
    			ana_out_mast.setWidthHeight(148, 58);
    			ana_out_mast.setBounds(0,25,148,58);
    			mainWin.proc_controls.add(ana_out_mast);
    		
    			ParaSlider ana_out_r = new ParaSlider(contr,  "Right Trim", "Analog Output", -3.0, 3.0, 0.1 ,1, "dB", "out_ana_R",  contr.proc_wnd_paralist, false);
    			ana_out_r.setWidthHeight(148, 58);
    			ana_out_r.setBounds(0,85,148,58);
    			mainWin.proc_controls.add(ana_out_r);
    			
    			
    			ParaOnOff ana = new ParaOnOff(contr, "De-emphasis", "Analog", "OFF", "ON", "O11_de_emphasis_ana", contr.proc_wnd_paralist, false);
    			ana.setWidthHeight(148, 58);
    			ana.setBounds(148,25,148,58);
    			// Added through contr rather than mainWin; as both refer to the same object, it
    			// lands on the same panel.
    			contr.proc_controls.add(ana);
    			
    			
    			l = new O11Label("Output Selection", SwingConstants.CENTER);
    			l.setBounds(296,10,148,15);
    			l.setForeground(Color.white);
    			mainWin.proc_controls.add(l);
    			// The selector has three choices with HD and two without. The codes are not
    			// positions: without HD the list is FM then DJ, but DJ still sends 2, skipping the
    			// 1 used by HD, so DJ keeps one code in both cases.
    			int numofvals;
    			if (contr.isHD) numofvals = 3;
    			else numofvals = 2;
				String[] d_vals = new String[numofvals];
				
				String[] a_vals = new String[numofvals];
				if (contr.isHD) {
					d_vals[0] = "FM";
					d_vals[1] = "HD";
					d_vals[2] = "DJ";
					a_vals[0] = "0";
					a_vals[1] = "1";
					a_vals[2] = "2";
				} else {
					d_vals[0] = "FM";
					d_vals[1] = "DJ";
					a_vals[0] = "0";
					a_vals[1] = "2";
				}
		    	// numofvals must equal the length of both arrays; the radio group is 130 pixels
		    	// tall, taller than a slider cell.
		    	RadioButton out_sel = new RadioButton(contr, numofvals, d_vals, a_vals, "O11hdfm_out_ana_select" , contr.proc_wnd_paralist);
				out_sel.setBounds(296,25,148,130);
				contr.proc_controls.add(out_sel);
				
			}
    	} 


    	else if (source == mainWin.out_aes) {
    		// The AES page has two outputs stacked vertically: output 1 from y 10 and output 2
    		// from y 155, 145 pixels lower, with sample-rate drop-downs below at y 300.
    		if (mode == BASIC) {
				mainWin.bt_basic.setPressed(true);
    			
    			O11Label l = new O11Label("AES Output 1 Level", SwingConstants.CENTER);
    			l.setBounds(0,10,148,15);
    			l.setForeground(Color.white);
    			mainWin.proc_controls.add(l);
    			
    			ParaSlider aes_out_mast = new ParaSlider(contr,  "Master", "AES Output", -24.0, 0.0, 0.1, 1, "dBFS", "out_aes_mast",  contr.proc_wnd_paralist, false);
    			aes_out_mast.setWidthHeight(148, 58);
    			aes_out_mast.setBounds(0,25,148,58);
    			mainWin.proc_controls.add(aes_out_mast);
    		
    			ParaSlider aes_out_r = new ParaSlider(contr,  "Right Trim", "AES Output", -3.0, 3.0, 0.1, 1, "dB", "out_aes_R",  contr.proc_wnd_paralist, false);
    			aes_out_r.setWidthHeight(148, 58);
    			aes_out_r.setBounds(0,85,148,58);
    			mainWin.proc_controls.add(aes_out_r);
    			
    			
    			ParaOnOff aes = new ParaOnOff(contr, "De-emphasis", "AES", "OFF", "ON", "O11_de_emphasis_aes", contr.proc_wnd_paralist, false);
    			aes.setWidthHeight(148, 58);
    			aes.setBounds(148,25,148,58);
    			mainWin.proc_controls.add(aes);
    			
    			
    			l = new O11Label("Output Selection", SwingConstants.CENTER);
    			l.setBounds(296,10,148,15);
    			l.setForeground(Color.white);
    			mainWin.proc_controls.add(l);
    			int numofvals;
    			if (contr.isHD) numofvals = 3;
    			else numofvals = 2;
				String[] d_vals = new String[numofvals];
				
				String[] a_vals = new String[numofvals];
				if (contr.isHD) {
					d_vals[0] = "FM";
					d_vals[1] = "HD";
					d_vals[2] = "DJ";
					a_vals[0] = "0";
					a_vals[1] = "1";
					a_vals[2] = "2";
				} else {
					d_vals[0] = "FM";
					d_vals[1] = "DJ";
					a_vals[0] = "0";
					a_vals[1] = "2";
				}
		    	RadioButton out_sel = new RadioButton(contr, numofvals, d_vals, a_vals, "O11hdfm_out_aes1_select" , contr.proc_wnd_paralist);
				out_sel.setBounds(296,25,148,130);
				contr.proc_controls.add(out_sel);
			
				
				l = new O11Label("AES Output 2 Level", SwingConstants.CENTER);
    			l.setBounds(0,155,148,15);
    			l.setForeground(Color.white);
    			mainWin.proc_controls.add(l);
				
    			ParaSlider aes_out2_mast = new ParaSlider(contr,  "Master", "AES 2 Output", -24.0, 0.0, 0.1, 1, "dBFS", "out_aes2_mast",  contr.proc_wnd_paralist, false);
    			aes_out2_mast.setBounds(0,170,148,58);
        		aes_out2_mast.setWidthHeight(148, 58);
    			mainWin.proc_controls.add(aes_out2_mast);
    		
    			ParaSlider aes_out2_r = new ParaSlider(contr,  "Right", "AES 2 Output", -3.0, 3.0, 0.1, 1, "dB", "out_aes2_R",  contr.proc_wnd_paralist, false);
    			aes_out2_r.setBounds(0,230,148,58);
        		aes_out2_r.setWidthHeight(148, 58);
    			mainWin.proc_controls.add(aes_out2_r);
    			
    			
    			ParaOnOff aes2 = new ParaOnOff(contr, "De-emphasis", "AES 2", "OFF", "ON", "O11_de_emphasis_aes2", contr.proc_wnd_paralist, false);
    			aes2.setWidthHeight(148, 58);
    			aes2.setBounds(148,170,148,58);
    			mainWin.proc_controls.add(aes2);
    			
				l = new O11Label("AES 1 Sample Rate", SwingConstants.CENTER);
    			l.setBounds(0,300,150,15);
    			l.setForeground(Color.white);
    			mainWin.proc_controls.add(l);
				
    			// AES 1 sample-rate codes follow list order, 0 to 2. AES 2 below uses 3, 0 and 2,
    			// so 44.1k is 3, 48k keeps 0 and External keeps 2; the codes name rates, not
    			// positions.
    			String[] in_displ_vals = {"48k","Input","External"};
        		String[] in_vals = {"0","1","2"};
				ParaDropDown srate = new ParaDropDown(contr,null,"AES Output",contr.getChatImg("drop_down_small.png"),
        			contr.getChatImg("drop_down_small_disabled.png"),contr.getChatImg("drop_down_win.png"),
        			"out_aes_srate",in_displ_vals,in_vals,contr.proc_wnd_paralist, false);
				srate.setWidthHeight(150, 40);
				srate.setBounds(0,320,150,40);
				mainWin.proc_controls.add(srate);
    			
				
				l = new O11Label("AES 2 Sample Rate", SwingConstants.CENTER);
    			l.setBounds(150,300,150,15);
    			l.setForeground(Color.white);
    			mainWin.proc_controls.add(l);
				
				String[] in_displ_vals2 = {"44.1k","48k","External"};
        		String[] in_vals2 = {"3","0","2"};
				
				srate = new ParaDropDown(contr,null,"AES Output",contr.getChatImg("drop_down_small.png"),
        			contr.getChatImg("drop_down_small_disabled.png"),contr.getChatImg("drop_down_win.png"),
        			"out_aes2_srate",in_displ_vals2,in_vals2,contr.proc_wnd_paralist, false);
				srate.setWidthHeight(150, 40);
				srate.setBounds(150,320,150,40);
				mainWin.proc_controls.add(srate);
				
				l = new O11Label("Output Selection", SwingConstants.CENTER);
    			l.setBounds(296,155,148,15);
    			l.setForeground(Color.white);
    			mainWin.proc_controls.add(l);
				
				// The second selector reuses the same numofvals, d_vals and a_vals arrays as the
				// first, so both AES outputs offer identical choices.
				out_sel = new RadioButton(contr, numofvals, d_vals, a_vals, "O11hdfm_out_aes2_select" , contr.proc_wnd_paralist);
				out_sel.setBounds(296,170,148,130);
				contr.proc_controls.add(out_sel);
			} 
    	
    	} else if (src == contr.out_livewire) {
    		// src and contr are the same references as source and mainWin, so these branches
    		// compare exactly as the earlier ones.
    		if (mode == BASIC) {
				mainWin.bt_basic.setPressed(true);
    			
    			O11Label l = new O11Label("Livewire 1 Level", SwingConstants.CENTER);
    			l.setBounds(0,10,148,15);
    			l.setForeground(Color.white);
    			mainWin.proc_controls.add(l);
    			
    			ParaSlider lw_out_mast = new ParaSlider(contr,  "Master", "Livewire Output", -24.0, 0.0, 0.1, 1, "dBFS", "out_lwr_mast",  contr.proc_wnd_paralist, false);
    			lw_out_mast.setBounds(0,25,148,58);
    			lw_out_mast.setWidthHeight(148, 58);
    			// The Livewire sliders also get a white foreground, which the AES sliders do not.
    			lw_out_mast.setForeground(Color.white);
    			mainWin.proc_controls.add(lw_out_mast);
    		
    			ParaSlider lw_out_r = new ParaSlider(contr,  "Right", "Livewire Output", -3.0, 3.0, 0.1, 1, "dB", "out_lwr_R",  contr.proc_wnd_paralist, false);
    			lw_out_r.setBounds(0,85,148,58);
    			lw_out_r.setWidthHeight(148, 58);
    			lw_out_r.setForeground(Color.white);
    			mainWin.proc_controls.add(lw_out_r);
    			
    			
    			ParaOnOff lw = new ParaOnOff(contr, "De-emphasis", "Livewire", "OFF", "ON", "O11_de_emphasis_lw", contr.proc_wnd_paralist, false);
    			lw.setWidthHeight(148, 58);
    			lw.setBounds(148,25,148,58);
    			mainWin.proc_controls.add(lw);
    			
    			
    			l = new O11Label("Output Selection", SwingConstants.CENTER);
    			l.setBounds(296,10,148,15);
    			l.setForeground(Color.white);
    			mainWin.proc_controls.add(l);
    			// Livewire adds a PP choice coded 3 at the end, so counts are four with HD and
    			// three without; without HD, DJ is still 2 and PP still 3.
    			int numofvals;
    			if (contr.isHD) numofvals = 4;
    			else numofvals = 3;
				String[] d_vals = new String[numofvals];
				
				String[] a_vals = new String[numofvals];
				if (contr.isHD) {
					d_vals[0] = "FM";
					d_vals[1] = "HD";
					d_vals[2] = "DJ";
					d_vals[3] = "PP";
					a_vals[0] = "0";
					a_vals[1] = "1";
					a_vals[2] = "2";
					a_vals[3] = "3";
				} else {
					d_vals[0] = "FM";
					d_vals[1] = "DJ";
					d_vals[2] = "PP";
					a_vals[0] = "0";
					a_vals[1] = "2";
					a_vals[2] = "3";
				}
		    	RadioButton out_sel = new RadioButton(contr, numofvals, d_vals, a_vals, "O11hdfm_out_lwr1_select" , contr.proc_wnd_paralist);
				out_sel.setBounds(296,25,148,130);
				contr.proc_controls.add(out_sel);
			
				
				l = new O11Label("Livewire 2 Level", SwingConstants.CENTER);
    			l.setBounds(0,155,148,15);
    			l.setForeground(Color.white);
    			mainWin.proc_controls.add(l);
				
				ParaSlider lw_out2_mast = new ParaSlider(contr,  "Master", "Livewire Output", -24.0, 0.0, 0.1, 1, "dBFS", "out_lwr2_mast",  contr.proc_wnd_paralist, false);
    			lw_out2_mast.setBounds(0,170,148,58);
    			lw_out2_mast.setWidthHeight(148, 58);
    			lw_out2_mast.setForeground(Color.white);
    			mainWin.proc_controls.add(lw_out2_mast);
    		
    			ParaSlider lw_out2_r = new ParaSlider(contr,  "Right", "Livewire Output", -3.0, 3.0, 0.1, 1, "dB", "out_lwr2_R",  contr.proc_wnd_paralist, false);
    			// Livewire 2's right slider sits at y 225, 55 below its master at 170, not 60 as
    			// in the other stacks.
    			lw_out2_r.setBounds(0,225,148,58);
    			lw_out2_r.setWidthHeight(148, 58);
    			lw_out2_r.setForeground(Color.white);
    			mainWin.proc_controls.add(lw_out2_r);
    			
    			
    			ParaOnOff lw2 = new ParaOnOff(contr, "De-emphasis", "Livewire 2", "OFF", "ON", "O11_de_emphasis_lw2", contr.proc_wnd_paralist, false);
    			lw2.setWidthHeight(148, 58);
    			lw2.setBounds(148,170,148,58);
    			mainWin.proc_controls.add(lw2);
    			
    			l = new O11Label("Output Selection", SwingConstants.CENTER);
    			l.setBounds(296,155,148,15);
    			l.setForeground(Color.white);
    			mainWin.proc_controls.add(l);
				
				out_sel = new RadioButton(contr, numofvals, d_vals, a_vals, "O11hdfm_out_lwr2_select" , contr.proc_wnd_paralist);
				// This selector is 170 pixels tall, while Livewire 1's is 130, though both hold
				// the same choices.
				out_sel.setBounds(296,170,148,170);
				contr.proc_controls.add(out_sel);
				
				
			}

		} else if (src == contr.out_composite) {
    		if (mode == BASIC) {
				mainWin.bt_basic.setPressed(true);
    			
    			O11Label l = new O11Label("Composite Level", SwingConstants.CENTER);
    			l.setBounds(0,10,148,15);
    			l.setForeground(Color.white);
    			mainWin.proc_controls.add(l);
    			
    			ParaSlider comp_1_out = new ParaSlider(contr,  "Output 1", "Composite Output 1", 0.0, 10.0, 0.01, 2, "V", "comp_out_lvl",  contr.proc_wnd_paralist, false);
    			comp_1_out.setBounds(0,25,148,58);
    			comp_1_out.setWidthHeight(148, 58);
    			comp_1_out.setForeground(Color.white);
    			mainWin.proc_controls.add(comp_1_out);

				ParaSlider comp_2_out = new ParaSlider(contr,  "Output 2", "Composite Output 2", 0.0, 10.0, 0.01, 2, "V", "comp_out_lvl_2",  contr.proc_wnd_paralist, false);
    			comp_2_out.setBounds(0,85,148,58);
    			comp_2_out.setWidthHeight(148, 58);
    			comp_2_out.setForeground(Color.white);
    			mainWin.proc_controls.add(comp_2_out);

				// compareTo returning 0 means the strings are equal; for the lessee level only the
				// two composite output levels are disabled. They are still built and handed the
				// name list like any other control.
				if (contr.user_level.compareTo("lessee") == 0) {
					comp_1_out.setEnabled(false);
					comp_2_out.setEnabled(false);
				}
    		
    			ParaSlider pilot_level = new ParaSlider(contr,  "Pilot Level", "Composite Output", 0.0, 12.0, 0.1, 1, "%", "sg_pilot_lvl", contr.proc_wnd_paralist, false);
    			// Pilot level is shown in percent from 0 to 12 in 0.1 steps and given a divisor of
    			// 100.0.
    			pilot_level.addMappingDivisor(100.0);
    			pilot_level.setBounds(148,25,148,58);
    			pilot_level.setWidthHeight(148, 58);
    			pilot_level.setForeground(Color.white);
    			mainWin.proc_controls.add(pilot_level);
	
    			ParaSlider pilot_phase = new ParaSlider(contr,  "Pilot Phase", "Composite Output", -32.0, 32.0, 0.5 ,1, "deg", "ssbsg_pilot_phase",  contr.proc_wnd_paralist, false);
    			pilot_phase.setBounds(296,25,148,58);
    			pilot_phase.setWidthHeight(148, 58);
    			pilot_phase.setForeground(Color.white);
    			mainWin.proc_controls.add(pilot_phase);
				
				// This heading uses the O11Label constructor without alignment and sets
				// mainWin.o11font, unlike the centred headings elsewhere.
				O11Label lbl = new O11Label("Stereo Separation");
				lbl.setFont(mainWin.o11font);
				lbl.setBounds(5,145,150,20);
				lbl.setForeground(Color.white);
				mainWin.proc_controls.add(lbl);
				
				String[] sep_d_vals = {"Stereo","-3 dB","-6 dB","Mono"};
				// Separation codes are the dB values shown, 0, -3 and -6, while Mono is coded
				// -1000.
				String[] sep_vals = {"0","-3","-6","-1000"};
				   
				ParaDropDown sep = new ParaDropDown(contr,null,"Stereo Separation",contr.getChatImg("drop_down_small.png"),
        			contr.getChatImg("drop_down_small_disabled.png"),contr.getChatImg("drop_down_win.png"),
        			"sg_lmr_gain",sep_d_vals,sep_vals,contr.proc_wnd_paralist, false);
				sep.setWidthHeight(150, 40);
				sep.setBounds(0,165,150,40);
				mainWin.proc_controls.add(sep);
				
				lbl = new O11Label("Sideband Mode");
				lbl.setFont(mainWin.o11font);
				lbl.setBounds(153,145,150,20);
				lbl.setForeground(Color.white);
				mainWin.proc_controls.add(lbl);
				
				// Sideband codes follow list order: DSB 0, SSB 1.
				String[] d_vals = {"DSB","SSB"};
				String[] vals = {"0","1"};
				   
				ParaDropDown ssb = new ParaDropDown(contr,null,"Sideband Mode",contr.getChatImg("drop_down_small.png"),
        			contr.getChatImg("drop_down_small_disabled.png"),contr.getChatImg("drop_down_win.png"),
        			"ssbsg_usb_suppression",d_vals,vals,contr.proc_wnd_paralist, false);
				ssb.setWidthHeight(150, 40);
				ssb.setBounds(148,165,150,40);
				mainWin.proc_controls.add(ssb);
				
			} 
    	} else if (src == contr.out_fm_options) {
    		if (mode == BASIC) {
				mainWin.bt_basic.setPressed(true);
    			
    			O11Label l = new O11Label("BS-412", SwingConstants.CENTER);
    			l.setBounds(0,10,148,15);
    			l.setForeground(Color.white);
    			mainWin.proc_controls.add(l);
    			
    			ParaOnOff bs412 = new ParaOnOff(contr, "Engage", "BS-412", "OFF", "ON","bs412_engage", contr.proc_wnd_paralist, false);
    			// The engage switch is flagged for verification with the BS-412 title; what that
    			// check does lives in ParaOnOff. This switch controls bs412_engage, the same
    			// parameter the clipper page holds through its SecondaryPara.
    			bs412.setVerification(true, "BS-412");
       			bs412.setWidthHeight(148, 58);
    			bs412.setBounds(0,25,148,58);
    			mainWin.proc_controls.add(bs412);
    			
    			ParaSlider bs_thresh = new ParaSlider(contr,  "Threshold", "BS-412", -3.0, 9.0, 0.25, 2, "dB", "bs412_main_thresh", contr.proc_wnd_paralist, false);
    			bs_thresh.setBounds(0,85,148,58);
    			bs_thresh.setWidthHeight(148, 58);
    			mainWin.proc_controls.add(bs_thresh);
    			
    			
				
				l = new O11Label("Pre-emphasis", SwingConstants.CENTER);
				l.setBounds(148,10,150,15);
    			l.setForeground(Color.white);
    			mainWin.proc_controls.add(l);
				
				
				
				// Pre-emphasis codes are the time constants shown, with Off as 0.
				String[] preemp_d_vals = {"Off", "50 us", "75 us"};
    			String[] preemp_vals = {"0","50","75"};
    			
    			ParaDropDown preemp = new ParaDropDown(contr,null,"Pre-emphasis",contr.getChatImg("drop_down_small.png"),
        			contr.getChatImg("drop_down_small_disabled.png"),contr.getChatImg("drop_down_win.png"),
        			"O11_pre_emphasis",preemp_d_vals,preemp_vals,contr.proc_wnd_paralist, false);
				preemp.setWidthHeight(150, 40);
				preemp.setBounds(148,25,150,40);
				mainWin.proc_controls.add(preemp);
				
				// Diversity delay controls are built only when contr.isHD is set; without HD,
				// their parameters are not given to this pane's list.
				if (contr.isHD) {
					DivDelay dd = new DivDelay(contr, "Diversity Delay", "out_div_delay_time", contr.proc_wnd_paralist);
					dd.setBounds(0,150,180,150);
					mainWin.proc_controls.add(dd);
    			
					// This ParaOnOff form takes 1.0 and 0.0 after the two state labels, unlike the
					// other switches.
					ParaOnOff dd_defeat = new ParaOnOff(contr, "Diversity Delay", "Div Delay", "OFF", "ON", 1.0, 0.0, "out_div_delay_off", contr.proc_wnd_paralist, false);
					dd_defeat.setWidthHeight(148, 58);
					dd_defeat.setBounds(200,166,148,58);
					mainWin.proc_controls.add(dd_defeat);
				} 
				
	
			}
		} else if (src == contr.out_hd_options) {
    		if (mode == BASIC) {
				mainWin.bt_basic.setPressed(true);
				
				O11Label l = new O11Label("HD Polarity", SwingConstants.CENTER);
    			l.setBounds(0,10,150,15);
    			l.setForeground(Color.white);
    			mainWin.proc_controls.add(l);
    			
				String[] pol_d_vals = {"Normal", "Invert"};
    			// Polarity is coded 1 for Normal and -1 for Invert.
    			String[] pol_vals = {"1","-1"};
    			
    			ParaDropDown pol = new ParaDropDown(contr,null,"HD Polarity",contr.getChatImg("drop_down_small.png"),
        			contr.getChatImg("drop_down_small_disabled.png"),contr.getChatImg("drop_down_win.png"),
        			"O11hdfm_out_hd_pol",pol_d_vals,pol_vals,contr.proc_wnd_paralist, false);
				pol.setWidthHeight(150, 40);
				pol.setBounds(0,25,150,40);
				mainWin.proc_controls.add(pol);
				
				
			} 
    	} else if (src == contr.proc_dj_agc_mix){
    		// The DJ mix pages ignore mode and change no buttons; their controls start at x 10,
    		// with a right column at x 158 on the limiter page.
    		ParaSlider mix = new ParaSlider(contr,  "LO AGC DJ Mix", "DJ", -12.0, 6.0, 0.25, 2, "dB", "APS_loagc_djmix",  contr.proc_wnd_paralist, false);
    		mix.setBounds(10,10,148,58);
			mix.setWidthHeight(148, 58);
    		mainWin.proc_controls.add(mix);
    		
    		mix = new ParaSlider(contr,  "ML AGC DJ Mix", "DJ", -12.0, 6.0, 0.25, 2, "dB", "APS_mlagc_djmix",  contr.proc_wnd_paralist, false);
    		mix.setBounds(10,70,148,58);
			mix.setWidthHeight(148, 58);
    		mainWin.proc_controls.add(mix);
    			
			mix = new ParaSlider(contr,  "MH AGC DJ Mix", "DJ", -12.0, 6.0, 0.25, 2, "dB", "APS_mhagc_djmix",  contr.proc_wnd_paralist, false);
			mix.setBounds(10,130,148,58);
			mix.setWidthHeight(148, 58);
			mainWin.proc_controls.add(mix);
    		
			mix = new ParaSlider(contr,  "HI AGC DJ Mix", "DJ", -12.0, 6.0, 0.25, 2, "dB", "APS_hiagc_djmix",  contr.proc_wnd_paralist, false);
			mix.setBounds(10,190,148,58);
			mix.setWidthHeight(148, 58);
			mainWin.proc_controls.add(mix);
    		
			mix = new ParaSlider(contr,  "SH AGC DJ Mix", "DJ", -12.0, 6.0, 0.25, 2, "dB", "APS_shagc_djmix",  contr.proc_wnd_paralist, false);
			mix.setBounds(10,250,148,58);
			mix.setWidthHeight(148, 58);
			mainWin.proc_controls.add(mix);
    		
    	} else if (src == contr.proc_dj_lim_mix){
    		// Mix sliders span -12 to 6 dB in 0.5 steps.
    		ParaSlider mix = new ParaSlider(contr,  "LO LIM DJ Mix", "LDJ", -12.0, 6.0, 0.5, 2, "dB", "APS_djlomix",  contr.proc_wnd_paralist, false);
    		mix.setBounds(10,10,148,58);
			mix.setWidthHeight(148, 58);
    		mainWin.proc_controls.add(mix);
    		
    		mix = new ParaSlider(contr,  "MID LIM DJ Mix", "LDJ", -12.0, 6.0, 0.5, 2, "dB", "APS_djmdmix",  contr.proc_wnd_paralist, false);
    		mix.setBounds(10,70,148,58);
			mix.setWidthHeight(148, 58);
    		mainWin.proc_controls.add(mix);
    			
			mix = new ParaSlider(contr,  "HI LIM DJ Mix", "LDJ", -12.0, 6.0, 0.5, 2, "dB", "APS_djhimix",  contr.proc_wnd_paralist, false);
			mix.setBounds(10,130,148,58);
			mix.setWidthHeight(148, 58);
			mainWin.proc_controls.add(mix);
    		
			
			// Density sliders map the 0 to 11 scale onto 0.0 and -20.0, given high first; the
			// master below uses 0.0 and -40.0.
			ParaSlider den = new ParaSlider(contr,  "LO Density", "LDJ", 0, 11, 0.25, 2, "", "APS_dj_lolimrng",  contr.proc_wnd_paralist, false);
			den.addMappingRange(0.0, -20.0);
			den.setBounds(158,10,148,58);
			den.setWidthHeight(148, 58);
			mainWin.proc_controls.add(den);
    		
			den = new ParaSlider(contr,  "MID Density", "LDJ", 0, 11, 0.25, 2, "", "APS_dj_mdlimrng",  contr.proc_wnd_paralist, false);
			den.addMappingRange(0.0, -20.0);
			den.setBounds(158,70,148,58);
			den.setWidthHeight(148, 58);
			mainWin.proc_controls.add(den);
    		
			den = new ParaSlider(contr,  "HI Density", "LDJ", 0, 11, 0.25, 2, "", "APS_dj_hilimrng",  contr.proc_wnd_paralist, false);
			den.addMappingRange(0.0, -20.0);
			den.setBounds(158,130,148,58);
			den.setWidthHeight(148, 58);
			mainWin.proc_controls.add(den);
    		
    		den = new ParaSlider(contr,  "Density Master", "LDJ", 0, 11, 0.25, 2, "", "APS_dj_rngmast",  contr.proc_wnd_paralist, false);
			den.addMappingRange(0.0, -40.0);
			den.setBounds(158,190,148,58);
			den.setWidthHeight(148, 58);
			mainWin.proc_controls.add(den);
			
    	}


		else if (src == contr.out_hph) {
			// The headphone page ignores mode, changes no buttons and shows only the output
			// selector, built as on the analog page.
			O11Label l = new O11Label("Output Selection", SwingConstants.CENTER);
    		l.setBounds(0,10,148,15);
    		l.setForeground(Color.white);
    		mainWin.proc_controls.add(l);
    		int numofvals;
    		if (contr.isHD) numofvals = 3;
    		else numofvals = 2;
			String[] d_vals = new String[numofvals];
			String[] a_vals = new String[numofvals];
			if (contr.isHD) {
				d_vals[0] = "FM";
				d_vals[1] = "HD";
				d_vals[2] = "DJ";
				a_vals[0] = "0";
				a_vals[1] = "1";
				a_vals[2] = "2";
			} else {
				d_vals[0] = "FM";
				d_vals[1] = "DJ";
				a_vals[0] = "0";
				a_vals[1] = "2";
			}
		    RadioButton out_sel = new RadioButton(contr, numofvals, d_vals, a_vals, "O11hdfm_out_hph_select" , contr.proc_wnd_paralist);
			out_sel.setBounds(0,25,148,130);
			contr.proc_controls.add(out_sel);
		}
    	
    	// Sent after every control exists, with the names the new controls left in the shared
    	// list; for a branch that built nothing, the list is still empty from the earlier clear.
    	contr.sendCommand('o', contr.proc_wnd_paralist);
		// Read-only users get every control of this pane disabled
		if (contr.user_level.compareTo("readonly") == 0) {
			// Walks the same names just sent with 'o'; every control in each Para's map is
			// disabled, which covers any control registered for that parameter, not just the ones
			// created above.
			Enumeration e1 = contr.proc_wnd_paralist.elements();
			while (e1.hasMoreElements()) {
				String para = (String)e1.nextElement();
				Para p = contr.para_table.get(para);
				Enumeration ep = p.control_ptr.keys();
				while (ep.hasMoreElements()) {
					Object key = ep.nextElement();
					// The same type chain as the cleanup pass; SECONDARY_PARA entries match no
					// branch and are left as they are.
					if (p.control_ptr.get(key).intValue() == Para.SLIDER) {
						ParaSlider pb = (ParaSlider) key;
						pb.setEnabled(false);
					} else if (p.control_ptr.get(key).intValue() == Para.ON_OFF) {
						ParaOnOff pof = (ParaOnOff) key;
						pof.setEnabled(false);
					} else if (p.control_ptr.get(key).intValue() == Para.DROPDOWN) {
						ParaDropDown pdd = (ParaDropDown) key;
						pdd.setEnabled(false);
					} else if (p.control_ptr.get(key).intValue() == Para.LABEL) {
						ParaLabel pl = (ParaLabel) key;
						pl.setEnabled(false);
					} else if (p.control_ptr.get(key).intValue() == Para.DIVERSITY_DELAY) {
						DivDelay divd = (DivDelay) key;
						divd.setEnabled(false);
					} else if (p.control_ptr.get(key).intValue() == Para.RADIO) {
						RadioButton rb = (RadioButton) key;
						rb.setEnabled(false);
					} 
				}
			}
		}
    	
	}

	/**
	 * Loads an image from the img folder, relative to the working directory, through the default
	 * Toolkit. getImage returns without waiting for the file, so a missing file shows up only when
	 * the image is drawn, and the toolkit may hand back a cached Image for a repeated name.
	 */
	public Image getChatImg(String name) {
		return Toolkit.getDefaultToolkit().getImage("img/"+name);
	}


}
