/*
 * Shows a list of sound items in a RecyclerView; each row has a name, a cached count text, and
 * play, share and download actions. Rows are inflated from one layout and their views are bound
 * through ItemViewHolder. onBindViewHolder reads the item at the position, shared preferences and
 * ad state to fill the row and attach listeners. Playback goes through MediaUtil, and the soundEff
 * field holds the animation of the row played last, so starting another row can stop it first.
 */
package com.fendalia.p768.rj9nd.adapter;

import android.annotation.SuppressLint;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fendalia.p768.rj9nd.Constants;
import com.fendalia.p768.rj9nd.R;
import com.fendalia.p768.rj9nd.base.BaseActivity;
import com.fendalia.p768.rj9nd.bean.VoicesInfo;
import com.fendalia.p768.rj9nd.utils.DialogHelper;
import com.fendalia.p768.rj9nd.utils.DialogUtil;
import com.fendalia.p768.rj9nd.utils.DownloadUtils;
import com.fendalia.p768.rj9nd.utils.MediaUtil;
import com.fendalia.p768.rj9nd.utils.Utils;
import com.bafenyi.zh.bafenyilib.BFYMethod;
import com.bafenyi.zh.bafenyilib.util.PreferenceUtil;

import java.util.List;

public class VoicesListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Stores the caller's list itself, so its current size is what getItemCount reports.
     */
    List<VoicesInfo> list;
    BaseActivity mActivty;
    /**
     * Prefix for the preference keys that hold each row's count text.
     */
    private String name;

    public VoicesListAdapter(BaseActivity mActivty, List<VoicesInfo> list, String name) {
        this.mActivty = mActivty;
        this.list = list;
        this.name = name;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mActivty).inflate(R.layout.item_rv_voices, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, @SuppressLint("RecyclerView") int position) {
        if (viewHolder instanceof ItemViewHolder) {
            ItemViewHolder holder = (ItemViewHolder) viewHolder;
            holder.tvName.setText(list.get(position).getName());

            // The tag icon is hidden when the stored VIP flag is set, when ads are off, or in
            // review state. It shows only when none of these holds.
            if (PreferenceUtil.getBoolean("is_vip", false) || !BFYMethod.isShowAdState() || BFYMethod.isReviewState()) {
                holder.ivRightTag.setVisibility(View.GONE);
            } else {
                holder.ivRightTag.setVisibility(View.VISIBLE);
                holder.ivRightTag.setImageResource(R.mipmap.icon_limited_immunity);
            }
            // Count text is cached per row under name plus adapter position; for example, name
            // "pop" at position 3 reads key "pop3". An empty or missing value shows a placeholder
            // instead.
            if (PreferenceUtil.getString(name + holder.getAdapterPosition(), "").equals("")) {
                Log.e("asfas", "11");
                holder.tvSoundCount.setText("获取中.");
            } else {
                Log.e("asfas", "22");
                holder.tvSoundCount.setText(PreferenceUtil.getString(name + holder.getAdapterPosition(), ""));
            }
            // Only one row animates at a time. A running animation from an earlier tap is stopped
            // and reset to frame 0 before this row's background animation starts, and the
            // completion listener stops it again when playback ends.
            holder.llSound.setOnClickListener(view -> {
                if (soundEff != null && soundEff.isRunning()) {
                    soundEff.stop();
                    soundEff.selectDrawable(0);
                }
                // The cast requires the sound icon's background to be an AnimationDrawable.
                soundEff = (AnimationDrawable) holder.ivSoundEff.getBackground();
                soundEff.start();
                MediaUtil.play(list.get(position).getUrl());
                MediaUtil.getInstances().setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mediaPlayer) {
                        soundEff.stop();
                        soundEff.selectDrawable(0);
                    }
                });
            });
            // Share runs behind the same down_tip step as ad-enabled downloads, then passes the
            // item URL to Utils.share.
            holder.tvShare.setOnClickListener(view -> DialogUtil.down_tip(mActivty, isShow -> {
                Utils.share(mActivty, list.get(position).getUrl());
            }));
            holder.tvDownload.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mActivty.tecentAnalyze("031_1.1.0_ad23");
                    // With ads on and not in review, the download first passes through down_tip.
                    // Otherwise the same download logic runs directly.
                    if (BFYMethod.isShowAdState() && !BFYMethod.isReviewState()) {
                        DialogUtil.down_tip(mActivty, isShow -> {
                            // The first download asks for confirmation and shows the target
                            // folder. The flag is written right after, whether or not the dialog
                            // is confirmed, so later downloads start without asking.
                            if (!PreferenceUtil.getBoolean("download_sound_effect", false)) {
                                DialogHelper.getConfirmDialog(mActivty, "是否保存到" + mActivty.getExternalFilesDir(null).getAbsolutePath() + Constants.DOWNLOAD_PATH + "/ ?", (dialog, which) -> {
                                    DownloadUtils.download(mActivty, list.get(position).getName(), list.get(position).getUrl());
                                }).show();
                            } else {
                                DownloadUtils.download(mActivty, list.get(position).getName(), list.get(position).getUrl());
                            }
                            PreferenceUtil.put("download_sound_effect", true);
                        });
                    } else {
                        if (!PreferenceUtil.getBoolean("download_sound_effect", false)) {
                            DialogHelper.getConfirmDialog(mActivty, "是否保存到" + mActivty.getExternalFilesDir(null).getAbsolutePath() + Constants.DOWNLOAD_PATH + "/ ?", (dialog, which) -> {
                                DownloadUtils.download(mActivty, list.get(position).getName(), list.get(position).getUrl());
                            }).show();
                        } else {
                            DownloadUtils.download(mActivty, list.get(position).getName(), list.get(position).getUrl());
                        }
                        PreferenceUtil.put("download_sound_effect", true);
                    }
                }
            });
        }
    }

    /**
     * Animation of the row tapped last, shared by every row of this adapter.
     */
    AnimationDrawable soundEff;

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Returning the position makes each row its own view type, so a holder is only reused for
        // the same position.
        return position;
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_sound_count)
        TextView tvSoundCount;
        @BindView(R.id.tv_name)
        TextView tvName;
        @BindView(R.id.tv_download)
        TextView tvDownload;
        @BindView(R.id.tv_share)
        TextView tvShare;
        @BindView(R.id.iv_right_tag)
        ImageView ivRightTag;
        @BindView(R.id.ll_ad)
        LinearLayout llAd;
        @BindView(R.id.ll_sound)
        LinearLayout llSound;
        @BindView(R.id.iv_sounds_eff)
        ImageView ivSoundEff;

        /**
         * ButterKnife.bind fills the annotated fields through the generated binding class.
         */
        public ItemViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
