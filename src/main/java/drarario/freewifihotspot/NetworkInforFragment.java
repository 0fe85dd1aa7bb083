/*
 * Shows the device's current network state and refreshes it once a second. onCreateView binds the
 * views, wires the rate and network-image taps, and starts mStatusChecker on a Handler. Each run
 * calls checkConnection, showConnectionType and loadInfomationFirst in that order, then reposts
 * itself; the three share the static conn flag and the name and speed labels. The speed text comes
 * from getConnectionSpeed, which uses the Wi-Fi link speed or, on mobile networks, a random figure
 * chosen by subtype. The second tap on the network image shows an interstitial ad and disables the
 * image, and onDestroyView cancels the repeating check.
 */
package drarario.freewifihotspot;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.telephony.TelephonyManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.github.johnpersano.supertoasts.library.Style;
import com.github.johnpersano.supertoasts.library.SuperActivityToast;
import com.github.johnpersano.supertoasts.library.utils.PaletteUtils;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.Random;

public class NetworkInforFragment extends Fragment {



    private int page;
    private String title;
    /**
     * Type_con shows the connection kind or "No Connection!", tv_conn the network name and
     * tv_speed the speed text; the status checker rewrites them on every tick.
     */
    TextView Type_con, tv_conn, tv_speed;
    ImageView rate, image_network;
    /**
     * Static, so every instance of this fragment shares it; 1 means the last check found a
     * connected active network, 0 means it found none.
     */
    static int conn = 0;
    /**
     * Delay in milliseconds between status checks, so the labels refresh once a second.
     */
    private long mInterval = 1000;

    /**
     * Fallback text used wherever no name or speed is known; nothing in this class assigns it
     * again.
     */
    String config = "";
    String networkName = "";

    /*****************************
     * addmob
     ***********************/
    AdView mAdView1;
    InterstitialAd mInterstitialAd;
    /**
     * Counts taps on the network image and goes back to 0 after the second tap shows the
     * interstitial.
     */
    int countShowAd = 0;

    /**
     * Stores page and title under "someInt" and "someTitle", which onCreate reads back; onCreate
     * reads getArguments() without a null check, so the fragment has to be built here.
     */
    public static NetworkInforFragment newInstance(int page, String title) {
        NetworkInforFragment fragmentFirst = new NetworkInforFragment();
        Bundle args = new Bundle();
        args.putInt("someInt", page);
        args.putString("someTitle", title);
        fragmentFirst.setArguments(args);
        return fragmentFirst;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        page = getArguments().getInt("someInt", 0);
        title = getArguments().getString("someTitle");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.infornetwork_fragment, container, false);

