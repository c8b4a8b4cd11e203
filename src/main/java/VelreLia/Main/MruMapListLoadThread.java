package VelreLia.Main;

final class MruMapListLoadThread extends Thread
{	private MruMapList Parent;

	MruMapListLoadThread (MruMapList parent)
	{
		super();
		Parent = parent;
		return;
	}

	public final void run()
	{
		try
		{
			MapLoader.openMap (Parent.selectedMapPath);
		}
		catch (Exception e)
		{
		}

		Parent.handler.sendEmptyMessage (0);
			
		return;
	}
}
