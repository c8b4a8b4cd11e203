/*
 * Array adapter for the waypoint set list whose rows take their text from list.setNames rather
 * than from the adapter's own items.
 */
package VelreLia.Main;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

public final class WpSetListAdapter extends ArrayAdapter {

	private wpSetList list;

	public WpSetListAdapter(wpSetList wpSetList, Context context, String[] setNamesListArg) {
		super(context, R.layout.wpsetlist, setNamesListArg);

		list = wpSetList;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		// Each call inflates a new row and reads its text at draw time, so an entry renamed in
		// setNames shows up after notifyDataSetChanged.
		View rowView = list.getLayoutInflater().inflate(R.layout.wpsetlist, parent, false);

		TextView textView = (TextView) rowView.findViewById(R.id.wpsetlist2);
		textView.setText(list.setNames[position]);

		rowView.findViewById(R.id.wpsetlist1);

		return rowView;
	}
}
