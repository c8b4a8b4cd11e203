/*
 * Lists all named waypoints, sorted by name or by distance from a centre point, and opens a
 * per-row context menu to delete, edit, show on the map, or start or cancel navigation. Each row
 * starts with a five-digit prefix: the waypoint index in name mode, the distance rank in distance
 * mode. When a menu opens, that prefix is parsed back into selectedIndex. Edits come back through
 * onActivityResult, which refreshes only the changed row.
 */
package VelreLia.Main;

import android.app.AlertDialog;
import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import java.text.DecimalFormat;
import java.util.Arrays;

public class wpList extends ListActivity implements View.OnCreateContextMenuListener {

	/**
	 * selectedIndex is the waypoint index passed to cLib, and selectedPosition is the list row;
	 * both are set when a context menu opens.
	 */
	private int waypointCount = 0;
	private String waypointName; 
	String [] items;
	
	int selectedPosition = -1;
	int selectedIndex;
	
	private static double centerLat = 0;
	private static double centerLon = 0;

	/**
	 * The zero padding gives every row a five-character numeric prefix, which onCreateContextMenu
	 * reads back with substring(0,5).
	 */
	private DecimalFormat formN=new DecimalFormat("00000");
	private DecimalFormat dist=new DecimalFormat("#.#");

	// sortMode -- 0=name, 1=distance, 2= distance to position
	
	int sortMode=0;

	
	

	@Override
	public void onStop() {
		super.onStop();
	}


	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        
		// The centre defaults to the map position; a valid fix while GPS tracking is on replaces
		// it.
		centerLat = cLib.xy2Lat(AppState.mapX, AppState.mapY);
		centerLon = cLib.xy2Lon(AppState.mapX, AppState.mapY);
		if (AppState.positionValid && AppState.gpsTracking) {
			centerLat = AppState.mapLat;
			centerLon = AppState.mapLon;
		}

        
        int wptIndex = 0;
        
		sortMode = 0;

		Bundle extras = getIntent().getExtras();

		// Mode 2 becomes mode 1 with a centre supplied through the "lat" and "lon" extras, so
		// later code only tests for mode 1.
		if (extras != null) {
			sortMode = extras.getInt("0");
			
			// sort by distance to position
			if (sortMode == 2) {
				sortMode = 1;
				centerLat = extras.getDouble("lat");
				centerLon = extras.getDouble("lon");
			}
			
			
		}
        
       
 
        // The nearest calculation runs before the distance-sorted array is read in the loop below.
        cLib.wpCalcWpNearest(centerLat, centerLon, 0);
        
        // count waypoints and fill items[] with waypoint names and indexes
      	
        waypointCount = cLib.wpNumWaypoints();
        // WpListAdapter fills the rows below this count
        AppState.waypointTotal = waypointCount;
        items = new String[waypointCount];

		
		// sort by distance
		if (sortMode == 1) {
			// Rank i maps to a waypoint index, or -1 for an empty slot; the prefix is the rank, so
			// "00003 Home" is the fourth-nearest entry.
			for (int i = 0; i < 10000; i++) {
				int j = cLib.wpGetDistSortArrayIndex(i);

				if (j != -1) {
					waypointName = cLib.wpGetName(j);
					if (waypointName.length()>0) {
						items[wptIndex] = formN.format(i) + " " + waypointName;
						wptIndex++;
					}
				}

			}
		}
		
		
		// sort by name
		else {
			// Every slot up to 9999 is scanned, and unnamed slots are skipped; the prefix here is
			// the waypoint index itself.
			for (int i = 0; i < 10000; i++) {
				waypointName = cLib.wpGetName(i);
				if (waypointName.length()>0) {
					items[wptIndex] = formN.format(i) + " " + waypointName;
					wptIndex++;
				}
			}
			
			Arrays.sort(items, new WaypointNameComparator(this));
		}
        
        
        getListView().setOnCreateContextMenuListener(this);
        
