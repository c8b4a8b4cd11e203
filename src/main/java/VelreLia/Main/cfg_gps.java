/*
 * Settings screen with one checkbox tied to AppState.showGpsInfo, whose clicks are handled by
 * GeoidFixToggleListener; settings are saved through ConfigFileIO when the activity stops or is
 * destroyed.
 */
package VelreLia.Main;

import android.app.Activity;
import android.os.Bundle;
import android.widget.CheckBox;

public class cfg_gps extends Activity {

	@Override
	public void onStop() {
		super.onStop();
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
		setContentView(R.layout.cfg_gps);

		CheckBox cb = (CheckBox) findViewById(R.id.cfg_doAltitudeGeoidFix);
		if (AppState.showGpsInfo == true) {
			cb.toggle();
		}
		cb.setOnClickListener(new GeoidFixToggleListener(this));

	}
}
