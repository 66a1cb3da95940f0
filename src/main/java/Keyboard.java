/*
 * An on-screen keyboard dialog that edits text in a box and then acts on it. Depending on the
 * constructor used, it saves a preset name, checks a panel password, assigns a preset to a
 * protection group, creates or deletes such a group, or writes a checked address or plain text
 * back to a caller's field. Each constructor sets mode flags, builds the background panel and text
 * boxes, then calls CreateAlphaButtons or CreateNumericButtons, which swap the key set in place
 * while keeping boxes and labels. actionPerformed routes key presses to insertChar or removeChar
 * and, on OK, picks its action from the mode flags in a fixed order. Group commands and the user
 * level list come from external programs run through Runtime.exec.
 */
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Vector;

import javax.swing.JDialog;
import javax.swing.SwingConstants;

/**
 * Acts as ActionListener for every on-screen key it builds, and as KeyListener on txt in the
 * preset and passcode dialogs, where keyTyped filters physical typing.
 */
public class Keyboard extends JDialog implements ActionListener,KeyListener
{
	/**
	 * The digit keys are assigned only by CreateNumericButtons; before that they are null, so
	 * actionPerformed's identity checks against them cannot match.
	 */
	ImgButton key1,key2,key3,key4,key5,key6,key7,key8,key9,key0;
	ImgButton keyQ,keyW,keyE,keyR,keyT,keyY,keyU,keyI,keyO,keyP;
	ImgButton keyA,keyS,keyD,keyF,keyG,keyH,keyJ,keyK,keyL;
	ImgButton keyZ,keyX,keyC,keyV,keyB,keyN,keyM;
	/**
	 * The punctuation keys are created only by CreateNumericButtons, while keyBacksp is rebuilt by
	 * both layout builders.
	 */
	ImgButton keyPeriod,keyUnderscore,keyBacksp,keyShift,keyMinus,keyPlus;
	ImgButton keyStar,keyDiv,keyEquals;
	ImgButton butOK,butCancel,butAZ,butaz,but09;
	/**
	 * Left x and y of each key row in panel pixels. The numeric row uses the same origin as the
	 * top letter row, and the punctuation row the same as the bottom row, so both layouts share
	 * one grid.
	 */
	int numX = 46;
	int numY = 150;
	int puncX = 126;
	int puncY = 280;
	int topX = 46;
	int topY = 150;
	/**
	 * Horizontal step between keys: a 72-pixel key plus an 8-pixel gap. Example: the top row
	 * starts with Q at 46 and ends with P at 46 + 9*80 = 766, whose right edge 838 lines up with
	 * the text box edge 48 + 790.
	 */
	int xoffset = 80;
	int midX = 86;
	int midY = 215;
	int botX = 126;
	int botY = 280;
	int ctrlY = 360;
	/**
	 * Caller's text field, set only by the network constructor. It stays disabled while the dialog
	 * is open and receives the result on OK; in other modes it is null.
	 */
	ImgTextField field;
	MainContr main;
	BgrPanel panel;
	/**
	 * txt is the main entry box in every mode. txt2 is built only by the group dialog, where it
	 * takes the password.
	 */
	ImgTextField txt,txt2;
	/**
	 * Starting text copied into txt by the preset, network and passcode constructors.
	 */
	String edit_str;
	/**
	 * capsOn chooses upper or lower case for letter keys. numOn records that the digit layout is
	 * showing, so that switching back knows it must rebuild the letter keys.
	 */
	boolean capsOn = false;
	boolean numOn = false;
	/**
	 * Storage slot for the preset dialog's save. On OK, 0 clears main.preset_kb and any other
	 * value clears main.io_kb. Constructors other than the preset one leave it at 0.
	 */
	int storage_type;
	/**
	 * The OK branch checks the mode flags in this order: preset, then pass, then isProtected, then
	 * isIP, with plain field editing as the fallback.
	 */
	boolean preset;
	boolean pass;
	boolean isProtected = false;
	/**
	 * Name of the preset being protected. It is shown in the prompt and handed to sendSaveStorage
	 * by protectPreset.
	 */
	String pro_preset;
	String pro_group;
	
	O11Label msg;
	O11Label plbl;
	O11Label ulbl;
	
	ImgButton help;
	
	/**
	 * Insert limit used by insertChar. The network constructor replaces it with the field's own
	 * limit when that limit is nonzero.
	 */
	int maxLength = 19;
	
	/**
	 * Drop-down of user level names in the passcode dialog. Its selected index also indexes
	 * account.
	 */
	DropDown user;
	/**
	 * Parallel lists filled by getUserLevels. Entry i of usernames is the name shown, and entry i
	 * of account is what the password check receives.
	 */
	Vector<String> usernames = new Vector<String>();
	Vector<String> account = new Vector<String>();
	
	/*preset constructor*/
	public Keyboard(MainContr Main,String text,int type)
	{
		setUndecorated(true);
		main = Main;
		edit_str = text;
		storage_type = type;
		preset = true;
		pass = false;
				
		// The dialog sits at a fixed screen spot. The panel fills the whole 885x450 window with a
		// null layout, so every key is placed at absolute coordinates.
		setBounds(100,204, 885, 450);
		setBackground(main.tab_on_bgrColor);
		panel = new BgrPanel(main,main.getChatImg("kb_bgr.png"), 885, 450);
		panel.setLayout(null);
		panel.setBounds(0,0, 885, 450);
		add(panel);
		
		txt = new ImgTextField(main,790,54,"",main.getChatImg("kb_txtbox.png"),
				main.getChatImg("kb_txtbox.png"),null);
		txt.setFont(main.o11font);
		txt.setBounds(48,55, 790, 54);
		// Physical typing goes through keyTyped, which in preset mode keeps only letters, digits,
		// underscore and backspace, up to 20 characters.
		txt.addKeyListener(this);
		panel.add(txt);
		
		/*initialize buttons*/
		CreateAlphaButtons();
		
		txt.setText(edit_str);
		
		// On a local display the pointer is swapped for a blank 16x16 image. A fresh TYPE_INT_ARGB
		// image starts fully transparent, so the cursor disappears. Remote sessions keep the
		// normal pointer.
		if(!main.isRemote){
			/*hide cursor*/
			BufferedImage cursorImg = new BufferedImage(16, 16, BufferedImage.TYPE_INT_ARGB);
			Cursor blankCursor = Toolkit.getDefaultToolkit().createCustomCursor(cursorImg, new Point(0, 0), "blank cursor");
			this.setCursor(blankCursor);
		}
	}
	
