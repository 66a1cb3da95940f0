/*
 * Draws a meter of 41 LED images on an arc over a background image, double-buffered through an
 * offscreen image. value_avg lights every LED below 41*value_avg, and value_pk adds one LED at
 * 41*value_pk, so values are used on a 0-to-1 scale. The constructor registers the panel in
 * main.meter_para_table under the average and peak ids. removeMeterFromTable removes it from those
 * entries and releases the images.
 */
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;

import javax.swing.JPanel;

public class DorroughMeter extends JPanel {

	private MainContr main;
	private BufferedImage img_bg;
	private int width,height;
	private int io_x,io_y;
	private double value_avg,value_pk;
	private BufferedImage offscreen = null;
	private Graphics g;
	private String meter_id_avg, meter_id_pk;
	private BufferedImage [] leds;
	private BufferedImage io_led;
	
	/**
	 * Vertical offset of each LED, one per index from 0 to 40; the values fall and then rise,
	 * tracing the arc.
	 */
	private static int [] ypos={40, 37, 34, 32, 29, 27, 25, 23, 21, 20, 18, 17, 15, 14, 13, 12, 12, 11, 10, 10, 10, 10, 10, 10, 11, 11, 12, 13,14,
		16, 17,18,20,22,24,26,29,31,33,36,39};
	
	public DorroughMeter(MainContr main,int w, int h,BufferedImage img_bg,String para_id_avg,String para_id_pk, int meter_type,boolean input) {
		this.main=main;
		width=w;
		height=h;
		this.img_bg=img_bg;
		value_avg=0.0;
		value_pk=0.0;
		meter_id_avg=para_id_avg;
		meter_id_pk=para_id_pk;
		
		// LEDs 0–21 use green1–22, 22–35 yellow1–14 and 36–40 red1–5.
		leds=new BufferedImage[41];
		

		
		// Position of the dorrough_io image, which depends on whether the meter is an input.
		if (input) {
			io_x=115;
			io_y=97;
		} else {
			io_x=263;
			io_y=97;
		}
		
		io_led=main.getChatImg("dorrough_io.png");
		
		for (int i=0;i<=21;i++) {
			leds[i]=main.getChatImg("green"+(i+1)+".png");
		}
		
	    for (int i=22;i<=35;i++) {
			leds[i]=main.getChatImg("yellow"+(i-21)+".png");
		}
			
	    for (int i=36;i<41;i++) {
			leds[i]=main.getChatImg("red"+(i-35)+".png");
		}
		
 		// Each id either joins an existing MeterPara or creates one tagged with meter_type and the
 		// average or peak role.
 		if (meter_id_avg != null) {
			if (main.meter_para_table.containsKey(meter_id_avg)) {
				MeterPara t=main.meter_para_table.get(meter_id_avg);
				t.addControl(this,MeterPara.MOD_METER_AVG);
				main.meter_para_table.put(meter_id_avg, t);
			} else {
				main.meter_para_table.put(meter_id_avg,new MeterPara(this,meter_type,MeterPara.MOD_METER_AVG));
			}				
		} 
 		
 		if (meter_id_pk != null) {
			if (main.meter_para_table.containsKey(meter_id_pk)) {
				MeterPara t=main.meter_para_table.get(meter_id_pk);
				t.addControl(this,MeterPara.MOD_METER_PK);
				main.meter_para_table.put(meter_id_pk, t);
			} else {
				main.meter_para_table.put(meter_id_pk,new MeterPara(this,meter_type,MeterPara.MOD_METER_PK));
			}				
		} 

 		
	}// end of constructor
	
	public void removeMeterFromTable() {
		
		if (meter_id_avg != null) {
			if (main.meter_para_table.containsKey(meter_id_avg)) {
				MeterPara t=main.meter_para_table.get(meter_id_avg);
				t.removeControl(this);
			}
		}
		if (meter_id_pk != null) {
			if (main.meter_para_table.containsKey(meter_id_pk)) {
				MeterPara t=main.meter_para_table.get(meter_id_pk);
				t.removeControl(this);
			}
		}
		if (offscreen != null) {
				offscreen.flush();
		        g.dispose();
		}
		if (img_bg != null) img_bg.flush();
		
		img_bg=null;
		
		if (leds!=null) {
			for (int i=0;i<leds.length;i++) {
				leds[i].flush();
			}
			leds=null;
		}
		
	}
	
    public void paintComponent(Graphics gg) {
    	int x,x1,i,idx,idx_pk;
    	Graphics2D g2d;
    	
   
 	    // The offscreen buffer and its Graphics are created once, at the size the component has on
 	    // its first paint.
 	    if(offscreen == null)
	    {
	      offscreen = (BufferedImage)createImage(getSize().width,getSize().height);
	      g = offscreen.getGraphics();
	    }
	    
		g2d=(Graphics2D)g.create();
        g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING,RenderingHints.VALUE_ANTIALIAS_ON); 
     		
	      g2d.drawImage(img_bg,0,0,null);
	      
	      g2d.drawImage(io_led,io_x,io_y,null);
	     
	      // For example, value_avg 0.5 gives idx 20, lighting LEDs 0–19, and value_pk 0.75 gives
	      // idx_pk 30, drawing LED 30 alone. A value of 1 or more lights all 41 LEDs, and the peak
	      // index 41 then matches no LED.
	      idx=(int)(41*value_avg);  
	      idx_pk=(int)(41*value_pk);
	  
	      x1=x=8;
		  for (i=0;i<41;i++) {
			  if (i<idx) {
				  g2d.drawImage(leds[i],x1,ypos[i]+30,null);
			  } else if (i==idx_pk) {
				  g2d.drawImage(leds[i],x1,ypos[i]+30,null);
			  }
			  // Horizontal gap: 15 after LED 21, 10 after LEDs 22–27, and 9 after every other LED.
			  if (i==21)  
				  x1+=15;
			  else if (i>=22 && i<=27)
				  x1+=10;
			  else
				  x1+=9;
		  }
    
	      gg.drawImage(offscreen,0,0,null);
	      g2d.dispose();

    }
    
   public Dimension getPreferredSize() {
        return new Dimension(width,height);
    }

    public Dimension getMinimumSize() {
        return new Dimension(width,height);
    }

    /**
     * Stores the new level and repaints; setValuePk does the same for the peak.
     */
    public void setValueAvg(double val) {
    	value_avg=val;
    	repaint();
    }
    
    public void setValuePk(double val) {
    	value_pk=val;
    	repaint();
    }    
    
  
}
