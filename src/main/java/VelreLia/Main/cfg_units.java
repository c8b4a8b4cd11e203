/*
 * Settings screen for position format, speed, distance, altitude and heading units. onCreate fills
 * a spinner with the position format names and checks the radio button matching each stored unit
 * code in Globals, then attaches a listener to each group, passing this activity. The codes are
 * small integers: 0-2 for speed, 0-3 for distance, and 0-1 for altitude and heading. Settings are
 * written through ConfigFileIO on onStop and onDestroy.
 */
package VelreLia.Main;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;

public class cfg_units extends Activity
{
	String[] positionFormatNames;
	RadioButton checkedButton;
	
	private RadioButton kphButton;
	private RadioButton mphButton;
	private RadioButton knotsButton;
	private RadioButton kilometersButton;
	private RadioButton milesButton;
	private RadioButton nmMetersButton;
	private RadioButton nmFeetButton;
	private RadioButton altMetersButton;
	private RadioButton altFeetButton;
	private RadioButton headingTrueButton;
	private RadioButton headingMagneticButton;	
		
		/**
		 * Saving on stop keeps edits if the process ends without onDestroy being called.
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
			setContentView(R.layout.cfg_units);


			//
			// Position format
			//

			positionFormatNames = new String[Globals.unitsCount];

			// Only the first Globals.unitsCount entries of Globals.unitNames become spinner items,
			// so unitNames must hold at least that many.
			for (int i=0; i<Globals.unitsCount; i++) positionFormatNames[i] = Globals.unitNames[i];

			Spinner spinner = (Spinner) findViewById(R.id.Spinner_position_format);            	
			ArrayAdapter adapter = new ArrayAdapter(this,android.R.layout.simple_spinner_item,positionFormatNames);
			spinner.setAdapter(adapter);

			// Globals.positionFormat is matched as a string against the items; getPosition returns
			// -1 when no item equals it.
			int index = adapter.getPosition(Globals.positionFormat);
			spinner.setSelection(index);
			spinner.setOnItemSelectedListener(new PositionFormatSelectListener(this));

			//
			//Speed Units
			//

			kphButton = (RadioButton) findViewById(R.id.radio_kph);
			mphButton = (RadioButton) findViewById(R.id.radio_mph);
			knotsButton = (RadioButton) findViewById(R.id.radio_knots);

			// A code outside 0-2 checks no button. The buttons are set before the group listener
			// is attached, so this initial check does not reach SpeedUnitsRadioListener.
			if (Globals.speedUnits == 0)  kphButton.toggle();
			if (Globals.speedUnits == 1)  mphButton.toggle();
			if (Globals.speedUnits == 2)  knotsButton.toggle();

			RadioGroup myRadioGroup1 = (RadioGroup) findViewById(R.id. rdbGp1);
			myRadioGroup1.setOnCheckedChangeListener(new SpeedUnitsRadioListener(this));

			//
			//Distance Units
			//

			kilometersButton = (RadioButton) findViewById(R.id.radio_kilometers);
			milesButton = (RadioButton) findViewById(R.id.radio_miles);
			nmMetersButton = (RadioButton) findViewById(R.id.radio_nm_meters);
			nmFeetButton = (RadioButton) findViewById(R.id.radio_nm_feet);

			// Example: distanceUnits 2 checks radio_nm_meters, while 4 or above leaves the group
			// with nothing checked.
			if (Globals.distanceUnits == 0)  kilometersButton.toggle();
			if (Globals.distanceUnits == 1)  milesButton.toggle();
			if (Globals.distanceUnits == 2)  nmMetersButton.toggle();
			if (Globals.distanceUnits == 3)  nmFeetButton.toggle();

			RadioGroup myRadioGroup2 = (RadioGroup) findViewById(R.id. rdbGp2);
			myRadioGroup2.setOnCheckedChangeListener(new DistanceUnitsRadioListener(this));	

			//
			//Altitude Units
			//

			altMetersButton = (RadioButton) findViewById(R.id.radio_alt_meters);
			altFeetButton = (RadioButton) findViewById(R.id.radio_alt_feet);

			if (Globals.altUnits == 0)  altMetersButton.toggle();
			if (Globals.altUnits == 1)  altFeetButton.toggle();

			RadioGroup myRadioGroup3 = (RadioGroup) findViewById(R.id. rdbGp3);
			myRadioGroup3.setOnCheckedChangeListener(new AltUnitsChangeListener(this));	

			//
			//Heading Units
			//

			headingTrueButton = (RadioButton) findViewById(R.id.radio_heading_true);
			headingMagneticButton = (RadioButton) findViewById(R.id.radio_heading_magnetic);

			// Code 0 checks true heading and 1 checks magnetic; as above, the group listener is
			// attached only after the stored code is shown.
			if (Globals.headingUnits == 0)  headingTrueButton.toggle();
			if (Globals.headingUnits == 1)  headingMagneticButton.toggle();

			RadioGroup myRadioGroup4 = (RadioGroup) findViewById(R.id. rdbGp4);
			myRadioGroup4.setOnCheckedChangeListener(new NorthReferenceListener(this));	           
		}

	}
