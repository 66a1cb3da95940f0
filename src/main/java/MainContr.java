/*
 * Builds a fixed-layout Swing screen inside an applet's content pane and drives it against a
 * device over two TCP links: a parameter link read by a DataReceiver thread, and a meter link
 * polled by a MeterData thread. Each outgoing request is one framed line carrying the session id,
 * the command count and a CRC32 checksum. Control runs from login, which gets a session id, to
 * Init, which opens both links and waits for session_ok before picking the locked or adjust mode.
 * Modes differ only in which component groups are visible. Panes and meter pages register controls
 * in para_table, and ask the device to start or stop reporting ids with 'o' and 'u' commands, so
 * rebuilding a pane must keep those tables in step. CreatePanels and CreateInfoPanel must run
 * before Init, because the mode and session code uses glass, proc_controls, setup_pane and
 * lb_statuss without null checks.
 */
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.Socket;
import java.security.GeneralSecurityException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.Vector;
import java.util.zip.CRC32;

import javax.imageio.ImageIO;
import javax.swing.JApplet;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

/*
 * The controller every screen part talks to: it builds the 1280x768 screen, keeps the links to
 * the device (parameters, meters), the session and the screen modes, and starts the panes,
 * lists and windows.
 */
public class MainContr {
	/**
	 * Values of current_mode. Its default 0 matches none of them, so the first initLockedMode
	 * blocks the glass pane, and a first initAdjMode or initSetupMode does not try to unblock it.
	 */
	static final int LOCKED = 1;
	static final int ADJUST = 2;
	static final int SETUP = 3;

	private static final String FPSTATE = "/var/state/omnia/fpstate";
	private static final String FAULT_DIR = "/var/run/om_faults/";
	/**
	 * Counted in ticks of the one-second bl_timer, so the backlight goes off after 300 ticks, five
	 * minutes.
	 */
	private static final int BL_OFF_LIMIT = 300; // idle seconds before the backlight goes off

	Frame parent;
	JApplet mainApplet;
	String ip;
	boolean isRemote;
	String product_id;
	String version;
	/**
	 * para_port serves both the one-shot login socket and the long-lived parameter link;
	 * meter_port serves the meter link.
	 */
	int para_port;
	int meter_port;
	boolean isFM;
	boolean isHD;
	/**
	 * Sent as the SESID greeting on both links and placed inside every framed command.
	 */
	String ses_id;
	Color meter_bgrColor, tab_off_bgrColor, tab_on_bgrColor;
	Font o11font;
	boolean isFactory;

	/**
	 * Filled by getUserLevels with the text before the first tab of each line the password tool
	 * prints.
	 */
	Vector<String> account = new Vector<String>();
	String[] remaccount = {"user", "lessee", "readonly"};
	String user_level;
	int user_level_idx;
	/**
	 * Volatile because startSession polls it while another thread may set it. startSession and
	 * logout clear it.
	 */
	volatile boolean session_ok;
	BufferedReader para_in_stream;
	BufferedReader meter_in_stream;
	/**
	 * Holds LOCKED, ADJUST or SETUP, or 0 before the first mode call.
	 */
	int current_mode;
	Timer bl_timer;
	/**
	 * bl_off_time counts the seconds added by bl_timer, and back_light_on stops the off command
	 * from being sent again on every later tick.
	 */
	int bl_off_time;
	boolean back_light_on = true;
	boolean fp_auto_lock_on;

	/**
	 * Maps a parameter id to its Para entry. Code that rebuilds a control drops the old entry for
	 * that id first, and clearMeterPage drops entries left with no controls.
	 */
	Hashtable<String, Para> para_table = new Hashtable<String, Para>();
	/**
	 * Ids shown by the processing pane. startSession asks the device for all of them again on
	 * every new session.
	 */
	Vector<String> proc_wnd_paralist = new Vector<String>();
	/**
	 * Ids used by the current meter page. clearMeterPage releases their secondary controls and
	 * empties the list.
	 */
	Vector<String> curmeterpage_paralist = new Vector<String>();
	JPanel proc_controls;
	ImgButton bt_preset, bt_basic, bt_advanced, bt_quicksetup;
	ImgButton proc_wbagc, proc_agc_xover, proc_overall_agc, proc_lo_agc, proc_ml_agc, proc_mh_agc, proc_hi_agc,
			proc_sh_agc, proc_agc_mixer, proc_enhancers, proc_lim_xover, proc_eq, proc_overall_lim, proc_sl_lim,
			proc_lo_lim, proc_ml_lim, proc_mh_lim, proc_hi_lim, proc_sh_lim, proc_lim_mixer, proc_clipper,
			proc_lim_hd_mixer, proc_bass_clip, proc_sensus, proc_look_ahead, proc_dj_agc_mix, proc_dj_lim_mix;
	ImgButton out_analog, out_aes, out_livewire, out_composite, out_fm_options, out_hd_options, out_hph;
	ParaSlider bass_clip_fixed, bass_clip_dynamic;
	ParaSlider loagc_rtp_level, loagc_rtp_speed, mlagc_rtp_level, mlagc_rtp_speed, mhagc_rtp_level, mhagc_rtp_speed,
			hiagc_rtp_level, hiagc_rtp_speed, shagc_rtp_level, shagc_rtp_speed;
	ParaSlider clipper_drive, comp_clip_drive, bs412_drive, auto_sense;
	/**
	 * 31 frequencies in Hz, from 20 to 20000, in third-octave steps.
	 */
	double[] eq_freq_table = {20, 25, 31.5, 40, 50, 63, 80, 100, 125, 160, 200, 250, 315, 400, 500, 630, 800,
			1000, 1250, 1600, 2000, 2500, 3150, 4000, 5000, 6300, 8000, 10000, 12500, 16000, 20000};
	ParametricEq paraeq;
	DropDownWin dd_win;
	/**
	 * The HELP button opens a help window only while this is non-null; get_passcode sets it to
	 * "passcode".
	 */
	String current_para;
	/**
	 * A new help or fault window is created only while its field is null.
	 */
	HelpWindow helpwin;
	FaultWindow faultwin;

