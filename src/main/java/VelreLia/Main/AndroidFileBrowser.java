/*
 * Lets the user browse folders and pick one file, with what happens next chosen by the static
 * fileType set before the activity starts. onCreate picks an extension filter and a starting
 * folder from fileType and calls listDirectory, which fills the shared entries list shown by the
 * list adapter. onListItemClick reads that same list: up entries and folders re-list, and a file
 * runs the action for fileType. That action starts a loader thread behind a progress dialog, or
 * stores the path in AppSettings and finishes.
 */
package VelreLia.Main;

import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AndroidFileBrowser extends ListActivity {
    /**
     * Read only in onCreate and onListItemClick: 1 maps, 2 waypoints, 3 tracks, 4 and 5 portrait
     * and landscape layout files, 6 name search files, 7 route files.
     */
    public static int fileType = 1;
    ProgressDialog loadingDialog;
    String selectedFile;
    /**
     * Fixed at RELATIVE, so entries hold names relative to currentDir and the ABSOLUTE branches
     * are not taken.
     */
    private final PathMode pathMode = PathMode.RELATIVE;
    private List entries = new ArrayList();
    private File currentDir = new File("/");
    private String extensionFilter = "";
    /**
     * Matched against an upper-cased path, so this lowercase default matches nothing; fileType 7
     * replaces it with a second extension.
     */
    private String altExtensionFilter = "-fg-";
    private Vibrator vibrator; // Vibrate on Button Press
    private Thread loaderThread = new FileLoadThread(this);
    final Handler uiHandler = new BrowserDismissHandler(this);

    /**
     * Called when the activity is first created.
     */
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);

        // Each value sets the filter before listing; with any other value nothing is listed and
        // the title stays unset.
        if (fileType == 1) {
            extensionFilter = ".MAP";
            listDirectory(new File(AppSettings.mapFolder + "/"));
        }
        if (fileType == 2) {
            extensionFilter = ".WPT";
            listDirectory(new File(AppSettings.dataFolder + "/"));
        }
        if (fileType == 3) {
            extensionFilter = ".PLT";
            listDirectory(new File(AppSettings.dataFolder + "/"));
        }
        if (fileType == 4) {
            browsePa1Dir();
        }


        if (fileType == 5) {
            browsePa1Dir();
        }
        if (fileType == 6) {
            extensionFilter = ".NAMES";
            listDirectory(new File(AppSettings.nameSearchDir + "/"));
        }
        if (fileType == 7) {
            extensionFilter = ".RTE";
            altExtensionFilter = ".RT2";
            listDirectory(new File(AppSettings.dataFolder + "/"));
        }

    }

    private void browsePa1Dir() {
        extensionFilter = ".PA1";
        listDirectory(new File(AppSettings.appDir + "/"));
    }

    /**
     * Rebuilds entries for f and installs a new adapter; for a non-directory only the title
     * changes and the current list stays.
     */
    private void listDirectory(File f) {
        setTitle(f.getAbsolutePath());
        if (!f.isDirectory()) {
            new FileBrowserNoOpListenerA(this);
            new FileBrowserNoOpListenerB(this);
        } else {
            currentDir = f;
            // If listFiles returns null, the loop below throws and the empty catch leaves entries
            // with at most the up entry.
            File[] dirs = f.listFiles();
            // Cleared before refilling, since onListItemClick indexes entries by list position.
            entries.clear();

            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            // Root has no parent, so it gets no up entry.
            if (currentDir.getParent() != null)
                entries.add(".. up one level");
            try {
                switch (pathMode) {
                    case ABSOLUTE:
                        for (File dir : dirs) {
                            entries.add(dir.getPath());
                        }
                        break;
                    case RELATIVE:
                        // Example: currentDir "/sdcard/maps" has length 12, so
                        // "/sdcard/maps/a.MAP" becomes "a.MAP" via substring(13). A directory is
                        // first prefixed with "/", so "//sdcard/maps/sub" becomes "/sub", which
                        // puts a leading slash only on folder names.
                        int currentPathStringLenght = currentDir.getAbsolutePath().length();
                        for (File dir : dirs) {
                            // Apply File type filter
                            if ((dir.getAbsolutePath().toUpperCase().endsWith(this.extensionFilter))
                                    || (dir.getAbsolutePath().toUpperCase().endsWith(this.altExtensionFilter))
                                    || (dir.isDirectory()))

                            {
                                String temp = dir.getAbsolutePath();
                                // Set false for a directory that cannot be read, which is then
                                // skipped before it is added.
                                Boolean canRead = true;
                                if (dir.isDirectory()) {
                                    File f1 = new File(temp);
                                    if (!f1.canRead())
                                        canRead = false;
                                    f1.canWrite();
                                    temp = "/" + temp;

                                }
                                if (temp.startsWith("/")) {
                                    temp = temp.substring(currentPathStringLenght + 1);
                                } else {
                                    temp = temp.substring(currentPathStringLenght);
                                }
                                // Unreadable directories are not listed
                                if (!canRead)
                                    continue;
                                entries.add(temp);
                            }
                        }
                        break;
                }

            } catch (Exception e1) {
            }

            // Sorting happens after the up entry was added, so its place depends on the
            // comparator, not on insertion order.
            CaseInsensitiveComparator comparator = new CaseInsensitiveComparator(AndroidFileBrowser.this);
            Collections.sort(entries, comparator);
            ArrayAdapter<String> fileList =
                    new ArrayAdapter<String>(this,
                            R.layout.list_item, entries);
            setListAdapter(fileList);
        }
    }

    @Override
    protected void onListItemClick(ListView l, View v, int position, long id) {
        // The position maps directly into entries because the adapter was built on that same list.
        String selectedFileString = (String) entries.get(position);

        if (selectedFileString.equals("Select Folder")) {
            selectedFileString = currentDir.getAbsolutePath().toUpperCase();
            return;
        } else if (selectedFileString.equals(".")) {
            // refresh
            selectedFileString = currentDir.getAbsolutePath().toUpperCase();
            listDirectory(currentDir);
            return;
        } else if (selectedFileString.substring(0, 2).equals("..")) {
            selectedFileString = currentDir.getAbsolutePath().toUpperCase();
            if (currentDir.getParent() != null) {
                listDirectory(currentDir.getParentFile());
            }
            return;
        }

        File file = null;
        switch (pathMode) {
            case ABSOLUTE:
                file = new File("/" + (String) entries.get(position));
                break;
            case RELATIVE:
                // A folder entry carries its own leading slash, giving a doubled separator that
                // java.io.File collapses.
                file = new File(currentDir.getAbsolutePath()
                        + "/" + (String) entries.get(position));
                break;
        }

        if (file != null) {
            if (file.isDirectory()) {
                listDirectory(file);
            } else {
                // The full path of the chosen file, used by every fileType branch below.
                selectedFileString = currentDir.getAbsolutePath() + "/" + (String) entries.get(position);

                if (fileType == 1) {

                    vibrator = (Vibrator) this.getSystemService(Context.VIBRATOR_SERVICE);

                    if (AppSettings.vibrateOnSelect) vibrator.vibrate(60);

                    selectedFile = selectedFileString;
                    // The folder is remembered as mapFolder, where onCreate starts the next map
                    // browse; a file directly under root, such as "/a.MAP" with the separator at
                    // 0, leaves it unchanged.
                    int dirSepPos = selectedFileString.lastIndexOf("/");
                    if (dirSepPos > 1) {
                        AppSettings.mapFolder = selectedFileString.substring(0, dirSepPos);
                    }

                    // selectedFile and loadingDialog are set before the loader thread is built
                    // from this activity, and this branch does not call finish.
                    loadingDialog = ProgressDialog.show(AndroidFileBrowser.this, "Loading Map", "Please Wait ...", true);
                    MapFileLoadThread loader = new MapFileLoadThread(AndroidFileBrowser.this);
                    loader.start();
                }

                if (fileType == 2) {
                    vibrator = (Vibrator) this.getSystemService(Context.VIBRATOR_SERVICE);
                    if (AppSettings.vibrateOnSelect) vibrator.vibrate(60);
                    selectedFile = selectedFileString;
                    loadingDialog = ProgressDialog.show(AndroidFileBrowser.this, "Loading Waypoint File", "Please Wait ...", true);
                    WaypointImportThread loader = new WaypointImportThread(AndroidFileBrowser.this);
                    loader.start();
                }

                if (fileType == 3) {
                    vibrator = (Vibrator) this.getSystemService(Context.VIBRATOR_SERVICE);
                    if (AppSettings.vibrateOnSelect) vibrator.vibrate(60);
                    selectedFile = selectedFileString;
                    loadingDialog = ProgressDialog.show(AndroidFileBrowser.this, "Loading Track File", "Please Wait ...", true);
                    TrackFileLoadThread loader = new TrackFileLoadThread(AndroidFileBrowser.this);
                    loader.start();
                }

                // Layout files need no loader thread: the path is stored, redraw flags are raised
                // and the browser closes at once.
                if (fileType == 4 || fileType == 5) {
                    vibrator = (Vibrator) this.getSystemService(Context.VIBRATOR_SERVICE);
                    if (AppSettings.vibrateOnSelect) vibrator.vibrate(60);
                    if (fileType == 4) {
                        AppSettings.portraitLayoutFile = selectedFileString;
                    }
                    if (fileType == 5) {
                        AppSettings.landscapeLayoutFile = selectedFileString;
                    }
                    // DrawThread loads the layout file again when it sees sizeChanged
                    AppSettings.sizeChanged = true;
                    AppSettings.showMessage("Page File Loaded");
                    AppSettings.refreshNeeded = true;
                    finish();

                }


                if (fileType == 6) {
                    vibrator = (Vibrator) this.getSystemService(Context.VIBRATOR_SERVICE);
                    if (AppSettings.vibrateOnSelect) vibrator.vibrate(60);
                    // The chosen path is stored and then written out through ConfigFileIO so it is
                    // kept.
                    AppSettings.lastNameSearchPath = selectedFileString;
                    ConfigFileIO.writeLastNameSearch();
                    AppSettings.showMessage("Name Search File Loaded");
                    AppSettings.refreshNeeded = true;
                    finish();
                }
                if (fileType == 7) {
                    vibrator = (Vibrator) this.getSystemService(Context.VIBRATOR_SERVICE);
                    if (AppSettings.vibrateOnSelect) vibrator.vibrate(60);
                    AppSettings.lastRouteFile = selectedFileString;
                    // A .RTE file opens MainMenus with the path and type as extras; any other
                    // file, which the filter limits to .RT2, is loaded through cLib from route
                    // index 0 and saved as the last route.
                    if (selectedFileString.toUpperCase().endsWith(".RTE")) {
                        Intent rIntent = new Intent(AndroidFileBrowser.this, MainMenus.class);
                        rIntent.putExtra("DatFile", selectedFileString);
                        rIntent.putExtra("Type", "rte");
                        startActivity(rIntent);
                    } else {
                        AppSettings.lastRouteIndex = 0;
                        cLib.rtLoadRouteFile(selectedFileString, 0);
                        AppSettings.showMessage("Route File Loaded");
                        AppSettings.refreshNeeded = true;
                        ConfigFileIO.writeLastRoute();
                    }
                    // Reached in both route branches, so the browser closes after starting
                    // MainMenus as well.
                    finish();

                }
            }
        }
    }
}
