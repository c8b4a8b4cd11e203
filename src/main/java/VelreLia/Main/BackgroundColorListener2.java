package VelreLia.Main;

final class BackgroundColorListener2 implements ColorCallback {
   private RouteOpenClickListener owner;

   BackgroundColorListener2(RouteOpenClickListener listener) {
      this.owner = listener;
   }

   /**
    * Stores the colour, then updates the dialog swatch so the preview matches.
    */
   @Override
   public final void onColorChanged(int selectedColor) {
      AppState.rwpColor = selectedColor;
      this.owner.routes.rwpColorView.setBackgroundColor(AppState.rwpColor);
   }
}