	/*Network constructor*/
	boolean isIP;
	/**
	 * Edits an existing field. With isNetwork the dialog shows the digit layout with the
	 * letter-mode buttons disabled, and OK accepts only a dotted IPv4 address. Otherwise it shows
	 * the letter layout and OK copies the text back unchanged.
	 */
	public Keyboard(MainContr Main,ImgTextField txtfield,boolean isNetwork)
	{
		setUndecorated(true);
		main = Main;
		field = txtfield;
		isIP = isNetwork;
		// Only a nonzero field limit replaces the default of 19.
		if(field.getMaxLength() != 0){
			maxLength = field.getMaxLength();
		}
		preset = false;
		pass = false;
		
		setBounds(100,204, 885, 450);
		panel = new BgrPanel(main,main.getChatImg("kb_bgr.png"), 885, 450);
		panel.setLayout(null);
		panel.setBounds(0,0, 885, 450);
		add(panel);
		
		txt = new ImgTextField(main,790,54,"",main.getChatImg("kb_txtbox.png"),
				main.getChatImg("kb_txtbox.png"),null);
		txt.setBounds(48,55, 790, 54);
		panel.add(txt);
		
		/*initialize buttons*/
		if(isNetwork){
			CreateNumericButtons();
		}
		else{
			CreateAlphaButtons();
		}
		
		// Both the edit copy and the box start from the field's current text. The field is then
		// disabled, and only OK or CANCEL enable it again.
		edit_str = field.getText();
		txt.setText(field.getText());
		
		field.setEnabled(false);
		
		if(!main.isRemote){
			/*hide cursor*/
			BufferedImage cursorImg = new BufferedImage(16, 16, BufferedImage.TYPE_INT_ARGB);
			Cursor blankCursor = Toolkit.getDefaultToolkit().createCustomCursor(cursorImg, new Point(0, 0), "blank cursor");
			this.setCursor(blankCursor);
		}
	}
	
	/*preset protection constructor*/
	public Keyboard(MainContr Main,String protected_preset)
	{
		setUndecorated(true);
		main = Main;
		preset = false;
		pass = false;
		isProtected = true;
		pro_preset = protected_preset;
		
		setBounds(100,204, 885, 450);
		panel = new BgrPanel(main,main.getChatImg("kb_bgr.png"), 885, 450);
		panel.setLayout(null);
		panel.setBounds(0,0, 885, 450);
		add(panel);
		
		msg = new O11Label("Enter the Authorization name for protected preset "+pro_preset+".",SwingConstants.CENTER,18);
		msg.setBounds(48, 10, 790, 30);
		msg.setForeground(Color.white);
		panel.add(msg);
		
		txt = new ImgTextField(main,790,54,"",main.getChatImg("kb_txtbox.png"),
				main.getChatImg("kb_txtbox.png"),null);
		txt.setBounds(48,55, 790, 54);
		panel.add(txt);
				
		/*initialize buttons*/
		CreateAlphaButtons();
		
		if(!main.isRemote){
			/*hide cursor*/
			BufferedImage cursorImg = new BufferedImage(16, 16, BufferedImage.TYPE_INT_ARGB);
			Cursor blankCursor = Toolkit.getDefaultToolkit().createCustomCursor(cursorImg, new Point(0, 0), "blank cursor");
			this.setCursor(blankCursor);
		}
	}
	
	/*preset proctection group constructor*/
	boolean isCreate;
	int group_type;
	/**
	 * Group dialog. A type of 0 creates a protection group and any other value deletes one. name
	 * pre-fills the group box and txt2 takes the password. On OK, createGroup or deleteGroup runs
	 * the external group tool.
	 */
	public Keyboard(MainContr Main,int type,String name)
	{
		setUndecorated(true);
		main = Main;
		preset = false;
		pass = false;
		isProtected = true;
		// isCreate is set only by this constructor. OK uses it to choose the group commands
		// instead of protectPreset.
		isCreate = true;
		group_type = type;
		
		setBounds(100,204, 885, 450);
		panel = new BgrPanel(main,main.getChatImg("kb_bgr.png"), 885, 450);
		panel.setLayout(null);
		panel.setBounds(0,0, 885, 450);
		add(panel);
		
		if(type == 0)
		{
			msg = new O11Label("Create Preset Authorization by entering name and password.",SwingConstants.CENTER,18);
		}
		else
		{
			msg = new O11Label("Delete Preset Authorization by entering correct password for group.",SwingConstants.CENTER,18);
		}
		msg.setBounds(48, 10, 790, 30);
		msg.setForeground(Color.white);
		panel.add(msg);
		
		ulbl = new O11Label("Name",SwingConstants.CENTER,18);
		ulbl.setBounds(0, 55, 100, 54);
		ulbl.setForeground(Color.white);
		panel.add(ulbl);
		txt = new ImgTextField(main,300,54,"",main.getChatImg("pass_txtbox.png"),
				main.getChatImg("pass_txtbox.png"),null);
		txt.setFont(main.o11font);
		txt.setBounds(100,55, 300, 54);
		txt.setText(name);
		panel.add(txt);
		
		plbl = new O11Label("Password",SwingConstants.CENTER,18);
		plbl.setBounds(438, 55, 100, 54);
		plbl.setForeground(Color.white);
		panel.add(plbl);
		txt2 = new ImgTextField(main,300,54,"",main.getChatImg("pass_txtbox.png"),
				main.getChatImg("pass_txtbox.png"),null);
		txt2.setFont(main.o11font);
		txt2.setBounds(538,55, 300, 54);
		panel.add(txt2);
		
		/*initialize buttons*/
		CreateAlphaButtons();
		
		if(!main.isRemote){
			/*hide cursor*/
			BufferedImage cursorImg = new BufferedImage(16, 16, BufferedImage.TYPE_INT_ARGB);
			Cursor blankCursor = Toolkit.getDefaultToolkit().createCustomCursor(cursorImg, new Point(0, 0), "blank cursor");
			this.setCursor(blankCursor);
		}
	}
	
