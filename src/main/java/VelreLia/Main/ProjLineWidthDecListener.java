/*
 * Minus button for the projection line width: lowers Globals.projLineWidth by one, never below 1,
 * and shows the result.
 */
package VelreLia.Main;

import android.view.View;

final class ProjLineWidthDecListener implements View.OnClickListener {
    private cfg_mm owner;
    ProjLineWidthDecListener(cfg_mm configMenu) {
        owner = configMenu;
    }
    public final void onClick(View v) {
        int projLineWidth = Globals.projLineWidth;
        projLineWidth--;
        Globals.projLineWidth = projLineWidth;
        // At width 1 the decrement gives 0, which is reset to 1 here.
        if (projLineWidth <= 0) {
            Globals.projLineWidth = 1;
        }
        owner.projLineWidthText
                .setText(Globals.intToString(Globals.projLineWidth));
    }
}
