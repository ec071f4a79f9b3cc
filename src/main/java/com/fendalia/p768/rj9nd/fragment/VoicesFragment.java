/*
 * Lists every sound pack in a two-column grid under a fixed title. Tapping an item opens the
 * detail screen for that item's id. initView fills the title, then builds the grid, then
 * subscribes to events.
 */
package com.fendalia.p768.rj9nd.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.fendalia.p768.rj9nd.R;
import com.fendalia.p768.rj9nd.activity.VoiceDetailActivity;
import com.fendalia.p768.rj9nd.adapter.AudioAdapter;
import com.fendalia.p768.rj9nd.base.BaseFragment;
import com.fendalia.p768.rj9nd.utils.MessageEvent;

public class VoicesFragment extends BaseFragment {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;

    private Activity mActivity;
    private AudioAdapter audioAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_voices;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {

        mActivity = getActivity();
        tvTitle.setText(R.string.all_sound_resource);

        initTab();
        initEvent();
    }
    private void initTab() {
        // This uses two columns, scrolling vertically and not reversed.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(requireActivity(), 2, RecyclerView.VERTICAL, false);
        // The callback receives only the item id and passes it to the detail activity.
        audioAdapter = new AudioAdapter(requireActivity(), id -> {
            VoiceDetailActivity.startActivity(requireActivity(), id);
        });
        recyclerview.setLayoutManager(gridLayoutManager);
        recyclerview.setAdapter(audioAdapter);
    }
    private void initEvent() {
        createEventBus(messageEvent -> {
            // Only updatePro messages are matched here.
            if (messageEvent.getMessage() == MessageEvent.updatePro) {
                messageEvent.getResult();
            }
        });
    }
}
