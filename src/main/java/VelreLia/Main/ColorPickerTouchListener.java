/*
 * Touch handler for the colour picker's saturation/value square: each down, move or up event maps
 * the touch point to saturation and value, recomputes the selected colour, then moves the cursor
 * and repaints the preview.
 */
package VelreLia.Main;

import android.view.MotionEvent;
import android.view.View;

final class ColorPickerTouchListener implements View.OnTouchListener {
    private ColorPickerDialog owner;

    ColorPickerTouchListener(ColorPickerDialog cpDialog) {
        owner = cpDialog;
    }

    public final boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_MOVE
                || event.getAction() == MotionEvent.ACTION_DOWN
                || event.getAction() == MotionEvent.ACTION_UP) {
            float x = event.getX();
            float y = event.getY();

            if (x < 0.f) {
                x = 0.f;
            }
            if (x > owner.uiSize) {
                x = owner.uiSize;
            }
            if (y < 0.f) {
                y = 0.f;
            }
            if (y > owner.uiSize) {
                y = owner.uiSize;
            }

            // With x and y clamped to 0..uiSize, saturation runs from 0 at the left to 1 at the
            // right, and value from 1 at the top to 0 at the bottom; e.g. uiSize 200 and a touch
            // at (50,150) give saturation 0.25 and value 0.25.
            owner.saturation = x * (1.f / owner.uiSize);
            owner.value = 1.f - (y * (1.f / owner.uiSize));

            owner.selectedColor = ColorPickerDialog.calculateColor(owner);

            owner.updateSatCursor();
            owner.newColorView.setBackgroundColor(owner.selectedColor);
            return true;
        }
        // Other actions, such as cancel, are left unconsumed.
        return false;
    }
}
