/*
 * Shows a simulated CPU temperature screen. A battery broadcast gives a target reading in tenths
 * of a degree, a handler loop counts the displayed value up to it, and a background model reports
 * running user apps. The cool button becomes usable only when both the count-up and the app scan
 * are done, whichever finishes last. Pressing it counts the value back down, stopping one listed
 * app's background processes per step, then shows an interstitial ad and the final state. At each
 * step the displayed value also sets the activity's background colour.
 */
package com.galtevio.turbocleaner.ui.module.main.cpu;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.galtevio.turbocleaner.R;
import com.galtevio.turbocleaner.entity.AppInfo;
import com.galtevio.turbocleaner.ui.base.BaseImmersiveFragment;
import com.galtevio.turbocleaner.ui.module.main.MainActivity;
import com.galtevio.turbocleaner.utils.Utils;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.text.DecimalFormat;
import java.util.List;

public class CPUCoolerFragment extends BaseImmersiveFragment implements ICPUCoolerView {


    @BindView(R.id.view_cpu_cooler)
    View view_cpu_cooler;
    //温度
    @BindView(R.id.tv_cup_cooler_temperature)
    TextView tv_temperature;
    //应用列表
    @BindView(R.id.rv_cpu_cooler_app)
    RecyclerView rv_app;
    //冷却按钮
    @BindView(R.id.bt_cpu_cooler_cooled)
    Button bt_cooled;
    //冷却中的布局
    @BindView(R.id.rl_cpu_cooled)
    RelativeLayout rl_cpu_cooled;
    //冷却中的温度
    @BindView(R.id.tv_cup_cooled_temperature)
    TextView tv_cooled_temperature;
    @BindView(R.id.linear_cpu_cooler_bast_state)
    LinearLayout linear_bast_state;
    //显示温度
    private int temperature;
    //进度
    private int progress;
    /**
     * Filled by the model callback; onClick removes entries from the front as it stops each app,
     * so it shrinks during cooling.
     */
    private List<AppInfo> listRunningApp;
    private MainActivity mainActivity;
    private CPUCoolerAppAdapter cpuCoolerAppAdapter;
    /**
     * Drives both the count-up and count-down loops; onDestroy clears everything still queued on
     * it.
     */
    private Handler handler = new Handler();
    InterstitialAd interstitialAd;

    @NonNull
    @Override
    protected View initLayout(@NonNull LayoutInflater inflater, @NonNull ViewGroup container) {
        return inflater.inflate(R.layout.fragment_cpu_cooler, container, false);
    }

    @Override
    protected void initUI() {
        mainActivity = (MainActivity) getActivity();
        if (mainActivity != null && !mainActivity.isFinishing()) {
            mainActivity.setToolbarTitle(R.string.cpu_cooler);
            mainActivity.setToolbarLeftIcon(R.drawable.ic_back);
        }


        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rv_app.setLayoutManager(linearLayoutManager);
        cpuCoolerAppAdapter = new CPUCoolerAppAdapter(R.layout.item_cpu_cooler_app);

        rv_app.setAdapter(cpuCoolerAppAdapter);

        //默认不能点，等温度达到指定范围并且后台app扫描完毕才可以进行操作
        bt_cooled.setClickable(false);

        //插页广告
        initInterstitial();

    }


