/*
 * Wraps WifiManager for the hotspot. isWifiApEnable and setAP reach hidden platform methods
 * through callHidden, which turns any failure into null and so into false. setAP reads the hotspot
 * name, security type and password from the shared preferences under Constants.PREFS_KEY, and
 * falls back to the object's public fields for any key not set. The nested widget provider
 * repaints every placed widget of its class, either from its two broadcast actions or, on an
 * update, from a fresh query of the hotspot state.
 */
package drarario.freewifihotspot;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.widget.RemoteViews;

/**
 * The phone's hotspot: its default settings, its state, and starting and stopping it with the
 * settings saved by WifiFragment.
 */
public class WifiAPUtils {

    /**
     * The fewest characters a hotspot password may have; WPA pre-shared passphrases need at least
     * 8.
     */
    public static int PASS_MIN_LENGTH = 8;

    public String ssid;
    /**
     * Fallbacks for setAP when a preference is unset; the password is read only for WPA or WPA2.
     */
    public String securityType = "Open";
    public String password = "12345678";

    private final Context mContext;
    private final WifiManager mWifiManager;

    public WifiAPUtils(Context context) {
        mContext = context;
        mWifiManager = (WifiManager) context.getApplicationContext()
                .getSystemService(Context.WIFI_SERVICE);
        // The default hotspot name is the app's name, which AppTest expects as the first text of
        // the name field.
        ssid = context.getString(R.string.app_name);
    }

    public boolean isWifiApEnable() {
        // A null result from a failed call, or any result that is not Boolean true, counts as off.
        return Boolean.TRUE.equals(callHidden("isWifiApEnabled"));
    }

    /**
     * On: turns Wi-Fi off and starts the hotspot with the saved settings. Off: stops the
     * hotspot. Returns what the platform answers, and false when the call is refused or missing.
     */
    public boolean setAP(boolean enable) {
        if (!enable) {
            return Boolean.TRUE.equals(callHidden("stopSoftAp"));
        }
        SharedPreferences prefs = mContext.getSharedPreferences(Constants.PREFS_KEY,
                Context.MODE_PRIVATE);
        String type = prefs.getString(Constants.PREFS_SECURITY, securityType);
        WifiConfiguration config = new WifiConfiguration();
        config.SSID = prefs.getString(Constants.PREFS_SSID, ssid);
        // Only the exact strings "WPA" and "WPA2" turn on a key; any other value, such as "Open",
        // leaves the network without one.
        if ("WPA".equals(type) || "WPA2".equals(type)) {
            config.allowedKeyManagement.set("WPA".equals(type)
                    ? WifiConfiguration.KeyMgmt.WPA_PSK : WifiConfiguration.KeyMgmt.WPA2_PSK);
            config.preSharedKey = prefs.getString(Constants.PREFS_PASSWORD, password);
        } else {
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
        }
        // Wi-Fi is switched off before the start call, and this method never switches it back on;
        // enableWifi does that.
        mWifiManager.setWifiEnabled(false);
        return Boolean.TRUE.equals(callHidden("startSoftAp", config));
    }

    public void enableWifi() {
        mWifiManager.setWifiEnabled(true);
    }

    /** WifiManager's hotspot calls are hidden from the public SDK, so they go by reflection. */
    private Object callHidden(String name, Object... args) {
        try {
            // Parameter types come from the arguments' runtime classes, so getMethod matches only
            // a method declared with exactly those types. A WifiConfiguration argument finds
            // startSoftAp(WifiConfiguration), and no arguments find the no-argument calls.
            Class<?>[] types = new Class<?>[args.length];
            for (int i = 0; i < args.length; i++) {
                types[i] = args[i].getClass();
            }
            return WifiManager.class.getMethod(name, types).invoke(mWifiManager, args);
        } catch (Exception e) {
            // Any failure yields null, which the callers read as false: no such method, refused
            // access, or an exception thrown inside the call.
            return null;
        }
    }

    /** The home-screen widget: shows whether the hotspot is on. */
    public static class WidgetProvider extends AppWidgetProvider {

        /**
         * Broadcast actions that set the widget's picture directly, without asking WifiManager.
         */
        public static final String CHANGE_WIDGET_ON = "drarario.freewifihotspot.CHANGE_WIDGET_ON";
        public static final String CHANGE_WIDGET_OFF = "drarario.freewifihotspot.CHANGE_WIDGET_OFF";

        @Override
        public void onReceive(Context context, Intent intent) {
            // The superclass still dispatches the standard widget broadcasts, such as update, to
            // onUpdate.
            super.onReceive(context, intent);
            if (CHANGE_WIDGET_ON.equals(intent.getAction())) {
                show(context, true);
            } else if (CHANGE_WIDGET_OFF.equals(intent.getAction())) {
                show(context, false);
            }
        }

        @Override
        public void onUpdate(Context context, AppWidgetManager manager, int[] appWidgetIds) {
            // An update asks for the hotspot state itself instead of relying on the last
            // broadcast.
            show(context, new WifiAPUtils(context).isWifiApEnable());
        }

        private void show(Context context, boolean apOn) {
            RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget);
            views.setImageViewResource(R.id.widget_image,
                    apOn ? R.drawable.wifi_enabled : R.drawable.wifi_disabled);
            AppWidgetManager manager = AppWidgetManager.getInstance(context);
            // One RemoteViews is applied to all widget ids of this provider, so every placed
            // widget shows the same picture.
            manager.updateAppWidget(manager.getAppWidgetIds(
                    new ComponentName(context, WidgetProvider.class)), views);
        }
    }
}
