/*
 * One page of the app manager: a vertical list of apps whose uninstall buttons open the system
 * uninstall screen. initUI creates the adapter and registers this fragment for child clicks.
 * setAppList is called by the parent fragment with the scan results; it sets the mode and replaces
 * the data. A child click looks up the row's package and starts the delete intent.
 */
package com.galtevio.turbocleaner.ui.module.main.app;

import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.galtevio.turbocleaner.R;
import com.galtevio.turbocleaner.entity.AppInfo;
import com.galtevio.turbocleaner.ui.base.BaseImmersiveFragment;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.List;

public class AppManagerListFragment extends BaseImmersiveFragment implements BaseQuickAdapter.OnItemChildClickListener {

    @BindView(R.id.rv_app_manager_list)
    RecyclerView rv_app_manager_list;

    private AppManagerListAdapter appManagerListAdapter;

    @NonNull
    @Override
    protected View initLayout(@NonNull LayoutInflater inflater, @NonNull ViewGroup container) {
        return inflater.inflate(R.layout.fragment_app_manager_list, container, false);
    }

    @Override
    protected void initUI() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rv_app_manager_list.setLayoutManager(layoutManager);
        appManagerListAdapter = new AppManagerListAdapter(R.layout.item_app_manager_list);
        rv_app_manager_list.setAdapter(appManagerListAdapter);
        appManagerListAdapter.setOnItemChildClickListener(this);
    }

    @Override
    protected void initData() {

    }

    @NonNull
    @Override
    protected String getFragmentName() {
        return AppManagerListFragment.class.getSimpleName();
    }

    /**
     * The mode is set before setNewData because setNewData rebinds the rows, which read the flag;
     * the adapter only exists once initUI has run.
     */
    public void setAppList(boolean isUninstall, List<AppInfo> appInfoList) {
        appManagerListAdapter.setUninstall(isUninstall);
        appManagerListAdapter.setNewData(appInfoList);
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // Only the uninstall button is registered as a child view, so position is the row of the
        // app to remove; its package name becomes a package URI such as package:<name>, which
        // ACTION_DELETE asks the user to confirm.
        Uri uri = Uri.fromParts("package", appManagerListAdapter.getData().get(position).getPackageName(), null);
        Intent uninstallIntent = new Intent(Intent.ACTION_DELETE, uri);
        startActivity(uninstallIntent);
    }
}