	/*
	 * passcode constructor
	 */
	public Keyboard(MainContr Main,String text,boolean isLogout)
	{
		setUndecorated(true);
		main = Main;
		// islogout must be set before CreateAlphaButtons runs, because that method reads it to
		// decide whether to build CANCEL.
		islogout = isLogout;
		edit_str = text;
		preset = false;
		pass = true;
		
		
		// Unlike the other dialogs, this one is placed at its own fixed position.
		setBounds(198,159, 885, 450);
		setBackground(main.tab_on_bgrColor);
		panel = new BgrPanel(main,main.getChatImg("kb_bgr.png"), 885, 450);
		panel.setLayout(null);
		panel.setBounds(0,0, 885, 450);
		add(panel);
		
		msg = new O11Label("The front panel is locked. Please enter user level and password below to continue.",SwingConstants.CENTER,18);
		msg.setBounds(48, 10, 790, 30);
		msg.setForeground(Color.white);
		panel.add(msg);
		
		ulbl = new O11Label("User Level",SwingConstants.CENTER,18);
		ulbl.setBounds(94, 62, 100, 40);
		ulbl.setForeground(Color.white);
		panel.add(ulbl);
		
		// Must run before the DropDown is built, since the drop-down takes its items from
		// usernames.
		getUserLevels();
		
		// The drop-down gets an array copy of usernames, built in the same order as account.
		user = new DropDown(main,150,40,main.getChatImg("drop_down_small.png"),main.getChatImg("textbox.png"), usernames.toArray(new String[usernames.size()]));
		user.setBounds(194,62, 150, 40);
		user.setForeground(Color.white);
		// Preselects the level index that main keeps.
		user.setIndex(main.user_level_idx);
		panel.add(user);
		
		plbl = new O11Label("Password",SwingConstants.CENTER,18);
		plbl.setBounds(438, 55, 100, 54);
		plbl.setForeground(Color.white);
		panel.add(plbl);
		
		txt = new ImgTextField(main,300,54,"",main.getChatImg("pass_txtbox.png"),
				main.getChatImg("pass_txtbox.png"),null);
		txt.setFont(main.o11font);
		txt.setBounds(538,55, 300, 54);
		txt.addKeyListener(this);
		panel.add(txt);
		
		/*initialize buttons*/
		CreateAlphaButtons();
		
		txt.setText(edit_str);
		
		// The help key is added after the letter layout is built. Later rebuilds keep it, because
		// help is in their list of components not to remove.
		help = new ImgButton(main,64,64,"",main.getChatImg("help.png"), main.getChatImg("help_sel.png"), Color.black, Color.white);
		help.setBounds(805, 370, 64, 64);
		help.addActionListener(this);
		panel.add(help);
		
		if(!main.isRemote){
			/*hide cursor*/
			BufferedImage cursorImg = new BufferedImage(16, 16, BufferedImage.TYPE_INT_ARGB);
			Cursor blankCursor = Toolkit.getDefaultToolkit().createCustomCursor(cursorImg, new Point(0, 0), "blank cursor");
			this.setCursor(blankCursor);
		}
	}
	
	
	/**
	 * Set only by the passcode constructor. Together with pass it decides whether CANCEL is built,
	 * and it makes CANCEL return to setup mode.
	 */
	boolean islogout;
	/**
	 * Replaces the key set with the QWERTY letter layout. It first removes every panel child
	 * except the text boxes, labels, drop-down and help key, so it can be called again to switch
	 * back from the digit layout. Fields not built in the current mode are null and never match a
	 * real component.
	 */
	private void CreateAlphaButtons()
	{
		Component[] comps = panel.getComponents();
		int i;
		
		for(i=0;i<comps.length;i++)
		{
			if(comps[i] != txt && comps[i] != txt2 && comps[i] != msg && comps[i] != user && comps[i] != plbl && comps[i] != ulbl && comps[i] != help)
				panel.remove(comps[i]);
		}
		
		// Rows: 10 top keys from x 46, 9 middle keys from 86, and 7 bottom keys from 126, each 80
		// apart. After M at 606, x has moved on to 686, which is where backspace goes.
		int x = topX;
		keyQ = new ImgButton(main,72,52,"Q",main.getChatImg("key.png"),main.getChatImg("key_down.png"),Color.black,Color.white);
		keyQ.setBounds(x, topY, 72, 52);
		keyQ.addActionListener(this);
		panel.add(keyQ);
		x+=xoffset;
		keyW = new ImgButton(main,72,52,"W",main.getChatImg("key.png"),main.getChatImg("key_down.png"),Color.black,Color.white);
		keyW.setBounds(x, topY, 72, 52);
		keyW.addActionListener(this);
		panel.add(keyW);
		x+=xoffset;
		keyE = new ImgButton(main,72,52,"E",main.getChatImg("key.png"),main.getChatImg("key_down.png"),Color.black,Color.white);
		keyE.setBounds(x, topY, 72, 52);
		keyE.addActionListener(this);
		panel.add(keyE);
		x+=xoffset;
		keyR = new ImgButton(main,72,52,"R",main.getChatImg("key.png"),main.getChatImg("key_down.png"),Color.black,Color.white);
		keyR.setBounds(x, topY, 72, 52);
		keyR.addActionListener(this);
		panel.add(keyR);
		x+=xoffset;
		keyT = new ImgButton(main,72,52,"T",main.getChatImg("key.png"),main.getChatImg("key_down.png"),Color.black,Color.white);
		keyT.setBounds(x, topY, 72, 52);
		keyT.addActionListener(this);
		panel.add(keyT);
		x+=xoffset;
		keyY = new ImgButton(main,72,52,"Y",main.getChatImg("key.png"),main.getChatImg("key_down.png"),Color.black,Color.white);
		keyY.setBounds(x, topY, 72, 52);
		keyY.addActionListener(this);
		panel.add(keyY);
		x+=xoffset;
		keyU = new ImgButton(main,72,52,"U",main.getChatImg("key.png"),main.getChatImg("key_down.png"),Color.black,Color.white);
		keyU.setBounds(x, topY, 72, 52);
		keyU.addActionListener(this);
		panel.add(keyU);
		x+=xoffset;
		keyI = new ImgButton(main,72,52,"I",main.getChatImg("key.png"),main.getChatImg("key_down.png"),Color.black,Color.white);
		keyI.setBounds(x, topY, 72, 52);
		keyI.addActionListener(this);
		panel.add(keyI);
		x+=xoffset;
		keyO = new ImgButton(main,72,52,"O",main.getChatImg("key.png"),main.getChatImg("key_down.png"),Color.black,Color.white);
		keyO.setBounds(x, topY, 72, 52);
		keyO.addActionListener(this);
		panel.add(keyO);
		x+=xoffset;
		keyP = new ImgButton(main,72,52,"P",main.getChatImg("key.png"),main.getChatImg("key_down.png"),Color.black,Color.white);
		keyP.setBounds(x, topY, 72, 52);
		keyP.addActionListener(this);
		panel.add(keyP);
		x+=xoffset;
		
		x = midX;
		keyA = new ImgButton(main,72,52,"A",main.getChatImg("key.png"),main.getChatImg("key_down.png"),Color.black,Color.white);
		keyA.setBounds(x, midY, 72, 52);
		keyA.addActionListener(this);
		panel.add(keyA);
		x+=xoffset;
		keyS = new ImgButton(main,72,52,"S",main.getChatImg("key.png"),main.getChatImg("key_down.png"),Color.black,Color.white);
		keyS.setBounds(x, midY, 72, 52);
		keyS.addActionListener(this);
		panel.add(keyS);
		x+=xoffset;
		keyD = new ImgButton(main,72,52,"D",main.getChatImg("key.png"),main.getChatImg("key_down.png"),Color.black,Color.white);
		keyD.setBounds(x, midY, 72, 52);
		keyD.addActionListener(this);
		panel.add(keyD);
		x+=xoffset;
		keyF = new ImgButton(main,72,52,"F",main.getChatImg("key.png"),main.getChatImg("key_down.png"),Color.black,Color.white);
		keyF.setBounds(x, midY, 72, 52);
		keyF.addActionListener(this);
		panel.add(keyF);
		x+=xoffset;
		keyG = new ImgButton(main,72,52,"G",main.getChatImg("key.png"),main.getChatImg("key_down.png"),Color.black,Color.white);
		keyG.setBounds(x, midY, 72, 52);
		keyG.addActionListener(this);
		panel.add(keyG);
		x+=xoffset;
		keyH = new ImgButton(main,72,52,"H",main.getChatImg("key.png"),main.getChatImg("key_down.png"),Color.black,Color.white);
		keyH.setBounds(x, midY, 72, 52);
		keyH.addActionListener(this);
		panel.add(keyH);
		x+=xoffset;
		keyJ = new ImgButton(main,72,52,"J",main.getChatImg("key.png"),main.getChatImg("key_down.png"),Color.black,Color.white);
		keyJ.setBounds(x, midY, 72, 52);
		keyJ.addActionListener(this);
		panel.add(keyJ);
		x+=xoffset;
		keyK = new ImgButton(main,72,52,"K",main.getChatImg("key.png"),main.getChatImg("key_down.png"),Color.black,Color.white);
		keyK.setBounds(x, midY, 72, 52);
		keyK.addActionListener(this);
		panel.add(keyK);
		x+=xoffset;
		keyL = new ImgButton(main,72,52,"L",main.getChatImg("key.png"),main.getChatImg("key_down.png"),Color.black,Color.white);
		keyL.setBounds(x, midY, 72, 52);
		keyL.addActionListener(this);
		panel.add(keyL);
		x+=xoffset;
		
		x = botX;
		keyZ = new ImgButton(main,72,52,"Z",main.getChatImg("key.png"),main.getChatImg("key_down.png"),Color.black,Color.white);
		keyZ.setBounds(x, botY, 72, 52);
		keyZ.addActionListener(this);
		panel.add(keyZ);
		x+=xoffset;
		keyX = new ImgButton(main,72,52,"X",main.getChatImg("key.png"),main.getChatImg("key_down.png"),Color.black,Color.white);
		keyX.setBounds(x, botY, 72, 52);
		keyX.addActionListener(this);
		panel.add(keyX);
		x+=xoffset;
		keyC = new ImgButton(main,72,52,"C",main.getChatImg("key.png"),main.getChatImg("key_down.png"),Color.black,Color.white);
		keyC.setBounds(x, botY, 72, 52);
		keyC.addActionListener(this);
		panel.add(keyC);
		x+=xoffset;
		keyV = new ImgButton(main,72,52,"V",main.getChatImg("key.png"),main.getChatImg("key_down.png"),Color.black,Color.white);
		keyV.setBounds(x, botY, 72, 52);
		keyV.addActionListener(this);
		panel.add(keyV);
		x+=xoffset;
		keyB = new ImgButton(main,72,52,"B",main.getChatImg("key.png"),main.getChatImg("key_down.png"),Color.black,Color.white);
		keyB.setBounds(x, botY, 72, 52);
		keyB.addActionListener(this);
		panel.add(keyB);
		x+=xoffset;
		keyN = new ImgButton(main,72,52,"N",main.getChatImg("key.png"),main.getChatImg("key_down.png"),Color.black,Color.white);
		keyN.setBounds(x, botY, 72, 52);
		keyN.addActionListener(this);
		panel.add(keyN);
		x+=xoffset;
		keyM = new ImgButton(main,72,52,"M",main.getChatImg("key.png"),main.getChatImg("key_down.png"),Color.black,Color.white);
		keyM.setBounds(x, botY, 72, 52);
		keyM.addActionListener(this);
		panel.add(keyM);
		x+=xoffset;
		
		keyBacksp = new ImgButton(main,72,52,"",main.getChatImg("backsp.png"),main.getChatImg("backsp_down.png"),null,null);
		keyBacksp.setBounds(x, botY, 72, 52);
		keyBacksp.addActionListener(this);
		panel.add(keyBacksp);
		
		butAZ = new ImgButton(main,112,52,"A-Z",main.getChatImg("alpha.png"),main.getChatImg("alpha_sel.png"),Color.black,Color.white);
		butAZ.setBounds(20,ctrlY,112,52);
		butAZ.addActionListener(this);
		panel.add(butAZ);
		
		butaz = new ImgButton(main,112,52,"a-z",main.getChatImg("alpha.png"),main.getChatImg("alpha_sel.png"),Color.black,Color.white);
		butaz.setBounds(140,ctrlY,112,52);
		butaz.addActionListener(this);
		// Lower case is the starting mode, which matches capsOn being false.
		butaz.setPressed(true);
		panel.add(butaz);
		
		but09 = new ImgButton(main,112,52,"0-9*/=",main.getChatImg("alpha.png"),main.getChatImg("alpha_sel.png"),Color.black,Color.white);
		but09.setBounds(260,ctrlY,112,52);
		but09.addActionListener(this);
		panel.add(but09);
		
		butOK = new ImgButton(main,112,52,"OK",main.getChatImg("ok_button.png"),main.getChatImg("ok_button_sel.png"),Color.white,Color.white);
		butOK.setBounds(550,ctrlY,112,52);
		butOK.addActionListener(this);
		panel.add(butOK);
		
		// CANCEL is built in every mode except a passcode dialog opened without logout.
		if(!pass || islogout){
			butCancel = new ImgButton(main,112,52,"CANCEL",main.getChatImg("ok_button.png"),main.getChatImg("ok_button_sel.png"),Color.white,Color.white);
			butCancel.setBounds(670,ctrlY,112,52);
			butCancel.addActionListener(this);
			panel.add(butCancel);
		}
		
		// Repaints so that the removed keys vanish and the new ones show at once.
		panel.repaint();
	}

