/*
 * On click, sets the owner's pathTarget to 0 and opens a folder picker, kept in the owner's
 * pathPicker, that reports back to the owner.
 */
package VelreLia.Main;

import android.view.View;

final class CfgGeneralFolderPickListener implements View.OnClickListener
{
	CfgGeneralFolderPickListener (cfg_general Parent)
	{
		Owner = Parent;
	}

	private cfg_general Owner;

	public final void onClick (View v)
	{
		Owner.pathTarget = 0;
        
        Owner.pathPicker = new FolderPickerDialog (Owner, Owner);
        Owner.pathPicker.show();
        
        return;
	}
}
