/*
 * Draws a panel that plots up to three overlaid graphs on a logarithmic 20 Hz–20 kHz axis: the
 * summed magnitude of three EQ bands, and stepwise level-versus-frequency curves for the LIM and
 * AGC sections. Setters store parameter values and repaint, and the EQ setters also recompute that
 * band's per-column dB array with calcMagnitude. paintComponent sums those arrays and maps
 * frequencies and levels to pixels through FreqtoX and calcYpos. The freqVals column table must be
 * filled before any EQ setter or paint runs, and the constructor fills it before sending its
 * observe command. Three toggle buttons show or hide each graph through actionPerformed, and the
 * setXon methods set the same flags and button locks.
 */
import java.awt.AWTEvent;
import java.awt.AWTEventMulticaster;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.geom.CubicCurve2D;
import java.awt.geom.Line2D;
import java.awt.image.BufferedImage;

class ParametricEq extends BgrPanel implements ActionListener {

	/**
	 * Listener chain built by addActionListener and removeActionListener through
	 * AWTEventMulticaster; null until the first listener is added.
	 */
	private ActionListener actionListener;

	//EQ curve sliders
	SecondaryPara lo_gain;
	SecondaryPara lo_q;
	SecondaryPara lo_freq;
	SecondaryPara mid_gain;
	SecondaryPara mid_q;
	SecondaryPara mid_freq;
	SecondaryPara hi_gain;
	SecondaryPara hi_q;
	SecondaryPara hi_freq;

	//EQ curve slider values
	double Q1 = 2;
	double G1 = 0;
	double F1 = 20;
	/**
	 * Mid and high band values start at 0, and M2 and M3 stay all zeros until a setter for that
	 * band runs, so until then those bands add 0 dB to the summed curve.
	 */
	double Q2;
	double G2;
	double F2;
	double Q3;
	double G3;
	double F3;

	//LIM graph sliders
	SecondaryPara lo_lim_xo,sl_lim_xo;
	/**
	 * Crossover frequencies in Hz for the LIM graph; the two settable ones start at 0 and are
	 * filled from a one-based index, while the other three are fixed.
	 */
	double lo_lim_freq, sl_lim_freq;
	double ml_lim_freq = 1000;
	double mh_lim_freq = 3000;
	double hi_lim_freq = 7500;
	SecondaryPara sl_lim_mix,lo_lim_mix,ml_lim_mix,mh_lim_mix,hi_lim_mix,sh_lim_mix;
	/**
	 * Band levels in dB, stored as given and negated only when drawn.
	 */
	double sl_lim_lvl,lo_lim_lvl,ml_lim_lvl,mh_lim_lvl,hi_lim_lvl,sh_lim_lvl;

	//AGC graph sliders
	SecondaryPara lo_agc_xo,mh_agc_xo;
	double lo_agc_freq;
	double ml_agc_freq = 700;
	double mh_agc_freq;
	double hi_agc_freq = 6500;
	SecondaryPara lo_agc_mix,ml_agc_mix,mh_agc_mix,hi_agc_mix,sh_agc_mix;
	double lo_agc_lvl,ml_agc_lvl,mh_agc_lvl,hi_agc_lvl,sh_agc_lvl;

	//Graph On/Off parameters
	boolean LimMixOn = false;
	boolean AGCMixOn = false;
	boolean EQGraphOn = false;

	//EQ Graph parameters
	static double Fmin = 20.0;	  //20Hz
	static double Fmax = 20000.0;   //20kHz
	/**
	 * Plot width in pixels (one array slot per column), plot height in pixels, and the dB
	 * magnitude that reaches half the height in calcYpos.
	 */
	static double Xmax = 564;
	static double Ymax = 360;
	static double Mmax = 15;
	/**
	 * Frequency of each pixel column, filled by TranslateXtoFreq; FreqtoX and calcMagnitude both
	 * read it.
	 */
	double [] freqVals = new double [(int)Xmax];
	double [] M1 = new double [(int)Xmax];
	double [] M2 = new double [(int)Xmax];
	double [] M3 = new double [(int)Xmax];
	double [] M = new double [(int)Xmax];

	/**
	 * Per-column frequency ratio, 1000^(1/564) ≈ 1.01232, so each column sits about 1.23% higher
	 * in frequency than the one before it.
	 */
	double B = Math.pow((Fmax/Fmin),(1/Xmax));