	Hashtable<String, MeterPara> meter_para_table = new Hashtable<String, MeterPara>();
	SyncMeter sync;
	ParaLabel lbl_sync;
	O11Label lb_current_preset, lb_config, lb_current_input_src, lb_prot_group, lb_statuss;

	PresetList preset_list;
	IOList io_list;
	ArrayList<String> preset_name_list = new ArrayList<String>();
	Vector<String> preset_type_list = new Vector<String>();
	Vector<String> io_name_list = new Vector<String>();
	Vector<String> io_type_list = new Vector<String>();
	String current_preset, current_io_config;
	int current_preset_idx, current_io_idx;
	ImgButton preset_save, io_save;
	Keyboard preset_kb, io_kb, preset_protect_kb, pro_group_kb;
	SaveAsWnd preset_save_wnd, io_save_wnd;
	DeleteWnd preset_delete_wnd, io_delete_wnd, pro_group_delete_wnd;
	ProtectWnd protect_wnd;

	JPanel setup_pane;
	NetConfigAccess net_data;
	LWConfigAccess lw_data;
	JPanel network_block, livewire_block;

	/**
	 * Image cache keyed by file name. A failed load is not stored, so a later call tries again.
	 */
	private Hashtable<String, BufferedImage> images = new Hashtable<String, BufferedImage>();
	private JPanel screen;
	private GlassPane glass;
	/**
	 * Kept so that a wrong password brings back the same kind of lock keyboard.
	 */
	private boolean lock_is_logout;
	private ImgButton current_block;
	/**
	 * Component groups that initAdjMode and initSetupMode show or hide as a whole.
	 */
	private Vector<Component> adj_items = new Vector<Component>();
	private Vector<Component> setup_items = new Vector<Component>();
	private O11Label preset_pg_lbl = new O11Label("", SwingConstants.CENTER);
	private O11Label io_pg_lbl = new O11Label("", SwingConstants.CENTER);
	private JPanel meter_page;
	/**
	 * Five tabs under the meter area. Index 4, the last, is the EQ page.
	 */
	private MeterBlock[] meter_blocks = new MeterBlock[5];

	private Socket para_socket, meter_socket;
	/**
	 * Handoff slot: startSession fills it on its own thread, and sendMeterRequest takes it up on
	 * MeterData's thread.
	 */
	private volatile Socket pending_meter_socket;
	private PrintWriter para_out, meter_out;
	private volatile boolean para_connected;
	private boolean meter_connected;
	private DataReceiver receiver;
	private MeterData meter_data;

	/**
	 * Picks the font family spelling by OS. When os.name contains "Mac" the family is
	 * "MuseoSans-500", otherwise "Museo Sans 500"; both are plain 14 pt.
	 */
	public MainContr() {
		if (System.getProperty("os.name").contains("Mac"))
			o11font = new Font("MuseoSans-500", Font.PLAIN, 14);
		else
			o11font = new Font("Museo Sans 500", Font.PLAIN, 14);
	}

	public MainContr(JFrame frame) {
		// Runs the default constructor first for the font. parent stays set, so CreatePanels will
		// not look for a window ancestor.
		this();
		parent = frame;
	}

	public BufferedImage getChatImg(String name) {
		// Loads from the "img/" resource folder beside MainContr's class. A missing resource gives
		// a null URL, and ImageIO.read rejects it with IllegalArgumentException. That error is
		// caught and logged, and the method returns null.
		BufferedImage img = images.get(name);
		if (img == null) {
			try {
				img = ImageIO.read(MainContr.class.getResource("img/" + name));
				images.put(name, img);
			} catch (IOException | IllegalArgumentException e) {
				System.out.println("Image " + name + " not found");
			}
		}
		return img;
	}

	/* ---------------------------------- screen ---------------------------------- */

