package VelreLia.Main;

import android.app.ListActivity;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

/**
 * Shows a four-row list.
 */
public class MapInformation extends ListActivity
{
	private String[] infoLines;
	
	@Override
	public void onCreate(Bundle savedInstanceState) 
    {		
        super.onCreate(savedInstanceState);
        
        // All four entries are still null when handed to MapInfoAdapter.
        infoLines = new String[4];
		setListAdapter (new MapInfoAdapter(this, this, this.infoLines)); 
	}
	
	@Override
	protected void onListItemClick (ListView l, View v, int position, long id) 
	{
		// Taps do nothing beyond the default handling.
		super.onListItemClick(l, v, position, id);
	}
}