	//On/Off switches
	ImgButton eq_switch;
	ImgButton lim_switch;
	ImgButton agc_switch;

	public ParametricEq(MainContr m,BufferedImage img,int w,int h) {
		super(m,img,w,h);

		//parameter for each slider
		lo_gain = new SecondaryPara(m,"APS_lo_gain",m.curmeterpage_paralist);
		lo_q  = new SecondaryPara(m,"APS_lo_q",m.curmeterpage_paralist);
		lo_freq = new SecondaryPara(m,"APS_lo_freq",m.curmeterpage_paralist);
		mid_gain = new SecondaryPara(m,"APS_md_gain",m.curmeterpage_paralist);
		mid_q = new SecondaryPara(m,"APS_md_q",m.curmeterpage_paralist);
		mid_freq = new SecondaryPara(m,"APS_md_freq",m.curmeterpage_paralist);
		hi_gain = new SecondaryPara(m,"APS_hi_gain",m.curmeterpage_paralist);
		hi_q = new SecondaryPara(m,"APS_hi_q",m.curmeterpage_paralist);
		hi_freq = new SecondaryPara(m,"APS_hi_freq",m.curmeterpage_paralist);

		sl_lim_xo = new SecondaryPara(m,"APS_sllim_xovr",m.curmeterpage_paralist);
		lo_lim_xo = new SecondaryPara(m,"APS_lolim_xovr",m.curmeterpage_paralist);
		sl_lim_mix = new SecondaryPara(m,"APS_sllim_mix",m.curmeterpage_paralist);
		lo_lim_mix = new SecondaryPara(m,"APS_lolim_mix",m.curmeterpage_paralist);
		ml_lim_mix = new SecondaryPara(m,"APS_mllim_mix",m.curmeterpage_paralist);
		mh_lim_mix = new SecondaryPara(m,"APS_mhlim_mix",m.curmeterpage_paralist);
		hi_lim_mix = new SecondaryPara(m,"APS_hilim_mix",m.curmeterpage_paralist);
		sh_lim_mix = new SecondaryPara(m,"APS_shlim_mix",m.curmeterpage_paralist);

		mh_agc_xo = new SecondaryPara(m,"APS_mlagc_xovr",m.curmeterpage_paralist);
		lo_agc_xo = new SecondaryPara(m,"APS_loagc_xovr",m.curmeterpage_paralist);
		lo_agc_mix = new SecondaryPara(m,"APS_loagc_mix",m.curmeterpage_paralist);
		ml_agc_mix = new SecondaryPara(m,"APS_mlagc_mix",m.curmeterpage_paralist);
		mh_agc_mix = new SecondaryPara(m,"APS_mhagc_mix",m.curmeterpage_paralist);
		hi_agc_mix = new SecondaryPara(m,"APS_hiagc_mix",m.curmeterpage_paralist);
		sh_agc_mix = new SecondaryPara(m,"APS_shagc_mix",m.curmeterpage_paralist);

		// Must run before the observe command, because replies may reach the EQ setters, and their
		// calcMagnitude reads freqVals.
		TranslateXtoFreq();

		// The device may answer the observe before this constructor returns, so DataReceiver
		// finds the graph through m.paraeq before the caller's assignment.
		m.paraeq = this;
		m.sendCommand('o',m.curmeterpage_paralist);

		/*Three graph switch buttons*/
		//eq switch buttons
		eq_switch = new ImgButton(m, 78, 34, "EQ",
				m.getChatImg("output_button.png"),
				m.getChatImg("output_button_sel.png"),
				Color.white, Color.white, 12);
		// Each switch is 78 pixels wide, and paintComponent draws a short legend stroke just to
		// its right.
		eq_switch.setBounds(95, 0, 78, 34);
		eq_switch.setEnabled(true);
		eq_switch.addActionListener(this);
		this.add(eq_switch);

		agc_switch = new ImgButton(m, 78, 34, "AGC",
				m.getChatImg("output_button.png"),
				m.getChatImg("output_button_sel.png"),
				Color.white, Color.white, 12);
		agc_switch.setBounds(268, 0, 78, 34);
		agc_switch.setEnabled(true);
		agc_switch.addActionListener(this);
		this.add(agc_switch);

		lim_switch = new ImgButton(m, 78, 34, "LIM",
				m.getChatImg("output_button.png"),
				m.getChatImg("output_button_sel.png"),
				Color.white, Color.white, 12);
		lim_switch.setBounds(441, 0, 78, 34);
		lim_switch.setEnabled(true);
		lim_switch.addActionListener(this);
		this.add(lim_switch);
	}