	public void CreatePanels(JApplet applet) {
		// Lays out every part with absolute bounds on the applet's content pane. The background
		// comes from meter_bgrColor as it stands at this call.
		mainApplet = applet;
		// When no JFrame was given, the applet's own window is used as the parent for dialogs, if
		// that window is a Frame.
		if (parent == null) {
			Window w = SwingUtilities.getWindowAncestor(applet);
			if (w instanceof Frame) parent = (Frame) w;
		}
		screen = (JPanel) applet.getContentPane();
		screen.setLayout(null);
		screen.setBackground(meter_bgrColor);

		// toolbar
		int x = 10;
		bt_preset = addButton(screen, "PRESET", "button", x, 715, 142, 40, 14, e -> showStoragePane(0, proc_controls));
		// BASIC and ADVANCED reopen the last chosen block in the other mode. They do nothing
		// before any block has been opened.
		bt_basic = addButton(screen, "BASIC", "button", x += 156, 715, 142, 40, 14, e -> reopenBlock(ProcessPane.BASIC));
		bt_advanced = addButton(screen, "ADVANCED", "button", x += 156, 715, 142, 40, 14, e -> reopenBlock(ProcessPane.ADVANCED));
		bt_quicksetup = addButton(screen, "QUICK SETUP", "button", x += 156, 715, 142, 40, 14, e -> showQuickSetup());
		addButton(screen, "HELP", "button", x += 156, 715, 142, 40, 14, e -> {
			if (current_para != null && helpwin == null) {
				helpwin = new HelpWindow(this);
				helpwin.setVisible(true);
			}
		});
		addButton(screen, "ADJUST", "button", x += 156, 715, 142, 40, 14, e -> initAdjMode());
		addButton(screen, "SETUP", "button", x += 156, 715, 142, 40, 14, e -> initSetupMode());
		addButton(screen, "LOCK", "button", x += 156, 715, 142, 40, 14, e -> initLockedMode(true));

		// processing blocks (adjust screen)
		proc_wbagc = blockButton("WB AGC", 0, ProcessPane.BASIC);
		proc_agc_xover = blockButton("AGC XOVER", 1, ProcessPane.BASIC);
		proc_overall_agc = blockButton("AGC", 2, ProcessPane.BASIC);
		proc_lo_agc = blockButton("LO AGC", 3, ProcessPane.ADVANCED);
		proc_ml_agc = blockButton("ML AGC", 4, ProcessPane.ADVANCED);
		proc_mh_agc = blockButton("MH AGC", 5, ProcessPane.ADVANCED);
		proc_hi_agc = blockButton("HI AGC", 6, ProcessPane.ADVANCED);
		proc_sh_agc = blockButton("SH AGC", 7, ProcessPane.ADVANCED);
		proc_agc_mixer = blockButton("AGC MIX", 8, ProcessPane.BASIC);
		proc_enhancers = blockButton("ENHANCE", 9, ProcessPane.BASIC);
		proc_lim_xover = blockButton("LIM XOVER", 10, ProcessPane.BASIC);
		proc_eq = blockButton("EQ", 11, ProcessPane.BASIC);
		proc_overall_lim = blockButton("LIMITER", 12, ProcessPane.BASIC);
		proc_sl_lim = blockButton("SL LIM", 13, ProcessPane.ADVANCED);
		proc_lo_lim = blockButton("LO LIM", 14, ProcessPane.ADVANCED);
		proc_ml_lim = blockButton("ML LIM", 15, ProcessPane.ADVANCED);
		proc_mh_lim = blockButton("MH LIM", 16, ProcessPane.ADVANCED);
		proc_hi_lim = blockButton("HI LIM", 17, ProcessPane.ADVANCED);
		proc_sh_lim = blockButton("SH LIM", 18, ProcessPane.ADVANCED);
		proc_lim_mixer = blockButton("LIM MIX", 19, ProcessPane.BASIC);
		proc_clipper = blockButton("CLIPPER", 20, ProcessPane.BASIC);
		proc_lim_hd_mixer = blockButton("HD MIX", 21, ProcessPane.BASIC);
		proc_bass_clip = blockButton("BASS CLIP", 22, ProcessPane.BASIC);
		proc_sensus = blockButton("SENSUS", 23, ProcessPane.BASIC);
		proc_look_ahead = blockButton("LOOK AHEAD", 24, ProcessPane.BASIC);
		proc_dj_agc_mix = blockButton("DJ AGC", 25, ProcessPane.BASIC);
		proc_dj_lim_mix = blockButton("DJ LIM", 26, ProcessPane.BASIC);

		// setup screen: page buttons, output blocks and the two summaries
		// net_data and lw_data are made by initSetupMode, before these buttons show
		setupButton("NETWORK", 0, e -> setupPage(() -> new NetConfig(this)));
		setupButton("WI-FI", 1, e -> setupPage(() -> new WifiConfig(this)));
		setupButton("LIVEWIRE", 2, e -> setupPage(() -> new LiveWireConfig(this)));
		setupButton("SECURITY", 3, e -> setupPage(() -> showSecurityPage()));
		// The IO config list goes into setup_pane as storage pane type 1.
		setupButton("IO CONFIG", 4, e -> showStoragePane(1, setup_pane));
		out_analog = outputButton("ANALOG", 0);
		out_aes = outputButton("AES", 1);
		out_livewire = outputButton("LIVEWIRE", 2);
		out_composite = outputButton("COMPOSITE", 3);
		out_fm_options = outputButton("FM OPT", 4);
		out_hd_options = outputButton("HD OPT", 5);
		out_hph = outputButton("HEADPHONE", 6);
		// Each summary panel is 80 px high, room for four 20 px rows from summaryLine.
		network_block = addPanel(650, 125, 300, 80, setup_items);
		livewire_block = addPanel(960, 125, 310, 80, setup_items);

		// proc_controls and setup_pane share one rectangle and are shown one at a time.
		// proc_controls is in neither group, so every mode and pane switch sets its visibility
		// directly.
		proc_controls = addPanel(640, 215, 640, 490, null);
		setup_pane = addPanel(640, 215, 640, 490, setup_items);

		// lists of the preset and IO config panes; the device fills them
		preset_list = new PresetList(this, getChatImg("preset_list_bgr.png"), 366, 408, preset_pg_lbl, false);
		// Choosing a list entry sends an 'l' command with "P" or "I" and the entry's name.
		preset_list.addActionListener(e -> sendCommand('l', "P " + preset_list.getSelectedItem()));
		io_list = new IOList(this, getChatImg("preset_list_bgr.png"), 366, 408, io_pg_lbl, false);
		io_list.addActionListener(e -> sendCommand('l', "I " + io_list.getSelectedItem()));

		// kept registered so that fp_auto_lock_on follows the device from the start
		new ParaOnOff(this, "Auto Lock", "Security", "OFF", "ON", "fp_auto_lock", null, false);

		createMeterArea();

		// The glass pane stays visible for the life of the screen; locking only changes whether it
		// blocks mouse events.
		glass = new GlassPane(this);
		glass.setOpaque(false);
		applet.setGlassPane(glass);
		glass.setVisible(true);

		// Only the local front panel runs the backlight timer. On the 300th tick the bl tool is
		// run with "0", and back_light_on then keeps it from running again.
		if (!isRemote) {
			bl_timer = new Timer(1000, e -> {
				bl_off_time++;
				if (bl_off_time >= BL_OFF_LIMIT && back_light_on) {
					runTool("/usr/local/bin/bl", "0");
					back_light_on = false;
				}
			});
			bl_timer.start();
		}
		// Setup items start hidden and adjust items start visible, so the screen opens in the
		// adjust layout before any mode call.
		showItems(setup_items, false);
		screen.revalidate();
		screen.repaint();
	}

