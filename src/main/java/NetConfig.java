/*
 * Builds the network settings section of the setup pane: IP address, subnet mask and gateway
 * fields filled from net_data, an Apply button and a note about the second address. Pressing a
 * field opens an on-screen keyboard. Apply runs sanityCheck and saves the three strings to
 * net_data on success. It then offers a reboot through two confirmation dialogs and rebuilds the
 * network block. Address checks work on the dotted strings converted to 32-bit values held in
 * longs.
 */
import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.IOException;

public class NetConfig implements MouseListener, ActionListener{
    ImgTextField ip_add;
    ImgTextField subnet;
    ImgTextField gateway;
    ImgButton btApply;
    MainContr main;
    
    public NetConfig(MainContr m){
        main = m;
        O11Label label = new O11Label("IP Address:");
        label.setBounds(20, 45, 80, 20);
        label.setForeground(Color.white);
        m.setup_pane.add(label);
        ip_add = new ImgTextField(main, 120, 32, "", main.getChatImg("textbox.png"), main.getChatImg("textbox.png"), null);
        ip_add.setBounds(110, 40, 120, 32);
        // The fields also register this class as their action listener, but actionPerformed acts
        // only on btApply.
        ip_add.addActionListener(this);
        ip_add.addMouseListener(this);
        ip_add.setText(main.net_data.getIPAddress());
        m.setup_pane.add(ip_add);
        label = new O11Label("Subnet Mask:");
        label.setBounds(20, 85, 90, 20);
        label.setForeground(Color.white);
        m.setup_pane.add(label);
        subnet = new ImgTextField(main, 120, 32, "", main.getChatImg("textbox.png"), main.getChatImg("textbox.png"), null);
        subnet.setBounds(110, 80, 120, 32);
        subnet.addActionListener(this);
        subnet.addMouseListener(this);
        subnet.setText(main.net_data.getSubnet());
        m.setup_pane.add(subnet);
        label = new O11Label("Gateway:");
        label.setBounds(20, 125, 80, 20);
        label.setForeground(Color.white);
        m.setup_pane.add(label);
        gateway = new ImgTextField(main, 120, 32, "", main.getChatImg("textbox.png"), main.getChatImg("textbox.png"), null);
        gateway.setBounds(110, 120, 120, 32);
        gateway.addActionListener(this);
        gateway.addMouseListener(this);
        gateway.setText(main.net_data.getGateway());
        m.setup_pane.add(gateway);
        btApply = new ImgButton(main, 142, 40, "APPLY", main.getChatImg("button.png"), main.getChatImg("button_sel.png"), Color.white, Color.white);
        btApply.setBounds(100, 200, 142, 40);
        btApply.addActionListener(this);
        m.setup_pane.add(btApply);
        label = new O11Label("<html><p>IMPORTANT: The Omnia 11 uses two IP addresses, the one sepeciefied here and the next " +
                "address incrementally higher than the one specified. Ex. 192.168.2.199 and 192.168.2.200. Please " +
                "make sure both addresses are available on the network.</p></html>");
        label.setBounds(300, 45, 300, 100);
        label.setForeground(Color.white);
        m.setup_pane.add(label);
    }

    public int sanityCheck(String ip_add, String sub_net, String gate_way){
        long ip, mask, gw;
        try {
            ip = convertTo32bitInt(ip_add);
            mask = convertTo32bitInt(sub_net);
            gw = convertTo32bitInt(gate_way);
        } catch (NumberFormatException | ArrayIndexOutOfBoundsException e) {
            main.showMsg("Network Settings Error", "Invalid Address!");
            return 0;
        }
        long iob_chk = ip + (long)0x02;
        if((iob_chk & mask) != (ip & mask)){
            String msg = "The requested IP address and netmask do not allow the second IP used by the " +
                    "Omnia 11 to fall in the same network. Please change the netmask or IP so that an " +
                    "IP address one greater falls in the same netowrk, and is not the network broadcast " +
                    "address (the highest address available in the network).";
            String labels[] = {"OK"};
            MsgWnd wnd = new MsgWnd(main, "Network Settings Error", "<html><p align=center><font size=4 face=\"Museo Sans 500\">"+msg+"</p><br><br></html>", main.getChatImg("msg_wnd_big.png"),
                    main.getChatImg("button.png"), main.getChatImg("button_sel.png"), 1, labels);
            wnd.setBounds(438,316,500,200);
            wnd.setPreferredSize(wnd.getSize());
            wnd.setVisible(true);
            return 0;
        }
        if(gw != 0 && (gw & mask) != (ip & mask)){
            String msg = "The requested gateway does not fall in the same network as the requested IP "+
                    "address using the given netmask.  Please change the settings so they are in the " +
                    "same network. If no gateway is desired, enter 0.0.0.0.";
            String labels[] = {"OK"};
            MsgWnd wnd = new MsgWnd(main, "Network Settings Error", "<html><p align=center><font size=4 face=\"Museo Sans 500\">"+msg+"</p><br><br></html>", main.getChatImg("msg_wnd_big.png"),
                    main.getChatImg("button.png"), main.getChatImg("button_sel.png"), 1, labels);
            wnd.setBounds(438,316,500,200);
            wnd.setPreferredSize(wnd.getSize());
            wnd.setVisible(true);
            return 0;
        }
        return 1;
    }
    
