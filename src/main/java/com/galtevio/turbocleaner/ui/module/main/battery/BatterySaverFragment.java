/*
 * Shows a battery screen that reads the charge level once, animates a percentage and time estimate
 * up to it, and on request runs a timed four-step power-saving sequence. That sequence ends on a
 * completion view and, if one is loaded, an interstitial ad. initUI sets the toolbar and loads the
 * banner and interstitial ads. initData starts the model's background scan of running apps and
 * registers a receiver; its first battery broadcast stores the level, calls setBattery and
 * unregisters the receiver. setBattery and onClick drive their steps through the shared handler
 * and the level, battery, hour, minute and optimize fields, and initData dereferences
 * mainActivity, so initUI must have assigned it first.
 */
package com.galtevio.turbocleaner.ui.module.main.battery;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.BatteryManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.galtevio.turbocleaner.R;
import com.galtevio.turbocleaner.ui.base.BaseImmersiveFragment;
import com.galtevio.turbocleaner.ui.module.main.MainActivity;
import com.galtevio.turbocleaner.view.ArcProgressBar;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class BatterySaverFragment extends BaseImmersiveFragment {
    private MainActivity mainActivity;
    /**
     * Set from the "ultra_power_saving" argument; when true, setBattery skips the level animation
     * and goes straight to the power-saving sequence.
     */
    private boolean isUltraPowerSaving;
    private BatterySaverModel batterySaverModel;
    /**
     * Bound to the looper of the thread that creates the fragment, so the posted animation and
     * sequence steps run there and can update views.
     */
    private Handler handler = new Handler();

    @BindView(R.id.view_battery_saver)
    View view_battery_saver;
    @BindView(R.id.apb_battery_saver_electric_quantity)
    ArcProgressBar apb_electric_quantity;
    @BindView(R.id.tv_battery_saver_electric_quantity)
    TextView tv_electric_quantity;
    @BindView(R.id.tv_battery_saver_charging_time_remaining)
    TextView tv_charging_time_remaining;
    @BindView(R.id.tv_battery_saver_ultra_power_saving)
    TextView tv_battery_saver_ultra_power_saving;
    @BindView(R.id.view_ultra_power_saving)
    View view_ultra_power_saving;
    @BindView(R.id.tv_ultra_power_saving)
    TextView tv_ultra_power_saving;
    @BindView(R.id.iv_ultra_power_saving_limit_brightness)
    ImageView iv_limit_brightness;
    @BindView(R.id.pb_ultra_power_saving_limit_brightness)
    ProgressBar pb_limit_brightness;
    @BindView(R.id.iv_ultra_power_saving_decrease_device_performance)
    ImageView iv_decrease_device_performance;
    @BindView(R.id.pb_ultra_power_saving_decrease_device_performance)
    ProgressBar pb_decrease_device_performance;
    @BindView(R.id.iv_ultra_power_saving_close_all_app)
    ImageView iv_close_all_app;
    @BindView(R.id.pb_ultra_power_saving_close_all_app)
    ProgressBar pb_close_all_app;
    @BindView(R.id.iv_ultra_power_saving_close_system_function)
    ImageView iv_close_system_function;
    @BindView(R.id.pb_ultra_power_saving_close_system_function)
    ProgressBar pb_close_system_function;
    @BindView(R.id.view_optimize_complete)
    View view_optimize_complete;
    @BindView(R.id.tv_optimize_complete)
    TextView tv_optimize_complete;
    @BindView(R.id.battery_ad_view)
    AdView battery_ad_view;

    /**
     * Value the percentage animation has reached; starts at 0 and rises by one per step until it
     * passes battery.
     */
    private int level;
    /**
     * Level read from the broadcast's EXTRA_LEVEL, 0 if the extra is absent; shown as a percentage
     * and used for both minute estimates.
     */
    private int battery;
    /**
     * Counts the one-second sequence ticks: 1 to 4 mark each step done and 5 shows the completion
     * view.
     */
    private int optimize;
    /**
     * hour and minute hold the last charging-time estimate; the final setBattery step adds to them
     * rather than recomputing from level.
     */
    private int hour;
    private int minute;

    InterstitialAd interstitialAd;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Arguments may be absent, in which case isUltraPowerSaving keeps its default of false.
        Bundle bundle = getArguments();
        if (bundle != null) {
            isUltraPowerSaving = bundle.getBoolean("ultra_power_saving", false);
        }
    }

    @NonNull
    @Override
    protected View initLayout(@NonNull LayoutInflater inflater, @NonNull ViewGroup container) {
        return inflater.inflate(R.layout.fragment_battery_saver, container, false);
    }

    @Override
    protected void initUI() {
        // getActivity may return null when the fragment is detached; the toolbar calls below are
        // then skipped, but the ad setup still runs.
        mainActivity = (MainActivity) getActivity();

        if (mainActivity != null && !mainActivity.isFinishing()) {
            mainActivity.setToolbarTitle(R.string.battery_saver);
            mainActivity.setToolbarLeftIcon(R.drawable.ic_back);
            mainActivity.setBackground(Color.parseColor("#3AA7FF"));
        }

        AdRequest adRequest = new AdRequest.Builder().build();
        battery_ad_view.loadAd(adRequest);

        initInterstitial();
    }

    @Override
    protected void initData() {
        // The scan runs on a background thread and may still be adding apps when onClick kills the
        // ones found so far.
        batterySaverModel = new BatterySaverModel(this);
        batterySaverModel.getRunningAppList(mainActivity);

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_BATTERY_CHANGED);
        // ACTION_BATTERY_CHANGED is a sticky broadcast, so the receiver gets the current level
        // right after registering, without waiting for a change.
        mainActivity.registerReceiver(batteryReceiver, intentFilter);
    }

    @Override
    @NonNull
    protected String getFragmentName() {
        return BatterySaverFragment.class.getSimpleName();
    }

    /**
     * Loads one interstitial up front; the listener loads a fresh one after each close so a later
     * show has an ad ready.
     */
    private void initInterstitial() {
        interstitialAd = new InterstitialAd(mainActivity);
        interstitialAd.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
        interstitialAd.loadAd(new AdRequest.Builder().build());
        interstitialAd.setAdListener(new AdListener(){
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                interstitialAd.loadAd(new AdRequest.Builder().build());
            }
        });
    }

    @OnClick(R.id.bt_battery_saver_ultra_power_saving)
    public void onClick() {
        // Drops every pending handler step, including the level animation, so the two handler
        // loops do not run at the same time.
        handler.removeCallbacksAndMessages(null);

        view_battery_saver.setVisibility(View.GONE);
        view_ultra_power_saving.setVisibility(View.VISIBLE);

        // Three extra minutes per percent: battery 50 gives 150 minutes, shown as "Add 2 H 30 m".
        int time = battery * 3;
        setUltraPowerSavingTime(time / 60, time % 60);

        batterySaverModel.closeRunningApp(mainActivity);

        // Every second one step completes. Each non-final tick re-enters onClick through
        // handler.post, which repeats the view switch, time text and app kill and schedules the
        // next tick, so optimize climbs 1, 2, 3, 4 and the fifth tick shows the completion view.
        handler.postDelayed(() -> {
            optimize++;

            // optimize is never reset, so once the sequence has finished, a later onClick call
            // lands in this branch on its first tick.
            if (optimize > 4) {
                // If the ad has not finished loading, the completion view is shown without it.
                if (interstitialAd.isLoaded()) {
                    interstitialAd.show();
                }

                view_ultra_power_saving.setVisibility(View.GONE);
                view_optimize_complete.setVisibility(View.VISIBLE);
                tv_optimize_complete.setText(R.string.you_device_is_in_the_best_state);

                handler.removeCallbacks(this::onClick);
            } else {
                if (optimize == 1) {
                    iv_limit_brightness.setVisibility(View.VISIBLE);
                    pb_limit_brightness.setVisibility(View.GONE);
                } else if (optimize == 2) {
                    iv_decrease_device_performance.setVisibility(View.VISIBLE);
                    pb_decrease_device_performance.setVisibility(View.GONE);
                } else if (optimize == 3) {
                    iv_close_all_app.setVisibility(View.VISIBLE);
                    pb_close_all_app.setVisibility(View.GONE);

                    // Bluetooth is turned off on the third tick, at the moment the app-closing
                    // step is marked done.
                    batterySaverModel.closeSystemFunction();
                } else if (optimize == 4) {
                    iv_close_system_function.setVisibility(View.VISIBLE);
                    pb_close_system_function.setVisibility(View.GONE);
                }

                handler.post(this::onClick);
            }
        }, 1000);
    }

    /**
     * In normal mode each call posts one animation step, and that step schedules setBattery again
     * 20 ms later, so the level counts from 1 up to battery at roughly 50 steps per second.
     */
    public void setBattery() {
        if (isUltraPowerSaving) {
            onClick();
        } else {
            handler.post(() -> {
                level++;

                // One step past battery ends the loop: with battery 50 the last estimate is 350
                // minutes (5H50m), plus 150 gives 500 minutes, shown as "Almost 8H20m"; with
                // battery 0 the first step ends it with "Almost 0H0m".
                if (level > battery) {
                    int time = hour * 60 + minute + battery * 3;
                    hour = time / 60;
                    minute = time % 60;

                    String result = "Almost " + hour + "H" + minute + "m";
                    tv_battery_saver_ultra_power_saving.setText(result);

                    handler.removeCallbacks(this::setBattery);
                } else {
                    setCurrentElectricQuantity(level);

                    // Seven minutes per percent: level 45 gives 315 minutes, shown as 5 H 15 m.
                    int time = level * 7;
                    hour = time / 60;
                    minute = time % 60;
                    setChargingTimeRemaining(hour, minute);

                    handler.postDelayed(this::setBattery, 20);
                }
            });
        }
    }

    public void setCurrentElectricQuantity(int electricQuantity) {
        // getDimension returns pixels already scaled from the sp resource, and single-argument
        // AbsoluteSizeSpan takes its size in pixels.
        int size70 = (int) getResources().getDimension(R.dimen.sp_70);
        int size15 = (int) getResources().getDimension(R.dimen.sp_15);

        String string = electricQuantity + "%";
        SpannableStringBuilder builder = new SpannableStringBuilder(string);
        // Every character except the trailing "%" gets the large size, so "45%" shows "45" big and
        // "%" small, for any digit count.
        builder.setSpan(new AbsoluteSizeSpan(size70), 0, string.length() - 1, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        builder.setSpan(new AbsoluteSizeSpan(size15), string.length() - 1, string.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

        tv_electric_quantity.setText(builder);
        apb_electric_quantity.setProgress(electricQuantity);
    }

    public void setChargingTimeRemaining(int hour, int minutes) {
        int size50 = (int) getResources().getDimension(R.dimen.sp_50);
        int size18 = (int) getResources().getDimension(R.dimen.sp_18);

        String string = hour + " H " + minutes + " m";

        // Layout is "<hour> H <minutes> m": digits large, unit letters small
        int hourEnd;
        if (hour >= 10) {
            hourEnd = 2;
        } else {
            hourEnd = 1;
        }
        // minutesStart skips " H ": for "5 H 50 m" the digit spans are 0 to 1 and 4 to 6, "H" is 2
        // to 3 and "m" is 7 to 8; the offsets hold only while hour and minutes have one or two
        // digits each.
        int minutesStart = hourEnd + 3;
        int minutesEnd = minutesStart + 1;
        if (minutes >= 10) {
            minutesEnd++;
        }

        SpannableStringBuilder builder = new SpannableStringBuilder(string);
        builder.setSpan(new AbsoluteSizeSpan(size50), 0, hourEnd, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        builder.setSpan(new AbsoluteSizeSpan(size50), minutesStart, minutesEnd, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        builder.setSpan(new AbsoluteSizeSpan(size18), hourEnd + 1, hourEnd + 2, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        builder.setSpan(new AbsoluteSizeSpan(size18), minutesEnd + 1, string.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

        tv_charging_time_remaining.setText(builder);
    }

    public void setUltraPowerSavingTime(int hour, int minutes) {
        int size74 = (int) getResources().getDimension(R.dimen.sp_74);
        int size18 = (int) getResources().getDimension(R.dimen.sp_18);
        int size17 = (int) getResources().getDimension(R.dimen.sp_17);

        String string = "Add " + hour + " H " + minutes + " m";

        // Layout is "Add <hour> H <minutes> m"
        int hourLength;
        if (hour >= 10) {
            hourLength = 2;
        } else {
            hourLength = 1;
        }
        int minutesLength = minutes < 10 ? 1 : 2;
        int digitsLength = hourLength + minutesLength;

        SpannableStringBuilder builder = new SpannableStringBuilder(string);
        // For "Add 2 H 30 m" hourLength is 1 and digitsLength 3: "Add" spans 0 to 3, "2" 4 to 5,
        // "H" 6 to 7, "30" 8 to 10 and "m" 11 to 12; the offsets assume one- or two-digit hour and
        // minutes.
        builder.setSpan(new AbsoluteSizeSpan(size17), 0, 3, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        builder.setSpan(new AbsoluteSizeSpan(size74), 4, hourLength + 4, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        builder.setSpan(new AbsoluteSizeSpan(size74), hourLength + 7, digitsLength + 7, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        builder.setSpan(new AbsoluteSizeSpan(size18), hourLength + 5, hourLength + 6, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        builder.setSpan(new AbsoluteSizeSpan(size18), digitsLength + 8, string.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

        tv_ultra_power_saving.setText(builder);
    }

    private BroadcastReceiver batteryReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (Intent.ACTION_BATTERY_CHANGED.equals(intent.getAction())) {
                battery = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);

                setBattery();

                // Unregistering after the first broadcast makes the level a one-time read, so
                // later battery changes do not restart the animation.
                mainActivity.unregisterReceiver(batteryReceiver);
            }
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Removes pending animation and sequence steps so none run against views after the
        // fragment is destroyed.
        handler.removeCallbacksAndMessages(null);
    }
}
