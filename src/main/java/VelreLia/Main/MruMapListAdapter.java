/*
 * List adapter for MruMapList that inflates a fresh mrumaps row on each call and puts the matching
 * mapNames entry in its text view.
 */
package VelreLia.Main;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

public final class MruMapListAdapter extends ArrayAdapter
{
	public MruMapListAdapter(MruMapList l, Context c, String[] name)
	{
		super(c, R.layout.mrumaps, name);
		list = l;
	}

	public final View getView(int i, View convertView, ViewGroup p)
	{
		View view = list.getLayoutInflater().inflate(R.layout.mrumaps, p, false);
		TextView text2 = (TextView) view.findViewById(R.id.mrulist2);
		text2.setText(list.mapNames[i]);
		view.findViewById(R.id.mrulist1);		
		return view;
	}

	private MruMapList list;
}
