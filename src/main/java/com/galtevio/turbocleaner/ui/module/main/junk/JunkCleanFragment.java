/*
 * Runs the junk scan screen. On each resume it checks usage access: when access is missing it
 * shows a permission guide, and when it is granted it starts a JunkStandardScan whose events
 * arrive through mJunkEvent. Found items add to running totals in onFoundItem, which redraws the
 * size text and tints the activity background through setJunkSize. The finish event travels
 * through MsgHandler to onScanEnd, which recomputes the total from the grouped data and enables
 * the optimize button. Pressing that button starts JunkStandardClean and counts the shown size
 * down on handler until cleanCompleted swaps in the completion view and shows the interstitial if
 * it has loaded.
 */
package com.galtevio.turbocleaner.ui.module.main.junk;

import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.galtevio.turbocleaner.R;
import com.galtevio.turbocleaner.ui.base.BaseImmersiveFragment;
import com.galtevio.turbocleaner.ui.module.application.TurboCleanerApplication;
import com.galtevio.turbocleaner.ui.module.main.MainActivity;
import com.galtevio.turbocleaner.ui.module.main.junk.clean.CleanedInfoManager;
import com.galtevio.turbocleaner.ui.module.main.junk.clean.JunkBase;
import com.galtevio.turbocleaner.ui.module.main.junk.clean.JunkGroupModel;
import com.galtevio.turbocleaner.ui.module.main.junk.clean.advfolder.AdvFolderJunk;
import com.galtevio.turbocleaner.ui.module.main.junk.clean.apk.ApkJunk;
import com.galtevio.turbocleaner.ui.module.main.junk.clean.databases.junk.JunkCheckedDaoImpl;
import com.galtevio.turbocleaner.ui.module.main.junk.clean.datamanager.JunkStandardDataManager;
import com.galtevio.turbocleaner.ui.module.main.junk.clean.process.ProcessModel;
import com.galtevio.turbocleaner.ui.module.main.junk.clean.residual.ResidualJunk;
import com.galtevio.turbocleaner.ui.module.main.junk.clean.scanengine.JunkStandardClean;
import com.galtevio.turbocleaner.ui.module.main.junk.clean.scanengine.JunkStandardScan;
import com.galtevio.turbocleaner.ui.module.main.junk.clean.utils.Commons;
import com.galtevio.turbocleaner.ui.module.main.junk.clean.utils.FloatWindowManager;
import com.galtevio.turbocleaner.ui.module.main.junk.clean.utils.RomUtils;
import com.galtevio.turbocleaner.utils.Utils;
import com.galtevio.turbocleaner.view.WaveViewBySinCos;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.lang.ref.WeakReference;
import java.text.DecimalFormat;
import java.util.List;

public class JunkCleanFragment extends BaseImmersiveFragment {

    /**
     * Category indexes 0 to 4 that mJunkEvent puts in arg1 of MSG_HANDLER_SHOW_COUNT;
     * ALL_SCAN_TASKS equals the number of these indexes.
     */
    private static final int MEMORY_BOOST = 0;
    private static final int JUNK_FILES = 1;
    private static final int USELESS_APK = 2;
    private static final int UNINSTALL_RESIDUAL = 3;
    private static final int AD_JUNK = 4;
    public static final int ALL_SCAN_TASKS = 5;

    /**
     * mJunkEvent counts a system cache item only when it is larger than this, in the same unit as
     * JunkBase.getSize, so an item of 1024 is dropped and one of 1025 is kept.
     */
    public static final long filterSize = 1024;

    /**
     * Values of msg.what for mMsgHander; they are all distinct, so each case in
     * MsgHandler.handleMessage is picked by id alone.
     */
    private static final int MSG_HANDLER_START_SCAN = 1166;
    private static final int MSG_HANDLER_UPDATE_SIZE = 1126;
    private static final int MSG_HANDLER_SCAN_END = 1129;
    private static final int MSG_HANDLER_REMOVE_CACHE_ITEM = 1155;
    private static final int MSG_HANDLER_SHOW_COUNT = 1130;
    private static final int MSG_HANDLER_UPDATE_PATH = 1131;
    private static final int MSG_HANDLER_SHOW_ALL_SCAN_SIZE = 1132;

