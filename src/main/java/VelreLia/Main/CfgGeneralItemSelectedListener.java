/*
 * Copies each spinner choice straight into the global AppSettings.codepageName, taking the name
 * from the owner's holdCodepage array.
 */
package VelreLia.Main;

import android.view.View;
import android.widget.AdapterView;

final class CfgGeneralItemSelectedListener implements AdapterView.OnItemSelectedListener
{
	CfgGeneralItemSelectedListener (cfg_general Parent)
	{
		Owner = Parent;
	}

	private cfg_general Owner;

	public final void onItemSelected (AdapterView  parent, View view, int pos, long id)
	{
		// pos indexes holdCodepage directly, so the array must list codepages in the same order as
		// the spinner entries.
		AppSettings.codepageName = Owner.holdCodepage [pos];
		return;
	}

	public final void onNothingSelected (AdapterView  parent)
	{
		return;
	}
}
