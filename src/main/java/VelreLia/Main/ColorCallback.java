/*
 * Callback that receives a colour value as an int.
 */
package VelreLia.Main;

public interface ColorCallback {
	void onColorChanged(int color);
}
