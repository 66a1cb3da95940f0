/*
 * Groups UI controls under one entry, mapping each control object to an integer type code taken
 * from the constants below.
 */
import java.util.Hashtable;
import java.util.Vector;

public class Para {

    /**
     * Keyed by the control object; adding the same control again replaces its type, and a null
     * control throws NullPointerException.
     */
    Hashtable<Object, Integer> control_ptr;
    Vector contr_list = null;
    
    static final int METER_IO = 1;
    static final int METER_PROC = 2;
    static final int METER_DORROUGH = 3;
    static final int METER_COMP = 4;
    static final int METER_SENSE = 5;
    static final int KNOB = 6;
    static final int CHECK = 7;
    static final int RADIO = 8;
    static final int CUR_PRS_LABEL = 9;
    static final int SLIDER = 10;
    static final int DROPDOWN = 11;
    static final int ON_OFF = 12;
    static final int CUR_INPUT_SRC_LABEL = 13;
    static final int LABEL = 14;
    static final int DIVERSITY_DELAY = 15;
    static final int SECONDARY_PARA = 16;
    
    Para(Object contr_ptr, int contr_type){
	control_ptr = new Hashtable<Object, Integer>();
	control_ptr.put(contr_ptr, contr_type);
    }
    
    public void addControl(Object contr, int contr_type){
	control_ptr.put(contr, contr_type);
    }

}