	/**
	 * Replaces the key set with a digit row, a middle row of blank disabled keys, and a
	 * punctuation row. It clears the panel the same way CreateAlphaButtons does. Punctuation other
	 * than underscore is disabled in preset and protection modes. In network mode the letter-mode
	 * buttons are disabled and 0-9 is shown pressed.
	 */
	private void CreateNumericButtons()
	{
		Component[] comps = panel.getComponents();
		int i;
		
		for(i=0;i<comps.length;i++)
		{
			if(comps[i] != txt && comps[i] != txt2 && comps[i] != msg && comps[i] != user && comps[i] != plbl && comps[i] != ulbl && comps[i] != help)
				panel.remove(comps[i]);
		}
		
		int x = numX;
		key1 = new ImgButton(main,72,52,"1",main.getChatImg("key.png"),main.getChatImg("key_down.png"),Color.black,Color.white);
		key1.setBounds(x, numY, 72, 52);
		key1.addActionListener(this);
		panel.add(key1);
		x+=xoffset;
		key2 = new ImgButton(main,72,52,"2",main.getChatImg("key.png"),main.getChatImg("key_down.png"),Color.black,Color.white);
		key2.setBounds(x, numY, 72, 52);
		key2.addActionListener(this);
		panel.add(key2);
		x+=xoffset;
		key3 = new ImgButton(main,72,52,"3",main.getChatImg("key.png"),main.getChatImg("key_down.png"),Color.black,Color.white);
		key3.setBounds(x, numY, 72, 52);
		key3.addActionListener(this);
		panel.add(key3);
		x+=xoffset;
		key4 = new ImgButton(main,72,52,"4",main.getChatImg("key.png"),main.getChatImg("key_down.png"),Color.black,Color.white);
		key4.setBounds(x, numY, 72, 52);
		key4.addActionListener(this);
		panel.add(key4);
		x+=xoffset;
		key5 = new ImgButton(main,72,52,"5",main.getChatImg("key.png"),main.getChatImg("key_down.png"),Color.black,Color.white);
		key5.setBounds(x, numY, 72, 52);
		key5.addActionListener(this);
		panel.add(key5);
		x+=xoffset;
		key6 = new ImgButton(main,72,52,"6",main.getChatImg("key.png"),main.getChatImg("key_down.png"),Color.black,Color.white);
		key6.setBounds(x, numY, 72, 52);
		key6.addActionListener(this);
		panel.add(key6);
		x+=xoffset;
		key7 = new ImgButton(main,72,52,"7",main.getChatImg("key.png"),main.getChatImg("key_down.png"),Color.black,Color.white);
		key7.setBounds(x, numY, 72, 52);
		key7.addActionListener(this);
		panel.add(key7);
		x+=xoffset;
		key8 = new ImgButton(main,72,52,"8",main.getChatImg("key.png"),main.getChatImg("key_down.png"),Color.black,Color.white);
		key8.setBounds(x, numY, 72, 52);
		key8.addActionListener(this);
		panel.add(key8);
		x+=xoffset;
		key9 = new ImgButton(main,72,52,"9",main.getChatImg("key.png"),main.getChatImg("key_down.png"),Color.black,Color.white);
		key9.setBounds(x, numY, 72, 52);
		key9.addActionListener(this);
		panel.add(key9);
		x+=xoffset;
		key0 = new ImgButton(main,72,52,"0",main.getChatImg("key.png"),main.getChatImg("key_down.png"),Color.black,Color.white);
		key0.setBounds(x, numY, 72, 52);
		key0.addActionListener(this);
		panel.add(key0);
		x+=xoffset;
		
		// The middle row keeps the keyboard's shape with blank keys. These reuse the fields keyA
		// to keyL and are created disabled.
		x = midX;
		keyA = new ImgButton(main,72,52,"",main.getChatImg("key_dis.png"),main.getChatImg("key_dis.png"),Color.black,Color.white);
		keyA.setBounds(x, midY, 72, 52);
		keyA.setEnabled(false);
		keyA.addActionListener(this);
		panel.add(keyA);
		x+=xoffset;
		keyS = new ImgButton(main,72,52,"",main.getChatImg("key_dis.png"),main.getChatImg("key_dis.png"),Color.black,Color.white);
		keyS.setBounds(x, midY, 72, 52);
		keyS.setEnabled(false);
		keyS.addActionListener(this);
		panel.add(keyS);
		x+=xoffset;
		keyD = new ImgButton(main,72,52,"",main.getChatImg("key_dis.png"),main.getChatImg("key_dis.png"),Color.black,Color.white);
		keyD.setBounds(x, midY, 72, 52);
		keyD.addActionListener(this);
		keyD.setEnabled(false);
		panel.add(keyD);
		x+=xoffset;
		keyF = new ImgButton(main,72,52,"",main.getChatImg("key_dis.png"),main.getChatImg("key_dis.png"),Color.black,Color.white);
		keyF.setBounds(x, midY, 72, 52);
		keyF.addActionListener(this);
		keyF.setEnabled(false);
		panel.add(keyF);
		x+=xoffset;
		keyG = new ImgButton(main,72,52,"",main.getChatImg("key_dis.png"),main.getChatImg("key_dis.png"),Color.black,Color.white);
		keyG.setBounds(x, midY, 72, 52);
		keyG.addActionListener(this);
		keyG.setEnabled(false);
		panel.add(keyG);
		x+=xoffset;
		keyH = new ImgButton(main,72,52,"",main.getChatImg("key_dis.png"),main.getChatImg("key_dis.png"),Color.black,Color.white);
		keyH.setBounds(x, midY, 72, 52);
		keyH.addActionListener(this);
		keyH.setEnabled(false);
		panel.add(keyH);
		x+=xoffset;
		keyJ = new ImgButton(main,72,52,"",main.getChatImg("key_dis.png"),main.getChatImg("key_dis.png"),Color.black,Color.white);
		keyJ.setBounds(x, midY, 72, 52);
		keyJ.addActionListener(this);
		keyJ.setEnabled(false);
		panel.add(keyJ);
		x+=xoffset;
		keyK = new ImgButton(main,72,52,"",main.getChatImg("key_dis.png"),main.getChatImg("key_dis.png"),Color.black,Color.white);
		keyK.setBounds(x, midY, 72, 52);
		keyK.addActionListener(this);
		keyK.setEnabled(false);
		panel.add(keyK);
		x+=xoffset;
		keyL = new ImgButton(main,72,52,"",main.getChatImg("key_dis.png"),main.getChatImg("key_dis.png"),Color.black,Color.white);
		keyL.setBounds(x, midY, 72, 52);
		keyL.addActionListener(this);
		keyL.setEnabled(false);
		panel.add(keyL);
		x+=xoffset;
		
		// The punctuation row starts at x 126 with minus, plus, star, slash, equals, period and
		// underscore, ending at 606. Backspace therefore lands at 686, 280, the same spot as in
		// the letter layout.
		x = puncX;
		// The operator keys are live only when neither preset nor isProtected is set; otherwise
		// they get the disabled image.
		if(!preset && !isProtected){
			keyMinus = new ImgButton(main,72,52," -    ",main.getChatImg("key.png"),main.getChatImg("key_down.png"),Color.black,Color.white);

		}
		else{
			keyMinus = new ImgButton(main,72,52,"-   ",main.getChatImg("key_dis.png"),main.getChatImg("key_dis.png"),Color.black,Color.white);
			keyMinus.setEnabled(false);
		}
		keyMinus.setBounds(x, puncY, 72, 52);
		keyMinus.setFont(new Font("Serif",Font.PLAIN,22));
		keyMinus.addActionListener(this);
		panel.add(keyMinus);
		x+=xoffset;
		if(!preset && !isProtected){
			keyPlus = new ImgButton(main,72,52,"+   ",main.getChatImg("key.png"),main.getChatImg("key_down.png"),Color.black,Color.white);
		}
		else{
			keyPlus = new ImgButton(main,72,52,"+   ",main.getChatImg("key_dis.png"),main.getChatImg("key_dis.png"),Color.black,Color.white);
			keyPlus.setEnabled(false);
		}
		
		keyPlus.setBounds(x, puncY, 72, 52);
		keyPlus.setFont(new Font("Serif",Font.PLAIN,22));
		keyPlus.addActionListener(this);
		panel.add(keyPlus);
		x+=xoffset;
		if(!preset && !isProtected){
			keyStar = new ImgButton(main,72,52,"*   ",main.getChatImg("key.png"),main.getChatImg("key_down.png"),Color.black,Color.white);
		}
		else{
			keyStar = new ImgButton(main,72,52,"*   ",main.getChatImg("key_dis.png"),main.getChatImg("key_dis.png"),Color.black,Color.white);
			keyStar.setEnabled(false);
		}
		keyStar.setBounds(x, puncY, 72, 52);
		keyStar.setFont(new Font("Serif",Font.PLAIN,22));
		keyStar.addActionListener(this);
		panel.add(keyStar);
		x+=xoffset;
		if(!preset && !isProtected){
			keyDiv = new ImgButton(main,72,52,"/   ",main.getChatImg("key.png"),main.getChatImg("key_down.png"),Color.black,Color.white);
		}
		else{
			keyDiv = new ImgButton(main,72,52,"/   ",main.getChatImg("key_dis.png"),main.getChatImg("key_dis.png"),Color.black,Color.white);
			keyDiv.setEnabled(false);
		}
		keyDiv.setBounds(x, puncY, 72, 52);
		keyDiv.addActionListener(this);
		keyDiv.setFont(new Font("Serif",Font.PLAIN,22));
		panel.add(keyDiv);
		x+=xoffset;
		if(!preset && !isProtected){
			keyEquals = new ImgButton(main,72,52,"=   ",main.getChatImg("key.png"),main.getChatImg("key_down.png"),Color.black,Color.white);
		}
		else{
			keyEquals = new ImgButton(main,72,52,"=   ",main.getChatImg("key_dis.png"),main.getChatImg("key_dis.png"),Color.black,Color.white);
			keyEquals.setEnabled(false);
		}
		keyEquals.setBounds(x, puncY, 72, 52);
		keyEquals.setFont(new Font("Serif",Font.PLAIN,22));
		if(preset){
			keyEquals.setEnabled(false);
		}
		keyEquals.addActionListener(this);
		panel.add(keyEquals);
		x+=xoffset;
		if(!preset && !isProtected){
			keyPeriod = new ImgButton(main,72,52,".   ",main.getChatImg("key.png"),main.getChatImg("key_down.png"),Color.black,Color.white);
		}
		else{
			keyPeriod = new ImgButton(main,72,52,".   ",main.getChatImg("key_dis.png"),main.getChatImg("key_dis.png"),Color.black,Color.white);
			keyPeriod.setEnabled(false);
		}
		keyPeriod.setFont(new Font("Serif",Font.PLAIN,22));
		keyPeriod.setBounds(x, puncY, 72, 52);
		if(preset){
			keyPeriod.setEnabled(false);
		}
		keyPeriod.addActionListener(this);
		panel.add(keyPeriod);
		x+=xoffset;
		// Underscore stays enabled in every mode, matching keyTyped, which also accepts '_'.
		keyUnderscore = new ImgButton(main,72,52,"_   ",main.getChatImg("key.png"),main.getChatImg("key_down.png"),Color.black,Color.white);
		keyUnderscore.setFont(new Font("Serif",Font.PLAIN,22));
		keyUnderscore.setBounds(x, puncY, 72, 52);
		keyUnderscore.addActionListener(this);
		panel.add(keyUnderscore);
		x+=xoffset;
		
		keyBacksp = new ImgButton(main,72,52,"",main.getChatImg("backsp.png"),main.getChatImg("backsp_down.png"),Color.black,Color.white);
		keyBacksp.setBounds(x, botY, 72, 52);
		keyBacksp.addActionListener(this);
		panel.add(keyBacksp);
		
		butAZ = new ImgButton(main,112,52,"A-Z",main.getChatImg("alpha.png"),main.getChatImg("alpha_sel.png"),Color.black,Color.white);
		butAZ.setBounds(20,ctrlY,112,52);
		butAZ.addActionListener(this);
		// In network address mode the letter-mode buttons are disabled, so the digit layout stays
		// in place.
		if(isIP){
			butAZ.setEnabled(false);
		}
		panel.add(butAZ);
		
		butaz = new ImgButton(main,112,52,"a-z",main.getChatImg("alpha.png"),main.getChatImg("alpha_sel.png"),Color.black,Color.white);
		butaz.setBounds(140,ctrlY,112,52);
		if(isIP){
			butaz.setEnabled(false);
		}
		butaz.addActionListener(this);
		if(!isIP){
			butaz.setPressed(true);
		}
		panel.add(butaz);
		
		but09 = new ImgButton(main,112,52,"0-9*/=",main.getChatImg("alpha.png"),main.getChatImg("alpha_sel.png"),Color.black,Color.white);
		but09.setBounds(260,ctrlY,112,52);
		but09.addActionListener(this);
		if(isIP){
			but09.setPressed(true);
		}
		panel.add(but09);
		
		butOK = new ImgButton(main,112,52,"OK",main.getChatImg("ok_button.png"),main.getChatImg("ok_button_sel.png"),Color.white,Color.white);
		butOK.setBounds(550,ctrlY,112,52);
		butOK.addActionListener(this);
		panel.add(butOK);
		
		if(!pass || islogout){
			butCancel = new ImgButton(main,112,52,"CANCEL",main.getChatImg("ok_button.png"),main.getChatImg("ok_button_sel.png"),Color.white,Color.white);
			butCancel.setBounds(670,ctrlY,112,52);
			butCancel.addActionListener(this);
			panel.add(butCancel);
		}
		
		panel.repaint();
	}
	
	
	/**
	 * Inserts c at the caret of txt if txt has focus, otherwise at the caret of txt2, then moves
	 * the caret one place past it. Example: "ab" with the caret at 1 and c = 'x' becomes "axb"
	 * with the caret at 2.
	 */
	public void insertChar(char c)
	{
		ImgTextField t;
		if(txt.hasFocus()){
			t = txt;
		}
		else{
			t = txt2;
		}
		// The limit is checked before inserting and uses >, so a box already holding maxLength
		// characters still takes one more. With 19, the text can reach 20 characters.
		if(t.getText().length() > maxLength){
			return;
		}
		int pos = t.getCaretPosition();
		String tok1 = t.getText().substring(0, pos);
		String tok2 = t.getText().substring(pos);
		t.setText(tok1+c+tok2);
		t.setCaretPosition(pos+1);
	}
	
