/*
 * Shows an HSV colour picker in an AlertDialog: a vertical hue strip and a saturation/value
 * square, each with a marker placed from the hue, saturation and value fields. The constructor
 * splits the start colour into those fields and positions both markers. It then wires touch
 * listeners to the strip and square, and OK/cancel listeners, all of which receive this picker.
 * calculateColor turns the fields back into a colour int, and marker positions are pixel offsets
 * scaled by uiSize.
 */
package VelreLia.Main;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;

public class ColorPickerDialog
{
	private static final String LOG_TAG = ColorPickerDialog.class.getSimpleName();
	
	private View oldColorView;
	View newColorView;
	
	private AlertDialog dialog;
	
	private ImageView hueArrow;
	private ImageView satCursor;
	private View hueView;

	float[] hsv = new float[3];
	
	float hue;
	float saturation;
	float value;
	
	AmbilWarnaKotak2 satValView;
	int selectedColor;
	
	private float unitDp;
	float uiSize;

	private int startColor;
	
	private float baseSize = 240;
	
	ColorCallback listener;

	// Builds the colour from the picker's current hue, saturation and value
	static int calculateColor (ColorPickerDialog picker)
	{
		picker.hsv[0] = picker.hue;
		picker.hsv[1] = picker.saturation;
		picker.hsv[2] = picker.value;
		return Color.HSVToColor (picker.hsv);
	}

	public ColorPickerDialog(Context parent, int color, ColorCallback callback)
	{
		listener = callback;
		startColor = color;
		selectedColor = color;
		
		// hsv is shared scratch space: it holds the start colour here and is overwritten by every
		// calculateColor call.
		Color.colorToHSV (color, hsv);
		
		hue = hsv[0];
		saturation = hsv[1];
		value = hsv[2];

		// If anything in this block throws, the exception is only printed and the constructor
		// still returns.
		try
		{
			unitDp = parent.getResources().getDimension (R.dimen.ambilwarna_satudp);
			// uiSize is the side of the strip and square in pixels; a dimension of 1.5 px gives
			// 240 * 1.5 = 360.
			uiSize = baseSize * unitDp;
			Log.d (LOG_TAG, "satudp = " + unitDp + ", ukuranUiPx=" + uiSize);
			
			View layout = LayoutInflater.from (parent).inflate (R.layout.ambilwarna_dialog2, null);
			
			hueView = layout.findViewById (R.id.ambilwarna_viewHue);
			satValView = (AmbilWarnaKotak2)layout.findViewById (R.id.ambilwarna_viewKotak);
			hueArrow = (ImageView) layout.findViewById (R.id.ambilwarna_panah);
			oldColorView = layout.findViewById (R.id.ambilwarna_warnaLama);
			newColorView = layout.findViewById (R.id.ambilwarna_warnaBaru);
			satCursor = (ImageView) layout.findViewById (R.id.ambilwarna_keker);
			
			updateHueArrow();
			updateSatCursor();
			
			satValView.setHue (hue);
			
			oldColorView.setBackgroundColor (color);
			newColorView.setBackgroundColor (color);

			hueView.setOnTouchListener (new HuePickerTouchListener(this));
			satValView.setOnTouchListener (new ColorPickerTouchListener(this));
			
			 dialog = new AlertDialog.Builder (parent)
			 .setView (layout)
			 .setPositiveButton(R.string.ambilwarna_ok, new ColorDialogOkListener(this))
			 .setNegativeButton(R.string.ambilwarna_cancel, new ColorDialogNoopListener(this))
			 .create();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
	protected void updateHueArrow()
	{
		// Hue runs from 360 at the top to 0 at the bottom, and hue 0 is moved to the top, where
		// 360 also sits. With uiSize 240 and hue 90, ny is 180 and y becomes 180 + 5 - 1 = 184.
		float ny = uiSize - hue * uiSize / 360f;

        if (ny == uiSize)
            ny = 0;

		AbsoluteLayout.LayoutParams layoutParams = (AbsoluteLayout.LayoutParams) hueArrow.getLayoutParams();
		float arrowHalf = 5;
		layoutParams.y = (int) (ny + arrowHalf - 1);
		hueArrow.setLayoutParams (layoutParams);
	}
	
	protected void updateSatCursor()
	{
		// Saturation grows left to right and value falls top to bottom; with uiSize 240,
		// saturation 0.5 and value 0.25 give x = 123 and y = 183 after the 3 px offset.
		float nx = uiSize * saturation;
		float ny = uiSize * (1f - value);
		
		AbsoluteLayout.LayoutParams layoutParams = (AbsoluteLayout.LayoutParams) satCursor.getLayoutParams();
		
		float cursorHalf = 3;
		
		layoutParams.x = (int) (nx + cursorHalf);
		layoutParams.y = (int) (ny + cursorHalf);
		
		satCursor.setLayoutParams (layoutParams);
	}
	
	public void show()
	{
		dialog.show();
	}
}
