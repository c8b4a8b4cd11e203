/*
 * Lists the entries of AppSettings.recentMaps, each cut down to its part under mapsDir. Choosing a
 * non-empty row rebuilds the full path, shows a progress dialog and starts MruMapListLoadThread
 * with this activity to load it.
 */
package VelreLia.Main;

import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.view.View;
import android.widget.ListView;

/**
 * Lists the 32 most recently used maps relative to mapsDir.
 */
public class MruMapList extends ListActivity
{
	String[] mapNames;
	private Vibrator vibrator;
	private int selectedIndex = 0;
	private int lastIndex = -1;
	final Handler handler;
	String selectedMapPath;
	private String mapPath;
	ProgressDialog loadingDialog;
	
	public MruMapList ()
	{
		super();
		this.handler = new MruMapListHandler(this);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) 
    {		
        super.onCreate(savedInstanceState);
        
    	// Reads recentMaps[0..31], so that array needs at least 32 non-null entries. Empty or
    	// too-short paths show as "".
    	this.mapNames = new String[32];
        int rootLen = AppSettings.mapsDir.length();
		for (int index=0; index < 32; index++)
		{
        	this.mapPath = AppSettings.recentMaps[index];
        	this.mapNames[index] = "";
        	if (this.mapPath.length() > 0)
        	{
        		try
        		{
	        		if (this.mapPath.length() > rootLen+1)
	        		{
	        			// With mapsDir "/data/maps", the path "/data/maps/a.map" gives "a.map",
	        			// and a path only as long as "/data/maps/" gives "".
	        			this.mapNames[index] = this.mapPath.substring(rootLen+1);
	        		}
        		}
        		catch (Exception ex)
        		{
        		}
        	}
		}
		setListAdapter (new MruMapListAdapter(this, this, this.mapNames)); 
	}
	
	@Override
	protected void onListItemClick (ListView l, View v, int position, long id) 
	{
		super.onListItemClick(l, v, position, id);
		vibrator = (Vibrator)getSystemService(Context.VIBRATOR_SERVICE); 
		if (AppSettings.vibrateOnSelect)
       	{
       		vibrator.vibrate(60);
       	}
		// An empty row has no map
		if (this.mapNames[position].length() == 0) return;
		// Reverses the trim, so "a.map" becomes "/data/maps/a.map".
		selectedMapPath = AppSettings.mapsDir + "/" + this.mapNames[position];
		// Kept in loadingDialog so the load thread, given this activity, can reach it.
		loadingDialog = ProgressDialog.show(this, "Loading Map", "Please Wait ...", true);
		new MruMapListLoadThread(this).start();
	}
}
