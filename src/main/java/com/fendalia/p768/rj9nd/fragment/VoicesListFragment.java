/*
 * Shows one category of voices whose entries are parsed from a JSON resource named by the fragment
 * argument "json_name". Each row's clip length is measured asynchronously and stored in
 * preferences. The row is then refreshed so the adapter can show the length. updatePro events
 * redraw all rows, and media playback is released on destroy.
 */
package com.fendalia.p768.rj9nd.fragment;

import android.app.Activity;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.fendalia.p768.rj9nd.R;
import com.fendalia.p768.rj9nd.adapter.VoicesListAdapter;
import com.fendalia.p768.rj9nd.base.BaseActivity;
import com.fendalia.p768.rj9nd.base.BaseFragment;
import com.fendalia.p768.rj9nd.bean.VoicesInfo;
import com.fendalia.p768.rj9nd.utils.CommonUtils;
import com.fendalia.p768.rj9nd.utils.JsonUtils;
import com.fendalia.p768.rj9nd.utils.MediaUtil;
import com.fendalia.p768.rj9nd.utils.MessageEvent;
import com.bafenyi.zh.bafenyilib.util.PreferenceUtil;

import java.util.List;

/**
 * 语音分类列表
 */
public class VoicesListFragment extends BaseFragment {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    private List<VoicesInfo> list;
    private Activity mActivity;
    private VoicesListAdapter mAdapter;
    private String jsonName;


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_voices_list;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mActivity = getActivity();

        // The subscription is made before loading, so it exists even when the parsed list is
        // empty.
        initEvent();

        // The fragment must be created with an arguments bundle, or getArguments returns null and
        // this line throws.
        jsonName = getArguments().getString("json_name");
        List<VoicesInfo> list = JsonUtils.jsonToList(JsonUtils.getJson(mActivity, jsonName), VoicesInfo.class);
        // A null or empty parse leaves the list without an adapter, so nothing is shown.
        if (list != null && list.size() > 0) {
            mAdapter = new VoicesListAdapter((BaseActivity) mActivity, list, jsonName);
            LinearLayoutManager manager = new LinearLayoutManager(getActivity());
            recyclerView.setLayoutManager(manager);
            recyclerView.setAdapter(mAdapter);
            // Each clip's length is cached under the pack's name plus its position, where the
            // adapter reads it.
            for (int i = 0; i < list.size(); i++) {
                // The copy gives the callback an effectively final index to capture.
                int position = i;
                CommonUtils.getRawFileVoiceTime(list.get(i).getUrl(), time -> {
                    // The stored value is the whole seconds plus one. For example, an integer time
                    // of 2500 gives 2500 / 1000 + 1 = 3, stored as "3 ”".
                    PreferenceUtil.put(jsonName + position, (time / 1000 + 1) + " ”");
                    // Only this row is redrawn, after its length has been written.
                    mAdapter.notifyItemChanged(position);
                });
            }
        }

    }

    private void initEvent() {
        createEventBus(messageEvent -> {
            // A non-null result is required, and the redraw happens only while an adapter exists
            // and the fragment is attached.
            if (messageEvent.getMessage() == MessageEvent.updatePro && messageEvent.getResult() != null) {
                if (mAdapter != null && isAdded()) {
                    mAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops shared playback once the fragment is destroyed.
        MediaUtil.releaseMedia();
    }
}
