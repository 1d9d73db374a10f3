/*
 * Checks that AppActivity's Wi-Fi poll turns the connection's signal strength into the value
 * getWifiSpeed reports, and -1 once Wi-Fi is off. The test sets the signal through Robolectric's
 * WifiManager shadow after the activity starts. It then polls getWifiSpeed until the background
 * poll catches up.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWifiInfo;

// Each AppActivity polls its own Wi-Fi service for the life of the process: this class makes only one
// (surefire gives each test class its own JVM).
@RunWith(RobolectricTestRunner.class)
public class WifiTest {

    private static void waitForWifiSpeed(int expected) throws InterruptedException {
        // Polls up to 500 × 10 ms = 5 s. The final assert then shows the last value seen if it
        // never matched.
        for (int i = 0; i < 500 && AppActivity.getWifiSpeed() != expected; i++) {
            Thread.sleep(10);
        }
        assertEquals(expected, AppActivity.getWifiSpeed());
    }

    @Test
    public void wifiSpeedFollowsTheSignal() throws Exception {
        // Taken before the poll starts, so that both threads get the one cached service
        WifiManager wifiManager = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
        Robolectric.buildActivity(AppActivity.class).setup();
        WifiInfo wifiInfo = ShadowWifiInfo.newInstance();
        shadowOf(wifiInfo).setRssi(-60);
        shadowOf(wifiManager).setConnectionInfo(wifiInfo);
        wifiManager.setWifiEnabled(true);
        // An RSSI of -60 is expected to read as 60.
        waitForWifiSpeed(60);
        wifiManager.setWifiEnabled(false);
        waitForWifiSpeed(-1);
    }
}
