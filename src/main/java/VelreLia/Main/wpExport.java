/*
 * Prepares the waypoint export screen: it puts a default file name built from base "wp" and
 * extension "wpt" in the edit field and wires the save and close buttons to their listeners.
 */
package VelreLia.Main;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;

public class wpExport extends Activity {
	
	EditText filenameEdit;
	
	
	/** Called when the activity is first created. */
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        setContentView(R.layout.wpfileexport);
        
		
		Button wpxSave;
		Button wpxClose;
		
		
		String wpName="wp";
		String wpExt="wpt";
		
		// AppState.buildFileName makes the suggested name from the base and the extension; the
		// user can change it before saving.
		wpName = AppState.buildFileName(wpName, wpExt);

        filenameEdit = (EditText) findViewById(R.id.wpx_filename);
        filenameEdit.setText(wpName);
        
        wpxSave = (Button) findViewById(R.id.wpx_save);
        wpxSave.setOnClickListener(new WpExportSaveListener(this));
        
        wpxClose = (Button) findViewById(R.id.wpx_cancel);
        wpxClose.setOnClickListener(new WpExportCloseListener(this));      

	 }
}
