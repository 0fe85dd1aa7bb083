/*
 * Lets the user turn a Wi-Fi hotspot on or off through WifiAPUtils and edit its name, security
 * type and password. onCreateView loads the saved values from the preferences named by
 * Constants.PREFS_KEY, falling back to the WifiAPUtils defaults. It then wires the hotspot image,
 * the Save button, the show-password check box and the security spinner to this fragment. The
 * checked flag decides what the next image tap does, and securityType is set by the spinner
 * listener and read on Save. Save checks the fields, writes them to preferences and, once the tap
 * count passes two, shows an interstitial ad and disables Save until the ad closes.
 */
package drarario.freewifihotspot;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.github.johnpersano.supertoasts.library.SuperToast;
import com.github.johnpersano.supertoasts.library.utils.PaletteUtils;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;
import java.util.List;

public class WifiFragment extends Fragment implements CompoundButton.OnCheckedChangeListener,
        View.OnClickListener {


    private int page;
    private String title;

    /**
     * Created in onCreateView; it supplies the default hotspot values and does the actual
     * switching.
     */
    private WifiAPUtils mWifiAPUtils;
    private SharedPreferences mSharedPrefs;

    private ImageView mTetheringImage;
    private TextView mDescription;
    private Spinner spinner;
    private EditText ssidEditText, passwordEditText;
    private CheckBox checkBox;
    private Button save;

    /**
     * Working copies of the hotspot settings: loaded from preferences, updated from the fields or
     * the spinner, and written back on a valid Save.
     */
    private String ssid, password, securityType;
    /**
     * True means the hotspot is off and the next image tap tries to turn it on; false means the
     * reverse. setSwitchImageState sets it from the real hotspot state.
     */
    private Boolean checked = false;
    AdView mAdView1;

    /**
     * Root view kept so the spinner listener can find the password rows after onCreateView
     * returns.
     */
    View viewParent;

    //Interstitial Ads
    InterstitialAd mInterstitialAd;
    /**
     * Counts Save taps, including taps that fail validation. Once it passes 2, a valid Save takes
     * the ad branch, and the count goes back to 0 there.
     */
    private int click = 0;

    /**
     * Stores page and title under "someInt" and "someTitle" for onCreate; the fragment has to be
     * built here, because onCreate reads getArguments() without a null check.
     */
    public static WifiFragment newInstance(int page, String title) {
        WifiFragment fragmentFirst = new WifiFragment();
        Bundle args = new Bundle();
        args.putInt("someInt", page);
        args.putString("someTitle", title);
        fragmentFirst.setArguments(args);
        return fragmentFirst;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        page = getArguments().getInt("someInt", 0);
        title = getArguments().getString("someTitle");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.wifi_fragment, container, false);

        viewParent = view;
        mTetheringImage = view.findViewById(R.id.tethering_image);
        mDescription = view.findViewById(R.id.description);
        ssidEditText = view.findViewById(R.id.ssid_editText);
        passwordEditText = view.findViewById(R.id.password_editText);
        spinner = view.findViewById(R.id.spinner);
        checkBox = view.findViewById(R.id.checkBox);
        save = view.findViewById(R.id.save_button);
        mWifiAPUtils = new WifiAPUtils(getActivity());
        mAdView1 = view.findViewById(R.id.adView1);

        // MODE_PRIVATE limits the preferences file to this app; the keys read below are the same
        // ones written on Save.
        mSharedPrefs = getActivity().getSharedPreferences(Constants.PREFS_KEY, Context.MODE_PRIVATE);

        // Each value uses the saved one if there is one and otherwise the WifiAPUtils field, so
        // the first launch shows that class's defaults.
        ssid = mSharedPrefs.getString(Constants.PREFS_SSID, mWifiAPUtils.ssid);
        securityType = mSharedPrefs.getString(Constants.PREFS_SECURITY, mWifiAPUtils.securityType);
        password = mSharedPrefs.getString(Constants.PREFS_PASSWORD, mWifiAPUtils.password);

        // Must run before any image tap so that checked matches the current hotspot state.
        setSwitchImageState();
        showSpinner();
        save.setOnClickListener(this);
        checkBox.setOnCheckedChangeListener(this);
        mTetheringImage.setOnClickListener(this);
        ssidEditText.setText(ssid);
        passwordEditText.setText(password);
        adv();

        mInterstitialAd = new InterstitialAd(getActivity());
        mInterstitialAd.setAdUnitId(getString(R.string.admob_full));
        requestNewAds();


        return view;
    }

    public void adv() {

        AdRequest adRequest1 = new AdRequest.Builder().build();
        mAdView1.loadAd(adRequest1);

    }

    // interstitial
    private void showInterstitial() {
        // The listener is set again on every call; closing the ad re-enables Save and starts
        // loading the next one.
        mInterstitialAd.setAdListener(new AdListener() {

            @Override
            public void onAdClosed() {
                save.setEnabled(true);

                requestNewAds();
            }
        });

        if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
            // Asks for the next ad right after showing this one; requestNewAds skips the load
            // while an ad is still loading or loaded.
            requestNewAds();

        } else {
            // No ad to show, so nothing will close one: Save comes back at once.
            save.setEnabled(true);
            save.setAlpha(1.0f);
            requestNewAds();
        }
    }

    /**
     * Loads only when no ad is loading or waiting, so repeated calls do not start overlapping
     * requests.
     */
    public void requestNewAds() {
        if (!mInterstitialAd.isLoading() && !mInterstitialAd.isLoaded()) {
            AdRequest adRequest = new AdRequest.Builder().build();
            mInterstitialAd.loadAd(adRequest);
        }
    }
    // End Interstitial

    public void setSwitchImageState() {
        // Reads the live hotspot state from WifiAPUtils. An enabled hotspot shows the enabled icon
        // and sets checked to false, so the next tap disables it.
        if (mWifiAPUtils.isWifiApEnable()) {
            checked = false;
            mTetheringImage.setImageResource(R.drawable.wifi_enabled);
        } else {
            checked = true;
            mTetheringImage.setImageResource(R.drawable.wifi_disabled);
        }
    }



    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Only the show-password check box is handled. Unchecked masks the password with
        // PasswordTransformationMethod, and checked shows plain text with
        // HideReturnsTransformationMethod.
        switch (buttonView.getId()) {
            case R.id.checkBox:
                if (!isChecked) {
                    passwordEditText
                            .setTransformationMethod(PasswordTransformationMethod.getInstance());
                } else {
                    passwordEditText.setTransformationMethod(
                            HideReturnsTransformationMethod.getInstance());
                }
                break;
            default:
                break;
        }
    }

    /**
     * Turns the hotspot on and returns whether WifiAPUtils reported success. On success it updates
     * the image and description, broadcasts CHANGE_WIDGET_ON so a widget can follow the state, and
     * shows a rating toast. On failure it disables the image until Save enables it again.
     */
    public boolean enableAP() {
        boolean success;
        if (mWifiAPUtils.setAP(true)) {
            mTetheringImage.setImageResource(R.drawable.wifi_enabled);
            mDescription.setText(R.string.tethering_off);

            //widget
            Intent i = new Intent();
            i.setAction(WifiAPUtils.WidgetProvider.CHANGE_WIDGET_ON);
            getActivity().sendBroadcast(i);

            new SuperToast(getActivity())
                    .setText("Please, rate 5 star on play store to make motivation in me to make more useful app and share to everyone")
                    .setDuration(3500)
                    .setFrame(2)
                    .setAnimations(2)
                    .setColor(PaletteUtils.getSolidColor("009688")).show();
            success = true;

        } else {
            mTetheringImage.setEnabled(false);
            new SuperToast(getActivity())
                    .setText("Your device is not in list devices support. Don't worry, I will support to your device as soon as possible")
                    .setDuration(2750)
                    .setFrame(2)
                    .setAnimations(2)
                    .setColor(PaletteUtils.getSolidColor("009688")).show();
            success = false;

        }
        return success;
    }

    /**
     * Turns the hotspot off and returns whether it worked. On success it also calls enableWifi,
     * broadcasts CHANGE_WIDGET_OFF and shows a thank-you toast. On failure the image stays
     * enabled, so the user can try again.
     */
    public boolean disableAP() {
        boolean success;
        if (mWifiAPUtils.setAP(false)) {
            mTetheringImage.setImageResource(R.drawable.wifi_disabled);
            mDescription.setText(R.string.tethering_on);
            mWifiAPUtils.enableWifi();

            Intent i = new Intent();
            i.setAction(WifiAPUtils.WidgetProvider.CHANGE_WIDGET_OFF);
            getActivity().sendBroadcast(i);

            new SuperToast(getActivity())
                    .setText("Thank you for using, have nice day")
                    .setDuration(2750)
                    .setFrame(2)
                    .setAnimations(2)
                    .setColor(PaletteUtils.getSolidColor("009688")).show();
            success = true;

        } else {

            new SuperToast(getActivity())
                    .setText("Don't worry,I will soon fix to your device")
                    .setDuration(2750)
                    .setFrame(2)
                    .setAnimations(2)
                    .setColor(PaletteUtils.getSolidColor("009688")).show();
            success = false;

        }
        return success;
    }

    /**
     * Fills the spinner with Open, WPA and WPA2 and selects the saved securityType. A value that
     * is not in the list gives index -1 and falls back to position 0, Open.
     */
    private void showSpinner() {
        List<String> security = new ArrayList<>();
        security.add("Open");
        security.add("WPA");
        security.add("WPA2");
        ArrayAdapter<String> adapter;
        adapter = new ArrayAdapter<String>(getActivity(), R.layout.spinner_item, security);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);
        int index = security.indexOf(securityType);
        if (index != -1) {
            spinner.setSelection(index);
        } else {
            spinner.setSelection(0);
        }
        // The listener is attached after the first selection is set. From then on each selection
        // updates securityType and shows or hides the password rows.
        spinner.setOnItemSelectedListener(new CustomOnItemSelected());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tethering_image: {

                // Any image tap restores Save, including a Save left disabled and faded while an
                // ad was pending.
                save.setEnabled(true);
                save.setAlpha(1.0f);
                // The state flips only when the call succeeds, so a failed call is retried.
                if (checked) {
                    checked = !enableAP();
                } else {
                    checked = disableAP();
                }

            }
            break;
            case R.id.save_button: {
                // Counted before validation, so taps that fail validation also move toward the ad.
                click++;
                ssid = ssidEditText.getText().toString();
                password = passwordEditText.getText().toString();
                // Re-enables the hotspot image that a failed enableAP disabled, so the user can
                // retry with new settings.
                mTetheringImage.setEnabled(true);
                if (TextUtils.isEmpty(ssid)) {
                    // An empty SSID is reported first, and then, unless the network is Open, the
                    // password is checked against PASS_MIN_LENGTH. Nothing is saved unless both pass.
                    ssidEditText.setError(getResources().getString(R.string.network_empty));
                } else if (!"Open".equals(securityType) && (TextUtils.isEmpty(password) ||
                        password.length() < WifiAPUtils.PASS_MIN_LENGTH)) {
                    passwordEditText.setError(getResources().getString(R.string.password));
                } else {
                    SharedPreferences.Editor editor = mSharedPrefs.edit();
                    editor.putString(Constants.PREFS_SSID, ssid);
                    editor.putString(Constants.PREFS_SECURITY, securityType);
                    editor.putString(Constants.PREFS_PASSWORD, password);
                    // apply writes the file asynchronously, but the new values are readable from
                    // mSharedPrefs at once.
                    editor.apply();
                    InputMethodManager imm = (InputMethodManager) getActivity()
                            .getSystemService(Context.INPUT_METHOD_SERVICE);
                    // Hides the keyboard only while an input is taking text.
                    if (imm.isAcceptingText()) {
                        imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
                    }
                    // Trace: tap 1 saves with a plain toast, tap 2 warns that the next tap shows
                    // an ad, and tap 3 disables Save, calls showInterstitial and resets click. If
                    // earlier taps failed validation, click may already be past 2 at the first
                    // valid save.
                    if (click > 2) {
                        // Save stays disabled until the ad closes or the hotspot image is tapped;
                        // showInterstitial enables it again at once when no ad is ready.
                        save.setEnabled(false);
                        save.setAlpha(0.2f);
                        showInterstitial();
                        click = 0;

                    } else if (click > 1) {
                        new SuperToast(getActivity())
                                .setText("Network info saved, click again will show advertising")
                                .setDuration(3500)
                                .setFrame(2)
                                .setColor(PaletteUtils.getSolidColor("009688"))
                                .setAnimations(2).show();


                    } else {

                        new SuperToast(getActivity())
                                .setText("Network info saved")
                                .setDuration(2750)
                                .setFrame(2)
                                .setColor(PaletteUtils.getSolidColor("009688"))
                                .setAnimations(2).show();

                    }

                }
            }
            break;
            default:
                break;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resumes the banner ad, guarded in case the view was never created.
        if (mAdView1 != null) mAdView1.resume();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mAdView1 != null) mAdView1.destroy();
         // Destroying this fragment also finishes its hosting activity.
         getActivity().finish();
    }

    /**
     * An inner class, so it can set the fragment's securityType and reach viewParent. Open hides
     * the password row and the show-password row, and any other choice shows them.
     */
    public class CustomOnItemSelected implements AdapterView.OnItemSelectedListener {

        public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
            LinearLayout pass_layout = viewParent.findViewById(R.id.password_layout);
            LinearLayout checkBox_layout = viewParent.findViewById(R.id.checkBox_layout);
            securityType = parent.getItemAtPosition(pos).toString();
            if ("Open".equals(securityType)) {
                pass_layout.setVisibility(View.GONE);
                checkBox_layout.setVisibility(View.GONE);
            } else {
                pass_layout.setVisibility(View.VISIBLE);
                checkBox_layout.setVisibility(View.VISIBLE);
            }
        }

        public void onNothingSelected(AdapterView<?> parent) {
        }
    }



}
