/*
 * Save button handler for wpEdit. It writes the edited name, description and position to the
 * native waypoint store, then finishes with result code 1 and the same index and position extras
 * as the cancel handler.
 */
package VelreLia.Main;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

final class WpEditSaveListener implements View.OnClickListener
{

	WpEditSaveListener(wpEdit w)
	{
		edit = w;
	}

	public final void onClick(View v)
	{
        int duration = Toast.LENGTH_LONG;
        Toast toast1 = Toast.makeText(edit, "Saved", duration);
        // The toast is shown before any value is written, so it appears even when the position is
        // not accepted.
        toast1.show();
		String name = edit.nameEdit.getText().toString();
		cLib.wpSetWaypointName(edit.waypointIndex, name);
		String desc = edit.descEdit.getText().toString();
		cLib.wpSetWaypointDescription(edit.waypointIndex, desc);
		double lat = AppState.parseCoordinate(edit.latEdit.getText().toString());
		double lon = AppState.parseCoordinate(edit.lonEdit.getText().toString());
		// A -777.0 from either parse leaves the stored position unchanged, while the name and
		// description have already been saved.
		if (lat != -777.0 && lon != -777.0)
		{
			cLib.wpSetWaypointLatLon(edit.waypointIndex, lat, lon);

		}
		else
		{
			AppState.showMessage("Invalid Position format");
		}
		
		Bundle bundle = new Bundle();
  		bundle.putInt("0", edit.waypointIndex);
		bundle.putInt("1", edit.listPosition);
		Intent in2 = new Intent();
		in2.putExtras(bundle);
  		edit.setResult(1, in2);	
  		edit.finish();
	}
		
	private wpEdit edit;

}
