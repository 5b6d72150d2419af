/*
 * One titled group of junk items for an expandable list. It holds the child list and whether the
 * group is shown expanded.
 */
package com.galtevio.turbocleaner.ui.module.main.junk.clean;

import java.util.List;

public class IgnoreListGroupModel {
    private String mTitle;
    private List<JunkBase> mChildList;
    private int mChildcount;
    /**
     * Groups start expanded until setIsExpand(false) is called.
     */
    private boolean mIsExpand = true;

    public void setTitle(String title) {
        mTitle = title;
    }

    public String getTitle() {
        return mTitle;
    }

    public List<JunkBase> getChildList() {
        return mChildList;
    }

    public void setChildList(List<JunkBase> list) {
        mChildList = list;
    }

    public int getChildCount() {
        // Counts the current list on every call, so later changes to the list show up. A null list
        // counts as 0.
        if (mChildList == null) return 0;
        return mChildList.size();
    }

    public void setIsExpand(boolean isExpand) {
        mIsExpand = isExpand;
    }

    public boolean isExpand() {
        return mIsExpand;
    }

}