    /**
     * 初始化广告
     */
    private void initInterstitial() {
        // Called from initUI after mainActivity is assigned, since the ad needs it as context.
        interstitialAd = new InterstitialAd(mainActivity);
        interstitialAd.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                // Requesting a new ad after each close keeps one loading for the next time the
                // cooling run ends.
                AdRequest adRequest = new AdRequest.Builder().build();
                interstitialAd.loadAd(adRequest);
            }
        });
    }

    @Override
    protected void initData() {
        //电池信息变化监听，在该例中监听温度的变化
        IntentFilter batteryFilter = new IntentFilter();
        batteryFilter.addAction(Intent.ACTION_BATTERY_CHANGED);
        // ACTION_BATTERY_CHANGED is a sticky broadcast, so registering delivers the current
        // battery state right away instead of waiting for a change.
        mainActivity.registerReceiver(batteryReceiver, batteryFilter);

        //获取后台所有的app
        CPUCoolerModel cpuCoolerModel = new CPUCoolerModel(this);
        // The scan runs on its own thread; the result comes back through setRunningApp on the UI
        // thread.
        cpuCoolerModel.getRunningAppList(mainActivity);
    }


    /**
     * Takes one reading and unregisters itself, so later battery changes do not restart the
     * count-up.
     */
    private BroadcastReceiver batteryReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (Intent.ACTION_BATTERY_CHANGED.equals(intent.getAction())) {
                // EXTRA_TEMPERATURE is in tenths of a degree Celsius, so 350 means 35.0; the
                // reading falls back to -1 if the extra is absent.
                temperature = intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, -1);
                setTemperature();
                //取消监听
                mainActivity.unregisterReceiver(batteryReceiver);
            }
        }
    };


    @Override
    public void setRunningApp(List<AppInfo> listRunningApp) {
        this.listRunningApp = listRunningApp;
        cpuCoolerAppAdapter.setNewData(listRunningApp);
        //如果进度已大于等于温度值，则代表温度动画已结束
        if (progress >= temperature) {
            // Reached when the scan finishes after the count-up. If the scan finishes first,
            // setTemperature enables the button when it ends, because it checks that
            // listRunningApp is set.
            bt_cooled.setClickable(true);
            bt_cooled.setBackgroundResource(R.drawable.bg_btn_cup_cooler_hl);
        }
    }

    @NonNull
    @Override
    protected String getFragmentName() {
        return CPUCoolerFragment.class.getSimpleName();
    }

    @OnClick(R.id.bt_cpu_cooler_cooled)
    public void onClick() {

        // Later steps re-enter onClick, so these visibility changes repeat on every step without
        // effect.
        view_cpu_cooler.setVisibility(View.GONE);
        rl_cpu_cooled.setVisibility(View.VISIBLE);
        //冷却中
        handler.post(() -> {
            progress--;
            // Stops once the value has dropped halfway from the reading toward 200 (20.0 degrees).
            // For a reading of 350 the limit is 350 - 75 = 275; the count-up left progress at 351,
            // so the loop runs down to 274, and the last value shown is 27.5.
            if (progress < temperature - ((temperature - 200) / 2)) {
                if (interstitialAd.isLoaded()) {
                    interstitialAd.show();
                }
                rl_cpu_cooled.setVisibility(View.GONE);
                linear_bast_state.setVisibility(View.VISIBLE);
                handler.removeCallbacks(this::onClick);
            } else {
                // Each 50 ms step stops at most one app, so with fewer apps than steps the list
                // empties before the count-down ends.
                if (listRunningApp.size() > 0) {
                    AppInfo appInfo = listRunningApp.get(0);
                    Utils.killBackgroundProcesses(mainActivity, appInfo.getPackageName());
                    listRunningApp.remove(0);
                }
                setCPUTemperature(progress / 10D);

                // Calls onClick again, which posts the next decrement.
                handler.postDelayed(this::onClick, 50);
            }
        });


    }


    /**
     * 模拟CPU温度的上升
     */
    private void setTemperature() {

        handler.post(() -> {
            // For a reading of 350, this shows 0.1 through 35.0 at 10 ms per step and stops one
            // past the reading, leaving progress at 351 for the count-down.
            progress++;
            if (progress > temperature) {
                if (listRunningApp != null) {
                    bt_cooled.setClickable(true);
                    bt_cooled.setBackgroundResource(R.drawable.bg_btn_cup_cooler_hl);
                }
                handler.removeCallbacks(this::setTemperature);
            } else {
                setCPUTemperature(progress / 10D);
                // Calls setTemperature again, which posts the next increment.
                handler.postDelayed(this::setTemperature, 10);
            }
        });

    }


    /**
     * 显示cpu的使用温度
     */
    public void setCPUTemperature(double temperature) {
        DecimalFormat format = new DecimalFormat("0.0");
        String temperatureStr = format.format(temperature);
        tv_temperature.setText(temperatureStr);
        tv_cooled_temperature.setText(temperatureStr);
        // Maps the displayed degrees to 0..100, where 20.0 gives 0 and 30.0 gives 100. For
        // example, 25.0 gives 50, 35.0 clamps to 100 and 15.0 clamps to 0.
        int progress = (int) ((temperature * 10) - 200);
        if (progress < 0) {
            progress = 0;
        }
        if (progress > 100) {
            progress = 100;
        }
        setCPUTemperatureBackground(progress);
    }


    private void setCPUTemperatureBackground(int progress) {

        // Passes the two RGB colours and a 0..1 fraction; progress 50 gives 0.5.
        int color = Utils.getColorFrom(0x3AA7FF, 0xFB6A58, progress / 100F);

        mainActivity.setBackground(color);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops any pending count-up or count-down step so none runs after the fragment is
        // destroyed.
        handler.removeCallbacksAndMessages(null);
    }
}
