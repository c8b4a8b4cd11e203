/*
 * List adapter for four map facts, labelling positions 0 to 3 as map name, datum, projection and
 * pixel scale in front of the matching string.
 */
package VelreLia.Main;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

public final class MapInfoAdapter extends ArrayAdapter
{	public MapInfoAdapter (MapInformation parent, Context context, String[] strings)
	{
		super (context, R.layout.std_list, strings);
		Parent = parent;
	}

	private MapInformation Parent;

	  @Override
	  public final View getView (final int position, final View convertView, final ViewGroup parent)
	  {
	    // A fresh row is inflated on every call rather than reusing convertView; rows past
	    // position 3 keep the layout's default text.
	    View rowView = Parent.getLayoutInflater().inflate (R.layout.std_list, parent, false);
	    TextView textView = (TextView) rowView.findViewById (R.id.std_list2);

	    if (position == 0)
	    	textView.setText ("Map Name : " + getItem (position));
	    
	    if (position == 1)
	    	textView.setText ("Datum : " + getItem (position));

	    if (position == 2)
	    	textView.setText ("Projection : " + getItem (position));

	    if (position == 3)
	    	textView.setText ("Pixel Scale : " + getItem (position));

	    return rowView;
	  }
}
