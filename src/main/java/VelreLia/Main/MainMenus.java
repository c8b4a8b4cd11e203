/*
 * Shows one list screen that works in one of two modes set by the launching intent. In "rte" mode
 * it reads a route file into 100 fixed slots, and choosing a route loads it and closes the screen.
 * In "menu" or "toolbar" mode it reads a definition file in two passes: one counts "b1" entries to
 * size parallel arrays, and one fills them. Choosing an entry runs its action id. A timer started
 * in onCreate and cancelled in onDestroy runs MenuRefreshTask, and refreshMenu posts messages
 * through updateHandler while AppSettings.refreshMenu is set. downloadUpdate fetches a package,
 * reports progress through downloadProgress and message 3, and keeps the file only when its
 * signatures match the installed app.
 */
package VelreLia.Main;

import android.app.AlertDialog;
import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.text.DecimalFormat;
import java.util.Arrays;
import java.util.Timer;
import java.util.TimerTask;

public class MainMenus extends ListActivity
{
	/**
	 * Action id for each menu row, from field 2 of its "b1" line; it stays null in "rte" mode.
	 */
	int[] actionIds;
	/**
	 * Fields 3, 4 and 5 of each "b1" line in file order, so index i is list row i.
	 */
	String[] itemNames,itemDescriptions,itemIconFiles;
	/**
	 * Sized with the other item arrays in onCreate; nothing in this class fills it.
	 */
	Bitmap[] itemBitmaps;
	String menuDirectory;
	private String datFilePath;
	/**
	 * Field 6 of each "b1" line; "1" makes a dispatched action close the screen.
	 */
	private String[] closeOnSelectFlags;
	private Vibrator vibrator;

	Handler updateHandler;

	PopupWindow aboutPopup;

	/**
	 * Kept when a menu file has no "t1" line; replaced by a fixed prompt in "rte" mode.
	 */
	private String menuTitle = "Menu";
	String menuType = "";
	/**
	 * Per-route slots indexed by route order in the file; the first and last entries hold field 5
	 * of the route's first and last "W" lines.
	 */
	String[] routeLabels, routeFirstWaypoints, routeLastWaypoints;
	int[] routeWaypointCounts;
	private String[] routeIds;

	ProgressDialog loadingDialog;
	private Timer refreshTimer;

	static void refreshMenu(MainMenus owner)
    	{
    		// While a refresh is pending, post refresh messages; the flag is cleared after a few ticks
    		if (AppSettings.refreshMenu)
    		{
    			owner.updateHandler.sendEmptyMessage(1);
    			// Each call while the flag is set posts message 1. Starting from tickCount 0, the
    			// calls at counts 0 to 4 only post and count up. The call at 5 also clears the
    			// flag and resets the count, which the increment below leaves at 1.
    			if (owner.tickCount > 4)
    			{
    				AppSettings.refreshMenu = false;
    				owner.tickCount = 0;
    			}
    			owner.tickCount++;
    		}
    	}
	
	/**
	 * Number of refresh messages posted for the current pending refresh; onListItemClick sets it
	 * back to 0.
	 */
	int tickCount = 0;
	/**
	 * The route arrays have 100 fixed slots, which matches the limit in the route parser. The
	 * handler is created here, so it exists before onCreate schedules the timer.
	 */
	public MainMenus ()
	{
		this.routeLabels = new String[100];
		this.routeIds = new String[100];
		this.routeFirstWaypoints = new String[100];
		this.routeLastWaypoints = new String[100];
		this.routeWaypointCounts = new int[100];
		this.updateHandler = new MenuHandler(this);
	}

	/**
	 * Counts lines whose first field is "b1", the same test loadMenuItems uses to advance its
	 * index, so the arrays sized from it have one slot per entry. A missing file gives 0, which
	 * means empty arrays and an empty list. A read error gives the count reached so far.
	 */
	private static int countEntries (String filePath)
	{
		int numEntries=0;
		try 
		{
			FileInputStream fStream = new FileInputStream (filePath);
			BufferedInputStream bStream = new BufferedInputStream (fStream);
			DataInputStream dStream = new DataInputStream (bStream);

			String sSubString;
			while (dStream.available() != 0)
			{
				String inLine = dStream.readLine();

				sSubString = AppSettings.getField(inLine,1,"");
				if (sSubString.equals("b1"))
				{
					numEntries++;
				}
			}
			fStream.close();
			bStream.close();
			dStream.close();
		} 
		catch (FileNotFoundException e) 
		{
			e.printStackTrace();
		} 
		catch (IOException e) 
		{
			e.printStackTrace();
		}
		
		return numEntries;
	}

