/*
 * Plus button for the projection line width: raises Globals.projLineWidth by one and shows it in
 * projLineWidthText.
 */
package VelreLia.Main;

import android.view.View;

final class ProjLineWidthIncListener implements View.OnClickListener {
    private cfg_mm owner;
    ProjLineWidthIncListener(cfg_mm configMenu) {
        owner = configMenu;
    }
    public final void onClick(View v) {
        Globals.projLineWidth++;
        // Caps the width at 50: at 50 the increment gives 51, which is reset to 50.
        if (Globals.projLineWidth > 50) {
            Globals.projLineWidth = 50;
        }
        owner.projLineWidthText.setText(Globals.intToString(Globals.projLineWidth));
    }
}
