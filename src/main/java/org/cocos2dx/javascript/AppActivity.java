/*
 * Bridges a Cocos2d-x game to Android services and third-party SDKs, with static entry points that
 * hop onto the UI thread and call instance methods on the running activity fetched from
 * SDKWrapper. Device data flows from a battery receiver and a once-a-second Wi-Fi polling thread
 * into static fields, which getDeviceInfoJson later folds into one JSON string together with
 * build, package, sensor, screen, network, storage, CPU and settings readings. Payment, login and
 * sharing calls build intents or SDK requests from JSON strings, and Facebook profile results go
 * back to script through evalString on the GL thread. The device id and conversion data may arrive
 * in either order, so a shared lock decides which call sends the activation request. Lifecycle
 * callbacks are forwarded to SDKWrapper, and onCreate and onDestroy skip all setup and teardown
 * when this instance is not the task root.
 */
package org.cocos2dx.javascript;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.KeyguardManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.res.Configuration;
import android.graphics.Point;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StatFs;
import android.os.SystemClock;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.format.Formatter;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.tormevia.idnpay.PaymentInfo;
import com.tormevia.idnpay.PaymentManager;
import com.tormevia.idnpay.http.HttpUtil;
import com.razorpay.Checkout;
import com.razorpay.PaymentResultListener;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileFilter;
import java.io.FileReader;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.locks.ReentrantLock;
import java.util.regex.Pattern;

import net.aihelp.config.ConversationConfig;
import net.aihelp.config.UserConfig;
import net.aihelp.config.enums.ConversationIntent;
import net.aihelp.init.AIHelpSupport;
import net.aihelp.ui.listener.OnAIHelpInitializedCallback;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * (This is where Cocos2d-Javascript initializes.)
 */
public class AppActivity extends Cocos2dxActivity implements PaymentResultListener {

    /**
     * Latest absolute RSSI written by the initWifi polling thread and returned as-is by
     * getWifiSpeed; it stays 0 until the first poll, which runs about one second after onCreate.
     */
    static public int wifi_speed = 0;
    /**
     * Set by setDeviceId and read by setConversionData under activateLock; while it is still null,
     * setConversionData only stores the map and sends nothing.
     */
    private static String deviceId;
    /**
     * roleId and roleName come from setUpRoleInfo and are reused by showCustomService; they stay
     * null until setUpRoleInfo has been called.
     */
    private static String roleId;
    private static String roleName;
    /**
     * Flipped to true only by the AIHelp initialization callback, and checked by showCustomService
     * before it opens a conversation.
     */
    private static boolean isAiHelpInit = false;
    /**
     * Default AIHelp credentials, replaced by initAIHelp only when all three of its JSON values
     * are non-empty.
     */
    private static String aiAppKey = "YOUR_AIHELP_APP_KEY";
    private static String apiDomain = "support.example";
    private static String apiAppId = "YOUR_AIHELP_APP_ID";
    /**
     * Target of sendData; setDeviceId overwrites it whenever it receives a non-empty activateUrl.
     */
    private static String AF_ACTIVATE_URL = "http://sdk.example:30098/server/user/af/activate";
    /**
     * Guards deviceId and conversionData together, so that whichever of setDeviceId and
     * setConversionData runs second sees the other's value and sends the request.
     */
    private static final ReentrantLock activateLock = new ReentrantLock();
    /**
     * Attribution map handed to setConversionData; the shared map object is kept and has a
     * deviceID entry added to it before it is sent.
     */
    private static Map<String, String> conversionData;

    /**
     * The three battery fields keep their defaults until BatteryReceiver gets its first
     * ACTION_BATTERY_CHANGED broadcast; getDeviceInfoJson reports whatever they hold at the time
     * it runs.
     */
    private static int battery = -1;
    private static int batteryTemp = -1;
    private static int chargeStatus = 0;
    /**
     * Null until _loginFacebook creates it, so onActivityResult forwards results to it only after
     * a login has been started.
     */
    private CallbackManager _fbCallback = null;
    private final BatteryReceiver mReceiver = new BatteryReceiver();

    // 定义广播接收器来监听电池状态变化
    static class BatteryReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                if (Intent.ACTION_BATTERY_CHANGED.equals(intent.getAction())) {
                    int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
                    int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
                    // Converts to a percentage using scale, e.g. level 45 with scale 50 gives 90;
                    // the 100.0 forces floating division before truncation to int.
                    battery = (int) (level * 100.0 / scale);

                    int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
                    // A full battery is treated as charging, so chargeStatus keeps showing the
                    // plug type while the battery is plugged in at 100%.
                    boolean isCharging = status == BatteryManager.BATTERY_STATUS_CHARGING || status == BatteryManager.BATTERY_STATUS_FULL;

                    int chargePlug = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1);

                    // chargeStatus is 0 when not charging and otherwise holds the EXTRA_PLUGGED
                    // value; if the plug extra is missing while charging, the value is -1.
                    int charge_battery = 0;
                    if (isCharging) {
                        charge_battery = chargePlug;
                    }
                    chargeStatus = charge_battery;

