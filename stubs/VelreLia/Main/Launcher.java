package VelreLia.Main;

import android.graphics.Bitmap;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.BufferedReader;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.OutputStream;

/**
 * Starts the program on Robolectric, which stands in for the Android device:
 * {@code Launcher fixes-file|none seconds picture.png}. Main goes through its start, the GPS fixes
 * of the file (one per line, "lat,lon[,altitude,speed m/s,bearing]") are delivered one a second,
 * the program runs for the seconds given (5 by default), then what MainView shows is written to the
 * PNG file (screen.png by default) and the title and last on-screen message to standard output.
 */
public final class Launcher {
    public static void main(String[] arguments) {
        // The run happens in Robolectric's own class loader, so the arguments go by system property.
        System.setProperty("velrelia.launch", String.join("\n", arguments));
        Result result = JUnitCore.runClasses(Run.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        // Robolectric's main thread does not end by itself.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public static class Run {
        @Test
        public void run() throws Exception {
            String[] args = System.getProperty("velrelia.launch", "").split("\n");
            String fixes = args[0];
            long seconds = args.length > 1 ? Long.parseLong(args[1]) : 5;
            String picture = args.length > 2 ? args[2] : "screen.png";
            Host.start();
            if (!fixes.equals("none")) {
                try (BufferedReader in = new BufferedReader(new FileReader(fixes))) {
                    String line;
                    while ((line = in.readLine()) != null) {
                        String[] f = line.trim().split(",");
                        if (f.length < 2) continue;
                        Host.fix(Double.parseDouble(f[0]), Double.parseDouble(f[1]),
                                f.length > 2 ? Double.parseDouble(f[2]) : -777,
                                f.length > 3 ? Float.parseFloat(f[3]) : 0,
                                f.length > 4 ? Float.parseFloat(f[4]) : 0);
                        Host.run(700);
                    }
                }
            }
            Host.run(seconds * 1000);
            Bitmap shown = Host.frame();
            try (OutputStream out = new FileOutputStream(picture)) {
                shown.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Title: " + Host.main.getTitle());
            System.out.println("Message: " + MainView.toastButton.getText());
            System.out.println("Picture: " + picture);
            Host.stop();
        }
    }
}