	/**
	 * Deletes the character before the caret, as Backspace does. Example: "axb" with the caret at
	 * 2 becomes "ab" with the caret at 1. At caret 0, substring(0, -1) throws
	 * StringIndexOutOfBoundsException; actionPerformed's catch absorbs it and the text stays as it
	 * was.
	 */
	public void removeChar()
	{
		ImgTextField t;
		if(txt.hasFocus()){
			t = txt;
		}
		else{
			t = txt2;
		}
		int pos = t.getCaretPosition();
		String tok1 = t.getText().substring(0, pos-1);
		String tok2 = t.getText().substring(pos);
		t.setText(tok1+tok2);
		t.setCaretPosition(pos-1);
	}
	
	/**
	 * Filters physical typing only in preset and protection modes. Once txt holds 20 characters
	 * every typed key is consumed. Below that, anything other than a digit, an ASCII letter,
	 * underscore or backspace is consumed, so it never reaches the box. Other modes let all keys
	 * through.
	 */
	@Override
	public void keyTyped(KeyEvent e) {
		if(preset | isProtected){
			if(txt.getText().length()>=20){
				e.consume();  
				return;
			}
			char c = e.getKeyChar(); 
			if(c < '0' || c > '9'){
				if((c < 'a' || c > 'z') && (c < 'A' || c > 'Z') && c!='_' && c!='\b'){
					e.consume();  
					return;
				}
			}
		}
	}

