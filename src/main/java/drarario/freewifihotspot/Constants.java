/*
 * Holds the shared-preferences file name and the keys for the saved hotspot name, security type
 * and password.
 */
package drarario.freewifihotspot;

public class Constants {
    public static String PREFS_KEY = "info.sample.autoap";
    public static String PREFS_SSID = "ssid";
    public static String PREFS_SECURITY = "security";
    public static String PREFS_PASSWORD = "password";
}
