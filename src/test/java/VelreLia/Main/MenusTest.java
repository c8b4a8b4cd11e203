/*
 * Robolectric tests that drive the app through CommandDispatcher and its menu activities, then
 * check what a user would see: menu and toolbar entries against their .dat files, toggles,
 * dialogs, the About popup, the options menu and exit, the registration screen, crash reports
 * offered by e-mail, the update check and download, SMS positions sent and received, and the wake
 * lock setting. Each test begins with Host.start, and the @After method calls Host.stop. Tests
 * that depend on a data file, such as sms_data.txt, write it before Host.start. The static helpers
 * read list rows and dialogs through Robolectric shadows, so assertions see the same text the
 * screen shows.
 */
package VelreLia.Main;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.*;
import android.os.Environment;
import android.telephony.SmsManager;
import android.view.Menu;
import android.view.View;
import android.widget.*;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.*;

import VelreLia.Stubs.UpdateServer;

import java.io.*;
import java.nio.file.Files;
import java.util.*;

/**
 * NATIVE graphics mode makes views and bitmaps draw real pixels instead of doing nothing.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MenusTest {
    @After
    public void stop() {
        // Runs after every test, including one whose assertion failed, so the app each test
        // started is always stopped.
        Host.stop();
    }


    /** The second line of an entry as the list shows it. */
    static String text(MainMenus menu, int action) {
        // Ui.row finds the list row that shows the entry with this action id. The
        // R.id.std_list_2lines3 view of that row holds the state suffix, such as "[ ON ]", that
        // the toggle loop checks.
        return Ui.text(menu.getListView(), Ui.row(menu, action), R.id.std_list_2lines3);
    }

    /** The last dialog shown with this message. */
    static AlertDialog dialog(String message) {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        // The search runs from the newest dialog back, so when the same message was shown more
        // than once, the latest dialog is returned.
        for (int i = shown.size() - 1; i >= 0; i--) {
            // String.valueOf turns a missing message into the text "null", which never equals a
            // real message, so dialogs without a message are skipped rather than throwing.
            if (shown.get(i) instanceof AlertDialog && message.equals(String.valueOf(shadowOf((AlertDialog) shown.get(i)).getMessage()))) {
                return (AlertDialog) shown.get(i);
            }
        }
        // Failing here gives the test a readable reason when the expected dialog never appeared.
        throw new AssertionError("no dialog " + message);
    }

    /** The timer threads running. */
    static long timers() {
        // java.util.Timer names its unnamed threads "Timer-0", "Timer-1" and so on. Counting that
        // prefix shows whether a menu's refresh timer is still alive.
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t.getName().startsWith("Timer-")).count();
    }

    static void press(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        // The idle runs whatever the button's click posted, so callers can assert on its effects
        // straight away.
        Host.idle();
    }

    /** Title and entry names of the installed file a menu was opened with. */
    static List<String> file(MainMenus menu) throws IOException {
        // A DatFile extra begins with a slash, as in "/General Menu/General Menu.dat", so the
        // joined path becomes "System Data/Menus/General Menu/General Menu.dat".
        String folder = menu.menuType.equals("menu") ? "System Data/Menus" : "System Data/Toolbars";
        List<String> names = new ArrayList<>();
        for (String line : Files.readAllLines(new File(Host.appDir(), folder + menu.getIntent().getStringExtra("DatFile")).toPath())) {
            // A "t1," line holds the title in field 1, and a "b1," line holds the entry name in
            // field 2. For example, "b1,1060,Go,Start the route,icon.png,1" adds "Go". Names keep
            // file order, and the caller puts the title first, so a file only matches if its t1
            // line comes before its b1 lines.
            if (line.startsWith("t1,") || line.startsWith("b1,")) names.add(line.split(",")[line.startsWith("t1,") ? 1 : 2]);
        }
        return names;
    }

    @Test
    public void eachMenuAndToolbarOpensFromItsCommandAndItsEntriesRunTheirCommands() throws IOException {
        Host.start();
        for (int command : new int[]{1900, 1902, 1903, 1904, 1905, 1906, 1907, 1909, 1910, 1151, 1201, 1211}) {
            // Each command opens one menu or toolbar. Its title followed by itemNames must equal
            // the file's list exactly, including order and count.
            MainMenus menu = Ui.menu(command);
            List<String> shown = new ArrayList<>(Arrays.asList(menu.itemNames));
            shown.add(0, menu.getTitle().toString());
            assertEquals(file(menu), shown);
        }
        // A toggle shows its new state once chosen
        int[][] toggles = {{1905, 1044}, {1903, 1130}, {1909, 1291}, {1906, 1249}, {1902, 131}, {1910, 1292}, {1201, 1286}, {1211, 1132}};
        // Each pair is {command that opens the menu, action id of the toggle row}. The row's text
        // is read before and after one choice, and the expected suffix is the opposite of the one
        // it had before.
        for (int[] t : toggles) {
            MainMenus menu = Ui.menu(t[0]);
            String before = text(menu, t[1]);
            Ui.choose(menu, t[1]);
            assertTrue(text(menu, t[1]), text(menu, t[1]).endsWith(before.endsWith("[ ON ]") ? "[ OFF ]" : "[ ON ]"));
        }
        // These flags hold the states left by the single press of each toggle above.
        assertTrue(AppState.detailedMap && AppState.showRwpProximity && AppState.courseUp && Sms.active && AppState.gpsTracking && AppState.showCalibration);
        assertFalse(AppState.showWaypoints || AppState.counter1Enabled);
        // Each reset row of the Operations Menu asks to reset what it names; a brightness row of
        // the General Menu sets the screen to its percentage
        MainMenus operations = Ui.menu(1902);
        // Only rows whose name starts with "Reset " are checked. Each row's prompt must be a
        // prefix of its own entry name, and the prompt is read as the latest alert just after that
        // row is chosen.
        for (int i = 0; i < operations.actionIds.length; i++) {
            if (!operations.itemNames[i].startsWith("Reset ")) continue;
            Ui.choose(operations, operations.actionIds[i]);
            String prompt = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
            assertTrue(operations.itemNames[i], operations.itemNames[i].startsWith(prompt));
        }
        MainMenus general = Ui.menu(1910);
        // The 60% row leads to a window brightness of 0.6, which is the percentage divided by 100.
        assertEquals("Brightness 60%", general.itemNames[Ui.row(general, 1222)]);
        Ui.choose(general, 1222);
        assertEquals(0.6F, Host.main.getWindow().getAttributes().screenBrightness, 1e-6);
        // An entry that opens a menu closes its own (field 6 is 1)
        MainMenus main = Ui.menu(1900);
        assertEquals("/General Menu/General Menu.dat", Ui.choose(main, 1910).getStringExtra("DatFile"));
        assertTrue(main.isFinishing());
        // Menu actions of MainMenus itself
        MainMenus config = Ui.menu(1151);
        // An entry that starts a settings screen leaves its menu open, unlike an entry that opens
        // another menu.
        assertEquals(cfg_general.class.getName(), Ui.choose(config, 3001).getComponent().getClassName());
        assertFalse(config.isFinishing());
        Ui.choose(Ui.menu(1904), 3019);
        assertNotNull(dialog("Are you sure you want to Unload All User Tracks ?"));
        // The user's own menu file takes precedence over the installed one
        Ui.write(new File(Host.appDir(), "System Data/User Menus/Route Menu/Route Menu.dat"), "t1,My Routes\nb1,1060,Go,Start the route,icon.png,1\n");
        MainMenus mine = Ui.menu(1909);
        assertEquals("My Routes", mine.getTitle().toString());
        assertArrayEquals(new int[]{1060}, mine.actionIds);
        // A menu's refresh timer ends when the menu is closed
        shadowOf(Host.main).clearNextStartedActivities();
        CommandDispatcher.dispatch(-1, 1909);
        ActivityController<MainMenus> closing = Robolectric.buildActivity(MainMenus.class, shadowOf(Host.main).getNextStartedActivity()).setup();
        // The count is taken with the menu running. After destroy, exactly one timer thread must
        // end, and it is polled for up to 5000 ms because the thread ends on its own schedule.
        long timers = timers();
        closing.pause().stop().destroy();
        Host.waitFor(() -> timers() == timers - 1, 5000);

        // About: the version and the device code, until Close
        MainMenus about = Ui.menu(1900);
        Ui.choose(about, 3000);
        assertTrue(about.aboutPopup.isShowing());
        View popup = about.aboutPopup.getContentView();
        assertEquals("Beta Version 1.00", ((TextView) popup.findViewById(R.id.label3)).getText().toString());
        assertEquals("Device ID : " + cLib.getSizeCode(), ((TextView) popup.findViewById(R.id.label4)).getText().toString());
        // Close is the about_cancel view inside the popup's content, not a dialog button.
        popup.findViewById(R.id.about_cancel).performClick();
        assertFalse(about.aboutPopup.isShowing());

        // The options menu (command 1138) is read from Options Menu.dat and runs its commands
        CommandDispatcher.dispatch(-1, 1138);
        Host.idle();
        // The options menu holds 8 items, and each item's id is its command number, so
        // findItem(1900) finds "Main Menu".
        Menu options = shadowOf(Host.main).getOptionsMenu();
        assertEquals(8, options.size());
        assertEquals("Main Menu", options.findItem(1900).getTitle().toString());
        // Clearing the started intents first makes the next started activity the one the menu
        // click produced.
        shadowOf(Host.main).clearNextStartedActivities();
        shadowOf(Host.main).clickMenuItem(1900);
        assertEquals("/Main Menu/Main Menu.dat", shadowOf(Host.main).getNextStartedActivity().getStringExtra("DatFile"));

        // Exit: No keeps Main, Yes saves the settings and ends it
        CommandDispatcher.dispatch(-1, 1091);
        press(dialog("Are you sure you want to quit?"), DialogInterface.BUTTON_NEGATIVE);
        assertFalse(Host.main.isFinishing());
        File settings = new File(AppState.dataDir, "VelreLia1a.cfg");
        // The settings file is deleted before Yes, so its presence afterwards proves that quitting
        // wrote it.
        settings.delete();
        CommandDispatcher.dispatch(-1, 1091);
        press(dialog("Are you sure you want to quit?"), DialogInterface.BUTTON_POSITIVE);
        assertTrue(Host.main.isFinishing());
        assertTrue(settings.exists());
    }

    @Test
    public void theRegistrationScreenRefusesAMadeUpKeyAndTheAppGoesOnUnregistered() {
        Host.start();
        // After the splash the stand-in refuses the stored licence: datum_entry opens
        for (int i = 0; i < 40 && shadowOf(Host.main).peekNextStartedActivityForResult() == null; i++) Host.run(250);
        ShadowActivity.IntentForResult started = shadowOf(Host.main).getNextStartedActivityForResult();
        assertEquals(datum_entry.class.getName(), started.intent.getComponent().getClassName());
        // Robolectric does not launch the requested activity, so datum_entry is built from the
        // same intent Main sent.
        datum_entry entry = Robolectric.buildActivity(datum_entry.class, started.intent).setup().get();
        ((EditText) entry.findViewById(R.id.entry)).setText("Some Body");
        ((EditText) entry.findViewById(R.id.entry2)).setText("1234-5678-9ABC-DEF0");
        entry.findViewById(R.id.ok).performClick();
        AlertDialog refused = (AlertDialog) ShadowDialog.getLatestDialog();
        assertFalse(Globals.datumAccepted);
        // Pressing the refused dialog's negative button keeps the registration screen open for
        // another try.
        press(refused, DialogInterface.BUTTON_NEGATIVE);
        assertFalse(entry.isFinishing());
        // The other button goes on without registering
        entry.findViewById(R.id.xxl).performClick();
        assertTrue(entry.isFinishing());
        // Robolectric does not return results by itself, so the screen's result code is handed
        // back to Main against the request's intent.
        shadowOf(Host.main).receiveResult(started.intent, shadowOf(entry).getResultCode(), null);
        assertFalse(Host.main.isFinishing());
        assertFalse(Globals.datumAccepted);

        // The licence alert (message 71) can't be cancelled and its button ends GPS tracking
        CommandDispatcher.dispatch(-1, 1132);
        assertTrue(AppState.gpsTracking);
        // Message 71 is posted directly to Main's handler, and the idle lets it show its alert.
        Main.messageHandler.sendEmptyMessage(71);
        Host.idle();
        AlertDialog alert = (AlertDialog) ShadowDialog.getLatestDialog();
        assertFalse(shadowOf(alert).isCancelable());
        assertTrue(MainView.alertShowing);
        press(alert, DialogInterface.BUTTON_POSITIVE);
        assertFalse(AppState.gpsTracking);
        assertFalse(MainView.alertShowing);

        // Without storage the screen can only close the application: result 1 ends Main
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        datum_entry closing = Robolectric.buildActivity(datum_entry.class, started.intent).setup().get();
        press(dialog("Enter Ellipsoid Name"), DialogInterface.BUTTON_NEGATIVE);
        assertTrue(closing.isFinishing());
        assertEquals(1, shadowOf(closing).getResultCode());
        // Result 1 delivered back to Main is what makes Main finish as well.
        shadowOf(Host.main).receiveResult(started.intent, 1, null);
        assertTrue(Host.main.isFinishing());
    }

    @Test
    public void anExceptionLeavesPostmortemTraceAndTheNextStartOffersItByEmail() throws Exception {
        Host.start();
        File trace = new File(Host.main.getFilesDir(), "postmortem.trace");
        // The exception escapes a plain thread, so it reaches the default uncaught-exception
        // handler the app installs.
        Thread crash = new Thread(() -> { throw new IllegalStateException("crash in a worker"); });
        crash.start();
        // The join makes the report writing on that thread finish, and the idle runs anything it
        // posted to the main looper, before the file is read.
        crash.join();
        Host.idle();
        String report = new String(Files.readAllBytes(trace.toPath()));
        assertTrue(report.contains("java.lang.IllegalStateException: crash in a worker"));
        assertTrue(report.endsWith("END REPORT."));
        // No e-mail app takes it now: the report waits for the next start, which has one
        Intent send = new Intent(Intent.ACTION_SEND).setType("message/rfc822");
        // Until this ResolveInfo is registered, no activity answers an e-mail send intent. After
        // it is registered, the next start finds one.
        ResolveInfo mail = new ResolveInfo();
        mail.activityInfo = new ActivityInfo();
        mail.activityInfo.packageName = "example.mail";
        mail.activityInfo.name = "example.mail.Compose";
        shadowOf(Host.main.getPackageManager()).addResolveInfoForIntent(send, mail);
        Host.restart();
        Intent offered;
        // Other activities can start during a restart, so started intents are skipped until the
        // send intent appears or there are none left.
        do offered = shadowOf(Host.main).getNextStartedActivity();
        while (offered != null && !Intent.ACTION_SEND.equals(offered.getAction()));
        assertNotNull(offered);
        assertArrayEquals(new String[]{"support@crash-reports.example"}, offered.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertTrue(offered.getStringExtra(Intent.EXTRA_TEXT).contains("crash in a worker"));
        // Once the report has been offered, the trace file is removed, so it is not offered again.
        assertFalse(trace.exists());
        // A crash on the UI thread keeps its report until that thread handles messages again,
        // which it doesn't when the process ends with the crash
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), new IllegalStateException("crash on the UI thread"));
        assertTrue(trace.exists());
    }

    @Test
    public void theUpdateCheckReportsTheServersNewerVersionAndTheDownloadWritesItsFile() throws Exception {
        UpdateServer server = new UpdateServer();
        // The finally block stops the local update server even when an assertion fails.
        try {
            Host.start();
            // update_address.txt points the update check at the local server.
            Ui.write(new File(AppState.dataFolder, "update_address.txt"), server.downloadAddress() + "\n");
            // "Check for updates" on: the next start's check finds the newer version
            ActivityController<cfg_general> general = Robolectric.buildActivity(cfg_general.class).setup();
            general.get().findViewById(R.id.check_updates).performClick();
            // The settings screen is taken through its full shutdown before the restart, so the
            // ticked box is in effect when the app starts again.
            general.pause().stop().destroy();
            Host.restart();
            assertEquals(server.downloadAddress(), AppStrings.downloadPath);
            assertNotNull(dialog(AppStrings.newVersionMessage));

            MainMenus update = Ui.menu(1907);
            Ui.choose(update, 3022);
            // The update entry shows the same newer-version message that the start-up check did.
            assertEquals(AppStrings.newVersionMessage, shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage());
            // The download is kept when its signatures are the app's, and deleted when not
            PackageManager pm = Host.main.getPackageManager();
            Signature ours = new Signature("0a1b2c3d");
            // The app's own package is given a signature, and the downloaded archive is compared
            // with it.
            shadowOf(pm).getInternalMutablePackageInfo(Host.main.getPackageName()).signatures = new Signature[]{ours};
            File apk = new File(AppState.externalStorageDir, "velrelia1-release.apk");
            PackageInfo archive = new PackageInfo();
            archive.signatures = new Signature[]{ours};
            shadowOf(pm).setPackageArchiveInfo(apk.getPath(), archive);
            // The toast text is cleared before each download, so a non-empty message after the
            // wait is the download's own.
            MainView.toastButton.setText("");
            Ui.choose(update, 3023);
            // the thread closes the dialog, then sends its message
            Host.waitFor(() -> !update.downloadDialog.isShowing() && Ui.message().length() > 0, 10000);
            // The file saved on external storage must match the server's APK byte for byte.
            assertArrayEquals(Files.readAllBytes(new File("stubs/update-server/android/app1-release.apk").toPath()), Files.readAllBytes(apk.toPath()));
            assertEquals("Downloaded to sdcard", Ui.message());
            // With a different signature on the archive, the second download is deleted and
            // reported as failed.
            archive.signatures = new Signature[]{new Signature("0f0f0f0f")};
            MainView.toastButton.setText("");
            Ui.choose(update, 3023);
            Host.waitFor(() -> !update.downloadDialog.isShowing() && Ui.message().length() > 0, 10000);
            assertFalse(apk.exists());
            assertEquals("Download Failed", Ui.message());
            // No server: no update
            server.stop();
            Ui.choose(update, 3022);
            assertEquals("No update available", shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage());
        } finally {
            server.stop();
        }
    }

    /** An SMS as the radio hands it on (SMS-DELIVER, UCS-2). */
    static void receiveSms(String from, String text) throws IOException {
        java.io.ByteArrayOutputStream pdu = new java.io.ByteArrayOutputStream();
        // The second header byte is the count of digits in the sender's number, not a count of
        // bytes.
        pdu.write(new byte[]{0x00, 0x04, (byte) from.length(), (byte) 0x81});
        // Digits are packed two to a byte, with the second digit in the high half. For
        // "0400999888" the bytes are 0x40, 0x00, 0x99, 0x89 and 0x88. For an odd count, the last
        // byte's high half is 0xF.
        for (int i = 0; i < from.length(); i += 2) {
            int low = from.charAt(i) - '0';
            int high = i + 1 < from.length() ? from.charAt(i + 1) - '0' : 0xF;
            pdu.write(high << 4 | low);
        }
        // UTF-16BE gives two bytes per character, and the final header byte is that byte count.
        // For example, "see you at 5" has 12 characters, so it is 24 bytes.
        byte[] body = text.getBytes("UTF-16BE");
        pdu.write(new byte[]{0x00, 0x08, 0x42, 0x10, 0x10, 0x21, 0x43, 0x65, 0x00, (byte) body.length});
        pdu.write(body);
        Intent sms = new Intent("android.provider.Telephony.SMS_RECEIVED");
        // Receivers turn the "pdus" array into messages with the "format" extra, so both must be
        // present.
        sms.putExtra("pdus", new Object[]{pdu.toByteArray()});
        sms.putExtra("format", "3gpp");
        // The broadcast is ordered, like the one the system sends, and the idle runs the app's
        // receiver before the caller asserts.
        Host.main.getApplicationContext().sendOrderedBroadcast(sms, null);
        Host.idle();
    }

    @Test
    public void theSmsPositionGoesToTheConfiguredNumberAndAReceivedOneBecomesAWaypoint() throws Exception {
        // The file is written before Host.start, so the app sees these settings when it starts.
        Ui.write(new File(Environment.getExternalStorageDirectory(), "VelreLia/Data/sms_data.txt"),
                "; position by SMS\nACTIVE,TRUE\nAUTO_SEND,TRUE\nINTERVAL,0\nSTATIC_LOCK,25\nNAME,Bob\nALT_IN_DESC,TRUE\nSEND_TO,0400111222\n");
        Host.start();
        Host.fix(-33.8688, 151.2093, 20, 0, 0);
        ShadowSmsManager radio = shadowOf(SmsManager.getDefault());
        // The auto-send timer's task sends once the position has moved more than STATIC_LOCK metres
        new SmsPollTask().run();
        assertEquals("0400111222", radio.getLastSentTextMessageParams().getDestinationAddress());
        // The message has the form "sms_VelreLia,name,latitude,longitude,altitude", with
        // coordinates to 10 decimals and altitude to 2.
        assertEquals("sms_VelreLia,Bob,-33.8688000000,151.2093000000,20.00", radio.getLastSentTextMessageParams().getText());
        radio.clearLastSentTextMessageParams();
        // A move of 0.0001 degrees of latitude is about 11 m, which is under STATIC_LOCK 25, so
        // the next run sends nothing.
        Host.fix(-33.8689, 151.2093, 21, 0, 0);
        new SmsPollTask().run();
        assertNull(radio.getLastSentTextMessageParams());
        // Send Position (293) sends at once
        CommandDispatcher.dispatch(-1, 1293);
        assertEquals("sms_VelreLia,Bob,-33.8689000000,151.2093000000,21.00", radio.getLastSentTextMessageParams().getText());
        assertEquals("SMS position Sent", Ui.message());
        // Messaging off: nothing goes out
        CommandDispatcher.dispatch(-1, 1292);
        radio.clearLastSentTextMessageParams();
        CommandDispatcher.dispatch(-1, 1293);
        assertNull(radio.getLastSentTextMessageParams());
        assertEquals("SMS Messaging is turned OFF", Ui.message());
        CommandDispatcher.dispatch(-1, 1292);

        // A position received becomes the waypoint "(sms) <name>"; the next one moves it
        receiveSms("0400999888", "sms_VelreLia,Ann,-33.9000000000,151.1000000000,55.00");
        int ann = cLib.wpGetWpNumberFromName("(sms) Ann");
        assertTrue(ann >= 0);
        assertEquals(-33.9, cLib.wpGetLat(ann), 1e-6);
        assertEquals(151.1, cLib.wpGetLon(ann), 1e-6);
        // The description is built from the received altitude, as "(Alt = 55) " with a trailing
        // space.
        assertEquals("(Alt = 55) ", cLib.wpGetDescription(ann));
        assertEquals("SMS position Received", Ui.message());
        int count = cLib.wpNumWaypoints();
        receiveSms("0400999888", "sms_VelreLia,Ann,-34.0000000000,151.0000000000,60.00");
        // A second position from the same name moves the existing waypoint instead of adding one.
        assertEquals(ann, cLib.wpGetWpNumberFromName("(sms) Ann"));
        assertEquals(count, cLib.wpNumWaypoints());
        assertEquals(-34.0, cLib.wpGetLat(ann), 1e-6);
        assertEquals("(Alt = 60) ", cLib.wpGetDescription(ann));
        // Other messages are not positions
        receiveSms("0400999888", "see you at 5");
        assertEquals(count, cLib.wpNumWaypoints());
    }

    @Test
    public void aPositionThatCannotBeSentIsNotReportedSent() throws Exception {
        // SEND_TO is present but empty, so there is no number the send can succeed to.
        Ui.write(new File(Environment.getExternalStorageDirectory(), "VelreLia/Data/sms_data.txt"), "ACTIVE,TRUE\nNAME,Bob\nSEND_TO,\n");
        Host.start();
        Host.fix(-33.8688, 151.2093, 20, 0, 0);
        CommandDispatcher.dispatch(-1, 1293);
        assertEquals("SMS position NOT Sent", Ui.message());
    }

    @Test
    public void withNoNumbersInSmsDataNoPositionIsSent() {
        Host.start();
        // With no sms_data.txt written, a single 1292 leaves Sms.active true.
        CommandDispatcher.dispatch(-1, 1292);
        assertTrue(Sms.active);
        CommandDispatcher.dispatch(-1, 1293);
        assertEquals("SMS Position - No phone numbers to send to!", Ui.message());
        assertNull(shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams());
    }

    @Test
    public void theWakeLockSettingKeepsTheScreenOnOrLetsItGo() {
        Host.start();
        // Host.start leaves the wake lock held while Main is in the foreground.
        assertTrue(AppState.wakeLock.isHeld());
        // The settings screen stops Main, which gives the lock back meanwhile
        Host.controller.pause().stop();
        assertFalse(AppState.wakeLock.isHeld());
        ActivityController<cfg_general> general = Robolectric.buildActivity(cfg_general.class).setup();
        CheckBox box = general.get().findViewById(R.id.wakelockon);
        // The box starts ticked, which matches the lock having been held.
        assertTrue(box.isChecked());
        box.performClick();
        Host.idle();
        // Unticking releases the lock at once, and ticking takes it again, even while Main is
        // stopped.
        assertFalse(AppState.wakeLock.isHeld());
        box.performClick();
        Host.idle();
        assertTrue(AppState.wakeLock.isHeld());
        general.pause().stop().destroy();
        Host.controller.restart().resume();
        assertTrue(AppState.wakeLock.isHeld());
        // Leaving Main lets the screen go, however often it was taken
        Host.controller.pause().stop();
        assertFalse(AppState.wakeLock.isHeld());
        general = Robolectric.buildActivity(cfg_general.class).setup();
        // This click unticks the box, so Main's resume does not take the lock back.
        general.get().findViewById(R.id.wakelockon).performClick();
        Host.idle();
        general.pause().stop().destroy();
        Host.controller.restart().resume();
        assertFalse(AppState.wakeLock.isHeld());
    }
}
