package com.fendalia.p768.rj9nd.activity;

import android.content.Intent;
import android.os.Bundle;

import com.fendalia.p768.rj9nd.R;
import com.fendalia.p768.rj9nd.base.BaseActivity;
import com.fendalia.p768.rj9nd.utils.AdUtil;
import com.fendalia.p768.rj9nd.utils.CommonUtils;
import com.fendalia.p768.rj9nd.utils.DialogClickInterface;
import com.fendalia.p768.rj9nd.utils.NoticeUtils;
import com.bafenyi.zh.bafenyilib.util.PreferenceUtil;

/**
 * The launcher: the notice on first start, then the online parameters, the splash ad and
 * MainActivity.
 */
public class SplashActivity extends BaseActivity {

    @Override
    protected int getLayout() {
        return R.layout.activity_splash;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        if (PreferenceUtil.getBoolean("is_agree_notice", false)) {
            goNext();
            return;
        }
        NoticeUtils.showNoticeDialog(this, new DialogClickInterface() {
            @Override
            public void onRefused() {
                finish();
            }

            @Override
            public void onKnow() {
                PreferenceUtil.put("is_agree_notice", true);
                goNext();
            }

            @Override
            public void onOnlyWatch() {
                goNext();
            }
        });
    }

    private void goNext() {
        CommonUtils.initDaHangHaiParams(success -> AdUtil.showSplashAd(this, findViewById(R.id.fl_main), false, () -> {
            startActivity(new Intent(this, MainActivity.class));
            finish();
        }));
    }
}
