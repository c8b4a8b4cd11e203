/*
 * OK-button listener for the datum entry screen. It passes the texts of the two entry fields to
 * cLib.CheckWpFileExists and stores the answer as the global datumAccepted flag. It then shows an
 * alert whose message depends on that answer, with a single Close button wired to
 * DatumEntryCancelListener and given the same result.
 */
package VelreLia.Main;

import VelreLia.Main.strings.LongArrayStringDecoder;

import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;

final class ValidateDatumClickListener implements View.OnClickListener {
	
	private datum_entry activity;
	
	ValidateDatumClickListener( datum_entry activity ) {
		this.activity = activity;
	}
	
    @Override
    public final void onClick( View v ) {
    	EditText entryField1 = (EditText) activity.findViewById( R.id.entry);
		EditText entryField2 = (EditText) activity.findViewById( R.id.entry2);
	    Globals.datumAccepted = cLib.CheckWpFileExists(entryField1.getText().toString(),  entryField2.getText().toString(), 1, 49856);

	    boolean result   =  Globals.datumAccepted;

	    AlertDialog.Builder alertbox = new AlertDialog.Builder(activity);
		// The alert is not cancelable, so a back press does not dismiss it and the user must press
		// Close.
		alertbox.setMessage( (result)
				? new LongArrayStringDecoder( new long[]{549311083022238469L, 597347992271626460L, -7172330656227175572L} ).toString()
				: new LongArrayStringDecoder( new long[]{878287018809051617L, 5799203841678013380L, -6558075606317776003L,
						7523598998562448581L} ).toString() )
				.setCancelable( false )
				.setNegativeButton( "Close", new DatumEntryCancelListener(activity, result));

		AlertDialog ad = alertbox.create();
		ad.show();
    }
}