	public void CreateInfoPanel() {
		// A 40 px strip across the top. lb_statuss is created here, so this must run before
		// startSession writes to it.
		JPanel info = addPanel(0, 0, 1280, 40, null);
		info.setBackground(tab_off_bgrColor);
		info.setOpaque(true);
		lb_current_preset = infoLabel(info, "Preset:", 10);
		lb_config = infoLabel(info, "IO Config:", 230);
		lb_current_input_src = infoLabel(info, "Input:", 450);
		lb_prot_group = infoLabel(info, "Protection:", 640);
		lb_statuss = infoLabel(info, "Status:", 830);
		// The status value is widened from 130 px to 200 px for longer texts such as "Connected: "
		// plus the level.
		lb_statuss.setSize(200, 20);
		sync = new SyncMeter(this, "IOB_lwsync_diff", 80, 12, getChatImg("sync_bgr.png"), getChatImg("sync_on.png"), getChatImg("sync_off.png"));
		sync.setBounds(1060, 14, 80, 12);
		info.add(sync);
		lbl_sync = new ParaLabel(this, "IOB_lwsync_mast", new String[]{"Slave", "Master"}, new String[]{"0", "1"});
		lbl_sync.setBounds(1140, 10, 60, 20);
		info.add(lbl_sync);
		// Opens a fault window for the first name listed in FAULT_DIR. The button stays hidden
		// until the timer below finds a fault file.
		final ImgButton fault = addButton(info, "FAULT", "output_button", 1200, 3, 78, 34, 12, e -> {
			String[] f = new File(FAULT_DIR).list();
			if (f != null && f.length > 0 && faultwin == null) {
				faultwin = new FaultWindow(this, f[0]);
				faultwin.setVisible(true);
			}
		});
		fault.setVisible(false);
		// Every 2 s the button follows the directory. list() gives null when the directory is
		// missing, which counts as no fault. The timer is not kept in a field, so nothing here
		// stops it.
		new Timer(2000, e -> {
			String[] f = new File(FAULT_DIR).list();
			fault.setVisible(f != null && f.length > 0);
		}).start();
	}

	/**
	 * Adds an 80 px title and returns the value label placed right after it at x + 80, in orange,
	 * for callers to update.
	 */
	private O11Label infoLabel(JPanel info, String title, int x) {
		O11Label l = new O11Label(title);
		l.setForeground(Color.white);
		l.setBounds(x, 10, 80, 20);
		info.add(l);
		O11Label v = new O11Label("");
		v.setForeground(new Color(255, 144, 0));
		v.setBounds(x + 80, 10, 130, 20);
		info.add(v);
		return v;
	}

	private ImgButton addButton(Container c, String label, String img, int x, int y, int w, int h, int font, ActionListener l) {
		// Image names are derived from img: "button" gives button.png for the normal state and
		// button_sel.png for the selected state.
		ImgButton b = new ImgButton(this, w, h, label, getChatImg(img + ".png"), getChatImg(img + "_sel.png"), Color.white, Color.white, font);
		b.setBounds(x, y, w, h);
		b.addActionListener(l);
		c.add(b);
		return b;
	}

	private JPanel addPanel(int x, int y, int w, int h, Vector<Component> group) {
		// Transparent panel with a null layout, added to the screen and, when a group is given, to
		// that visibility group.
		JPanel p = new JPanel(null);
		p.setOpaque(false);
		p.setBounds(x, y, w, h);
		screen.add(p);
		if (group != null) group.add(p);
		return p;
	}

	private ImgButton blockButton(String label, int idx, final int mode) {
		// The one-element array lets the listener read the button at click time, since the lambda
		// is built before addButton returns it.
		final ImgButton[] b = new ImgButton[1];
		// Seven per row on an 88 px pitch and 40 px rows from (650, 45). For example, index 10
		// gives column 3 and row 1, which is (914, 85). The 27 blocks fill rows at y 45, 85, 125
		// and 165.
		b[0] = addButton(screen, label, "output_button", 650 + (idx % 7) * 88, 45 + (idx / 7) * 40, 78, 34, 10, e -> openBlock(b[0], mode));
		adj_items.add(b[0]);
		return b[0];
	}

	private ImgButton outputButton(String label, int idx) {
		final ImgButton[] b = new ImgButton[1];
		// Output blocks form one row at y 85 on the 88 px pitch. They share that row with block
		// row 1, but the two sets are never visible in the same mode.
		b[0] = addButton(screen, label, "output_button", 650 + idx * 88, 85, 78, 34, 10, e -> openBlock(b[0], ProcessPane.BASIC));
		setup_items.add(b[0]);
		return b[0];
	}

	private void setupButton(String label, int idx, ActionListener l) {
		setup_items.add(addButton(screen, label, "output_button", 650 + idx * 88, 45, 78, 34, 10, l));
	}

	private void showItems(Vector<Component> items, boolean show) {
		for (Component c : items) c.setVisible(show);
	}

	private void openBlock(ImgButton b, int mode) {
		// Only a different button loses its locked state; choosing the same block again leaves it
		// as it is.
		if (current_block != null && current_block != b) current_block.setLocked(false);
		current_block = b;
		setup_pane.setVisible(false);
		proc_controls.setVisible(true);
		// the EQ graph shares its ids with the panes: without it the pane's controls observe their ids,
		// and the graph built again after the pane observes them anew, with its curves switched as they were
		ParametricEq graph = paraeq != null && paraeq.getParent() == meter_page ? paraeq : null;
		// The graph is reused only while it sits on the meter page. clearMeterPage removes it, and
		// showMeterPage(4) builds a fresh one whose three switches are copied from the old graph.
		if (graph != null) clearMeterPage();
		new ProcessPane(this, b, mode);
		if (graph != null) {
			showMeterPage(meter_blocks.length - 1);
			paraeq.setEQon(graph.EQGraphOn);
			paraeq.setAGCon(graph.AGCMixOn);
			paraeq.setLIMon(graph.LimMixOn);
		}
		proc_controls.revalidate();
		proc_controls.repaint();
	}

	private void reopenBlock(int mode) {
		if (current_block != null) openBlock(current_block, mode);
	}

	private void showQuickSetup() {
		// Clears the processing area and shows three fixed controls in one column, at y 10, 70 and
		// 130.
		proc_controls.removeAll();
		setup_pane.setVisible(false);
		proc_controls.setVisible(true);
		bt_quicksetup.setPressed(true);
		// The stale in_source entry is dropped before a drop-down for the same id is built.
		para_table.remove("in_source");
		ParaDropDown src = new ParaDropDown(this, "Input Source", "Quick Setup", getChatImg("drop_down.png"),
				getChatImg("drop_down_disabled.png"), getChatImg("drop_down_win.png"), "in_source",
				new String[]{"Analog", "AES/EBU", "Livewire 1", "Livewire 2"}, new String[]{"1", "2", "3", "4"}, null, false);
		src.setWidthHeight(148, 58);
		src.setBounds(0, 10, 148, 58);
		proc_controls.add(src);
		ParaOnOff failover = new ParaOnOff(this, "Input Failover", "Quick Setup", "OFF", "ON", "in_failover_rel_lvl", proc_wnd_paralist, false);
		failover.setWidthHeight(148, 58);
		failover.setBounds(0, 70, 148, 58);
		proc_controls.add(failover);
		ParaOnOff bypass = new ParaOnOff(this, "Bypass", "Quick Setup", "OFF", "ON", "overall_proc_bypass", proc_wnd_paralist, false);
		bypass.setWidthHeight(148, 58);
		bypass.setBounds(0, 130, 148, 58);
		proc_controls.add(bypass);
		// One framed 'o' line asks the device for the current values of all three controls.
		sendCommand('o', new Vector<String>(Arrays.asList("in_source", "in_failover_rel_lvl", "overall_proc_bypass")));
		proc_controls.repaint();
	}

