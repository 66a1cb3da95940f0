/*
 * Draws a bar meter: a background image, then a cropped slice of a level image whose length
 * follows the value passed to setValue, with an optional gated image and a peak-hold marker. The
 * constructor registers the meter in the controller's meter_para_table under its id, and
 * removeMeterFromTable takes it out again. paint draws into an offscreen image that it creates on
 * first use, then copies that image to the screen. peakVal and peakholdcnt are kept between
 * paints, so the peak marker lags behind falling levels.
 */
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.image.BufferedImage;

import javax.swing.JPanel;

public class LevelMeter extends JPanel 
{
   private BufferedImage img_bg, img_level, img_gated;
   private int 		 		  width, height;
   private double	 		  value;
   private int				  peakholdcnt, peakVal;
   private BufferedImage 	  offscreen=null;
   private Graphics 		  g;
   private boolean	 		  vert;
   private boolean			  inverted;
   private boolean	 		  gated = false;
   private int	 		  	  offsetx, offsety;
   private String				  meter_id;
   private MainContr			  main;
   private int				  lev_height, lev_width;
   private boolean			  peak_hold;

   /**
    * img_level must be non-null because its size is read here. type is used only when no MeterPara
    * exists yet for para_id. When an entry already exists, the meter is added to it and the same
    * object is put back.
    */
   public LevelMeter(MainContr main, String para_id, int type, int w, int h, BufferedImage img_bg, BufferedImage img_level, BufferedImage img_gated, boolean vert, boolean inverted, int offset_x, int offset_y, boolean peakhold)
   {
	  super();
	  
	  this.width = w;
	  this.height = h;
	  this.img_bg = img_bg;
	  this.img_level = img_level;
	  this.img_gated = img_gated;
	  
	  lev_height = img_level.getHeight();
	  lev_width = img_level.getWidth();
	  value = 0.;	  
	  peakVal = 0;
	  peakholdcnt = 5;
	  this.vert = vert;
	  this.inverted = inverted;
	  offsetx = offset_x;
	  offsety = offset_y;
	  meter_id = para_id;
	  peak_hold = peakhold;
	  
	  this.main = main;
	  
	  if(para_id != null)
	  {
		 if(main.meter_para_table.containsKey(para_id))
		 {
			MeterPara t = main.meter_para_table.get(para_id);
			t.addControl(this, MeterPara.LVL_METER);
			main.meter_para_table.put(para_id, t);
		 }
		 else 
		 {
			 main.meter_para_table.put(para_id, new MeterPara(this, type, MeterPara.LVL_METER));
		 }
	  }
   }
  
