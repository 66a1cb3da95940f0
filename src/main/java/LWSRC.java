//Class for LiveWire SRC Parameters
public class LWSRC {

  /**
   * Parallel per-slot arrays sized by the constructor argument; strings start null and ints start
   * 0, and SendSRC substitutes a default id when src is still null.
   */
  String[] src;
  /**
   * Holds 0 or 1 as set by parseCommand and is written out unchanged as RTPE.
   */
  int[]    enable;
  String[] name;
  int[]    mode;
  int[]    channel;

  public LWSRC(int channels)
  {
    src     = new String[channels];
    enable  = new int[channels];
    name    = new String[channels];
    mode    = new int[channels];
    channel = new int[channels];
  }

  public void setSRC(int index, String p)
  {
    src[index] = p;
  }

  public void setSRC(int index, Double p)
  {
    // Keeps only the integer part as text, so a tokenizer value of 85.0 is stored as "85".
    src[index] = Integer.toString(p.intValue());
  }

  public String getSRC(int index)
  {
    return src[index];
  }


  public void setEnable(int index, int e)
  {
    enable[index] = e;
  }

  public int getEnable(int index)
  {
    return enable[index];
  }

  public void setName(int index, String n)
  {
    name[index] = n;
  }

  public String getName(int index)
  {
    return name[index];
  }

  public void setMode(int index, int m)
  {
    mode[index] = m;
  }

  public int getMode(int index)
  {
    return mode[index];
  }

  public void setChannel(int index, int c)
  {
    channel[index] = c;
  }

  public int getChannel(int index)
  {
    return channel[index];
  }

}