    public long convertTo32bitInt(String add){
        String octets[] = add.split("\\.");
        double a = Double.parseDouble(octets[0]);
        double b = Double.parseDouble(octets[1]);
        double c = Double.parseDouble(octets[2]);
        double d = Double.parseDouble(octets[3]);
        System.out.println(a+" "+b+" "+c+" "+d);
        return (long)(a*Math.pow(2, 24)+b*Math.pow(2, 16)+c*Math.pow(2, 8)+d);
    }
    
    @Override
    public void actionPerformed(ActionEvent arg0) {
        if(arg0.getSource() == btApply){
            // Nothing is saved when the check fails.
            if(sanityCheck(ip_add.getText(), subnet.getText(), gateway.getText()) != 1) return;
            main.net_data.setIPAddress(ip_add.getText());
            main.net_data.setSubnet(subnet.getText());
            main.net_data.setGateway(gateway.getText());
            String labels[] = {"Reboot Now", "Reboot Later"};
            MsgWnd wnd = new MsgWnd(main, "Network Configuration", "<html><p align=center><font size=4 face=\"Museo Sans 500\">You must reboot the Omnia 11 for the IP address change to take effect!</p><br><br></html>", main.getChatImg("msg_wnd.png"),
                    main.getChatImg("button.png"), main.getChatImg("button_sel.png"), 2, labels);
            wnd.setBounds(438,316,403,135);
            wnd.setPreferredSize(wnd.getSize());
            wnd.setVisible(true);
            // Choosing Reboot Now only asks again. The reboot command runs only if OK is then
            // chosen, and the handler waits for that process to finish.
            if(wnd.getState() == 1){
                // display warning
                String msg = "<html><p align=center> <font size=4 face=\"Museo Sans 500\">Are you sure you want to reboot the system? Audio will be disrupted!</p><br><br></html>";
                String title = "System Reboot";
                String lbls[] = {"OK", "Cancel"};
                MsgWnd wnd2 = new MsgWnd(main, title, msg, main.getChatImg("msg_wnd.png"),
                        main.getChatImg("button.png"), main.getChatImg("button_sel.png"), 2, lbls);
                wnd2.setBounds(438,316,403,135);
                wnd2.setPreferredSize(wnd.getSize());
                wnd2.setVisible(true);
                if(wnd2.getState() == 1){
                    Process p = null;
                    try {
                        p = Runtime.getRuntime().exec("/usr/local/bin/reboot");
                        p.waitFor();
                    } catch (IOException | InterruptedException e) {
                        e.printStackTrace();
                    }
                    if(p != null)
                        p.destroy();
                }
            }
            // The network block is cleared and rebuilt after any choice in the dialogs.
            main.network_block.removeAll();
            main.createNetworkBlock();
            main.network_block.repaint();
        }
    }

    @Override
    public void mouseClicked(MouseEvent arg0) {
        
    }

    @Override
    public void mouseEntered(MouseEvent arg0) {
        
    }

    @Override
    public void mouseExited(MouseEvent arg0) {
        
    }

    @Override
    public void mousePressed(MouseEvent arg0) {
        // Opens the keyboard only while all three fields are enabled, and disables the pressed
        // field. No further keyboard opens from any field until that field is enabled again.
        if(ip_add.isEnabled() && subnet.isEnabled() && gateway.isEnabled()){
            Keyboard k = new Keyboard(main, (ImgTextField)arg0.getSource(), true);
            k.setVisible(true);
            ((ImgTextField)arg0.getSource()).setEnabled(false);
        }
    }

    @Override
    public void mouseReleased(MouseEvent arg0) {
        
    }
}
