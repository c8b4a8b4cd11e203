/*
 * Finds the maps that cover one point and lists them by path under mapsDir, sorted with
 * NumericStringComparator. The point is the map view's position converted by cLib, replaced by the
 * GPS fix when GPS is on and the position is valid. Choosing a row rebuilds the full path, shows a
 * progress dialog and starts MapFindLoadThread with this activity.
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

import java.util.Arrays;

public class MapFind extends ListActivity
{
	String[] mapNames;
	private Vibrator vibrator;
	final Handler handler;
	String selectedMapPath;
	/**
	 * Static, so the last searched point outlives the activity.
	 */
	private static double lastLatitude = 0;
	private static double lastLongitude = 0;
	ProgressDialog loadingDialog;
	
	public MapFind ()
	{
		super();
		this.handler = new FindDismissHandler(this);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) 
    {		
        super.onCreate(savedInstanceState);
        
       	MapFind.lastLatitude = cLib.xy2Lat(AppSettings.mapX, AppSettings.mapY);
       	MapFind.lastLongitude = cLib.xy2Lon(AppSettings.mapX, AppSettings.mapY);

       	if ((AppSettings.gpsOn) && (AppSettings.positionValid))
        {
        	MapFind.lastLatitude = AppSettings.gpsLat;
        	MapFind.lastLongitude = AppSettings.gpsLon;
        }
       	// cLib holds the results between FindMaps and freeFindMaps, so every getFindMaps call must
       	// come before the free below.
       	int numFound = cLib.FindMaps(MapFind.lastLatitude,MapFind.lastLongitude);
    	if (numFound > 0)
    	{
    		String mapPath;
    		this.mapNames = new String[numFound];
            // Names are shown relative to mapsDir. A path no longer than the root plus
            // separator stays "".
            int rootLen = AppSettings.mapsDir.length();
    		for (int index=0; index < numFound; index++)
    		{
    			mapPath = cLib.getFindMaps(index);
    			this.mapNames[index] = cLib.getFindMaps(index);
    			this.mapNames[index] = "";
    			if (mapPath.length() > 0)
    			{
    				try
    				{
	    				if (mapPath.length() > rootLen+1)
	    				{
	    					// With mapsDir "/data/maps" (10 characters), the path
	    					// "/data/maps/area/x.map" gives substring(11) = "area/x.map".
	    					this.mapNames[index] = mapPath.substring(rootLen+1);
	    				}
    				}
    				catch (Exception ex)
    				{
    				}
    			}
    		}
        	Arrays.sort(this.mapNames, new NumericStringComparator(this));
    	}
    	else
    	{
    		// A single placeholder row when nothing covers the point; clicking it is ignored.
    		this.mapNames = new String[1];
    		this.mapNames[0] = "No Maps found ...";
    	}
       	cLib.freeFindMaps();
		setListAdapter (new MapFindAdapter(this, this, this.mapNames)); 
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
		// The full path is rebuilt from field 1 of the shown name under mapsDir. The "No Maps
		// found" row has no map.
		if (this.mapNames[position].equals("No Maps found ...")) return;
		selectedMapPath = AppSettings.mapsDir + "/" + AppSettings.getField(this.mapNames[position],1,"0");
		// Kept in loadingDialog, a field the load thread can reach through the activity it is
		// given.
		loadingDialog = ProgressDialog.show(this, "Loading Map", "Please Wait ...", true);
		new MapFindLoadThread(this).start();
	}
}
