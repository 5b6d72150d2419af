/*
 * Runs the phone boost screen: an animated count-up of used RAM, then a list of running user apps,
 * all ticked at first, whose ticked packages the user can stop. initData starts PhoneBoostModel
 * scanning on a background thread and reads memory info while the count-up runs. setRunningApp and
 * loadRamComplete each check whether the other has already happened, so an empty list leads to the
 * complete view whichever comes last. Pressing the button asks the adapter to slide ticked rows
 * out, then a handler loop kills the ticked packages every 1000 ms until the adapter empties the
 * selection. The "is_boost" argument skips the count-up, and onDestroy drops whatever the shared
 * handler still has queued.
 */
package com.galtevio.turbocleaner.ui.module.main.boost;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.galtevio.turbocleaner.R;
import com.galtevio.turbocleaner.entity.AppInfo;
import com.galtevio.turbocleaner.ui.base.BaseImmersiveFragment;
import com.galtevio.turbocleaner.ui.module.main.MainActivity;
import com.galtevio.turbocleaner.utils.Utils;
import com.galtevio.turbocleaner.view.RingProgressBar;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.text.DecimalFormat;
import java.util.List;

public class PhoneBoostFragment extends BaseImmersiveFragment implements IPhoneBoostView, BaseQuickAdapter.OnItemClickListener, BaseQuickAdapter.OnItemChildClickListener {
    //提升标识
    private boolean isBoost;
    /**
     * Last visible row, kept current by onScrollListener (RecyclerView also reports a layout that
     * changes the visible rows). The adapter clears the selection when the slide-out of the last
     * ticked row up to this one ends.
     */
    private int lastItemPosition;
    //当前使用ram
    private long ram;
    //总ram
    private long totalMem;
    //剩余ram
    private long availMem;
    //是否获取运行列表成功
    private boolean isGetRunningAppListSuccess;

    private MainActivity mainActivity;
    private PhoneBoostListAdapter phoneBoostListAdapter;

    /**
     * Shared by the loadRam and onClick loops; onDestroy removes everything queued on it.
     */
    private Handler handler = new Handler();

    @BindView(R.id.view_phone_boost)
    View view_phone_boost;

    @BindView(R.id.rpb_phone_boost_ram)
    RingProgressBar rpb_phone_boost_ram;
    @BindView(R.id.tv_phone_boost_ram)
    TextView tv_phone_boost_ram;

    @BindView(R.id.view_phone_boost_optimize)
    View view_phone_boost_optimize;
    @BindView(R.id.tv_phone_boost_optimize)
    TextView tv_phone_boost_optimize;
    @BindView(R.id.rv_phone_boost_optimize)
    RecyclerView rv_phone_boost_optimize;
    @BindView(R.id.bt_phone_boost_optimize)
    Button bt_phone_boost_optimize;

    @BindView(R.id.linear_phone_boost_optimize_complete)
    LinearLayout linear_phone_boost_optimize_complete;

    @BindView(R.id.boost_ad_view)
    AdView boost_ad_view;

