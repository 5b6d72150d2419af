/*
 * Hosts the app's main screen: a navigation drawer around one fragment container, into which
 * initUI places a MainFragment and from which drawer items add further fragments. Back presses and
 * the toolbar's left button both depend on which fragment is visible. On MainFragment they drive
 * the drawer and a double-press exit; elsewhere they fall through to the base back handling.
 * MainFragment calls setBackground and the drawer lock methods as it is shown and hidden. The view
 * fields are filled by MainActivity_ViewBinding and cleared again by its unbind.
 */
package com.galtevio.turbocleaner.ui.module.main;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.galtevio.turbocleaner.R;
import com.galtevio.turbocleaner.ui.base.BaseImmersiveActivity;
import com.galtevio.turbocleaner.ui.module.application.TurboCleanerApplication;
import com.galtevio.turbocleaner.ui.module.main.about.AboutFragment;
import com.galtevio.turbocleaner.ui.module.main.battery.BatterySaverFragment;
import com.galtevio.turbocleaner.utils.FragmentUtil;
import com.galtevio.turbocleaner.utils.Utils;
import com.orhanobut.logger.Logger;

public class MainActivity extends BaseImmersiveActivity {

    @BindView(R.id.main_drawer_layout)
    DrawerLayout drawer;

    @BindView(R.id.main_nav_view)
    LinearLayout nav_view;

    @BindView(R.id.linear_main)
    LinearLayout linear_main;

    @BindView(R.id.fragment_main)
    FrameLayout fragment_main;

    /**
     * Kept so that drawer actions can pass the same MainFragment instance to readyGoAdd when
     * adding a new fragment over it.
     */
    private MainFragment mainFragment;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @NonNull
    @Override
    protected String getActivityName() {
        return MainActivity.class.getSimpleName();
    }

    @Override
    protected void initUI() {
        super.initUI();

        // The toggle follows drawer open and close events through the listener added next; toolbar
        // comes from the base activity.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);

        // The container id must be set before getFragmentId is read here and by later readyGoAdd
        // calls from both this activity and MainFragment.
        setFragmentId(R.id.fragment_main);
        mainFragment = new MainFragment();
        readyGoReplace(getFragmentId(), mainFragment, null);
    }

    /**
     * Time of the last back press that showed the exit toast; it starts at 0, so the first press
     * always falls outside the 2000 ms window.
     */
    private long firstPressedTime;

    @Override
    public void onBackPressed() {
        Fragment visibleFragment = FragmentUtil.getVisibleFragment(this);
        if (visibleFragment instanceof MainFragment) {
            // An open drawer takes priority: back only closes it and does not count toward
            // exiting.
            if (drawer.isDrawerOpen(GravityCompat.START)) {
                drawer.closeDrawer(GravityCompat.START);
            } else {
                // Exits only on a second press within 2 seconds: a press at t shows the toast and
                // records t, a press at t+1500 finishes, while one at t+2500 shows the toast again
                // and restarts the window.
                if (System.currentTimeMillis() - firstPressedTime < 2000) {
                    finish();
                } else {
                    TurboCleanerApplication.getAppInstance().getToastHelper().showShortToast(R.string.app_quit);
                    firstPressedTime = System.currentTimeMillis();
                }
            }
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onClickToolbarLeft(View view) {
        Fragment visibleFragment = FragmentUtil.getVisibleFragment(this);
        // With no visible fragment neither action applies, so the click is ignored.
        if (null == visibleFragment) {
            return;
        }

        if (visibleFragment instanceof MainFragment) {
            openDrawer();
        } else {
            // On any other fragment the left toolbar button acts like back.
            onBackPressed();
        }
    }

    @Override
    protected void onClickToolbarRight(View view) {

    }

    @OnClick({R.id.linear_main_ultra_power_saving, R.id.linear_main_rate_me, R.id.linear_main_about, R.id.linear_main_share_to_friends})
    public void onClick(View view) {
        // The drawer is closed first so it does not cover the screen that is about to open.
        closeDrawer();

        switch (view.getId()) {
            case R.id.linear_main_ultra_power_saving :
                BatterySaverFragment batterySaverFragment = new BatterySaverFragment();
                Bundle bundle = new Bundle();
                // Unlike MainFragment's battery saver entry, which passes no arguments, this entry
                // sets the ultra_power_saving flag for BatterySaverFragment to read.
                bundle.putBoolean("ultra_power_saving", true);
                batterySaverFragment.setArguments(bundle);
                readyGoAdd(getFragmentId(), mainFragment, batterySaverFragment, BatterySaverFragment.class.getSimpleName());
                break;

            case R.id.linear_main_rate_me :
                try {
                    // First tries the Play Store app through a market URI restricted to its
                    // package; resolveActivity returns null when no installed app can handle it.
                    Intent marketIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName()));
                    marketIntent.setPackage("com.android.vending");
                    if (marketIntent.resolveActivity(getPackageManager()) != null) {
                        startActivity(marketIntent);
                    } else {
                        // Falls back to the store web page in any app that handles https links,
                        // and only shows a toast when neither intent resolves.
                        Intent webIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName()));
                        if (webIntent.resolveActivity(getPackageManager()) != null) {
                            startActivity(webIntent);
                        } else {
                            toastHelper.showShortToast("You have not installed the google play yet");
                        }
                    }
                } catch (ActivityNotFoundException anf) {
                    // The resolve checks make this rare, but a failure to start the activity is
                    // logged instead of crashing.
                    Logger.e("GoogleMarket Intent not found");
                }
                break;

            case R.id.linear_main_about :
                readyGoAdd(getFragmentId(), mainFragment, new AboutFragment(), AboutFragment.class.getSimpleName());
                break;

            case R.id.linear_main_share_to_friends :
                // Sharing goes only to WhatsApp; without that package installed the user just gets
                // a toast.
                if (Utils.isContainPackName(this, "com.whatsapp")) {
                    Intent shareIntent = new Intent();
                    shareIntent.setAction(Intent.ACTION_SEND);
                    shareIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.galtevio.turbocleaner");
                    shareIntent.setType("text/plain");
                    shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    shareIntent.setPackage("com.whatsapp");
                    startActivity(shareIntent);
                } else {
                    toastHelper.showShortToast("You have not installed the WhatsApp yet");
                }
                break;
        }
    }

    /**
     * Called by MainFragment with a colour derived from RAM usage; it tints the layout behind the
     * fragment container.
     */
    public void setBackground(int color) {
        linear_main.setBackgroundColor(color);
    }

    /**
     * Each drawer helper does nothing once the activity is finishing or after unbind has set
     * drawer to null.
     */
    public void openDrawerLockMode() {
        if (!isFinishing() && null != drawer) {
            drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
        }
    }

    /**
     * MainFragment unlocks the drawer when it is shown and locks it closed when hidden, so the
     * drawer can only be swiped open on the main screen.
     */
    public void closeDrawerLockMode() {
        if (!isFinishing() && null != drawer) {
            drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        }
    }

    public void openDrawer() {
        if (!isFinishing() && null != drawer) {
            drawer.openDrawer(GravityCompat.START);
        }
    }

    public void closeDrawer() {
        if (!isFinishing() && null != drawer) {
            drawer.closeDrawer(GravityCompat.START);
        }
    }
}