	/**
	 * Required by KeyListener; key presses and releases need no handling here.
	 */
	@Override
	public void keyPressed(KeyEvent e) {
	}
	
	@Override
	public void keyReleased(KeyEvent e) {
	}

	
	/**
	 * Dispatches on the event source by identity. Character keys insert their character, with
	 * letters cased by capsOn; mode keys switch layouts or case; OK and CANCEL finish the dialog.
	 * The whole body is inside a try with an empty catch, so a step that throws ends the handler
	 * silently and skips the final repaint.
	 */
	@Override
	public void actionPerformed(ActionEvent e) 
	{
		Object src = e.getSource();
		
		try{
			if(src == key1)
			{
				insertChar('1');
			}
			else if(src == key2)
			{
				insertChar('2');
			}
			else if(src == key3)
			{
				insertChar('3');
			}
			else if(src == key4)
			{
				insertChar('4');
			}
			else if(src == key5)
			{
				insertChar('5');
			}
			else if(src == key6)
			{
				insertChar('6');
			}
			else if(src == key7)
			{
				insertChar('7');
			}
			else if(src == key8)
			{
				insertChar('8');
			}
			else if(src == key9)
			{
				insertChar('9');
			}
			else if(src == key0)
			{
				insertChar('0');
			}
			else if(src == keyUnderscore)
			{
				insertChar('_');
			}
			else if(src == keyPeriod)
			{
				insertChar('.');
			}
			else if(src == keyPlus)
			{
				insertChar('+');
			}
			else if(src == keyMinus)
			{
				insertChar('-');
			}
			else if(src == keyStar)
			{
				insertChar('*');
			}
			else if(src == keyDiv)
			{
				insertChar('/');
			}
			else if(src == keyEquals)
			{
				insertChar('=');
			}
			else if(src == keyQ)
			{
				if(capsOn)
					insertChar('Q');
				else
					insertChar('q');
			}
			else if(src == keyW)
			{
				if(capsOn)
					insertChar('W');
				else
					insertChar('w');
			}
			else if(src == keyE)
			{
				if(capsOn)
					insertChar('E');
				else
					insertChar('e');
			}
			else if(src == keyR)
			{
				if(capsOn)
					insertChar('R');
				else
					insertChar('r');
			}
			else if(src == keyT)
			{
				if(capsOn)
					insertChar('T');
				else
					insertChar('t');
			}
			else if(src == keyY)
			{
				if(capsOn)
					insertChar('Y');
				else
					insertChar('y');
			}
			else if(src == keyU)
			{
				if(capsOn)
					insertChar('U');
				else
					insertChar('u');
			}
			else if(src == keyI)
			{
				if(capsOn)
					insertChar('I');
				else
					insertChar('i');
			}
			else if(src == keyO)
			{
				if(capsOn)
					insertChar('O');
				else
					insertChar('o');
			}
			else if(src == keyP)
			{
				if(capsOn)
					insertChar('P');
				else
					insertChar('p');
			}
			else if(src == keyA)
			{
				if(capsOn)
					insertChar('A');
				else
					insertChar('a');
			}
			else if(src == keyS)
			{
				if(capsOn)
					insertChar('S');
				else
					insertChar('s');
			}
			else if(src == keyD)
			{
				if(capsOn)
					insertChar('D');
				else
					insertChar('d');
			}
			else if(src == keyF)
			{
				if(capsOn)
					insertChar('F');
				else
					insertChar('f');
			}
			else if(src == keyG)
			{
				if(capsOn)
					insertChar('G');
				else
					insertChar('g');
			}
			else if(src == keyH)
			{
				if(capsOn)
					insertChar('H');
				else
					insertChar('h');
			}
			else if(src == keyJ)
			{
				if(capsOn)
					insertChar('J');
				else
					insertChar('j');
			}
			else if(src == keyK)
			{
				if(capsOn)
					insertChar('K');
				else
					insertChar('k');
			}
			else if(src == keyL)
			{
				if(capsOn)
					insertChar('L');
				else
					insertChar('l');
			}
			else if(src == keyZ)
			{
				if(capsOn)
					insertChar('Z');
				else
					insertChar('z');
			}
			else if(src == keyX)
			{
				if(capsOn)
					insertChar('X');
				else
					insertChar('x');
			}
			else if(src == keyC)
			{
				if(capsOn)
					insertChar('C');
				else
					insertChar('c');
			}
			else if(src == keyV)
			{
				if(capsOn)
					insertChar('V');
				else
					insertChar('v');
			}
			else if(src == keyB)
			{
				if(capsOn)
					insertChar('B');
				else
					insertChar('b');
			}
			else if(src == keyN)
			{
				if(capsOn)
					insertChar('N');
				else
					insertChar('n');
			}
			else if(src == keyM)
			{
				if(capsOn)
					insertChar('M');
				else
					insertChar('m');
			}
			else if(src == keyBacksp)
			{
				removeChar();
			}
			else if(src == butAZ)
			{
				// The letter keys are rebuilt only when coming from the digit layout. Coming from
				// a letter layout, only the case flag and the button states change.
				if(numOn){
					CreateAlphaButtons();
				}
				capsOn = true;
				numOn = false;
				
				butAZ.setPressed(true);
				butaz.setPressed(false);
				but09.setPressed(false);
				
				// Returns before the repaint at the end; the pressed states are set on the mode
				// buttons directly.
				return;
			}
			else if(src == butaz)
			{
				if(numOn){
					CreateAlphaButtons();
				}
				capsOn = false;
				numOn = false;
				
				butAZ.setPressed(false);
				butaz.setPressed(true);
				but09.setPressed(false);
				
				return;
			}
			else if(src == but09)
			{
				// numOn must be set so that a later A-Z or a-z press rebuilds the letter keys.
				// Unlike the letter modes, this branch rebuilds every time and falls through to
				// the repaint. capsOn is left as it was.
				numOn = true;
				CreateNumericButtons();
				
				butAZ.setPressed(false);
				butaz.setPressed(false);
				but09.setPressed(true);
			}
			else if(src == butOK)
			{
				// Preset mode saves under the typed name, closes the dialog, then clears main's
				// reference to it for the storage slot used.
				if(preset)
				{
					String name = txt.getText();
					main.sendSaveStorage(name, storage_type, null, true);
					if(field != null){
						field.setEnabled(true);
					}
					dispose();
					
					if(storage_type == 0){
						main.preset_kb = null;
					}
					else{
						main.io_kb = null;
					}
				}
				else if(pass)
				{
					// The selected drop-down index picks the matching account. A non-null session
					// id means the password was accepted: if the panel is connected it logs out,
					// reconnects and enters adjust mode; otherwise it initialises with the id. The
					// dialog closes either way.
					String sesid = main.check_password(txt.getText(),account.elementAt(user.getIndex()));
					if(sesid != null){
						main.ses_id = sesid;
						if(main.isPara_connected()){
							main.logout();
							main.reconnect();
							main.initAdjMode();
						}
						else{
							main.Init(sesid);
						}
					}
					dispose();
				}
				else if(isProtected){
					// The preset-only protection dialog assigns the typed group. The group dialog
					// creates a group when group_type is 0 and deletes one otherwise.
					if(!isCreate){
						protectPreset(txt.getText());
					}
					if(isCreate){
						if(group_type == 0){
							createGroup();
						}
						else{
							deleteGroup();
						}
					}
				}
				else if(isIP)
				{
					// In network mode only a valid address is written back, and only then does the
					// dialog close. An invalid one shows a message window and leaves the keyboard
					// open.
					if(validateAddress(txt.getText()))
					{
						System.out.println("valid");
						field.setEnabled(true);
		    			field.setText(txt.getText());
		    			dispose();
					}
					else{
						System.out.println("invalid");
						String[] labels = {"OK"};
						MsgWnd wnd = new MsgWnd(main, "Network Configuration", 
								"<html><p align=center><font size=4 face=\"Museo Sans 500\">Invalid Address!</p><br><br></html>",
								main.getChatImg("msg_wnd.png"), main.getChatImg("button.png"), main.getChatImg("button_sel.png"), 1, labels);
						wnd.setBounds(438,316, 403, 135);
						wnd.setPreferredSize(wnd.getSize());
						wnd.setVisible(true);
					}
				}
				else
				{
					// Plain edit mode copies the text back unchanged and re-enables the field.
					field.setEnabled(true);
					field.setText(txt.getText());
					dispose();
				}
			}
			else if(src == butCancel){
				// field is null outside the network constructor, hence the check.
				if(field != null)
					field.setEnabled(true);
				// A passcode dialog opened for logout goes back to setup mode on cancel.
				if(islogout){
					main.initSetupMode();
				}
				dispose();
				// storage_type is still 0 in dialogs other than the preset one, so they clear
				// main.preset_kb here too. A value of 1 clears io_kb instead.
				if(storage_type == 0){
					main.preset_kb = null;
				}
				else if(storage_type == 1){
					main.io_kb = null;
				}
				
				// Protection dialogs clear the reference that main holds for them: pro_group_kb
				// for the group dialog, preset_protect_kb for the preset one.
				if(isProtected){
					if(isCreate){
						main.pro_group_kb = null;
					}
					else{
						main.preset_protect_kb = null;
					}
				}
			}
			else if(src == help){
				// Help asks main for the passcode and leaves the dialog open.
				main.get_passcode();
			}
			
			// Reached after character keys, backspace, the 0-9 key and OK/CANCEL, so that text and
			// key changes are redrawn.
			repaint();
		}
		catch(Exception ex){
		}
	}
	
