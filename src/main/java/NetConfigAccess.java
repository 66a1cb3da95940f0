/*
 * Runs the network configuration tool once per call, passing a command word and, for set calls,
 * the new value as separate arguments. Getters return the first line the tool prints, and setters
 * return the tool's exit status. No state is kept between calls.
 */
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/*
 * Reads and sets the device's IP address, subnet mask and gateway through the network tool, as
 * WifiConfigAccess does through the Wi-Fi tool.
 */
public class NetConfigAccess
{
    final String tool = "/usr/local/bin/net_cfg";

    public String getIPAddress(){ return getData("get_ip"); }

    public String getSubnet(){ return getData("get_mask"); }

    public String getGateway(){ return getData("get_gw"); }

    public int setIPAddress(String ip){ return setData("set_ip", ip); }

    public int setSubnet(String mask){ return setData("set_mask", mask); }

    public int setGateway(String gw){ return setData("set_gw", gw); }

    private String getData(String cmd)
    {
        try
        {
            Process p = Runtime.getRuntime().exec(new String[]{tool, cmd});
            BufferedReader out = new BufferedReader(new InputStreamReader(p.getInputStream()));
            // Only the first output line is read, and then the process is destroyed without
            // waiting. The result is null both when the tool prints nothing and when it cannot be
            // started.
            String s = out.readLine();
            p.destroy();
            return s;
        } catch (IOException e)
        {
            System.out.println("IO Exception in NetConfigAccess. " + e.getMessage());
        }
        return null;
    }

    private int setData(String cmd, String arg)
    {
        try
        {
            Process p = Runtime.getRuntime().exec(new String[]{tool, cmd, arg});
            // Blocks until the tool exits. A start failure or an interrupt gives -1 instead of an
            // exit status.
            return p.waitFor();
        } catch (IOException | InterruptedException e)
        {
            System.out.println("Exception in NetConfigAccess. " + e.getMessage());
        }
        return -1;
    }
}
