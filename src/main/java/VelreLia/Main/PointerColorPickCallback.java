/*
 * Colour picker callback that stores the chosen colour in AppState.pointerColor and updates no
 * preview view.
 */
package VelreLia.Main;

final class PointerColorPickCallback implements ColorCallback {
   private PointerColorClickListener owner;

   PointerColorPickCallback(PointerColorClickListener listener) {
      this.owner = listener;
   }

   @Override
   public final void onColorChanged(int selectedColor) {
      AppState.pointerColor = selectedColor;
   }
}
