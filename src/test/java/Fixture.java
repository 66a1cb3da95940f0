import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.AWTEventListener;
import java.awt.event.AWTEventListenerProxy;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.lang.reflect.Field;
import java.net.Socket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;

/*
 * Test helper: starts the device stand-in anew and puts the tool stand-ins' state back before each
 * test, starts the program as its users do and presses its controls like a finger on the screen.
 */
public class Fixture {
	static Process device;

	static {
		Runtime.getRuntime().addShutdownHook(new Thread(() -> {
			if (device != null) device.destroy();
		}));
	}

	@Before
	public void resetStandIns() throws Exception {
		assertTrue(new ProcessBuilder("bash", "stubs/install.sh", "--reset").inheritIO().start().waitFor() == 0);
		if (device != null) {
			device.destroy();
			device.waitFor();
		}
		if (device != null || !open(4545)) {
			device = new ProcessBuilder("java", "stubs/DeviceStub.java").redirectErrorStream(true)
					.redirectOutput(new File("target/device-stand-in.log")).start();
			waitFor(() -> open(4545), 30000);
		}
	}

	@After
	public void closeProgram() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			for (Frame f : Frame.getFrames())
				for (Component c : f.getComponents()) stopApplet(c);
			for (Window w : Window.getWindows()) w.dispose();
		});
		for (AWTEventListener l : Toolkit.getDefaultToolkit().getAWTEventListeners())
			if (l instanceof AWTEventListenerProxy && ((AWTEventListenerProxy) l).getListener() instanceof GlassPane)
				Toolkit.getDefaultToolkit().removeAWTEventListener(((AWTEventListenerProxy) l).getListener());
	}

	private static void stopApplet(Component c) {
		if (c instanceof TheApplet) ((TheApplet) c).stop();
		else if (c instanceof Main) ((Main) c).stop();
		else if (c instanceof Container)
			for (Component k : ((Container) c).getComponents()) stopApplet(k);
	}

	static boolean open(int port) {
		try (Socket s = new Socket("127.0.0.1", port)) {
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	/* starts AppletFrame with these arguments and returns the frame it opened */
	static Frame startFrame(String... args) {
		List<Frame> before = List.of(Frame.getFrames());
		AppletFrame.main(args);
		for (Frame f : Frame.getFrames())
			if (!before.contains(f) && f.isVisible()) return f;
		throw new AssertionError("no frame opened");
	}

	static MainContr contr(Frame f) {
		return find(f, TheApplet.class).get(0).mainCntr;
	}

	/* the front panel started with a session of this level, as after a login on the lock screen */
	static MainContr loggedIn(String level, String password, String... args) throws Exception {
		MainContr m = contr(startFrame(args));
		Keyboard kb = visible(Keyboard.class);
		SwingUtilities.invokeAndWait(() -> {
			kb.user.setIndex(kb.account.indexOf(level));
			kb.txt.setText(password);
		});
		click(kb.butOK);
		waitFor(() -> m.session_ok && m.current_mode == MainContr.ADJUST, 10000);
		return m;
	}

	/* a second program on the device, to change values as another user would */
	static MainContr otherSession() throws Exception {
		MainContr o = new MainContr();
		o.ip = "127.0.0.1";
		o.isRemote = true;
		o.para_port = 4545;
		o.meter_port = 4546;
		Main host = new Main();
		SwingUtilities.invokeAndWait(() -> {
			o.CreatePanels(host);
			o.CreateInfoPanel();
		});
		o.Init(AppletHost.login("user", "admin"));
		return o;
	}

	/* the value the device holds for this id, asked on a session of its own */
	static String deviceValue(String id) throws Exception {
		try (Socket s = new Socket("127.0.0.1", 4545)) {
			PrintWriter out = new PrintWriter(s.getOutputStream(), true);
			BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream()));
			out.println("SESID " + AppletHost.login("user", "admin"));
			String body = " t o " + id + " ";
			out.println("(" + body + "| 1 " + new MainContr().getChecksum(body));
			for (String line; (line = in.readLine()) != null; ) {
				int at = line.indexOf("o " + id + " ");
				if (at >= 0) return line.substring(at + id.length() + 3).split("[ ;|]")[0];
			}
			return null;
		}
	}

	static Object field(Object o, String name) {
		try {
			Field f = o.getClass().getDeclaredField(name);
			f.setAccessible(true);
			return f.get(o);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	/* a press and a release, as a finger on the touch screen; returns at once */
	static void click(Component c) {
		SwingUtilities.invokeLater(() -> {
			c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(), 0, 5, 5, 1, false, MouseEvent.BUTTON1));
			c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_RELEASED, System.currentTimeMillis(), 0, 5, 5, 1, false, MouseEvent.BUTTON1));
		});
	}

	/* the front panel's knob turned one step up while c is touched */
	static void turnKnobUp(Component c) throws Exception {
		SwingUtilities.invokeAndWait(() -> c.dispatchEvent(new MouseWheelEvent(c, MouseWheelEvent.MOUSE_WHEEL,
				System.currentTimeMillis(), 0, 5, 5, 0, false, MouseWheelEvent.WHEEL_UNIT_SCROLL, 1, -1)));
	}

	/* presses the first shown button of a container with this label */
	static void press(Container c, String label) throws Exception {
		waitFor(() -> !buttons(c, label).isEmpty(), 5000);
		click(buttons(c, label).get(0));
	}

	static List<ImgButton> buttons(Container c, String label) {
		List<ImgButton> shown = new ArrayList<ImgButton>();
		for (ImgButton b : find(c, ImgButton.class))
			if (label.equals(field(b, "label")) && b.isShowing()) shown.add(b);
		return shown;
	}

	static <T> List<T> find(Container c, Class<T> type) {
		List<T> found = new ArrayList<T>();
		for (Component k : c.getComponents()) {
			if (type.isInstance(k)) found.add(type.cast(k));
			if (k instanceof Container) found.addAll(find((Container) k, type));
		}
		return found;
	}

	static <T extends Window> T visible(Class<T> type) throws Exception {
		List<T> found = new ArrayList<T>();
		waitFor(() -> {
			for (Window w : Window.getWindows())
				if (type.isInstance(w) && w.isShowing()) found.add(type.cast(w));
			return !found.isEmpty();
		}, 10000);
		return found.get(found.size() - 1);
	}

	/* all the text a window or panel shows */
	static String text(Container c) {
		StringBuilder b = new StringBuilder();
		for (JLabel l : find(c, JLabel.class)) b.append(l.getText()).append('\n');
		return b.toString();
	}

	static String message(String part) throws Exception {
		return message(part, 0);
	}

	/* waits for a message window showing this text, and closes it with that button */
	static String message(String part, int button) throws Exception {
		String[] shown = new String[1];
		waitFor(() -> {
			for (Window w : Window.getWindows())
				if (w instanceof MsgWnd && w.isShowing() && text((MsgWnd) w).contains(part)) {
					shown[0] = text((MsgWnd) w);
					click(find((MsgWnd) w, ImgButton.class).get(button));
					return true;
				}
			return false;
		}, 10000);
		return shown[0];
	}

	static void waitFor(BooleanSupplier condition, long millis) throws Exception {
		long end = System.currentTimeMillis() + millis;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
			Thread.sleep(50);
		}
		SwingUtilities.invokeAndWait(() -> {});
	}

	static String read(String path) throws Exception {
		return new String(Files.readAllBytes(new File(path).toPath()));
	}
}
