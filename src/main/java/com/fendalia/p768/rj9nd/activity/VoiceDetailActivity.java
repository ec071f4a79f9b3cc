package com.fendalia.p768.rj9nd.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.fendalia.p768.rj9nd.R;
import com.fendalia.p768.rj9nd.base.BaseActivity;
import com.fendalia.p768.rj9nd.fragment.VoicesListFragment;
import com.fendalia.p768.rj9nd.utils.CommonUtils;

/**
 * One voice pack: its name in the header and its clips below.
 */
public class VoiceDetailActivity extends BaseActivity {

    public static void startActivity(Activity activity, String name) {
        activity.startActivity(new Intent(activity, VoiceDetailActivity.class).putExtra("name", name));
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_voice_detail;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        String name = getIntent().getStringExtra("name");
        ((TextView) findViewById(R.id.tv_title)).setText(name);
        findViewById(R.id.iv_left).setOnClickListener(v -> finish());
        Bundle args = new Bundle();
        args.putString("json_name", CommonUtils.getNameJson(name));
        VoicesListFragment fragment = new VoicesListFragment();
        fragment.setArguments(args);
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_main, fragment).commit();
    }
}
