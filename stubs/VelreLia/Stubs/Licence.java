package VelreLia.Stubs;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * Stand-in for the native library "VelreLia" that cLib loads, which can't be had: the licence
 * and registration checks. The stand-in can check no registration, so it always refuses; no
 * setting, file, date or key changes that.
 */
public class Licence {

    /** Is a stored registration (mode 2) or a typed name and key (mode 1) valid: never. */
    public static boolean CheckWpFileExists(String CheckPath, String FileName, int ExistingNoWaypps, int CheckType) {
        return false;
    }

    /** The integrity check: never the licensed answer. */
    public static int SetLatLon(int format) {
        return 0;
    }

    /** The licence check: never the licensed answer. */
    public static int SetUTM(int format) {
        return 0;
    }

    /** The device code the user quotes to register: a hash of the identifiers InitializeCPPcode got. */
    public static String getSizeCode() {
        try {
            byte[] hash = MessageDigest.getInstance("SHA-256").digest(Sys.identifiers().getBytes(StandardCharsets.UTF_8));
            StringBuilder code = new StringBuilder();
            for (int i = 0; i < 6; i++) {
                if (i > 0 && i % 2 == 0)
                    code.append('-');
                code.append(String.format("%02X", hash[i] & 0xFF));
            }
            return code.toString();
        } catch (Exception e) {
            return Integer.toHexString(Sys.identifiers().hashCode()).toUpperCase();
        }
    }
}
