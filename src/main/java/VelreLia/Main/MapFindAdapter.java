/*
 * List adapter for the MapFind screen. Each call inflates a new row showing the map icon, field 1
 * of the matching mapNames entry as the title and field 2 as the pixel scale.
 */
package VelreLia.Main;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

public final class MapFindAdapter extends ArrayAdapter
{
	public MapFindAdapter(MapFind m, Context c, String[] name)
	{
		super(c, R.layout.std_list_2lines, name);
		find = m;
	}

	public final View getView(int i, View convertView, ViewGroup p)
	{
		View v = find.getLayoutInflater().inflate(R.layout.std_list_2lines, p, false);
		ImageView img = (ImageView) v.findViewById(R.id.std_list_2lines1);
		img.setImageResource(R.drawable.mru_map);		
		TextView text0 = (TextView) v.findViewById(R.id.std_list_2lines2);
		text0.setText(AppState.getField(find.mapNames[i], 1, ""));
		TextView text1 = (TextView) v.findViewById(R.id.std_list_2lines3);
		text1.setText("Pixel Scale" + " : " + AppState.getField(find.mapNames[i], 2, ""));
		return v;
	}

	private MapFind find;
}