   public void paint(Graphics screen) 
   {
      if(offscreen == null)
      {
		 // The buffer takes the panel size at the first paint and is never re-created, so a later
		 // resize keeps the old buffer size.
		 offscreen = (BufferedImage)createImage(getSize().width, getSize().height);
   		 g = offscreen.getGraphics();	 
      }
          
      if(vert == false)
      {
    	 // Maps value 0..1 to a length from 8 to lev_width-8, with no clamping; for example,
    	 // lev_width 216 and value 0.5 give 200*0.5+8 = 108.
    	 int levw = (int)((double)(lev_width - 16) * value + 8);
    	 
         g.drawImage(img_bg, 0, 0, null);
         
         g.drawImage(img_level,  offsetx, offsety, levw+offsetx, height, 0, 0, levw, height, this);         
         
         // A higher level moves the peak up and reloads the hold to 10. An equal level changes
         // nothing. Because of the post-decrement, the peak drops to the current level on the 11th
         // lower paint in a row. This branch ignores peak_hold.
         if(levw > peakVal)
         {
        	peakVal = levw;
            peakholdcnt = 10;
         }
         else if(levw < peakVal)
         {
            if(peakholdcnt-- == 0) 
            {
               peakVal = levw;
               peakholdcnt = 10;
            }
         }
         if(peakVal != 0) 
         {
        	int peak_x = peakVal+offsetx;
            // The marker is a 2-pixel-wide slice of the level image ending at the peak position.
            g.drawImage(img_level, peak_x - 2, offsety, peak_x, height, peak_x - 2, 0, peak_x, height, this);
         }
      }
      else
      {
    	  if(inverted == true)
    	  {
	    	 // Inverted bars grow upward from the bottom of the level image; for example,
	    	 // lev_height 200 and value 0.25 give 184*0.25+8 = 54, so source rows 146..200 are
	    	 // drawn.
	    	 int levh = (int)((double)(lev_height - 16) * value + 8);
	    	 
	    	 g.drawImage(img_bg, 0, 0, null);

	    	 if(gated == false)
	    		 g.drawImage(img_level, offsetx, lev_height-levh+offsety, offsetx+img_level.getWidth(), lev_height+offsety, 0, lev_height-levh, img_level.getWidth(), lev_height, this);
	    	 else
	    		 g.drawImage(img_gated, offsetx, lev_height-levh+offsety, offsetx+img_level.getWidth(), lev_height+offsety, 0, lev_height - levh, img_level.getWidth(), lev_height, this);
	    	  
	         if(peak_hold)
	         {
		         if(levh > peakVal)
		         {
		        	peakVal = levh;
		            peakholdcnt = 10;
		         }
		         else if(levh < peakVal)
		         {
		            if(peakholdcnt-- == 0) 
		            {
		               peakVal = levh;
		               peakholdcnt = 10;
		            }
		         }
		         if(peakVal != 0) 
		         {
		        	int peak_y = lev_height - peakVal + offsety;
		            // The peak marker is a single row at peak_y, copied from the level image.
		            g.drawImage(img_level, offsetx, peak_y, offsetx+img_level.getWidth(), peak_y-1, 0, peak_y, img_level.getWidth(), peak_y-1, this);
		         }
	         }
    	  }
    	  else
    	  {
    		  // Uses a margin of 17 at each end, so the range is 17..lev_height-17. The source
    		  // rows 0..levh are drawn from the top downward.
    		  int levh = (int)((double)(lev_height - 34) * value + 17);
    		  g.drawImage(img_bg, 0, 0, null);
    		  
    		  if(gated == false)
    			 g.drawImage(img_level, offsetx, offsety, offsetx+lev_width, levh, 0, 0, lev_width, levh, this);
    		  else
        		 g.drawImage(img_gated, offsetx, offsety, offsetx+img_gated.getWidth(), levh, 0, 0, img_gated.getWidth(), levh, this);
    		  
    		  if(peak_hold)
     		  {
    			  
   		         if(levh > peakVal)
   		         {
   		        	peakVal = levh;
   		            peakholdcnt = 10;
   		         }
   		         else if(levh < peakVal)
   		         {
   		            if(peakholdcnt-- == 0) 
   		            {
   		               peakVal = levh;
   		               peakholdcnt = 10;
   		            }
   		         }
   		         if(peakVal != 0) 
   		         {
   		        	int peak_y = peakVal + offsety;
   		            g.drawImage(img_level, offsetx, peak_y, offsetx+img_level.getWidth(), peak_y-1, 0, peak_y, img_level.getWidth(), peak_y-1, this);
   		         }

     		  }    		  
    	  }
      }

      screen.drawImage(offscreen, 0, 0, null);
   }
   
   public Dimension getPreferredSize() 
   {	  
      return new Dimension(width, height);
   }
   
   public Dimension getMinimumSize() 
   {
      return new Dimension(width, height);
   }

   /**
    * Only stores the value and schedules a repaint. Peak timing is counted in paints, not in
    * setValue calls.
    */
   public void setValue(double val)
   {
	  this.value = val;
      this.repaint();
   }
   
   /**
    * gated is read only by the vertical branches of paint.
    */
   public void setValue(double val, boolean meter_gated)
   {
	  this.value = val;
	  this.gated = meter_gated;
	  this.repaint();
   }
   
   /**
    * Disposes the offscreen graphics, flushes all three images and drops them.
    */
   public void removeMeterFromTable()
   {
	   if(meter_id != null)
	   {
		   if(main.meter_para_table.containsKey(meter_id))
		   {
			   MeterPara t = main.meter_para_table.get(meter_id);
			   t.removeControl(this);
		   }		  
	   }

	   if(offscreen != null)
	   {
		   offscreen.flush();
		   g.dispose();
	   }

	   if(img_bg != null)
		   img_bg.flush();
	   if(img_level != null)
		   img_level.flush();
	   if(img_gated != null)
		   img_gated.flush();
	   img_bg = null;
	   img_level = null;
	   img_gated = null;
   }
}