    private static final int MSG_FILE_SELECTED = 1167;
    private static final int MSG_CHANGED_FILE_SELECTED = 1176;
    private static final int MSG_HANDLER_FAKE_PROGRESS_ANIM_START = 1172;
    private static final int MSG_HANDLER_FAKE_PROGRESS_ANIM_OVER = 1173;
    private static final int MSG_RANDOM_SHOW_PATH = 1169;
    private static final int MSG_STOP_FAKE_PATH = 1170;

    public static final int MSG_HANDLER_REMOVE_SYS_ITEM = 1178;
    private static final int MSG_SHOW_LIKE_US_DIALOG = 1174;
    private static final int MSG_MARKET_REDIRECT_TIMEOUT = 1175;

    /**
     * Runs the size countdown started by onClick; onDestroy clears every pending post on it.
     */
    private Handler handler = new Handler();
    private List<JunkGroupModel> mJunkList;
    private JunkStandardScan mScan;
    private MainActivity mainActivity;
    /**
     * The scan callbacks and onFoundItem post to this handler; it holds the fragment only weakly.
     */
    private MsgHandler mMsgHander = new MsgHandler(this);
    /**
     * Sum of getSize over found items that were checked when reported; divided by 1024 it is the
     * number shown while scanning. startAllTask resets it to zero.
     */
    private long currentCheckedSize =0;
    /**
     * Sum of getSize over every found item, checked or not; MSG_HANDLER_REMOVE_CACHE_ITEM
     * subtracts cleaned sizes from it.
     */
    protected long curTotalSize;
    private long mCleanedSize=0;

    @BindView(R.id.wv_junk_clean_scanning)
    WaveViewBySinCos wv_junk_clean_scanning;
    @BindView(R.id.wv_junk_clean_scan_completed)
    WaveViewBySinCos wv_junk_clean_scan_completed;
    @BindView(R.id.tv_junk_clean_scanning_size)
    TextView tv_junk_clean_scanning_size;
    @BindView(R.id.tv_junk_clean_scan_completed_size)
    TextView tv_junk_clean_scan_completed_size;
    @BindView(R.id.bt_junk_clean_optimize)
    Button bt_junk_clean_optimize;
    @BindView(R.id.iv_junk_clean_cache_memory)
    ImageView iv_junk_clean_cache_memory;
    @BindView(R.id.iv_junk_clean_residual_files)
    ImageView iv_junk_clean_residual_files;
    @BindView(R.id.iv_junk_clean_temporary_files)
    ImageView iv_junk_clean_temporary_files;
    @BindView(R.id.iv_junk_clean_system_junk)
    ImageView iv_junk_clean_system_junk;
    @BindView(R.id.pb_junk_clean_residual_files)
    ProgressBar pb_junk_clean_residual_files;
    @BindView(R.id.pb_junk_clean_cache_memory)
    ProgressBar pb_junk_clean_cache_memory;
    @BindView(R.id.pb_junk_clean_temporary_files)
    ProgressBar pb_junk_clean_temporary_files;
    @BindView(R.id.pb_junk_clean_system_junk)
    ProgressBar pb_junk_clean_system_junk;
    @BindView(R.id.linear_junk_clean_complete)
    LinearLayout linear_junk_clean_complete;
    @BindView(R.id.view_junk_clean_scan_completed)
    View view_junk_clean_scan_completed;
    @BindView(R.id.view_junk_clean_scanning)
    View view_junk_clean_scanning;
    @BindView(R.id.view_junk_clean)
    View view_junk_clean;
    @BindView(R.id.root_view)
    FrameLayout root_view;
    /**
     * Size last passed to setJunkSize, in KB; the countdown in onClick reads this value and lowers
     * it.
     */
    private double junkSize;

    /**
     * Whether usage access was granted at the previous initPermission. It starts true in initView,
     * so the first check that finds access missing disables the double-click permission once.
     */
    private boolean lastHasPermission;

    private View mPermissionDialog;
    private Button mPermissionFloatButton;
    private Button mPermissionDoubleClickButton;
    private TextView mPermissionFloatText;
    private TextView mPermissionDoubleClickText;
    private Button mPermissionSkipButton;

    /**
     * Holding the fragment through a WeakReference lets queued messages outlive it without keeping
     * it in memory; a message that arrives after the fragment is collected is ignored.
     */
    private static class MsgHandler extends Handler {

        private WeakReference<JunkCleanFragment> mWeakReference;

        public MsgHandler(JunkCleanFragment junkCleanFragment){
            super();
            mWeakReference=new WeakReference<>(junkCleanFragment);
        }

