/*
 * Paints a square saturation/value picker for one hue: a vertical white-to-black gradient is
 * multiplied by a horizontal white-to-hue gradient over a boxSize by boxSize square. The Paint and
 * the vertical gradient are built once, on the first draw, while the hue gradient is rebuilt on
 * every draw. setHue stores the hue and invalidates the view so the next onDraw picks it up.
 */
package VelreLia.Main;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ComposeShader;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

public class AmbilWarnaKotak2 extends View {
    private float boxSizeUnits = 240f;

    private float boxSize;
    private Paint paint;
    private Shader blackWhiteShader;
    private Shader hueShader;
    private float hue;
    private float[] hsv = new float[3];
    private float unitSize;

    public AmbilWarnaKotak2(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // The square is 240 of these dimension units, so a unit of 2.0 px gives a 480 px square;
        // only this constructor sets it, and the two-argument one delegates here.
        unitSize = context.getResources().getDimension(R.dimen.ambilwarna_satudp);
        boxSize = boxSizeUnits * unitSize;
    }

    public AmbilWarnaKotak2(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (paint == null) {
            paint = new Paint();
            blackWhiteShader = new LinearGradient(0, 0, 0, boxSize, 0xFFFFFFFF, 0xFF000000, Shader.TileMode.CLAMP);
        }
        hsv[2] = 1f;
        hsv[1] = 1f;
        hsv[0] = hue;
        int hueColor = Color.HSVToColor(hsv);
        hueShader = new LinearGradient(0, 0, boxSize, 0, 0xFFFFFFFF, hueColor, Shader.TileMode.CLAMP);
        // With MULTIPLY the top-left stays white, the top-right is the pure hue, and the bottom
        // row is black whatever the hue.
        ComposeShader shader = new ComposeShader(blackWhiteShader, hueShader, PorterDuff.Mode.MULTIPLY);
        paint.setShader(shader);
        canvas.drawRect(0, 0, boxSize, boxSize, paint);
    }

    final void setHue(float hue) {
        this.hue = hue;
        invalidate();
    }

}
