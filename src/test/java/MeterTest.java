import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.SwingUtilities;

import org.junit.Test;

/* EQ and crossover graph, meters */
public class MeterTest extends Fixture {
	@Test
	public void theMetersFollowTheMeterStream() throws Exception {
		MainContr m = loggedIn("user", "admin");
		List<MeterBlock> blocks = find(m.mainApplet.getContentPane(), MeterBlock.class);
		LevelMeter in = find(m.mainApplet.getContentPane(), LevelMeter.class).get(0);
		Set<Object> seen = new HashSet<Object>();
		// HashSet.add is true only for a value not seen before, so the wait ends once more than
		// three different readings have arrived.
		waitFor(() -> seen.add(field(in, "value")) && seen.size() > 3, 5000);

		click(blocks.get(1));
		waitFor(() -> blocks.get(1).isPressed() && find(m.mainApplet.getContentPane(), LevelMeter.class).size() == 6, 5000);
		// Block 1 shows six meters. The input meter it replaced must be gone from IN_L's
		// meter_ptr, so that it gets no more updates.
		assertFalse(m.meter_para_table.get("IN_L").meter_ptr.containsKey(in));
		LevelMeter wbagc = find(m.mainApplet.getContentPane(), LevelMeter.class).get(0);
		Set<Object> gates = new HashSet<Object>();
		// Ends once the gated field has taken two different values.
		waitFor(() -> gates.add(field(wbagc, "gated")) && gates.size() == 2, 10000);

		click(blocks.get(3));
		waitFor(() -> find(m.mainApplet.getContentPane(), DorroughMeter.class).size() == 1, 5000);
		DorroughMeter mod = find(m.mainApplet.getContentPane(), DorroughMeter.class).get(0);
		Set<Object> levels = new HashSet<Object>();
		waitFor(() -> levels.add(field(mod, "value_avg")) && levels.size() > 3, 5000);

		resetStandIns(); // the device restarts
		waitFor(() -> !m.isPara_connected(), 5000);
		press(m.mainApplet, "LOCK");
		Keyboard kb = visible(Keyboard.class);
		SwingUtilities.invokeAndWait(() -> kb.txt.setText("admin"));
		click(kb.butOK);
		waitFor(() -> m.session_ok && m.current_mode == MainContr.ADJUST, 10000);
		levels.clear();
		waitFor(() -> levels.add(field(mod, "value_avg")) && levels.size() > 3, 5000);
	}

	@Test
	public void theEqGraphRedrawsFromTheDeviceValues() throws Exception {
		MainContr m = loggedIn("user", "admin");
		click(m.proc_eq);
		waitFor(() -> eqGain(m) != null && (double) field(eqGain(m), "cur_val") == 2.0, 5000);
		click(find(m.mainApplet.getContentPane(), MeterBlock.class).get(4));
		// Meter block 4 opens the EQ graph, which adds its own ids, such as APS_lo_gain, to
		// curmeterpage_paralist.
		waitFor(() -> m.paraeq != null && m.paraeq.isShowing() && m.curmeterpage_paralist.contains("APS_lo_gain"), 5000);
		waitFor(() -> m.paraeq.G1 == 2.0 && m.paraeq.F1 == 100.0, 5000);
		MainContr other = otherSession();
		other.sendWrite("APS_lo_gain", "6");
		other.sendWrite("APS_sllim_mix", "-3");
		other.sendWrite("APS_loagc_xovr", "2");
		// An APS_loagc_xovr of 2 must show in the graph as a lo_agc_freq of 150.
		waitFor(() -> m.paraeq.G1 == 6.0 && m.paraeq.sl_lim_lvl == -3.0 && m.paraeq.lo_agc_freq == 150.0, 5000);

		// the EQ pane was opened before the graph: the graph keeps following the device after the pane
		// is left, with its curves switched as they were
		click(m.paraeq.eq_switch);
		click(m.proc_wbagc);
		waitFor(() -> m.proc_wbagc.getLocked(), 5000);
		assertTrue(m.paraeq.EQGraphOn);
		other.sendWrite("APS_lo_gain", "9");
		waitFor(() -> m.paraeq.G1 == 9.0, 5000);
		other.disconnect();

		// the graph first, then the pane: the pane shows the device's value and steps from it
		ParametricEq left = m.paraeq;
		click(find(m.mainApplet.getContentPane(), MeterBlock.class).get(0));
		click(find(m.mainApplet.getContentPane(), MeterBlock.class).get(4));
		// A new ParametricEq is built when the graph page is opened again, and it starts from the
		// device's value of 9.
		waitFor(() -> m.paraeq != left && m.paraeq.G1 == 9.0, 5000);
		click(m.proc_eq);
		waitFor(() -> eqGain(m) != null && (double) field(eqGain(m), "cur_val") == 9.0, 5000);
		ParaSlider gain = eqGain(m);
		click(gain);
		waitFor(() -> (boolean) field(gain, "pressed"), 5000);
		turnKnobUp(gain);
		// One knob step from 9 gives 9.25. This shows the pane steps from the device's value and
		// not from the 2 it showed earlier.
		waitFor(() -> (double) field(gain, "cur_val") == 9.25 && !(boolean) field(gain, "value_sent"), 5000);
		assertEquals("9.25", deviceValue("APS_lo_gain"));

		click(find(m.mainApplet.getContentPane(), MeterBlock.class).get(0));
		// Leaving the graph drops the ids it alone had asked for, such as APS_sllim_mix.
		waitFor(() -> !m.para_table.containsKey("APS_sllim_mix") && m.curmeterpage_paralist.isEmpty(), 5000);
	}

	/* the EQ pane's EQ 1 Gain slider, while the pane is shown */
	static ParaSlider eqGain(MainContr m) {
		// Returns null when the EQ pane is not shown, which is why callers test for null before
		// reading its fields.
		for (ParaSlider s : find(m.proc_controls, ParaSlider.class))
			if ("APS_lo_gain".equals(field(s, "para_id"))) return s;
		return null;
	}
}
