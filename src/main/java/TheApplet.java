/*
 * Starts the application. init picks the server address and colours and sets the parameter and
 * meter ports. checkFPstate then reads a state file and chooses between an automatic login and
 * locked mode. Both paths build the user levels, panels and info panel on the controller before
 * going further, and stop and destroy both close the controller's connection.
 */
import java.awt.Color;
import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

import javax.swing.JApplet;
import javax.swing.JFrame;

public class TheApplet extends JApplet
{
    MainContr mainCntr;

    /**
     * An overload taking a frame and a mode, not the no-argument applet init. Mode "remote" uses
     * the given address or a built-in default; any other mode uses the loopback address.
     */
    public void init(JFrame frame, String mode, String ip)
    {
        mainCntr = new MainContr(frame);

        if(mode.compareTo("remote") == 0)
        {
            if(ip != null)
                mainCntr.ip = ip;
            else
                mainCntr.ip = "192.168.2.199";

            mainCntr.isRemote = true;
        }
        else
        {
            mainCntr.ip = "127.0.0.1";
            mainCntr.isRemote = false;
        }

        mainCntr.product_id = "omnia";

        if(mainCntr.product_id.equals("omnia"))
        {
            mainCntr.meter_bgrColor = new Color(58, 63, 67);

            mainCntr.tab_off_bgrColor =  new Color(61, 3, 2);

            mainCntr.tab_on_bgrColor =  new Color(83, 9, 8);
        }

        mainCntr.para_port = 4545;
        // Meter traffic uses the port after the parameter port, 4546 here.
        mainCntr.meter_port = mainCntr.para_port + 1;

        System.out.println("Para port = " + mainCntr.para_port);
        System.out.println("Meter port = " + mainCntr.meter_port);

        setBackground(mainCntr.meter_bgrColor);

        checkFPstate();
    }

    public void checkFPstate()
    {
        String[] tokens; // User level and password
        String level = null; // User level
        String passwd = null; // Password
        String line = null;

	try
	{ 
            BufferedReader input = new BufferedReader(new FileReader("/var/state/omnia/fpstate")); 

            if(input != null)
            {
                try 
                { 
                    line = input.readLine(); // Read token file

                    // The first line must hold at least two space-separated words. A missing file,
                    // an empty file or a single word ends in the catch below.
                    tokens = line.split(" "); // Split token to user level and password
                    level = tokens[0]; // Set user level
                    passwd = tokens[1]; // Set password
                } 

                finally 
                { 
                    input.close();
                } 
            }
        }

        catch(IOException | RuntimeException ex)
        { 
            // Resetting level is needed because tokens[0] may already have been stored before
            // tokens[1] failed.
            ex.printStackTrace(); 
            level = null; // an empty or one-word state file: no auto login
        }

        if(level != null)
        {
            try
            {
                mainCntr.getUserLevels();
                mainCntr.CreatePanels(this);
                mainCntr.CreateInfoPanel();

                // Panels exist before the login attempt, and Init runs only when autoLogin returns
                // a session id.
                mainCntr.ses_id = mainCntr.autoLogin(level, passwd);

                if(mainCntr.ses_id != null)
                {
                    mainCntr.Init(mainCntr.ses_id);
                }

            } catch (IOException e)
            {
                e.printStackTrace();
            }
        }
        else
        {
            mainCntr.getUserLevels();
            mainCntr.CreatePanels(this);
            mainCntr.CreateInfoPanel();

            mainCntr.initLockedMode(false);
        }
    }

    @Override
    public void start()
    {
    }

    @Override
    public void stop()
    {
        mainCntr.disconnect();
    }

    @Override
    public void destroy()
    {
        mainCntr.disconnect();
    }
}
