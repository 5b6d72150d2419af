/*
 * Base activity for screens with a toolbar drawn under a transparent status bar. ButterKnife fills
 * the toolbar view fields during BaseActivity.onCreate, and initUI then pads the toolbar below the
 * status bar. Left and right toolbar widgets route their clicks through one handler to the
 * abstract onClickToolbarLeft and onClickToolbarRight. The right side shows either an icon or a
 * text label, never both. Every subclass layout must contain each bound toolbar id, because
 * missing required views make binding fail.
 */
package com.galtevio.turbocleaner.ui.base;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.ColorInt;
import android.support.annotation.DrawableRes;
import android.support.annotation.IdRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.galtevio.turbocleaner.R;
import com.galtevio.turbocleaner.utils.Utils;

public abstract class BaseImmersiveActivity extends BaseActivity {
    /**
     * Stored only through the getter and setter; nothing in this class reads it.
     */
    private int fragmentId;

    public int getFragmentId() {
        return fragmentId;
    }

    public void setFragmentId(@IdRes int fragmentId) {
        this.fragmentId = fragmentId;
    }

    @BindView(R.id.iv_toolbar_left)
    protected ImageView iv_toolbar_left;
    @BindView(R.id.fl_toolbar_left)
    protected FrameLayout fl_toolbar_left;
    @BindView(R.id.tv_toolbar_title)
    protected TextView tv_toolbar_title;
    @BindView(R.id.tv_toolbar_right)
    protected TextView tv_toolbar_right;
    @BindView(R.id.iv_toolbar_right)
    protected ImageView iv_toolbar_right;
    @BindView(R.id.fl_toolbar_right)
    protected FrameLayout fl_toolbar_right;
    @BindView(R.id.toolbar_base)
    protected Toolbar toolbar;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Subclasses that override initUI must call super, or the status-bar offset is never applied.
     */
    @Override
    protected void initUI() {
        initToolbar(toolbar);
    }

    protected void initToolbar(Toolbar toolbar) {
        // Before Lollipop the status bar cannot be made transparent, so the toolbar keeps its
        // normal place and no margin is added.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // LAYOUT_FULLSCREEN draws the content under the status bar, and LAYOUT_STABLE keeps
            // the insets from jumping when system bars change.
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
            // The top margin equals the status bar height, so the toolbar sits just below the now
            // transparent bar instead of under it.
            Utils.setMargins(toolbar, 0, Utils.getStatusBarHeight(this), 0, 0);
        }

    }

    /**
     * Same treatment for any view, used when the top bar is not a Toolbar; a Toolbar argument
     * picks the other overload.
     */
    protected void initToolbar(View toolbar) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
            Utils.setMargins(toolbar, 0, Utils.getStatusBarHeight(this), 0, 0);
        }
    }

    public void setToolbarTitle(String title) {
        tv_toolbar_title.setText(title);
    }

    public void setToolbarTitle(@StringRes int resId) {
        tv_toolbar_title.setText(resId);
    }


    public void setToolbarLeftIcon(@DrawableRes int resId) {
        // Resource 0 clears the image and disables clicks on both the icon and its frame, so a
        // hidden button cannot fire onClickToolbarLeft.
        if (resId == 0) {
            iv_toolbar_left.setClickable(false);
            fl_toolbar_left.setClickable(false);
        } else {
            iv_toolbar_left.setClickable(true);
            fl_toolbar_left.setClickable(true);
        }
        iv_toolbar_left.setImageResource(resId);
    }

    public void setToolbarRightIcon(@DrawableRes int resId) {
        // Showing the icon hides the text label, so the two right-side widgets never appear
        // together.
        tv_toolbar_right.setVisibility(View.GONE);
        iv_toolbar_right.setVisibility(View.VISIBLE);


        if (resId == 0) {
            iv_toolbar_right.setClickable(false);
            fl_toolbar_right.setClickable(false);
        } else {
            iv_toolbar_right.setClickable(true);
            fl_toolbar_right.setClickable(true);
        }
        iv_toolbar_right.setImageResource(resId);
    }


    public void setToolbarRightText(@NonNull String text, @ColorInt int textColor, boolean canClick) {
        tv_toolbar_right.setVisibility(View.VISIBLE);
        iv_toolbar_right.setVisibility(View.GONE);

        // Empty text blanks the label and disables clicks whatever canClick says. The text color
        // is applied only when there is text.
        if (TextUtils.isEmpty(text)) {
            tv_toolbar_right.setText("");
            tv_toolbar_right.setClickable(false);
            fl_toolbar_right.setClickable(false);
        } else {
            tv_toolbar_right.setText(text);
            tv_toolbar_right.setTextColor(textColor);
            // The frame gets the same clickable state as the label so the larger touch area
            // follows canClick too.
            tv_toolbar_right.setClickable(canClick);
            fl_toolbar_right.setClickable(canClick);
        }
    }


    @OnClick(value = {R.id.iv_toolbar_left, R.id.fl_toolbar_left,
            R.id.iv_toolbar_right, R.id.fl_toolbar_right, R.id.tv_toolbar_right})
    public void onClickToolbar(View view) {
        // Icon, frame and text ids collapse to a left or right callback, so subclasses need not
        // know which widget was touched.
        switch (view.getId()) {
            case R.id.iv_toolbar_left:
            case R.id.fl_toolbar_left:
                onClickToolbarLeft(view);
                break;
            case R.id.iv_toolbar_right:
            case R.id.fl_toolbar_right:
            case R.id.tv_toolbar_right:
                onClickToolbarRight(view);
                break;
            default:
                break;
        }
    }

    /**
     * The view passed in is whichever left widget was tapped, either the icon or its frame.
     */
    protected abstract void onClickToolbarLeft(View v);

    /**
     * Receives the right icon, the right text or their frame, depending on which was tapped.
     */
    protected abstract void onClickToolbarRight(View v);

    @Override
    protected void onResume() {
        super.onResume();
    }


    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return super.onKeyUp(keyCode, event);
    }

}
