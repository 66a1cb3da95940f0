import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.util.Locale;

import javax.swing.SwingUtilities;

import org.junit.Test;

/* processing panes, output panes, help, info panel, quick setup */
public class AdjustTest extends Fixture {
	@Test
	public void aBlockPaneShowsAndWritesTheDeviceValues() throws Exception {
		MainContr m = loggedIn("user", "admin");
		click(m.proc_clipper);
		waitFor(() -> m.clipper_drive != null && (double) field(m.clipper_drive, "cur_val") == 1.5, 5000);
		assertTrue(m.proc_clipper.getLocked());
		// IncVal runs on the event thread, as a touch would. deviceValue is asked right after it
		// returns, so the write of 1.6 has to have left by then.
		SwingUtilities.invokeAndWait(() -> m.clipper_drive.IncVal(1));
		assertEquals("1.6", deviceValue("APS_clip_drive"));
		// The slider's own fields change after IncVal returns, so they are polled rather than
		// asserted.
		waitFor(() -> (double) field(m.clipper_drive, "cur_val") == 1.6 && !(boolean) field(m.clipper_drive, "value_sent"), 5000);

		click(m.proc_wbagc);
		// Switching panes unlocks the clipper block and removes its ids from para_table, leaving
		// only the shown pane's parameters registered.
		waitFor(() -> m.proc_wbagc.getLocked() && !m.proc_clipper.getLocked(), 5000);
		assertFalse(m.para_table.containsKey("APS_clip_drive"));
		assertTrue(m.para_table.containsKey("APS_wbagc_drive"));
		click(m.bt_advanced);
		// The advanced view replaces the basic ids: APS_wbagc_window appears and APS_wbagc_drive
		// goes.
		waitFor(() -> m.para_table.containsKey("APS_wbagc_window") && !m.para_table.containsKey("APS_wbagc_drive"), 5000);
	}

	@Test
	public void theLinkedRulesAndTheReadOnlyLevel() throws Exception {
		MainContr m = loggedIn("user", "admin");
		click(m.proc_clipper);
		// Before bs412_engage is set, the clipper drive is enabled and the bs412 drive is not.
		// Writing 1 swaps them and also disables auto_sense.
		waitFor(() -> m.clipper_drive != null && m.clipper_drive.isEnabled() && !m.bs412_drive.isEnabled(), 5000);
		m.sendWrite("bs412_engage", "1");
		waitFor(() -> !m.clipper_drive.isEnabled() && m.bs412_drive.isEnabled() && !m.auto_sense.isEnabled(), 5000);
		click(m.bt_advanced);
		waitFor(() -> m.bass_clip_fixed != null && m.bass_clip_fixed.isVisible() && !m.bass_clip_dynamic.isVisible(), 5000);
		// APS_bc_style 0 shows the fixed bass-clip control, and 1 shows the dynamic one in its
		// place.
		m.sendWrite("APS_bc_style", "1");
		waitFor(() -> !m.bass_clip_fixed.isVisible() && m.bass_clip_dynamic.isVisible(), 5000);
		click(m.proc_lo_agc);
		waitFor(() -> m.loagc_rtp_level != null && m.loagc_rtp_level.isShowing(), 5000);
		// Writing 1 to APS_loagc_rtpdef disables both loagc_rtp controls.
		m.sendWrite("APS_loagc_rtpdef", "1");
		waitFor(() -> !m.loagc_rtp_level.isEnabled() && !m.loagc_rtp_speed.isEnabled(), 5000);
		closeProgram();
		resetStandIns();

		MainContr r = loggedIn("readonly", "guest");
		click(r.proc_wbagc);
		// The readonly level gets the same four WBAGC sliders, but every slider and on/off control
		// on the pane is disabled.
		waitFor(() -> find(r.proc_controls, ParaSlider.class).size() == 4, 5000);
		for (ParaSlider s : find(r.proc_controls, ParaSlider.class)) assertFalse(s.isEnabled());
		for (ParaOnOff s : find(r.proc_controls, ParaOnOff.class)) assertFalse(s.isEnabled());
	}

	@Test
	public void outputPanesReadAndWrite() throws Exception {
		// Started as the browser applet with a session made by AppletHost, so no lock screen is
		// involved.
		MainContr m = AppletHost.start("user", "admin").mainCntr;
		press(m.mainApplet, "SETUP");
		waitFor(() -> m.out_fm_options.isShowing(), 5000);
		click(m.out_fm_options);
		waitFor(() -> find(m.proc_controls, DivDelay.class).size() == 1, 5000);
		DivDelay delay = find(m.proc_controls, DivDelay.class).get(0);
		Locale locale = Locale.getDefault();
		// Under a German default locale, decimals are written with a comma; the seconds field must
		// still read 0.0. The finally block puts the old default back so later tests see the usual
		// locale.
		Locale.setDefault(Locale.GERMANY);
		try {
			click(buttons(delay, "msec").get(0));
			// After the msec field is selected, one knob step up gives 01 msec and 0.0 sec.
			turnKnobUp(delay);
			waitFor(() -> "01".equals(field(delay, "cur_msec_val")) && "0.0".equals(field(delay, "cur_sec_val")), 5000);
		} finally {
			Locale.setDefault(locale);
		}
		click(m.out_analog);
		waitFor(() -> m.proc_controls.isShowing() && m.para_table.containsKey("O11_out_ana_mast"), 5000);
		ParaSlider master = find(m.proc_controls, ParaSlider.class).get(0);
		// The analog pane's first slider is the master level. It starts at 0.0, and one step gives
		// 0.1 on both the slider and the device.
		waitFor(() -> (double) field(master, "cur_val") == 0.0, 5000);
		SwingUtilities.invokeAndWait(() -> master.IncVal(1));
		waitFor(() -> (double) field(master, "cur_val") == 0.1 && !(boolean) field(master, "value_sent"), 5000);
		assertEquals("0.1", deviceValue("O11_out_ana_mast"));
	}

