/*
 * Maps the checked radio button's label to Globals.speedUnits: kph is 0, mph 1 and knots 2. Any
 * other label leaves the value unchanged, and only the checked button is recorded on cfg_units.
 */
package VelreLia.Main;

import android.widget.RadioButton;
import android.widget.RadioGroup;

final class SpeedUnitsRadioListener implements RadioGroup.OnCheckedChangeListener {

	private cfg_units units;

	SpeedUnitsRadioListener(cfg_units cfg_units) {
		units = cfg_units;
	}

	@Override
	public final void onCheckedChanged(RadioGroup group, int checkedId) {
		units.checkedButton = (RadioButton) units.findViewById(checkedId);

		String unitStr = (String) (units.checkedButton.getText());

		if (unitStr.equals("kph"))
			Globals.speedUnits = 0;
		if (unitStr.equals("mph"))
			Globals.speedUnits = 1;
		if (unitStr.equals("knots"))
			Globals.speedUnits = 2;

	}
}
