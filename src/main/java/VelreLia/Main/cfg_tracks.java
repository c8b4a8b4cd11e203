/*
 * Settings screen for the track tail and track logging: tail color, visibility and width, logging
 * to file, and the trackLineRf value. onCreate loads each from Globals into its view and attaches
 * a listener per control, passing this activity; settings are written through ConfigFileIO on
 * onStop and onDestroy.
 */
package VelreLia.Main;

import android.app.Activity;
import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

public class cfg_tracks extends Activity
{
	private String defaultColorString = "255,255,000,000";
		
	TextView trackLineRfText = null;
	TextView trackTailWidthText = null;

	private ImageView trackTailColorView = null;

		
		/**
		 * Saving on stop as well keeps edits if the process ends before onDestroy.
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
			setContentView(R.layout.cfg_tracks);

			// trackTailColorView is private, unlike the two package-visible text fields, so only
			// code in this class can update the swatch.
			trackTailColorView = (ImageView) findViewById(R.id.cfg_tracktail_color2);		
			trackTailColorView.setBackgroundColor(Globals.trackTailColor);
			findViewById(R.id.cfg_tracktail_color).setOnClickListener(new TrackTailColorClickListener(this)); 

			CheckBox showTrackTail = (CheckBox) findViewById(R.id.cfg_show_Track_tail);			
			// toggle flips the layout's initial state, so both checkboxes match their flags only
			// if the layout starts them unchecked.
			if (Globals.showTrackTail) showTrackTail.toggle();
			showTrackTail.setOnClickListener(new ShowTrackTailToggleListener(this));
			
			trackTailWidthText = (TextView) findViewById(R.id.cfg_tt_width2); 
			trackTailWidthText.setText(Globals.intToString(Globals.trackTailWidth));
			findViewById(R.id.cfg_tt_width3).setOnClickListener(new TrackTailWidthDecListener(this)); 
			findViewById(R.id.cfg_tt_width4).setOnClickListener(new TrackTailWidthIncListener(this)); 

			CheckBox logTrack = (CheckBox) findViewById(R.id.cfg_log_track_2_file);			
			if (Globals.logTrackToFile) logTrack.toggle();
			logTrack.setOnClickListener(new LogTrackToFileToggleListener(this));

			trackLineRfText = (TextView) findViewById(R.id.cfg_tracklinerf2); 
			trackLineRfText.setText(Globals.intToString(Globals.trackLineRf));
			findViewById(R.id.cfg_tracklinerf3).setOnClickListener(new TrackLineRfDecListener(this)); 
			findViewById(R.id.cfg_tracklinerf4).setOnClickListener(new TrackLineRfIncListener(this)); 
			
		}

	}
