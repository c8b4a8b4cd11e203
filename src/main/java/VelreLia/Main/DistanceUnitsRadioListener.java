/*
 * Maps the checked radio button's label to a code in Globals.distanceUnits: kilometers/meters is
 * 0, miles/feet 1, nautical miles/meters 2 and nautical miles/feet 3.
 */
package VelreLia.Main;

import android.widget.RadioButton;
import android.widget.RadioGroup;

final class DistanceUnitsRadioListener implements RadioGroup.OnCheckedChangeListener {

	private cfg_units units;

	DistanceUnitsRadioListener(cfg_units cfg_units) {
		units = cfg_units;
	}

	@Override
	public final void onCheckedChanged(RadioGroup group, int checkedId) {
		// The checked button is also kept on cfg_units. A label that matches none of the four
		// leaves distanceUnits unchanged.
		units.checkedButton = (RadioButton) units.findViewById(checkedId);

		String unitStr = (String) (units.checkedButton.getText());

		if (unitStr.equals("kilometers / meters"))
			Globals.distanceUnits = 0;
		if (unitStr.equals("miles / feet"))
			Globals.distanceUnits = 1;
		if (unitStr.equals("nautical miles / meters"))
			Globals.distanceUnits = 2;
		if (unitStr.equals("nautical miles / feet"))
			Globals.distanceUnits = 3;
	}
}