	/* preset pane (type 0, in the processing area) or IO config pane (type 1, on the setup screen) */
	private void showStoragePane(final int type, JPanel pane) {
		// Type 0 puts the preset list in proc_controls and type 1 puts the IO list in setup_pane.
		// The same list and page-label objects are reused, so clearing the pane first keeps them
		// from being added twice.
		pane.removeAll();
		setup_pane.setVisible(type == 1);
		proc_controls.setVisible(type == 0);
		if (type == 0) bt_preset.setPressed(true);
		JPanel list = type == 0 ? preset_list : io_list;
		list.setBounds(10, 10, 366, 408);
		pane.add(list);
		if (type == 0) preset_list.populate();
		else io_list.populate();
		O11Label pg = type == 0 ? preset_pg_lbl : io_pg_lbl;
		pg.setForeground(new Color(255, 144, 0));
		pg.setBounds(390, 400, 112, 20);
		pane.add(pg);
		addButton(pane, "PAGE UP", "ok_button", 390, 280, 112, 52, 14, e -> {
			if (type == 0) preset_list.pageup();
			else io_list.pageup();
		});
		addButton(pane, "PAGE DOWN", "ok_button", 390, 340, 112, 52, 14, e -> {
			if (type == 0) preset_list.pagedown();
			else io_list.pagedown();
		});
		ImgButton save = addButton(pane, "SAVE", "button", 390, 10, 142, 40, 14, e -> {
			// The local panel edits the current name on the on-screen Keyboard, while a remote
			// client gets a SaveAsWnd. The window is kept in the field that matches its type.
			String name = type == 0 ? current_preset : current_io_config;
			if (!isRemote) {
				Keyboard kb = new Keyboard(this, name == null ? "" : name, type);
				if (type == 0) preset_kb = kb;
				else io_kb = kb;
				kb.setVisible(true);
			} else {
				SaveAsWnd w = new SaveAsWnd(this, type, type == 0 ? "Save Preset" : "Save IO Config");
				if (type == 0) preset_save_wnd = w;
				else io_save_wnd = w;
				w.setVisible(true);
			}
		});
		// sendSaveStorage disables this button through these fields, so the pane for that type
		// must have been shown before a save is sent.
		if (type == 0) preset_save = save;
		else io_save = save;
		addButton(pane, "DELETE", "button", 390, 60, 142, 40, 14, e -> {
			DeleteWnd w = new DeleteWnd(this, type);
			if (type == 0) preset_delete_wnd = w;
			else io_delete_wnd = w;
			w.setVisible(true);
		});
		// Only the preset pane has PROTECT. The local panel opens a ProtectWnd for the current
		// preset, and a remote client gets a Keyboard instead.
		if (type == 0) addButton(pane, "PROTECT", "button", 390, 110, 142, 40, 14, e -> {
			if (!isRemote) {
				protect_wnd = new ProtectWnd(this, current_preset);
				protect_wnd.setVisible(true);
			} else {
				preset_protect_kb = new Keyboard(this, current_preset);
				preset_protect_kb.setVisible(true);
			}
		});
		pane.repaint();
	}

	private void setupPage(Runnable page) {
		// Hides the processing area and empties setup_pane before the page builds into it, so
		// pages never stack.
		proc_controls.setVisible(false);
		setup_pane.setVisible(true);
		setup_pane.removeAll();
		page.run();
		setup_pane.repaint();
	}

	private void showSecurityPage() {
		ChangePassWord cp = new ChangePassWord(this);
		cp.setBounds(10, 10, 420, 250);
		setup_pane.add(cp);
		// Replaces any Auto Lock entry, including the one CreatePanels registered, with the
		// control on this page, then asks the device for its value.
		para_table.remove("fp_auto_lock");
		ParaOnOff lock = new ParaOnOff(this, "Auto Lock", "Security", "OFF", "ON", "fp_auto_lock", null, false);
		lock.setWidthHeight(148, 58);
		lock.setBounds(460, 10, 148, 58);
		setup_pane.add(lock);
		sendCommand('o', "fp_auto_lock");
		addButton(setup_pane, "Create Authorization", "button", 460, 90, 142, 40, 11, e -> {
			pro_group_kb = new Keyboard(this, 0, "");
			pro_group_kb.setVisible(true);
		});
		addButton(setup_pane, "Delete Authorization", "button", 460, 140, 142, 40, 11, e -> {
			// DeleteWnd gets type 2 here, next to 0 and 1 from the storage panes.
			pro_group_delete_wnd = new DeleteWnd(this, 2);
			pro_group_delete_wnd.setVisible(true);
		});
	}

	public void createNetworkBlock() {
		// Writes rows 0 to 2 of the network summary. initSetupMode clears the panel first, so
		// repeated calls do not stack rows.
		summaryLine(network_block, 0, "IP Address: " + net_data.getIPAddress());
		summaryLine(network_block, 1, "Subnet Mask: " + net_data.getSubnet());
		summaryLine(network_block, 2, "Gateway: " + net_data.getGateway());
	}

