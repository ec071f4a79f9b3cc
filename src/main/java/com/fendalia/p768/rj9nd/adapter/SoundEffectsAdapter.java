/*
 * Shows the sound-effect choices with a ring on the checked one and a VIP badge on each row. The
 * selection lives in two places, lastChecked and each SoundEffectsInfo's checked flag, and both
 * must be changed together. A tap that passes the VIP gate and the has_record check moves the
 * selection, posts updateSoundEffect with the new position, and redraws all rows. The activity
 * must be both a MainActivity and a BaseActivity, because click handling casts to both.
 */
package com.fendalia.p768.rj9nd.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fendalia.p768.rj9nd.R;
import com.fendalia.p768.rj9nd.activity.MainActivity;
import com.fendalia.p768.rj9nd.base.BaseActivity;
import com.fendalia.p768.rj9nd.bean.SoundEffectsInfo;
import com.fendalia.p768.rj9nd.utils.DialogUtil;
import com.fendalia.p768.rj9nd.utils.MediaUtil;
import com.fendalia.p768.rj9nd.utils.MessageEvent;
import com.bafenyi.zh.bafenyilib.BFYMethod;
import com.bafenyi.zh.bafenyilib.util.PreferenceUtil;
import com.blankj.utilcode.util.ToastUtils;

import java.util.List;

public class SoundEffectsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<SoundEffectsInfo> list;
    private Activity mActivity;
    /**
     * This is the index of the checked item, starting at 0. The list must be non-empty before any
     * row is bound or tapped.
     */
    private int lastChecked=0;
    public SoundEffectsAdapter(Activity activity, List<SoundEffectsInfo> list){
        mActivity = activity;
        this.list = list;
    }

    @Override
    public int getItemViewType(int position) {
        // Each position gets its own view type, so holders are not reused between positions.
        return position;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mActivity).inflate(R.layout.item_rv_sound_effects, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ItemViewHolder){
            if (PreferenceUtil.getBoolean("has_record",false)){
                // While has_record is true, every bind re-checks item lastChecked. For example,
                // after resetNoSelectedStatus sets lastChecked to 0, the redraw marks item 0
                // checked again.
                list.get(lastChecked).setChecked(true);
            }

            if (list.get(position).isChecked()){
                ((ItemViewHolder) holder).ivRing.setVisibility(View.VISIBLE);
            }else {
                ((ItemViewHolder) holder).ivRing.setVisibility(View.GONE);
            }

            // The badge is hidden for VIP users, in review state, or when ads are off. This is the
            // same condition under which taps at 443 are let through, so the badge shows exactly
            // when a tap will open the task dialog instead.
            if (PreferenceUtil.getBoolean("is_vip",false) || BFYMethod.isReviewState() || !BFYMethod.isShowAdState()) {
                ((ItemViewHolder) holder).ivVip.setVisibility(View.GONE);
            }else {
                ((ItemViewHolder) holder).ivVip.setVisibility(View.VISIBLE);
            }

            ((ItemViewHolder) holder).tvName.setText(list.get(position).getName());
            ((ItemViewHolder) holder).ivIcon.setImageResource(list.get(position).getIcon());
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The player is released and setMineVoice runs before the gates below, so both
                    // happen even for taps that are then blocked.
                    MediaUtil.releaseMedia();
                    ((MainActivity)mActivity).setMineVoice();
                    if (!PreferenceUtil.getBoolean("is_vip",false) && BFYMethod.isShowAdState() && !BFYMethod.isReviewState()){
                        DialogUtil.showStartTaskFirst((BaseActivity) mActivity);
                      return;
                    }
                    // Without a recording, the tap only shows a toast and leaves the selection
                    // unchanged.
                    if (!PreferenceUtil.getBoolean("has_record",false)){
                        ToastUtils.showShort(R.string.no_record);
                        return;
                    }
                    PreferenceUtil.put("is_making",true);
                    // The old item is unchecked before the new one is checked. Tapping the already
                    // checked row therefore leaves it checked.
                    list.get(lastChecked).setChecked(false);
                    list.get(position).setChecked(true);
                    lastChecked = position;
                    //通过事件总线发送所选音效的位置
                    ((BaseActivity)mActivity).postEventBus(MessageEvent.updateSoundEffect,position);
                    // A full refresh is used because two rows change and ring visibility is only
                    // set during bind.
                    notifyDataSetChanged();
                }
            });

        }

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Unchecks the current item and moves lastChecked back to 0 before redrawing.
     */
    public void resetNoSelectedStatus(){
        list.get(lastChecked).setChecked(false);
        lastChecked = 0;
        notifyDataSetChanged();
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_name)
        TextView tvName;
        @BindView(R.id.iv_ring)
        ImageView ivRing;
        @BindView(R.id.iv_vip)
        ImageView ivVip;
        @BindView(R.id.iv_icon)
        ImageView ivIcon;

        public ItemViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

}
