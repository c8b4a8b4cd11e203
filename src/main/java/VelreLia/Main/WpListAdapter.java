/*
 * List adapter for wpList rows whose item strings hold a padded number in their first five
 * characters and the display text from character 6 on. For each row within waypointTotal, it shows
 * that text and, when the number isn't blank, the waypoint's position with distance and bearing
 * from cLib's distance-sorted array. With sortMode 1 the number is a rank in that array; otherwise
 * it is a waypoint index, and sortRank finds its rank.
 */
package VelreLia.Main;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

public final class WpListAdapter extends ArrayAdapter
{
	public WpListAdapter(wpList l, Context c, String[] name)
	{
		super(c, R.layout.wplist, name);
		list = l;
	}

	public final View getView(int i, View convertView, ViewGroup p)
	{
		View view = list.getLayoutInflater().inflate(R.layout.wplist, p, false);

		// Rows past waypointTotal are returned as inflated, with no text set.
		if (i <= AppState.waypointTotal - 1)
		{ 
			TextView text2 = (TextView) view.findViewById(R.id.wplist2);
			text2.setText(list.items[i].substring(6));
			
			TextView text3 = (TextView) view.findViewById(R.id.wplist3);
			try
			{
	     		// Any parse or lookup error below is swallowed and leaves the detail line as
	     		// inflated.
	     		String s = list.items[i].substring(0, 5).trim();

				if (s.length() == 0)
	     		{
	     			text3.setText("-----");
	     		}	    			
	    		else
	     		{
	    			int a = Integer.parseInt(s, 10);
	    			int wptIndex = a;
	    			if (list.sortMode == 1) wptIndex = cLib.wpGetDistSortArrayIndex(a);
	    			// In name mode it is the waypoint index; distance and bearing are read at its rank.
	    			else a = sortRank(wptIndex);

	    			if (wptIndex != -1)
	    			{
	    				int degf = AppState.positionFormatIndex;
		 				String wptPos = cLib.GetPosition(cLib.wpGetLat(wptIndex), cLib.wpGetLon(wptIndex), degf, 2);
		 				String dist = InfoFormatter.formatDistance(-1, cLib.wpGetDistSortArrayDistance(a), 2) + " " + InfoFormatter.unit;
		 				String bear = InfoFormatter.formatBearing(-1, cLib.wpGetDistSortArrayBearing(a)) + " " + InfoFormatter.unit;
		 				text3.setText(wptPos + " | " + dist + " | " + bear);
	    			}
	     		}
			}
			catch (Exception e)
			{		
			}
    				    
			view.findViewById(R.id.wplist1);
		}
		
		return view;
	}
		
	private wpList list;

	// Rank of a waypoint in the sort array of wpCalcWpNearest, -1 when it is not there
	private static int sortRank(int wptIndex)
	{
		// The scan stops at the first -1 entry or after 10000 ranks, e.g. if the array holds
		// waypoints 7, 2, 5, then sortRank(5) is 2.
		for (int r = 0; r < 10000 && cLib.wpGetDistSortArrayIndex(r) != -1; r++)
		{
			if (cLib.wpGetDistSortArrayIndex(r) == wptIndex) return r;
		}
		return -1;
	}
}
