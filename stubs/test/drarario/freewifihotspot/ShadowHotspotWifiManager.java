/*
 * Stand-in for the phone's hotspot radio (a device): a Robolectric shadow of WifiManager, named
 * in robolectric.properties, that keeps the hotspot's on/off state for WifiManager's hidden
 * calls. Starting it with a configuration turns it on and keeps that configuration; a start
 * while it is on is refused, as the platform refuses it; stopping it turns it off.
 */
package drarario.freewifihotspot;

import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWifiManager;

@Implements(WifiManager.class)
public class ShadowHotspotWifiManager extends ShadowWifiManager {

    private boolean apEnabled;

    @Implementation
    protected boolean startSoftAp(WifiConfiguration configuration) {
        if (apEnabled) {
            return false;
        }
        setWifiApConfiguration(configuration);
        apEnabled = true;
        return true;
    }

    @Implementation
    protected boolean stopSoftAp() {
        boolean wasEnabled = apEnabled;
        apEnabled = false;
        return wasEnabled;
    }

    @Implementation
    protected boolean isWifiApEnabled() {
        return apEnabled;
    }
}