	/**
	 * Sets the graph flag and the button lock together, the same pairing actionPerformed uses when
	 * the button is clicked.
	 */
	public void setEQon(boolean state){
		EQGraphOn = state;
		eq_switch.setLocked(state);
		repaint();
	}

	public void setAGCon(boolean state){
		AGCMixOn = state;
		agc_switch.setLocked(state);
		repaint();
	}

	public void setLIMon(boolean state){
		LimMixOn = state;
		lim_switch.setLocked(state);
		repaint();
	}

	/**
	 * Each EQ setter stores one value and recomputes only its own band's array from that band's
	 * current three values; the bands are summed at paint time.
	 */
	public void setLowQ(Double val){
		Q1 = val;
		calcMagnitude(F1,Q1,G1,M1);
		repaint();
	}

	public void setLowGain(Double val){
		G1 = val;
		calcMagnitude(F1,Q1,G1,M1);
		repaint();
	}

	public void setLowFreq(Double val){
		F1 = val;
		calcMagnitude(F1,Q1,G1,M1);
		repaint();
	}

	public void setMidGain(Double val){
		G2 = val;
		calcMagnitude(F2,Q2,G2,M2);
		repaint();
	}

	public void setMidQ(Double val){
		Q2 = val;
		calcMagnitude(F2,Q2,G2,M2);
		repaint();
	}

	public void setMidFreq(Double val){
		F2 = val;
		calcMagnitude(F2,Q2,G2,M2);
		repaint();
	}

	public void setHiGain(Double val){
		G3 = val;
		calcMagnitude(F3,Q3,G3,M3);
		repaint();
	}

	public void setHiQ(Double val){
		Q3 = val;
		calcMagnitude(F3,Q3,G3,M3);
		repaint();
	}

	public void setHiFreq(Double val){
		F3 = val;
		calcMagnitude(F3,Q3,G3,M3);
		repaint();
	}


	public void setLoLimFreq(Double val){
		Double [] displ_vals = {420.0,320.0};
		// val is a one-based index: 1 gives 420 Hz and 2 gives 320 Hz; any other value falls
		// outside displ_vals and throws ArrayIndexOutOfBoundsException.
		lo_lim_freq = displ_vals[val.intValue()-1];
		repaint();
	}

	public void setSlLimFreq(Double val){
		Double [] d_vals = {200.0,175.0,110.0};
		// Same one-based lookup with three entries: 1 gives 200 Hz, 2 gives 175 Hz, 3 gives 110
		// Hz.
		sl_lim_freq = d_vals[val.intValue()-1];
		repaint();
	}

	public void setSlLimLevel(Double val){
		sl_lim_lvl = val;
		repaint();
	}

	public void setLoLimLevel(Double val){
		lo_lim_lvl = val;
		repaint();
	}

	public void setMlLimLevel(Double val){
		ml_lim_lvl = val;
		repaint();
	}

	public void setMhLimLevel(Double val){
		mh_lim_lvl = val;
		repaint();
	}

	public void setHiLimLevel(Double val){
		hi_lim_lvl = val;
		repaint();
	}

	public void setShLimLevel(Double val){
		sh_lim_lvl = val;
		repaint();
	}

	public void setLoAGCFreq(Double val){
		Double [] displ_vals = {190.0,150.0};
		// One-based lookup: 1 gives 190 Hz, 2 gives 150 Hz.
		lo_agc_freq = displ_vals[val.intValue()-1];
		repaint();
	}

	public void setMhAGCFreq(Double val){
		Double [] d_vals = {3200.0,2500.0};
		// One-based lookup: 1 gives 3200 Hz, 2 gives 2500 Hz.
		mh_agc_freq = d_vals[val.intValue()-1];
		repaint();
	}


	public void setLoAGCLevel(Double val){
		lo_agc_lvl = val;
		repaint();
	}

	public void setMlAGCLevel(Double val){
		ml_agc_lvl = val;
		repaint();
	}

	public void setMhAGCLevel(Double val){
		mh_agc_lvl = val;
		repaint();
	}
	public void setHiAGCLevel(Double val){
		hi_agc_lvl = val;
		repaint();
	}
	public void setShAGCLevel(Double val){
		sh_agc_lvl = val;
		repaint();
	}