	public void createLiveWireBlock() {
		// Output i goes on row i and input i on row i + 2. With two sources, rows 0 and 1 hold
		// outputs and rows 2 and 3 hold inputs, which fills the 80 px block.
		for (int i = 0; i < lw_data.numOfSrcs; i++) {
			summaryLine(livewire_block, i, "Output #" + (i + 1) + ": channel " + lw_data.srcConfig.getChannel(i)
					+ (lw_data.srcConfig.getEnable(i) == 1 ? " (enabled)" : " (disabled)"));
			summaryLine(livewire_block, i + 2, "Input #" + (i + 1) + ": channel " + lw_data.dstConfig.getChannel(i));
		}
	}

	private void summaryLine(JPanel block, int row, String text) {
		O11Label l = new O11Label(text);
		l.setForeground(Color.white);
		// Rows are 20 px apart and as wide as the block, so row 3 ends at 80 px.
		l.setBounds(0, row * 20, block.getWidth(), 20);
		block.add(l);
	}

	/* ---------------------------------- meters ---------------------------------- */

	private void createMeterArea() {
		// The large meter page is 640x415 at y 45. Five 128 px tabs at y 470 span the same 640 px.
		meter_page = addPanel(0, 45, 640, 415, null);
		String[] titles = {"IN/OUT", "AGC", "LIMIT", "MOD", "EQ"};
		for (int i = 0; i < meter_blocks.length; i++) {
			final int page = i;
			meter_blocks[i] = new MeterBlock(this, getChatImg("block_bgr.png"), getChatImg("block_bgr_sel.png"), 128, 150, titles[i]);
			meter_blocks[i].setLayout(null);
			meter_blocks[i].setBounds(i * 128, 470, 128, 150);
			meter_blocks[i].addActionListener(e -> showMeterPage(page));
			screen.add(meter_blocks[i]);
		}
		String[][] block_meters = {{"IN_L", "IN_R"}, {"WBAGC"}, {"LOLIM", "HILIM"}};
		for (int i = 0; i < block_meters.length; i++) {
			for (int j = 0; j < block_meters[i].length; j++) {
				// Only the first three tabs get small meters. Tab 0 reads IO meters and the others
				// read processing meters.
				SimpleMeter m = new SimpleMeter(this, block_meters[i][j], i == 0 ? MeterPara.METER_IO : MeterPara.METER_PROC, 16, 120,
						getChatImg("sm_meter_bgr.png"), getChatImg("sm_meter_bgr_sel.png"), getChatImg("sm_meter_level.png"),
						getChatImg("sm_meter_gated.png"), true, true, 0, 0);
				m.setBounds(20 + j * 24, 10, 16, 120);
				meter_blocks[i].add(m);
			}
		}
		showMeterPage(0);
	}

	private void showMeterPage(int page) {
		// Clears the old page first, so its meters and secondary controls are released before the
		// new ones are made.
		clearMeterPage();
		for (int i = 0; i < meter_blocks.length; i++) meter_blocks[i].setPressed(i == page);

		String[][] ids = {{"IN_L", "IN_R", "OUT_L", "OUT_R"}, {"WBAGC", "LOAGC", "MLAGC", "MHAGC", "HIAGC", "SHAGC"},
				{"SLLIM", "LOLIM", "MLLIM", "MHLIM", "HILIM", "SHLIM"}};
		// Pages 0 to 2 are level meters, page 3 is the Dorrough meter, and any other page is the
		// EQ graph.
		if (page < ids.length) {
			for (int i = 0; i < ids[page].length; i++) {
				LevelMeter m = new LevelMeter(this, ids[page][i], page == 0 ? MeterPara.METER_IO : MeterPara.METER_PROC, 30, 330,
						getChatImg("meter_bgr.png"), getChatImg("meter_level.png"), getChatImg("meter_gated.png"), true, true, 0, 0, true);
				// Meters are 30 px wide on a 90 px pitch from x 40. Each 80 px label starts 25 px
				// further left, so both share a centre: for i 0, 55.
				m.setBounds(40 + i * 90, 20, 30, 330);
				meter_page.add(m);
				O11Label l = new O11Label(ids[page][i], SwingConstants.CENTER);
				l.setForeground(Color.white);
				l.setBounds(15 + i * 90, 360, 80, 20);
				meter_page.add(l);
			}
		} else if (page == 3) {
			DorroughMeter m = new DorroughMeter(this, 420, 150, getChatImg("dorrough_bgr.png"), "MOD_AVG", "MOD_PK", MeterPara.METER_DORROUGH, false);
			m.setBounds(110, 120, 420, 150);
			meter_page.add(m);
		} else {
			paraeq = new ParametricEq(this, getChatImg("eq_bgr.png"), 620, 410);
			paraeq.setBounds(10, 0, 620, 410);
			meter_page.add(paraeq);
		}
		meter_page.revalidate();
		meter_page.repaint();
	}

	private void clearMeterPage() {
		Vector<String> unobserve = new Vector<String>();
		for (Component c : meter_page.getComponents()) {
			// Meters leave their table before the parameter ids are released.
			if (c instanceof LevelMeter) ((LevelMeter) c).removeMeterFromTable();
			else if (c instanceof DorroughMeter) ((DorroughMeter) c).removeMeterFromTable();
		}
		for (String id : curmeterpage_paralist) {
			Para p = para_table.get(id);
			if (p != null) {
				// Only secondary links are removed. An id still used by a primary control stays in
				// para_table and stays observed.
				p.control_ptr.values().removeIf(type -> type == Para.SECONDARY_PARA);
				if (p.control_ptr.isEmpty()) {
					para_table.remove(id);
					unobserve.add(id);
				}
			}
		}
		// All released ids go in one 'u' line; sendCommand sends nothing when the list is empty.
		sendCommand('u', unobserve);
		curmeterpage_paralist.removeAllElements();
		meter_page.removeAll();
	}

	/* ---------------------------------- users and modes ---------------------------------- */

	public void getUserLevels() {
		// Clears the list first so repeated calls do not duplicate accounts. Lines without a tab
		// are skipped, and the tool's output is read to its end before the process is destroyed.
		account.clear();
		try {
			Process p = Runtime.getRuntime().exec(new String[]{"/usr/local/bin/auth_pwd", "-e"});
			BufferedReader reader = new BufferedReader(new InputStreamReader(p.getInputStream()));
			String line;
			while ((line = reader.readLine()) != null) {
				int ptr = line.indexOf('\t');
				if (ptr != -1) account.add(line.substring(0, ptr));
			}
			p.destroy();
		} catch (IOException e) {
			System.out.println(e);
		}
	}

