/*
 * Two-layer drawable that cross-fades from layer 0 to layer 1 while its view is pressed or
 * selected. A press schedules run() 500 ms later, which starts fading layer 0 out. A release
 * cancels any pending run and fades layer 0 back in from wherever it stopped. draw() interpolates
 * the alpha from the start and end times and keeps invalidating itself until the end time passes,
 * with layer 1 drawn at the complementary alpha.
 */
package VelreLia.Main;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.SystemClock;
import android.util.StateSet;

final class PressFadeDrawable extends LayerDrawable implements Runnable
{
	public PressFadeDrawable(Drawable[] layers)
	{
		super(layers);
	}

	@Override
	public boolean isStateful()
	{
		return true;
	}

	@Override
	protected boolean onStateChange(int[] stateSet)
	{
		// Selected and pressed both count as pressed, and true is returned only when that combined
		// flag flips.
		boolean changed = StateSet.stateSetMatches(STATE_SELECTED, stateSet) | StateSet.stateSetMatches(STATE_PRESSED, stateSet);

		if (changed != pressed)
		{
			pressed = changed;

			if (!pressed)
			{
				unscheduleSelf(this);
				// If the fade never started (alpha still 255), the release needs no animation.
				if (alpha != 0xFF)
				{
					startAnimation(false);
				}
			}
			else
			{
				scheduleSelf(this, SystemClock.uptimeMillis() + 500);
			}

			return true;
		}

		return false;
	}

	/**
	 * Animation callback.
	 */
	public void run()
	{
		startAnimation(true);
	}

	private void startAnimation(boolean out)
	{
		startTime = SystemClock.uptimeMillis();
		startAlpha = alpha;
		endTime = startTime;

		if (out)
		{
			targetAlpha = 0;
			// Duration is proportional to the distance left, so a full fade takes 400 ms, e.g.
			// fading out from alpha 128 takes 128*400/255 = 200 ms.
			endTime += (alpha * 400 / 255);
		}
		else
		{
			targetAlpha = 255;
			endTime += ((255 - alpha) * 400 / 255);
		}

		invalidateSelf();
	}

	/**
	 * Draws the fading layers.
	 * 
	 * @param canvas Canvas to draw into.
	 */
	@Override
	public void draw(Canvas canvas)
	{
		// If we have an animation to run
		boolean animating = false;
		// A startTime of 0 means no animation is running; it is set back to 0 once the end time
		// has passed.
		if (startTime != 0)
		{
			// Animation still running ? Draw interpolated alphas : draw end result
			long time = SystemClock.uptimeMillis();
			animating = time <= endTime;
			if (animating)
			{
				// t runs from 0 at startTime to 1 at endTime.
				final float t = (float) (time - startTime) / (endTime - startTime);
				alpha = (int) (startAlpha + (targetAlpha - startAlpha) * t);
			}
			else
			{
				startTime = 0;
				alpha = targetAlpha;
			}
		}

		Drawable drawable = getDrawable(0);
		drawable.setAlpha(alpha);
		drawable.draw(canvas);

		drawable = getDrawable(1);
		drawable.setAlpha(0xFF - alpha);
		drawable.draw(canvas);

		// Keep running
		if (animating)
		{
			invalidateSelf();
		}
	}

	private static final int[] STATE_SELECTED = new int[] { android.R.attr.state_selected };
	private static final int[] STATE_PRESSED = new int[] { android.R.attr.state_pressed };
	private boolean pressed;
	private long startTime;
	private long endTime;
	private int startAlpha;
	private int targetAlpha;
	private int alpha = 0xFF;
}
