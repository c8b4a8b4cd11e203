/*
 * Settings screen for the GPS navigation line and the navigation line. onCreate shows each current
 * width, color and visibility from Globals and attaches one listener per control, passing this
 * activity; the two width texts and two color views are package-visible fields. Settings are
 * written through ConfigFileIO on both onStop and onDestroy.
 */
package VelreLia.Main;

import android.app.Activity;
import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

public class cfg_nav extends Activity
{
	private String defaultColorString = "255,255,000,000";

		ImageView gpsNavLineColorView = null;	
		ImageView navLineColorView = null;	

		
		private ImageView spareView1 = null;
		private ImageView spareView2 = null;

		TextView gpsNavLineWidthText = null;
		TextView navLineWidthText = null;      

		private TextView spareText1 = null;
		private TextView spareText2 = null;

		/**
		 * Writing on stop means edits are kept even if the process ends before onDestroy runs.
		 */
		@Override
		public void onStop()
		{
			super.onStop();
			ConfigFileIO.writeSettings();
			ConfigFileIO.writeDatumSettings();
		}

		@Override
		public void onDestroy()
		{
			super.onDestroy();
			ConfigFileIO.writeSettings();
			ConfigFileIO.writeDatumSettings();
		}

		@Override
		public void onCreate(Bundle savedInstanceState)
		{
			super.onCreate(savedInstanceState);
			setContentView(R.layout.cfg_nav);

	
			//
			//GPS Nav Line
			//

			CheckBox showGpsNavLine = (CheckBox) findViewById(R.id.cfg_show_gpsnavline);			
			// toggle flips the layout's initial state, so the box matches Globals.showGpsNavLine
			// only when the layout starts it unchecked.
			if (Globals.showGpsNavLine) showGpsNavLine.toggle();
			showGpsNavLine.setOnClickListener(new ShowGpsNavLineToggleListener(this)); 

			gpsNavLineWidthText = (TextView) findViewById(R.id.cfg_gpsnavlinewidth2); 
			gpsNavLineWidthText.setText(Globals.intToString(Globals.gpsNavLineWidth));
			findViewById(R.id.cfg_gpsnavlinewidth3).setOnClickListener(new GpsNavLineWidthDecListener(this)); 
			findViewById(R.id.cfg_gpsnavlinewidth4).setOnClickListener(new GpsNavLineWidthIncListener(this)); 

			// The color is shown on the ...2 swatch, while clicks that open the picker go to the
			// separate cfg_gpsnavlinecolor view.
			gpsNavLineColorView = (ImageView) findViewById(R.id.cfg_gpsnavlinecolor2);		
			gpsNavLineColorView.setBackgroundColor(Globals.gpsNavLineColor);
			findViewById(R.id.cfg_gpsnavlinecolor).setOnClickListener(new GpsNavLineColorClickListener(this)); 

			//
			//Nav Line
			//

			navLineWidthText = (TextView) findViewById(R.id.cfg_navlinewidth2); 
			// The plain nav line has width and color controls here but no visibility checkbox,
			// unlike the GPS nav line above.
			navLineWidthText.setText(Globals.intToString(Globals.navLineWidth));
			findViewById(R.id.cfg_navlinewidth3).setOnClickListener(new NavLineWidthDecListener(this)); 
			findViewById(R.id.cfg_navlinewidth4).setOnClickListener(new NavLineWidthIncListener(this)); 

			navLineColorView = (ImageView) findViewById(R.id.cfg_navlinecolor2);		
			navLineColorView.setBackgroundColor(Globals.navLineColor);
			findViewById(R.id.cfg_navlinecolor).setOnClickListener(new NavLineColorClickListener(this));		

		}

	}
