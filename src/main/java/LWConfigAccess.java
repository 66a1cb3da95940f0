/*
 * Keeps a two-slot copy of a device's source and destination settings in step with the device,
 * using a text protocol over a TCP socket. The constructor connects, logs in and sends SRC and DST
 * queries, calling parseCommand after each. Replies arrive in order on one stream, so each must be
 * read before the next request is written. parseCommand walks a BEGIN ... END block with a
 * StreamTokenizer and fills LWSRC and LWDST; SendSRC and SendDST build BEGIN ... END blocks from
 * them. The two convert methods turn 16-bit channel numbers into 239.x.y.z addresses and back.
 */
import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.StreamTokenizer;
import java.net.Socket;

import javax.swing.JButton;

  //Access layer to the LiveWire source/destination configuration.
public class LWConfigAccess {

  MainContr  main;

  /**
   * Both are sized by numOfSrcs, which is also the loop bound in SendSRC and SendDST, so only
   * slots 0 and 1 are used.
   */
  LWSRC      srcConfig;
  LWDST      dstConfig;

  //A Socket used only to connect with the backend socket.
  private Socket              lwrcpSocket;
  private DataOutputStream    lwrcp_out_stream;
  BufferedReader         lwrcp_in_stream;

  int         lwrcpPort     = 0x5D;
  int         numOfSrcs     = 2;
  /**
   * Only connect sets this; when it is false, the constructor sends nothing and the configs keep
   * their array defaults.
   */
  boolean     lwrcp_connected = false;


  boolean isSRC = false;
  boolean isDST = false;
  JButton test;
  boolean keyboard_visible = false;

  public  LWConfigAccess(MainContr m)
  {
    main = m;

    srcConfig = new LWSRC (numOfSrcs);
    dstConfig = new LWDST (numOfSrcs);

    connect();

    String str;

    if (lwrcp_connected) {
      //Now log onto the device.
      try {
        str = "LOGIN PASSWORD_PLACEHOLDER\r\n";
        // The length passed is the string's character count, which matches the byte count only
        // while the command text uses one byte per character.
        lwrcp_out_stream.write(str.getBytes(), 0, str.length());
        lwrcp_out_stream.flush();

        str = "SRC\r\n";
        lwrcp_out_stream.write(str.getBytes(), 0, str.length());
        lwrcp_out_stream.flush();
      } catch (Exception e) {
        System.out.println("Exception in LiveWireConfig ()");
      }

      parseCommand();

      try {
        str = "DST\r\n";
        lwrcp_out_stream.write(str.getBytes(), 0, str.length());
        lwrcp_out_stream.flush();

      } catch (Exception e) {
        System.out.println("Exception in LiveWireConfig () Dst");
      }

      parseCommand();

    }

  }

  public void parseCommand()
  {
    // A new tokenizer is made for each call over the shared reader. With default syntax, words,
    // quoted strings and numbers (parsed as doubles) come back as separate tokens, and a ':' comes
    // back as its own ordinary-character token.
    StreamTokenizer st = new StreamTokenizer(lwrcp_in_stream);
    boolean exitloop = false;
    int idx = 0;

    isSRC = false;
    isDST = false;
    try {
      st.nextToken();
      // Only a reply whose first token is BEGIN is parsed; anything else, a number or the end of
      // the stream included, ends the call after one token.
      if ("BEGIN".equals(st.sval)) {
        st.nextToken();
        // Stop at END, or when the connection closes before END arrives.
        while (!exitloop && st.ttype != StreamTokenizer.TT_EOF) {
          if (st.ttype == StreamTokenizer.TT_WORD) {
            if (st.sval.equals("SRC")) {
              st.nextToken();
              if (st.ttype == StreamTokenizer.TT_NUMBER) {
                // Only source numbers 85 and 86 are recorded, into slots 0 and 1; any other number
                // clears isSRC, so that source's settings are skipped. Passing nval autoboxes it
                // to Double, which picks the setSRC overload that stores "85" rather than "85.0".
                if (st.nval == 85) {
                  idx = 0;
                  isSRC = true;
                  srcConfig.setSRC(idx,st.nval);
                }
                else if (st.nval == 86) {
                  idx = 1;
                  isSRC = true;
                  srcConfig.setSRC(idx,st.nval);
                }
                else {
                  isSRC = false;
                }
              }
            }
            else if (st.sval.equals("DST")) {
              st.nextToken();
              if (st.ttype == StreamTokenizer.TT_NUMBER) {
                // Destinations 118 and 119 likewise map to slots 0 and 1; an unmatched number
                // leaves isSRC and isDST as they were.
                if (st.nval == 118) {
                  idx = 0;
                  isDST = true;
                  dstConfig.setDST(idx,st.nval);
                }
                else if (st.nval == 119) {
                  idx = 1;
                  isDST = true;
                  dstConfig.setDST(idx,st.nval);
                }
              }
            }
            else if (st.sval.equals("END")) {
              exitloop = true;
              return;
            } else {
              //SRC Commands
              if (isSRC) {
                if (st.sval.equals("PSNM")) {
                  // The two advances skip the ':' token and land on the value; quoted values
                  // arrive in sval and numbers in nval.
                  st.nextToken();
                  st.nextToken();
                  srcConfig.setName(idx,st.sval);
                }
                else if (st.sval.equals("RTPE")) {
                  st.nextToken();
                  st.nextToken();
                  if ((int)st.nval == 0)
                    srcConfig.setEnable(idx,0);
                  else
                    srcConfig.setEnable(idx,1);
                }
                else if (st.sval.equals("RTPP")) {
                  st.nextToken();
                  st.nextToken();
                  // Any RTPP value other than 12 is stored as mode 240.
                  if ((int)st.nval == 12)
                    srcConfig.setMode(idx, 12);
                  else
                    srcConfig.setMode(idx, 240);
                }
                else if (st.sval.equals("RTPA")) {
                  st.nextToken();
                  st.nextToken();
                  srcConfig.setChannel(idx, convertAddressToChannel(st.sval));
                }
              }
              else if (isDST) {
                //DST Commands
                if (st.sval.equals("NAME")) {
                  st.nextToken();
                  st.nextToken();
                  dstConfig.setName(idx,st.sval);
                }
                else if (st.sval.equals("ADDR")) {
                  st.nextToken();
                  st.nextToken();
                  // Keeps the text before the '<' and also drops the one character just before it,
                  // so a value of the form "A <B" yields "A"; a value without '<' is kept whole.
                  int p = st.sval.indexOf("<");
                  String t = (p < 0) ? st.sval : st.sval.substring(0, p-1);
                  dstConfig.setChannel(idx,convertAddressToChannel(t));
                }
                else if (st.sval.equals("NCHN")) {
                  st.nextToken();
                  st.nextToken();
                  dstConfig.setNCHN(idx,(int)st.nval);
                  // After slot 1's channel count is read, isDST is cleared, so later keywords are
                  // ignored until another SRC or DST header arrives.
                  if (idx == 1) isDST = false;
                }
              }
            }
          }
          st.nextToken();
        }
      }
    } catch (java.io.IOException e) {
      e.printStackTrace();
    }
  }

