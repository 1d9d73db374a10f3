/*
 * Robolectric tests of AppActivity as the game host. After a full setup it should register itself
 * with SDKWrapper and Cocos2dxActivity and hold a battery receiver until destroyed. The tests also
 * check that the static getters report device and battery data as JSON and keep the ad id stable,
 * that changeOrientationH sets the requested orientation, and that the back key becomes a script
 * call instead of finishing.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Looper;
import android.view.KeyEvent;

import java.util.ArrayList;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {

    private ActivityController<AppActivity> controller;
    private AppActivity activity;
    private WifiManager wifiManager;

    @Before
    public void setUp() {
        // setup() drives create, start and resume, so everything done on start is in place before
        // each test.
        controller = Robolectric.buildActivity(AppActivity.class).setup();
        activity = controller.get();
        wifiManager = (WifiManager) activity.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }

    private static boolean batteryReceiverRegistered() {
        // Scans the application's registered receivers for any filter that takes
        // ACTION_BATTERY_CHANGED.
        for (ShadowApplication.Wrapper wrapper : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers()) {
            if (wrapper.intentFilter.hasAction(Intent.ACTION_BATTERY_CHANGED)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void startJoinsTheWrapperAndTheBatteryReceiverUntilDestroyed() {
        assertSame(activity, SDKWrapper.getInstance().getContext());
        assertSame(activity, Cocos2dxActivity.getContext());
        assertTrue(batteryReceiverRegistered());
        // Destroy must unregister the receiver, or the second check still finds it.
        controller.pause().stop().destroy();
        assertFalse(batteryReceiverRegistered());
    }

    @Test
    public void deviceInfoShowsTheDeviceAndTheBattery() throws Exception {
        shadowOf(wifiManager).setScanResults(new ArrayList<>()); // Robolectric's list is null
        activity.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 50).putExtra(BatteryManager.EXTRA_SCALE, 200)
                .putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_CHARGING)
                .putExtra(BatteryManager.EXTRA_PLUGGED, BatteryManager.BATTERY_PLUGGED_USB)
                .putExtra(BatteryManager.EXTRA_TEMPERATURE, 300));
        // Idling lets the receiver handle the broadcast before the JSON is read.
        shadowOf(Looper.getMainLooper()).idle();

        JSONObject info = new JSONObject(AppActivity.getDeviceInfoJson());
        assertEquals(Build.MODEL, info.getString("model"));
        assertEquals(activity.getPackageName(), info.getString("pkgName"));
        assertTrue(Integer.parseInt(info.getString("x")) > 0);
        // Level 50 on a scale of 200 is 25 percent, so "25" is expected.
        assertEquals("25", info.getString("battery"));
        // chargeStatus is expected to carry the raw EXTRA_PLUGGED value, and batteryTemp the raw
        // temperature.
        assertEquals("" + BatteryManager.BATTERY_PLUGGED_USB, info.getString("chargeStatus"));
        assertEquals("300", info.getString("batteryTemp"));
        assertEquals(AppActivity.getAdId(), info.getString("adId"));
        assertTrue(info.getInt("cpuCores") > 0);
    }

    @Test
    public void adIdStaysTheSame() {
        String id = AppActivity.getAdId();
        // The id must be non-empty and identical on every call.
        assertNotEquals("", id);
        assertEquals(id, AppActivity.getAdId());
    }

    @Test
    public void orientationFollowsTheGame() {
        AppActivity.changeOrientationH(true);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
        AppActivity.changeOrientationH(false);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
    }

    @Test
    public void backKeyGoesToTheScript() {
        ShadowLog.clear();
        // A key-up for BACK alone is dispatched. The test then idles so any posted script call has
        // run before the log is read.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("window.jsbManager.onBackPress();", ShadowLog.getLogsForTag("evalString").get(0).msg);
        assertFalse(activity.isFinishing());
    }
}
