/*
 * List adapter that builds each row of the MainMenus screen from parallel arrays held by that
 * activity, indexed by row position. Route lists ("rte") show a label and a waypoint summary. Menu
 * and toolbar lists show a name and a description, which some action ids replace with live state.
 * Toggleable actions get an ON/OFF suffix, and each row's icon is decoded lazily from the menu
 * directory and cached back into MainMenus.
 */
package VelreLia.Main;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.text.DecimalFormat;

public final class MainMenusAdapter extends ArrayAdapter
{
	public MainMenusAdapter(MainMenus m, Context c, String[] name)
	{
		super(c, R.layout.std_list_2lines, name);
		menus = m;
	}

	public final View getView(int i, View convertView, ViewGroup p)
	{
		// Each call inflates a fresh row, so nothing carries over from a recycled view.
		View v = menus.getLayoutInflater().inflate(R.layout.std_list_2lines, p, false);
		ImageView img = (ImageView) v.findViewById(R.id.std_list_2lines1);
		
		if (menus.menuType.equals("rte"))
		{
			TextView text0 = (TextView) v.findViewById(R.id.std_list_2lines2);
			text0.setText(menus.routeLabels[i]);
			TextView text1 = (TextView) v.findViewById(R.id.std_list_2lines3);
			
			// A count of zero shows "Empty" instead of the count and first/last waypoint fields.
			if (menus.routeWaypointCounts[i] == 0)
			{
				text1.setText("Empty");
			}
			else
			{	
				text1.setText("Number Wps : " + menus.routeWaypointCounts[i] + "  " + "First Wp : " + menus.routeFirstWaypoints[i] + "  " + "Last Wp : " + menus.routeLastWaypoints[i]);
			}
			
			img.setImageResource(R.drawable.route1);
		}		
		
		// A menuType other than "rte", "menu" or "toolbar" matches no branch, and the inflated row
		// is returned unfilled.
		if (menus.menuType.equals("menu") || menus.menuType.equals("toolbar"))
		{
			TextView text0 = (TextView) v.findViewById(R.id.std_list_2lines2);
			text0.setText(menus.itemNames[i]);		
			TextView text1 = (TextView) v.findViewById(R.id.std_list_2lines3);
				
			String itemValue = menus.itemDescriptions[i];

			// Show the current state in the description of some items
			if (menus.actionIds[i] == 3018)
			{
				int c = cLib.trNumTrackPointsLoaded();
				// The "#" pattern prints whole numbers, e.g. 1234 loaded points gives "[ 1234
				// points used of 30000 ]".
				DecimalFormat form_No_Dp = new DecimalFormat("#");
				itemValue = "Load an VelreLia track file" + " " + "[ " + form_No_Dp.format(c) + " " + "points used of 30000" + " ]";
			}

			if (menus.actionIds[i] == 3008)
			{
				// Only the last path element of the stored path is shown, e.g. a file in a
				// subfolder shows just its own name.
				File file = new File(AppState.lastNameSearchPath);
				String name = file.getName();
				itemValue = "Current Name Search File" + " " + "[ " + file.getName() + " ]";
			}
			
			if (menus.actionIds[i] == 3009)
			{
				File file = new File(AppState.portraitLayoutFile);
				String name = file.getName();
				itemValue = "Current Portrait File" + " " + "[ " + file.getName() + " ]";
			}
			
			if (menus.actionIds[i] == 3010)
			{
				File file = new File(AppState.landscapeLayoutFile);
				String name = file.getName();
				itemValue = "Current Landscape File" + " " + "[ " + file.getName() + " ]";
			}
			
			// The suffix is appended after any replacement above, so a toggleable item reads like
			// "description [ ON ]".
			if (ActionChecker.isToggleable(menus.actionIds[i]))
			{
				if (ActionChecker.isToggledOn(menus.actionIds[i]))
				{
					itemValue += " [ " + "ON" + " ]";
				}
				else
				{
					itemValue += " [ " + "OFF" + " ]";
				}
			}
			
			text1.setText(itemValue);
			
			// An icon is decoded only the first time its row is shown, then reused from
			// itemBitmaps. If decodeFile returns null, the slot stays null and decoding is tried
			// again on the next call.
			if (menus.itemBitmaps[i] == null)
			{
				BitmapFactory.Options opts = new BitmapFactory.Options();
				Bitmap bmp;
				opts.inPreferredConfig = Bitmap.Config.ARGB_8888;
				bmp = BitmapFactory.decodeFile(menus.menuDirectory + "/" + menus.itemIconFiles[i]);
				menus.itemBitmaps[i] = bmp;
			}

			img.setImageBitmap(menus.itemBitmaps[i]);
		}
		
		return v;
	}

	private MainMenus menus;
}
