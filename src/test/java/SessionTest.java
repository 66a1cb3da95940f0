import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.Socket;
import java.nio.file.Files;
import java.util.HashSet;
import java.util.Set;

import javax.swing.SwingUtilities;

import org.junit.Test;

/* auto login, applet start, log in, lock and log back in, backlight and auto lock */
public class SessionTest extends Fixture {
	/**
	 * Read and rewritten directly by these tests to set up or check what a later start finds.
	 */
	static final String FPSTATE = "/var/state/omnia/fpstate";

	@Test
	public void aLocalLoginIsStoredAndTheNextStartLogsInByItself() throws Exception {
		loggedIn("user", "admin");
		// The level is kept in plain text, but the password must not appear as typed.
		assertTrue(read(FPSTATE).startsWith("user "));
		assertFalse(read(FPSTATE).contains("admin"));
		closeProgram();

		// The next start uses the stored login before startFrame returns, so session_ok and ADJUST
		// hold at once.
		MainContr m = contr(startFrame());
		assertTrue(m.session_ok);
		assertEquals(MainContr.ADJUST, m.current_mode);
		waitFor(() -> "Rock".equals(m.lb_current_preset.getText()) && "Analog".equals(m.lb_current_input_src.getText()), 5000);
	}

	@Test
	public void aStoredPasswordThatNoLongerWorksLeavesTheLockScreen() throws Exception {
		loggedIn("user", "admin");
		closeProgram();
		// Changing the password with om_pw makes the stored login fail on the next start.
		assertEquals(0, new ProcessBuilder("/usr/local/bin/om_pw", "Administrator", "admin", "changed").start().waitFor());

		MainContr m = contr(startFrame());
		assertNull(m.ses_id);
		assertEquals(MainContr.LOCKED, m.current_mode);
		visible(Keyboard.class);
		closeProgram();

		// A state file with a level but no password also leaves the panel locked.
		Files.write(new File(FPSTATE).toPath(), "user\n".getBytes());
		MainContr one = contr(startFrame());
		assertEquals(MainContr.LOCKED, one.current_mode);
		visible(Keyboard.class);
	}

	@Test
	public void theAppletOpensLoggedInWithTheHostsSession() throws Exception {
		MainContr m = AppletHost.start("lessee", "lessee").mainCntr;
		assertTrue(m.isRemote);
		assertTrue(m.session_ok);
		assertEquals("lessee", m.user_level);
		assertEquals(MainContr.ADJUST, m.current_mode);
	}

	@Test
	public void theRightPasswordGivesASessionOfThatLevel() throws Exception {
		MainContr m = loggedIn("lessee", "lessee");
		assertEquals("lessee", m.user_level);
		// The test expects lessee at index 1 of the level list.
		assertEquals(1, m.user_level_idx);
		assertTrue(m.lb_statuss.getText().contains("lessee"));
	}

	@Test
	public void aWrongPasswordOrSessionKeepsThePanelLocked() throws Exception {
		MainContr m = contr(startFrame());
		Keyboard kb = visible(Keyboard.class);
		SwingUtilities.invokeAndWait(() -> kb.txt.setText("wrong"));
		click(kb.butOK);
		// The wrong-password message is closed with its first button. The old keyboard must then
		// go away and a new lock keyboard appear.
		message("Wrong password");
		waitFor(() -> !kb.isDisplayable(), 5000);
		assertEquals(MainContr.LOCKED, m.current_mode);
		visible(Keyboard.class);
		assertFalse(m.session_ok);

		// A session id the device rejects, given straight to Init, sets the status text and keeps
		// the lock.
		m.Init("no-such-session");
		assertEquals("Session ID error!", m.lb_statuss.getText());
		assertEquals(MainContr.LOCKED, m.current_mode);

		// With the device stopped, the next login attempt must report that there is no connection.
		device.destroy();
		device.waitFor();
		Keyboard last = visible(Keyboard.class);
		SwingUtilities.invokeAndWait(() -> last.txt.setText("admin"));
		click(last.butOK);
		message("No connection to the device");
		assertEquals(MainContr.LOCKED, m.current_mode);
	}

	@Test
	public void lockCancelAndANewLoginThatReplacesTheSession() throws Exception {
		MainContr m = loggedIn("user", "admin");
		String first = m.ses_id;
		press(m.mainApplet, "LOCK");
		Keyboard kb = visible(Keyboard.class);
		assertEquals(MainContr.LOCKED, m.current_mode);
		click(kb.butCancel);
		// The test expects Cancel on the lock keyboard to return to SETUP.
		waitFor(() -> m.current_mode == MainContr.SETUP, 5000);

		press(m.mainApplet, "LOCK");
		Keyboard again = visible(Keyboard.class);
		SwingUtilities.invokeAndWait(() -> {
			again.user.setIndex(again.account.indexOf("readonly"));
			again.txt.setText("guest");
		});
		click(again.butOK);
		// The readonly login replaces the first session. The meters keep streaming on the new
		// session, and the device answers the old ses_id with SESID_ERR.
		waitFor(() -> m.current_mode == MainContr.ADJUST && "readonly".equals(m.user_level), 10000);
		assertTrue(m.isPara_connected());
		LevelMeter in = find(m.mainApplet.getContentPane(), LevelMeter.class).get(0);
		Set<Object> seen = new HashSet<Object>();
		waitFor(() -> seen.add(field(in, "value")) && seen.size() > 3, 5000);
		try (Socket s = new Socket("127.0.0.1", 4545)) {
			new PrintWriter(s.getOutputStream(), true).println("SESID " + first);
			assertEquals("SESID_ERR", new BufferedReader(new InputStreamReader(s.getInputStream())).readLine());
		}
	}

	@Test
	public void theBacklightGoesOffWhenIdleAndATouchTurnsItOnAndLocks() throws Exception {
		MainContr m = SetupTest.setupPage("SECURITY");
		waitFor(() -> find(m.setup_pane, ParaOnOff.class).size() == 1, 5000);
		ParaOnOff lock = find(m.setup_pane, ParaOnOff.class).get(0);
		click(lock);
		turnKnobUp(lock);
		// Turning auto lock on must remove the state file, so no stored login is left.
		waitFor(() -> m.fp_auto_lock_on && !new File(FPSTATE).exists(), 5000);

		SwingUtilities.invokeAndWait(() -> {
			m.bl_off_time = 299;
			m.bl_timer.getActionListeners()[0].actionPerformed(null);
		});
		assertFalse(m.back_light_on);
		assertEquals("0\n", read("/var/lib/o11-stubs/backlight.log"));

		click(m.mainApplet.getContentPane());
		waitFor(() -> m.current_mode == MainContr.LOCKED, 5000);
		assertTrue(m.back_light_on);
		assertEquals(0, m.bl_off_time);
		waitFor(() -> {
			try {
				return read("/var/lib/o11-stubs/backlight.log").equals("0\n1\n");
			} catch (Exception e) {
				return false;
			}
		}, 5000);
	}
}
