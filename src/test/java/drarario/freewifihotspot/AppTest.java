/*
 * Drives the whole app through Robolectric as a user would. Each test launches MainActivity with
 * Start.launch, types into and clicks its views, then checks the screen, the saved preferences,
 * the toasts and the hotspot state kept by the shadow WifiManager. Clicks leave work posted to the
 * main looper, so the helpers idle it before anything is read back. Robolectric gives each test a
 * fresh application, so every test starts from the defaults on the Home Wi-Fi network set up in
 * joinHomeWifi.
 */
package drarario.freewifihotspot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.gms.ads.InterstitialAd;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class AppTest {

    /**
     * These are the same application, WifiManager and preferences file the app uses, so tests can
     * read what the app wrote and change the hotspot state directly.
     */
    private final Context app = RuntimeEnvironment.getApplication();
    private final WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
    private final SharedPreferences prefs = app.getSharedPreferences(Constants.PREFS_KEY, Context.MODE_PRIVATE);

    @Before
    public void joinHomeWifi() {
        // Every test starts connected to a Wi-Fi network named Home at 72 Mbps, which is what the
        // network page first shows.
        Start.joinWifi(app, "Home", 72);
    }

    private Activity start() {
        return Start.launch(app);
    }

    private static void idle() {
        // Runs everything posted to the main looper so far, such as the follow-up work of a click
        // and the ad's close callback.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static int image(View view) {
        // Identifies a shown picture by the drawable resource id it was made from, so assertions
        // can compare it with R.drawable ids.
        return shadowOf(((ImageView) view).getDrawable()).getCreatedFromResId();
    }

    private static void fill(Activity a, String ssid, int security, String password) {
        ((EditText) a.findViewById(R.id.ssid_editText)).setText(ssid);
        ((Spinner) a.findViewById(R.id.spinner)).setSelection(security);
        // Idling after choosing a security type lets the spinner's selection callback show or hide
        // the password row before the password is typed. Positions map as the assertions show: 0
        // is Open, 1 WPA, 2 WPA2.
        idle();
        ((EditText) a.findViewById(R.id.password_editText)).setText(password);
    }

    private static void press(Activity a, int id) {
        a.findViewById(id).performClick();
        idle();
    }

    @Test
    public void startShowsBothPagesWithDefaults() {
        Activity a = start();
        assertEquals("Free Wifi Hotspot", text(a, R.id.ssid_editText));
        assertEquals("Open", ((Spinner) a.findViewById(R.id.spinner)).getSelectedItem());
        assertEquals(View.GONE, a.findViewById(R.id.password_layout).getVisibility());
        assertEquals(R.drawable.wifi_disabled, image(a.findViewById(R.id.tethering_image)));
        // ViewPager also builds the page next to the current one, so the network page already has
        // status text.
        assertTrue(text(a, R.id.number).length() > 0);
    }

    @Test
    public void saveStoresSettingsAndPageReopensWithThem() {
        Activity a = start();
        fill(a, "Cafe", 1, "secret123");
        press(a, R.id.save_button);
        assertEquals("Cafe", prefs.getString(Constants.PREFS_SSID, null));
        assertEquals("WPA", prefs.getString(Constants.PREFS_SECURITY, null));
        assertEquals("secret123", prefs.getString(Constants.PREFS_PASSWORD, null));
        assertEquals("Network info saved", ShadowToast.getTextOfLatestToast());

        // A new activity loads the saved values back into the fields, including the password,
        // because WPA was chosen.
        Activity again = start();
        assertEquals("Cafe", text(again, R.id.ssid_editText));
        assertEquals("WPA", ((Spinner) again.findViewById(R.id.spinner)).getSelectedItem());
        assertEquals("secret123", text(again, R.id.password_editText));
    }

    @Test
    public void saveRefusesEmptySsidAndShortPassword() {
        Activity a = start();
        EditText ssid = a.findViewById(R.id.ssid_editText);
        EditText password = a.findViewById(R.id.password_editText);
        // Position 2 is WPA2, so the password is checked, but the empty name is refused first.
        fill(a, "", 2, "secret123");
        press(a, R.id.save_button);
        assertEquals(a.getString(R.string.network_empty), String.valueOf(ssid.getError()));
        // "short" has 5 characters, below PASS_MIN_LENGTH of 8, so the error moves to the password
        // field.
        fill(a, "Cafe", 2, "short");
        press(a, R.id.save_button);
        assertEquals(a.getString(R.string.password), String.valueOf(password.getError()));
        // Neither refused save wrote anything to the preferences.
        assertFalse(prefs.contains(Constants.PREFS_SSID));
        // With Open chosen, the empty password is not checked and the save goes through.
        fill(a, "Cafe", 0, "");
        press(a, R.id.save_button);
        assertEquals("Open", prefs.getString(Constants.PREFS_SECURITY, null));
    }

    @Test
    public void thirdSaveShowsInterstitialAndDisablesSaveUntilItCloses() {
        Activity a = start();
        View save = a.findViewById(R.id.save_button);
        // Save clicks are counted: the second click's toast warns of an ad, and the third shows
        // the interstitial.
        save.performClick();
        save.performClick();
        assertEquals("Network info saved, click again will show advertising", ShadowToast.getTextOfLatestToast());
        save.performClick();
        // Save stays disabled until the ad's close callback runs; show() posts it to the main
        // looper, so idling lets it run.
        assertFalse(save.isEnabled());
        idle();
        assertTrue(save.isEnabled());

        // Position 0 of the pager is the hotspot page, found by the tag FragmentPagerAdapter gives
        // it.
        WifiFragment page = (WifiFragment) ((MainActivity) a).getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.pager + ":0");
        // This interstitial was never loaded, so it cannot be shown; the three clicks that follow
        // must leave save enabled and fully opaque.
        page.mInterstitialAd = new InterstitialAd(a);
        save.performClick();
        save.performClick();
        save.performClick();
        assertTrue(save.isEnabled());
        assertEquals(1.0f, save.getAlpha(), 0f);
    }

    @Test
    public void securityChoiceAndShowPasswordBox() {
        Activity a = start();
        EditText password = a.findViewById(R.id.password_editText);
        fill(a, "Cafe", 2, "secret123");
        assertEquals(View.VISIBLE, a.findViewById(R.id.password_layout).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.checkBox_layout).getVisibility());
        CheckBox box = a.findViewById(R.id.checkBox);
        box.setChecked(true);
        // A checked box shows the password in plain text, and unchecking masks it again.
        assertTrue(password.getTransformationMethod() instanceof HideReturnsTransformationMethod);
        box.setChecked(false);
        assertTrue(password.getTransformationMethod() instanceof PasswordTransformationMethod);
        // Choosing Open hides the show-password row again.
        fill(a, "Cafe", 0, "secret123");
        assertEquals(View.GONE, a.findViewById(R.id.checkBox_layout).getVisibility());
    }

    @Test
    public void hotspotStartsWithSavedSettingsAndStops() {
        Activity a = start();
        fill(a, "Cafe", 2, "secret123");
        press(a, R.id.save_button);
        // Wi-Fi is turned on first, so the test can see that starting the hotspot turns it off.
        wifi.setWifiEnabled(true);
        press(a, R.id.tethering_image);
        assertTrue(wifi.isWifiApEnabled());
        assertFalse(wifi.isWifiEnabled());
        // The configuration kept by the shadow is what setAP sent: the saved name and password,
        // with WPA2 chosen at position 2.
        WifiConfiguration config = wifi.getWifiApConfiguration();
        assertEquals("Cafe", config.SSID);
        assertEquals("secret123", config.preSharedKey);
        assertTrue(config.allowedKeyManagement.get(WifiConfiguration.KeyMgmt.WPA2_PSK));
        assertEquals(a.getString(R.string.tethering_off), text(a, R.id.description));

        // A new activity reads the hotspot state when it starts, so it shows the on picture;
        // tapping it stops the hotspot and brings Wi-Fi back.
        Activity again = start();
        assertEquals(R.drawable.wifi_enabled, image(again.findViewById(R.id.tethering_image)));
        press(again, R.id.tethering_image);
        assertFalse(wifi.isWifiApEnabled());
        assertTrue(wifi.isWifiEnabled());
        assertEquals(a.getString(R.string.tethering_on), text(again, R.id.description));
        assertEquals(R.drawable.wifi_disabled, image(again.findViewById(R.id.tethering_image)));
    }

    @Test
    public void refusedStartDisablesImageUntilSave() {
        Activity a = start();
        // Turns the hotspot on directly while the page still shows it off. The tap then tries a
        // second start, and the shadow refuses it, as it refuses any start while the hotspot is
        // on.
        wifi.startSoftAp(new WifiConfiguration());
        press(a, R.id.tethering_image);
        assertFalse(a.findViewById(R.id.tethering_image).isEnabled());
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Your device is not in list"));
        // Saving re-enables the image, so the user can try to start the hotspot again.
        press(a, R.id.save_button);
        assertTrue(a.findViewById(R.id.tethering_image).isEnabled());
    }

    @Test
    public void widgetFollowsHotspot() {
        // Places one widget of the provider and keeps its view, which changes as the provider
        // pushes new RemoteViews.
        int id = shadowOf(AppWidgetManager.getInstance(app)).createWidget(WifiAPUtils.WidgetProvider.class, R.layout.widget);
        View widget = shadowOf(AppWidgetManager.getInstance(app)).getViewFor(id);
        Activity a = start();
        press(a, R.id.tethering_image);
        assertEquals(R.drawable.wifi_enabled, image(widget.findViewById(R.id.widget_image)));
        press(a, R.id.tethering_image);
        assertEquals(R.drawable.wifi_disabled, image(widget.findViewById(R.id.widget_image)));
    }

    @Test
    public void networkPageFollowsConnection() {
        Activity a = start();
        assertEquals("Wifi", text(a, R.id.number));
        assertEquals("Home", text(a, R.id.tv_conn));
        assertEquals("72 Mbps", text(a, R.id.speed));
        assertEquals(R.drawable.i_wifi, image(a.findViewById(R.id.imageWifi)));

        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A connected LTE mobile network with extra info "internet" replaces Wi-Fi, both as the
        // active network and in the lookups by type.
        NetworkInfo mobile = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_LTE, true, NetworkInfo.State.CONNECTED);
        mobile.setExtraInfo("internet");
        shadowOf(cm).setActiveNetworkInfo(mobile);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, null);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, mobile);
        // Moves the main looper clock on by one second, so the page's delayed work runs and reads
        // the new connection.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertEquals("Mobile", text(a, R.id.number));
        assertEquals("internet", text(a, R.id.tv_conn));
        assertEquals("10kbps", text(a, R.id.speed));
        assertEquals(R.drawable.i_mobile, image(a.findViewById(R.id.imageWifi)));
        // Extra info set to null shows as empty text.
        mobile.setExtraInfo(null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertEquals("", text(a, R.id.tv_conn));

        // With no active network and none by type, the page falls back to its no-connection text,
        // a speed of 0 and the disabled picture.
        shadowOf(cm).setActiveNetworkInfo(null);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertEquals("No Connection!", text(a, R.id.number));
        assertEquals("0 Kbps", text(a, R.id.speed));
        assertEquals(R.drawable.wifi_disabled, image(a.findViewById(R.id.imageWifi)));
    }

    @Test
    public void rateOpensPlayStorePage() {
        Activity a = start();
        press(a, R.id.rate);
        Intent intent = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        // Rate opens a view intent on the app's store listing, which is found by its package name.
        assertEquals("https://play.google.com/store/apps/details?id=drarario.freewifihotspot",
                intent.getDataString());
    }

    @Test
    public void secondTapOfNetworkImageShowsInterstitial() {
        Activity a = start();
        View image = a.findViewById(R.id.imageWifi);
        press(a, R.id.imageWifi);
        assertEquals("Click more will show advertisement", ShadowToast.getTextOfLatestToast());
        assertTrue(image.isEnabled());
        press(a, R.id.imageWifi);
        // The second tap shows no toast of its own and leaves the image disabled.
        assertEquals(1, ShadowToast.shownToastCount());
        assertFalse(image.isEnabled());
    }
}