  public void SendSRC()
  {
    String s = "BEGIN\r\n";
    String   src_id          = "";

    for (int i = 0; i < numOfSrcs; i++) {

      // Unfilled slots fall back to ids 0x55 + i, that is 85 and 86, the same numbers parseCommand
      // accepts.
      if (srcConfig.getSRC(i) == null)
        src_id = Integer.toString(0x55 + i);
      else
        src_id = srcConfig.getSRC(i);

      s += "SRC "+src_id+" RTPE:"+srcConfig.getEnable(i)+" RTPA:\""+convertChanneltoAddress(srcConfig.getChannel(i), srcConfig.getMode(i)) +"\"\r\n";
    }

    s += "END\r\n";

    try {
      lwrcp_out_stream.write(s.getBytes(), 0, s.length());
      lwrcp_out_stream.flush();
    } catch (IOException e) {
      e.printStackTrace();
    }
  }

  public void SendDST()
  {
    String s = "BEGIN\r\n";

    for (int i = 0; i < numOfSrcs; i++) {
        if (dstConfig.getChannel(i) == 0) {
          s += "DST "+dstConfig.getDST(i)+" ADDR:\"\"\r\n";
        } else {
          s += "DST "+dstConfig.getDST(i)+" ADDR:\""+convertChanneltoAddress(dstConfig.getChannel(i), dstConfig.getMode(i)) +"\"\r\n";
        }
    }

    s += "END\r\n";

    try {
      lwrcp_out_stream.write(s.getBytes(), 0, s.length());
      lwrcp_out_stream.flush();
    } catch (IOException e) {
      e.printStackTrace();
    }
  }

  public int convertAddressToChannel(String add)
  {
    if (add.isEmpty() || add.compareTo("255.255.255.255") == 0) return 0;

    int ptr = add.lastIndexOf(".");
    String lower = add.substring(ptr+1);

    add = add.substring(0, ptr);
    ptr = add.lastIndexOf(".");
    String upper = add.substring(ptr+1);

    int tmp = Integer.parseInt(upper);
    int chan = tmp << 8;
    tmp = Integer.parseInt(lower);
    chan += tmp;

    return chan;
  }

  public String convertChanneltoAddress(int chan, int mode)
  {
    int upper = chan >> 8;
    int lower = chan & 0x00FF;
    String add = "239.";

    if (mode == 12){
      add+="192.";
    }
    else if (mode == 0){
      add+="192.";
    }
    else if (mode == 1){
      add+="193.";
    }
    else {
      add+="192.";
    }

    add+=upper+"."+ lower;
    return add;
  }

  public void connect()
  {
    try {
      // Remote sessions connect to main.ip and local ones to the loopback address, both on
      // lwrcpPort.
      if (main.isRemote) {
        lwrcpSocket  = new Socket(main.ip, lwrcpPort);
        System.out.println(lwrcpSocket);
      } else  {
        lwrcpSocket     = new Socket("127.0.0.1", lwrcpPort);
      }

      lwrcp_out_stream   = new  DataOutputStream (lwrcpSocket.getOutputStream());
      lwrcp_in_stream    = new  BufferedReader   ( new InputStreamReader (lwrcpSocket.getInputStream()) );

      lwrcp_connected = true;

    } catch (Exception e) {
      // Any failure, including one after the socket has opened, leaves lwrcp_connected false.
      System.out.println("Exception: LWConfigAcess - " + e);
      lwrcp_connected = false;
    }

  }



}
