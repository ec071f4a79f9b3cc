/*
 * Lists saved voice recordings from a VoicesInfo list; each row shows the length and sort text and
 * offers delete, play and download. Playback goes through the static MediaUtil player. A single
 * shared AnimationDrawable field, soundEff, tracks whichever row's wave animation last started, so
 * playing another row or deleting stops the previous animation first. Deleting removes the record
 * through DBMgr, posts refreshDB through the activity's event bus and redraws every row.
 */
package com.fendalia.p768.rj9nd.adapter;

import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Handler;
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
import com.fendalia.p768.rj9nd.db.DBMgr;
import com.fendalia.p768.rj9nd.utils.DialogHelper;
import com.fendalia.p768.rj9nd.utils.MediaUtil;
import com.fendalia.p768.rj9nd.utils.MessageEvent;
import com.bafenyi.zh.bafenyilib.util.PreferenceUtil;
import com.blankj.utilcode.util.ToastUtils;

import java.util.List;

public class MyVoicesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private BaseActivity mActivity;
    /**
     * The caller's list is kept by reference. Deleting removes the record from the database but
     * not from this list.
     */
    List<VoicesInfo> list;
    public MyVoicesAdapter(BaseActivity activity, List<VoicesInfo> list){
        mActivity = activity;
        this.list = list;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mActivity).inflate(R.layout.item_rv_my_voices, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ItemViewHolder) {
            ((ItemViewHolder) holder).tvSoundCount.setText(list.get(position).getVoiceLength()+"''");
            ((ItemViewHolder) holder).tvVoiceSort.setText(list.get(position).getSort());

            ((ItemViewHolder) holder).tvDelete.setOnClickListener(v -> {
                // Any running wave animation is stopped and the player released before the record
                // is removed.
                setAnimation();
                MediaUtil.releaseMedia();
                //点击删除按钮 根据id删除数据库中的语音
                DBMgr.deleteMyVoice(list.get(position).getVoiceId());
                mActivity.postEventBus(MessageEvent.refreshDB,"");
                notifyDataSetChanged();
            });
            ((ItemViewHolder) holder).llSound.setOnClickListener(v -> {
                // The previous row's animation is stopped and reset to frame 0 before the shared
                // field is pointed at this row.
                if (soundEff != null && soundEff.isRunning()) {
                    soundEff.stop();
                    soundEff.selectDrawable(0);
                }
                // The image's background must be an AnimationDrawable, or this cast throws.
                soundEff = (AnimationDrawable) ((ItemViewHolder) holder).ivSoundEff.getBackground();
                soundEff.start();
                MediaUtil.play(list.get(position).getPath());
                // The completion listener is attached to the player instance after play has been
                // called for this path.
                MediaUtil.getInstances().setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        //播放停止时停止效果
                        soundEff.stop();
                        // The listener reads the field when playback ends, so it stops whichever
                        // row's animation was started last.
                        soundEff.selectDrawable(0);
                    }
                });
            });


            ((ItemViewHolder) holder).tvDownload.setOnClickListener(v -> {
                // The confirm dialog, which names the app's external files directory plus
                // DOWNLOAD_PATH, appears only while the download_sound_effect flag is false. The
                // flag is set true right after this check, even before the dialog is answered.
                // Later taps therefore call savePath directly.
                if (!PreferenceUtil.getBoolean("download_sound_effect",false)){
                    DialogHelper.getConfirmDialog(mActivity, "是否保存到"+mActivity.getExternalFilesDir(null).getAbsolutePath()+ Constants.DOWNLOAD_PATH +"/ ?", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            savePath(list.get(position).getPath());
                        }
                    }).show();
                }else {
                    savePath(list.get(position).getPath());
                }
                PreferenceUtil.put("download_sound_effect",true);

            });

        }
    }

    AnimationDrawable soundEff;
    /**
     * Stops the shared animation and shows its first frame. It does nothing if no row has played
     * yet.
     */
    public void setAnimation() {
        if (soundEff == null) return;
        soundEff.stop();
        soundEff.selectDrawable(0);
    }

    final void savePath(String path) {
        // new Handler() uses the calling thread's looper, so the toast appears on the UI thread
        // 1500 ms after a tap.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                ToastUtils.showShort("已将语音保存到本机的文件管理");
            }
        },1500);

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Returning the position makes every row its own view type, so RecyclerView never reuses a
        // holder across positions.
        return position;
    }


    class ItemViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_sound_count)
        TextView tvSoundCount;
        @BindView(R.id.tv_voice_sort)
        TextView tvVoiceSort;
        @BindView(R.id.tv_download)
        TextView tvDownload;
        @BindView(R.id.tv_delete)
        TextView tvDelete;
        @BindView(R.id.ll_sound)
        LinearLayout llSound;
        @BindView(R.id.iv_sounds_eff)
        ImageView ivSoundEff;


        public ItemViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

}
