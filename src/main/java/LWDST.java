//Class for LiveWire DST Parameters
public class LWDST {

  /**
   * Parallel arrays indexed by slot and sized by the constructor's channels argument; an index
   * outside 0 to channels-1 throws ArrayIndexOutOfBoundsException.
   */
  String[] dst;
  String[] name;
  int[]    mode;
  int[]    channel;
  int[]    nchn;

  public LWDST(int channels)
  {
    // String slots start null and int slots start 0 until they are set.
    dst     = new String[channels];
    name    = new String[channels];
    mode    = new int[channels];
    channel = new int[channels];
    nchn    = new int[channels];
  }

  public void setDST(int index, String p)
  {
    dst[index] = p;
  }

  public void setDST(int index, Double p)
  {
    // Stores only the integer part as text, so a tokenizer value of 118.0 becomes "118".
    dst[index] = Integer.toString(p.intValue());
  }

  public String getDST(int index)
  {
    return dst[index];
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

  public void setNCHN(int index, int c)
  {
    nchn[index] = c;
  }

  public int getNCHN(int index)
  {
    return nchn[index];
  }
}