    InterstitialAd interstitialAd;//插屏广告

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Missing arguments leave isBoost false, so the count-up runs.
            isBoost = bundle.getBoolean("is_boost", false);
        }
    }

    @NonNull
    @Override
    protected View initLayout(@NonNull LayoutInflater inflater, @NonNull ViewGroup container) {
        return inflater.inflate(R.layout.fragment_phone_boost, container, false);
    }

    @Override
    protected void initUI() {
        // initData, setRamBackground and the interstitial all use mainActivity, so it is captured
        // here; the toolbar is only changed while the activity is not finishing.
        mainActivity = (MainActivity) getActivity();
        if (mainActivity != null && !mainActivity.isFinishing()) {
            mainActivity.setToolbarTitle(R.string.phone_boost);
            mainActivity.setToolbarLeftIcon(R.drawable.ic_back);
        }
        LinearLayoutManager llmPhoneBoost = new LinearLayoutManager(getActivity());
        llmPhoneBoost.setOrientation(LinearLayoutManager.VERTICAL);
        rv_phone_boost_optimize.setLayoutManager(llmPhoneBoost);
        phoneBoostListAdapter = new PhoneBoostListAdapter(R.layout.item_phone_boost_app);
        rv_phone_boost_optimize.setAdapter(phoneBoostListAdapter);
        phoneBoostListAdapter.setOnItemClickListener(this);
        phoneBoostListAdapter.setOnItemChildClickListener(this);
        rv_phone_boost_optimize.setOnScrollListener(onScrollListener);
        // Until setRunningApp receives a non-empty list, the button reads as loading, has the
        // plain background and is not clickable, so onClick cannot start a removal yet.
        bt_phone_boost_optimize.setText(R.string.load);
        bt_phone_boost_optimize.setBackgroundResource(R.drawable.bg_btn_cup_cooler_nor);
        bt_phone_boost_optimize.setClickable(false);
        //设置广告
        AdRequest adRequest = new AdRequest.Builder().build();
        boost_ad_view.loadAd(adRequest);
        initInterstitial();//插屏广告
    }

    @Override
    protected void initData() {
        // The scan reports through setRunningApp on the UI thread, which may happen before or
        // after the count-up below ends.
        new PhoneBoostModel(this).getRunningAppList(mainActivity);
        ActivityManager.MemoryInfo memoryInfo = Utils.getMemoryInfo(mainActivity);
        if (memoryInfo != null) {
            totalMem = memoryInfo.totalMem;
            availMem = memoryInfo.availMem;
        }
        // Example: 4 GB total and 1 GB free give a target of 3 GB; on the is_boost path that value
        // is shown at once instead of counted up.
        if (!isBoost) {
            loadRam();
        } else {
            ram = totalMem - availMem;
            setOptimizeRam(ram);
            view_phone_boost.setVisibility(View.GONE);
            view_phone_boost_optimize.setVisibility(View.VISIBLE);
        }
    }

    @NonNull
    @Override
    protected String getFragmentName() {
        return PhoneBoostFragment.class.getSimpleName();
    }

    /**
     * 插屏广告
     */
    private void initInterstitial() {
        interstitialAd = new InterstitialAd(mainActivity);
        interstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        AdRequest interstitialRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(interstitialRequest);
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                interstitialAd.loadAd(new AdRequest.Builder().build());//加载下一条广告
            }
        });
    }

    @OnClick(R.id.bt_phone_boost_optimize)
    public void onClick() {
        // The kill loop re-enters onClick with the button already unclickable, so only the user's
        // press starts the slide-out.
        if (bt_phone_boost_optimize.isClickable()) {
            //开启清除动画
            phoneBoostListAdapter.remove(lastItemPosition);
        }
        bt_phone_boost_optimize.setText(R.string.optimizing);
        bt_phone_boost_optimize.setBackgroundResource(R.drawable.bg_btn_cup_cooler_nor);
        bt_phone_boost_optimize.setClickable(false);
        // Each pass refreshes ram and kills every ticked package. It re-runs after 1000 ms until the
        // adapter clears the selection at the end of the last ticked row's animation.
        handler.post(() -> {
            ActivityManager.MemoryInfo memoryInfo = Utils.getMemoryInfo(mainActivity);
            ram = memoryInfo.totalMem - memoryInfo.availMem;
            if (phoneBoostListAdapter.getListOptimizeApp().isEmpty()) {
                view_phone_boost_optimize.setVisibility(View.GONE);
                linear_phone_boost_optimize_complete.setVisibility(View.VISIBLE);
                setRamBackground(0);
                handler.removeCallbacks(this::onClick);
            } else {
                //开始清除应用
                for (AppInfo appInfo : phoneBoostListAdapter.getListOptimizeApp()) {
                    if (appInfo != null) {
                        Utils.killBackgroundProcesses(mainActivity, appInfo.getPackageName());
                    }
                }
                handler.postDelayed(this::onClick,1000);
            }
        });
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // The box still shows the state convert bound from the selection, so checked means this
        // row click unticks the app; the adapter then rebinds every row to match.
        CheckBox checkBox = view.findViewById(R.id.cb_item_phone_boost_app);
        AppInfo appInfo = phoneBoostListAdapter.getData().get(position);
        if (checkBox.isChecked()) {
            phoneBoostListAdapter.removeOptimizeApp(appInfo);
        } else {
            phoneBoostListAdapter.addOptimizeApp(appInfo);
        }
        if (phoneBoostListAdapter.getListOptimizeApp().isEmpty()) {
            bt_phone_boost_optimize.setBackgroundResource(R.drawable.bg_btn_cup_cooler_nor);
        } else {
            bt_phone_boost_optimize.setBackgroundResource(R.drawable.bg_btn_cup_cooler_hl);
        }
        // The button is highlighted and usable only while at least one app is ticked; unticking
        // the last of three apps, for example, greys it out.
        bt_phone_boost_optimize.setClickable(!phoneBoostListAdapter.getListOptimizeApp().isEmpty());
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // Here the checkbox itself was tapped and has already toggled, so its new state decides,
        // the reverse of the test in onItemClick.
        CheckBox checkBox = (CheckBox) view;
        AppInfo appInfo = phoneBoostListAdapter.getData().get(position);
        if (checkBox.isChecked()) {
            phoneBoostListAdapter.addOptimizeApp(appInfo);
        } else {
            phoneBoostListAdapter.removeOptimizeApp(appInfo);
        }
        if (phoneBoostListAdapter.getListOptimizeApp().isEmpty()) {
            bt_phone_boost_optimize.setBackgroundResource(R.drawable.bg_btn_cup_cooler_nor);
        } else {
            bt_phone_boost_optimize.setBackgroundResource(R.drawable.bg_btn_cup_cooler_hl);
        }
        bt_phone_boost_optimize.setClickable(!phoneBoostListAdapter.getListOptimizeApp().isEmpty());
    }

    //加载ram
    private void loadRam() {
        // Each pass adds 1/100 of the target and re-posts itself after 30 ms, so the count-up
        // takes about 100 passes, roughly 3 seconds; 3 GB used gives steps of about 30.7 MB.
        handler.post(() -> {
            long currentRam = totalMem - availMem;
            ram += currentRam / 100;
            // Overshooting the target ends the loop, and ram is clamped so the optimize text shows
            // the exact value.
            if (ram > currentRam) {
                ram = currentRam;
                loadRamComplete();
                handler.removeCallbacks(this::loadRam);
            } else {
                setRam(ram);
                // The double division keeps the fraction; dividing the two longs directly would
                // give 0 for any ram below totalMem.
                int percent = (int) ((double) ram / totalMem * 100);
                rpb_phone_boost_ram.setProgress(percent);
                // Example: 2 GB of 4 GB gives 50 percent and a gradient fraction of 50/70, about
                // 0.71; above 70 percent the fraction is the full 1.
                if (percent > 70) {
                    setRamBackground(1);
                } else {
                    setRamBackground((float) percent / 70);
                }
                handler.postDelayed(this::loadRam, 30);
            }
        });
    }

    //加载ram完成
    private void loadRamComplete() {
        view_phone_boost.setVisibility(View.GONE);
        view_phone_boost_optimize.setVisibility(View.VISIBLE);
        setOptimizeRam(ram);//显示内存值
        // Covers the case where the scan finished first with nothing running; if it has not
        // finished yet, setRunningApp handles an empty list when it arrives.
        if (isGetRunningAppListSuccess && phoneBoostListAdapter.getData().isEmpty()) {
            if (interstitialAd.isLoaded()) {
                interstitialAd.show();//显示插屏广告
            }
            view_phone_boost.setVisibility(View.GONE);
            view_phone_boost_optimize.setVisibility(View.GONE);
            linear_phone_boost_optimize_complete.setVisibility(View.VISIBLE);
            setRamBackground(0);
        }
    }

    @Override
    public void setRunningApp(List<AppInfo> listRunningApp) {
        //开启列表渲染
        isGetRunningAppListSuccess = true;
        // The new list starts fully ticked; addAllOptimizeApp replaces any earlier selection with
        // it.
        phoneBoostListAdapter.setNewData(listRunningApp);
        phoneBoostListAdapter.addAllOptimizeApp();
        if (!listRunningApp.isEmpty()) {
            bt_phone_boost_optimize.setText(R.string.optimize);
            bt_phone_boost_optimize.setBackgroundResource(R.drawable.bg_btn_cup_cooler_hl);
            bt_phone_boost_optimize.setClickable(true);
        }
        // ram reaches totalMem - availMem only after the count-up ends or on the is_boost path, so
        // an empty list shows the complete view here only then; otherwise loadRamComplete does it.
        if ((ram >= totalMem - availMem) && listRunningApp.isEmpty()) {
            view_phone_boost.setVisibility(View.GONE);
            view_phone_boost_optimize.setVisibility(View.GONE);
            linear_phone_boost_optimize_complete.setVisibility(View.VISIBLE);
            setRamBackground(0);
        }
    }

    //设置ram的值
    public void setRam(long ram) {
        // Example: 3221225472 bytes format as "3.00GB"; the last two characters, the unit, get the
        // small size and the number before them the large one.
        int valueSize = (int) getResources().getDimension(R.dimen.sp_60);
        int unitSize = (int) getResources().getDimension(R.dimen.sp_15);
        DecimalFormat decimalFormat = new DecimalFormat("#0.00");
        String ramFormat = decimalFormat.format((double) ram / 1024 / 1024 / 1024) + "GB";
        SpannableStringBuilder spannableString = new SpannableStringBuilder(ramFormat);
        spannableString.setSpan(new AbsoluteSizeSpan(valueSize), 0, ramFormat.length() - 2,
                SpannableStringBuilder.SPAN_INCLUSIVE_INCLUSIVE);
        spannableString.setSpan(new AbsoluteSizeSpan(unitSize), ramFormat.length() - 2, ramFormat.length(),
                SpannableStringBuilder.SPAN_INCLUSIVE_INCLUSIVE);
        tv_phone_boost_ram.setText(spannableString);
    }

    //设置优化页占用内存的值
    public void setOptimizeRam(long ram) {
        int valueSize = (int) getResources().getDimension(R.dimen.sp_60);
        int unitSize = (int) getResources().getDimension(R.dimen.sp_15);
        DecimalFormat decimalFormat = new DecimalFormat("#0.00");
        // Example: 3 GB gives "Memory3.00GB Occupied"; "Memory" is 6 characters and "GB Occupied"
        // is 11, so only the number between them gets the large size.
        String optimizeRam = "Memory" + decimalFormat.format((double) ram / 1024 / 1024 / 1024) + "GB Occupied";
        SpannableStringBuilder spannableString = new SpannableStringBuilder(optimizeRam);
        spannableString.setSpan(new AbsoluteSizeSpan(valueSize), 6, optimizeRam.length() - 11,
                SpannableStringBuilder.SPAN_INCLUSIVE_INCLUSIVE);
        spannableString.setSpan(new AbsoluteSizeSpan(unitSize), 0, 6,
                SpannableStringBuilder.SPAN_INCLUSIVE_INCLUSIVE);
        spannableString.setSpan(new AbsoluteSizeSpan(unitSize), optimizeRam.length() - 11, optimizeRam.length(),
                SpannableStringBuilder.SPAN_INCLUSIVE_INCLUSIVE);
        tv_phone_boost_optimize.setText(spannableString);
    }

    //设置背景渐变色
    private void setRamBackground(float fraction) {
        // Every call in this class passes a fraction from 0 to 1, and Utils.getColorFrom picks a
        // color between these two from it.
        int startColor = 0x3aa7ff;
        int endColor = 0xfb6a58;
        int color = Utils.getColorFrom(startColor, endColor, fraction);
        mainActivity.setBackground(color);
    }

    private RecyclerView.OnScrollListener onScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
        }

        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // findLastVisibleItemPosition needs a LinearLayoutManager; with any other manager
            // lastItemPosition is left unchanged.
            RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
            if (layoutManager instanceof LinearLayoutManager) {
                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
                lastItemPosition = linearLayoutManager.findLastVisibleItemPosition();
            }
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops pending count-up and kill passes so none runs against the views of a destroyed
        // fragment.
        handler.removeCallbacksAndMessages(null);
    }
}