	/**
	 * Second pass over the same file. A "t1" line sets the screen title from field 2, and each
	 * "b1" line fills the next slot of the arrays onCreate sized from countEntries, so this must
	 * run after that allocation. Each field is read with its own default, such as "0" for the
	 * close flag.
	 */
	private void loadMenuItems (String filePath)
	{
		int itemIndex=0;
		try 
		{
			FileInputStream fStream = new FileInputStream (filePath);
			BufferedInputStream bStream = new BufferedInputStream (fStream);
			DataInputStream dStream = new DataInputStream (bStream);

			String sSubString;
			while (dStream.available() != 0)
			{
				String inLine = dStream.readLine();

				sSubString  = AppSettings.getField(inLine,1,"");
				
				if (sSubString.equals("t1"))
				{
					this.menuTitle = AppSettings.getField(inLine,2,"0");
				}
				
				if (sSubString.equals("b1"))
				{
					sSubString = AppSettings.getField(inLine,2,"0");
					// A non-numeric id reads as 0, which no command takes.
					this.actionIds[itemIndex] = AppSettings.parseInt(sSubString);
					this.itemNames[itemIndex] = AppSettings.getField(inLine,3,"0");
					this.itemDescriptions[itemIndex] = AppSettings.getField(inLine,4,"");
					this.itemIconFiles[itemIndex] = AppSettings.getField(inLine,5,"");
					this.closeOnSelectFlags[itemIndex] = AppSettings.getField(inLine,6,"0");
					itemIndex++;
				}
			}
			fStream.close();
			bStream.close();
			dStream.close();
		} 
		catch (FileNotFoundException e) 
		{
			e.printStackTrace();
		} 
		catch (IOException e) 
		{
			e.printStackTrace();
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) 
    {		
        super.onCreate(savedInstanceState);
        
        String filePath = ""; 

        // Cleared here so the timer starts with no refresh pending for this screen.
        AppSettings.refreshMenu = false;
        
        Bundle extras = getIntent().getExtras();
        if(extras !=null)
        {
        	// Type picks the mode. DatFile is the route file path in "rte" mode and a path suffix
        	// under the menu folders otherwise. With no extras, menuType stays "", neither branch
        	// runs, no adapter is set and the title stays "Menu".
        	this.datFilePath = extras.getString("DatFile");
        	this.menuType = extras.getString("Type");
        }
        
        if (this.menuType.equals("rte"))
        {
        	this.menuTitle = "Select Route to Load";
        	// Every slot starts as "Empty", so the list always has 100 rows, and rows past the
        	// last route show that label.
        	for (int index=0; index < 100; index++)
        	{
        		this.routeLabels[index] = "Empty";
        	}
        	String datFile = this.datFilePath;
    		try 
    		{
    			FileInputStream fStream = new FileInputStream (datFile);
    			BufferedInputStream bStream = new BufferedInputStream (fStream);
    			DataInputStream dStream = new DataInputStream (bStream);

    			// -1 means no "R" line has been seen yet; each "R" moves to the next slot and
    			// resets its waypoint data. For example, lines R, W a, W b, W c give slot 0 a
    			// count of 3, first waypoint a and last waypoint c.
    			int routeCount=-1;
				while (dStream.available() != 0)
				{
					String subStr;
					String inLine = dStream.readLine();
					subStr = AppSettings.getField(inLine,1,"");
					if (subStr.equals("R"))
					{
						routeCount += 1;
						// The 101st "R" line stops reading, so routes past the 100th are not
						// listed.
						if (routeCount > 99)
						{
							break;
						}
						this.routeWaypointCounts[routeCount] = 0;
						this.routeIds[routeCount] = AppSettings.getField(inLine,2,"");
						this.routeLabels[routeCount] = AppSettings.getField(inLine,3,"");
						this.routeFirstWaypoints[routeCount] = "";
						this.routeLastWaypoints[routeCount] = "";
					}
					// "W" lines before the first "R" belong to no route
					if (subStr.equals("W") && routeCount >= 0)
					{
						subStr = AppSettings.getField(inLine,5,"");
						if (this.routeWaypointCounts[routeCount] == 0)
						{
							this.routeFirstWaypoints[routeCount] = subStr;
						}
						this.routeLastWaypoints[routeCount] = subStr;
						this.routeWaypointCounts[routeCount] += 1;
					}
				}
				fStream.close();
				bStream.close();
				dStream.close();
			} 
			catch (FileNotFoundException e) 
			{
				e.printStackTrace();
			} 
			catch (IOException e) 
			{
				e.printStackTrace();
			}
        	
        	setListAdapter (new MainMenusAdapter(this, this, this.routeLabels)); 
        }

        if (this.menuType.equals("menu") || this.menuType.equals("toolbar"))
        {
        	// Check User Menus First
        	if (this.menuType.equals("menu"))
        	{
        		// datFilePath is appended directly, so it must start with a separator: "/x.dat"
        		// gives appDir + "/System Data/User Menus/x.dat". A user copy wins; otherwise the
        		// built-in folder is used without checking that it exists.
        		filePath = AppSettings.appDir + "/System Data/User Menus" + this.datFilePath;
        		if (!AppSettings.fileExists(filePath))
        		{
        			filePath = AppSettings.appDir + "/System Data/Menus" + this.datFilePath;
        		}
        	}
        	if (this.menuType.equals("toolbar"))
        	{
        		filePath = AppSettings.appDir + "/System Data/User Toolbars" + this.datFilePath;
        		if (!AppSettings.fileExists(filePath))
        		{
        			filePath = AppSettings.appDir + "/System Data/Toolbars" + this.datFilePath;
        		}
        	}
            		
            File file = new File(filePath);  
    		// Parent folder of whichever file was picked, user or built-in.
    		this.menuDirectory = file.getParent();
    		// Allocation must come before loadMenuItems, which writes into these arrays by index.
    		int numItems = countEntries (filePath);
            actionIds = new int[numItems];
            itemNames = new String[numItems];
            itemDescriptions = new String[numItems];
            itemIconFiles = new String[numItems];
            closeOnSelectFlags = new String[numItems];
            itemBitmaps = new Bitmap[numItems];
            this.loadMenuItems(filePath);
    		setListAdapter (new MainMenusAdapter(this,this,itemNames)); 
        }
        
		// In "rte" mode this is the fixed route prompt; for menus it is the "t1" field or the
		// default.
		setTitle (this.menuTitle);

		this.refreshTimer = new Timer();
		// The first run is after 3 s, then every 2 s on the Timer's own thread; onDestroy cancels
		// it.
		this.refreshTimer.schedule(new MenuRefreshTask(this), 3000, 2000);
	}

	@Override
	public void onDestroy()
	{
		this.refreshTimer.cancel();
		super.onDestroy();
	}

	private static double scaleFactorA = 0;
	private static double scaleFactorB = 0;
	
    /**
     * Returns true only when the byte count read equals the reported content length and the saved
     * package's signatures equal the installed app's. A short download is left on disk with false,
     * and any exception gives false. It does blocking network and file I/O, which Android does not
     * allow on the UI thread.
     */
    boolean downloadUpdate(String... sUrl) 
    {
    	boolean  returnValue = false;
    	
    	try 
    	{
    		// Only the first argument is used.
    		URL url = new URL(sUrl[0]);
    		URLConnection connection = url.openConnection();
    		connection.connect();
    		// this will be useful so that you can show a typical 0-100% progress bar
    		int fileLength = connection.getContentLength();

    		// download the file
    		InputStream input = new BufferedInputStream(url.openStream());
    		String apkPath = AppSettings.externalStorageDir + "/velrelia1-release.apk";
    		OutputStream output = new FileOutputStream(apkPath);

    		byte data[] = new byte[1024];
    		long total = 0;
    		int count;
    		while ((count = input.read(data)) != -1) 
    		{
    			total += count;
    			
    			// publishing the progress....
    			downloadProgress = (int) (total * 100 / fileLength);
    			output.write(data, 0, count);
    			this.updateHandler.sendEmptyMessage(3);
    		}

    		output.flush();
    		output.close();
    		input.close();
 
    		// A length mismatch skips the signature check and leaves the result false.
    		if (total == fileLength)
    		{
    			returnValue = this.hasMatchingSignature(apkPath);
    			if (!returnValue)
    			{
    				new File(apkPath).delete();
    			}
    		}
    	} 
    	catch (Exception e) 
    	{
    		returnValue = false;
    	}
		return returnValue;
	}

    /**
     * Compares the signing certificates of the downloaded archive with those of the running
     * package, element by element in order. An unreadable archive, or either side with no
     * signatures, gives false. A lookup failure is thrown to downloadUpdate, which turns it into
     * false.
     */
    private boolean hasMatchingSignature(String apkPath) throws PackageManager.NameNotFoundException
    {
    	PackageManager pm = getPackageManager();
    	PackageInfo archive = pm.getPackageArchiveInfo(apkPath, PackageManager.GET_SIGNATURES);
    	PackageInfo installed = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
    	if (archive == null || archive.signatures == null || archive.signatures.length == 0
    			|| installed.signatures == null || installed.signatures.length == 0)
    	{
    		return false;
    	}
    	return Arrays.equals(archive.signatures, installed.signatures);
    }

	/**
	 * Written by downloadUpdate on each chunk, on the same 0 to 100 scale as downloadDialog.
	 */
	static int downloadProgress = 0;
	
	ProgressDialog downloadDialog;
	
	/**
	 * Close button of the update-check dialog; it only cancels the dialog.
	 */
	protected class UpdateCloseListener implements DialogInterface.OnClickListener
	{
		MainMenus parentMainMenu;

		public UpdateCloseListener(MainMenus mainMenu)
		{
			this.parentMainMenu = mainMenu;
		}

		public void onClick(DialogInterface dialog, int id) 
		{
			dialog.cancel();
		}
	}

	@Override
	protected void onListItemClick (ListView l, View v, int position, long id) 
	{
		super.onListItemClick(l, v, position, id);
		
		// A click restarts the tick count, so a refresh it triggers gets the full six messages.
		tickCount = 0;

		// A short 60 ms pulse, only when the vibrate-on-select setting is on.
		vibrator = (Vibrator)getSystemService(Context.VIBRATOR_SERVICE); 
		if (AppSettings.vibrateOnSelect)
		{
			vibrator.vibrate(60);
		}
		
		if (menuType.equals("rte"))
		{
			// position is the route's index in file order, the same order the slots were filled in
			// onCreate. A row labelled Empty holds no route.
			if (this.routeIds[position] == null) return;
			// Loads route slot position from the file, then records the file and index as the last
			// route and writes them out before closing.
			cLib.rtLoadRouteFile(datFilePath,position);
			AppSettings.lastRouteFile = datFilePath;
			AppSettings.lastRouteIndex = position;
			ConfigFileIO.writeLastRoute();
			finish();
		}
		else
        {
			// Action ids come from field 2 of each "b1" line. Ids not matched below go to
			// CommandDispatcher.dispatch(-1, id).
			if (actionIds[position] == 5063)
			{
				// 100 * 1024 * 1024 = 104,857,600 bytes requested through cLib.
				cLib.allocNativeMemoryBlock(100*1024*1024);
			}
			else if (actionIds[position] == 3000)
			{
				LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
				View layout = inflater.inflate(R.layout.about, (ViewGroup) findViewById(R.id.about_root));

				layout.setBackgroundDrawable(getResources().getDrawable(R.drawable.image2));
				// 260 by 290 density-independent units scaled to pixels, so at density 2.0 the
				// popup is 520 by 580 pixels. The last argument makes it focusable.
				aboutPopup = new PopupWindow(layout, (int)(260 * AppSettings.density), (int)(290 * AppSettings.density), true);

				TextView label1 = (TextView) layout.findViewById(R.id.label1);
				label1.setText("VelreLia");
				TextView label2 = (TextView) layout.findViewById(R.id.label2);
				label2.setText("for ANDROID");
				TextView label3 = (TextView) layout.findViewById(R.id.label3);
				// An appVersion of 1.5 shows as "1.50".
				DecimalFormat num = new DecimalFormat("#0.00");
				String strVersion = num.format(AppSettings.appVersion);
				label3.setText("Beta Version " + strVersion);
				TextView label4 = (TextView) layout.findViewById(R.id.label4);
				label4.setText("Device ID : " + cLib.getSizeCode());
				TextView label5 = (TextView) layout.findViewById(R.id.label5);
				label5.setText("(c) D & L Software");
				TextView label6 = (TextView) layout.findViewById(R.id.label6);
				label6.setText("www.velrelia.com");
				
				Button cancelButton = (Button) layout.findViewById(R.id.about_cancel);
				cancelButton.setOnClickListener(new AboutCloseListener(this));
				aboutPopup.showAtLocation(layout, Gravity.CENTER, 0, 0);
			}
			else if (actionIds[position] == 3001)
			{
				// Ids 3001 to 3005 and 3024 to 3026 each open one settings screen with no extras.
				Intent configGen = new Intent (this, cfg_general.class);
				startActivity(configGen);
			}
			else if (actionIds[position] == 3002)
			{
				Intent configUnits = new Intent (this, cfg_units.class);
				startActivity(configUnits);
			}
			else if (actionIds[position] == 3003)
			{
				Intent configMaps= new Intent (this, cfg_mm.class);
				startActivity(configMaps);
			}
			else if (actionIds[position] == 3004)
			{
				Intent configTracks= new Intent (this, cfg_tracks.class);
				startActivity(configTracks);
			}
			else if (actionIds[position] == 3005)
			{
				Intent configGPS= new Intent (this, cfg_gps.class);
				startActivity(configGPS);
			}
			else if (actionIds[position] == 3024)
			{
				Intent configRoutes= new Intent (this, cfg_routes.class);
				startActivity(configRoutes);
			}
			else if (actionIds[position] == 3025)
			{
				Intent configNav= new Intent (this, cfg_nav.class);
				startActivity(configNav);
			}
			else if (actionIds[position] == 3026)
			{
				Intent configWaypoints= new Intent (this, cfg_wp.class);
				startActivity(configWaypoints);
			}
			else if (actionIds[position] == 3006)
			{
				try
				{
					// Any failure building or showing this dialog is printed, and the click does
					// nothing more.
					AlertDialog.Builder builder = new AlertDialog.Builder(this.getListView().getContext());
					builder.setMessage("Are you sure you want to reset All settings to Defaults  ?")
					.setCancelable(false)
					.setPositiveButton("Yes", new ResetYesListener(this))
					.setNegativeButton("No", new ResetNoListener(this));
					AlertDialog alert = builder.create();
					alert.show();
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
			else if (actionIds[position] == 3007)
			{
				Intent devLocations= new Intent (this, nsList.class);
				startActivity(devLocations);
			}
			else if (actionIds[position] == 3008)
			{
				Intent nextFilesActivity = new Intent(this,AndroidFileBrowser.class);
				// fileType is a static on AndroidFileBrowser, set before each launch: 6, 4, 5, 2
				// and 3 for ids 3008, 3009, 3010, 3014 and 3018.
				AndroidFileBrowser.fileType = 6;
				startActivity(nextFilesActivity);
			}
			else if (actionIds[position] == 3009)
			{
				Intent nextFilesActivity = new Intent(this,AndroidFileBrowser.class);
				AndroidFileBrowser.fileType = 4;
				startActivity(nextFilesActivity);
			}
			else if (actionIds[position] == 3010)
			{
				Intent nextFilesActivity = new Intent(this,AndroidFileBrowser.class);
				AndroidFileBrowser.fileType = 5;
				startActivity(nextFilesActivity);
			}
			else if (actionIds[position] == 3011)
			{
				Intent nextFilesActivity = new Intent(this,wpList.class);
				// Both ids open wpList, told apart only by the int extra under key "0": 0 for 3011
				// and 1 for 3012.
				nextFilesActivity.putExtra("0", 0);
				startActivity(nextFilesActivity);
			}
			else if (actionIds[position] == 3012)
			{
				Intent nextFilesActivity = new Intent(this,wpList.class);
				nextFilesActivity.putExtra("0", 1);
				startActivity(nextFilesActivity);
			}
			else if (actionIds[position] == 3013)
			{
				Intent nextFilesActivity = new Intent(this,wpSetList.class);
				startActivity(nextFilesActivity);
			}
			else if (actionIds[position] == 3014)
			{
				Intent nextFilesActivity = new Intent(this,AndroidFileBrowser.class);
				AndroidFileBrowser.fileType = 2;
				startActivity(nextFilesActivity);
			}
			else if (actionIds[position] == 3015)
			{
				Intent nextActivity = new Intent(this,wpExport.class);
				startActivity(nextActivity);
			}
			else
			{
				// If one of the confirmation dialogs below fails, the item is handled as a generic action
				if (actionIds[position] == 3016)
				{
					try
					{
						AlertDialog.Builder builder = new AlertDialog.Builder(this.getListView().getContext());
						builder.setMessage("Are you sure you want to Delete ALL Waypoints ?")
						.setCancelable(false)
						.setPositiveButton("Yes", new DeleteWaypointsYesListener(this))
						.setNegativeButton("No", new DeleteWaypointsNoListener(this));
						AlertDialog alert = builder.create();
						alert.show();
						return;
					}
					catch (Exception e)
					{
						e.printStackTrace();
					}
				}
				if (actionIds[position] == 3017)
				{
					try
					{
						AlertDialog.Builder builder = new AlertDialog.Builder(this.getListView().getContext());
						builder.setMessage("Are you sure you want to Clear the Track Tail ?")
						.setCancelable(false)
						.setPositiveButton("Yes", new ClearTrackTailListener(this))
						.setNegativeButton("No", new ClearTrackNoListener(this));
						AlertDialog alert = builder.create();
						alert.show();
						return;
					}
					catch (Exception e)
					{
						e.printStackTrace();
					}
				}
				if (actionIds[position] == 3018)
				{
					Intent nextFilesActivity = new Intent(this,AndroidFileBrowser.class);
					AndroidFileBrowser.fileType = 3;
					startActivity(nextFilesActivity);
				}
				else if (actionIds[position] == 3019)
				{
					AlertDialog.Builder builder = new AlertDialog.Builder(this.getListView().getContext());
					builder.setMessage("Are you sure you want to Unload All User Tracks ?")
							.setCancelable(false)
							.setPositiveButton("Yes",new UnloadTracksYesListener(this))
							.setNegativeButton("No", new UnloadTracksNoListener(this));
					
					AlertDialog alert = builder.create();
					alert.show();
				}
				else if (actionIds[position] == 3020)
				{
					Intent nextFilesActivity = new Intent(this,MapFind.class);
					startActivity(nextFilesActivity);
				}
				else
				{
					if (actionIds[position] == 3021)
					{
						try
						{
							AlertDialog.Builder builder = new AlertDialog.Builder(this.getListView().getContext());
							builder.setMessage("Index the VelreLia Maps ?")
							.setCancelable(false)
							.setPositiveButton("Yes", new IndexMapsYesListener(this))
							.setNegativeButton("No", new IndexMapsNoListener(this));
							AlertDialog alert = builder.create();
							alert.show();
							return;
						}
						catch (Exception e)
						{
							e.printStackTrace();
						}
					}
					if (actionIds[position] == 1062)
					{
						// Marks GPS as disconnected, with -777 for position, altitude and speed
						// and -1 for fix type. It then sets refreshMenu, which refreshMenu acts
						// on.
						AppSettings.gpsConnected = false;
						AppSettings.gpsLat = -777;
						AppSettings.gpsLon = -777;
						AppSettings.altitude = -777;
						AppSettings.gpsSpeed = -777;
						AppSettings.gpsFixType = -1;
						AppSettings.gpsStatus = "unknown";
						AppSettings.refreshMenu = true;
					}
					else if (actionIds[position] == 3022)
					{
						String updateText = "No update available";
						// checkPending(true) decides between the fixed "No update available" text
						// and the new-version message.
						if (AppSettings.checkPending(true))
						{
							updateText = AppStrings.newVersionMessage;
						}
						AlertDialog.Builder builder = new AlertDialog.Builder(this);
						builder.setMessage(updateText)
								.setCancelable(false)
								.setNegativeButton("Close", new UpdateCloseListener(this));
						
						AlertDialog alert = builder.create();
						alert.show();
					}
					else if (actionIds[position] == 3023)
					{
						// A horizontal bar with max 100, matching the scale of downloadProgress.
						// It is not cancelable, so it stays until code dismisses it; it is kept in
						// a field for that reason.
						downloadDialog = new ProgressDialog(this);
						downloadDialog.setIndeterminate(false);
						downloadDialog.setMax(100);
						downloadDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
						downloadDialog.setMessage("Downloading VelreLia");
						downloadDialog.setCancelable(false);
						downloadDialog.show();
			            
						// UpdateDownloadRunnable runs on a new thread, so the UI thread stays free
						// while the dialog shows.
						Thread processThread = new Thread(new UpdateDownloadRunnable(this));
						processThread.start();
					}
					else
					{
						// Any other id goes to CommandDispatcher with -1 as the first argument.
						// The close flag is checked after dispatch. A refresh is then flagged if
						// ActionChecker asks for one, even when the screen has just finished.
						CommandDispatcher.dispatch(-1,actionIds[position]);
						if (this.closeOnSelectFlags[position].equals("1"))
						{
							finish();
						}
						if (ActionChecker.requiresRefresh(actionIds[position]))
						{
							AppSettings.refreshMenu = true;
						}
					}
				}
			}
        }
	}
}
