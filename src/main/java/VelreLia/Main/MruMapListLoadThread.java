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
		// A missing or unreadable map leaves another map, or none, open
		if (Globals.mapType <= 0 || !Parent.selectedMapPath.equals(Globals.currentMapFile)) Globals.showMessage("Map NOT Loaded");

		Parent.handler.sendEmptyMessage (0);
			
		return;
	}
}
