/*
 * Checks that accelerometer events reach AContext's sensor fields while the activity lives, and
 * that the listener is gone after destroy. The shadow sensor is registered before setup, so the
 * activity finds it when it starts.
 */
package belbevan;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

import belbevan.myandroid.AContext;
import belbevan.myandroid.MainActivity;

@RunWith(RobolectricTestRunner.class)
public class SensorTest
{
	/** The accelerometer's values land in AContext until the activity is destroyed, which lets the sensor go. */
	@Test
	public void accelerometerValuesLandInAContext()
	{
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class);
		SensorManager sensors = (SensorManager) controller.get().getSystemService(Context.SENSOR_SERVICE);
		Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
		// Without this, the shadow SensorManager has no accelerometer for the activity to listen
		// to.
		shadowOf(sensors).addSensor(accelerometer);
		controller.setup();
		shadowOf(sensors).sendSensorEventToListeners(
				SensorEventBuilder.newBuilder().setSensor(accelerometer).setValues(new float[] { 1.5f, -2f, 9.8f }).build());
		assertEquals(1.5f, AContext.sensorX, 0f);
		assertEquals(-2f, AContext.sensorY, 0f);
		assertEquals(9.8f, AContext.sensorZ, 0f);

		// After destroy, an event of zeros must leave sensorX at 1.5, which shows the listener was
		// unregistered.
		controller.pause().stop().destroy();
		shadowOf(sensors).sendSensorEventToListeners(
				SensorEventBuilder.newBuilder().setSensor(accelerometer).setValues(new float[] { 0f, 0f, 0f }).build());
		assertEquals(1.5f, AContext.sensorX, 0f);
	}
}
