/*
 * Cancel button handler for wpEdit. It returns result code 0 with the waypoint index under key "0"
 * and the list position under key "1", then closes the activity.
 */
package VelreLia.Main;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

final class WpEditCancelListener implements View.OnClickListener
{
	WpEditCancelListener(wpEdit w)
	{
		edit = w;
	}

	public final void onClick(View v)
	{
		Bundle bundle = new Bundle();
  		bundle.putInt("0", edit.waypointIndex);
		bundle.putInt("1", edit.listPosition);
		Intent in1 = new Intent();
		in1.putExtras(bundle);
  		edit.setResult(0, in1);
  		edit.finish();
	}
	
	private wpEdit edit;
}