	public String check_password(String pass, String account) {
		// Returns the session id, or null. The message tells a refused login apart from a failed
		// connection, and after either one the lock keyboard comes back with the same logout flag.
		String id = null;
		String msg = "Wrong password, the front panel stays locked!";
		try {
			id = login(account, pass);
		} catch (IOException e) {
			msg = "No connection to the device!";
		}
		if (id == null) {
			showMsg("Front Panel Login", msg);
			initLockedMode(lock_is_logout);
		}
		return id;
	}

	public String autoLogin(String level, String passwd) throws IOException {
		String id = null;
		try {
			// Any failure to decrypt, to connect or to be accepted ends in the locked screen, with
			// the error logged.
			id = login(level, new Protection().decrypt(passwd));
		} catch (IOException | GeneralSecurityException | IllegalArgumentException e) {
			System.out.println("Auto login failed: " + e);
		}
		if (id == null) initLockedMode(false);
		return id;
	}

	/* asks the device for a session; a local success is stored in the front-panel state file */
	private String login(String level, String pass) throws IOException {
		// One "LOGIN <level> <pass>" line and one reply per socket, closed by try-with-resources.
		// A reply "LOGIN_OK abc123" yields "abc123", because substring(9) drops the 9-character
		// prefix. Failing to write the state file is only logged and does not undo the login.
		try (Socket s = new Socket(ip, para_port)) {
			PrintWriter out = new PrintWriter(s.getOutputStream());
			out.print("LOGIN " + level + " " + pass + "\n");
			out.flush();
			String answer = new BufferedReader(new InputStreamReader(s.getInputStream())).readLine();
			if (answer == null || !answer.startsWith("LOGIN_OK ")) return null;
			if (!isRemote) {
				try (FileWriter w = new FileWriter(FPSTATE)) {
					w.write(level + " " + new Protection().encrypt(pass) + "\n");
				} catch (IOException | GeneralSecurityException e) {
					System.out.println("Cannot write " + FPSTATE + ": " + e);
				}
			}
			return answer.substring(9).trim();
		}
	}

	public void Init(String ses_id) {
		// Falls back to the locked screen whenever the session is not confirmed within
		// startSession's wait.
		this.ses_id = ses_id;
		startSession();
		if (session_ok) initAdjMode();
		else initLockedMode(false);
	}

