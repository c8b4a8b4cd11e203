package VelreLia.Stubs;

import java.io.File;
import java.nio.charset.Charset;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the native library "VelreLia" that cLib loads, which can't be had: the system
 * calls. It keeps the folders, identifiers, codepage and the stop-drawing flag that
 * the Java side hands over; the other groups read them from here.
 */
public class Sys {

    private static String appDir = "";
    private static String dataDir = "";
    private static String identifiers = "";
    private static Charset charset = Charset.forName("windows-1252");
    private static volatile boolean exitPaint = false;

    /** The Java side passes device identifiers, not folders; they feed getSizeCode only. */
    public static synchronized int InitializeCPPcode(String CacheFolder, String DataFileCodePage, String TimeZone, String SearchFolder, String MyDocsFolder, String phoneModel, String AndroidModel) {
        identifiers = CacheFolder + "|" + DataFileCodePage + "|" + TimeZone + "|" + SearchFolder + "|" + MyDocsFolder + "|" + phoneModel + "|" + AndroidModel;
        return 1;
    }

    /** (appDir, filesDir, mapsDir, dataDir); only appDir and dataDir are used. 16 when the app folder is there, else 8. */
    public static synchronized int SdAppPath(String path1, String path2, String path3, String path4) {
        appDir = text(path1);
        dataDir = text(path4);
        return CheckIfSdExists() ? 16 : 8;
    }

    /** Nothing here needs it: times are answered in UTC and the Java side shows them in its own zone. */
    public static int setTimeZone(String ptr) {
        return 1;
    }

    /** Takes a name such as "Windows CP1252 - West European Latin" or a Java charset name. */
    public static synchronized void SetDataFileCodepage(String codepage) {
        Matcher m = Pattern.compile("CP(\\d+)", Pattern.CASE_INSENSITIVE).matcher(text(codepage));
        String[] names = m.find()
                ? new String[] {"windows-" + m.group(1), "Cp" + m.group(1), "x-windows-" + m.group(1), "ms" + m.group(1)}
                : new String[] {text(codepage)};
        for (String name : names) {
            try {
                charset = Charset.forName(name);
                return;
            } catch (Exception e) {
                // try the next spelling
            }
        }
    }

    public static synchronized boolean CheckIfSdExists() {
        return appDir.length() > 0 && new File(appDir).isDirectory();
    }

    public static int setExitPaint(boolean DoIt) {
        exitPaint = DoIt;
        return DoIt ? 1 : 0;
    }

    /** Memory test: 1 when a block of that size could be had, 0 when not. */
    public static int allocNativeMemoryBlock(long size) {
        if (size < 0 || size > Integer.MAX_VALUE - 8)
            return 0;
        try {
            byte[] block = new byte[(int) size];
            return block.length == size ? 1 : 0;
        } catch (OutOfMemoryError e) {
            return 0;
        }
    }

    static synchronized String dataDir() { return dataDir; }
    static synchronized String identifiers() { return identifiers; }
    static synchronized Charset charset() { return charset; }
    static boolean exitPaint() { return exitPaint; }

    /** The stand-in's own files: <appDir>/System Files/<name>, or null before SdAppPath. */
    static synchronized File systemFile(String name) {
        if (appDir.length() == 0)
            return null;
        File dir = new File(appDir, "System Files");
        dir.mkdirs();
        return new File(dir, name);
    }

    static String text(String s) {
        return s == null ? "" : s;
    }
}
