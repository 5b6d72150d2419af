package com.galtevio.turbocleaner.utils;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import java.util.List;

public class FragmentUtil {

    private FragmentUtil() {
    }

    /**
     * The activity's first added fragment that is visible to the user (added, shown, with its view
     * attached), or null when there is none. Headless fragments have no view and never count.
     */
    public static Fragment getVisibleFragment(FragmentActivity activity) {
        List<Fragment> fragments = activity.getSupportFragmentManager().getFragments();
        for (Fragment fragment : fragments) {
            if (fragment != null && fragment.isVisible()) {
                return fragment;
            }
        }
        return null;
    }
}