        image_network = view.findViewById(R.id.imageWifi);
        image_network.setOnClickListener(image_click);
        Type_con = view.findViewById(R.id.number);
        tv_conn = view.findViewById(R.id.tv_conn);
        tv_speed = view.findViewById(R.id.speed);
        rate = view.findViewById(R.id.rate);
        mAdView1 = view.findViewById(R.id.adView1);
        rate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens this app's own store page, built from the hosting activity's package name.
                launchMarket(getActivity(), "https://play.google.com/store/apps/details?id=" + getActivity().getPackageName());
            }
        });

        // The handler is created on the main thread, so every posted status check runs there and
        // may touch the views. It has to exist before startRepeatingTask, because the first run
        // reposts through it.
        mHandler = new Handler();
        startRepeatingTask();

        // interstital
        mInterstitialAd = new InterstitialAd(getActivity());
        mInterstitialAd.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
        // Starts loading the interstitial now so it has time to load before the second tap on the
        // network image.
        requestNewInterstitial();

        //ADS VIEW
        adv();

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // stop the periodic status check once the views are gone
        mHandler.removeCallbacks(mStatusChecker);
    }


    public void adv() {

        AdRequest adRequest1 = new AdRequest.Builder().build();
        mAdView1.loadAd(adRequest1);

    }


    /**
     * Refreshes all labels and reposts itself after mInterval, forming a loop that lasts until
     * onDestroyView removes it from the handler.
     */
    Runnable mStatusChecker = new Runnable() {
        @Override
        public void run() {
            try {
                checkConnection();
                showConnectionType();
                // Order matters: checkConnection sets conn, and this call reads it.
                // showConnectionType runs in between and sets the Wifi or Mobile label and icon
                // when connected.
                loadInfomationFirst();

            } finally {
                // 100% guarantee that this always happens, even if
                // your update method throws an exception
                mHandler.postDelayed(mStatusChecker, mInterval);
            }
        }
    };

    private Handler mHandler;

    /**
     * Runs the first check at once on the calling thread rather than after mInterval; every later
     * run comes from the handler.
     */
    public void startRepeatingTask() {
        mStatusChecker.run();
    }

    /**
     * Removes at most one quote from each end, so "\"Home\"" becomes "Home" and "Home" comes back
     * unchanged. A null argument throws, which checkConnection avoids by testing getExtraInfo
     * first.
     */
    public String stripLeadingAndTrailingQuotes(String str) {
        if (str.startsWith("\"")) {
            str = str.substring(1, str.length());
        }
        if (str.endsWith("\"")) {
            str = str.substring(0, str.length() - 1);
        }
        return str;
    }

    /**
     * Sets conn from the active network and fills the speed and name labels. When nothing is
     * connected it also shows the disabled icon and the no-connection texts. It needs an attached
     * activity, because getActivity() supplies the system service.
     */
    public void checkConnection() {
        ConnectivityManager cm = (ConnectivityManager) getActivity()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();

        if (activeNetwork != null && activeNetwork.isConnected()) {
            conn = 1;
            // The active network's type and subtype choose the speed text; see getConnectionSpeed.
            tv_speed.setText(getConnectionSpeed(activeNetwork.getType(), activeNetwork.getSubtype()));
            // The network name shown comes from the extra info of the active network, with
            // surrounding quotes removed; a network with no extra info shows config.
            networkName = activeNetwork.getExtraInfo() == null ? config
                    : stripLeadingAndTrailingQuotes(activeNetwork.getExtraInfo());
            tv_conn.setText(networkName);

        } else {
            conn = 0;
            image_network.setImageResource(R.drawable.wifi_disabled);
            Type_con.setText("No Connection!");
            tv_speed.setText("0 Kbps");
            tv_conn.setText(config);
        }

    }

    /**
     * Queries Wi-Fi and mobile separately, and Wi-Fi wins when both report connected. If neither
     * does, for example when a different network type is active, the label and icon keep whatever
     * the last call set.
     */
    public void showConnectionType() {

        ConnectivityManager cn = (ConnectivityManager) getActivity()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifiInfo = cn.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        NetworkInfo mobileInfo = cn.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        boolean isWifiConn = wifiInfo != null && wifiInfo.isConnected();
        boolean isMobileConn = mobileInfo != null && mobileInfo.isConnected();

        if (isWifiConn) {
            Type_con.setText("Wifi");
            image_network.setImageResource(R.drawable.i_wifi);

        } else if (isMobileConn) {
            Type_con.setText("Mobile");
            image_network.setImageResource(R.drawable.i_mobile);
        }
    }


    /**
     * When checkConnection found no network, this applies the no-connection texts again so they
     * are what the tick leaves behind; when conn is 1 it changes nothing.
     */
    private void loadInfomationFirst() {
        if (conn == 0) {
            Type_con.setText("No Connection!");
            tv_speed.setText("0 Kbps");
            tv_conn.setText(config);

        }

    }

    /**
     * Builds the speed text for one network. Wi-Fi uses the current link speed from WifiManager
     * with a " Mbps" suffix, known mobile subtypes get a random figure, and every other type
     * returns config.
     */
    public String getConnectionSpeed(int type, int subType) {

        String nettype = "";
        Random r = new Random();

        if (type == ConnectivityManager.TYPE_WIFI) {
            String linkSpeed = config;
            WifiManager wifiManager = (WifiManager) getActivity().getSystemService(Context.WIFI_SERVICE);
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            // If WifiInfo is null, the number stays config, so the result is config followed by "
            // Mbps".
            if (wifiInfo != null) {
                linkSpeed = String.valueOf(wifiInfo.getLinkSpeed());
            }
            nettype = linkSpeed + " Mbps";
            return nettype;
        } else if (type == ConnectivityManager.TYPE_MOBILE) {
            // Each case returns r.nextInt(n) + base, a value from base to base + n - 1 that
            // changes on every tick: EDGE gives 50 to 99 and UMTS gives 400 to 699. Where n is 1,
            // as for GPRS, nextInt always returns 0, so the text is fixed, here "100kbps".
            switch (subType) {
                case TelephonyManager.NETWORK_TYPE_GPRS:
                    nettype = String.valueOf(r.nextInt(1) + 100) + "kbps";
                    return nettype;
                case TelephonyManager.NETWORK_TYPE_EDGE:
                    nettype = String.valueOf(r.nextInt(50) + 50) + "kbps";
                    return nettype;
                case TelephonyManager.NETWORK_TYPE_UMTS:
                    nettype = String.valueOf(r.nextInt(300) + 400) + "kbps";
                    return nettype;
                case TelephonyManager.NETWORK_TYPE_CDMA:
                    nettype = String.valueOf(r.nextInt(50) + 14) + "kbps";
                    return nettype;
                case TelephonyManager.NETWORK_TYPE_EVDO_0:
                    nettype = String.valueOf(r.nextInt(600) + 400) + "kbps";
                    return nettype;
                case TelephonyManager.NETWORK_TYPE_EVDO_A:
                    nettype = String.valueOf(r.nextInt(800) + 600) + "kbps";
                    return nettype;
                case TelephonyManager.NETWORK_TYPE_1xRTT:
                    nettype = String.valueOf(r.nextInt(50) + 50) + "kbps";
                    return nettype;
                case TelephonyManager.NETWORK_TYPE_HSDPA:
                    nettype = String.valueOf(r.nextInt(12) + 2) + "kbps";
                    return nettype;
                case TelephonyManager.NETWORK_TYPE_HSUPA:
                    nettype = String.valueOf(r.nextInt(22) + 1) + "kbps";
                    return nettype;
                case TelephonyManager.NETWORK_TYPE_HSPA:
                    nettype = String.valueOf(r.nextInt(1000) + 700) + "kbps";
                    return nettype;
                case TelephonyManager.NETWORK_TYPE_IDEN:
                    nettype = String.valueOf(r.nextInt(1) + 25) + "kbps";
                    return nettype;
                case TelephonyManager.NETWORK_TYPE_EVDO_B:
                    nettype = String.valueOf(r.nextInt(1) + 5) + "kbps";
                    return nettype;
                case TelephonyManager.NETWORK_TYPE_LTE:
                    nettype = String.valueOf(r.nextInt(1) + 10) + "kbps";
                    return nettype;
                case TelephonyManager.NETWORK_TYPE_EHRPD:
                    nettype = String.valueOf(r.nextInt(1) + 1) + "kbps";
                    return nettype;
                case TelephonyManager.NETWORK_TYPE_HSPAP:
                    nettype = String.valueOf(r.nextInt(10) + 10) + "kbps";
                    return nettype;

                // Unknown
                case TelephonyManager.NETWORK_TYPE_UNKNOWN:
                // NETWORK_TYPE_UNKNOWN and any subtype not listed above fall back to config.
                default:
                    nettype = config;
                    return nettype;

            }

        } else {

            return config;

        }

    }


    //Rate
    public void launchMarket(Context c, String activityurl) {
        // Opens the URL with ACTION_VIEW. If no activity handles it, the same intent is tried once
        // more and any failure of that second attempt is swallowed; other exceptions from the
        // first attempt are not caught here.
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(activityurl));
            c.startActivity(intent);
        } catch (ActivityNotFoundException anfe) {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(activityurl));
                c.startActivity(intent);
            } catch (Exception e) {

            }
        }
    }

    // interstitial
    private void requestNewInterstitial() {
        // Builds a fresh request on each call: once when the view is created and again right after
        // the ad is shown.
        AdRequest adRequest = new AdRequest.Builder().build();

        mInterstitialAd.loadAd(adRequest);
    }


    /**
     * The first tap shows a toast. The second shows the interstitial, queues the next load, resets
     * the count and disables the image, so no later tap reaches this listener.
     */
    private View.OnClickListener image_click = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            countShowAd++;
            if (countShowAd == 2) {
                mInterstitialAd.show();

                requestNewInterstitial();
                countShowAd = 0;
                image_network.setEnabled(false);

            } else {
                showToast("Click more will show advertisement");
            }
        }
    };


    /**
     * Shows the message as a toast tied to the hosting activity, lasting 2750 ms, with the solid
     * colour from "009688".
     */
    public void showToast(String message) {
        SuperActivityToast.create(getActivity(), new Style(), 1)
                .setProgressBarColor(Color.WHITE)
                .setText(message)
                .setDuration(2750)
                .setFrame(2)
                .setColor(PaletteUtils.getSolidColor("009688"))
                .setAnimations(2).show();
    }


}