                    // EXTRA_TEMPERATURE is in tenths of a degree Celsius, e.g. 312 means 31.2 °C;
                    // -1 when the extra is absent.
                    batteryTemp = intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, -1);
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns the Wi-Fi signal strength as a positive number, where a larger value means a weaker
     * signal, or -1 when Wi-Fi is switched off; SSID, MAC, link speed and IP are read but only the
     * RSSI is used.
     */
    private int _getWifiSpeed() {
        int wsp = -1;
        WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (wifiManager.isWifiEnabled()) {
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            String ssid = wifiInfo.getSSID().replace("\"", "");
            String mac = wifiInfo.getMacAddress();

            //信号强度，负数，绝对值越大越弱
            int ss = Math.abs(wifiInfo.getRssi());
            //连接速度
            int speed = wifiInfo.getLinkSpeed();
            //ip地址
            int ip = wifiInfo.getIpAddress();

            wsp = ss;
        }
        return wsp;
    }

    /**
     * 获取设备信息
     */
    public static String getDeviceInfoJson() {
        // Every value is written as a string except the wifiList and installed arrays, the
        // per-network level and the CPU core count; if any step throws outside the two inner try
        // blocks, the outer catch ends collection and the fields gathered so far are still
        // returned.
        JSONObject obj = new JSONObject();
        try {
            obj.put("model", Build.MODEL);//手机型号
            obj.put("brand", Build.BRAND);//手机系统定制商
            obj.put("product", Build.PRODUCT);//手机产品名
            // Joins the ABI list with commas, e.g. {"arm64-v8a","armeabi-v7a"} gives
            // "arm64-v8a,armeabi-v7a".
            obj.put("supportAbi", joinToString(Build.SUPPORTED_ABIS, ","));
            obj.put("radio", Build.getRadioVersion());
            obj.put("time", "" + Build.TIME);
            obj.put("version.codename", Build.VERSION.CODENAME);
            obj.put("version.incremental", Build.VERSION.INCREMENTAL);
            obj.put("version.sdk_int", "" + Build.VERSION.SDK_INT);
            obj.put("version.release", Build.VERSION.RELEASE);
            obj.put("hardware", Build.HARDWARE);
            obj.put("fingerprint", Build.FINGERPRINT);
            obj.put("display", Build.DISPLAY);
            obj.put("device", Build.DEVICE);
            obj.put("bootloader", Build.BOOTLOADER);
            obj.put("id", Build.ID);
            obj.put("manufacturer", Build.MANUFACTURER);
            obj.put("tags", Build.TAGS);
            obj.put("type", Build.TYPE);
            obj.put("user", Build.USER);
            //当前语言
            Locale locale = Locale.getDefault();
            obj.put("local", locale.toString());

            PackageManager pkgMg = Cocos2dxActivity.getContext().getPackageManager();
            PackageInfo info = pkgMg.getPackageInfo(Cocos2dxActivity.getContext().getPackageName(), 0);
            ApplicationInfo applicationInfo = pkgMg.getApplicationInfo(Cocos2dxActivity.getContext().getPackageName(), 0);



            obj.put("verCode", info.versionCode+"");
            obj.put("verName", info.versionName);
            obj.put("pkgLabel", applicationInfo.loadLabel(pkgMg).toString());
            obj.put("pkgName", Cocos2dxActivity.getContext().getPackageName());

            // Only the first signature is recorded; with flags 0 passed to getPackageInfo, the
            // signatures array can be null, which this check covers.
            if (info.signatures != null && info.signatures.length > 0) {
                Signature signature = info.signatures[0];
                obj.put("signature", signature.toCharsString());
            }

            // Kept in its own try block so that a failure while listing packages loses only the
            // installed array and not the rest of the object.
            try {
                List<PackageInfo> packageInfos = pkgMg.getInstalledPackages(0);
                JSONArray packArr = new JSONArray();
                for (int i = 0; i < packageInfos.size(); i++) {
                    PackageInfo packInfo = packageInfos.get(i);
                    // Packages with FLAG_SYSTEM set are left out, so only user-installed apps
                    // appear, each as pk, vn, vc and na.
                    if ((packInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
                        continue;
                    }

                    JSONObject packObj = new JSONObject();
                    packObj.put("pk", packInfo.packageName);
                    packObj.put("vn", packInfo.versionName);
                    packObj.put("vc", packInfo.versionCode+"");
                    packObj.put("na", packInfo.applicationInfo.loadLabel(pkgMg).toString());
                    packArr.put(packObj);
                }
                obj.put("installed",packArr);

            }catch(Throwable e){
                e.printStackTrace();
            }

            StringBuilder sen = new StringBuilder();
            SensorManager sensorManager = (SensorManager) Cocos2dxActivity.getContext().getSystemService(Context.SENSOR_SERVICE);
            List<Sensor> deviceSensors = sensorManager.getSensorList(Sensor.TYPE_ALL);
            // Builds a comma list of sensor type numbers; a type counts only if the device has a
            // default sensor for it and its number is below 100, and a type listed by several
            // sensors is appended once for each of them.
            for(Sensor sens : deviceSensors){
                Sensor idSensor = sensorManager.getDefaultSensor(sens.getType());
                if(idSensor == null)
                    continue;

                if(idSensor.getType() >= 100)
                    continue;

                if(sen.length() > 0)
                    sen.append(",");

                sen.append(sens.getType());
            }

            obj.put("sensors",sen.toString());

            // callable is "true" when some activity can handle ACTION_DIAL for a tel: URI, which
            // acts as a check for dialer support; nothing is actually dialed.
            Intent intent = new Intent();
            intent.setData(Uri.parse("tel:8888888888"));
            intent.setAction(Intent.ACTION_DIAL);
            obj.put("callable",""+(intent.resolveActivity(Cocos2dxActivity.getContext().getPackageManager()) != null));

            Point size = new Point();
            ((Activity) Cocos2dxActivity.getContext()).getWindowManager().getDefaultDisplay().getRealSize(size);
            // 屏幕尺寸
            DisplayMetrics dm = new DisplayMetrics();
            ((Activity) Cocos2dxActivity.getContext()).getWindowManager().getDefaultDisplay().getMetrics(dm);
            // Diagonal in inches is the diagonal in pixels divided by densityDpi, e.g. 1080x2340
            // at 440 dpi gives about 2577 px / 440 ≈ 5.86, formatted as "5.9".
            double x = Math.pow(dm.widthPixels, 2);
            double y = Math.pow(dm.heightPixels, 2);
            double diagonal = Math.sqrt(x + y);
            int dens = dm.densityDpi;
            double screenInches = diagonal / dens;
            // 新建格式化对象，保留一位小数
            DecimalFormat df = new DecimalFormat("#.0");
            // 使用format方法格式化，返回String字符串
            obj.put("x", "" + size.x);
            obj.put("y", "" + size.y);
            obj.put("inch", df.format(screenInches));
            obj.put("dpi", "" + dm.densityDpi);
            obj.put("density", "" + dm.density);

            // 网络

            ConnectivityManager connectivityManager = (ConnectivityManager) Cocos2dxActivity.getContext()
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
            // isWifi is false both when there is no active network and when the active one is not
            // Wi-Fi.
            boolean isWifi = activeNetworkInfo != null && ConnectivityManager.TYPE_WIFI == activeNetworkInfo.getType();
            obj.put("isWifi", isWifi + "");

            WifiManager wifiManager = (WifiManager) Cocos2dxActivity.getContext().getApplicationContext().getSystemService(WIFI_SERVICE);
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            String machineSSID = wifiInfo.getSSID();
            obj.put("ssid", machineSSID);
            // Each nearby network from the last scan is recorded with its SSID, signal level in
            // dBm and BSSID; an empty scan list gives an empty array.
            List<ScanResult> list = wifiManager.getScanResults();
            JSONArray wifiArr = new JSONArray();
            if (list.size() > 0) {
                for (final ScanResult scanResult : list) {
                    JSONObject wifiObj = new JSONObject();
                    wifiObj.put("ssid", scanResult.SSID);
                    wifiObj.put("lv", scanResult.level);
                    wifiObj.put("bssid",scanResult.BSSID);
                    wifiArr.put(wifiObj);
                }
            }
            obj.put("wifiList", wifiArr);

            // 电池
            obj.put("battery", "" + battery);
            obj.put("batteryTemp", "" + batteryTemp);
            obj.put("chargeStatus", "" + chargeStatus);

            // 存储与内存
            StatFs fs = new StatFs(Environment.getDataDirectory().getAbsolutePath());
            // Total and free space on the data partition are block counts times block size, made
            // human-readable by Formatter.
            long blockSize = fs.getBlockSizeLong();
            long blockCount = fs.getBlockCountLong();
            long availableBlocks = fs.getAvailableBlocksLong();

            obj.put("totalSpace", Formatter.formatFileSize(Cocos2dxActivity.getContext(), blockCount * blockSize));
            obj.put("freeSpace", Formatter.formatFileSize(Cocos2dxActivity.getContext(), availableBlocks * blockSize));
            obj.put("totalMemory", getTotalMemory(Cocos2dxActivity.getContext()));
            obj.put("freeMemory", getFreeMemory(Cocos2dxActivity.getContext()));

            // CPU
            obj.put("cpuName", getCpuName());
            obj.put("cpuCores", getNumCores());

            // adId
            obj.put("adId", com.google.android.gms.ads.identifier.AdvertisingIdClient.getAdvertisingIdInfo(Cocos2dxActivity.getContext()).getId());

            // 系统
            try {
                int adbEnable = Settings.System.getInt(Cocos2dxActivity.getContext().getContentResolver(), Settings.Global.ADB_ENABLED);
                int bluetooth = Settings.System.getInt(Cocos2dxActivity.getContext().getContentResolver(), Settings.Global.BLUETOOTH_ON);
                int screenBrightness = Settings.System.getInt(Cocos2dxActivity.getContext().getContentResolver(), Settings.System.SCREEN_BRIGHTNESS);
                long screenTimeout = Settings.System.getLong(Cocos2dxActivity.getContext().getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT);
                obj.put("brightness", screenBrightness + "");
                obj.put("offTime", screenTimeout + "");
                obj.put("adb",adbEnable+"");
                obj.put("bluetooth",bluetooth+"");

                KeyguardManager km = (KeyguardManager) Cocos2dxActivity.getContext().getSystemService(KEYGUARD_SERVICE);
                // isKeyguardSecure reports whether a PIN, pattern or password is set, not whether
                // the screen is currently locked.
                boolean isLock = km.isKeyguardSecure();
                obj.put("lock",""+isLock);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Milliseconds since boot, including time spent asleep.
            obj.put("elapsedTime",""+SystemClock.elapsedRealtime());

            obj.put("simOperator",getOperatorName(Cocos2dxActivity.getContext()));

            obj.put("isRoot",""+isRoot());

        } catch (Throwable e) {
            e.printStackTrace();
        }
        // The whole object is printed to stdout before it is returned.
        System.out.println(obj);
        return obj.toString();
    }


    /**
     * Returns the system's currently available RAM, formatted as a size string.
     */
    public static String getFreeMemory(Context context) {
        final ActivityManager activityManager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        final ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        activityManager.getMemoryInfo(memoryInfo);
        return Formatter.formatFileSize(context, memoryInfo.availMem);
    }

    /**
     * Counts entries in /sys/devices/system/cpu whose names are "cpu" followed by exactly one
     * digit, e.g. cpu0 through cpu7 give 8, while entries such as cpufreq or cpuidle are skipped.
     */
    private static int getNumCores() {
        class CpuFilter implements FileFilter {
            @Override
            public boolean accept(File pathname) {
                if (Pattern.matches("cpu[0-9]", pathname.getName())) {
                    return true;
                }
                return false;
            }
        }
        // If listFiles returns null or anything else fails, the catch returns 1.
        try {
            File dir = new File("/sys/devices/system/cpu/");
            File[] files = dir.listFiles(new CpuFilter());
            return files.length;
        } catch (Exception e) {
            // Default to return 1 core
            e.printStackTrace();
            return 1;
        }
    }

    /**
     * Reads the first line and keeps it, then scans the remaining lines for one containing
     * "Hardware" and returns the text after its colon, e.g. "Hardware : X" gives "X"; if no such
     * line exists, it falls back to the text after the first colon-plus-whitespace on the first
     * line, and returns null on any error.
     */
    private static String getCpuName() {
        try (FileReader fr = new FileReader("/proc/cpuinfo");
             BufferedReader br = new BufferedReader(fr)) {
            String text = br.readLine();
            String tmp = "";
            while ((tmp = br.readLine()) != null) {
                if (tmp.contains("Hardware")) {
                    String[] array = tmp.split(":");
                    return array[1].trim();
                }
            }
            String[] array = text.split(":\\s+", 2);
            return array[1];
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns the SIM operator name, which can be empty when no SIM is present.
     */
    public static String getOperatorName(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);
        return telephonyManager.getSimOperatorName();
    }

    /**
     * Reads only the first line of /proc/meminfo, e.g. "MemTotal: 3809012 kB", splits it on
     * whitespace and converts field 1 from kB to bytes (3809012 × 1024) before formatting; on
     * IOException mem stays 0.
     */
    public static String getTotalMemory(Context context) {
        String memInfoPath = "/proc/meminfo";
        String firstLine;

        long mem = 0;

        String[] fields;
        try {
            FileReader fileReader = new FileReader(memInfoPath);
            BufferedReader bufferedReader = new BufferedReader(
                    fileReader, 8192);

            firstLine = bufferedReader.readLine();
            fields = firstLine.split("\\s+");
            for (String num : fields) {
                Log.i(firstLine, num + "\t");
            }

            mem = Integer.parseInt(fields[1]) * 1024l;

            bufferedReader.close();

        } catch (IOException e) {
            e.printStackTrace();
        }
        return Formatter.formatFileSize(context, mem);
    }

    /**
     * Reports root when an su binary exists in any of five common directories; it checks only that
     * the file exists and never runs it.
     */
    public static boolean isRoot() {
        try {
            String[] paths = {"/system/bin/", "/system/xbin/",
                    "/system/sbin/", "/sbin/", "/vendor/bin/"};
            for (String path : paths) {
                File file = new File(path + "su");
                if (file.exists()) {
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Joins the elements with the separator and no trailing separator; an empty array gives "".
     */
    private static <T> String joinToString(T[] array, CharSequence separator) {
        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0; i < array.length; i++) {
            if (i == 0) {
                stringBuilder.append(array[i].toString());
            } else {
                stringBuilder.append(separator).append(array[i]);
            }
        }
        return stringBuilder.toString();
    }


    /**
     * Each static payment, orientation and login entry point here fetches the activity from
     * SDKWrapper and runs the instance method through runOnUiThread, because the SDKs it calls
     * open UI; JSON errors are logged and not reported back to the caller.
     */
    public static void razorProduct(final String keyId, final String param) {
        final AppActivity activity = (AppActivity) SDKWrapper.getInstance().getContext();
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    activity._razorProduct(keyId, param);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public static void cashFreeProduct(final String json) {
        final AppActivity activity = (AppActivity) SDKWrapper.getInstance().getContext();
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    activity._cashFreeProduct(json);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Fixes the orientation to landscape or portrait; once it is set this way, the sensor no
     * longer rotates the screen.
     */
    public static void changeOrientationH(final boolean landscape) {

        Log.d("rummy", "切换横竖屏======:" + landscape);
        final AppActivity activity = (AppActivity) SDKWrapper.getInstance().getContext();
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (landscape) {
                    activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                } else {
                    activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
            }
        });
    }

    public static void loginFacebook() {
        final AppActivity activity = (AppActivity) SDKWrapper.getInstance().getContext();
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity._loginFacebook();
            }
        });
    }
    /**
     * Tries the Facebook app directly with a text share; when startActivity throws, for example
     * because the app is not installed, it opens the web sharer page with the message URI-encoded
     * as its u parameter.
     */
    public static void shareFacebook(final String msg) {
        try {
            Intent facebookIntent = new Intent(Intent.ACTION_SEND);
            facebookIntent.setType("text/plain");
            facebookIntent.putExtra(Intent.EXTRA_TEXT, msg);
            facebookIntent.setPackage("com.facebook.katana");
            Cocos2dxActivity.getContext().startActivity(facebookIntent);
        } catch (Exception e) {
            e.printStackTrace();

            try {
                String sharerUrl = "https://www.facebook.com/sharer/sharer.php?u=" + Uri.encode(msg);
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(sharerUrl));
                Cocos2dxActivity.getContext().startActivity(intent);
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
    }

    /**
     * Opens the system share chooser for plain text; a failure is logged and does not propagate.
     */
    public static void shareBySystem(final String text) {
        try {
            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            sendIntent.setType("text/plain");
            sendIntent.putExtra(Intent.EXTRA_TEXT, text);
            Intent shareIntent = Intent.createChooser(sendIntent, "share");
            Cocos2dxActivity.getContext().startActivity(shareIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns 1 when startActivity returned without throwing and -1 otherwise; the intent is
     * limited to the com.whatsapp package and wrapped in a chooser.
     */
    public static int shareWhatsapp(final String msg){
        int ret = -1;
        try {
            Intent whatsappIntent = new Intent(Intent.ACTION_SEND);
            whatsappIntent.setType("text/plain");
            whatsappIntent.setPackage("com.whatsapp");

            whatsappIntent.putExtra(Intent.EXTRA_TEXT, msg);

            Intent shareIntent = Intent.createChooser(whatsappIntent, "Share");
            Cocos2dxActivity.getContext().startActivity(shareIntent);
            ret = 1;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    public static void payTmProduct(final String params) {
        final AppActivity activity = (AppActivity) SDKWrapper.getInstance().getContext();
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    activity.paytmPay(params);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public static void japProduct(final String params) {
        final AppActivity activity = (AppActivity) SDKWrapper.getInstance().getContext();
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    activity.japPay(params);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public static void payUMoneyProduct(final String params) {
        final AppActivity activity = (AppActivity) SDKWrapper.getInstance().getContext();
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    activity.payumPay(params);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * The three wrappers differ only in the type string that idnPay passes on to the payment
     * builder.
     */
    private void japPay(String param) throws JSONException {
        idnPay(param, "orange");
    }

    private void paytmPay(String param) throws JSONException {
        idnPay(param, "paytm");
    }

    private void payumPay(String param) throws JSONException {

        idnPay(param, "payumoney");
    }

    /**
     * Parses the order JSON, where missing keys become empty strings through optString, and hands
     * each value to a builder setter in the pairing written below; amount must parse as an int and
     * orderId as a long, or a NumberFormatException reaches the catch in the static wrapper.
     */
    private void idnPay(final String param, final String type) throws JSONException {
        Log.e("CFPaymentService", type);
        Log.e("CFPaymentService", param);

        JSONObject json = new JSONObject(param);
        String amount = json.optString("amount");
        String currency = json.optString("currency");
        String orderId = json.optString("orderId");
        String productName = json.optString("productName");
        String productId = json.optString("productId");
        String productDesc = json.optString("productDesc");
        String phone = json.optString("phone");
        String email = json.optString("email");
        String firstName = json.optString("firstName");

        PaymentManager paymentManager = PaymentManager.getInstance();
        PaymentInfo.PaymentInfoBuilder builder = new PaymentInfo.PaymentInfoBuilder();
        builder.setAmount(Integer.parseInt(amount));
        builder.setCurrency(currency);
        builder.setOrderId(Long.valueOf(orderId));
        builder.setCustomerName(productName);
        builder.setEmail(productId);
        builder.setSignature(productDesc);
        builder.setDescription(firstName);
        builder.setReturnUrl(phone);
        builder.setMerchantId(email);
        builder.setNotifyUrl(type);

        paymentManager.startPayment(this, builder.build());

    }

    /**
     * Runs on a new thread because sendData makes a network request; if conversion data has
     * already arrived, the device id is added to it and the request is sent, and otherwise the id
     * is only stored for setConversionData to use.
     */
    public static void setDeviceId(final String deviceId, final String activateUrl) {
        new Thread(() -> {
            try {
                Log.d("AppsFlyer", "setDeviceId");
                Log.d("AppsFlyer", "activateUrl:" + activateUrl);
                if (!activateUrl.isEmpty()) {
                    AF_ACTIVATE_URL = activateUrl;
                }
                activateLock.lock();
                AppActivity.deviceId = deviceId;
                if (conversionData != null) {
                    conversionData.put("deviceID", deviceId);
                    sendData(conversionData);
                }
            } finally {
                activateLock.unlock();
            }
        }).start();
    }

    /**
     * Counterpart of setDeviceId; it stores the map and sends only if the device id is already
     * known, and it makes the request on the calling thread while holding the lock.
     */
    public static void setConversionData(Map<String, String> data) {
        try {
            Log.d("AppsFlyer", "setConversionData");
            activateLock.lock();
            conversionData = data;
            if (deviceId != null) {
                conversionData.put("deviceID", deviceId);
                sendData(conversionData);
            }
        } finally {
            activateLock.unlock();
        }
    }

    /**
     * The response, or any failure, is only logged; there is no retry, so a failed send is not
     * repeated unless one of the two setters is called again.
     */
    private static void sendData(Map<String, String> conversionData) {
        try {
            String result = HttpUtil.request(AF_ACTIVATE_URL, conversionData);
            Log.d("AppsFlyer", result);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Does nothing until AIHelp initialization has completed; it pushes the current role info and
     * then opens a conversation aimed at human support.
     */
    public static void showCustomService() {
        if (isAiHelpInit) {
            ConversationConfig config = new ConversationConfig.Builder()
                    .setAlwaysShowHumanSupportButtonInBotPage(true)
                    .setConversationIntent(ConversationIntent.HUMAN_SUPPORT).build();
            UserConfig userConfig = new UserConfig.Builder()
                    .setUserId(roleId)
                    .setUserName(roleName).build();
            AIHelpSupport.updateUserInfo(userConfig);
            AIHelpSupport.showConversation(config);
        }
    }

    /**
     * Synchronized on the class so that concurrent callers cannot both start initialization; the
     * parsed credentials replace the defaults only when all three are non-empty, and a parse
     * failure still initializes with the existing values.
     */
    public static void initAIHelp(String params) {
        synchronized (AppActivity.class) {
            if (isAiHelpInit) return;
            try {
                JSONObject json = new JSONObject(params);
                String tmpKey = json.optString("aiAppKey");
                String tmpDomain = json.optString("apiDomain");
                String tmpId = json.optString("apiAppId");
                if (!tmpKey.isEmpty() && !tmpDomain.isEmpty() && !tmpId.isEmpty()) {
                    aiAppKey = tmpKey;
                    apiDomain = tmpDomain;
                    apiAppId = tmpId;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            AIHelpSupport.init(Cocos2dxActivity.getContext(), aiAppKey, apiDomain, apiAppId);
            AIHelpSupport.setOnAIHelpInitializedCallback(new OnAIHelpInitializedCallback() {
                @Override
                public void onAIHelpInitialized() {
                    // Set from the SDK callback rather than right after init, so showCustomService
                    // stays inert until the SDK reports readiness.
                    isAiHelpInit = true;
                }
            });
        }
    }

    /**
     * Converts a JSON array of card numbers into bytes, where values outside -128..127 wrap, e.g.
     * 300 becomes 44, and passes them to MyHelper with wild parsed as a byte; JSON errors return
     * null, while a non-numeric wild throws NumberFormatException, which is not caught here.
     */
    public static String makeScore(String jsonArray, String wild) {
        Log.d("rummy-java", "rummy-java:call ai_score:" + jsonArray + "," + wild);
        try {
            JSONArray array = new JSONArray(jsonArray);
            int len = array.length();
            byte[] cards = new byte[len];
            for (int i = 0; i < len; i++) {
                cards[i] = (byte) array.getInt(i);
            }
            return MyHelper.makescore(cards, Byte.parseByte(wild));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Same conversion as makeScore, sent to a different MyHelper routine.
     */
    public static String makeScore_out(String jsonArray, String wild) {
        Log.d("rummy-java", "rummy-java:call ai_score_out:" + jsonArray + "," + wild);
        try {
            JSONArray array = new JSONArray(jsonArray);
            int len = array.length();
            byte[] cards = new byte[len];
            for (int i = 0; i < len; i++) {
                cards[i] = (byte) array.getInt(i);
            }
            return MyHelper.makescoreout(cards, Byte.parseByte(wild));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Accepts a JSON array of groups and turns it into a rectangular byte matrix as wide as the
     * longest group, padding shorter rows with 0, e.g. [[1,2,3],[4]] becomes {{1,2,3},{4,0,0}}.
     */
    public static String cardScore(String jsonArray, String wild) {
        Log.d("rummy-java", "rummy-java:call cardScore:" + jsonArray + "," + wild);
        try {
            JSONArray array = new JSONArray(jsonArray);
            int maxGroupSize = 0;
            for (int i = 0; i < array.length(); i++) {
                if (array.getJSONArray(i).length() > maxGroupSize)
                    maxGroupSize = array.getJSONArray(i).length();
            }
            byte[][] groups = new byte[array.length()][maxGroupSize];
            for (int i = 0; i < array.length(); i++) {
                JSONArray group = array.getJSONArray(i);
                for (int j = 0; j < group.length(); j++) {
                    groups[i][j] = (byte) group.getInt(j);
                }
            }


            return MyHelper.cardscore(groups, Byte.parseByte(wild));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns the advertising id, or an empty string when the lookup throws, which includes a call
     * from the main thread.
     */
    public static String getAdId() {
        try {
            return com.google.android.gms.ads.identifier.AdvertisingIdClient.getAdvertisingIdInfo(Cocos2dxActivity.getContext()).getId();
        } catch (Throwable e) {
            e.printStackTrace();
            return "";
        }
    }

    public static int getWifiSpeed(){
        return wifi_speed;
    }

    /**
     * Stores the role id and name for later conversations and pushes them to AIHelp immediately;
     * missing keys become empty strings.
     */
    public static void setUpRoleInfo(String params) {
        try {
            JSONObject json = new JSONObject(params);
            roleId = json.optString("roleId");
            roleName = json.optString("roleName");

            UserConfig userConfig = new UserConfig.Builder()
                    .setUserId(roleId)
                    .setUserName(roleName).build();
            AIHelpSupport.updateUserInfo(userConfig);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A launch that is not the task root skips all setup, and onDestroy checks the same
        // condition, so only the instance that registered the receiver unregisters it.
        if (!this.isTaskRoot()) {
            // Android launched another instance of the root activity into an existing task
            return;
        }

        // DO OTHER INITIALIZATION BELOW
        SDKWrapper.getInstance().init(this);
        FacebookSdk.sdkInitialize(SDKWrapper.getInstance().getContext().getApplicationContext());
        // The polling thread starts before the receiver is registered; because
        // ACTION_BATTERY_CHANGED is a sticky broadcast, registering delivers the current battery
        // state at once.
        initWifi();
        // 注册广播接收器
        registerReceiver(mReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
    }

    @Override
    public Cocos2dxGLSurfaceView onCreateView() {
        Cocos2dxGLSurfaceView glSurfaceView = new Cocos2dxGLSurfaceView(this);
        // create stencil buffer
        glSurfaceView.setEGLConfigChooser(5, 6, 5, 0, 16, 8);
        SDKWrapper.getInstance().setGLSurfaceView(glSurfaceView,this);
        return glSurfaceView;
    }

    @Override
    protected void onResume() {
        super.onResume();
        SDKWrapper.getInstance().onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        SDKWrapper.getInstance().onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (!this.isTaskRoot()) {
            return;
        }

        SDKWrapper.getInstance().onDestroy();
        unregisterReceiver(mReceiver);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        SDKWrapper.getInstance().onNewIntent(intent);
    }

    @Override
    protected void onStart() {
        // Several callbacks notify SDKWrapper before calling super and others after it; keep each
        // existing order when editing them.
        SDKWrapper.getInstance().onStart();
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        SDKWrapper.getInstance().onStop();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        SDKWrapper.getInstance().onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        SDKWrapper.getInstance().onRestoreInstanceState(savedInstanceState);
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        SDKWrapper.getInstance().onConfigurationChanged(newConfig);
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so Back never finishes the activity by itself; script
        // decides what happens through jsbManager.onBackPress on the GL thread.
        SDKWrapper.getInstance().onBackPressed();
        runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Cocos2dxJavascriptJavaBridge.evalString("window.jsbManager.onBackPress();");
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        SDKWrapper.getInstance().onActivityResult(requestCode, resultCode, data);
        // Facebook login results come back through onActivityResult and have to be forwarded to
        // the callback manager created in _loginFacebook.
        if (_fbCallback != null) {
            _fbCallback.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        SDKWrapper.getInstance().onRestart();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Both the down and up events for Back are consumed, and onBackPressed runs only on
        // ACTION_UP, so one press reaches script exactly once.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (event.getAction() == KeyEvent.ACTION_UP) {
                onBackPressed();
            }
            return true;
        }
        return super.dispatchKeyEvent(event);
    }


    public void _loginFacebook() {
        Log.d("rummy-java", "开始登录Facebook");
        // A new CallbackManager is created on each call and replaces the previous one; on success
        // the profile fetch in requestFBInfo follows, while cancel and error are only logged.
        _fbCallback = CallbackManager.Factory.create();
        //检测Facebook登录结果
        LoginManager.getInstance().registerCallback(_fbCallback, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                Log.d("rummy-java", "登录成功:" + loginResult.getAccessToken());
                requestFBInfo();
            }

            @Override
            public void onCancel() {
                Log.d("rummy-java", "登录取消");
            }

            @Override
            public void onError(FacebookException exception) {
                Log.d("rummy-java", "登录失败:" + exception.toString());
            }
        });
        LoginManager.getInstance().logInWithReadPermissions(this, Arrays.asList("public_profile"));
    }

    private void initWifi() {
        Thread th = new Thread() {
            @Override
            public void run() {
                // Polls the Wi-Fi signal once a second until the activity is destroyed; an
                // interrupted sleep is logged and the loop continues.
                while (!isDestroyed()) {
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    wifi_speed = _getWifiSpeed();
                }
            }
        };
        th.start();
    }

    public void _cashFreeProduct(String param) throws JSONException {
        Log.i("rummy-java", param);

        JSONObject json = new JSONObject(param);
        String appId = json.optString("appId");
        String orderId = json.optString("orderId");
        String orderAmount = json.optString("orderAmount");
        String orderNote = json.optString("orderNote");
        String customerName = json.optString("customerName");
        String customerPhone = json.optString("customerPhone");
        String customerEmail = json.optString("customerEmail");
        String orderCurrency = json.optString("orderCurrency");
        String stage = json.optString("stage");
        String token = json.optString("token");
        String notifyUrl = json.optString("notifyUrl");

        // token and stage are not put in the map and are passed to doPayment as separate
        // arguments; every other value comes from optString and is empty when its key is missing.
        Map<String, String> map = new HashMap<>();
        map.put("appId", appId);
        map.put("orderId", orderId);
        map.put("orderAmount", orderAmount);
        map.put("orderNote", orderNote);
        map.put("customerName", customerName);
        map.put("customerPhone", customerPhone);
        map.put("customerEmail", customerEmail);
        map.put("orderCurrency", orderCurrency);
        map.put("notifyUrl", notifyUrl);

        final AppActivity activity = (AppActivity) SDKWrapper.getInstance().getContext();
        final com.gocashfree.cashfreesdk.CFPaymentService service = com.gocashfree.cashfreesdk.CFPaymentService.getCFPaymentServiceInstance();
        service.setOrientation(0);
        service.setConfirmOnExit(false);
        // The two colour strings and the trailing false are passed straight to doPayment; they are
        // not interpreted here.
        service.doPayment(activity, map, token, stage, "#784BD2", "#FFFFFF", false);
    }

    public void _razorProduct(String keyId, String param) throws JSONException {
        Log.i("rummy-java", param);

        JSONObject json = new JSONObject(param);
        String name = json.optString("name");
        String description = json.optString("description");
        String image = json.optString("image");
        String orderId = json.optString("orderId");
        String themecolor = json.optString("themecolor");
        String currency = json.optString("currency");
        String amount = json.optString("amount");
        String prefillemail = json.optString("prefillemail");
        String prefillcontact = json.optString("prefillcontact");

        // Preload runs just before Checkout opens; the outcome arrives through onPaymentSuccess or
        // onPaymentError, because this activity implements PaymentResultListener.
        Checkout.preload(SDKWrapper.getInstance().getContext());

        Checkout checkout = new Checkout();
        checkout.setKeyID(keyId);

        JSONObject options = new JSONObject();
        options.put("name", name);
        options.put("description", description);
        options.put("image", image);
        options.put("order_id", orderId);
        // The keys are written as flat names containing dots, such as theme.color, rather than as
        // nested objects.
        options.put("theme.color", themecolor);
        options.put("currency", currency);
        options.put("amount", amount);
        options.put("prefill.email", prefillemail);
        options.put("prefill.contact", prefillcontact);

        checkout.open(this, options);
    }

    /**
     * Both payment callbacks only log; nothing is reported back to script from here.
     */
    @Override
    public void onPaymentSuccess(String paymentId) {
        Log.d("rummy-java", "支付成功:" + paymentId);
    }

    @Override
    public void onPaymentError(int code, String description) {
        Log.d("rummy-java", "支付失败:" + description);
    }

    public void requestFBInfo() {
        Bundle params = new Bundle();
        // Asks the Graph API for id, name, gender and picture; gender is requested but not
        // forwarded.
        params.putString("fields", "id,name,gender,picture");

        GraphRequest request =
                GraphRequest.newMeRequest(
                        AccessToken.getCurrentAccessToken(),
                        new  GraphRequest.GraphJSONObjectCallback() {
                            @Override
                            public void onCompleted(
                                    JSONObject object,
                                    GraphResponse response) {
                                // A null object means the request failed; in that case nothing is
                                // sent to script and no error is raised.
                                if (object != null) {
                                    try {
                                        Log.d("rummy-java", "获取Facebook信息:"+object.toString());
                                        final JSONObject info = new JSONObject();
                                        info.put("id", object.optString("id"));
                                        info.put("name", object.optString("name"));

                                        // 获取图标URL
                                        JSONObject pictureObj = object.optJSONObject("picture");
                                        if (pictureObj != null) {
                                            JSONObject dataObj = pictureObj.optJSONObject("data");
                                            if (dataObj != null) {
                                                info.put("icon", dataObj.getString("url"));
                                            }
                                        }

                                        // 转义后放入JS单引号字符串
                                        final String escapedInfo = info.toString().replace("\\", "\\\\").replace("'", "\\'");
                                        AppActivity activity = (AppActivity) SDKWrapper.getInstance().getContext();
                                        activity.runOnGLThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                // The login panel is looked up under Canvas, and
                                                // _loginFacebook is called with the JSON text only
                                                // if the panel exists; otherwise the result is
                                                // dropped.
                                                Cocos2dxJavascriptJavaBridge.evalString("var loginPanel = cc.find('Canvas').getComponentInChildren('login_panel');" +
                                                        "if (loginPanel != null) {" +
                                                        "cc.find('Canvas').getComponentInChildren('login_panel')._loginFacebook('" + escapedInfo + "');" +
                                                        "}");
                                            }
                                        });
                                    } catch (JSONException e) {
                                        // A JSON failure is rethrown unchecked, which stops the
                                        // callback instead of logging and continuing.
                                        throw new RuntimeException(e);
                                    }
                                }
                            }
                        });
        request.setParameters(params);
        request.executeAsync();
    }
}
