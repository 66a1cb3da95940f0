/*
 * Registers a parameter id in main_applet.para_table as Para.SECONDARY_PARA, either adding this object to
 * the existing Para or creating a new one. When an observer list is given, the id is appended to
 * it in both cases, so an id registered twice appears twice.
 */
import java.util.Vector;

public class SecondaryPara
{
	private MainContr main_applet;
 	private String para_id=null;
	private Vector<String> o_list;
	
	public SecondaryPara
	(
			MainContr main_applet,
			String para_id,
		    Vector<String> observ_list
	)
	{	
		this.main_applet = main_applet;
		this.para_id=para_id;
		o_list = observ_list;
		
		if (this.para_id!=null)
		{
			if(main_applet.para_table.containsKey(para_id))
			{
				Para t=main_applet.para_table.get(para_id);
				t.addControl(this, Para.SECONDARY_PARA);
				main_applet.para_table.put(para_id,t);
			}
			else
			{
				main_applet.para_table.put(para_id,new Para(this, Para.SECONDARY_PARA));
			}
			if(observ_list!=null) observ_list.addElement(para_id);
		}
	}

}