	public boolean validateAddress(String addr)
	{
		String[] parts = addr.split("\\.");
		if(parts.length != 4){
			return false;
		}
		for(String s:parts){
			// The pattern allows only 1 to 3 digits, so parseInt cannot throw here.
			if(!s.matches("[0-9]{1,3}")){
				return false;
			}
			int i = Integer.parseInt(s);
			if((i < 0) || (i > 255)){
				return false;
			}
		}
		return true;
	}
	
	public void createGroup()
	{
		
		// Runs the group tool with "add", the name from txt and the password from txt2. Code 0
		// means success and 2 means the group already exists. Any other value, including -1 when
		// the tool could not start, is reported as a failure.
		int ret = executeGroupCommand("add", txt.getText(), txt2.getText());
		String msg;
		if(ret == 0){
			msg = "Protection group "+txt.getText()+" created successfully!";
		}
		else if(ret == 2){
			msg = "Protection group "+txt.getText()+" already exists!";
		}
		else{
			msg = "Protection group "+txt.getText()+" creation failed!";
		}
		
		String[] labels = {"OK"};
		MsgWnd wnd = new MsgWnd(main, "Preset Proctect Current", 
				"<html><p align=center><font size=4 face=\"Museo Sans 500\">"+msg+"</p><br><br></html>",
				main.getChatImg("msg_wnd.png"), main.getChatImg("button.png"), main.getChatImg("button_sel.png"), 1, labels);
		wnd.setBounds(438,316, 403, 135);
		wnd.setPreferredSize(wnd.getSize());
		wnd.setVisible(true);
		
		// After showing the result, the dialog closes and main's reference to it is dropped.
		dispose();
		main.pro_group_kb = null;
	}
	
