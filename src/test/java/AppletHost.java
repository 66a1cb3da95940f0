import java.applet.AppletContext;
import java.applet.AppletStub;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.MalformedURLException;
import java.net.Socket;
import java.net.URL;

import javax.swing.JFrame;

/*
 * Plays the browser's part for the applet Main, and nothing more: logs in at the device as the
 * web page does, gives Main a code base on 127.0.0.1 and the page's parameters (ver, port,
 * ses_id, fm, hdfm), puts it in a frame and starts it.
 *     java -cp target/classes:target/test-classes AppletHost [level password]
 */
public class AppletHost implements AppletStub {
	private String ses_id;

	public static void main(String[] args) throws Exception {
		start(args.length > 1 ? args[0] : "user", args.length > 1 ? args[1] : "admin");
	}

	static Main start(String level, String password) throws Exception {
		AppletHost host = new AppletHost();
		host.ses_id = login(level, password);
		Main applet = new Main();
		applet.setStub(host);
		JFrame frame = new JFrame("Front panel");
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		frame.add(applet);
		frame.setSize(1280, 768);
		frame.setVisible(true);
		applet.init();
		applet.start();
		return applet;
	}

	static String login(String level, String password) throws Exception {
		try (Socket s = new Socket("127.0.0.1", 4545)) {
			PrintWriter out = new PrintWriter(s.getOutputStream(), true);
			out.println("LOGIN " + level + " " + password);
			String answer = new BufferedReader(new InputStreamReader(s.getInputStream())).readLine();
			return answer != null && answer.startsWith("LOGIN_OK ") ? answer.substring(9) : null;
		}
	}

	public String getParameter(String name) {
		switch (name) {
			case "ver": return "1.0";
			case "port": return "4545";
			case "ses_id": return ses_id;
			case "fm": return "1";
			case "hdfm": return "1";
			default: return null;
		}
	}

	public URL getCodeBase() {
		try {
			return new URL("http://127.0.0.1/");
		} catch (MalformedURLException e) {
			throw new IllegalStateException(e);
		}
	}

	public URL getDocumentBase() {
		return getCodeBase();
	}

	public boolean isActive() {
		return true;
	}

	public AppletContext getAppletContext() {
		return null;
	}

	public void appletResize(int width, int height) {
	}
}
