/*
 * Shows the records of a name-search database as a list and acts on the one the user picks.
 * onCreate fixes a reference position, either the map centre or the GPS fix while tracking, then
 * opens the database at AppSettings.lastNameSearchPath and hands NameSearchAdapter a names array
 * sized to the record count. A tap or long press opens a context menu. Its handler loads the
 * chosen record from the search results or the full set, depending on searchMode, then moves the
 * map, makes a waypoint, or sets or clears the navigation target. For each of the four items it
 * then closes the activity. onDestroy closes the database again.
 */
package VelreLia.Main;

import android.app.ListActivity;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ListView;

import java.text.DecimalFormat;

public class nsList extends ListActivity implements View.OnCreateContextMenuListener {

    /**
     * Static, and reset to false in each onCreate; it decides whether the selected row indexes the
     * search results or the full record set.
     */
    static boolean searchMode = false;
    
    String[] names;
    /**
     * Both take the row position in onCreateContextMenu; selectedPosition is the record index used
     * when an item is chosen.
     */
    private int selectedIndex = -1 , selectedPosition;
    private int recordCount = 0;
    /**
     * Reference point shared with the static distanceAndBearing, so that method needs no instance;
     * set in onCreate.
     */
    private static double latitude = 0.0, longitude = 0.0;
    
    private DecimalFormat indexFormat = new DecimalFormat("00000");
    private DecimalFormat distanceFormat = new DecimalFormat("#.#");
    private int listOffset = 0;

	// Distance and bearing of a place from the reference position, as its list row shows them
	static String distanceAndBearing(double lat, double lon)
	{
		// Distance and bearing both run from the reference position to the given place, and each
		// is followed by InfoFormatter.unit.
		String dist = InfoFormatter.formatDistance(-1, cLib.CircleDistanceMeters(latitude, longitude, lat, lon), 2) + " " + InfoFormatter.unit;
		return dist + " | " + InfoFormatter.formatBearing(-1, cLib.CircleBearing(latitude, longitude, lat, lon)) + " " + InfoFormatter.unit;
	}

	@Override
	public void onStop()
	{
		super.onStop();
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		// Closes the database opened in onCreate.
		cLib.nsCloseDatabase();
		ConfigFileIO.writeDatumSettings();

	}

	@Override
	public void onCreate(Bundle icicle) 
	{
		super.onCreate(icicle);

        setContentView(R.layout.nslist2);

        getListView();
        searchMode = false;

        // Map centre converted to latitude and longitude; replaced below by the GPS fix only when
        // GPS is on and tracking.
        latitude = cLib.xy2Lat(AppSettings.mapX, AppSettings.mapY);
        longitude = cLib.xy2Lon(AppSettings.mapX, AppSettings.mapY);

		if (AppSettings.gpsOn && AppSettings.gpsTracking)
		{
			latitude = AppSettings.gpsLat;
			longitude = AppSettings.gpsLon;
		}
		

		recordCount = cLib.nsOpenDatabase(AppSettings.lastNameSearchPath);


		// A negative count is treated as zero, so the array below can be made and the list comes
		// up empty.
		if (recordCount < 0) recordCount = 0;

		names = new String[recordCount];

		getListView().setOnCreateContextMenuListener( this );
 	     
		setListAdapter(new NameSearchAdapter( this, this, names ) );
        
		CheckBox cbox = (CheckBox) findViewById(R.id.ns_left);
		// toggle flips the box from its layout state, so it changes only when nsLeft is set.
		if (AppSettings.nsLeft) 
		{
		    cbox.toggle();
		}

		View ns_search = findViewById(R.id.ns_search);
		ns_search.setOnClickListener( new NsSearchClickListener( this ) );
		

	}
    
    @Override
    protected void onListItemClick(ListView l, View v, int position, long id) 
	{
		super.onListItemClick(l, v, position, id);
		// A plain tap opens the same context menu as a long press.
		v.showContextMenu();
	}    

	    @Override
	    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
	      AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
	      selectedIndex = info.position;
	      selectedPosition = info.position;
	      	      	      
	      menu.setHeaderTitle("Name Options");
	      menu.add(0, 1, 2, "Show on Map");
	      menu.add(0, 2, 2, "Create Waypoint");
	      menu.add(0, 3, 2, "Navigate To");
	      menu.add(0, 4, 2, "Cancel Navigation");

	    }

	    @Override
		public boolean onMenuItemSelected(int featureId, MenuItem item) {
	    	
	      super.onMenuItemSelected(featureId, item);
	    	  
	      boolean res = true;
	    	  
	      switch (item.getItemId()) {
		      case  1:
		      {// Show on Map
		    	  AppSettings.gpsTracking = false;
		    	  
		          // Loading makes the record current in cLib, so it must come before nsGetLat,
		          // nsGetLon and nsGetName.
		          if (searchMode)
		        	  cLib.nsLoadSearchRecord(selectedPosition);
		          else
		        	  cLib.nsLoadRecord(selectedPosition);
		          
		          final double lat = cLib.nsGetLat();
		          final double lon = cLib.nsGetLon();

		          MapManager.moveToPosition(lat, lon);
		          
		          finish();
		    	  break;
		      }

		      case  2:
		      {// Create Waypoint

		          if (searchMode)
		        	  cLib.nsLoadSearchRecord(selectedPosition);
		          else
		        	  cLib.nsLoadRecord(selectedPosition);
		          
		          final double lat = cLib.nsGetLat();
		          final double lon = cLib.nsGetLon();
		          
		          final int waypointIndex = WaypointDrawer.createWaypoint(lat, lon);
		          // A negative return means no waypoint was made, so no name is set.
		          if( waypointIndex >= 0 )
		          {
		             cLib.wpSetWaypointName(waypointIndex, cLib.nsGetName());
		          }
		    	  
		          finish();
		    	  break;
		      }

		      case  3:
		      {// Navigate To
		    	  if (searchMode)
		        	  cLib.nsLoadSearchRecord(selectedPosition);
		          else
		        	  cLib.nsLoadRecord(selectedPosition);
		    	
		          final double lat = cLib.nsGetLat();
		          final double lon = cLib.nsGetLon();
		          
				AppSettings.targetLat = lat;
				AppSettings.targetLon = lon;

				// The leg starts at the current GPS fix.
				AppSettings.navStartLat = AppSettings.gpsLat;
				AppSettings.navStartLon = AppSettings.gpsLon;
				
				AppSettings.navTargetIndex = -1;
				AppSettings.navTargetName = cLib.nsGetName();
				AppSettings.navigating = true;		    	  
				
				finish();
		    	  
		    	  break;
		      }
		      case  4:
		      {// Cancel Navigation

			    AppSettings.navigating = false;
			    // -777 is the unset value, and RouteNavigator.checkEndOfLeg skips its checks while
			    // navStartLat holds it. Unlike RouteNavigator.resetRoute, this leaves
			    // currentWaypoint alone and requests no redraw.
			    AppSettings.targetLat = -777;
			    AppSettings.targetLon = -777;

			    AppSettings.navStartLat = -777;
			    AppSettings.navStartLon = -777;
			    
			    AppSettings.navTargetIndex = -1;
			    AppSettings.navTargetName = "unknown";		    	  
		    	  
				finish();

		    	  break;
		      }
		      default: 
		      {
		        // Ids other than 1 to 4 go to the options-item handler, whose result is returned.
		        res = super.onOptionsItemSelected(item);
		    	break;
		      }
	      }
	      
	      return res;
	    }

}
