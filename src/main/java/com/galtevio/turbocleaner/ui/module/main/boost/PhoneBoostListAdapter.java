/*
 * Shows running apps as rows with an icon, a name and a checkbox, and keeps the ticked apps in
 * listOptimizeApp, which the fragment reads and edits. Every change to the selection rebinds all
 * rows through notifyDataSetChanged so the checkboxes follow it. remove sets a removal flag that
 * stays on. From then on, each bind of a ticked row starts a slide-out, and the end of the
 * slide-out at lastItemPosition empties the selection that the fragment's kill loop waits on.
 */
package com.galtevio.turbocleaner.ui.module.main.boost;

import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import com.galtevio.turbocleaner.R;
import com.galtevio.turbocleaner.entity.AppInfo;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

public class PhoneBoostListAdapter extends BaseQuickAdapter<AppInfo, BaseViewHolder> {
    /**
     * getListOptimizeApp returns this same list, not a copy, so the fragment's loop sees it
     * emptied when the slide-out ends.
     */
    private List<AppInfo> listOptimizeApp = new ArrayList<>();
    private boolean isRemove;
    /**
     * Adapter position of the row whose slide-out, when it ends, clears the selection; set by
     * remove.
     */
    private int lastItemPosition;

    PhoneBoostListAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, AppInfo item) {
        helper.setImageDrawable(R.id.iv_item_phone_boost_app_icon, item.getIcon());
        helper.setText(R.id.tv_item_phone_boost_app_name, item.getName());
        // A holder hidden by a removal pass may be reused for a row that stays.
        helper.setGone(R.id.linear_item_phone_boost_app, true);
        helper.addOnClickListener(R.id.cb_item_phone_boost_app);
        // The tick comes from the selection through List.contains, so a recycled holder never
        // keeps the previous row's tick.
        helper.setChecked(R.id.cb_item_phone_boost_app, listOptimizeApp.contains(item));

        if (isRemove && listOptimizeApp.contains(item)) {
            startAnimation(helper, helper.getAdapterPosition());
        }
    }

    void addOptimizeApp(AppInfo appInfo) {
        listOptimizeApp.add(appInfo);
        notifyDataSetChanged();
    }

    /**
     * Selects exactly the listed apps, so no app is held twice and removeOptimizeApp unticks it.
     */
    void addAllOptimizeApp() {
        listOptimizeApp.clear();
        listOptimizeApp.addAll(getData());
        notifyDataSetChanged();
    }

    void removeOptimizeApp(AppInfo appInfo) {
        listOptimizeApp.remove(appInfo);
        notifyDataSetChanged();
    }

    /**
     * No item leaves the data here. It flags removal and rebinds all rows so the selected ones
     * slide out. The last selected row up to position, the longest slide-out, clears the selection.
     */
    @Override
    public void remove(int position) {
        isRemove = true;
        // Example: with 5 passed in and rows 1 and 3 ticked, the loop stops at 3; it never goes
        // below 0, even when row 0 is unticked.
        while (position > 0 && !listOptimizeApp.contains(getData().get(position))) {
            position--;
        }
        lastItemPosition = position;
        notifyDataSetChanged();
    }

    List<AppInfo> getListOptimizeApp() {
        return listOptimizeApp;
    }

    private void startAnimation(BaseViewHolder baseViewHolder, int position) {
        // Slides the row right by its own width, from an x offset of 0 to 1 in self-relative
        // units, with no vertical movement.
        TranslateAnimation animationOut = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f);

        // Example: row 0 slides for 500 ms and row 6 for 800 ms, so among the rows up to
        // lastItemPosition the one there finishes last.
        long duration = 500 + 50 * position;
        animationOut.setDuration(duration);

        TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, -1f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f);
        animation.setDuration(duration);

        if (position == lastItemPosition) {
            animationOut.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // The fragment's kill loop sees the empty list on its next pass and shows the
                    // complete view.
                    listOptimizeApp.clear();
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
        }
        baseViewHolder.getView(R.id.linear_item_phone_boost_app).setAnimation(animationOut);
        // The row is set gone once the slide-out is attached; convert makes it visible again on
        // the next bind of that holder.
        baseViewHolder.setGone(R.id.linear_item_phone_boost_app, false);
    }
}
