/*
 * Shows the About screen. Setting up the UI puts the about title, a back icon and an accent
 * background on the hosting MainActivity's toolbar, and fills a hint line with HTML-styled contact
 * text. Setting up the data reads this app's own version name from the package manager and shows
 * it with a prefix.
 */
package com.galtevio.turbocleaner.ui.module.main.about;

import android.content.pm.PackageManager;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.galtevio.turbocleaner.R;
import com.galtevio.turbocleaner.ui.base.BaseImmersiveFragment;
import com.galtevio.turbocleaner.ui.module.application.TurboCleanerApplication;
import com.galtevio.turbocleaner.ui.module.main.MainActivity;

public class AboutFragment extends BaseImmersiveFragment {


    @BindView(R.id.tv_about_app_version)
    TextView tv_about_app_version;
    @BindView(R.id.tv_about_hint)
    TextView tv_about_hint;

    @NonNull
    @Override
    protected View initLayout(@NonNull LayoutInflater inflater, @NonNull ViewGroup container) {
        return inflater.inflate(R.layout.fragment_about, container, false);
    }

    @Override
    protected void initUI() {
        MainActivity mainActivity = (MainActivity) getActivity();
        // The toolbar calls are skipped when the fragment has no activity or the activity is
        // closing, so a late setup never touches a finishing screen.
        if (mainActivity != null && !mainActivity.isFinishing()) {
            mainActivity.setToolbarTitle(R.string.about);
            mainActivity.setToolbarLeftIcon(R.drawable.ic_back);
            mainActivity.setBackground(Color.parseColor("#3AA7FF"));
        }
        // Html.fromHtml treats the newline as ordinary whitespace, and the font tag colors only
        // the address, in the same color string as the background above.
        tv_about_hint.setText(Html.fromHtml("If you have any question, Please contact \n" +
                "us by this email <font color=\"#3AA7FF\">support@mail.example</font>, Thank you !"));
    }

    @Override
    protected void initData() {
        TurboCleanerApplication application = TurboCleanerApplication.getAppInstance();
        try {
            // Flags 0 asks only for basic package info, which is enough for versionName; a
            // NameNotFoundException only prints the trace and leaves the label with its layout
            // text.
            String versionName = application.getApplicationContext().getPackageManager().getPackageInfo(application.getPackageName(), 0).versionName;
            versionName = "version：" + versionName;
            tv_about_app_version.setText(versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    @NonNull
    @Override
    protected String getFragmentName() {
        return AboutFragment.class.getSimpleName();
    }
}
