/*
 * Tracks which way gravity points from accelerometer readings and keeps the result in a static
 * field that any caller can read. start registers the listener on the default accelerometer and
 * stop removes it. Both do nothing when the sensor service is missing.
 */
package com.netease.mint.mvp.anchorlive.beauty;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * 重力方向: 0 横屏(左侧朝下), 1 竖屏, 2 横屏(右侧朝下), 3 倒置.
 */
public class Accelerometer {

    /**
     * Static, so every instance writes the same value. It starts at 1 and keeps the last decided
     * direction while no listener runs.
     */
    private static int direction = 1;
    private SensorManager sensorManager;

    private final SensorEventListener listener = new SensorEventListener() {
        @Override
        public void onSensorChanged(SensorEvent event) {
            if (event.sensor.getType() != Sensor.TYPE_ACCELEROMETER) {
                return;
            }
            float x = event.values[0];
            float y = event.values[1];
            // Readings at or below 3 on both axes, as when the device lies flat, leave the
            // direction unchanged. For example, x = 8 and y = 2 give |x| > |y| and x > 0, so the
            // direction is 0.
            if (Math.abs(x) > 3 || Math.abs(y) > 3) {
                if (Math.abs(x) > Math.abs(y)) {
                    direction = x > 0 ? 0 : 2;
                } else {
                    direction = y > 0 ? 1 : 3;
                }
            }
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }
    };

    public Accelerometer(Context context) {
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
    }

    public void start() {
        if (sensorManager == null) {
            return;
        }
        Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        if (sensor != null) {
            sensorManager.registerListener(listener, sensor, SensorManager.SENSOR_DELAY_NORMAL);
        }
    }

    public void stop() {
        if (sensorManager == null) {
            return;
        }
        // Removes this listener from all sensors it was registered on.
        sensorManager.unregisterListener(listener);
    }

    public static int getDirection() {
        return direction;
    }
}
