/*
 * Wraps the Android proximity sensor in static state. initDistanceSensor reports an empty
 * proximity sensor list through isNotSupport; otherwise it builds a listener and registers it at
 * game rate. The listener passes on only readings that differ from the last one. register and
 * unregister reuse the stored manager and listener, so initDistanceSensor must run first.
 */
package lkc.game.tools;

import android.app.Activity;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import java.util.List;

/**
 * 距离传感器
 * 
 */
public class DistanceSensor {

	private static SensorManager sensorManager;
	private static SensorEventListener sensorListener;
	/**
	 * Starting at -100 makes the first reading count as a change, unless that reading is itself
	 * -100.
	 */
	private static float lastDistance = -100;

	public interface distanceCallBack {
		public void isNotSupport();

		public void distance(float distance);
	}

	public static void initDistanceSensor(Activity activity,
			final distanceCallBack dCallBack) {
		sensorManager = (SensorManager) activity
				.getSystemService(Context.SENSOR_SERVICE);
		List<Sensor> sensors = sensorManager.getSensorList(Sensor.TYPE_PROXIMITY);

		if(sensors!=null&&sensors.size()==0) {
			dCallBack.isNotSupport();
		}else{
			sensorListener=new SensorEventListener() {
		
				@Override
				public void onSensorChanged(SensorEvent event) {
					// Repeated equal readings are dropped, so the callback fires only when the
					// value changes.
					if(lastDistance!=event.values[0]){
						lastDistance=event.values[0];
						dCallBack.distance(lastDistance);
					}
				}
		
				@Override
				public void onAccuracyChanged(Sensor sensor, int accuracy) {
		
				}
			};
			register();
		}
	}

	public static void register() {
		sensorManager.registerListener(sensorListener, sensorManager
				.getDefaultSensor(Sensor.TYPE_PROXIMITY),
				SensorManager.SENSOR_DELAY_GAME);
	}

	public static void unregister() {
		sensorManager.unregisterListener(sensorListener);
	}

}