        @Override
        public void handleMessage(Message msg) {

            JunkCleanFragment junkCleanFragment=mWeakReference.get();

            if (junkCleanFragment == null) return;

            switch (msg.what){

                // Reposts itself every 200 ms while the activity is absent or not finishing, so
                // once sent it keeps ticking until the activity finishes.
                case MSG_HANDLER_START_SCAN:
                    if(junkCleanFragment.getActivity() ==null || !junkCleanFragment.getActivity().isFinishing()){
                        junkCleanFragment.mMsgHander.sendEmptyMessageDelayed(MSG_HANDLER_START_SCAN, 200);
                    }
                    break;
                case MSG_FILE_SELECTED:
                    // Hands over to the ANIM_OVER case, which then repeats every 10 ms.
                    junkCleanFragment.mMsgHander.sendEmptyMessageDelayed(MSG_HANDLER_FAKE_PROGRESS_ANIM_OVER, 0);
                    break;
                case MSG_HANDLER_UPDATE_SIZE:
                    //Recive size from item found listenr
                    break;
                case MSG_HANDLER_SCAN_END:
                    //Scan End
                    if(junkCleanFragment.getActivity() !=null && !junkCleanFragment.getActivity().isFinishing()){
                        junkCleanFragment.onScanEnd();
                    }
                    break;
                // obj is either a List of JunkBase, summed by the data manager, or a single
                // JunkBase. The size is added to the application's cleaned-size record and taken
                // off curTotalSize, so a total of 4096 minus a cleaned 1024 leaves 3072.
                case MSG_HANDLER_REMOVE_CACHE_ITEM:

                    long size=0;

                    if(msg.obj instanceof List<?>){
                        size=JunkStandardDataManager.getTotalSize((List<JunkBase>)msg.obj);
                    }else{
                        size=((JunkBase)msg.obj).getSize();
                    }
                    //Clean size data

                    CleanedInfoManager.getInstance().addCleanedSize(size,TurboCleanerApplication.getAppInstance());

                    junkCleanFragment.curTotalSize-=size;

                    break;
                case MSG_HANDLER_REMOVE_SYS_ITEM:

                    break;
                case MSG_HANDLER_UPDATE_PATH:
                    //Update Path

                    break;
                // Each of the two fake-progress ticks only reposts itself, START every 100 ms and
                // OVER every 10 ms, so a chain runs until its messages are removed.
                case MSG_HANDLER_FAKE_PROGRESS_ANIM_START:

                    junkCleanFragment.mMsgHander.sendEmptyMessageDelayed(MSG_HANDLER_FAKE_PROGRESS_ANIM_START, 100);
                    break;
                case MSG_HANDLER_FAKE_PROGRESS_ANIM_OVER:

                    junkCleanFragment.mMsgHander.sendEmptyMessageDelayed(MSG_HANDLER_FAKE_PROGRESS_ANIM_OVER, 10);
                    break;
                case MSG_RANDOM_SHOW_PATH:
                    //Show Jumping path

                    break;
                // mJunkEvent sends this 100 ms after a category finishes, with the category index
                // in arg1; the case takes no action.
                case MSG_HANDLER_SHOW_COUNT:
                    //Show found total size data
                    break;
                case MSG_HANDLER_SHOW_ALL_SCAN_SIZE:
                    break;
                case MSG_SHOW_LIKE_US_DIALOG:

                    break;
                case MSG_MARKET_REDIRECT_TIMEOUT:
                    break;
            }

        }

    }

    @NonNull
    @Override
    protected View initLayout(@NonNull LayoutInflater inflater, @NonNull ViewGroup container) {

        return inflater.inflate(R.layout.fragment_junk_clean, container, false);
    }

    @Override
    protected void initUI() {

        // The toolbar is changed only while the activity is attached and not finishing;
        // mainActivity is kept for the permission views, the ad and the size text.
        mainActivity=(MainActivity)getActivity();
        if(mainActivity!=null && !mainActivity.isFinishing()){

            mainActivity.setToolbarTitle(R.string.junk_clean);
            mainActivity.setToolbarLeftIcon(R.drawable.ic_back);
        }

        // The optimize button stays unclickable until scanCompleted, so a clean cannot start
        // before the scan has produced data.
        bt_junk_clean_optimize.setClickable(false);
        wv_junk_clean_scanning.startAnimation();
        initView();
        initInterstitial();
    }

