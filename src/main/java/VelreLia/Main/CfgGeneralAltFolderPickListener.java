/*
 * On click, sets the owner's pathTarget to 1 and opens a folder picker that reports back to the
 * owner.
 */
package VelreLia.Main;

import android.view.View;

final class CfgGeneralAltFolderPickListener implements View.OnClickListener
{
	CfgGeneralAltFolderPickListener (cfg_general Parent)
	{
		Owner = Parent;
	}

	private cfg_general Owner;

	public final void onClick (View v)
	{
		Owner.pathTarget = 1;
        
        // The owner is both the dialog's context and its OK listener.
        Owner.pathPicker = new FolderPickerDialog (Owner, Owner);
        Owner.pathPicker.show();
        
        return;
	}
}