	public void deleteGroup()
	{
		String msg = null;
		// Same tool with "del". Code 3 reports a wrong password; other nonzero codes are a plain
		// failure.
		int ret = executeGroupCommand("del", txt.getText(), txt2.getText());
		if(ret == 0)
		{
			msg = "Protection group "+txt.getText()+" deleted successfully!";
			
		}
		else if(ret == 3)
		{
			msg = "Protection group "+txt.getText()+" deletion failed due to incorrect password given!";
		}
		else
		{
			msg = "Protection group "+txt.getText()+" deletion failed!";
		}
		
		String[] labels = {"OK"};
		MsgWnd wnd = new MsgWnd(main, "Preset Proctect Current", 
				"<html><p align=center><font size=4 face=\"Museo Sans 500\">"+msg+"</p><br><br></html>",
				main.getChatImg("msg_wnd.png"), main.getChatImg("button.png"), main.getChatImg("button_sel.png"), 1, labels);
		wnd.setBounds(438,316, 403, 135);
		wnd.setPreferredSize(wnd.getSize());
		wnd.setVisible(true);
		
		dispose();
		main.pro_group_kb = null;
		// Also closes the group delete window that main holds.
		main.pro_group_delete_wnd.closeWnd();
	}
	
	/* returns the tool's exit code, 2 if the group exists, 3 on a wrong password */
	public int executeGroupCommand(String cmd,String group,String passwd)
	{
		// retval starts at -1, so if exec throws IOException, -1 is returned.
		Process p;
		int retval = -1;
		String error = null;
		
		try{
			// The arguments are passed as an array, so a group name or password containing spaces
			// reaches the tool as a single argument, with no shell parsing.
			p = java.lang.Runtime.getRuntime().exec(new String[]{"/usr/local/bin/apgroup", cmd, group, passwd});
			try{
			    p.waitFor();
			}
			catch(InterruptedException e){
				System.out.println(e);
			}
			// The exit code is read only after waitFor has returned.
			retval = p.exitValue();
			// Only the first line of the tool's standard error is kept; its wording can override
			// the exit code below.
			BufferedReader reader = new BufferedReader(new InputStreamReader(p.getErrorStream()));
		    try{
		        error = reader.readLine();
		    }
		    catch(IOException e){
		    	System.out.println(e);
		    }
		    p.destroy();
		}
		catch(IOException e1){
			System.out.println(e1);
		}
		
		// Text matching takes priority. An error line containing "exists" gives 2 and one
		// containing "Incorrect" gives 3, whatever the exit code was. Otherwise the exit code is
		// returned.
		if(error != null){
			if(error.contains("exists")){
				return 2;
			}
			else if(error.contains("Incorrect")){
				return 3;
			}
		}
		
		return retval;
	}
	
	/**
	 * Saves pro_preset in slot 0 with the typed group attached, passing false as the last argument
	 * where the preset dialog passes true. Then it closes and clears main's reference to this
	 * dialog.
	 */
	public void protectPreset(String group)
	{
		main.sendSaveStorage(pro_preset,0,group,false);
		dispose();
		main.preset_protect_kb = null;
	}
	
	/* reads tab separated "account<TAB>user name" lines */
	public int getUserLevels()
	{
		// Returns the listing program's exit code, or -1 if it could not be run. The parsed
		// entries are added to account and usernames.
		Process p;
		int retval = -1;
		String error = null;
		
		try{
			// A single command string, which Runtime.exec splits on whitespace into the program
			// and its flag.
			p = java.lang.Runtime.getRuntime().exec("/usr/local/bin/auth_pwd -e");
			try{
			    p.waitFor();
			}
			catch(InterruptedException e){
				System.out.println(e);
			}
			retval = p.exitValue();
			// Standard output is read after the process has ended.
			BufferedReader reader = new BufferedReader(new InputStreamReader(p.getInputStream()));
		    try{
		    	int ptr; 
		    	String line;
		        do{
		        	line = reader.readLine();
		        	if(line != null){
		        		// Each line is split at its first tab: the left part goes to account and
		        		// the rest to usernames. For example "x", tab, "y" gives account x and
		        		// name y. Lines without a tab are skipped, so the two lists stay the same
		        		// length and share indexes.
		        		ptr = line.indexOf('\t');
		        		if(ptr != -1){
		        			account.add(line.substring(0, ptr));
		        			usernames.add(line.substring(ptr+1));
		        		}
		        	}
		        }while(line != null);
		    }
		    catch(IOException e){
		    	System.out.println(e);
		    }
		    
		    // The process is destroyed once its output has been read.
		    p.destroy();
		}
		catch(IOException e1){
			System.out.println(e1);
		}
	
		return retval;
	}
}
