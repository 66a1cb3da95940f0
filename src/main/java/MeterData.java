/*
 * Runs as a background thread that polls a meter server through MainContr and pushes the readings
 * into on-screen meter controls. It asks once for the meter names, then alternates between sending
 * a data request and blocking on one reply line, so one request is outstanding at a time. Each
 * reply must pass checkChecksum. Its body is then split on semicolons and each command goes to
 * processCommand. That method either stores the name list or scales each value and hands it to the
 * controls registered in the MeterPara found under that name.
 */
import java.util.Enumeration;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;

class MeterData extends Thread {
    private MainContr contr = null;
    /**
     * True while a request has been sent and its reply not yet read; run sends a new request only
     * when it is false.
     */
    private boolean Wait = false;
    /**
     * Meter ids in the order the server lists them; the position of a value in a 'd' command picks
     * its id here.
     */
    private String meter_names[];
    
    
    public MeterData(MainContr main){
        contr = main;
    }
    
    
    public void run(){
        String cmds_string="";
        String cmd_string="";
        String line="";
        
        // The name request is sent only if the link is up when the thread starts. Wait is set so
        // that the first reply read is the name list and no data request goes out ahead of it.
        if(contr.ConnectedToMeterServer()){
            contr.sendMeterNameRequest();
            Wait = true;
        }
        // Loops until a read yields no line; while the link is down it just keeps checking
        // ConnectedToMeterServer.
        while(true){
            if(contr.ConnectedToMeterServer()){
                if(!Wait) {
                    contr.sendMeterDataRequest();
                    Wait = true;
                } else {
                    // Receive meter data
                    try {
                        // Cleared first so that a read that throws leaves null and ends the loop
                        // below, instead of reprocessing the previous line.
                        line = null;
                        line = contr.meter_in_stream.readLine();
                    } catch (Exception e){
                        System.out.println("Exception in MeterDataReceiver -> run: "+e);
                    }
                    
                    // Cleared before parsing, so the next pass sends a new data request even if
                    // this line fails the checks.
                    Wait = false;
                    if(line == null) break; // the link has ended; MainContr starts a new MeterData with the next session
                    if(checkChecksum(line)){
                        line = line.trim();
                        // After '( ' the first word is skipped. The command list runs from the
                        // character after that word's space up to two characters before the first
                        // '|'. For example, '( x n: a b;d: 1 2 | ...' yields 'n: a b;d: 1 2'.
                        if(line.substring(0, 2).equals("( ")){
                            String line2 = line.substring(2);
                            int cmd_start = line2.indexOf(" ")+1;
                            int cmd_end = line2.indexOf("|")-1; // space
                            cmds_string = line2.substring(cmd_start, cmd_end);
                            // Tokens are trimmed and dispatched in order, so an 'n' command
                            // earlier in a frame sets the names used by a later 'd' command. The
                            // loop ends when nextToken throws at the end of the list.
                            StringTokenizer tokenizer_in = new StringTokenizer(cmds_string, ";");
                            while(true){
                                try {
                                    cmd_string = tokenizer_in.nextToken().trim();
                                    processCommand(cmd_string);
                                } catch (NoSuchElementException e){
                                    break;
                                }
                            }
                            // Pauses 50 ms after each well-formed frame before the next request
                            // goes out; frames that fail the checks are followed at once by a new
                            // request.
                            try {
                                Thread.sleep(50);
                            } catch (InterruptedException e){}
                        }
                    }
                }
            }
        }
        
        
    }
    
