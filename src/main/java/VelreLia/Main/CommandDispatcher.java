/*
 * Turns a numeric command code from a menu, toolbar or button into one action on the application's
 * shared static state. dispatch first resolves a button index to a code. It then sends codes above
 * 999 to the main command set (code minus 1000) and leaves lower codes for the secondary counter
 * commands, so each call runs at most one case. Main cases change AppState fields such as
 * zoomIndex or display flags and then call MainView.zoomChanged, MainView.refresh or
 * AppState.updateDisplay, start activities from AppState.contentView's context, drive
 * RouteNavigator or PageEngine, or post message codes to Main.messageHandler. Secondary cases
 * reset, zero or toggle trip counters.
 */
package VelreLia.Main;

import android.app.AlertDialog;
import android.content.Intent;

import java.text.DecimalFormat;

/**
 * Command dispatcher for VelreLia menu actions, map commands, routing,
 * navigation, preferences, and system operations.
 */
public final class CommandDispatcher {

    /**
     * Dispatch a menu/button command.
     *
     * @param buttonIndex Index whose code is looked up with cLib.Code (-1 if clb is already a code)
     * @param clb The command code
     */
    public static void dispatch(int buttonIndex, int clb) {
        // A buttonIndex other than -1 overrides clb: the string returned by cLib.Code for that
        // index is parsed as the code. A non-numeric string makes Integer.parseInt throw
        // NumberFormatException out of dispatch.
        if (buttonIndex != -1) {
        	clb = Integer.parseInt(cLib.Code(buttonIndex));
        }

        int clb2;
        // Example: 1030 gives clb2 30 and clb 0, so it reaches Previous zoom in the first switch
        // and the empty default in the second. 112 gives clb2 0 and runs only secondary case 112.
        // The same number can therefore mean two things: 132 resets a counter, while 1132 toggles
        // GPS tracking.
        if (clb > 999) {
            // Codes above 999 select the main commands (code - 1000)
            clb2 = clb - 1000;
            // Zeroing clb keeps the second switch from also matching, since no secondary case is
            // 0, just as no main case is 0 for codes below 1000.
            clb = 0;
        } else {
            // Lower codes select the secondary commands
            clb2 = 0;
        }

        // First switch: main commands
        switch (clb2) {
            case 30: // Previous zoom level
                // At index 0 the index stays where it is and only the message is shown.
                if (AppState.zoomIndex == 0) {
                    AppState.clearMessage();
                    AppState.showMessage("No more Zooms available");
                } else {
                    // Decrementing only above 0 keeps the index from going below the start of
                    // scales.
                    if (AppState.zoomIndex > 0) {
                        AppState.zoomIndex--;
                    }

                    MainView.zoomChanged(true);

                    DecimalFormat format = null;
                    // The shown factor is 100 divided by the scale at the new index. A scale of 40
                    // gives 2.5, and a scale of 4 gives 25.
                    float zoomFactor = (float)(100.0 / AppState.scales[AppState.zoomIndex]);
                    // Factors strictly between 0 and 10 keep one decimal, so 0.5 shows as 0.5
                    // instead of rounding to 0 under pattern #. Factors of 10 or more, such as 25,
                    // show as whole numbers.
                    if (zoomFactor > 0 && zoomFactor < 10) {
                        format = new DecimalFormat("#0.0");
                    } else {
                        format = new DecimalFormat("#");
                    }

                    AppState.clearMessage();
                    AppState.showMessage("Zoom " + format.format(zoomFactor));

                    // redrawMode is set to 1, or to 3 when displayMode is 3, before
                    // MainView.refresh is requested.
                    AppState.redrawMode = 1;
                    if (AppState.displayMode == 3) AppState.redrawMode = 3;

                    MainView.refresh();
                }
                break;
            case 31: // Next zoom level
                // The top index is scaleCount - 1. The increment below is bounded the same way, so
                // scales is never indexed past its end.
                if (AppState.zoomIndex == (AppState.scaleCount - 1)) {
                    // At the last index the index stays where it is and only the message is shown.
                    AppState.clearMessage();
                    AppState.showMessage("No more Zooms available");
                } else {
                    if (AppState.zoomIndex < (AppState.scaleCount - 1)) {
                        AppState.zoomIndex++;
                    }

                    MainView.zoomChanged(true);

                    DecimalFormat format = null;
                    // Same factor and formatting as the previous-zoom case. Moving to a scale of
                    // 200 gives 100 / 200 = 0.5, shown as Zoom 0.5.
                    float zoomFactor = (float)(100.0 / AppState.scales[AppState.zoomIndex]);
                    if (zoomFactor > 0 && zoomFactor < 10) {
                        format = new DecimalFormat("#0.0");
                    } else {
                        format = new DecimalFormat("#");
                    }

                    AppState.clearMessage();
                    AppState.showMessage("Zoom " + format.format(zoomFactor));

                    AppState.redrawMode = 1;
                    if (AppState.displayMode == 3) AppState.redrawMode = 3;

                    MainView.refresh();
                }
                break;
            case 32: // Zoom level 100
                // The fixed zoom cases store the index and redraw. Unlike cases 30 and 31, they show
                // no message.
                AppState.zoomIndex = AppState.zoomIndexFor(100.0);
                MainView.zoomChanged(true);
                break;
            // Cases 38 and 39 differ only in the number passed to MapManager.loadNextMap.
            case 38:
                MapManager.loadNextMap(4);
                break;
            case 39:
                MapManager.loadNextMap(5);
                break;
            case 40: // Find
                // Activity launches use the context of AppState.contentView, so that view must be
                // set before any launching command runs, or the call throws NullPointerException.
                Intent myIntent = new Intent(AppState.contentView.getContext(), MapFind.class);
                AppState.contentView.getContext().startActivity(myIntent);
                break;
            case 41: // Map Info
                myIntent = new Intent(AppState.contentView.getContext(), MapInformation.class);
                // Any exception from startActivity is caught and ignored, so a failed launch
                // leaves the screen unchanged and shows no message.
                try {
                    AppState.contentView.getContext().startActivity(myIntent);
                } catch (Exception e) {
                }
                break;
            case 44: // Toggle check for more detailed map
                // The ternary is a plain negation, as in the other toggles. After the flip,
                // detailCheckTime is reset to 0 and the display updated; refreshState is zeroed
                // only when the check is switched off.
                AppState.detailedMap = AppState.detailedMap ? false : true;

                AppState.detailCheckTime = 0;
                AppState.updateDisplay();

                AppState.clearMessage();
                if (AppState.detailedMap) AppState.showMessage("Check for more detailed map is ON");
                else {
                    AppState.showMessage("Check for more detailed map is OFF");
                    AppState.refreshState = 0;
                }
                break;
            case 60: // Start Route
                // navigationIndex returns to 0 only if navigation is already running. Cases 60 and
                // 61 differ only in the reverseRoute flag, which is stored on RouteNavigator
                // before startRoute is called.
                if (AppState.navigating) AppState.navigationIndex = 0;
                RouteNavigator.reverseRoute = false;
                RouteNavigator.startRoute();
                MainView.refresh();
                break;
            case 61: // Reverse Route
                if (AppState.navigating) AppState.navigationIndex = 0;
                RouteNavigator.reverseRoute = true;
                RouteNavigator.startRoute();
                MainView.refresh();
                break;
            case 62: // Reset Route
                // Route resets and waypoint steps delegate to RouteNavigator or WaypointDrawer and
                // then redraw with MainView.refresh.
                RouteNavigator.resetRoute();
                MainView.refresh();
                break;
            case 64: // Skip Next Waypoint
                RouteNavigator.skipToNextWaypoint();
                MainView.refresh();
                break;
            case 65: // Step Waypoint
                RouteNavigator.stepBackWaypoint();
                MainView.refresh();
                break;
            case 70: // Add Waypoint At Point
                WaypointDrawer.createWaypointAtCursor();
                MainView.refresh();
                break;
            case 90:
                Intent i = new Intent(AppState.contentView.getContext(), nsList.class);
                AppState.contentView.getContext().startActivity(i);
                break;
            case 91: // Exit
                // setCancelable(false) stops the back key from dismissing the dialog, so it closes
                // only through the Yes or No listener.
                AlertDialog.Builder builder = new AlertDialog.Builder(AppState.contentView.getContext());
                builder.setMessage("Are you sure you want to quit?")
                        .setCancelable(false)
                        .setPositiveButton("Yes", new QuitYesListener())
                        .setNegativeButton("No", new DismissCancelListener());
                AlertDialog alert = builder.create();
                alert.show();
                break;
            case 100: // Zoom level 200
                // Fixed zoom cases turn a percentage into an index through AppState.zoomIndexFor.
                // Codes 102 and 127 both pass 500.
                AppState.zoomIndex = AppState.zoomIndexFor(200.0);
                MainView.zoomChanged(true);
                break;
            case 101: // Zoom level 150
                AppState.zoomIndex = AppState.zoomIndexFor(150.0);
                MainView.zoomChanged(true);
                break;
            case 102: // Zoom level 500
                AppState.zoomIndex = AppState.zoomIndexFor(500.0);
                MainView.zoomChanged(true);
                break;
            case 104: // Zoom level 75
                AppState.zoomIndex = AppState.zoomIndexFor(75.0);
                MainView.zoomChanged(true);
                break;
            case 106: // Zoom level 50
                AppState.zoomIndex = AppState.zoomIndexFor(50.0);
                MainView.zoomChanged(true);
                break;
            case 108: // Zoom level 25
                AppState.zoomIndex = AppState.zoomIndexFor(25.0);
                MainView.zoomChanged(true);
                break;
            case 109: // Zoom level 10
                AppState.zoomIndex = AppState.zoomIndexFor(10.0);
                MainView.zoomChanged(true);
                break;
            case 110: // List Waypoints
                Intent myIntent4 = new Intent(AppState.contentView.getContext(), wpList.class);
                // The extra under key "0" is 0 here. Secondary code 537 opens the same wpList
                // activity with 1.
                myIntent4.putExtra("0", 0);
                AppState.contentView.getContext().startActivity(myIntent4);
                break;
            case 122: // Export Waypoints
                Intent myIntent2 = new Intent(AppState.contentView.getContext(), wpExport.class);
                AppState.contentView.getContext().startActivity(myIntent2);
                break;
            case 123: // Delete All Waypoints
                // This case only asks for confirmation; Yes and No are handled by the two
                // listeners. Building or showing the dialog is wrapped so that a failure only
                // prints a stack trace.
                try {
                    AlertDialog.Builder builder2 = new AlertDialog.Builder(AppState.contentView.getContext());
                    builder2.setMessage("Are you sure you want to Delete ALL Waypoints ?")
                            .setCancelable(false)
                            .setPositiveButton("Yes", new DeleteAllWaypointsListener())
                            .setNegativeButton("No", new DeleteAllWaypointsCancelListener());
                    AlertDialog alert2 = builder2.create();
                    alert2.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 127: // Zoom level 500
                AppState.zoomIndex = AppState.zoomIndexFor(500.0);
                MainView.zoomChanged(true);
                break;
            case 128: // Zoom level 250
                AppState.zoomIndex = AppState.zoomIndexFor(250.0);
                MainView.zoomChanged(true);
                break;
            case 129:
                // Display flags in this and similar cases are flipped and the map is redrawn at
                // once, with no status message.
                AppState.showPoints = AppState.showPoints ? false : true;
                MainView.refresh();
                break;
            case 130:
                AppState.showWaypoints = AppState.showWaypoints ? false : true;
                MainView.refresh();
                break;
            case 132: // Toggle GPS position tracking
                // The flag is flipped and refreshState is zeroed before updateDisplay. The zeroing
                // repeated in the OFF branch runs after updateDisplay.
                if(AppState.gpsTracking == true) AppState.gpsTracking = false;
                else AppState.gpsTracking = true;

                AppState.refreshState = 0;
                AppState.updateDisplay();

                AppState.clearMessage();
                if (AppState.gpsTracking) AppState.showMessage("GPS Position Tracking is ON");
                else {
                    AppState.showMessage("GPS Position Tracking is OFF");
                    AppState.refreshState = 0;
                }
                break;
            case 136:
                PageEngine.stepUp();
                break;
            case 137:
                PageEngine.stepDown();
                break;
            case 138:
            	// Codes 138, 216 and 217 only post an empty message whose what is 83, 84 or 85 to
            	// Main.messageHandler. The work runs later, when the handler processes the message
            	// on its own thread.
            	Main.messageHandler.sendEmptyMessage(83);
                break;
            case 151: // Configuration
                Intent myIntent5 = new Intent(AppState.contentView.getContext(), MainMenus.class);
                // MainMenus receives the path of the .dat file to show under DatFile and a Type of
                // menu or toolbar. Codes 151, 201, 211 and the 9xx menu codes all build the intent
                // this way.
                myIntent5.putExtra("DatFile", "/Configuration Menu/Configuration Menu.dat");
                myIntent5.putExtra("Type", "menu");
                AppState.contentView.getContext().startActivity(myIntent5);
                break;
            case 165:
                // Absolute levels: codes 165 to 176 select levels 1 to 12, and 179 to 186 select
                // levels 13 to 20. Codes 177 and 178 have no case and fall to default.
                PageEngine.setLevel(1);
                break;
            case 166:
                PageEngine.setLevel(2);
                break;
            case 167:
                PageEngine.setLevel(3);
                break;
            case 168:
                PageEngine.setLevel(4);
                break;
            case 169:
                PageEngine.setLevel(5);
                break;
            case 170:
                PageEngine.setLevel(6);
                break;
            case 171:
                PageEngine.setLevel(7);
                break;
            case 172:
                PageEngine.setLevel(8);
                break;
            case 173:
                PageEngine.setLevel(9);
                break;
            case 174:
                PageEngine.setLevel(10);
                break;
            case 175:
                PageEngine.setLevel(11);
                break;
            case 176:
                PageEngine.setLevel(12);
                break;
            case 179:
                PageEngine.setLevel(13);
                break;
            case 180:
                PageEngine.setLevel(14);
                break;
            case 181:
                PageEngine.setLevel(15);
                break;
            case 182:
                PageEngine.setLevel(16);
                break;
            case 183:
                PageEngine.setLevel(17);
                break;
            case 184:
                PageEngine.setLevel(18);
                break;
            case 185:
                PageEngine.setLevel(19);
                break;
            case 186:
                PageEngine.setLevel(20);
                break;
            case 201: // Main Toolbar
                Intent myIntent6 = new Intent(AppState.contentView.getContext(), MainMenus.class);
                myIntent6.putExtra("DatFile", "/Main Toolbar/Main Toolbar.dat");
                myIntent6.putExtra("Type", "toolbar");
                AppState.contentView.getContext().startActivity(myIntent6);
                break;
            case 204: // Page Menu
                Intent myIntent7 = new Intent(AppState.contentView.getContext(), PageMenu.class);
                AppState.contentView.getContext().startActivity(myIntent7);
                break;
            case 205:
                Intent mapFileIntent = new Intent(AppState.contentView.getContext(), AndroidFileBrowser.class);
                // fileType is a static field on AndroidFileBrowser rather than an intent extra,
                // and it is set before the activity starts. It is 1 here, 7 for code 212 and 2 for
                // code 237.
                AndroidFileBrowser.fileType = 1;
                AppState.contentView.getContext().startActivity(mapFileIntent);
                break;
            case 210:
                AppState.showParents = AppState.showParents ? false : true;
                MainView.refresh();
                break;
            case 211: // Navigation Toolbar
                Intent myIntent8 = new Intent(AppState.contentView.getContext(), MainMenus.class);
                myIntent8.putExtra("DatFile", "/Navigation Toolbar/Navigation Toolbar.dat");
                myIntent8.putExtra("Type", "toolbar");
                AppState.contentView.getContext().startActivity(myIntent8);
                break;
            case 212:
                Intent RouteFileIntent = new Intent(AppState.contentView.getContext(), AndroidFileBrowser.class);
                AndroidFileBrowser.fileType = 7;
                AppState.contentView.getContext().startActivity(RouteFileIntent);
                break;
            case 216:
            	Main.messageHandler.sendEmptyMessage(84);
                break;
            case 217:
                Main.messageHandler.sendEmptyMessage(85);
                break;
            case 218:
                // Alpha drops by 0.1 per code, so alpha = (228 - code) / 10: 218 gives 1.0, 221
                // gives 0.7 and 227 gives 0.1. The value is stored before message 86 is posted.
                AppState.toolbarAlpha = 1.0f;
                Main.messageHandler.sendEmptyMessage(86);
                break;
            case 219:
                AppState.toolbarAlpha = 0.9f;
                Main.messageHandler.sendEmptyMessage(86);
                break;
            case 220:
                AppState.toolbarAlpha = 0.8f;
                Main.messageHandler.sendEmptyMessage(86);
                break;
            case 221:
                AppState.toolbarAlpha = 0.7f;
                Main.messageHandler.sendEmptyMessage(86);
                break;
            case 222:
                AppState.toolbarAlpha = 0.6f;
                Main.messageHandler.sendEmptyMessage(86);
                break;
            case 223:
                AppState.toolbarAlpha = 0.5f;
                Main.messageHandler.sendEmptyMessage(86);
                break;
            case 224:
                AppState.toolbarAlpha = 0.4f;
                Main.messageHandler.sendEmptyMessage(86);
                break;
            case 225:
                AppState.toolbarAlpha = 0.3f;
                Main.messageHandler.sendEmptyMessage(86);
                break;
            case 226:
                AppState.toolbarAlpha = 0.2f;
                Main.messageHandler.sendEmptyMessage(86);
                break;
            case 227:
                AppState.toolbarAlpha = 0.1f;
                Main.messageHandler.sendEmptyMessage(86);
                break;
            case 228:
                Intent myIntent22 = new Intent(AppState.contentView.getContext(), wpSetList.class);
                myIntent22.putExtra("0", 0);
                AppState.contentView.getContext().startActivity(myIntent22);
                break;
            case 232: // Levels relative to the current one
                // Relative levels: codes 232 to 236 add 1 to 5 to currentLevel, and 257 to 261
                // subtract 1 to 5. For example, at level 3, code 259 asks PageEngine for level 0.
                PageEngine.setLevel(AppState.currentLevel + 1);
                break;
            case 233:
                PageEngine.setLevel(AppState.currentLevel + 2);
                break;
            case 234:
                PageEngine.setLevel(AppState.currentLevel + 3);
                break;
            case 235:
                PageEngine.setLevel(AppState.currentLevel + 4);
                break;
            case 236:
                PageEngine.setLevel(AppState.currentLevel + 5);
                break;
            case 237:
                Intent WptFileIntent = new Intent(AppState.contentView.getContext(), AndroidFileBrowser.class);
                AndroidFileBrowser.fileType = 2;
                AppState.contentView.getContext().startActivity(WptFileIntent);
                break;
            case 240:
                // Codes 240 and 286 both flip showCalibration.
                AppState.showCalibration = AppState.showCalibration ? false : true;
                MainView.refresh();
                break;
            case 249: // Course Up
                // Here updateDisplay runs after the message, and refreshState is zeroed only when
                // Course Up turns off.
                AppState.courseUp = AppState.courseUp ? false : true;

                AppState.clearMessage();
                if (AppState.courseUp) AppState.showMessage("Course Up is ON");
                else {
                    AppState.showMessage("Course Up is OFF");
                    AppState.refreshState = 0;
                }
                AppState.updateDisplay();
                break;
            case 250: // Clear Routes
                // The route is cleared first, and only then are the remembered file and index
                // blanked and persisted.
                cLib.rtClearRoute();
                // lastRouteFile and lastRouteIndex are cleared before writeLastRoute, so the saved last
                // route is the empty one.
                AppState.lastRouteFile = "";
                AppState.lastRouteIndex = 0;

                ConfigFileIO.writeLastRoute();

                MainView.refresh();
                break;
            case 251: // 3D Perspective
                AppState.clearMessage();
                // perspective3d is an int. Only the value 1 counts as ON, and any other value is
                // switched to 1.
                if (AppState.perspective3d == 1) {
                    AppState.showMessage("3D Perspective is OFF");
                    AppState.perspective3d = 0;
                } else {
                    AppState.showMessage("3D Perspective is ON");
                    AppState.perspective3d = 1;
                }
                AppState.updateDisplay();
                break;
            case 257:
                PageEngine.setLevel(AppState.currentLevel - 1);
                break;
            case 258:
                PageEngine.setLevel(AppState.currentLevel - 2);
                break;
            case 259:
                PageEngine.setLevel(AppState.currentLevel - 3);
                break;
            case 260:
                PageEngine.setLevel(AppState.currentLevel - 4);
                break;
            case 261:
                PageEngine.setLevel(AppState.currentLevel - 5);
                break;
            case 280: // Update Map Indexes
                // The Maps Indexed message is shown only after buildMapIndexes returns.
                MapManager.buildMapIndexes();
                AppState.showMessage("Maps Indexed");
                break;
            case 286:
                AppState.showCalibration = AppState.showCalibration ? false : true;
                MainView.refresh();
                break;
            case 291: // Show route waypoint proximity
                AppState.showRwpProximity = AppState.showRwpProximity ? false : true;

                AppState.clearMessage();
                if (AppState.showRwpProximity) AppState.showMessage("Show Route Waypoint Proximity is ON");
                else AppState.showMessage("Show Route Waypoint Proximity is OFF");
                AppState.updateDisplay();
                break;
            case 292: // SMS messaging on/off
                // Sms.active is flipped here. Code 293 checks it before sending anything.
                Sms.active = Sms.active ? false : true;

                AppState.clearMessage();
                if (Sms.active) AppState.showMessage("SMS Messaging is ON");
                else AppState.showMessage("SMS Messaging is OFF");
                AppState.updateDisplay();
                break;
            case 293: // send SMS Position
                // With SMS off, nothing is sent and only a message is shown. With SMS on,
                // sendPosition is called with true.
                if(Sms.active) {
                    Sms.sendPosition(true);
                }
                else {
                    AppState.showMessage("SMS Messaging is turned OFF");
                }
                break;
            case 900: // Main Menu
                Intent myIntent9 = new Intent(AppState.contentView.getContext(), MainMenus.class);
                myIntent9.putExtra("DatFile", "/Main Menu/Main Menu.dat");
                myIntent9.putExtra("Type", "menu");
                AppState.contentView.getContext().startActivity(myIntent9);
                break;
            case 902: // Operations Menu
                Intent myIntent10 = new Intent(AppState.contentView.getContext(), MainMenus.class);
                myIntent10.putExtra("DatFile", "/Operations Menu/Operations Menu.dat");
                myIntent10.putExtra("Type", "menu");
                AppState.contentView.getContext().startActivity(myIntent10);
                break;
            case 903: // Waypoints Menu
                Intent myIntent11 = new Intent(AppState.contentView.getContext(), MainMenus.class);
                myIntent11.putExtra("DatFile", "/Waypoints Menu/Waypoints Menu.dat");
                myIntent11.putExtra("Type", "menu");
                AppState.contentView.getContext().startActivity(myIntent11);
                break;
            case 904: // Tracks Menu
                Intent myIntent12 = new Intent(AppState.contentView.getContext(), MainMenus.class);
                myIntent12.putExtra("DatFile", "/Tracks Menu/Tracks Menu.dat");
                myIntent12.putExtra("Type", "menu");
                AppState.contentView.getContext().startActivity(myIntent12);
                break;
            case 905: // Map Menu
                Intent myIntent13 = new Intent(AppState.contentView.getContext(), MainMenus.class);
                myIntent13.putExtra("DatFile", "/Map Menu/Map Menu.dat");
                myIntent13.putExtra("Type", "menu");
                AppState.contentView.getContext().startActivity(myIntent13);
                break;
            case 906: // Navigation Menu
                Intent myIntent14 = new Intent(AppState.contentView.getContext(), MainMenus.class);
                myIntent14.putExtra("DatFile", "/Navigation Menu/Navigation Menu.dat");
                myIntent14.putExtra("Type", "menu");
                AppState.contentView.getContext().startActivity(myIntent14);
                break;
            case 907: // Updates Menu
                Intent myIntent15 = new Intent(AppState.contentView.getContext(), MainMenus.class);
                myIntent15.putExtra("DatFile", "/Update Menu/Update Menu.dat");
                myIntent15.putExtra("Type", "menu");
                AppState.contentView.getContext().startActivity(myIntent15);
                break;
            case 908: // Recent maps
                // MruMapList is started without extras.
                Intent myIntent16 = new Intent(AppState.contentView.getContext(), MruMapList.class);
                AppState.contentView.getContext().startActivity(myIntent16);
                break;
            case 909: // Route Menu
                Intent myIntent17 = new Intent(AppState.contentView.getContext(), MainMenus.class);
                myIntent17.putExtra("DatFile", "/Route Menu/Route Menu.dat");
                myIntent17.putExtra("Type", "menu");
                AppState.contentView.getContext().startActivity(myIntent17);
                break;
            case 910: // General Menu
                 Intent myIntent18 = new Intent(AppState.contentView.getContext(), MainMenus.class);
                 myIntent18.putExtra("DatFile", "/General Menu/General Menu.dat");
                 myIntent18.putExtra("Type", "menu");
                 AppState.contentView.getContext().startActivity(myIntent18);
                 break;
            default:
                break;
        }

        // Second switch: secondary commands
        switch (clb) {
            case 112:
                // Reset commands pass their own code and a text from AppStrings.identity to
                // AppState.handleCounter. Codes 132, 135 and 138 share the odometer reset text.
                AppState.handleCounter(112, AppStrings.identity(AppStrings.resetMaxAcceleration));
                break;
            case 114:
                AppState.handleCounter(114, AppStrings.identity(AppStrings.resetAverageSpeed));
                break;
            case 119:
                AppState.handleCounter(119, AppStrings.identity(AppStrings.resetMinAltitude));
                break;
            case 121:
                AppState.handleCounter(121, AppStrings.identity(AppStrings.resetMaxAltitude));
                break;
            case 128:
                AppState.handleCounter(128, AppStrings.identity(AppStrings.resetMaxSpeed));
                break;
            case 131: // Toggle counter 1
                // Counters 1 to 3 are toggled by codes 131, 134 and 137. Each case sets the on or
                // off text on MainView.toastButton, shows MainView.toast, then redraws.
                AppState.counter1Enabled = !AppState.counter1Enabled;
                if (AppState.counter1Enabled) MainView.toastButton.setText(AppStrings.identity(AppStrings.odometerOnMessage));
                else MainView.toastButton.setText(AppStrings.identity(AppStrings.odometerOffMessage));
                MainView.toast.show();
                MainView.refresh();
                break;
            case 132:
                AppState.handleCounter(132, AppStrings.identity(AppStrings.resetOdometer));
                break;
            case 134: // Toggle counter 2
                AppState.counter2Enabled = !AppState.counter2Enabled;;
                if (AppState.counter2Enabled) MainView.toastButton.setText(AppStrings.identity(AppStrings.odometerOnMessage));
                else MainView.toastButton.setText(AppStrings.identity(AppStrings.odometerOffMessage));
                MainView.toast.show();
                MainView.refresh();
                break;
            case 135:
                AppState.handleCounter(135, AppStrings.identity(AppStrings.resetOdometer));
                break;
            case 137: // Toggle counter 3
                AppState.counter3Enabled = !AppState.counter3Enabled;;
                if (AppState.counter3Enabled) MainView.toastButton.setText(AppStrings.identity(AppStrings.odometerOnMessage));
                else MainView.toastButton.setText(AppStrings.identity(AppStrings.odometerOffMessage));
                MainView.toast.show();
                MainView.refresh();
                break;
            case 138:
                AppState.handleCounter(138, AppStrings.identity(AppStrings.resetOdometer));
                break;
            case 140:
                AppState.handleCounter(140, AppStrings.identity(AppStrings.resetMinAcceleration));
                break;
            case 160: // Zero counter 1
                // Codes 160 and 162 zero tripADistance and totalDistance and report through the
                // toast. Code 161 zeroes tripBDistance and reports with showMessage and
                // updateDisplay instead.
                AppState.tripADistance = 0.0;
            	MainView.toastButton.setText(AppStrings.identity(AppStrings.odometerResetMessage));
                MainView.toast.show();
                MainView.refresh();
                break;
            case 161: // Zero counter 2
            	AppState.tripBDistance = 0.0;
                AppState.showMessage(AppStrings.identity(AppStrings.odometerResetMessage));
                AppState.updateDisplay();
                break;
            case 162: // Zero counter 3
            	AppState.totalDistance = 0.0;
            	MainView.toastButton.setText(AppStrings.identity(AppStrings.odometerResetMessage));
                MainView.toast.show();
                MainView.refresh();
                break;
            case 537: // List Waypoints
                Intent myIntent1 = new Intent(AppState.contentView.getContext(), wpList.class);
                // Same wpList activity as main code 110, but with the extra "0" set to 1.
                myIntent1.putExtra("0", 1);
                AppState.contentView.getContext().startActivity(myIntent1);
                break;
            default:
                break;
        }
    }
}
