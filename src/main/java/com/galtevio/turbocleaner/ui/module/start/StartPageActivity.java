/*
 * Shows the start layout, then opens MainActivity and closes itself once permissions allow. If
 * PermissionsUtil.isPermissions reports all three named permissions, it moves on after 500 ms.
 * Otherwise it requests READ_PHONE_STATE alone and moves on when the user grants it or has chosen
 * not to be asked again; on refusal it simply closes.
 */
package com.galtevio.turbocleaner.ui.module.start;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;

import com.galtevio.turbocleaner.R;
import com.galtevio.turbocleaner.ui.module.main.MainActivity;
import com.galtevio.turbocleaner.utils.PermissionsUtil;

/**
 * StartPageActivity
 * (程序启动页面)
 */
public class StartPageActivity extends AppCompatActivity {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start_page);
        // Called right after the layout is set, so the start layout stays visible during the check
        // and the 500 ms wait.
        askPermission();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * 获取权限操作
     */
    private void askPermission() {
        // 检测权限组
        if (PermissionsUtil.isPermissions(this, "android.permission.READ_PHONE_STATE", "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.CLEAR_APP_CACHE")){
            // The Handler is created on the UI thread here, so the delayed start of MainActivity
            // runs on the main looper.
            new Handler().postDelayed(() ->{
                Intent intent = new Intent();
                intent.setClass(StartPageActivity.this, MainActivity.class);
                startActivity(intent);
                // Finishing removes the start page, so Back from MainActivity does not return to
                // it.
                finish();
            }, 500);
        }else {
            PermissionsUtil.requestPermissions(this, new PermissionsUtil.OnRequestListener() {
                @Override
                public void onGranted() {
                    new Handler().postDelayed(() ->{
                        Intent intent = new Intent();
                        intent.setClass(StartPageActivity.this, MainActivity.class);
                        startActivity(intent);
                        finish();
                    }, 500);
                }
                @Override
                public void onRefuse() {
                    // Refusal ends the activity without ever opening MainActivity.
                    finish();
                }

                @Override
                public void onNoLongerAsk() {
                    new Handler().postDelayed(() ->{
                        Intent intent = new Intent();
                        intent.setClass(StartPageActivity.this, MainActivity.class);
                        startActivity(intent);
                        finish();
                    }, 500);
                }
            }, "android.permission.READ_PHONE_STATE");
        }
    }
}
