/*
 * Builds a Wi-Fi settings form on the controller's setup pane and wires its events. The
 * constructor places two on/off toggles, the SSID and passphrase text fields and an Apply button
 * at fixed positions. initControls then fills the toggles and SSID from a WifiConfigAccess.
 * Pressing a text field opens an on-screen keyboard bound to it, and Apply writes every setting
 * back and reports the outcome in a message window.
 */
import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

public class WifiConfig implements ActionListener, MouseListener
{
    ImgTextField ssid;
    ImgTextField passphrase;

    OnOff wifi;
    OnOff wep;

    ImgButton btApply;

    WifiConfigAccess wifiaccess;

    MainContr m;

    /**
     * One keyboard is shared by both text fields; while it is visible, pressing either field opens
     * no second one.
     */
    Keyboard kb;

    public WifiConfig(MainContr main)
    {
        m = main;

        wifi = new OnOff(m, "Wi-Fi Enable", "OFF", "ON");
        wifi.setWidthHeight(148, 58);
        wifi.setBounds(84, 35, 148, 58);

        m.setup_pane.add(wifi);

        O11Label lbl = new O11Label("Wi-Fi SSID:");
        lbl.setBounds(314, 54, 110, 20);
        lbl.setForeground(Color.white);

        m.setup_pane.add(lbl);

        ssid = new ImgTextField(m, 120, 32, "", m.getChatImg("textbox.png"), 
                                m.getChatImg("textbox.png"), null, 31);

        ssid.setBounds(424, 48, 120, 32);
        ssid.addActionListener(this);
        ssid.addMouseListener(this);

        m.setup_pane.add(ssid);

        wep = new OnOff(m, "Wep Security", "OFF", "ON");
        wep.setWidthHeight(148, 58);
        wep.setBounds(84, 115, 148, 58);

        m.setup_pane.add(wep);   

        lbl = new O11Label("WEP Passphrase:");
        lbl.setBounds(314, 134, 110, 20);
        lbl.setForeground(Color.white);

        m.setup_pane.add(lbl);

        passphrase = new ImgTextField(m, 120, 32, "", m.getChatImg("textbox.png"), 
                                m.getChatImg("textbox.png"), null, 62);

        passphrase.setBounds(424, 128, 120, 32);
        passphrase.addActionListener(this);
        passphrase.addMouseListener(this);

        m.setup_pane.add(passphrase);

        btApply = new ImgButton(main, 142, 40, "APPLY", 
                main.getChatImg("button.png"), main.getChatImg("button_sel.png"),
                Color.white, Color.white);
        btApply.setBounds(315, 200, 142, 40);
        btApply.addActionListener(this);

        m.setup_pane.add(btApply);

        // Created after the controls because initControls reads through it straight away.
        wifiaccess = new WifiConfigAccess(main);

        initControls();
    }

    /**
     * Any state text other than exactly "Enabled", including null from a failed read, turns the
     * toggle off. The passphrase field is not filled, so it starts empty.
     */
    public void initControls()
    {
        String state = wifiaccess.getWifiState(); 

        if(state != null && state.compareTo("Enabled") == 0)
            wifi.setValue(1.0);
        else
            wifi.setValue(0.0);

        ssid.setText(wifiaccess.getSSID());

        state = wifiaccess.getWepState();

        if(state != null && state.compareTo("Enabled") == 0)
            wep.setValue(1.0);
        else
            wep.setValue(0.0);
    }

    @Override
    public void mouseClicked(MouseEvent event){}

    @Override
    public void mouseEntered(MouseEvent event){}

    @Override
    public void mouseExited(MouseEvent event){}

    @Override
    public void mousePressed(MouseEvent event)
    {
        Component comp = event.getComponent();

        // Fields are matched by identity against the component that received the press.
        if(comp == ssid)
        {
            if(kb != null)
                if(kb.isVisible()) return;

            kb = new Keyboard(m, ssid, false);
            kb.setVisible(true);
        }
        else if(comp == passphrase)
        {
            if(kb != null)
                if(kb.isVisible()) return;

            kb = new Keyboard(m, passphrase, false);
            kb.setVisible(true);
        }
    }

    @Override
    public void mouseReleased(MouseEvent event){}

    /**
     * The text fields also report actions here, but only the Apply button's event does anything.
     */
    @Override
    public void actionPerformed(ActionEvent event)
    {
        if(event.getSource() == btApply)
        {
            // Each call returns the tool's exit code, so the sum is 0 only when every step
            // returned 0; for example, 0 + 1 + 0 reports failure.
            int ret_val = wifiaccess.setSSID(ssid.getText());

            ret_val += wifiaccess.setWifiState(wifi.getValue());
            ret_val += wifiaccess.setWepState(wep.getValue());

            String pass = passphrase.getText();

            // An empty field leaves the stored passphrase unchanged, so the other settings can be
            // applied without retyping it.
            if(!pass.isEmpty())
            {
                System.out.println("Setting passphrase");
                ret_val += wifiaccess.setWepPass(pass);
            }

            String msg;

            if(ret_val == 0)
                msg = "<html><p align=center><font size=4 face=\"Museo Sans 500\">Wi-Fi configuration change was applied successfully!" + 
                        "</p><br><br></html>";
            else
                msg = "<html><p align=center><font size=4 face=\"Museo Sans 500\">Wi-Fi configuration change failed!" + 
                    "</p><br><br></html>";

            // The result window offers a single OK button at a fixed size and position.
            String[] labels = {"OK"};

            MsgWnd wnd = new MsgWnd(m, "Wi-Fi Configuration", msg, m.getChatImg("msg_wnd.png"), 
                            m.getChatImg("button.png"), m.getChatImg("button_sel.png"),
                            1, labels);
            wnd.setBounds(438, 316, 403, 135);
            wnd.setPreferredSize(wnd.getSize());
            wnd.setVisible(true);
        }
    }
}
