/*
 * Listens to the altitude units radio group and sets Globals.altUnits from the checked button's
 * label: 0 for meters, 1 for feet.
 */
package VelreLia.Main;

import android.widget.RadioButton;
import android.widget.RadioGroup;

final class AltUnitsChangeListener implements RadioGroup.OnCheckedChangeListener {

	private cfg_units units;

	AltUnitsChangeListener( cfg_units units ) {
		this.units = units;
	}

    @Override
    public final void onCheckedChanged(RadioGroup group, int checkedId) {

		units.checkedButton = (RadioButton) units.findViewById( checkedId );
		String result = (String)units.checkedButton.getText();

		// Any other label leaves altUnits as it was.
		if(result.equals("meters")) Globals.altUnits = 0;
		if(result.equals("feet")) Globals.altUnits = 1;

	}

}
