/*
 * Click handler for the name-search screen: it stores the left checkbox in AppState.nsLeft, hides
 * the keyboard, runs the native search and replaces the list adapter with one sized to the number
 * of hits.
 */
package VelreLia.Main;

import android.content.Context;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

final class NsSearchClickListener implements OnClickListener{
	
	private nsList creator;
	
	NsSearchClickListener(nsList x){
		creator=x;
	}

	public final void onClick(View v) {
		EditText fp_textbox=(EditText)creator.findViewById(R.id.ns_search_string);
		String fp_editString=fp_textbox.getText().toString();
		CheckBox fp_left = (CheckBox)creator.findViewById(R.id.ns_left);
		AppState.nsLeft=fp_left.isChecked();
  		InputMethodManager fp_imm = (InputMethodManager)creator.getSystemService(Context.INPUT_METHOD_SERVICE);
  		fp_imm.hideSoftInputFromWindow(fp_textbox.getWindowToken(), 0);
		nsList.searchMode=true;
		Toast.makeText(creator,"Searching ...",Toast.LENGTH_LONG).show();
		// Searches one way only (false); the returned count, capped at 500 below, sizes the names
		// array that the new adapter is built on.
		int found=cLib.nsSearch(fp_editString,false, AppState.nsLeft);
		if (found>500){
			Toast.makeText(creator,"Too many results found",Toast.LENGTH_LONG).show();
			found=500;
		}
		creator.names=new String[found];
		creator.setListAdapter(new NameSearchAdapter(creator,creator, creator.names));
		((BaseAdapter) creator.getListAdapter()).notifyDataSetChanged();
	}

}
