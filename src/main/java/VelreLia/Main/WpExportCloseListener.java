/*
 * On any click, calls finish on the owning wpExport.
 */
package VelreLia.Main;

import android.view.View;

final class WpExportCloseListener implements View.OnClickListener
{
	WpExportCloseListener (wpExport Parent)
	{
		Owner = Parent;
	}

	private wpExport Owner;

	public final void onClick (View v)
	{
		Owner.finish();
	  	return;
	}
}
