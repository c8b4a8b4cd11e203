package VelreLia.Main;

import android.view.View;
import android.widget.Toast;

final class WpExportSaveListener implements View.OnClickListener {
    private wpExport exporter;

    WpExportSaveListener( wpExport exporter ) {
        this.exporter = exporter;
    }

    /**
     * Writes the waypoints to dataFolder + "/" + the entered name, then closes the screen.
     */
    public final void onClick( View v ) {
        Toast.makeText( exporter, "Saved", Toast.LENGTH_LONG ).show();
        String filename = exporter.filenameEdit.getText().toString();
        // export waypoints to the chosen file
        cLib.wpExportWaypoints( AppState.dataFolder + "/" + filename );

        exporter.finish();
    }
}
