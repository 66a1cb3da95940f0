/*
 * Checks the two start modes: from the front panel the program opens an undecorated 1280 by 768
 * frame with a non-default cursor and a locked login keyboard offering three levels, while a
 * remote start shows the normal pointer, keeps the given address and is also locked.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Cursor;
import java.awt.Frame;
import java.util.Arrays;

import javax.swing.JFrame;

import org.junit.Test;

/* front-panel start, remote start */
public class StartTest extends Fixture {
	@Test
	public void frontPanelStartShowsTheLockScreenWithTheDeviceLevels() throws Exception {
		Frame f = startFrame();
		assertTrue(f.isUndecorated());
		assertEquals(1280, f.getWidth());
		assertEquals(768, f.getHeight());
		assertNotEquals(Cursor.DEFAULT_CURSOR, ((JFrame) f).getContentPane().getCursor().getType());
		Keyboard kb = visible(Keyboard.class);
		assertEquals(Arrays.asList("Administrator", "Lessee", "Guest"), kb.usernames);
		assertEquals(MainContr.LOCKED, contr(f).current_mode);
	}

	@Test
	public void remoteStartShowsThePointerAndUsesTheGivenAddress() throws Exception {
		// Start options are passed as key=value strings, and the address given here must reach the
		// controller's ip unchanged.
		Frame f = startFrame("mode=remote", "ip=127.0.0.1");
		assertEquals(Cursor.DEFAULT_CURSOR, ((JFrame) f).getContentPane().getCursor().getType());
		assertTrue(contr(f).isRemote);
		assertEquals("127.0.0.1", contr(f).ip);
		// In remote mode only the keyboard's presence is checked, not its list of user names.
		visible(Keyboard.class);
		assertEquals(MainContr.LOCKED, contr(f).current_mode);
	}
}
