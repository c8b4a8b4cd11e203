/*
 * Activity for the datum entry screen. On create it fills the title and four labels, with cLib's
 * size code appended to one of them, then takes one of three paths. If status code 8 is set or
 * external storage is not mounted, it shows a blocking dialog whose Close Application button
 * finishes with result 1. An alpha build clears datumAccepted and shows a Continue dialog that
 * accepts and finishes with result 0. Otherwise it wires the OK button to validation and the
 * second button to DatumEntryFinishListener.
 */
package VelreLia.Main;

import VelreLia.Main.strings.LongArrayStringDecoder;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Environment;
import android.widget.Button;
import android.widget.TextView;

public class datum_entry extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.datum_entry);

		this.setTitle(  new LongArrayStringDecoder( new long[]{-2363781512973938329L, 3458388309680507595L, 4321056315051317835L,
				8921714998163073732L, -3674354434702359831L} ).toString()  );
		
		TextView datumLabel = (TextView) findViewById( R.id.label );
		datumLabel.setText(  new LongArrayStringDecoder( new long[]{-4602370719397439008L, -5503616965724656621L, -642633601095685112L,
				6381901853680098563L} ).toString()  );
		
		datumLabel = (TextView) findViewById( R.id.label2 );
		datumLabel.setText(  new LongArrayStringDecoder( new long[]{6689987620831254124L, 7115791835401102495L, 1679172568139150195L,
				2694670194363281652L} ).toString()  );
		
		datumLabel = (TextView) findViewById( R.id.label4 );
		// label4 ends with the size code from cLib, placed after the text built from the long
		// array.
		datumLabel.setText(  new LongArrayStringDecoder( new long[]{-6024412206907407051L, -3248784749458724266L, 8704491293889754693L} ).toString() + cLib.getSizeCode());
		
		datumLabel = (TextView) findViewById( R.id.label3 );
		datumLabel.setText(  new LongArrayStringDecoder( new long[]{-6762998431497897163L, 7617154725410607268L, -2350040800684747257L,
				-6254710527972042225L, -3486181777822114878L, 5341450207638590247L, 859578469423517729L,
				-3939179269436657803L, -4429218688757012215L, 3332093508981842156L, -3900264708869463908L} ).toString() );

		// Status 8 is checked first, so it wins even when storage is mounted, and the dialog text
		// also depends on it.
		if ( Globals.statusCode == 8 ) {
			showMissingNameDialog();
		} else {
			if ( !Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED) ) {
				showMissingNameDialog();
			} else {
				if ( Globals.alphaVersion ) {
					final AlertDialog.Builder alertbox = new AlertDialog.Builder(this);
					// Cleared before the dialog shows, so the flag stays false until Continue is
					// pressed.
					Globals.datumAccepted = false;
					alertbox.setMessage( "VelreLia Alpha version 1.00" )
							.setCancelable( false )
							.setNegativeButton( "Continue", new DatumContinueListener(this));

					AlertDialog ad = alertbox.create();
					ad.show();
				} else { 					
					findViewById(R.id.entry);
					findViewById(R.id.entry2);

					Button d  = (Button) findViewById(R.id.ok);
					// The spaces around the caption pad the button text.
					d.setText("   "+new LongArrayStringDecoder( new long[]{3900185698499983586L, 8310146254561918299L} ).toString()+"   ");
					d.setOnClickListener( new ValidateDatumClickListener(this) );
					
					Button e  = (Button) findViewById(R.id.xxl);
					e.setText("  "+new LongArrayStringDecoder( new long[]{7319715639493532048L, 438656713908740727L, 7434591592489221662L} ).toString()+"  ");
					e.setOnClickListener( new DatumEntryFinishListener(this) );					
				}
			}
		}
	}

	private void showMissingNameDialog(){
		AlertDialog.Builder alertbox = new AlertDialog.Builder(this);		
		// Status 8 asks for a datum name. Arriving here any other way, that is with storage not
		// mounted, asks for an ellipsoid name.
		alertbox.setMessage( ( Globals.statusCode == 8 ) ? "Enter Datum Name" : "Enter Ellipsoid Name" )
				.setCancelable( false )
				.setNegativeButton( "Close Application", new CloseApplicationListener(this));
		AlertDialog ad = alertbox.create();
		ad.show();		
	}
	
}
