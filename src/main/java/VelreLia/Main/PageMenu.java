/*
 * Lists cLib.MaxPages() pages. Choosing a row sets the PageEngine level to the row position plus
 * one, refreshes MainView and closes the screen.
 */
package VelreLia.Main;

import android.app.ListActivity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ListView;

import java.text.DecimalFormat;

public class PageMenu extends ListActivity
{
	private static boolean  pageFlag = false;
	private String[] pageNames;
	/**
	 * 51 fixed thumbnail slots, cleared in onCreate.
	 */
	Bitmap[] pageThumbnails = new Bitmap[51];
	DecimalFormat pageFormat = new DecimalFormat("#");
	private int selectedPage = 0;
	private Handler handler;
	
	public PageMenu ()
	{
	   this.handler = new PageMenuHandler(this);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) 
    {		
        super.onCreate(savedInstanceState);
        
        for (int index=0; index < 51; index++)
        {
        	pageThumbnails[index] = null;
        }
	    pageNames = new String[cLib.MaxPages()];
		setListAdapter (new PageListAdapter(this, this, this.pageNames)); 
	}
	
	@Override
	protected void onListItemClick (ListView l, View v, int position, long id) 
	{
		super.onListItemClick(l, v, position, id);
		// Row 0 selects level 1, and row 2 selects level 3.
		PageEngine.setLevel(position + 1);
		MainView.refresh();
		finish();
	}
}