        setListAdapter(new WpListAdapter(this, this, items));        
        
    }
    
    
    /**
     * A plain tap opens the same context menu as a long press.
     */
    protected void onListItemClick(ListView l, View v, int position, long id) {
	  super.onListItemClick(l, v, position, id);
	  

	  v.showContextMenu();

    }
    
    
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {

	      AdapterView.AdapterContextMenuInfo info;

	      info = (AdapterView.AdapterContextMenuInfo) menuInfo;

	      selectedPosition = info.position; 

	      // In name mode the prefix is the waypoint index; in distance mode it is a rank, which is
	      // turned back into an index through wpGetDistSortArrayIndex.
	      String sIndex = (items[selectedPosition].substring(0,5)).trim();

	      if (sIndex.length() == 0) return;

	      selectedIndex = Integer.parseInt(sIndex);

	      // sort by distance - use sorted array
	      if (sortMode == 1) selectedIndex = cLib.wpGetDistSortArrayIndex(selectedIndex);


	      menu.setHeaderTitle("Waypoint Options");
	      menu.add(0,3,2,"Show on Map");
	      menu.add(0,4,2,"Navigate To");
	      menu.add(0,5,2,"Cancel Navigation");
	      menu.add(0,2,2,"Edit Properties");
	      menu.add(0,1,2,"Delete Waypoint");

    }
    

    /**
     * The menu ids match those added in onCreateContextMenu and act on the selectedIndex stored
     * there.
     */
    public boolean onMenuItemSelected(int featureId, MenuItem item) {
	        super.onMenuItemSelected(featureId, item);
	        
	        String wpName;
	        AlertDialog.Builder builder;
	        AlertDialog alert;
	        Intent editIntent;
	        
	        switch (item.getItemId()) {
	            case 1:
	                // Delete Waypoint

                    wpName = cLib.wpGetName(selectedIndex);

                    // Deletion waits for the dialog: only the "Yes" listener acts, and cancelling
                    // cannot be done by tapping outside the dialog.
                    builder = new AlertDialog.Builder(this.getListView().getContext());
                    builder.setMessage("Are you sure you want to Delete Waypoint ["+wpName+"] ?")
                           .setCancelable(false)
                           .setPositiveButton("Yes", new WaypointDeleteListener(this))
                           .setNegativeButton("No", new WaypointCancelListener(this));
                    alert = builder.create();
                    alert.show();
	                
	                return true;
	                
	            case 2:
	                // Edit Properties

                    editIntent = new Intent(this, wpEdit.class);
                    // Request code 1; wpEdit gets the index and row under keys "0" and "1" and is
                    // read back in onActivityResult.
                    editIntent.putExtra("0", selectedIndex);
                    editIntent.putExtra("1", selectedPosition);
                    
                    startActivityForResult(editIntent, 1);

	                return true;
	                
	            case 3:
	                // Show on Map

    	           	AppState.gpsTracking = false;
                    
    	           	// Tracking is cleared before the map moves to the waypoint, then the list
    	           	// closes.
    	           	MapManager.moveToPosition(cLib.wpGetLat(selectedIndex), cLib.wpGetLon(selectedIndex));
                    
                    finish();

	                return true;

	            case 4:
	                // Navigate To
                    
                    double lat;
                    double lon;
                    
                    lat = cLib.wpGetLat(selectedIndex);
                    lon = cLib.wpGetLon(selectedIndex);
                    
					// The waypoint is converted from map coordinates to WGS84 for the target, and
					// the current GPS fix becomes the start of the leg.
					AppState.targetLat = cLib.latMap2WGS84(lat, lon);
					AppState.targetLon = cLib.lonMap2WGS84(lat, lon);
					AppState.navStartLat = AppState.gpsLat;
					AppState.navStartLon = AppState.gpsLon;
					
					AppState.navTargetIndex = selectedIndex;
					AppState.navTargetName = cLib.wpGetName(selectedIndex);
					
					AppState.navigating = true;
                    
                    finish();

	                return true;

	            case 5:
	                // Cancel Navigation
                  
                    // navigate to lat=-777 && lon=-777 cancels navigation
					AppState.navigating = false;
					AppState.targetLat = -777;
					AppState.targetLon = -777;
					AppState.navStartLat = -777;
					AppState.navStartLon = -777;
					AppState.navTargetIndex = -1;
					AppState.navTargetName = "unknown";

                    finish();
	                return true;	                
	        }
	        // Ids not handled above are passed on to onOptionsItemSelected.
	        return super.onOptionsItemSelected(item);
	}
    
    protected void onActivityResult(int requestCode, int resultCode, Intent data){
        super.onActivityResult(requestCode,resultCode,data);
        
        String wpName;
        
        // A null result intent, as when wpEdit closes without returning data, leaves the list
        // unchanged.
        if (data != null)
        {
	        Bundle extras = data.getExtras();
	        
	        selectedIndex = extras.getInt("0");
	        selectedPosition = extras.getInt("1");     
	        
	        // Result code 1 signals a saved edit; substring(0,6) keeps the five-digit prefix and
	        // its space before the new name.
	        if (resultCode==1)
	        {
	            // name could have changed, refresh list
	
	            wpName = cLib.wpGetName(selectedIndex);
	
	            // The prefix stays as built: in distance mode it is the rank, not the index.
	            items[selectedPosition] = items[selectedPosition].substring(0, 6) + wpName;
	
	            ListAdapter ad=this.getListAdapter();
	            ((BaseAdapter) ad).notifyDataSetChanged();            
	        }
        }
        
        

    }

  }
