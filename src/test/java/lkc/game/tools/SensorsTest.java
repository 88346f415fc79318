/*
 * Drives the screen-rotation and proximity helpers with fake sensor events and checks what they do
 * with them. Each event goes through the shadow SensorManager to the registered listeners.
 * Rotation is read back as the activity's requested orientation, which is reset to unspecified
 * before each reading. The static register and unregister calls are checked to stop and resume
 * listening.
 */
package lkc.game.tools;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

@RunWith(RobolectricTestRunner.class)
public class SensorsTest {
    private static final int NONE = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
    /**
     * Accelerometer readings as {x, y, z} in m/s². Gravity of 9.8 along +y means the top points up
     * and along -y down. Along +x or -x one side points down, and along z the device lies flat.
     */
    private static final float[] TOP_UP = {-1, 9.8f, 0};
    private static final float[] TOP_DOWN = {1, -9.8f, 0};
    private static final float[] LEFT_DOWN = {9.8f, 1, 0};
    private static final float[] RIGHT_DOWN = {-9.8f, 1, 0};
    private static final float[] FLAT = {0, 1, 9.8f};
    private Activity activity;
    private SensorManager sensors;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        sensors = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
    }

    private void send(Sensor sensor, float... values) {
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(sensor, values).build());
        // Idling the main looper runs anything the listener posted, so the orientation or callback
        // is in place before the caller checks it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private int turn(Sensor sensor, float[] reading) {
        // Clearing the orientation first makes an ignored reading come back as unspecified, not as
        // the previous reading's orientation.
        activity.setRequestedOrientation(NONE);
        send(sensor, reading);
        return activity.getRequestedOrientation();
    }

    @Test
    public void readingsTurnTheScreenOnlyTheAllowedWays() {
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadowOf(sensors).addSensor(accelerometer);
        AutoScreenChange.initASC(activity, AutoScreenChange.ScreenChangeDirection.SCD_ALL);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, turn(accelerometer, TOP_UP));
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT, turn(accelerometer, TOP_DOWN));
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, turn(accelerometer, LEFT_DOWN));
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE, turn(accelerometer, RIGHT_DOWN));
        // With gravity along z no edge points down, so the orientation stays unspecified.
        assertEquals(NONE, turn(accelerometer, FLAT));

        AutoScreenChange.unregister();
        // While unregistered, a landscape reading has no effect; after register, the same reading
        // turns the screen again.
        assertEquals(NONE, turn(accelerometer, LEFT_DOWN));
        AutoScreenChange.register();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, turn(accelerometer, LEFT_DOWN));
        AutoScreenChange.unregister();

        // The earlier mode was unregistered, so in SCD_LR a portrait reading must leave the screen
        // unspecified.
        AutoScreenChange.initASC(activity, AutoScreenChange.ScreenChangeDirection.SCD_LR);
        assertEquals(NONE, turn(accelerometer, TOP_UP));
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE, turn(accelerometer, RIGHT_DOWN));
        AutoScreenChange.unregister();

        AutoScreenChange.initASC(activity, AutoScreenChange.ScreenChangeDirection.SCD_UD);
        assertEquals(NONE, turn(accelerometer, LEFT_DOWN));
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT, turn(accelerometer, TOP_DOWN));
    }

    @Test
    public void proximityReportsEachChangedReading() {
        List<String> heard = new ArrayList<String>();
        DistanceSensor.distanceCallBack callBack = new DistanceSensor.distanceCallBack() {
            public void isNotSupport() { heard.add("not supported"); }
            public void distance(float distance) { heard.add(String.valueOf(distance)); }
        };
        DistanceSensor.initDistanceSensor(activity, callBack);
        // With no proximity sensor added, init reports isNotSupport once and no distance.
        assertEquals(List.of("not supported"), heard);
        heard.clear();

        Sensor proximity = ShadowSensor.newInstance(Sensor.TYPE_PROXIMITY);
        shadowOf(sensors).addSensor(proximity);
        DistanceSensor.initDistanceSensor(activity, callBack);
        send(proximity, 5f);
        // The repeated 5 is not reported a second time, so only 5 and then 0 are heard.
        send(proximity, 5f);
        send(proximity, 0f);
        DistanceSensor.unregister();
        // The 3 sent while unregistered is not heard; after register, the next 3 is, giving 5, 0
        // and 3.
        send(proximity, 3f);
        assertEquals(List.of("5.0", "0.0"), heard);
        DistanceSensor.register();
        send(proximity, 3f);
        assertEquals(List.of("5.0", "0.0", "3.0"), heard);
    }
}
