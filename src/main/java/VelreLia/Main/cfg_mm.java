/*
 * Settings screen for the map pointer, map detail and projection line. onCreate copies each
 * current value from Globals into its view and attaches one listener per control, passing this
 * activity to each. Whenever the screen stops or is destroyed, the general and datum settings are
 * written out through ConfigFileIO, so changes the listeners have made to Globals are saved.
 */
package VelreLia.Main;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

public class cfg_mm extends Activity
{
	ImageView  projLineColorView = null;

	private ImageView pointerColorView = null;

	TextView   projLineWidthText = null;
    private String sizeLabels[];

    /**
     * Saving here as well as in onDestroy matters because Android may end the process after onStop
     * without ever calling onDestroy.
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
		setContentView(R.layout.cfg_mm);

		// An exception while wiring the pointer or map detail controls is only printed; setup then
		// goes on with the projection line controls below.
		try { 	//Pointer 

			pointerColorView = (ImageView)	findViewById(R.id.cfg_pointercolor2); 
			pointerColorView.setBackgroundColor(Globals.pointerColor);
			findViewById(R.id.cfg_pointercolor).setOnClickListener(new PointerColorClickListener(this));

			//Populate the pointer size spinner

			sizeLabels = new String[15];

			// Spinner position i shows "Size i+1", so Globals.pointerSizeIndex is read as a
			// 0-based index in the range 0 to 14.
			sizeLabels[0]  = "Size 1";
			sizeLabels[1]  = "Size 2";
			sizeLabels[2]  = "Size 3";
			sizeLabels[3]  = "Size 4";
			sizeLabels[4]  = "Size 5";
			sizeLabels[5]  = "Size 6";
			sizeLabels[6]  = "Size 7";
			sizeLabels[7]  = "Size 8";
			sizeLabels[8]  = "Size 9";
			sizeLabels[9]  = "Size 10";
			sizeLabels[10] = "Size 11";
            sizeLabels[11] = "Size 12";            
            sizeLabels[12] = "Size 13";
            sizeLabels[13] = "Size 14";           
            sizeLabels[14] = "Size 15";

			Spinner spinner = (Spinner) findViewById(R.id.Spinner_pointer_size); 
			ArrayAdapter adapter = new ArrayAdapter(this,android.R.layout.simple_spinner_item,sizeLabels);
			spinner.setAdapter(adapter);
			spinner.setSelection(Globals.pointerSizeIndex);
			spinner.setOnItemSelectedListener(new PointerSizeSelectListener(this)); 

			//
			//Map Detail Toggle
			//

			CheckBox detailedMap = (CheckBox) findViewById(R.id.detailed_map);
			// toggle flips whatever state the layout gives the box, so it matches the flag only
			// when the layout leaves it unchecked.
			if (Globals.detailedMap) detailedMap.toggle();
			detailedMap.setOnClickListener(new DetailedMapToggleListener(this)); 
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		//
		//Projection Line
		//

		CheckBox showProjLine = (CheckBox) findViewById(R.id.cfg_showprojline);			
		if (Globals.showProjLine) showProjLine.toggle();
		showProjLine.setOnClickListener(new ShowProjLineToggleListener(this)); 

		projLineWidthText = (TextView) findViewById(R.id.cfg_projlinewidth2); 
		projLineWidthText.setText(Globals.intToString(Globals.projLineWidth));
		findViewById(R.id.cfg_projlinewidth3).setOnClickListener(new ProjLineWidthDecListener(this)); 
		findViewById(R.id.cfg_projlinewidth4).setOnClickListener(new ProjLineWidthIncListener(this)); 

		projLineColorView = (ImageView) findViewById(R.id.cfg_projlinecolor2);		
		projLineColorView.setBackgroundColor(Globals.projLineColor);
		findViewById(R.id.cfg_projlinecolor).setOnClickListener(new ProjLineColorClickListener(this)); 

	}

}
