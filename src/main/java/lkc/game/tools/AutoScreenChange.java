/*
 * Reads the accelerometer, turns each reading into a tilt angle from 0 to 359 degrees (or -1 when
 * the angle can't be trusted), and posts it to a Handler tied to the activity. The handler
 * requests portrait, landscape or their reverses by angle band, limited by the chosen
 * ScreenChangeDirection. All state is static and set by initASC, which must run before register,
 * unregister or any sensor event. initASC already registers the listener, so register is for
 * re-attaching after unregister.
 */
package lkc.game.tools;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Handler;
import android.os.Message;

/**
 * 自动切换横竖屏的方法是:监听屏幕旋转
 */
public class AutoScreenChange {
	
	/**
	 * 屏幕优先切换的方向
	 * SCD_UD 上下切换
	 * SCD_LR 左右切换
	 * SCD_ALL 左右上下切换
	 */
	public enum ScreenChangeDirection {
		/**
		 * SCD_UD allows only portrait and reverse portrait, SCD_LR only landscape and reverse
		 * landscape, and SCD_ALL allows all four.
		 */
		SCD_UD,
		SCD_LR,
		SCD_ALL
	}
	
	/**
	 * 初始化方式:
	 * AutoScreenChange.initASC(this, AutoScreenChange.ScreenChangeDirection.SCD_ALL);
	 * AutoScreenChange.initASC(this, AutoScreenChange.ScreenChangeDirection.SCD_LR);
	 * AutoScreenChange.initASC(this, AutoScreenChange.ScreenChangeDirection.SCD_UD);
	 * 
	 */
	
	private static SensorManager sensorManager;
	private static OrientationListener orientationListener;
	
	private static Handler handler;
	private static Sensor sensor;
	private static AutoScreenChange.ScreenChangeDirection direction;
	
	/**
	 * 初始化
	 * @param activity 设置其所属活动
	 * @param scd 屏幕切换方向
	 */
	public static void initASC(Activity activity,AutoScreenChange.ScreenChangeDirection scd){
		
		// The no-argument Handler constructor binds to the calling thread's looper, so initASC
		// must be called on a thread that has one, such as the activity's main thread.
		AutoScreenChange.handler = new OrientationHandler(activity);
		AutoScreenChange.sensorManager = (SensorManager)activity.getSystemService(Context.SENSOR_SERVICE);
		AutoScreenChange.sensor = AutoScreenChange.sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		AutoScreenChange.orientationListener = new OrientationListener(handler);
		AutoScreenChange.sensorManager.registerListener(orientationListener, sensor, SensorManager.SENSOR_DELAY_GAME);
		AutoScreenChange.direction = scd;
	}
	
	/**
	 * 注册屏幕切换监听器
	 */
	public static void register(){
		sensorManager.registerListener(orientationListener, sensor, SensorManager.SENSOR_DELAY_GAME);
	}
	
	/**
	 * 反注册屏幕切换监听器
	 */
	public static void unregister(){
		sensorManager.unregisterListener(orientationListener);
	}
	
	 //-----------------------内部类-------------------------------------------------------
	private final static class OrientationHandler extends Handler{
		 private Activity activity;
		 public OrientationHandler(Activity a){
			 this.activity = a;
		 }
		 @Override
		 public void handleMessage(Message msg) {
			 // 888 is the message code sent by OrientationListener. Any other message goes
			 // straight to super.
			 if (msg.what == 888) {
				 // Every band uses strict bounds, so exactly 0, 45, 135, 225, 315 and the -1 flat
				 // marker request nothing. For example, 300 falls in 225–315 and requests
				 // landscape when the direction allows it.
				 if ((msg.arg1 > 315 && msg.arg1 < 360) || (msg.arg1 > 0 && msg.arg1 < 45)) {
					 if (direction == ScreenChangeDirection.SCD_ALL || direction == ScreenChangeDirection.SCD_UD) {
						 activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
					 }
				 }
				 else if(msg.arg1 > 225 && msg.arg1 < 315){
					 if (direction == ScreenChangeDirection.SCD_ALL || direction == ScreenChangeDirection.SCD_LR) {
						activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
					}
				}
				else if(msg.arg1 > 135 && msg.arg1 < 225){
					if (direction == ScreenChangeDirection.SCD_ALL || direction == ScreenChangeDirection.SCD_UD) {
					 activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT);
					}
				}
				else if(msg.arg1 > 45 && msg.arg1 < 135){
					if (direction == ScreenChangeDirection.SCD_ALL || direction == ScreenChangeDirection.SCD_LR) {
						activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
					}
				}
			 }
			 super.handleMessage(msg);
		 }
		 
	 }
	 
	  
	private final static class OrientationListener implements SensorEventListener{

		private Handler h;
		 public OrientationListener(Handler h) {
		 	this.h = h;
		 }
		 @Override
		 public void onAccuracyChanged(Sensor sSensor, int defaultValue) {}
		 
		 @Override
		 public void onSensorChanged(SensorEvent sEvent) {
			 float[] values = sEvent.values;
			 int orientation = -1;
			 float X = -values[0];
			 float Y = -values[1];
			 float Z = -values[2];
			 // Only the X and Y components count towards tilt. Z is used just for the trust check
			 // below.
			 float magnitude = X*X + Y*Y;
			 // Don't trust the angle if the magnitude is small compared to the z value
			 if (magnitude * 4 >= Z*Z) {
			 float oneEightyOverPi = 57.29577957855f;
			 // Example: X = 1 and Y = -9.8 give atan2(9.8, 1) ≈ 84 degrees, so orientation = 90 -
			 // 84 = 6, which is in the portrait band.
			 float angle = (float)Math.atan2(-Y, X) * oneEightyOverPi;
			 orientation = 90 - Math.round(angle);
			 // normalize to 0 - 359 range
			 while (orientation >= 360) {
				 orientation -= 360;
			 }
			 // This wraps negative results into range. For example, -30 becomes 330.
			 while (orientation < 0) {
				 orientation += 360;
			 }
		 }
		 
		 if (h != null) {
			 // A reading that fails the magnitude check is still sent, as -1, and the handler's
			 // bands ignore it.
			 h.obtainMessage(888, orientation, 0).sendToTarget();
		 }
	 }
		 
	}
	
}
