/*
 * Turns each accelerometer reading into a high-pass-filtered magnitude and publishes it through
 * shared Globals fields, along with its running minimum and maximum; accuracy changes are ignored.
 */
package VelreLia.Main;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

final class AccelerometerListener implements SensorEventListener {
	private Main activity;
	private volatile float smoothing;
	private volatile float maxValue;
	private volatile float minValue;
	private float magnitude;
	private float previousMagnitude;
	private float highPassMagnitude;
	private float offset;

	AccelerometerListener(Main activity) {
		this.activity = activity;
		this.minValue = 0.0F;
		this.maxValue = 0.0F;
		this.smoothing = 0.05F;
		this.offset = 0.0F;
	}

	@Override
	public final void onSensorChanged(SensorEvent event) {
		float x = event.values[0];
		float y = event.values[1];
		float z = event.values[2];
		this.previousMagnitude = this.magnitude;
		this.magnitude = ((float) Math.sqrt(x * x + y * y + z * z));
		// Keeps only changes in magnitude: the step since the last reading plus 0.9 of the
		// previous output. E.g. magnitudes 9.8 then 10.8 with a prior output of 0 give 1.0; a
		// further steady 10.8 gives 0.9, then 0.81.
		this.highPassMagnitude = (this.magnitude - this.previousMagnitude + this.highPassMagnitude * 0.9F);
		Globals.accelLevel = this.highPassMagnitude;
		// -777 marks an unset extreme, so the first reading seeds both min and max.
		if (Globals.accelMax == -777.0D)
			Globals.accelMax = Globals.accelLevel;
		if (Globals.accelLevel > Globals.accelMax)
			Globals.accelMax = Globals.accelLevel;
		if (Globals.accelMin == -777.0D)
			Globals.accelMin = Globals.accelLevel;
		if (Globals.accelLevel < Globals.accelMin)
			Globals.accelMin = Globals.accelLevel;
	}

	@Override
	public final void onAccuracyChanged(Sensor sensor, int accuracy) {
	}
}
