/*
 * Settings screen for route waypoints, route lines, route proximity and the route 90 degree check.
 * onCreate copies each value from Globals into its view and attaches one listener per control,
 * passing this activity; package-visible fields such as rproxWidthText are what those listeners
 * reach back into, as ProxWidthIncListener and ProxWidthDecListener do when they show a new width.
 * Settings are written through ConfigFileIO on both onStop and onDestroy.
 */
package VelreLia.Main;

import android.app.Activity;
import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

public class cfg_routes extends Activity
{
	private String defaultColorString = "255,255,000,000";
		
		ImageView rwpColorView = null;
		ImageView rlineColorView = null;
		ImageView rlinehColorView = null;
		private ImageView spareView = null;
		
		TextView rwpSizeText = null;
		TextView rwpNameSizeText = null;
		
		TextView rlineWidthText = null;
		private TextView spareText = null;
		TextView rproxWidthText = null;   

		/**
		 * Saving on stop keeps edits even when the process ends without onDestroy being called.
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
			setContentView(R.layout.cfg_routes);

			// Each colored setting has a swatch view with the ...2 id that shows the color and a
			// separate view that opens the picker when clicked.
			rwpColorView = (ImageView) findViewById(R.id.cfg_rwp_color2);		
			rwpColorView.setBackgroundColor(Globals.rwpColor);
			findViewById(R.id.cfg_rwp_color).setOnClickListener(new RwpColorClickListener(this)); 
			
			rwpSizeText = (TextView) findViewById(R.id.cfg_rwp_size2); 
			rwpSizeText.setText(Globals.intToString(Globals.rwpSize));
			findViewById(R.id.cfg_rwp_size3).setOnClickListener(new DecreaseRwpSizeListener(this)); 
			findViewById(R.id.cfg_rwp_size4).setOnClickListener(new IncreaseRwpSizeListener(this)); 

			CheckBox showRwpNames = (CheckBox) findViewById(R.id.cfg_show_rwp_names);			
			// toggle flips the state the layout gives, so each checkbox here matches its Globals
			// flag only when the layout starts it unchecked.
			if (Globals.showRwpNames) showRwpNames.toggle();
			showRwpNames.setOnClickListener(new ToggleRwpNamesListener(this));

			rwpNameSizeText = (TextView) findViewById(R.id.cfg_rwpname_textsize2); 
			rwpNameSizeText.setText(Globals.intToString(Globals.rwpNameSize));
			findViewById(R.id.cfg_rwpname_textsize3).setOnClickListener(new DecreaseRwpNameSizeListener(this)); 
			findViewById(R.id.cfg_rwpname_textsize4).setOnClickListener(new IncreaseRwpNameSizeListener(this)); 
			
			CheckBox showRwpProximity = (CheckBox) findViewById(R.id.cfg_show_rwp_proximity);			
			if (Globals.showRwpProximity) showRwpProximity.toggle();
			showRwpProximity.setOnClickListener(new ToggleRwpProximityListener(this));

			// -- Route line
			
			rlineWidthText = (TextView) findViewById(R.id.cfg_rline_width2); 
			rlineWidthText.setText(Globals.intToString(Globals.rlineWidth));
			findViewById(R.id.cfg_rline_width3).setOnClickListener(new DecreaseRouteLineWidthListener(this)); 
			findViewById(R.id.cfg_rline_width4).setOnClickListener(new IncreaseRouteLineWidthListener(this)); 

			rlineColorView = (ImageView) findViewById(R.id.cfg_rline_color2);	   
			rlineColorView.setBackgroundColor(Globals.rlineColor);
			findViewById(R.id.cfg_rline_color).setOnClickListener(new RlineColorClickListener(this));

			// rlinehColor has its own swatch and click listener, kept apart from the route line
			// color set just above.
			rlinehColorView = (ImageView) findViewById(R.id.cfg_rlineh_color2);	   
			rlinehColorView.setBackgroundColor(Globals.rlinehColor);
			findViewById(R.id.cfg_rlineh_color).setOnClickListener(new RlinehColorClickListener(this));
			
			// --  Line Proximity
			
			rproxWidthText = (TextView) findViewById(R.id.cfg_rprox_width2); 
			rproxWidthText.setText(Globals.intToString(Globals.rproxWidth));
			// cfg_rprox_width3 raises the width by 10 up to 5000 and cfg_rprox_width4 lowers it by
			// 10 down to 10. Example: from 100, one tap on width3 shows 110, and one tap on width4
			// then shows 100 again.
			findViewById(R.id.cfg_rprox_width3).setOnClickListener(new ProxWidthIncListener(this)); 
			findViewById(R.id.cfg_rprox_width4).setOnClickListener(new ProxWidthDecListener(this)); 
			
			// -- Route 90 degree check
			
			CheckBox cfgRtCheck90 = (CheckBox) findViewById(R.id.cfg_route_check90);			
			if (Globals.route90Check) cfgRtCheck90.toggle();
			cfgRtCheck90.setOnClickListener(new Route90ToggleListener(this));
		}

	}
