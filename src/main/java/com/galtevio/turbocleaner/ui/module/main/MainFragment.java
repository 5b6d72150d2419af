/*
 * Shows the current RAM usage on the home screen and opens each tool screen from its buttons.
 * initData reads used memory as a percentage, then counts the displayed value up from 1 in 20 ms
 * steps through setRam. setRam updates the text, the ring and, through MainActivity.setBackground,
 * the screen colour. onHiddenChanged restarts the count each time the fragment is shown again and
 * stops it when hidden, and it also unlocks or locks the activity's drawer. Every tool screen is
 * added into the activity's fragment container through readyGoAdd.
 */
package com.galtevio.turbocleaner.ui.module.main;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.galtevio.turbocleaner.R;
import com.galtevio.turbocleaner.ui.base.BaseImmersiveFragment;
import com.galtevio.turbocleaner.ui.module.main.app.AppManagerFragment;
import com.galtevio.turbocleaner.ui.module.main.battery.BatterySaverFragment;
import com.galtevio.turbocleaner.ui.module.main.boost.PhoneBoostFragment;
import com.galtevio.turbocleaner.ui.module.main.cpu.CPUCoolerFragment;
import com.galtevio.turbocleaner.ui.module.main.junk.JunkCleanFragment;
import com.galtevio.turbocleaner.ui.module.main.whats.WhatsAppCleanerFragment;
import com.galtevio.turbocleaner.utils.Utils;
import com.galtevio.turbocleaner.view.RingProgressBar;

public class MainFragment extends BaseImmersiveFragment {

    @BindView(R.id.rpb_main_ram)
    RingProgressBar rpb_main_ram;

    @BindView(R.id.tv_main_ram)
    TextView tv_main_ram;

    private MainActivity mainActivity;

    /**
     * Renders a value such as 45 as "45%" with the digits at the large size and the percent sign
     * at the small size: for "45%" (length 3) the large span covers 0 to 2 and the small span
     * covers 2 to 3.
     */
    public void setRam(int ram) {
        int large = (int)getResources().getDimension(R.dimen.sp_70);
        int small = (int)getResources().getDimension(R.dimen.sp_15);

        String ramStr = ram + "%";
        SpannableStringBuilder builder = new SpannableStringBuilder(ramStr);
        builder.setSpan(new AbsoluteSizeSpan(large), 0, ramStr.length() - 1,
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        builder.setSpan(new AbsoluteSizeSpan(small), ramStr.length() - 1, ramStr.length(),
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

        tv_main_ram.setText(builder);

        rpb_main_ram.setProgress(ram);

        // The colour input is clamped at 70, so any usage of 70% or more gets the end colour,
        // while the text and ring above still show the unclamped value.
        if (ram > 70) {
            ram = 70;
        }

        setRamBackground(ram);
    }

    private void setRamBackground(int ram) {
        // The fraction passed to Utils.getColorFrom is ram / 70f, kept within 0 to 1 by the clamp:
        // 35 gives 0.5, and 70 or more gives 1.
        int color = Utils.getColorFrom(0x3AA7FF, 0xFB6A58, ram / 70f);
        mainActivity.setBackground(color);
    }

    @NonNull
    @Override
    protected View initLayout(@NonNull LayoutInflater inflater, @NonNull ViewGroup container) {
        return inflater.inflate(R.layout.fragment_main, container, false);
    }

    @Override
    protected void initUI() {
        // The activity reference is stored once here and used by setRamBackground, initData,
        // onHiddenChanged and onClick.
        mainActivity = (MainActivity)getActivity();
        if (null != mainActivity && !mainActivity.isFinishing()) {
            mainActivity.setToolbarLeftIcon(R.drawable.ic_drawer);
        }
    }

    /**
     * Queues the count-up steps; onHiddenChanged and onDestroy remove everything it has pending.
     */
    private Handler handler = new Handler();

    /**
     * ram is the target percentage from the last memory read; ramRun is the value currently shown,
     * and it is reset to 0 when the fragment is shown again.
     */
    private int ram;
    private int ramRun;

    @Override
    protected void initData() {
        ActivityManager mActivityManager = (ActivityManager) mainActivity.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();

        if (null != mActivityManager) {
            mActivityManager.getMemoryInfo(info);

            // Used share of total memory, truncated: a total of 4000 MB with 1500 MB available
            // gives 62.5, stored as 62. If no ActivityManager is returned, the previous target is
            // kept.
            ram = (int)((info.totalMem - info.availMem)/(double)info.totalMem * 100);
        }

        // Counts the displayed percentage up one step at a time until it reaches the RAM usage
        handler.post(() -> {
            // Each step raises the shown value by one. While it has not passed the target, the
            // step draws it and schedules initData again after 20 ms, which rereads memory, so the
            // target can move during the count. A target of 45 takes 45 steps, about 0.9 s.
            ramRun++;
            if (ramRun > ram) {
                handler.removeCallbacks(this::initData);
            } else {
                setRam(ramRun);
                handler.postDelayed(this::initData, 20);
            }
        });
    }

    @NonNull
    @Override
    protected String getFragmentName() {
        return MainFragment.class.getSimpleName();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            mainActivity.openDrawerLockMode();
            mainActivity.setToolbarTitle("");
            mainActivity.setToolbarLeftIcon(R.drawable.ic_drawer);

            // Restarting from 0 replays the count-up to a fresh reading whenever the user returns
            // to this screen.
            ramRun = 0;
            initData();
        } else {
            mainActivity.closeDrawerLockMode();
            // Dropping every queued step stops the count while this fragment is hidden.
            handler.removeCallbacksAndMessages(null);
        }
    }

    @OnClick({R.id.linear_main_battery_saver, R.id.linear_main_phone_boost, R.id.linear_main_junk_clean,
            R.id.linear_main_app_manager, R.id.tv_main_cpu_cooler, R.id.linear_main_whats_app_cleaner, R.id.bt_main_boost_now})
    public void onClick(View view) {
        // Every tool screen goes into the activity's single fragment container, with this fragment
        // passed to readyGoAdd alongside it.
        int fragmentId = mainActivity.getFragmentId();
        switch (view.getId()) {
            case R.id.linear_main_battery_saver:
                readyGoAdd(fragmentId, this, new BatterySaverFragment());
                break;
            case R.id.linear_main_phone_boost:
                readyGoAdd(fragmentId, this, new PhoneBoostFragment());
                break;
            case R.id.linear_main_junk_clean:
                readyGoAdd(fragmentId, this, new JunkCleanFragment());
                break;
            case R.id.linear_main_app_manager:
                readyGoAdd(fragmentId, this, new AppManagerFragment());
                break;
            case R.id.tv_main_cpu_cooler:
                readyGoAdd(fragmentId, this, new CPUCoolerFragment());
                break;
            case R.id.linear_main_whats_app_cleaner:
                readyGoAdd(fragmentId, this, new WhatsAppCleanerFragment());
                break;
            case R.id.bt_main_boost_now :
                PhoneBoostFragment boostFragment = new PhoneBoostFragment();
                Bundle bundle = new Bundle();
                // The boost-now button opens PhoneBoostFragment with is_boost set to false,
                // whereas the phone boost entry passes no arguments.
                bundle.putBoolean("is_boost", false);
                boostFragment.setArguments(bundle);
                readyGoAdd(fragmentId, this, boostFragment);
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears any pending step so that no callback runs after the fragment is destroyed.
        handler.removeCallbacksAndMessages(null);
    }
}
