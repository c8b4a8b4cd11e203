/*
 * Supplies the folder picker's list rows from an in-memory list that is filled through addEntry.
 * Icons are loaded once in the constructor from the picker's resources. getView then builds a
 * fresh row for each position, picking an up, folder or file icon, and the position doubles as the
 * item id.
 */
package VelreLia.Main;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * List adapter for the folder picker: one row per FolderEntry, with the parent entry shown as an
 * "up one level" row.
 */
final class FolderListAdapter extends BaseAdapter {

     /**
      * Closed then open up-level icons, handed together to PressFadeDrawable for parent rows.
      */
     private Drawable[] upIcons;
     /**
      * Closed then open folder icons, used the same way for directory rows.
      */
     private Drawable[] folderIcons;
     /**
      * A single icon, used as is, for every entry that is not a directory.
      */
     private Drawable fileIcon;

     private LayoutInflater inflater;
     /**
      * addEntry only ever adds FolderEntry, which getView casts back.
      */
     ArrayList items = new ArrayList<FolderEntry>();

     private FolderPickerDialog browser;

     public FolderListAdapter(FolderPickerDialog browser) {
          this.browser = browser;
          // The inflater and the resources both come from the picker's context, so the picker must
          // already have one.
          inflater = LayoutInflater.from(browser.getContext());
          final Resources resources = browser.getContext().getResources();
          upIcons = new Drawable[] {
        		  resources.getDrawable(R.drawable.ic_launcher_folder_up_closed),
        		  resources.getDrawable(R.drawable.ic_launcher_folder_up_open) };
          folderIcons = new Drawable[] {
        		  resources.getDrawable(R.drawable.ic_launcher_folder_closed),
        		  resources.getDrawable(R.drawable.ic_launcher_folder_open)};
          fileIcon = resources.getDrawable(R.drawable.file);
     }

     @Override
     public final int getCount() {
          return items.size();
     }

    public final void addEntry(FolderEntry se) {
        this.items.add(se);
    }

    @Override
     public final Object getItem(int position) {
          return items.get(position);
     }

     @Override
     public final long getItemId(int position) {
          // Ids stay tied to positions only while items keep their order.
          return position;
     }

     @Override
     public final View getView(int position, View convertView, ViewGroup parent) {

          // Inflated with attachToRoot false, so the parent only supplies layout parameters and
          // the list adds the row itself.
          View browserEntry = inflater.inflate(R.layout.folder, parent, false);

          FolderEntry curEle =(FolderEntry)items.get(position);
          TextView fname = (TextView)browserEntry.findViewById(R.id.folder_name);

          Drawable icon = null;
          // A parent entry gets the fixed label and the up icons whatever its own name is.
          if (curEle.isParentEntry) {
      		fname.setText( "[ .. up one level ]" );
      		icon = new PressFadeDrawable(upIcons);
          } else {
          fname.setText(curEle.getName());
          // Each directory row gets its own new PressFadeDrawable. All other rows share the one
          // fileIcon instance.
          icon = (curEle.isDirectory())? new PressFadeDrawable(folderIcons): fileIcon;
          }

          browserEntry.findViewById(R.id.folder_icon).setBackgroundDrawable(icon);

          return browserEntry;
     }
}