	/*--------------X position / frequency mapping (log scale)--------------*/
	public double XtoFreq(int x){
			// x = 0 gives 20 Hz and x = 282 gives 20·√1000 ≈ 632 Hz; the last stored column, 563,
			// gives about 19.76 kHz, one step short of Fmax.
			return (1.0d*Fmin)*Math.pow(B,x);
	}


	public void TranslateXtoFreq(){
		for(int i =0;i<Xmax;i++){
			freqVals[i] = XtoFreq(i);
		}
	}

	public int FreqtoX(Double freq){
		int i;
		int x=0;
		// The scan stops only at an entry of at least freq, so freq must not exceed
		// freqVals[Xmax-1] or the index runs past the table's end.
		for(i=0;freqVals[i]<freq;i++);
		// Result is the first column whose frequency is at least freq, minus one, plus 30. For
		// 1000 Hz that column is 320 (about 1007 Hz), so it returns 349; any freq at or below 20
		// Hz gives 29.
		x = i-1+30; //add 30 for grid offset
		return x;
	}

	
	/*-------------EQ band magnitude response-------------*/

	public void calcMagnitude(double F0, double Q, double gain, double [] magnitude){
		double a2,a1,a0;
		double b2,b1,b0;
		double Fs = 48000;

		//IIR filter coefficient parameters
		double w0 = Math.tan(Math.PI * (F0/Fs));
		double iden = 0;
		double w2 = w0*w0;

		Q = Q*(Math.PI*F0/Fs)/w0;
		// dB to amplitude ratio: 0 dB gives 1, +6 dB about 2, −6 dB about 0.5.
		gain = Math.pow(10.0,(.05*gain));

		//Calculate IIR filter coefficients
		if (gain <= 0.0) {
			iden = 1.0 / (1.0 + (1/Q) * w0 + w2);
			b0 = iden * (1.0 + (gain/Q) * w0 + w2);
			b1 = iden * 2 * (w2 - 1);
			b2 = iden * (1 - (gain/Q) * w0 + w2);
			a0 = 1.0;
			a1 = iden * 2 * (w2 - 1);
			a2 = iden * (1 - (1/Q) * w0 + w2);
		} else {
			// Coefficients are divided by iden so a0 is 1. The numerator uses 1/Q and the
			// denominator gain/Q, so the response at F0 is 1/gain: +6 dB gives about −6 dB here,
			// which calcYpos draws above the centre line. At 0 dB both sides match and the band is
			// flat.
			iden = 1.0 / (1.0 + (gain/Q) * w0 + w2);
			b0 = iden * (1.0 + (1/Q) * w0 + w2);
			b1 = iden * 2 * (w2 - 1);
			b2 = iden * (1 - (1/Q) * w0 + w2);
			a0 = 1.0;
			a1 = iden * 2 * (w2 - 1);
			a2 = iden * (1 - (gain/Q) * w0 + w2);
		}

		//Calculate and store EQ curve magnitudes
		for(int i =0;i<Xmax;i++){
			// Squared magnitude of the biquad at this column's frequency, expanded into cosine
			// terms with a0 = 1; 10·log10 of that power ratio gives the response in dB.
			double omega = (2 * Math.PI * (freqVals[i]/48000));
			double cosW0 = Math.cos(omega);
			double cos2W0 = Math.cos(2 * omega);
			double num = b0*b0 + b1*b1 + b2*b2 +
			2*cosW0 *(b0*b1 + b1*b2) +
			2*cos2W0*b0*b2;
			double den = 1 + a1*a1 + a2*a2 +
			2*cosW0 *(a1 + a1*a2) +
			2*cos2W0*a2;

			magnitude[i] = 10*Math.log10(num/den);
		}
	}

	/*------------magnitude (dB) to Y position------------*/

	public int calcYpos(double mag){
	  // ±15 dB spans half of Ymax, rounded to the nearest pixel, with 0 dB at y = 213: 0 gives
	  // 213, −6 gives 141, 15 gives 393. Larger values land further down, so callers negate levels
	  // they want drawn upward.
	  return (int)Math.floor((mag/Mmax)*(Ymax/2)+0.5)+213;
	}

	/*------------------combined EQ curve-------------------*/

	public  void calcOverallMagnitude(){
		for(int i=0;i<Xmax;i++){
			// Rebuilt on each EQ paint, so a band setter only needs to update its own array.
			M[i] = M1[i]+M2[i]+M3[i];
		}
	}

