/*
 * Stand-in for the audio processor (not the device's software). It serves, on 127.0.0.1 only,
 * the three links of the project's protocol page: the parameter link (4545), the meter link (4546)
 * and the LiveWire routing link (93). It keeps in memory the parameter values (starting from
 * stubs/defaults.txt), the sessions and what each observes, presets and IO configs (the factory
 * ones of defaults.txt, user ones saved from the current values), the preset protection groups,
 * and the two LiveWire sources and destinations. Logins are checked against the account store
 * that the password tool stand-in changes. Meter values are computed from the time. Numbers are
 * kept and sent in one form, an integral value without a fraction ("1.0" as "1"), as the
 * program's readers take them.
 *
 * Run from the repository root: java stubs/DeviceStub.java [defaults file]
 */
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;

public class DeviceStub {
	static final String ACCOUNTS = "/var/lib/o11-stubs/accounts";
	static final String[] METERS = {"IN_L", "IN_R", "OUT_L", "OUT_R", "WBAGC", "WBAGC_GATE", "LOAGC", "LOAGC_GATE",
			"MLAGC", "MLAGC_GATE", "MHAGC", "MHAGC_GATE", "HIAGC", "HIAGC_GATE", "SHAGC", "SHAGC_GATE",
			"SLLIM", "LOLIM", "MLLIM", "MHLIM", "HILIM", "SHLIM", "MOD_AVG", "MOD_PK"};

	static final Map<String, String> values = new ConcurrentHashMap<>();
	static final Map<String, String> sessions = new ConcurrentHashMap<>(); // session id -> level
	static final List<Conn> conns = new CopyOnWriteArrayList<>();
	static final Map<String, Store> stores = new HashMap<>(); // "P" presets, "I" IO configs
	static final Map<String, String> protection = new HashMap<>(); // preset -> group

	// LiveWire sources 85, 86 and destinations 118, 119
	static final String[] srcName = {"FM Out 1", "FM Out 2"}, srcAddr = {"239.192.0.21", "239.192.0.22"};
	static final int[] srcEnable = {1, 0}, srcMode = {12, 12};
	static final String[] dstName = {"Input 1", "Input 2"}, dstAddr = {"239.192.0.31", "255.255.255.255"};

	static class Store {
		List<String> factory = new ArrayList<>();
		Map<String, Map<String, String>> items = new LinkedHashMap<>();
		String current;
	}

	public static void main(String[] args) throws IOException {
		stores.put("P", new Store());
		stores.put("I", new Store());
		for (String line : Files.readAllLines(Paths.get(args.length > 0 ? args[0] : "stubs/defaults.txt"))) {
			String[] t = line.trim().split("\\s+");
			if (t[0].isEmpty() || t[0].startsWith("#")) continue;
			if (t[0].equals("factory")) {
				Store s = stores.get(t[1]);
				Map<String, String> v = new HashMap<>();
				for (int i = 3; i < t.length; i++) v.put(t[i].split("=")[0], canon(t[i].split("=")[1]));
				s.factory.add(t[2]);
				s.items.put(t[2], v);
				if (s.current == null) s.current = t[2];
			} else {
				values.put(t[0], canon(t[1]));
			}
		}
		for (Store s : stores.values()) values.putAll(s.items.get(s.current));
		listen(4545, 0);
		listen(4546, 1);
		listen(93, 2);
		System.out.println("Device stand-in listening on 127.0.0.1:4545, 4546 and 93");
	}

	static void listen(int port, int kind) throws IOException {
		ServerSocket server = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
		new Thread(() -> {
			while (true) {
				try {
					Socket s = server.accept();
					new Thread(() -> serve(s, kind)).start();
				} catch (IOException e) {
					System.out.println(e);
				}
			}
		}).start();
	}

