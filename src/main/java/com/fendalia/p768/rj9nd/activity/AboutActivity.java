package com.fendalia.p768.rj9nd.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.fendalia.p768.rj9nd.MyApplication;
import com.fendalia.p768.rj9nd.R;
import com.fendalia.p768.rj9nd.base.BaseActivity;
import com.fendalia.p768.rj9nd.utils.DialogUtil;
import com.fendalia.p768.rj9nd.utils.MessageEvent;
import com.bafenyi.zh.bafenyilib.BFYMethod;
import com.bafenyi.zh.bafenyilib.config.BFYConfig;
import com.bafenyi.zh.bafenyilib.util.Enum;
import com.bafenyi.zh.bafenyilib.util.PreferenceUtil;
import com.blankj.utilcode.util.AppUtils;

/**
 * 关于: name and version, user agreement, privacy policy and update.
 */
public class AboutActivity extends BaseActivity {

    @Override
    protected int getLayout() {
        return R.layout.activity_about;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        ((TextView) findViewById(R.id.tv_title)).setText("关于");
        ((TextView) findViewById(R.id.tv_name)).setText(AppUtils.getAppName());
        ((TextView) findViewById(R.id.tv_number)).setText("版本 " + AppUtils.getAppVersionName());
        findViewById(R.id.iv_new_update).setVisibility(MyApplication.isOldUpdate ? View.VISIBLE : View.GONE);
        ((TextView) findViewById(R.id.tv_update)).setText(MyApplication.isOldUpdate ? "发现新版本" : "已是最新版本");
        addClick(new int[]{R.id.iv_left, R.id.tv_user_agreement, R.id.tv_privacy, R.id.tv_update}, v -> {
            if (v.getId() == R.id.iv_left) {
                finish();
            } else if (v.getId() == R.id.tv_user_agreement) {
                BFYMethod.openUrl(this, Enum.UrlType.UrlTypeUserAgreement);
            } else if (v.getId() == R.id.tv_privacy) {
                BFYMethod.openUrl(this, Enum.UrlType.UrlTypePrivacy);
                // The privacy policy has been seen: the red dots go.
                PreferenceUtil.put("HomeFragment_point", BFYConfig.getOtherParamsForKey("PrivacyPolicy", "0"));
                postEventBus(MessageEvent.point, "");
            } else if (MyApplication.isOldUpdate) {
                DialogUtil.set_update(this, false);
            }
        });
    }
}
