/*
 * Hosts two app lists, user and system, in a ViewPager with a two-tab header above it. initUI
 * creates the pager adapter, then initData builds two AppManagerListFragment pages and the model.
 * Every onResume asks the model to scan the installed packages, and the model calls back through
 * setUserApp and setSystemApp to fill the pages. Tab clicks move the pager and page changes
 * recolor the tabs, so the header follows both taps and swipes.
 */
package com.galtevio.turbocleaner.ui.module.main.app;

import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnPageChange;

import com.galtevio.turbocleaner.R;
import com.galtevio.turbocleaner.entity.AppInfo;
import com.galtevio.turbocleaner.ui.base.BaseImmersiveFragment;
import com.galtevio.turbocleaner.ui.module.main.MainActivity;

import java.util.ArrayList;
import java.util.List;

public class AppManagerFragment extends BaseImmersiveFragment implements IAppManagerView {

    /**
     * Kept from initUI because onResume passes it to the model as the activity whose package
     * manager is read.
     */
    private MainActivity mainActivity;

    private AppManagerFragmentPagerAdapter fragmentPagerAdapter;
    /**
     * Page 0 is the user list and page 1 the system list; onClick, onPageSelected and the two
     * setters all depend on this order.
     */
    private AppManagerListFragment userAppListFragment, systemAppListFragment;

    @BindView(R.id.vp_app_manager)
    ViewPager vp_app_manager;
    @BindView(R.id.tv_app_manager_user_app)
    TextView tv_app_manager_user_app;
    @BindView(R.id.view_app_manager_user_app)
    View view_app_manager_user_app;
    @BindView(R.id.tv_app_manager_system_app)
    TextView tv_app_manager_system_app;
    @BindView(R.id.view_app_manager_system_app)
    View view_app_manager_system_app;

    private AppManagerModel appManagerModel;

    @NonNull
    @Override
    protected View initLayout(@NonNull LayoutInflater inflater, @NonNull ViewGroup container) {
        return inflater.inflate(R.layout.fragment_app_manager, container, false);
    }

    @Override
    protected void initUI() {
        mainActivity = (MainActivity) getActivity();
        if (mainActivity != null && !mainActivity.isFinishing()) {
            mainActivity.setToolbarTitle(R.string.app_manager);
            mainActivity.setToolbarLeftIcon(R.drawable.ic_back);
        }
        // Uses the child fragment manager because the pages live inside this fragment rather than
        // directly in the activity.
        fragmentPagerAdapter = new AppManagerFragmentPagerAdapter(getChildFragmentManager());
        vp_app_manager.setAdapter(fragmentPagerAdapter);
        mainActivity.setBackground(Color.parseColor("#3AA7FF"));
    }

    @Override
    protected void initData() {
        List<BaseImmersiveFragment> list = new ArrayList<>();
        userAppListFragment = new AppManagerListFragment();
        systemAppListFragment = new AppManagerListFragment();
        list.add(userAppListFragment);
        list.add(systemAppListFragment);
        // Adding them in this order fixes user apps at index 0 and system apps at index 1.
        fragmentPagerAdapter.addFragment(list);
        appManagerModel = new AppManagerModel(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the lists are rebuilt when the system uninstall screen returns;
        // it relies on initData having already created the model.
        appManagerModel.getAppList(mainActivity);
    }

    @NonNull
    @Override
    protected String getFragmentName() {
        return AppManagerFragment.class.getSimpleName();
    }

    @OnClick({
            R.id.rl_app_manager_user_app,
            R.id.rl_app_manager_system_app
    })
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_app_manager_user_app:
                vp_app_manager.setCurrentItem(0);
                break;
            case R.id.rl_app_manager_system_app:
                vp_app_manager.setCurrentItem(1);
                break;
        }
    }

    @OnPageChange(R.id.vp_app_manager)
    public void onPageSelected(int position) {
        // Both tabs are first reset to grey text with a hidden indicator, then only the selected
        // one is highlighted; any position other than 0, such as 1, counts as the system tab.
        tv_app_manager_user_app.setTextColor(Color.parseColor("#606266"));
        view_app_manager_user_app.setVisibility(View.GONE);
        tv_app_manager_system_app.setTextColor(Color.parseColor("#606266"));
        view_app_manager_system_app.setVisibility(View.GONE);
        switch (position) {
            case 0:
                tv_app_manager_user_app.setTextColor(Color.parseColor("#3AA7FF"));
                view_app_manager_user_app.setVisibility(View.VISIBLE);
                break;
            default:
                tv_app_manager_system_app.setTextColor(Color.parseColor("#3AA7FF"));
                view_app_manager_system_app.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    public void setUserApp(List<AppInfo> userAppList) {
        // Passing true enables the uninstall button on user apps; system apps get false, so their
        // rows show no button.
        userAppListFragment.setAppList(true, userAppList);
    }

    @Override
    public void setSystemApp(List<AppInfo> systemAppList) {
        systemAppListFragment.setAppList(false, systemAppList);
    }
}
