/*
 * Colour picker callback for route waypoints: stores AppState.rwpColor and previews it through the
 * opening listener's cfg_routes.
 */
package VelreLia.Main;

final class RwpColorPickCallback implements ColorCallback {
   private RwpColorClickListener owner;

   RwpColorPickCallback(RwpColorClickListener listener) {
      this.owner = listener;
   }

   @Override
   public final void onColorChanged(int selectedColor) {
      AppState.rwpColor = selectedColor;
      this.owner.routes.rwpColorView.setBackgroundColor(AppState.rwpColor);
   }
}