	public Line2D calcSlope(double freq1,double gain1,double freq2, double gain2){
		Line2D line = new Line2D.Double();
		// Runs from 10 pixels left of freq1's column to 10 right of freq2's, with both gains
		// negated.
		int startx = FreqtoX(freq1)-10;
		int starty = calcYpos(gain1 * -1);
		int endx = FreqtoX(freq2)+10;
		int endy = calcYpos(gain2 * -1);
		line.setLine(startx,starty,endx,endy);
		return line;
	}

	public CubicCurve2D calcQSlope(double freq1,double gain1,double freq2, double gain2){
		CubicCurve2D line = new CubicCurve2D.Double();
		int startx = FreqtoX(freq1)-30;
		int starty = calcYpos(gain1 * -1);
		int endx = FreqtoX(freq2)+30;
		int endy = calcYpos(gain2 * -1);
		// Control points sit 30 pixels inward at each end's height, so the curve leaves and
		// arrives level as an S-shaped step. paintComponent passes the same frequency twice,
		// giving a 60-pixel step centred on that crossover column.
		line.setCurve(startx,starty,startx+30,starty,endx-30,endy,endx,endy);
		return line;
	}
	

	/*------------------graph painting-------------------*/

	public void paintComponent(Graphics g) {
		super.paintComponent(g);

		/*Paint shortcuts for EQ and dynamics transfer functions*/
		g.setColor(new Color(255,131,0));
		// Legend strokes in each graph's colour: orange beside EQ, yellow beside AGC, blue beside
		// LIM.
		g.drawLine(175,17,200,17);
		g.setColor(Color.yellow);
		g.drawLine(350,17,375,17);
		g.setColor(new Color(0,60,255));
		g.drawLine(523,17,548,17);

		//EQ Transfer function
		if(EQGraphOn){
			g.setColor(new Color(255,131,0));
			calcOverallMagnitude();
			for(int i=0;i<Xmax;i++){
				// One segment joins each pair of neighbouring columns, shifted 30 pixels right, so
				// the curve spans x = 30 to 593.
				if(i<(Xmax-1))
					g.drawLine(i+30,calcYpos(M[i]),(i+1)+30,calcYpos(M[i+1]));
			}
		}

		//LIM Transfer function
		if(LimMixOn){
			// Steps are drawn on a created copy that is disposed afterwards; the flat runs go on
			// g, which keeps the blue colour after this block.
			Graphics2D g2d = (Graphics2D)g.create();
			int freq_offset = 30;
			g.setColor(new Color(0,60,255));
			g2d.setColor(new Color(0,60,255));

			//DC ～ Sl_lim
			g.drawLine(30,calcYpos(sl_lim_lvl * -1),FreqtoX(sl_lim_freq) - freq_offset,calcYpos(sl_lim_lvl * -1));
			// Each band is a flat run at its negated level ending 30 pixels before the next
			// crossover column, where the 60-pixel step begins; the next run starts 30 pixels
			// after it. The runs go left to right only while the crossover frequencies rise.
			g2d.draw(calcQSlope(sl_lim_freq,sl_lim_lvl,sl_lim_freq,lo_lim_lvl));

			//sl_lim ～ Lo_lim
			g.drawLine(FreqtoX(sl_lim_freq) + freq_offset,calcYpos(lo_lim_lvl * -1), FreqtoX(lo_lim_freq) - freq_offset,calcYpos(lo_lim_lvl * -1));
			g2d.draw(calcQSlope(lo_lim_freq,lo_lim_lvl,lo_lim_freq,ml_lim_lvl));

			//Lo_lim ～ ml_lim
			g.drawLine(FreqtoX(lo_lim_freq) + freq_offset, calcYpos(ml_lim_lvl * -1), FreqtoX(ml_lim_freq) - freq_offset, calcYpos(ml_lim_lvl * -1));
			g2d.draw(calcQSlope(ml_lim_freq,ml_lim_lvl,ml_lim_freq,mh_lim_lvl));

			//ml_lim ～ mh_lim
			g.drawLine(FreqtoX(ml_lim_freq) + freq_offset, calcYpos(mh_lim_lvl * -1), FreqtoX(mh_lim_freq) - freq_offset, calcYpos(mh_lim_lvl * -1));
			g2d.draw(calcQSlope(mh_lim_freq,mh_lim_lvl,mh_lim_freq,hi_lim_lvl));

			//mh_lim ～ Hi_lim
			g.drawLine(FreqtoX(mh_lim_freq) + freq_offset,calcYpos(hi_lim_lvl * -1), FreqtoX(hi_lim_freq) - freq_offset, calcYpos(hi_lim_lvl * -1));
			g2d.draw(calcQSlope(hi_lim_freq,hi_lim_lvl,hi_lim_freq,sh_lim_lvl));

			//Hi_lim ～ Sh_lim
			g.drawLine(FreqtoX(hi_lim_freq) + freq_offset, calcYpos(sh_lim_lvl * -1), 594, calcYpos(sh_lim_lvl * -1));
			// The final run ends at x = 594, which is 30 plus Xmax, the plot's right edge.
			g2d.dispose();
		}

		//AGC Transfer Function
		if(AGCMixOn){
			// Same layout as the LIM graph with four crossovers: two set by index and two fixed at
			// 700 Hz and 6.5 kHz.
			Graphics2D g2d = (Graphics2D)g.create();
			int freq_offset = 30;
			g.setColor(Color.yellow);
			g2d.setColor(Color.yellow);

			//DC ～ Lo_agc
			g.drawLine(30,calcYpos(lo_agc_lvl * -1),FreqtoX(lo_agc_freq) - freq_offset,calcYpos(lo_agc_lvl * -1));
			g2d.draw(calcQSlope(lo_agc_freq,lo_agc_lvl,lo_agc_freq,ml_agc_lvl));

			//Lo_agc ～ ml_agc
			g.drawLine(FreqtoX(lo_agc_freq) + freq_offset,calcYpos(ml_agc_lvl * -1), FreqtoX(ml_agc_freq) - freq_offset,calcYpos(ml_agc_lvl * -1));
			g2d.draw(calcQSlope(ml_agc_freq,ml_agc_lvl,ml_agc_freq,mh_agc_lvl));

			//ml_agc ～ mh_agc
			g.drawLine(FreqtoX(ml_agc_freq) + freq_offset, calcYpos(mh_agc_lvl * -1), FreqtoX(mh_agc_freq) - freq_offset, calcYpos(mh_agc_lvl * -1));
			g2d.draw(calcQSlope(mh_agc_freq,mh_agc_lvl,mh_agc_freq,hi_agc_lvl));

			//mh_agc ～ Hi_agc
			g.drawLine(FreqtoX(mh_agc_freq) + freq_offset,calcYpos(hi_agc_lvl * -1), FreqtoX(hi_agc_freq) - freq_offset, calcYpos(hi_agc_lvl * -1));
			g2d.draw(calcQSlope(hi_agc_freq,hi_agc_lvl,hi_agc_freq,sh_agc_lvl));

			//Hi_agc ～ Sh_agc
			g.drawLine(FreqtoX(hi_agc_freq) + freq_offset, calcYpos(sh_agc_lvl * -1), 594, calcYpos(sh_agc_lvl * -1));
			g2d.dispose();
		}
	}

