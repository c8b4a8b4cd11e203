/*
 * List adapter for name search results. Each row loads one record into the native library by
 * index, taken from the search results when searchMode is set and from the full list otherwise. It
 * then shows that record's name, type, position, and distance and bearing.
 */
package VelreLia.Main;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

public final class NameSearchAdapter extends ArrayAdapter<String> {
	private nsList owner;

	public NameSearchAdapter(nsList nsList, Context context, String[] items) {
		super(context, R.layout.nslist, items);
		owner = nsList;
	}

	@Override
    public final View getView(int index, View convertView, ViewGroup parent) {
		View v = owner.getLayoutInflater().inflate(R.layout.nslist, parent,
				false);
		if (nsList.searchMode) {
			cLib.nsLoadSearchRecord(index);
		} else {
			cLib.nsLoadRecord(index);
		}
		TextView t2 = ((TextView) v.findViewById(R.id.nslist2));
		String name = cLib.nsGetName();
		t2.setText(name);
		TextView t3 = (TextView) v.findViewById(R.id.nslist3);
		// An exception while building the detail line leaves that text unset, but the name still
		// shows.
		try {
		    cLib.nsGetLat();
		    cLib.nsGetLon();
			double lat = cLib.nsGetLat();
			double lon = cLib.nsGetLon();
			// The position uses the user's chosen format index.
			String positionStr = cLib.GetPosition(lat, lon, Globals.positionFormatIndex, 2);
			String typeStr = cLib.nsGetType();
			t3.setText(typeStr + " | " + positionStr + " | " + nsList.distanceAndBearing(lat, lon));
		} catch (Exception e) {
		}
		((ImageView) v.findViewById(R.id.nslist1))
				.setImageResource(R.drawable.name_search_entry);
		return (v);
	}
}
