package com.fendalia.p768.rj9nd.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fendalia.p768.rj9nd.Constants;
import com.fendalia.p768.rj9nd.R;
import com.fendalia.p768.rj9nd.adapter.SoundEffectsAdapter;
import com.fendalia.p768.rj9nd.base.BaseFragment;
import com.fendalia.p768.rj9nd.bean.SoundEffectsInfo;
import com.fendalia.p768.rj9nd.utils.MediaUtil;
import com.fendalia.p768.rj9nd.utils.MessageEvent;

import java.util.ArrayList;
import java.util.List;

/**
 * 音效变声: the sound effects and, while a recording exists, a bar that plays it.
 */
public class HomeFragment extends BaseFragment {

    private static final int[] SOUND_EFFECTS_ICON = {R.mipmap.icon_sound_original, R.mipmap.icon_sound_loli, R.mipmap.icon_sound_uncle, R.mipmap.icon_sound_tremolo, R.mipmap.icon_sound_echo};

    private SoundEffectsAdapter mAdapter;
    private View llSound;
    private TextView tvSoundCount;
    private String voicePath;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        View view = requireView();
        ((TextView) view.findViewById(R.id.tv_title)).setText("音效变声");
        List<SoundEffectsInfo> list = new ArrayList<>();
        for (int i = 0; i < Constants.SOUND_EFFECTS_NAME.length; i++) {
            list.add(new SoundEffectsInfo(getString(Constants.SOUND_EFFECTS_NAME[i]), SOUND_EFFECTS_ICON[i]));
        }
        mAdapter = new SoundEffectsAdapter(requireActivity(), list);
        RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new GridLayoutManager(requireActivity(), 3));
        recyclerView.setAdapter(mAdapter);
        llSound = view.findViewById(R.id.ll_sound);
        tvSoundCount = view.findViewById(R.id.tv_sound_count);
        llSound.setOnClickListener(v -> MediaUtil.play(voicePath));
        // Event 2: VIP was earned, the effects lose their VIP badges.
        createEventBus(event -> {
            if (event.getMessage() == MessageEvent.updatePro) {
                mAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Hiding the bar also clears the chosen effect; showing it redraws the effects so the chosen
     * one gets its ring.
     */
    public void showVoiceBar(boolean show) {
        llSound.setVisibility(show ? View.VISIBLE : View.GONE);
        if (!show) {
            mAdapter.resetNoSelectedStatus();
        } else {
            mAdapter.notifyDataSetChanged();
        }
    }

    public void setVoicePath(String path) {
        voicePath = path;
    }

    public void showRecordTime(String time) {
        tvSoundCount.setText(time + "''");
    }
}
