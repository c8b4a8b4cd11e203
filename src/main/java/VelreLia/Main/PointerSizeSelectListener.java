/*
 * Spinner listener that stores the chosen position as the global pointer size index; when the
 * selection is cleared, nothing changes.
 */
package VelreLia.Main;

import android.view.View;
import android.widget.AdapterView;

final class PointerSizeSelectListener implements AdapterView.OnItemSelectedListener {
    private cfg_mm owner;
    PointerSizeSelectListener(cfg_mm configMenu) {
        owner = configMenu;
    }
    public final void onItemSelected(AdapterView<?> parent, View view, int pos, long row) {
        Globals.pointerSizeIndex = pos;
    }
    public final void onNothingSelected(AdapterView<?> parent) {
    }
}