    /**
     * Dispatches on the first character. 'd' carries space-separated values and 'n'
     * space-separated names, both read from index 3, so the id and the two characters after it are
     * skipped. Any other id is ignored.
     */
    private void processCommand(String cmd_string){
        char cmd_id = cmd_string.charAt(0);
        if(cmd_id == 'd'){
            String [] meter_values = cmd_string.substring(3).split(" ");
            try {
                // Values are matched to names by position, which relies on an earlier 'n' command;
                // the loop covers all but the last value.
                for(int i=0; i<meter_values.length-1; i++){
                    final String meter_id = meter_names[i];
                    final String value = meter_values[i];
                    // Ids with no MeterPara in meter_para_table are skipped.
                    final MeterPara par = contr.meter_para_table.get(meter_id);
                    if(par != null){
                        boolean gated = false;
                        // A meter counts as gated when the next name contains GATE and the value
                        // in that position is above zero; only the PROC, COMP and SENSE cases pass
                        // this flag on.
                        if(i+1 < meter_names.length && meter_names[i+1].indexOf("GATE") >= 0){
                            // Check value to see if meter is gated
                            if(Double.valueOf(meter_values[i+1]) > 0)
                            	gated = true;
                        }
                        // Clamp limits for each scaling type; every case except COMP clamps the
                        // reading into its range and turns it into a fraction from 0 to 1.
                        double min_lev = -36.0;
                        double max_lev = 0.0;
                        double range_lev = max_lev - min_lev;
                        double min_proc = -30.0;
                        double max_proc = 0.0;
                        double range_proc = max_proc - min_proc;
                        double dmin = -26.0;
                        double dmax = 3.0;
                        double drange = dmax - dmin;
                        double min = -6.0;
                        double max = 0.0;
                        double range = max - min;
                        double idx=0;
                        double numb_value;
                        switch(par.contr_type){
                            case MeterPara.METER_IO:
                                numb_value = new Double(value);
                                if(numb_value < min_lev)
                                    numb_value = min_lev;
                                else if(numb_value > max_lev)
                                    numb_value = max_lev;
                                // Example: -18 gives |(-18 + 36) / 36| = 0.5; readings at or below
                                // -36 give 0, and readings at or above 0 give 1.
                                idx = Math.abs((numb_value-min_lev)/range_lev);
                                for (Enumeration<Object> e = par.meter_ptr.keys(); e.hasMoreElements();) {
                                    final Object m = e.nextElement();
                                    // Only SM_METER entries are treated as SimpleMeter; every
                                    // other entry is cast to LevelMeter.
                                    if(par.meter_ptr.get(m) == par.SM_METER){
                                        final SimpleMeter sobj = (SimpleMeter)m;
                                        sobj.setValue(idx);
                                    } else {
                                        final LevelMeter obj = (LevelMeter)m;
                                        obj.setValue(idx);
                                    }
                                }   
                                break;
                            case MeterPara.METER_PROC:
                                numb_value = new Double(value);
                                if(numb_value < min_proc)
                                    numb_value = min_proc;
                                else if(numb_value > max_proc)
                                    numb_value = max_proc;
                                // The scale runs the other way from IO: 0 gives 0, -15 gives 0.5
                                // and -30 gives |-30 / 30| = 1.
                                idx = Math.abs(numb_value/range_proc);
                                for (Enumeration<Object> e = par.meter_ptr.keys(); e.hasMoreElements();) {
                                    final Object m = e.nextElement();
                                    if(par.meter_ptr.get(m) == par.SM_METER){
                                        final SimpleMeter smobj = (SimpleMeter)m;
                                        smobj.setValue(idx, gated);
                                    } else if(par.meter_ptr.get(m) == par.LVL_METER){
                                        final LevelMeter lobj = (LevelMeter)m;
                                        lobj.setValue(idx, gated);
                                    }
                                }
                                break;
                            case MeterPara.METER_DORROUGH:
                                numb_value = new Double(value);
                                if(numb_value < dmin)
                                    numb_value = dmin;
                                else if(numb_value > dmax)
                                    numb_value = dmax;
                                // Example: -26 gives |(-26 + 26) / 29| = 0, -11.5 gives 0.5 and 3
                                // gives |-29 / 29| = 1.
                                idx = Math.abs((dmin-numb_value)/drange);
                                for (Enumeration<Object> e = par.meter_ptr.keys(); e.hasMoreElements();) {
                                    final Object m = e.nextElement();
                                    // The same fraction goes to setValueAvg or setValuePk,
                                    // depending on whether the control was registered as
                                    // MOD_METER_AVG or MOD_METER_PK.
                                    if(par.meter_ptr.get(m) == par.MOD_METER_AVG){
                                        final DorroughMeter dmobj = (DorroughMeter)m;
                                        dmobj.setValueAvg(idx);
                                    } else if(par.meter_ptr.get(m) == par.MOD_METER_PK){
                                        final DorroughMeter dmobj = (DorroughMeter)m;
                                        dmobj.setValuePk(idx);
                                    }
                                }
                                break;
                            case MeterPara.METER_COMP:
                                // Not clamped: the value is scaled by 0.8 and passed on as it is,
                                // so 50 becomes 40.
                                double val = new Double(value);
                                double pc = val*.8;
                                for (Enumeration<Object> e = par.meter_ptr.keys(); e.hasMoreElements();) {
                                    final Object m = e.nextElement();
                                    if(par.meter_ptr.get(m) == par.SM_METER){
                                        final SimpleMeter smobj = (SimpleMeter)m;
                                        smobj.setValue(pc,gated);
                                    } else {
                                        final LevelMeter lobj = (LevelMeter)m;
                                        lobj.setValue(pc,gated);
                                    }
                                }
                                break;
                            case MeterPara.METER_SENSE:
                                numb_value = new Double(value);
                                if(numb_value < min)
                                    numb_value = min;
                                else if(numb_value > max)
                                    numb_value = max;
                                // Example: after clamping to -6..0, -3 gives |-3 / 6| = 0.5.
                                idx = Math.abs(numb_value/range);
                                for (Enumeration<Object> e = par.meter_ptr.keys(); e.hasMoreElements();) {
                                    final Object m = e.nextElement();
                                    if(par.meter_ptr.get(m) == par.SM_METER){
                                        final SimpleMeter sm_obj = (SimpleMeter)m;
                                        sm_obj.setValue(idx, gated);
                                    } else if(par.meter_ptr.get(m) == par.LVL_METER){
                                        final LevelMeter l_obj = (LevelMeter)m;
                                        l_obj.setValue(idx, gated);
                                    }
                                }
                                break;
                            case MeterPara.METER_HDFM:
                                final double min_lvl = -30.0;
                                final double max_lvl = 6.0;
                                final double range_lvl = max_lvl - min_lvl;

                                final double lvalue = new Double(value);

                                final double clean_lvalue;
                                if(lvalue < min_lvl)
                                    clean_lvalue = min_lvl;
                                else if(lvalue > max_lvl)
                                    clean_lvalue = max_lvl;
                                else
                                    clean_lvalue = lvalue;

                                // Example: -12 gives |(-12 + 30) / 36| = 0.5; the range -30..6
                                // maps to 0..1.
                                double pct = Math.abs((clean_lvalue - min_lvl)/range_lvl);
                                for (Enumeration<Object> e = par.meter_ptr.keys(); e.hasMoreElements();) {
                                    final Object m = e.nextElement();
                                    if(par.meter_ptr.get(m) == par.SM_METER){
                                        final SimpleMeter sm_hdfm_obj = (SimpleMeter)m;
                                            sm_hdfm_obj.setValue(pct);
                                    } else {
                                        final LevelMeter lm_hdfm_obj = (LevelMeter)m;
                                        lm_hdfm_obj.setValue(pct);
                                    }
                                }
                                break;
                        }
                    }
                }
            } catch(NoSuchElementException e){
            }
        } else if(cmd_id == 'n'){
            // Replaces the whole name list; later 'd' values are matched to it by index.
            meter_names = cmd_string.substring(3).split(" ");
        }
    }
    
    /**
     * Returns true only when the text between the first '(' and the last '|' hashes, through
     * MainContr.getChecksum, to the second space-separated token after that '|'. A missing '(' or
     * '|', or fewer than two tokens in the tail, gives false.
     */
    private boolean checkChecksum(String msg){
        boolean ret = false;
        int st = msg.indexOf("(");
        if(st == -1)
            return ret;
        int end = msg.lastIndexOf("|");
        if(end == -1)
            return ret;
        String checkmsg = msg.substring(st+1, end);
        String checksum = contr.getChecksum(checkmsg);
        String msg_tail = msg.substring(end+1);
        // The first token of the tail is skipped; only the second is compared.
        StringTokenizer tokenizer = new StringTokenizer(msg_tail, " ");
        try {
            String n = tokenizer.nextToken();
            n = tokenizer.nextToken();
            if(n.equals(checksum))
                ret = true;
        } catch(NoSuchElementException e){}
        return ret;
    }
}
