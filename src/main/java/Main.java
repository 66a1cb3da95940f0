/*
 * Applet entry point. It creates MainContr, fills it from the page host and the applet parameters
 * ver, port, ses_id, fm and hdfm, then builds the panels and calls Init with the session id. stop
 * and destroy both disconnect.
 */
import java.awt.Color;

import javax.swing.JApplet;

public class Main extends JApplet 
{
  MainContr mainCntr;

  public void init()
  {
	  mainCntr = new MainContr();
	  mainCntr.ip = getCodeBase().getHost();
	  mainCntr.isRemote = true;
	  mainCntr.product_id = "omnia";
	  
	  if(mainCntr.product_id.equals("omnia"))
	  {
 		  mainCntr.meter_bgrColor = new Color(58, 63, 67);
		  mainCntr.tab_off_bgrColor = new Color(61, 3, 2);
		  mainCntr.tab_on_bgrColor = new Color(83, 9, 8);
	  }
	  
	  mainCntr.version = getParameter("ver");
	  // A missing or non-numeric port makes parseInt throw. The meter port is the next one, so
	  // port 5000 gives 5001.
	  mainCntr.para_port = Integer.parseInt(getParameter("port"));
	  mainCntr.meter_port = mainCntr.para_port+1;	  
	  System.out.println("Para port = " + mainCntr.para_port);
	  System.out.println("Meter port = " + mainCntr.meter_port);	  

	  String ses_id = getParameter("ses_id");
	  // Any nonzero fm or hdfm value turns the flag on.
	  if(Integer.parseInt(getParameter("fm")) == 0) mainCntr.isFM = false;
	  else mainCntr.isFM = true;
	  if(Integer.parseInt(getParameter("hdfm")) == 0) mainCntr.isHD = false;
	  else mainCntr.isHD = true;	  
	  
	  setBackground(mainCntr.meter_bgrColor);
	  mainCntr.CreatePanels(this);
	  mainCntr.CreateInfoPanel();
	  
	  mainCntr.Init(ses_id);
  }
 
  public void start()
  {
  }
  
  public void stop()
  {
	 mainCntr.disconnect();
  }
  
  public void destroy()
  {
	 mainCntr.disconnect();
  }

}
