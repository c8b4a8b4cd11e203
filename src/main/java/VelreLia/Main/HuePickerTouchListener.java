/*
 * Touch handler for the colour picker's vertical hue bar: down, move and up events map the touch
 * height to a hue, recompute the colour, then update the square, arrow and preview.
 */
package VelreLia.Main;

import android.view.MotionEvent;
import android.view.View;

final class HuePickerTouchListener implements View.OnTouchListener {
    private ColorPickerDialog owner;

    HuePickerTouchListener(ColorPickerDialog cpDialog) {
        owner = cpDialog;
    }

    public final boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_MOVE
                || event.getAction() == MotionEvent.ACTION_DOWN
                || event.getAction() == MotionEvent.ACTION_UP) {
            float y = event.getY();

            if (y < 0.f) {
                y = 0.f;
            }
            if (y > owner.uiSize) {
                y = owner.uiSize - 0.001f;
            }

            // The top maps to 360, which is folded to 0, and the bottom to just above 0; e.g.
            // uiSize 200 and y 50 give hue 270.
            owner.hue = 360f - ((360f / owner.uiSize) * y);
            if (owner.hue == 360) {
              owner.hue = 0;
            }

            owner.selectedColor = ColorPickerDialog.calculateColor(owner);
            owner.satValView.setHue(owner.hue);
            owner.updateHueArrow();
            owner.newColorView.setBackgroundColor(owner.selectedColor);
            return true;
        }
        return false;
    }
}
