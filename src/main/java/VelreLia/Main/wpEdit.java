/*
 * Shows one waypoint for editing: it reads its name, description and coordinates from cLib, writes
 * the coordinates as signed degrees plus decimal minutes, and hands saving and cancelling to two
 * click listeners.
 */
package VelreLia.Main;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class wpEdit extends Activity {
	
	EditText nameEdit;
	EditText latEdit;
	EditText lonEdit;
	EditText descEdit;

	int waypointIndex=-1;
	int listPosition=-1;
	

	/** Called when the activity is first created. */
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        setContentView(R.layout.wpnameedit);
        
		
		Button wpeSave;
		Button wpeCancel;
		
        
        Bundle extras = getIntent().getExtras();
        
        if (extras != null) {
			// Keys "0" and "1" carry the waypoint index and the list row, matching what wpList
			// puts in its edit intent; with no extras both stay -1 and -1 is passed to cLib.
			waypointIndex = extras.getInt("0");
			listPosition = extras.getInt("1");
		}

        nameEdit = (EditText) findViewById(R.id.wpe_name);
        nameEdit.setText(cLib.wpGetName(waypointIndex));
        
        descEdit = (EditText) findViewById(R.id.wpe_desc);
        descEdit.setText(cLib.wpGetDescription(waypointIndex));
        
        double lat;
        double lon;
        
        lat = cLib.wpGetLat(waypointIndex);
        lon = cLib.wpGetLon(waypointIndex);
        
        String sLat;
        String sLon;
        
    	// The English symbols force a dot as the decimal mark whatever the device locale is.
    	DecimalFormat pointOhTwo = new DecimalFormat("00", new DecimalFormatSymbols(Locale.ENGLISH));
    	DecimalFormat pointOhSixFour = new DecimalFormat("00.0000", new DecimalFormatSymbols(Locale.ENGLISH));
    	
    	// Degrees keep the sign and minutes come from the unsigned fraction; for lat -12.5,
    	// degrees is -12 and minutes 30, giving "-12 30.0000".
    	double degrees = Math.signum(lat) * Math.floor( Math.abs(lat) );
    	double minutes = (Math.abs(lat) - Math.floor( Math.abs(lat) )) * 60;
    	sLat = pointOhTwo.format(degrees) + " " + pointOhSixFour.format(minutes);
    	
    	degrees = Math.signum(lon) * Math.floor( Math.abs(lon) );
    	minutes = (Math.abs(lon) - Math.floor( Math.abs(lon) )) * 60;
    	sLon = pointOhTwo.format(degrees) + " " + pointOhSixFour.format(minutes);
        
        latEdit = (EditText) findViewById(R.id.wpe_lat);
        latEdit.setText(sLat);
        
        lonEdit = (EditText) findViewById(R.id.wpe_lon);
        lonEdit.setText(sLon);
        
        wpeSave = (Button) findViewById(R.id.wpe_save);
        // Both listeners are handed this activity.
        wpeSave.setOnClickListener(new WpEditSaveListener(this));
        
        wpeCancel = (Button) findViewById(R.id.wpe_cancel);
        wpeCancel.setOnClickListener(new WpEditCancelListener(this));
	 }
}
