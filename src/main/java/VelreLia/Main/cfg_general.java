/*
 * Settings screen for general options. onCreate shows each AppState flag in a checkbox and hands
 * clicks to listener classes, shows the map and data folders, and offers a fixed list of code page
 * names. The folder rows open a picker whose dialog result arrives in onClick, which stores the
 * chosen path according to pathTarget and rewrites FilePaths.cfg. Settings are saved through
 * ConfigFileIO in both onStop and onDestroy.
 */
package VelreLia.Main;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.Spinner;
import android.widget.TextView;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;

public class cfg_general extends Activity implements DialogInterface.OnClickListener {

	/**
	 * Must be set before a dialog click reaches onClick, which reads the selected path from it.
	 */
	FolderPickerDialog pathPicker;
	/**
	 * A value of 0 sends the picked path to mapsDir and 1 sends it to dataFolder; any other value
	 * changes neither, but the file is still rewritten.
	 */
	int pathTarget = 0;

	/**
	 * Display names for the spinner; AppState.codepageName is compared against these exact
	 * strings.
	 */
	String holdCodepage[];
	private Handler mapIndexHandler = new MapIndexHandler(this);

	@Override
	public void onStop() {
		super.onStop();
		// Saving here as well as in onDestroy means the settings persist even when the activity is
		// stopped and never destroyed.
		ConfigFileIO.writeSettings();
		ConfigFileIO.writeDatumSettings();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		ConfigFileIO.writeSettings();
		ConfigFileIO.writeDatumSettings();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cfg_general);

		CheckBox cb = (CheckBox) findViewById(R.id.button_vibrate);
		if (AppState.vibrateOnSelect == true) {
			// toggle flips the layout's starting state, so the box shows the flag only if the
			// layout starts unchecked.
			cb.toggle();
		}
		cb.setOnClickListener(new VibrateToggleListener(this));

		cb = (CheckBox) findViewById(R.id.index_maps_start);
		if (AppState.indexMapsOnStart == true) {
			cb.toggle();
		}
		cb.setOnClickListener(new IndexMapsToggleListener(this));

		cb = (CheckBox) findViewById(R.id.check_updates);
		if (AppState.generalOptionEnabled == true) {
			cb.toggle();
		}
		cb.setOnClickListener(new FlagToggleListener(this));

		cb = (CheckBox) findViewById(R.id.wakelockon);
		if (AppState.wakeLockEnabled == true) {
			cb.toggle();
		}
		cb.setOnClickListener(new WakeLockToggleListener(this));

		TextView holdTV = (TextView) findViewById(R.id.map_file_path2);
		holdTV.setText(AppState.mapsDir);
		View cfg_general_path1 = findViewById(R.id.map_file_path1);
		cfg_general_path1.setOnClickListener(new CfgGeneralFolderPickListener(this));

		holdTV = (TextView) findViewById(R.id.data_file_path2);
		holdTV.setText(AppState.dataFolder);
		cfg_general_path1 = findViewById(R.id.data_file_path1);
		cfg_general_path1.setOnClickListener(new CfgGeneralAltFolderPickListener(this));

		holdTV = (TextView) findViewById(R.id.text_codepage);
		holdTV.setText("Select Character set Code Page for Data Files");
		holdCodepage = new String[14];
		holdCodepage[0] = "Windows CP1250 - Central and East European Latin";
		holdCodepage[1] = "Windows CP1251 - Cyrillic";
		holdCodepage[2] = "Windows CP1252 - West European Latin";
		holdCodepage[3] = "Windows CP1253 - Greek";
		holdCodepage[4] = "Windows CP1254 - Turkish";
		holdCodepage[5] = "Windows CP1255 - Hebrew";
		holdCodepage[6] = "Windows CP1256 - Arabic";
		holdCodepage[7] = "Windows CP1257 - Baltic";
		holdCodepage[8] = "Windows CP1258 - Vietnamese";
		holdCodepage[9] = "Windows CP874 - Thai";
		holdCodepage[10] = "Windows CP932 - Supports Japanese";
		holdCodepage[11] = "Windows CP936 - GBK Supports Simplified Chinese";
		holdCodepage[12] = "Windows CP949 - Supports Korean";
		holdCodepage[13] = "Windows CP950 - Supports Traditional Chinese";
		Spinner holdSpinner = (Spinner) findViewById(R.id.Spinner_codepage);
		ArrayAdapter<String> aa = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, holdCodepage);
		holdSpinner.setAdapter(aa);
		// Index 2 stays selected when codepageName equals none of the 14 names; if several
		// matched, the last would win.
		holdSpinner.setSelection(2); // default windows
		for (int i = 0; i < 14; i++) {
			if (AppState.codepageName.equals(holdCodepage[i])) {
				holdSpinner.setSelection(i);
			}
		}
		holdSpinner.setOnItemSelectedListener(new CfgGeneralItemSelectedListener(this));
	}

	public void onClick(DialogInterface dialog, int which) {
		TextView holdTV;
		String selectedPath = pathPicker.getSelectedPath();
		if (pathTarget == 0) {
			holdTV = (TextView) findViewById(R.id.map_file_path2);
			AppState.mapsDir = selectedPath;
			holdTV.setText(AppState.mapsDir);
			
			// Messages 3, 4 and 5 are queued for mapIndexHandler in that order.
			mapIndexHandler.sendEmptyMessage(3);
			mapIndexHandler.sendEmptyMessage(4);
			mapIndexHandler.sendEmptyMessage(5);
			
			// now clear the old MRU maps list
			for (int i = 0; i < 32; i++) {
				AppState.recentMaps[i] = "";
			}
			ConfigFileIO.writeMruMapList();
		}
		if (pathTarget == 1) {
			holdTV = (TextView) findViewById(R.id.data_file_path2);
			AppState.dataFolder = selectedPath;
			holdTV.setText(AppState.dataFolder);
		}
		// Both paths are written whichever target changed; writeChars stores each char as two
		// big-endian bytes, and any I/O error is caught after AppState and the view have already
		// been updated.
		try (RandomAccessFile raf = new RandomAccessFile(AppState.dataDir+"/FilePaths.cfg" , "rw")) {
	    	raf.writeChars(AppState.mapsDir+"\n");
	    	raf.writeChars(AppState.dataFolder+"\n");
        }
        catch(FileNotFoundException fnfe)
        {	
        }
        catch(IOException ioe)
        { 
        }
	}
}
