/*
 * Settings screen for waypoints: marker color, marker size, name text size, and whether names and
 * descriptions are drawn, all stored in Globals and read by WaypointDrawer.drawWaypoints. onCreate
 * loads each value into its view and attaches a listener per control, passing this activity;
 * settings are written through ConfigFileIO on onStop and onDestroy.
 */
package VelreLia.Main;

import android.app.Activity;
import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

public class cfg_wp extends Activity
{
	private String defaultColorString = "255,255,000,000";
		
		ImageView wpColorView = null;
		private ImageView spareView1 = null;
		private ImageView spareView2 = null;
		private ImageView spareView3 = null;
		
		TextView wpSizeText = null;
		TextView wpNameSizeText = null;
		private TextView spareText1 = null;
	    private TextView spareText2 = null;
		
		/**
		 * Saving on stop keeps edits if the process ends before onDestroy runs.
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
			setContentView(R.layout.cfg_wp);

			wpColorView = (ImageView) findViewById(R.id.cfg_wp_color2);		
			wpColorView.setBackgroundColor(Globals.wpColor);
			findViewById(R.id.cfg_wp_color).setOnClickListener(new WpColorClickListener(this)); 
			
			wpSizeText = (TextView) findViewById(R.id.cfg_wp_size2); 
			wpSizeText.setText(Globals.intToString(Globals.wpSize));
			// cfg_wp_size3 raises the size by one up to 50, and cfg_wp_size4 lowers it by one down
			// to 3.
			findViewById(R.id.cfg_wp_size3).setOnClickListener(new WpSizeIncListener(this)); 
			findViewById(R.id.cfg_wp_size4).setOnClickListener(new WpSizeDecListener(this)); 

			wpNameSizeText = (TextView) findViewById(R.id.cfg_wpname_size2); 
			wpNameSizeText.setText(Globals.intToString(Globals.wpNameSize));
			findViewById(R.id.cfg_wpname_size3).setOnClickListener(new WpNameSizeDecListener(this)); 
			findViewById(R.id.cfg_wpname_size4).setOnClickListener(new WpNameSizeIncListener(this)); 
			
			CheckBox showWpName = (CheckBox) findViewById(R.id.cfg_show_wp_name);			
			// toggle flips the layout's state, so these boxes match their flags only if the layout
			// starts them unchecked.
			if (Globals.showWpName) showWpName.toggle();
			showWpName.setOnClickListener(new ShowWpNameToggleListener(this)); 

			CheckBox showWpDesc = (CheckBox) findViewById(R.id.cfg_show_wp_desc);			
			if (Globals.showWpDesc) showWpDesc.toggle();
			showWpDesc.setOnClickListener(new ShowWpDescToggleListener(this)); 			

		}

	}
