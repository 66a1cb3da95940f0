/*
 * Shows a window for choosing the authorization that will guard one preset. It holds a GroupList
 * of choices with page buttons, a Protect Preset button and a close button. Every button and the
 * list report to actionPerformed, which pages the list, closes the window, or sends the chosen
 * item together with the preset name given at construction. Closing clears contr.protect_wnd. A
 * successful protect instead clears contr.preset_protect_kb.
 */
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;

import javax.swing.JWindow;
import javax.swing.SwingConstants;

public class ProtectWnd extends JWindow implements ActionListener {
	private MainContr contr;
	private BgrPanel panel;
	public GroupList user_list;
	private ImgButton protect;
	private ImgButton pg_up, pg_down;
	private ImgButton exit_button;
	O11Label pg_lbl;
	/**
	 * Name of the preset being protected; it is shown in the prompt and sent on protect.
	 */
	String pro_pres;

	public ProtectWnd(MainContr mainWin, String preset) {
		// Owned by the controller's parent window, so it stays tied to that window.
		super(mainWin.parent);
		this.setBounds(326, 165, 625, 435);
		this.setLayout(null);
		contr = mainWin;
		pro_pres = preset;
		panel = new BgrPanel(contr, mainWin.getChatImg("del_bgr.png"), 625, 435);
		panel.setLayout(null);
		panel.setBackground(mainWin.meter_bgrColor);
		panel.setBounds(0, 0, 625, 435);
		this.add(panel);

		O11Label l = new O11Label("<html><p>Select the Authorization that will be required to access the preset "
						+ pro_pres + ".</p></html>");
		l.setBounds(440, 90, 170, 60);
		l.setForeground(Color.white);
		panel.add(l);
		
		protect = new ImgButton(contr, 142, 40, "Protect Preset", mainWin.getChatImg("button.png"),
						mainWin.getChatImg("button_sel.png"), Color.white, Color.white);
		protect.setBounds(450, 165, 142, 40);
		panel.add(protect);
		protect.addActionListener(this);
		
		pg_up = new ImgButton(contr, 112, 52, "PAGE UP", mainWin.getChatImg("ok_button.png"), mainWin
						.getChatImg("ok_button_sel.png"), Color.white, Color.white);
		pg_up.setBounds(420, 315, 112, 52);
		panel.add(pg_up);
		pg_up.addActionListener(this);
		
		pg_down = new ImgButton(contr, 112, 52, "PAGE DOWN", mainWin.getChatImg("ok_button.png"), mainWin
						.getChatImg("ok_button_sel.png"), Color.white, Color.white);
		pg_down.setBounds(420, 372, 112, 52);
		panel.add(pg_down);
		pg_down.addActionListener(this);

		pg_lbl = new O11Label("", SwingConstants.CENTER);
		pg_lbl.setBounds(540, 402, 80, 20);
		pg_lbl.setForeground(new Color(255, 144, 0));
		panel.add(pg_lbl);
		
		exit_button = new ImgButton(contr, 64, 64, "", mainWin.getChatImg("x.png"),
						mainWin.getChatImg("x_sel.png"), null, null);
		exit_button.setBounds(561, 1, 64, 64);
		panel.add(exit_button);
		exit_button.addActionListener(this);

		// pg_lbl is passed in so the list can write its own page text; populate runs before the
		// list is placed.
		user_list = new GroupList(mainWin, mainWin.getChatImg("preset_list_bgr.png"), 366, 408, pg_lbl, false);
		user_list.populate();
		user_list.addActionListener(this);
		user_list.setBounds(50, 15, 366, 408);
		panel.add(user_list);

		// hide mouse cursor
		if (!mainWin.isRemote) {
			// A fully transparent 16x16 image turns into an invisible cursor when the window is
			// not used remotely.
			BufferedImage cursorImg = new BufferedImage(16, 16, BufferedImage.TYPE_INT_ARGB);

			// Create a new blank cursor.
			Cursor blankCursor = Toolkit.getDefaultToolkit().createCustomCursor(cursorImg, new Point(0, 0),
							"blank cursor");

			// Set the blank cursor to the window.
			this.setCursor(blankCursor);
		}
	}

	public void actionPerformed(ActionEvent e) {
		Object src = e.getSource();

		// Any exception is swallowed, leaving the window open and unchanged.
		try {
			if (src == pg_down) {
				user_list.pagedown();
			} else if (src == pg_up) {
				user_list.pageup();
			} else if (src == exit_button) {
				closeWnd();
			} else if (src == protect) {
				// dispose runs only if the send and the selection lookup return without throwing.
				contr.sendSaveStorage(pro_pres, 0, user_list.getSelectedItem(), false);
				this.dispose();
				contr.preset_protect_kb = null;
			}
		} catch (Exception ex) {
		}
	}

	void closeWnd() {
		this.dispose();
		contr.protect_wnd = null;
	}
	
}
