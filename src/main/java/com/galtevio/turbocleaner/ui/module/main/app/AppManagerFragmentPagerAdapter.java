package com.galtevio.turbocleaner.ui.module.main.app;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.galtevio.turbocleaner.ui.base.BaseImmersiveFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages of the app manager, in the order they were added. Page fragments stay in memory once
 * created, as FragmentPagerAdapter keeps them.
 */
public class AppManagerFragmentPagerAdapter extends FragmentPagerAdapter {

    private List<BaseImmersiveFragment> fragments = new ArrayList<>();

    AppManagerFragmentPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    /**
     * Appends the pages after any already there and refreshes the pager.
     */
    void addFragment(List<BaseImmersiveFragment> list) {
        fragments.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