	/*ActionListeners and Event Handling*/
	public void addActionListener(ActionListener listener) {
		actionListener = AWTEventMulticaster.add(actionListener, listener);
		// Enables mouse events for the panel's processEvent even when no MouseListener is
		// registered.
		enableEvents(AWTEvent.MOUSE_EVENT_MASK);
	}

	public void removeActionListener(ActionListener listener) {
		actionListener = AWTEventMulticaster.remove(actionListener, listener);
	}

	/**
	 * A switch's lock state doubles as its toggle state: a click flips it and sets the matching
	 * graph flag to the new value. The repaint runs for any source, including one that matches
	 * none of the switches.
	 */
	public void actionPerformed(ActionEvent e) {
		if(e.getSource() == agc_switch){
			if(agc_switch.getLocked()){
				agc_switch.setLocked(false);
				AGCMixOn = false;
			}
			else{
				agc_switch.setLocked(true);
				AGCMixOn = true;
			}
		}
		else if(e.getSource() == lim_switch){
			if(lim_switch.getLocked()){
				lim_switch.setLocked(false);
				LimMixOn = false;
			}
			else{
				lim_switch.setLocked(true);
				LimMixOn = true;
			}
		}
		else if(e.getSource() == eq_switch){
			if(eq_switch.getLocked()){
				eq_switch.setLocked(false);
				EQGraphOn = false;
			}
			else{
				eq_switch.setLocked(true);
				EQGraphOn = true;
			}
		}
		repaint();
	}

}