    @Override
    protected void initData() {

    }

    void initView() {
        Commons.checkUsageStatsPermissionsByAppOpsManager(mainActivity);
        lastHasPermission = true;

        // The guide is inflated without a parent and added over the whole root view, hidden until
        // initPermission finds access missing.
        mPermissionDialog = LayoutInflater.from(mainActivity).inflate(R.layout.permission_dialog, null);
        root_view.addView(mPermissionDialog, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        mPermissionFloatText = mPermissionDialog.findViewById(R.id.guide_layout_button_float_message);
        mPermissionFloatButton = mPermissionDialog.findViewById(R.id.guide_layout_button_float);


        // The float-window controls start hidden; initPermission shows them only once usage access
        // is granted.
        mPermissionFloatText.setVisibility(View.GONE);
        mPermissionFloatButton.setVisibility(View.GONE);

        // Shows a hint worded for the detected ROM, then asks FloatWindowManager to open the
        // float-window permission.
        mPermissionFloatButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (RomUtils.checkIsMiuiRom(mainActivity)) {
                    Toast.makeText(mainActivity, "Please Click Display pop-up window, Choose Accept", Toast.LENGTH_LONG).show();
                } else if (RomUtils.checkIsVivoRom() || RomUtils.checkIsOppoRom()) {
                    Toast.makeText(mainActivity, "Please Click Display floating window, Open Allow access", Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(mainActivity, "Please Click Permit drawing over other apps", Toast.LENGTH_LONG).show();
                }
                mainActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        FloatWindowManager.getInstance().applyFloatWindow(mainActivity);
                    }

                });
            }
        });
        mPermissionDoubleClickText = mPermissionDialog.findViewById(R.id.guide_layout_button_doubleclick_message);
        mPermissionDoubleClickButton = mPermissionDialog.findViewById(R.id.guide_layout_button_doubleclick);

        mPermissionDoubleClickButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // onClick runs on the UI thread, so runOnUiThread runs the runnable at once, and
                // the catch below also covers startActivity failing when no usage-access settings
                // screen exists.
                try {
                    if (RomUtils.checkIsMiuiRom(mainActivity)) {
                        Toast.makeText(mainActivity, "Please click Turbo Cleaner, Open Permit usage access", Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(mainActivity, "Please click Turbo Cleaner, Open Allow usage access", Toast.LENGTH_LONG).show();
                    }
                    mainActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Intent intent = new Intent(android.provider.Settings.ACTION_USAGE_ACCESS_SETTINGS);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                            startActivity(intent);
                        }

                    });
                } catch (Exception e) {
                    Toast.makeText(mainActivity, "Usage access settings are not available on this device", Toast.LENGTH_LONG).show();
                }
            }
        });

        mPermissionSkipButton = mPermissionDialog.findViewById(R.id.guide_layout_skip_button);

        // Hides every guide control and the guide itself without granting anything; the next
        // resume shows the guide again if access is still missing.
        mPermissionSkipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPermissionFloatText.setVisibility(View.GONE);
                mPermissionFloatButton.setVisibility(View.GONE);
                mPermissionDoubleClickText.setVisibility(View.GONE);
                mPermissionDoubleClickButton.setVisibility(View.GONE);
                mPermissionDialog.setVisibility(View.GONE);
            }
        });
        mPermissionDialog.setVisibility(View.GONE);
    }

    /**
     * Called from onResume. When usage access is missing, it shows the guide with the usage-access
     * controls. When access is granted, it hides the guide, shows the float controls and starts a
     * scan.
     */
    void initPermission() {

        boolean doubleclickPermissionGranted = Commons.checkUsageStatsPermissionsByAppOpsManager(mainActivity);

        if (!doubleclickPermissionGranted) {

            mPermissionDoubleClickText.setVisibility(View.VISIBLE);
            mPermissionDoubleClickButton.setVisibility(View.VISIBLE);
        } else {
            mPermissionDoubleClickText.setVisibility(View.GONE);
            mPermissionDoubleClickButton.setVisibility(View.GONE);
        }

        if (!doubleclickPermissionGranted) {
            mPermissionDialog.setVisibility(View.VISIBLE);
            // Disables the double-click permission only on the change from granted to missing, so
            // repeated resumes without access call it once.
            if (lastHasPermission) {
                Commons.enableDoubleClickPerm(mainActivity, false);
            }
            lastHasPermission = false;
        } else {

            mPermissionFloatText.setVisibility(View.VISIBLE);
            mPermissionFloatButton.setVisibility(View.VISIBLE);

            mPermissionDialog.setVisibility(View.GONE);
            // Enables it on the change from missing to granted, and on every granted resume for
            // API level 21 or lower.
            if (!lastHasPermission || Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP) {
                Commons.enableDoubleClickPerm(mainActivity, true);
            }
            lastHasPermission = true;

            // Every resume with access starts a fresh scan in place of the previous one,
            // including returning from the usage-access settings screen.
            startAllTask();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Permission state is checked again here, so returning from either settings screen
        // refreshes the guide.
        initPermission();
    }

    @NonNull
    @Override
    protected String getFragmentName() {
        return JunkCleanFragment.class.getSimpleName();
    }

    /**
     * Starts the clean once and a count-down of the shown size. Each tick posts the next one on
     * handler every 10 ms. Values of 1024 KB or more drop by 1000 and smaller ones by 100, so 2100
     * becomes 1100, then 100, then 0 in three ticks. cleanCompleted runs on the first tick that
     * reaches zero or below.
     */
    @OnClick({ R.id.bt_junk_clean_optimize })
    public void onClick() {
        // Swaps the category check icons for spinners while cleaning, the reverse of what
        // scanCompleted does.
        iv_junk_clean_cache_memory.setVisibility(View.GONE);
        iv_junk_clean_temporary_files.setVisibility(View.GONE);
        iv_junk_clean_residual_files.setVisibility(View.GONE);
        iv_junk_clean_system_junk.setVisibility(View.GONE);
        pb_junk_clean_cache_memory.setVisibility(View.VISIBLE);
        pb_junk_clean_temporary_files.setVisibility(View.VISIBLE);
        pb_junk_clean_residual_files.setVisibility(View.VISIBLE);
        pb_junk_clean_system_junk.setVisibility(View.VISIBLE);
        // Making the button unclickable again stops a second clean and a second countdown from
        // starting.
        bt_junk_clean_optimize.setClickable(false);
        bt_junk_clean_optimize.setBackgroundResource(R.drawable.bg_btn_cup_cooler_nor);

        // Count the displayed size down until it reaches zero
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (junkSize < 1024)
                    junkSize -= 100;
                else
                    junkSize -= 1000;
                setJunkSize(junkSize);
                if (junkSize > 0) {
                    // The runnable passes itself to postDelayed, so each click keeps one chain of
                    // ticks.
                    handler.postDelayed(this, 10);
                } else {
                    handler.removeCallbacks(this);
                    cleanCompleted();
                }
            }
        });

        // The clean engine reports through the same mJunkEvent as the scan, without the mScan
        // check that startAllTask wraps around scan events.
        new JunkStandardClean(mJunkEvent).startClean();
    }

    /**
     * Runs on scan end. Icons replace the spinners, the scanning wave stops and the completed wave
     * starts, and the optimize button becomes clickable with its highlighted background.
     */
    private void scanCompleted() {
        iv_junk_clean_cache_memory.setVisibility(View.VISIBLE);
        iv_junk_clean_temporary_files.setVisibility(View.VISIBLE);
        iv_junk_clean_residual_files.setVisibility(View.VISIBLE);
        iv_junk_clean_system_junk.setVisibility(View.VISIBLE);
        pb_junk_clean_cache_memory.setVisibility(View.GONE);
        pb_junk_clean_temporary_files.setVisibility(View.GONE);
        pb_junk_clean_residual_files.setVisibility(View.GONE);
        pb_junk_clean_system_junk.setVisibility(View.GONE);
        wv_junk_clean_scanning.stopAnimation();
        wv_junk_clean_scan_completed.startAnimation();
        bt_junk_clean_optimize.setClickable(true);
        bt_junk_clean_optimize.setBackgroundResource(R.drawable.bg_btn_cup_cooler_hl);

        view_junk_clean_scanning.setVisibility(View.GONE);
        view_junk_clean_scan_completed.setVisibility(View.VISIBLE);
    }

    /**
     * Created in initUI and reloaded after each close, so cleanCompleted can show one after each
     * finished clean whenever loading has succeeded.
     */
    InterstitialAd interstitialAd;

    private void initInterstitial() {
        interstitialAd = new InterstitialAd(mainActivity);
        interstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                // Load the next interstitial.
                interstitialAd.loadAd(new AdRequest.Builder().build());
            }
        });
    }

    /**
     * The interstitial is shown only if it has finished loading; either way the wave stops and the
     * completion layout replaces the junk view.
     */
    private void cleanCompleted() {
        if(interstitialAd.isLoaded()){
            interstitialAd.show();
        }
        wv_junk_clean_scan_completed.stopAnimation();
        view_junk_clean.setVisibility(View.GONE);
        linear_junk_clean_complete.setVisibility(View.VISIBLE);
    }

    /**
     * Stores the value and renders it in both size TextViews. The input is in KB: above 1024*1024
     * it is shown in G, above 1024 in M, otherwise in KB. For 2048 the text is 2.00M; the number
     * 2.00 gets the sp_60 size, the unit M gets the sp_15 size, and the background value is 50 +
     * (int)(2 / 1024 * 50) = 50.
     */
    public void setJunkSize(double junkSize) {
        this.junkSize = junkSize;
        int valueSize = (int) mainActivity.getResources().getDimension(R.dimen.sp_60);
        int unitSize = (int) mainActivity.getResources().getDimension(R.dimen.sp_15);
        String strSize = "";
        int count = 0;
        int bg_value = 0;
        // G and M use two decimals; the KB case uses the double's own text, so 512 becomes
        // 512.0KB.
        DecimalFormat df = new DecimalFormat("0.00");
        if (junkSize > 1024 * 1024) {
            junkSize /= 1024;
            junkSize /= 1024;
            strSize = df.format(junkSize) + "G";
            count = 1;
            // bg_value runs from 0 to 50 across the KB range and from 50 to 100 across the M
            // range, and is 100 for G; 512 KB gives 25 and 512 MB gives 75.
            bg_value = 100;
        } else if (junkSize > 1024) {
            junkSize /= 1024;
            strSize = df.format(junkSize) + "M";
            count = 1;
            bg_value = 50 + (int) (junkSize / 1024 * 50);
        } else {
            strSize = junkSize + "KB";
            count = 2;
            bg_value = (int) (junkSize / 1024 * 50);
        }
        // count is the length of the unit suffix, so the first span covers the number and the
        // second covers the unit letters.
        SpannableStringBuilder builder = new SpannableStringBuilder(strSize);
        builder.setSpan(new AbsoluteSizeSpan(valueSize), 0, strSize.length() - count, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        builder.setSpan(new AbsoluteSizeSpan(unitSize), strSize.length() - count, strSize.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        tv_junk_clean_scanning_size.setText(builder);
        tv_junk_clean_scan_completed_size.setText(builder);
        setJunkSizeBackground(bg_value);
    }

    /**
     * Passes the two colors and bg_value scaled from 0–100 to 0.0–1.0 to Utils.getColorFrom, then
     * sets the result as the activity background.
     */
    private void setJunkSizeBackground(int bg_value) {
        int color = Utils.getColorFrom(0x3aa7ff, 0xfb6a58, bg_value/100.f);
        mainActivity.setBackground(color);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Asks the running scan to stop before the views are torn down.
        if (mScan != null) {
            mScan.notifyStop();
        }

        wv_junk_clean_scanning.stopAnimation();
        wv_junk_clean_scan_completed.stopAnimation();
        // Removes every pending countdown tick posted on handler, so cleanCompleted is not reached
        // after destroy.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Applies a category row's checked flag to every item of the matching list in the scan's data
     * manager, then hands the list to JunkStandardDataManager.checkedCategroyItem with the
     * matching JunkCheckedDaoImpl id. Caches use changeAllCacheChecked and memory boost uses the
     * overload without an id; rows of any other type are left unchanged.
     */
    private void handlerCategroyChecked(JunkGroupModel model) {
        if (model.getCategoryType() == JunkGroupModel.CATEGORY_TYPE_CACHE) {
            mScan.getDataManager().changeAllCacheChecked(model.isCategroyChecked());

        } else if (model.getCategoryType() == JunkGroupModel.CATEGORY_TYPE_RESIDUAL) {
            List<ResidualJunk> temp = mScan.getDataManager().mResidualScanItemInfos;
            for (ResidualJunk junkBase : temp) {
                junkBase.setChecked(model.isCategroyChecked());
            }
            JunkStandardDataManager.checkedCategroyItem(temp, JunkCheckedDaoImpl.MSG_UPDATE_RESIDU_DB);

        } else if (model.getCategoryType() == JunkGroupModel.CATEGORY_TYPE_APK) {
            List<ApkJunk> temp = mScan.getDataManager().mApkScanItemInfos;
            for (ApkJunk junkBase : temp) {
                junkBase.setChecked(model.isCategroyChecked());
            }
            JunkStandardDataManager.checkedCategroyItem(temp, JunkCheckedDaoImpl.MSG_UPDATE_APK_DB);

        } else if (model.getCategoryType() == JunkGroupModel.CATEGORY_TYPE_ADV) {
            List<AdvFolderJunk> temp = mScan.getDataManager().mAdvFolderScanItemInfos;
            for (AdvFolderJunk junkBase : temp) {
                junkBase.setChecked(model.isCategroyChecked());
            }
            JunkStandardDataManager.checkedCategroyItem(temp, JunkCheckedDaoImpl.MSG_UPDATE_ADV_DB);

        } else if (model.getCategoryType() == JunkGroupModel.CATEGORY_TYPE_MEMORY_BOOST) {
            List<ProcessModel> temp = mScan.getDataManager().mMemoryProcessInfos;
            for (ProcessModel junkBase : temp) {
                junkBase.setChecked(model.isCategroyChecked());
            }
            JunkStandardDataManager.checkedCategroyItem(temp);

        }
    }

    /**
     * Builds the grouped list from the finished scan, sums the category rows, syncs each row's
     * check state and shows the sum; it returns early if the activity is gone.
     */
    private void onScanEnd() {

        mJunkList=JunkGroupModel.convertToJunkModelList(mScan.getDataManager());

        if(getActivity() ==null || getActivity().isFinishing()){
            return;
        }

        long cache_size = 0;

        // Only TYPE_CATEGORY rows add to the sum, but every row goes to handlerCategroyChecked,
        // which acts only on the category types it matches.
        for (JunkGroupModel model : mJunkList) {

            if(model.getType() == JunkGroupModel.TYPE_CATEGORY){
                cache_size += model.getCategorySize();
            }
            handlerCategroyChecked(model);
        }

        // Long division turns the sum into whole KB, so 5000 becomes 4, before setJunkSize picks
        // the unit.
        setJunkSize(cache_size / 1024);
        scanCompleted();
    }

    /**
     * The scan of an earlier resume is stopped and the counts are cleared, and any existing data
     * manager is recycled before the new scan is created. Events of a replaced scan are dropped,
     * and its progress tick is replaced by the new one.
     */
    private void startAllTask() {

        if (mScan != null) {
            mScan.notifyStop();
        }
        currentCheckedSize = 0;
        curTotalSize = 0;

        if (JunkStandardDataManager.getInstance() != null) {
            JunkStandardDataManager.getInstance().recycleSelf();
        }

        // The one-element array lets the lambda refer to the scan it belongs to, which exists only
        // after the constructor returns; comparing it with mScan drops events from older scans.
        final JunkStandardScan[] scan = new JunkStandardScan[1];
        mScan = scan[0] = new JunkStandardScan((whatType, arg1, arg2, object) -> {
            if (scan[0] == mScan) {
                mJunkEvent.callbackMessage(whatType, arg1, arg2, object);
            }
        });

        mScan.startScan();

        mMsgHander.removeMessages(MSG_HANDLER_FAKE_PROGRESS_ANIM_START);
        // The fake progress chain starts one second after the scan.
        mMsgHander.sendEmptyMessageDelayed(MSG_HANDLER_FAKE_PROGRESS_ANIM_START, 1000);
    }

    // Receives event ids from the scan and clean engines
    private JunkStandardScan.JunkEventCommandInterface mJunkEvent=new JunkStandardScan.JunkEventCommandInterface() {

        @Override
        public void callbackMessage(int whatType, int arg1, int arg2, Object object) {

            // Found-item events are counted at once through onFoundItem, on whatever thread the
            // engine calls from. Each category's finish event becomes a MSG_HANDLER_SHOW_COUNT
            // message 100 ms later carrying the category index, and the whole-scan finish becomes
            // MSG_HANDLER_SCAN_END after 10 ms.
            switch (whatType) {
                case JunkStandardScan.MSG_HANDLER_FOUND_APK_ITEM:
                    onFoundItem(object);
                    break;

                case JunkStandardScan.MSG_HANDLER_FINISH_APK_SCAN:
                    Message msg2 = Message.obtain();
                    msg2.what = JunkCleanFragment.MSG_HANDLER_SHOW_COUNT;
                    msg2.arg1 = JunkCleanFragment.USELESS_APK;
                    JunkCleanFragment.this.mMsgHander.sendMessageDelayed(msg2, 100L);
                    break;

                case JunkStandardScan.MSG_HANDLER_FINISH_ADV_SCAN:
                    Message msg3 = Message.obtain();
                    msg3.what = JunkCleanFragment.MSG_HANDLER_SHOW_COUNT;
                    msg3.arg1 = JunkCleanFragment.AD_JUNK;
                    JunkCleanFragment.this.mMsgHander.sendMessageDelayed(msg3, 100L);
                    break;

                case JunkStandardScan.MSG_HANDLER_FINISH_SCAN:
                    mMsgHander.sendEmptyMessageDelayed(JunkCleanFragment.MSG_HANDLER_SCAN_END, 10L);
                    break;

                case JunkStandardScan.MSG_HANDLER_FINISH_RESIDUAL:
                    Message msg4 = Message.obtain();
                    msg4.what = JunkCleanFragment.MSG_HANDLER_SHOW_COUNT;
                    msg4.arg1 = JunkCleanFragment.UNINSTALL_RESIDUAL;
                    JunkCleanFragment.this.mMsgHander.sendMessageDelayed(msg4, 100L);
                    break;

                case JunkStandardScan.MSG_HANDLER_FOUND_RESIDUAL_ITEM:
                    onFoundItem(object);
                    break;

                case JunkStandardScan.MSG_HANDLER_FOUND_ADV_FOLDER_ITEM:
                    onFoundItem(object);

                    break;

                case JunkStandardScan.MSG_HANDLER_FINISH_CACHE_SCAN:
                    Message msg5 = Message.obtain();
                    msg5.what = JunkCleanFragment.MSG_HANDLER_SHOW_COUNT;
                    msg5.arg1 = JunkCleanFragment.JUNK_FILES;
                    JunkCleanFragment.this.mMsgHander.sendMessageDelayed(msg5, 100L);
                    break;

                case JunkStandardScan.MSG_HANDLER_FOUND_SYS_CACHE_ITEM:
                    // System cache items count only while the scan has not stopped its system part
                    // and only when larger than filterSize.
                    if (!mScan.isStopSysFlag() && ((JunkBase) object).getSize() > filterSize) {
                        onFoundItem(object);
                    }
                    break;

                case JunkStandardScan.MSG_HANDLER_FOUND_SD_CACHE_ITEM:
                    onFoundItem(object);
                    break;

                case JunkStandardScan.MSG_HANDLER_MEMORY_DATA_LOAD_FINISH:
                    Message msg = Message.obtain();
                    msg.what = JunkCleanFragment.MSG_HANDLER_SHOW_COUNT;
                    msg.arg1 = JunkCleanFragment.MEMORY_BOOST;
                    JunkCleanFragment.this.mMsgHander.sendMessageDelayed(msg, 100L);
                    break;

                case JunkStandardScan.MSG_HANDLER_MEMORY_DATA_ITEM_FOUND:
                    onFoundItem(object);
                    break;
            }
        }
    };

    /**
     * Adds an item's size to the total and, if the item is checked, to the checked sum, then shows
     * the checked sum in KB. Starting from zero, a checked item of 3072 makes the text 3.0KB. A
     * null object is ignored.
     */
    private void onFoundItem(Object object) {

        if (object == null) {
            return;
        }

        // ProcessModel items take their own branch; every other object is cast to JunkBase.
        if (object instanceof ProcessModel){

            ProcessModel processModel = (ProcessModel)object;
            if(processModel.isChecked()){
                currentCheckedSize+=processModel.getSize();
            }
            curTotalSize+=processModel.getSize();
        }else{
            JunkBase junk=(JunkBase)object;

            if(junk.isChecked()){
                currentCheckedSize+=junk.getSize();
            }
            curTotalSize+=junk.getSize();
        }

        setJunkSize(currentCheckedSize / 1024);

        // MSG_HANDLER_UPDATE_SIZE reaches a case in MsgHandler that takes no action.
        mMsgHander.sendEmptyMessage(MSG_HANDLER_UPDATE_SIZE);
    }
}
