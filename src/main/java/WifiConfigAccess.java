/*
 * Reads and changes Wi-Fi settings by running an external configuration program. The constructor
 * derives a target address from the controller's own address and appends it to the base command
 * used for every get and set; only discoverWifi runs the program without it. Getters return the
 * first line of standard output. Setters print the first line of standard error and return the
 * exit code.
 */
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.StringTokenizer;

public class WifiConfigAccess
{
    final String discover = "/usr/local/bin/wifi_cfg ";

    String getset = "/usr/local/bin/wifi_cfg ";

    String ipadd;

    /**
     * The target adds 2 to the last dotted part of the controller's address, so a last part of 10
     * becomes 12. A last part that is not a number makes the constructor throw
     * NumberFormatException.
     */
    public WifiConfigAccess(MainContr main)
    {
        String ip = main.net_data.getIPAddress();
        int ptr = ip.lastIndexOf(".");
        String tmp = ip.substring(ptr + 1);
        int num = Integer.parseInt(tmp);

        ipadd = ip.substring(0, ptr + 1) + String.valueOf(num + 2);

        getset += ipadd + " ";
    }

    public String getSSID()
    {
        return getData("get_ssid");
    }

    public int setSSID(String ssid)
    {
        return setData("set_ssid", ssid);
    }

    public String getWepState()
    {
        return getData("get_wep");
    }

    /**
     * Zero disables and any other value enables; setWifiState follows the same rule.
     */
    public int setWepState(int state)
    {
        int ret = 0;

        if(state == 0)
            ret = setData("disable_wep");
        else
            ret = setData("enable_wep");

        return ret;
    }

    public String getWifiState()
    {
        return getData("get_wifi");
    }

    public int setWifiState(int state)
    {
        int ret = 0;

        if(state == 0)
            ret = setData("disable_wifi");
        else
            ret = setData("enable_wifi");

        return ret;
    }

    public int setWepPass(String pass)
    {
        return setData("set_wep_pass", pass);
    }

    public String discoverWifi()
    {
        return getData("discover_mac");
    }

    /**
     * Returns the first stdout line. It returns null when the program cannot be started or read,
     * and also when the program printed nothing.
     */
    private String getData(String cmd)
    {
        try
        {
            Process p;

            if(cmd.compareTo("discover_mac") == 0)
                p = Runtime.getRuntime().exec(command(discover, cmd));
            else
                p = Runtime.getRuntime().exec(command(getset, cmd));

            BufferedReader stdError = new BufferedReader(new InputStreamReader(p.getInputStream()));
            String s = null;

            try
            {
                p.waitFor();
            } catch (InterruptedException e)
            {
                e.printStackTrace();
            }

            // A non-negative exit code reads the output; "Invalid" is returned only for a negative
            // one.
            if(p.exitValue() >= 0)
            {
                s = stdError.readLine();
            }
            else
            {
                s = "Invalid";
            }

            p.destroy();

            return s;

        } catch (IOException e)
        {
            System.out.println("IO Exception in GetData. " + e.getMessage());
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Splits the base on whitespace and appends each argument as one element. An SSID or
     * passphrase containing spaces therefore reaches the program as a single argument, with no
     * shell involved.
     */
    private String[] command(String base, String... args)
    {
        List<String> list = new ArrayList<String>();
        StringTokenizer st = new StringTokenizer(base);

        while(st.hasMoreTokens())
            list.add(st.nextToken());

        Collections.addAll(list, args);

        return list.toArray(new String[0]);
    }

    private int setData(String cmd)
    {
        return execSet(command(getset, cmd));
    }

    private int setData(String cmd, String arg)
    {
        return execSet(command(getset, cmd, arg));
    }

    /**
     * Returns the program's exit code, or -1 when it cannot be started or read.
     */
    private int execSet(String[] args)
    {
        try
        {
            Process p = Runtime.getRuntime().exec(args);

            BufferedReader stdError = new BufferedReader(new InputStreamReader(p.getErrorStream()));
            String s = null;

            try
            {
                p.waitFor();

            } catch (InterruptedException e)
            {
                e.printStackTrace();
            }

            if(p.exitValue() >= 0)
            {
                s = stdError.readLine();
            }
            else
            {
                s = "Invalid";
            }

            System.out.println(s);

            p.destroy();

            return p.exitValue();

        } catch (IOException e)
        {
            System.out.println("IO Exception in SetData. " + e.getMessage());
            e.printStackTrace();
        }

        return -1;
    }
}