	static void serve(Socket s, int kind) {
		try (s) {
			BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream()));
			PrintWriter out = new PrintWriter(s.getOutputStream());
			if (kind == 0) new Conn(s, out).run(in);
			else if (kind == 1) meters(in, out);
			else routing(in, out);
		} catch (IOException e) {
			// the program went away
		}
	}

	static String checksum(String s) {
		CRC32 crc = new CRC32();
		crc.update(s.getBytes());
		return Long.toHexString(crc.getValue());
	}

	/* an integral number without its fraction, any other value as it is */
	static String canon(String value) {
		try {
			double d = Double.parseDouble(value);
			if (d == Math.rint(d) && Math.abs(d) < 1e15) return Long.toString((long) d);
		} catch (NumberFormatException e) {
			// not a number
		}
		return value;
	}

	static String frame(int seq, List<String> cmds) {
		String body = " " + seq + " " + String.join("; ", cmds) + " ";
		return "(" + body + "| " + cmds.size() + " " + checksum(body);
	}

	/* the commands of a program frame, or null when it is no frame or its checksum is wrong */
	static String[] commands(String line) {
		int end = line.lastIndexOf('|');
		if (!line.startsWith("( ") || end < 0) return null;
		String[] tail = line.substring(end + 1).trim().split(" ");
		if (tail.length < 2 || !tail[1].equals(checksum(line.substring(1, end)))) return null;
		String body = line.substring(2, end).trim();
		int sp = body.indexOf(' ');
		return sp < 0 ? new String[0] : body.substring(sp + 1).split(";");
	}

	/* ---------------- parameter link ---------------- */

	static class Conn {
		Socket socket;
		PrintWriter out;
		String session;
		Set<String> observed = ConcurrentHashMap.newKeySet();
		int seq;

		Conn(Socket s, PrintWriter o) {
			socket = s;
			out = o;
		}

		synchronized void send(List<String> cmds) {
			if (cmds.isEmpty()) return;
			out.print(frame(++seq, cmds) + "\n");
			out.flush();
		}

		synchronized void plain(String line) {
			out.print(line + "\n");
			out.flush();
		}

		void run(BufferedReader in) throws IOException {
			try {
				String line;
				while ((line = in.readLine()) != null) {
					if (line.startsWith("LOGIN ")) {
						String[] t = line.split(" ", 3);
						String id = t.length == 3 && passwordOk(t[1], t[2]) ? UUID.randomUUID().toString().replace("-", "") : null;
						if (id != null) sessions.put(id, t[1]);
						plain(id != null ? "LOGIN_OK " + id : "LOGIN_ERR");
						return;
					} else if (line.startsWith("SESID ")) {
						String id = line.substring(6).trim();
						if (sessions.containsKey(id)) {
							session = id;
							conns.add(this);
							plain("SESID_OK " + sessions.get(id));
							synchronized (DeviceStub.class) {
								send(List.of("l P " + stores.get("P").current, "l I " + stores.get("I").current));
							}
						} else {
							plain("SESID_ERR");
						}
					} else if (session != null) {
						String[] cmds = commands(line);
						if (cmds == null) continue;
						List<String> replies = new ArrayList<>();
						synchronized (DeviceStub.class) {
							for (String c : cmds) {
								if (c.trim().equals("x")) {
									sessions.remove(session);
									send(replies);
									return;
								}
								handle(this, c.trim(), replies);
							}
						}
						send(replies);
					}
				}
			} finally {
				conns.remove(this);
			}
		}
	}

	static boolean passwordOk(String level, String pass) throws IOException {
		for (String a : Files.readAllLines(Paths.get(ACCOUNTS))) {
			String[] f = a.split("\t");
			if (f.length == 4 && f[0].equals(level) && f[2].equals(pass) && f[3].equals("enabled")) return true;
		}
		return false;
	}

	static void handle(Conn c, String cmd, List<String> replies) {
		String[] t = cmd.split(" ");
		switch (t[0]) {
			case "o":
				c.observed.add(t[1]);
				replies.add("o " + t[1] + " " + values.getOrDefault(t[1], "0"));
				break;
			case "u":
				c.observed.remove(t[1]);
				break;
			case "w":
				Map<String, String> change = new HashMap<>();
				change.put(t[1], canon(t[2]));
				publish(change);
				break;
			case "n":
				replies.add(list(t[1]));
				break;
			case "l":
				load(t[1], t.length > 2 ? t[2] : "", replies);
				break;
			case "s":
				if (t.length > 3) protect(t[2], t[3], replies);
				else save(c, t[1], t[2], replies);
				break;
			case "d":
				delete(t[1], t.length > 2 ? t[2] : "", replies);
				break;
			default:
				replies.add("e MSGERR: Unknown command " + t[0]);
		}
	}

	/* stores the changed values and sends them to every session that observes them */
	static void publish(Map<String, String> change) {
		values.putAll(change);
		for (Conn c : conns) {
			List<String> cmds = new ArrayList<>();
			for (Map.Entry<String, String> e : change.entrySet())
				if (c.observed.contains(e.getKey())) cmds.add("o " + e.getKey() + " " + e.getValue());
			c.send(cmds);
		}
	}

	static void broadcast(String cmd) {
		for (Conn c : conns) c.send(List.of(cmd));
	}

	static String list(String kind) {
		Store s = stores.get(kind);
		List<String> user = new ArrayList<>(s.items.keySet());
		user.removeAll(s.factory);
		return "n " + kind + " [" + String.join(" ", s.factory) + "] [" + String.join(" ", user) + "]";
	}

	static boolean isIO(String id) {
		return id.matches("(in_|out_|IOB_|livewire|O11_out|O11hdfm_out).*");
	}

	static String what(String kind) {
		return kind.equals("P") ? "Preset" : "IO config";
	}

	static void load(String kind, String name, List<String> replies) {
		Store s = stores.get(kind);
		if (!s.items.containsKey(name)) {
			replies.add("e MSGERR: " + what(kind) + " " + name + " does not exist");
			return;
		}
		Map<String, String> change = new HashMap<>();
		for (Map.Entry<String, String> e : s.items.get(name).entrySet())
			if (!e.getValue().equals(values.get(e.getKey()))) change.put(e.getKey(), e.getValue());
		s.current = name;
		publish(change);
		broadcast("l " + kind + " " + name);
		if (kind.equals("P")) publish(Map.of("preset_protection_group", protection.getOrDefault(name, "none")));
	}

	static void save(Conn c, String kind, String name, List<String> replies) {
		Store s = stores.get(kind);
		if (s.factory.contains(name)) {
			replies.add("e MSGERR: Factory " + what(kind).toLowerCase() + " " + name + " cannot be overwritten");
			return;
		}
		if (!name.matches("\\w{1,20}")) {
			replies.add("e MSGERR: " + what(kind) + " name " + name + " is not valid");
			return;
		}
		Map<String, String> v = new HashMap<>();
		for (Map.Entry<String, String> e : values.entrySet())
			if (isIO(e.getKey()) == kind.equals("I") && !e.getKey().equals("preset_protection_group")) v.put(e.getKey(), e.getValue());
		s.items.put(name, v);
		s.current = name;
		replies.add("s " + kind + " " + name);
		broadcast(list(kind));
	}

	static void protect(String name, String group, List<String> replies) {
		if (!stores.get("P").items.containsKey(name)) {
			replies.add("e MSGERR: Preset " + name + " does not exist");
			return;
		}
		protection.put(name, group);
		if (name.equals(stores.get("P").current)) publish(Map.of("preset_protection_group", group));
	}

	static void delete(String kind, String name, List<String> replies) {
		Store s = stores.get(kind);
		if (s.factory.contains(name) || !s.items.containsKey(name)) {
			replies.add("e MSGERR: " + what(kind) + " " + name + (s.factory.contains(name) ? " is a factory one and cannot be deleted" : " does not exist"));
			return;
		}
		s.items.remove(name);
		protection.remove(name);
		replies.add("d " + kind);
		broadcast(list(kind));
	}

	/* ---------------- meter link ---------------- */

	static void meters(BufferedReader in, PrintWriter out) throws IOException {
		String line = in.readLine();
		if (line == null || !line.startsWith("SESID ") || !sessions.containsKey(line.substring(6).trim())) return;
		int seq = 0;
		while ((line = in.readLine()) != null) {
			String[] cmds = commands(line);
			if (cmds == null || cmds.length == 0) continue;
			String answer = cmds[0].trim().equals("n") ? "n: " + String.join(" ", METERS) : "d: " + meterValues() + " 0";
			out.print(frame(++seq, List.of(answer)) + "\n");
			out.flush();
		}
	}

	/* levels in dBFS, gain reduction in dB, modulation for the Dorrough scale, gates on and off */
	static String meterValues() {
		double t = System.currentTimeMillis() / 1000.0;
		StringBuilder b = new StringBuilder();
		for (int i = 0; i < METERS.length; i++) {
			String id = METERS[i];
			double v;
			if (id.endsWith("_GATE")) v = ((int) (t / 3) + i) % 2;
			else if (id.startsWith("IN") || id.startsWith("OUT")) v = -18 + 10 * Math.sin(t * 1.3 + i);
			else if (id.endsWith("AGC")) v = -8 + 6 * Math.sin(t * 0.7 + i);
			else if (id.endsWith("LIM")) v = -4 + 3 * Math.sin(t * 1.1 + i);
			else v = -6 + 5 * Math.sin(t * 0.9) + (id.equals("MOD_PK") ? 3 : 0);
			b.append(i > 0 ? " " : "").append(String.format(Locale.ROOT, "%.1f", v));
		}
		return b.toString();
	}

	/* ---------------- LiveWire routing link ---------------- */

	static void routing(BufferedReader in, PrintWriter out) throws IOException {
		Pattern num = Pattern.compile("^(SRC|DST) (\\d+)"), rtpe = Pattern.compile("RTPE:(\\d)"), addr = Pattern.compile("(RTPA|ADDR):\"([^\"]*)\"");
		String line;
		while ((line = in.readLine()) != null) {
			line = line.trim();
			synchronized (DeviceStub.class) {
				if (line.equals("SRC")) {
					out.print("BEGIN\r\n");
					for (int i = 0; i < 2; i++)
						out.print("SRC " + (85 + i) + " PSNM:\"" + srcName[i] + "\" RTPE:" + srcEnable[i] + " RTPP:" + srcMode[i] + " RTPA:\"" + srcAddr[i] + "\"\r\n");
					out.print("END\r\n");
					out.flush();
				} else if (line.equals("DST")) {
					out.print("BEGIN\r\n");
					for (int i = 0; i < 2; i++)
						out.print("DST " + (118 + i) + " NAME:\"" + dstName[i] + "\" ADDR:\"" + dstAddr[i] + " <" + dstName[i] + ">\" NCHN:2\r\n");
					out.print("END\r\n");
					out.flush();
				} else {
					Matcher m = num.matcher(line);
					if (!m.find()) continue;
					int idx = Integer.parseInt(m.group(2)) - (m.group(1).equals("SRC") ? 85 : 118);
					if (idx < 0 || idx > 1) continue;
					Matcher a = addr.matcher(line);
					String address = a.find() ? a.group(2) : "";
					if (m.group(1).equals("SRC")) {
						Matcher e = rtpe.matcher(line);
						if (e.find()) srcEnable[idx] = Integer.parseInt(e.group(1));
						if (!address.isEmpty()) srcAddr[idx] = address;
					} else {
						dstAddr[idx] = address.isEmpty() ? "255.255.255.255" : address;
					}
				}
			}
		}
	}
}
