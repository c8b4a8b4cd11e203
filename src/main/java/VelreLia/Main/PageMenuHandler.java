/*
 * Main-thread handler for the page menu: message 1 tells the list adapter its data changed so the
 * rows redraw, and every message also reaches the base handler.
 */
package VelreLia.Main;

import android.os.Handler;
import android.os.Message;
import android.widget.BaseAdapter;

final class PageMenuHandler extends Handler {
  private PageMenu owner;
  
  PageMenuHandler(PageMenu pageMenu) {
      super();
      owner = pageMenu;
    }
    
    public final void handleMessage(Message msg) {
        if (msg.what == 1) {
            ((BaseAdapter) owner.getListAdapter()).notifyDataSetChanged();
        }
        super.handleMessage(msg);
    }
}
