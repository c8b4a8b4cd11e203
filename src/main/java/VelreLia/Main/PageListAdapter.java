/*
 * List adapter for the page menu: row n shows the native library's name for page n+1 and a
 * thumbnail from PageEngine.layoutFolder, cached per position in the owner's pageThumbnails array.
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

public final class PageListAdapter extends ArrayAdapter<String> {
    private PageMenu owner;

    public PageListAdapter(PageMenu pageMenu, Context context, String[] items) {
        super(context, R.layout.page_menu, items);
        owner = pageMenu;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        View rowView = owner.getLayoutInflater().inflate(
                R.layout.page_menu, parent, false);
        TextView item = ((TextView) rowView
                .findViewById(R.id.pagemenu2));
        item.setText(cLib.PageName(position + 1));
        ImageView itemImage = (ImageView) rowView
                .findViewById(R.id.pagemenu1);
        // Position 0 maps to page 1, and the owner's pageFormat formats the number, giving
        // Page<number>.bmp.
        String bitmapFileName = "Page"
                + owner.pageFormat.format(position + 1);
        // Each thumbnail is decoded at most once per position while that decode succeeds; a failed
        // decode leaves null, so the next draw of that row retries it.
        if (owner.pageThumbnails[position] == null) {
            BitmapFactory.Options opts = new BitmapFactory.Options();
            opts.inPreferredConfig = Bitmap.Config.ARGB_8888;
            owner.pageThumbnails[position] = BitmapFactory.decodeFile(PageEngine.layoutFolder
                    + "/" + bitmapFileName + ".bmp");
        }
        itemImage.setImageBitmap(owner.pageThumbnails[position]);
        return (rowView);
    }
}
