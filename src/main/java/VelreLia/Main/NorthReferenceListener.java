/*
 * Radio-group listener that records the chosen north reference: a checked button labelled "true"
 * sets heading units to 0, and "magnetic" sets them to 1.
 */
package VelreLia.Main;

import android.widget.RadioButton;
import android.widget.RadioGroup;

final class NorthReferenceListener implements RadioGroup.OnCheckedChangeListener {

	private cfg_units units;

	NorthReferenceListener( cfg_units units ) {
		this.units = units;
	}

    @Override
    public final void onCheckedChanged(RadioGroup group, int checkedId) {

		units.checkedButton = (RadioButton) units.findViewById( checkedId );
		// Matching is on the exact, case-sensitive label, and any other text leaves the setting
		// unchanged.
		String result = (String)units.checkedButton.getText();

		if(result.equals("true")) Globals.headingUnits = 0;
		if(result.equals("magnetic")) Globals.headingUnits = 1;

	}

}
