/**
 * Owner side of a picker: receives the chosen index in one of two calls.
 */
public interface CallBack
{
	public void callBack( int idx );
	public void callBackLvl( int idx );
}
