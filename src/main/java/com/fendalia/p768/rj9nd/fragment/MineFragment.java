/*
 * Shows the user's saved voices from the database as a vertical list, or a "no record" text when
 * there are none, under a header whose right button opens the about screen. initView sets the
 * badge state, fills the header, loads the list and then subscribes to events. A refreshDB event
 * reloads the list, and a point event hides the red dot. Shared media playback is released when
 * the fragment is destroyed.
 */
package com.fendalia.p768.rj9nd.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.fendalia.p768.rj9nd.MyApplication;
import com.fendalia.p768.rj9nd.R;
import com.fendalia.p768.rj9nd.activity.AboutActivity;
import com.fendalia.p768.rj9nd.adapter.MyVoicesAdapter;
import com.fendalia.p768.rj9nd.base.BaseActivity;
import com.fendalia.p768.rj9nd.base.BaseFragment;
import com.fendalia.p768.rj9nd.bean.VoicesInfo;
import com.fendalia.p768.rj9nd.db.DBMgr;
import com.fendalia.p768.rj9nd.utils.MediaUtil;
import com.fendalia.p768.rj9nd.utils.MessageEvent;
import com.bafenyi.zh.bafenyilib.config.BFYConfig;
import com.bafenyi.zh.bafenyilib.util.PreferenceUtil;

import io.realm.RealmResults;

import java.util.List;

/**
 * 我的语音
 */
public class MineFragment extends BaseFragment {

    @BindView(R.id.iv_left)
    ImageView ivLeft;
    @BindView(R.id.iv_right)
    ImageView ivRight;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_no_record)
    TextView tvNoRecord;
    @BindView(R.id.iv_point)
    ImageView iv_point;
    @BindView(R.id.iv_new_update)
    ImageView iv_new_update;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    private List<VoicesInfo> list;
    private Activity mActivity;
    /**
     * Null until readDB first finds at least one voice, and replaced with a new adapter on each
     * later non-empty load.
     */
    private MyVoicesAdapter mAdapter;


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_mine;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {


        // The red dot shows only when the stored string differs from the remote "PrivacyPolicy"
        // parameter and no old-update state is set. With both at their default "0", the dot stays
        // hidden.
        if (!PreferenceUtil.getString("HomeFragment_point", "0").equals(BFYConfig.getOtherParamsForKey("PrivacyPolicy", "0")) && !MyApplication.isOldUpdate) {
            iv_point.setVisibility(View.VISIBLE);
        }

        // The dot condition above already excludes this case, so here the update icon takes the
        // dot's place.
        if (MyApplication.isOldUpdate) {
            showUpdateTips();
        }
        // This must be assigned before readDB, which casts it to BaseActivity for the adapter.
        mActivity = getActivity();
        ivLeft.setImageResource(R.mipmap.icon_my_voices);
        ivRight.setVisibility(View.VISIBLE);
        tvTitle.setText(R.string.my_voices);

        readDB();
        ininEvent();
    }

    private void showUpdateTips() {
        iv_point.setVisibility(View.INVISIBLE);
        iv_new_update.setVisibility(View.VISIBLE);
    }

    /**
     * Does nothing if the fragment is detached, or if no adapter exists yet because the database
     * had no voices.
     */
    public void setVoice() {
        if (!isAdded()) {
            return;
        }
        if (mAdapter != null) {
            mAdapter.setAnimation();
        }
    }

    private void ininEvent() {
        createEventBus(messageEvent -> {
            if (messageEvent.getMessage() == MessageEvent.refreshDB && messageEvent.getResult() != null) {
                readDB();
            } else if (messageEvent.getMessage() == MessageEvent.point) {
                // The binder's unbind nulls this field, so the check keeps a late event from
                // failing once the view is gone.
                if (iv_point != null) {
                    iv_point.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Each call builds a new adapter and layout manager for the current query. A null or empty
     * result only swaps visibility, so it leaves any earlier adapter in place.
     */
    private void readDB() {
        RealmResults<VoicesInfo> results = DBMgr.getAllMyVoices();
        if (results != null && results.size() > 0) {
            mAdapter = new MyVoicesAdapter((BaseActivity) mActivity, results);
            LinearLayoutManager manager = new LinearLayoutManager(mActivity);
            recyclerView.setLayoutManager(manager);
            recyclerView.setAdapter(mAdapter);
            recyclerView.setVisibility(View.VISIBLE);
            tvNoRecord.setVisibility(View.GONE);
        } else {
            recyclerView.setVisibility(View.GONE);
            tvNoRecord.setVisibility(View.VISIBLE);
        }
    }

    @OnClick(R.id.iv_right)
    public void onClick(View view) {
        int id = view.getId();

        if (id == R.id.iv_right) {
            startActivity(new Intent(getActivity(), AboutActivity.class));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Runs after the base teardown, so playback started from this list does not outlive the
        // fragment.
        MediaUtil.releaseMedia();
    }
}