	@Test
	public void helpShowsTheTouchedControlsEntry() throws Exception {
		MainContr m = loggedIn("user", "admin");
		click(m.proc_wbagc);
		click(m.bt_advanced);
		waitFor(() -> find(m.proc_controls, ParaDropDown.class).size() == 1, 5000);
		click(find(m.proc_controls, ParaDropDown.class).get(0));
		// Clicking a control makes its id the current parameter, which HELP uses to title the
		// window.
		waitFor(() -> "APS_hpf_filter_freq".equals(m.current_para), 5000);
		press(m.mainApplet, "HELP");
		HelpWindow h = visible(HelpWindow.class);
		assertEquals("WBAGC - Filter Freq", h.lbl_title.getText());
		click(h.butOK);
		// Closing help clears both helpwin and current_para.
		waitFor(() -> m.helpwin == null && m.current_para == null, 5000);
		closeProgram();
		resetStandIns();

		// On the lock screen, with no session yet, the keyboard's own help button opens the
		// passcode entry.
		startFrame();
		Keyboard kb = visible(Keyboard.class);
		click(kb.help);
		assertEquals("Front Panel Passcode", visible(HelpWindow.class).lbl_title.getText());
	}

	@Test
	public void theInfoPanelFollowsTheDevice() throws Exception {
		MainContr m = loggedIn("user", "admin");
		waitFor(() -> "Rock".equals(m.lb_current_preset.getText()) && "Analog_In".equals(m.lb_config.getText()), 5000);
		assertTrue(m.lb_statuss.getText().contains("user"));
		// Changes made through a second session must reach this panel through the device.
		// in_source 3 shows as Livewire 1. The 'l' command with P Talk makes Talk the preset.
		// Saving storage sets the protection group label to Studio.
		MainContr other = otherSession();
		other.sendWrite("in_source", "3");
		other.sendWrite("IOB_lwsync_diff", "-300");
		other.sendCommand('l', "P Talk");
		other.sendSaveStorage("Talk", 0, "Studio", false);
		waitFor(() -> "Livewire 1".equals(m.lb_current_input_src.getText()) && "Talk".equals(m.lb_current_preset.getText())
				&& "Studio".equals(m.lb_prot_group.getText()) && (double) field(m.sync, "value") == -300.0, 5000);
		other.sendWrite("IOB_lwsync_mast", "1");
		// Once IOB_lwsync_mast is 1, the sync label reads Master and the sync control is disabled.
		waitFor(() -> "Master".equals(field(m.lbl_sync, "cur_val")) && !(boolean) field(m.sync, "isEnabled"), 5000);
		other.disconnect();
		device.destroy();
		waitFor(() -> "Disconnected".equals(m.lb_statuss.getText()), 5000);
	}

	@Test
	public void quickSetupSwitchesTheInputAndAsksBeforeTheBypass() throws Exception {
		MainContr m = loggedIn("user", "admin");
		press(m.mainApplet, "QUICK SETUP");
		waitFor(() -> find(m.proc_controls, ParaDropDown.class).size() == 1 && find(m.proc_controls, ParaOnOff.class).size() == 2, 5000);
		ParaDropDown source = find(m.proc_controls, ParaDropDown.class).get(0);
		waitFor(() -> "Analog".equals(field(source, "cur_val")), 5000);
		// Index 2 is AES/EBU. The choice shows both in the drop-down and in the info panel's input
		// source.
		SwingUtilities.invokeAndWait(() -> source.sendValue(2));
		waitFor(() -> "AES/EBU".equals(field(source, "cur_val")) && "AES/EBU".equals(m.lb_current_input_src.getText()), 5000);

		ParaOnOff failover = find(m.proc_controls, ParaOnOff.class).get(0);
		SwingUtilities.invokeAndWait(() -> failover.dockButton(1.0));
		waitFor(() -> (double) field(failover, "cur_val") == 1.0, 5000);
		// After failover is turned on, the device must hold -20 for in_failover_rel_lvl.
		assertEquals("-20", deviceValue("in_failover_rel_lvl"));

		ParaOnOff bypass = find(m.proc_controls, ParaOnOff.class).get(1);
		// invokeLater lets the test go on while dockButton waits on the confirm window. message
		// then finds that window and closes it with its first button, and only after that is
		// bypass on, both on the panel and on the device.
		SwingUtilities.invokeLater(() -> bypass.dockButton(1.0));
		assertTrue(message("bypass ALL processing").length() > 0);
		waitFor(() -> (double) field(bypass, "cur_val") == 1.0, 5000);
		assertEquals("1", deviceValue("overall_proc_bypass"));
	}
}
