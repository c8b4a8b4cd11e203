/*
 * Shows a four-row, read-only summary of the currently open map; clicks are passed to the
 * superclass and do nothing else.
 */
package VelreLia.Main;

import android.app.ListActivity;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import java.io.File;

public class MapInformation extends ListActivity
{
	private String[] infoLines;
	
	@Override
	public void onCreate(Bundle savedInstanceState) 
    {		
        super.onCreate(savedInstanceState);
        
        // The open map's name, datum, projection and metres per pixel, from its .map file
        infoLines = new String[4];
        // Only the file name, without its folders.
        infoLines[0] = new File(AppState.currentMapFile).getName();
        infoLines[1] = AppState.getField(AppState.mapFileLine(AppState.currentMapFile, 5), 1, "");
        infoLines[2] = AppState.getField(AppState.mapFileLine(AppState.currentMapFile, 0, "Map Projection"), 2, "");
        // Map scale from cLib, formatted to 2 decimals.
        infoLines[3] = AppState.formatDecimals(cLib.getMapScaleX(), 2);
		setListAdapter (new MapInfoAdapter(this, this, this.infoLines)); 
	}
	
	@Override
	protected void onListItemClick (ListView l, View v, int position, long id) 
	{
		super.onListItemClick(l, v, position, id);
	}
}
