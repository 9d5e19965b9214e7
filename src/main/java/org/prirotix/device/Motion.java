/*
 * Reads four motion sensors: rotation vector, gyroscope, gravity and linear acceleration. Each
 * event updates one of four three-float buffers and then hands clones of all four to
 * Device.handleNativeOnMotion. A buffer whose sensor has not reported yet is sent as zeros. start
 * registers every sensor at the current interval and stop unregisters all of them at once.
 * isAvailable is false if any of the four default sensors is missing.
 */
package org.prirotix.device;

import android.app.Activity;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * The device's motion sensors. Each update hands Device the attitude (from the rotation vector),
 * the gyroscope's rotation rate, gravity and the user (linear) acceleration, three floats each.
 */
public class Motion implements SensorEventListener {

	private final SensorManager mSensorManager;
	private final Sensor[] mSensors;
	/**
	 * In seconds. start converts it to microseconds for registerListener, e.g. 0.1 s gives 100000.
	 * setInterval only affects later start calls.
	 */
	private double mInterval = 0.1;// seconds

	/**
	 * Azimuth, pitch and roll in radians, as written by SensorManager.getOrientation.
	 */
	private final float[] mEuler = new float[3];
	private final float[] mRotationRate = new float[3];
	private final float[] mGravity = new float[3];
	private final float[] mUserAcceleration = new float[3];

	public Motion(Activity activity) {
		mSensorManager = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
		mSensors = new Sensor[] {
				mSensorManager.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR),
				mSensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE),
				mSensorManager.getDefaultSensor(Sensor.TYPE_GRAVITY),
				mSensorManager.getDefaultSensor(Sensor.TYPE_LINEAR_ACCELERATION)
		};
	}

	public boolean isAvailable() {
		for (Sensor sensor : mSensors) {
			if (sensor == null) {
				return false;
			}
		}
		return true;
	}

	public void setInterval(double interval) {
		mInterval = interval;
	}

	public double getInterval() {
		return mInterval;
	}

	public void start() {
		for (Sensor sensor : mSensors) {
			mSensorManager.registerListener(this, sensor, (int) (mInterval * 1000000));
		}
	}

	public void stop() {
		mSensorManager.unregisterListener(this);
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		switch (event.sensor.getType()) {
			case Sensor.TYPE_ROTATION_VECTOR:
				// The rotation vector becomes a 3x3 rotation matrix, and getOrientation turns that
				// matrix into the Euler angles.
				float[] rotationMatrix = new float[9];
				SensorManager.getRotationMatrixFromVector(rotationMatrix, event.values);
				SensorManager.getOrientation(rotationMatrix, mEuler);
				break;
			case Sensor.TYPE_GYROSCOPE:
				System.arraycopy(event.values, 0, mRotationRate, 0, 3);
				break;
			case Sensor.TYPE_GRAVITY:
				System.arraycopy(event.values, 0, mGravity, 0, 3);
				break;
			case Sensor.TYPE_LINEAR_ACCELERATION:
				System.arraycopy(event.values, 0, mUserAcceleration, 0, 3);
				break;
			default:
				// Any other sensor type returns without reaching Device.
				return;
		}
		// The clones give Device arrays that the next event won't overwrite, since the buffers are
		// reused.
		Device.handleNativeOnMotion(mEuler.clone(), mRotationRate.clone(), mGravity.clone(), mUserAcceleration.clone());
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}
}
