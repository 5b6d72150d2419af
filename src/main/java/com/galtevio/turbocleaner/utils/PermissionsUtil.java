package com.galtevio.turbocleaner.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;

import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.Disposables;

/**
 * Runtime permission checks and requests. A request goes through a headless support fragment, so
 * the result comes back to it through the activity and reaches the listener on the main thread.
 */
public class PermissionsUtil {

    private static final String FRAGMENT_TAG = PermissionsUtil.class.getName();

    private PermissionsUtil() {
    }

    /**
     * True only when every permission given is granted.
     */
    public static boolean isPermissions(Context context, String... permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Asks for the permissions at once and calls the listener once with the combined answer:
     * onGranted when all are granted, onRefuse when one was denied but may be asked again (or the
     * request was cancelled), and onNoLongerAsk when the denial was final ("don't ask again").
     * Must run on the main thread.
     * Disposing the result drops the listener and removes the fragment if no answer came yet.
     */
    public static Disposable requestPermissions(FragmentActivity activity, OnRequestListener listener, String... permissions) {
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        PermissionsFragment fragment = new PermissionsFragment();
        fragment.listener = listener;
        fragment.permissions = permissions;
        fragmentManager.beginTransaction().add(fragment, FRAGMENT_TAG).commitNowAllowingStateLoss();
        return Disposables.fromRunnable(fragment::detach);
    }

    public interface OnRequestListener {
        void onGranted();

        void onRefuse();

        void onNoLongerAsk();
    }

    /**
     * Headless fragment that holds one pending request. It asks as soon as it is created and
     * removes itself once the answer is delivered or the request is disposed.
     */
    public static class PermissionsFragment extends Fragment {

        private static final int REQUEST_CODE = 42;

        private OnRequestListener listener;
        private String[] permissions;
        private boolean detached;

        @Override
        public void onCreate(@Nullable Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Recreated by the system after the activity was rebuilt: the listener is gone, so
            // nobody waits for this request any more.
            if (listener == null || permissions == null) {
                detach();
                return;
            }
            requestPermissions(permissions, REQUEST_CODE);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            OnRequestListener listener = this.listener;
            // An empty answer means the request was cancelled before the user chose.
            boolean granted = grantResults.length > 0;
            boolean askAgain = grantResults.length == 0;
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    granted = false;
                    // False after a denial means the user chose "don't ask again".
                    if (shouldShowRequestPermissionRationale(permissions[i])) {
                        askAgain = true;
                    }
                }
            }
            detach();
            if (listener == null) {
                return;
            }
            if (granted) {
                listener.onGranted();
            } else if (askAgain) {
                listener.onRefuse();
            } else {
                listener.onNoLongerAsk();
            }
        }

        void detach() {
            listener = null;
            if (detached) {
                return;
            }
            detached = true;
            FragmentManager fragmentManager = getFragmentManager();
            if (fragmentManager != null) {
                fragmentManager.beginTransaction().remove(this).commitAllowingStateLoss();
            }
        }
    }
}
