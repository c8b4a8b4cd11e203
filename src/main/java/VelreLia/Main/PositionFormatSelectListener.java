package VelreLia.Main;

import android.view.View;
import android.widget.AdapterView;

final class PositionFormatSelectListener implements AdapterView.OnItemSelectedListener {

	private cfg_units units;

	PositionFormatSelectListener(cfg_units unitsArg) {
		units = unitsArg;
	}

	@Override
	public final void onItemSelected(AdapterView parent, View v, int position, long id) {
		// position must index positionFormatNames. Only the name is stored; readSettings derives
		// positionFormatIndex from it.
		Globals.positionFormat = units.positionFormatNames[position];
		// The names are unitNames in their order, so the fields take the new format at once.
		Globals.positionFormatIndex = position;
	}

	@Override
	public final void onNothingSelected(AdapterView parent) {
		// Do nothing.
	}
}