	/* connects both links with ses_id, waits for the device to accept it, then asks for what the screen shows */
	private void startSession() {
		// Cleared first so the wait below only sees acceptance of this session. If the parameter
		// link fails, the method returns with it still false, and Init then locks.
		session_ok = false;
		try {
			para_socket = new Socket(ip, para_port);
			para_out = new PrintWriter(para_socket.getOutputStream());
			para_in_stream = new BufferedReader(new InputStreamReader(para_socket.getInputStream()));
			para_out.print("SESID " + ses_id + "\n");
			para_out.flush();
			setTCPconnected(true);
			receiver = new DataReceiver(this);
			receiver.start();
		} catch (IOException e) {
			System.out.println("Parameter link: " + e);
			setTCPconnected(false);
			return;
		}
		try {
			Socket s = new Socket(ip, meter_port);
			// The greeting is written straight to the socket; a PrintWriter exists only once
			// setMeterLink takes the socket up.
			s.getOutputStream().write(("SESID " + ses_id + "\n").getBytes());
			if (meter_data == null) {
				// With no MeterData thread running, the new socket replaces the old one at once.
				if (meter_socket != null) meter_socket.close();
				setMeterLink(s);
			} else {
				pending_meter_socket = s; // MeterData, or a new one started below, takes it up before its next request
			}
		} catch (IOException e) {
			System.out.println("Meter link: " + e);
		}
		// At most 60 waits of 50 ms, about 3 s. The loop ends early when the session is accepted,
		// when the parameter link is reported down, or on interrupt.
		for (int i = 0; i < 60 && !session_ok && para_connected; i++) {
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
				break;
			}
		}
		if (!session_ok) return;
		lb_statuss.setText("Connected: " + user_level);
		// A MeterData thread is started only if none is alive and a meter link exists. A running
		// one takes up the new socket through pending_meter_socket.
		if ((meter_data == null || !meter_data.isAlive()) && meter_connected) {
			meter_data = new MeterData(this);
			meter_data.start();
		}
		// Asks for the preset ("P") and IO config ("I") name lists. It then re-observes the fixed
		// info-panel and Quick Setup ids together with those of the open pane and the meter page.
		sendCommand('n', "P");
		sendCommand('n', "I");
		Vector<String> ids = new Vector<String>(Arrays.asList("in_source", "in_failover_rel_lvl", "overall_proc_bypass",
				"preset_protection_group", "IOB_lwsync_diff", "IOB_lwsync_mast", "fp_auto_lock"));
		ids.addAll(proc_wnd_paralist);
		ids.addAll(curmeterpage_paralist);
		sendCommand('o', ids);
	}

	private void setMeterLink(Socket s) throws IOException {
		// Replaces the socket, writer and reader together, so meter requests and replies always
		// use the same link.
		meter_socket = s;
		meter_out = new PrintWriter(s.getOutputStream());
		meter_in_stream = new BufferedReader(new InputStreamReader(s.getInputStream()));
		meter_connected = true;
	}

	public void setTCPconnected(boolean connected) {
		// Also writes the plain state to the status label once the info panel exists.
		para_connected = connected;
		if (lb_statuss != null) lb_statuss.setText(connected ? "Connected" : "Disconnected");
	}

	public boolean isPara_connected() {
		return para_connected;
	}

	public boolean ConnectedToMeterServer() {
		return meter_connected;
	}

	public void logout() {
		// The 'x' line must be sent before the socket closes. The join waits at most 2 s for the
		// receiver thread to end.
		sendCommand('x', "");
		try {
			para_socket.close();
			receiver.join(2000);
		} catch (IOException | InterruptedException e) {
			System.out.println(e);
		}
		session_ok = false;
	}

	public void reconnect() {
		startSession();
	}

	/* closing the meter link ends MeterData, which would spin while ConnectedToMeterServer() is false */
	public void disconnect() {
		try {
			if (para_socket != null) para_socket.close();
			if (meter_socket != null) meter_socket.close();
		} catch (IOException e) {
			System.out.println(e);
		}
	}

	public void initLockedMode(boolean isLogout) {
		// Mouse blocking is switched on only when entering the locked state. A new lock keyboard
		// is shown on every call.
		lock_is_logout = isLogout;
		if (current_mode != LOCKED) glass.blockMouseEvents(true);
		current_mode = LOCKED;
		Keyboard kb = new Keyboard(this, "", isLogout);
		kb.setVisible(true);
	}

	public void initAdjMode() {
		// Unblocks the mouse only when coming from the locked state.
		if (current_mode == LOCKED) glass.blockMouseEvents(false);
		current_mode = ADJUST;
		showItems(setup_items, false);
		showItems(adj_items, true);
		proc_controls.setVisible(true);
	}

	public void initSetupMode() {
		if (current_mode == LOCKED) glass.blockMouseEvents(false);
		current_mode = SETUP;
		showItems(adj_items, false);
		showItems(setup_items, true);
		proc_controls.setVisible(false);
		// The two data access objects are made on the first entry only, but both summaries are
		// cleared and rebuilt on every entry.
		if (net_data == null) net_data = new NetConfigAccess();
		if (lw_data == null) lw_data = new LWConfigAccess(this);
		network_block.removeAll();
		createNetworkBlock();
		livewire_block.removeAll();
		createLiveWireBlock();
		screen.repaint();
	}

	public void get_passcode() {
		// Shows the help window with "passcode" as its current parameter, unless a help window is
		// already open.
		if (helpwin == null) {
			current_para = "passcode";
			helpwin = new HelpWindow(this);
			helpwin.setVisible(true);
		}
	}

	void showMsg(String title, String text) {
		String[] labels = {"OK"};
		MsgWnd wnd = new MsgWnd(this, title, "<html><p align=center><font size=4 face=\"Museo Sans 500\">" + text + "</p><br><br></html>",
				getChatImg("msg_wnd.png"), getChatImg("button.png"), getChatImg("button_sel.png"), 1, labels);
		// A 403x135 window at (438, 316) is centred on the 1280x768 screen, at (639.5, 383.5).
		wnd.setBounds(438, 316, 403, 135);
		wnd.setPreferredSize(wnd.getSize());
		wnd.setVisible(true);
	}

	private void runTool(String... cmd) {
		try {
			// Waits for the tool to exit. bl_timer is a Swing Timer, so its call blocks the event
			// thread until then.
			Runtime.getRuntime().exec(cmd).waitFor();
		} catch (IOException | InterruptedException e) {
			System.out.println(e);
		}
	}

	/* ---------------------------------- device link ---------------------------------- */

	public String getChecksum(String s) {
		// CRC32 of the string's bytes in the platform charset, as lowercase hex without leading
		// zeros: a value of 0xabcd gives "abcd".
		CRC32 crc = new CRC32();
		crc.update(s.getBytes());
		return Long.toHexString(crc.getValue());
	}

	/* one framed line: "( <ses_id> <cmd>; <cmd> | <count> <checksum>" */
	private String frame(Vector<String> cmds) {
		// For ses_id "42" and commands "o a" and "o b", s is " 42 o a; o b " and the line is "( 42
		// o a; o b | 2 " plus crc(s). The checksum covers s with its outer spaces, but not "(",
		// "|" or the count.
		String s = " " + ses_id + " " + String.join("; ", cmds) + " ";
		return "(" + s + "| " + cmds.size() + " " + getChecksum(s);
	}

	public void sendCommand(char cmd, Vector<String> ids) {
		Vector<String> cmds = new Vector<String>();
		// Each id becomes "<cmd> <id>". An empty list, or no parameter link, sends nothing. The
		// check runs before the lock because para_out is null until the first session.
		for (String id : ids) cmds.add(cmd + " " + id);
		if (cmds.isEmpty() || !para_connected) return;
		// Locking on the writer keeps lines from different threads from interleaving on the link.
		synchronized (para_out) {
			para_out.print(frame(cmds) + "\n");
			para_out.flush();
		}
	}

	public void sendCommand(char cmd, String id) {
		Vector<String> ids = new Vector<String>();
		ids.add(id);
		sendCommand(cmd, ids);
	}

	public void sendWrite(String para_id, String value) {
		// A write is a single "w <id> <value>" command.
		sendCommand('w', para_id + " " + value);
	}

	public void sendMeterNameRequest() {
		sendMeterRequest("n");
	}

	public void sendMeterDataRequest() {
		sendMeterRequest("d");
	}

	/* runs in MeterData's thread, between a reply and the next request, so a new link can be taken up here */
	private void sendMeterRequest(String cmd) {
		try {
			// The old socket is closed before the swap. If that close throws, the pending socket
			// stays set and the swap is tried again on the next request.
			if (pending_meter_socket != null) {
				meter_socket.close();
				setMeterLink(pending_meter_socket);
				pending_meter_socket = null;
			}
		} catch (IOException e) {
			System.out.println(e);
		}
		// Each meter request is a framed single command, "n" for names or "d" for data, so its
		// count is always 1.
		Vector<String> cmds = new Vector<String>();
		cmds.add(cmd);
		meter_out.print(frame(cmds) + "\n");
		meter_out.flush();
	}

	/* ---------------------------------- presets and IO configs ---------------------------------- */

	public void sendSaveStorage(String name, int type, String group, boolean save) {
		// A save disables that type's SAVE button before sending "s P <name>" or "s I <name>".
		// Without save, the name goes out as a preset with the group appended.
		if (save) {
			if (type == 0) preset_save.setEnabled(false);
			else io_save.setEnabled(false);
			sendCommand('s', (type == 0 ? "P " : "I ") + name);
		} else {
			sendCommand('s', "P " + name + " " + group);
		}
	}

	public void sendDeleteStorage(String name, int type) {
		// Any type other than 0 is sent with the "I" prefix.
		sendCommand('d', (type == 0 ? "P " : "I ") + name);
	}
}
