/*
 * Holds, for one meter id, the scaling type that MeterData switches on, plus the display controls
 * that receive its values, each tagged with a control kind such as SM_METER or MOD_METER_PK.
 */
import java.util.Hashtable;

public class MeterPara {
    /**
     * Keyed by control, so adding a control again replaces its kind.
     */
    public Hashtable<Object,Integer> meter_ptr = new Hashtable<Object,Integer>();
    int contr_type;
    static final int METER_IO = 1;
    static final int METER_PROC = 2;
    static final int METER_DORROUGH = 3;
    static final int METER_COMP = 4;
    static final int METER_SENSE = 5;
    static final int SM_METER = 6;
    static final int LVL_METER = 7;
    static final int MOD_METER_AVG = 8;
    static final int MOD_METER_PK = 9;
    static final int METER_HDFM = 10; // HDFM meter
    
    MeterPara(Object contr_ptr, int contr_type, int meter_type){
        meter_ptr.put(contr_ptr, meter_type);
        this.contr_type = contr_type;
    }
    
    public void addControl(Object contr, int type){
        meter_ptr.put(contr, type);
    }
    
    public void removeControl(Object contr){
        meter_ptr.remove(contr);
    }
}
