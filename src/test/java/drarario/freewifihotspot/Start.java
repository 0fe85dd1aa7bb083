/*
 * Holds the launch and network setup that AppTest reuses, plus a test of its own that walks both
 * pager pages. For each page it prints the visible texts and writes the rendered window to a PNG
 * under target/. joinWifi is called before launch here and in AppTest, so the pages see the Home
 * connection when they are first built.
 */
package drarario.freewifihotspot;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;

import java.io.FileOutputStream;
import java.time.Duration;

/**
 * Starts the app on the Robolectric phone, on a Wi-Fi network named "Home", as a user would from
 * the launcher; prints what each page shows and saves a picture of each under target/.
 * Run with: mvn -q test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        joinWifi(context, "Home", 72);
        MainActivity activity = launch(context);
        ViewPager pager = activity.findViewById(R.id.pager);
        for (int page = 0; page < 2; page++) {
            // Switching without animation puts the page in place at once.
            pager.setCurrentItem(page, false);
            // One second of main-looper time lets the page's posted and delayed work finish before
            // it is read.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
            View root = activity.getWindow().getDecorView();
            System.out.println("Page " + page + ":");
            print(pager.getChildAt(page));
            // The native graphics mode set on the class makes draw paint real pixels; the bitmap
            // takes the size of the laid-out window.
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            // The target directory must already exist, as it does in a Maven build; each run
            // overwrites the file.
            try (FileOutputStream out = new FileOutputStream("target/page" + page + ".png")) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
    }

    /** Starts MainActivity through the manifest's launcher intent, as the home screen does. */
    static MainActivity launch(Context context) {
        // The manifest's MAIN/LAUNCHER entry supplies this intent.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // setup() takes the activity through create, start, postCreate, resume and visible, so its
        // views are laid out before they are returned.
        return Robolectric.buildActivity(MainActivity.class, launch).setup().get();
    }

    /** Sets the phone's network as a phone on the named Wi-Fi network has it. */
    static void joinWifi(Context context, String name, int linkSpeed) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        // The platform reports a Wi-Fi network's name in double quotes, so the extra info is set
        // the same way: Home becomes "Home" with the quote marks.
        wifi.setExtraInfo("\"" + name + "\"");
        shadowOf(cm).setActiveNetworkInfo(wifi);
        // Both the active network and the lookup by type return this Wi-Fi network.
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
        WifiInfo info = ShadowWifiInfo.newInstance();
        // Link speed is in Mbps; AppTest expects 72 to show as "72 Mbps".
        shadowOf(info).setLinkSpeed(linkSpeed);
        shadowOf((WifiManager) context.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);
    }

    private static void print(View view) {
        // A view that is not visible is skipped, along with everything under it.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // The tree is walked depth-first in child order, and only text views with text are
        // printed. Buttons and edit fields are text views, so their text is printed too.
        if (view instanceof TextView && ((TextView) view).length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
