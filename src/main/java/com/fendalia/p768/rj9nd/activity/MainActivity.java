/*
 * Runs the app's main screen: a four-tab fragment host plus a hold-to-record button that turns
 * into a save button once a clip exists. Holding the button records a WAV file through
 * RecordManager while myHandler ticks a timer once a second and stops at the length limit. Picking
 * a sound effect plays a preview, and saving converts the clip on a worker thread, renames the
 * output, and stores it through DBMgr. The record and save flow shares path, recordTime,
 * selectSoundEffectType and the isShowRecord flag, so initView must build the fragments and
 * recorder before any touch arrives.
 */
package com.fendalia.p768.rj9nd.activity;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;

import com.fendalia.p768.rj9nd.Constants;
import com.fendalia.p768.rj9nd.MyApplication;
import com.fendalia.p768.rj9nd.R;
import com.fendalia.p768.rj9nd.VoiceTools;
import com.fendalia.p768.rj9nd.base.BaseActivity;
import com.fendalia.p768.rj9nd.db.DBMgr;
import com.fendalia.p768.rj9nd.fragment.HomeFragment;
import com.fendalia.p768.rj9nd.fragment.KnowledgeFragment;
import com.fendalia.p768.rj9nd.fragment.MineFragment;
import com.fendalia.p768.rj9nd.fragment.VoicesFragment;
import com.fendalia.p768.rj9nd.utils.CheckAudioPermission;
import com.fendalia.p768.rj9nd.utils.CommonUtil;
import com.fendalia.p768.rj9nd.utils.DateUtils;
import com.fendalia.p768.rj9nd.utils.DialogClickInterface;
import com.fendalia.p768.rj9nd.utils.DialogHelper;
import com.fendalia.p768.rj9nd.utils.DialogUtil;
import com.fendalia.p768.rj9nd.utils.FileUtils;
import com.fendalia.p768.rj9nd.utils.MediaUtil;
import com.fendalia.p768.rj9nd.utils.MessageEvent;
import com.fendalia.p768.rj9nd.utils.WaitDialog;
import com.bafenyi.zh.bafenyilib.BFYMethod;
import com.bafenyi.zh.bafenyilib.config.BFYConfig;
import com.bafenyi.zh.bafenyilib.util.PreferenceUtil;
import com.bfy.adlibrary.BFYAdMethod;
import com.bfy.adlibrary.impl.FullScreenVideoAdCallback;
import com.blankj.utilcode.util.ToastUtils;
import com.fadai.particlesmasher.ParticleSmasher;
import com.gyf.immersionbar.ImmersionBar;
import com.jpeng.jptabbar.JPTabBar;
import com.jpeng.jptabbar.OnTabSelectListener;
import com.plattysoft.leonids.ParticleSystem;
import com.tencent.bugly.crashreport.CrashReport;
import com.zlw.main.recorderlib.RecordManager;
import com.zlw.main.recorderlib.recorder.RecordConfig;
import com.zlw.main.recorderlib.recorder.RecordHelper;
import com.zlw.main.recorderlib.recorder.listener.RecordStateListener;
import com.zlw.main.recorderlib.utils.Logger;

import java.text.DecimalFormat;
import java.util.ArrayList;

import jaygoo.widget.wlv.WaveLineView;

import org.fmod.FMOD;

public class MainActivity extends BaseActivity {

    /**
     * Tab-ordered list built by getFragments; toggleFragment indexes it with the JPTabBar
     * position, so its order must match the tab titles.
     */
    private ArrayList<Fragment> fragments;
    private HomeFragment homeFragment;
    private VoicesFragment voicesFragment;
    private KnowledgeFragment knowledgeFragment;
    private MineFragment mineFragment;
    private FragmentManager fm;
    @BindView(R.id.tabbar)
    JPTabBar jpTabBar;
    /**
     * Index of the fragment currently shown; toggleFragment hides this one before showing the new
     * one.
     */
    private int lastSelectedPosition = 0;
    private ImageView ivRecord, ivSave;
    /**
     * Time of the last back press that only showed the exit toast; a second press within 1000 ms
     * of it exits.
     */
    private long backPressedlastTime;
    //录音
    private static final int RECORD_START = 1;
    /**
     * Message codes handled by myHandler: END resets the timer label, PLAY previews the chosen
     * effect, SHOW_WAVELINE starts the wave animation.
     */
    private int RECORD_END = 2, RECORD_CANCEL = 3, RECORD_PLAY = 4, SHOW_WAVELINE = 5, RECORD_COUNT = 6;
    @BindView(R.id.tv_record_time)
    TextView tvTime;
    @BindView(R.id.rl_recording)
    RelativeLayout rlRecording;
    /**
     * True only between a recording start on ACTION_DOWN and its stop on ACTION_UP or at the time
     * limit, so the stop steps run once per recording.
     */
    private boolean isRecording;
    /**
     * Elapsed-realtime value at ACTION_DOWN; each RECORD_START tick measures the recording length
     * from it.
     */
    private long baseTimer;
    /**
     * Absolute path of the last finished recording, set by the recorder's result listener and used
     * for preview, save and delete.
     */
    private String path;
    private int selectSoundEffectType = 0;
    /**
     * Gates the save button; set when an effect event arrives or a recording stops, cleared by
     * showRecordIcon when it returns to record mode.
     */
    private boolean isSelcetedSoundEffect;
    /**
     * Whole seconds recorded, written on each timer tick; it stays empty when the finger lifts
     * before the first tick, and ACTION_UP uses that to throw the clip away.
     */
    private String recordTime = "";
    /**
     * Cached result of checkPermissionAllGranted; the touch handler asks for permission instead of
     * recording while it is false.
     */
    private boolean permissGrant;
    /**
     * Full set requested on the permission dialog's confirm and checked at start-up; a missing
     * entry leaves recording off.
     */
    private String[] permissions = new String[]{
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.RECORD_AUDIO
    };

    /**
     * Single wait dialog reused across saves; it is hidden before each show so a second tap does
     * not stack dialogs.
     */
    private WaitDialog mWaitDialog;

    @BindView(R.id.waveLineView)
    WaveLineView waveLineView;
    /**
     * Posts the 13-second save timeout; the worker thread removes it on success or failure.
     */
    private Handler handlerWait = new Handler();
    /** Set once runnableWait has reported the current save as failed. */
    private boolean saveFailed;

    /**
     * Save timeout: after 13 s without a result it marks the save as failed, hides the wait dialog
     * and shows a failure toast. saveFailed is set before the finishing check so a late success on
     * a closing activity still returns early.
     */
    private Runnable runnableWait = new Runnable() {
        @Override
        public void run() {
            saveFailed = true;
            if (MainActivity.this.isFinishing()) {
                return;
            }
            if (mWaitDialog != null && mWaitDialog.isShowing()) {
                mWaitDialog.hide();
            }
            MainActivity.this.runOnUiThread(() -> Toast.makeText(MainActivity.this, "保存失败，请重试！", Toast.LENGTH_SHORT).show());
        }
    };

    /**
     * Created fresh for each tips animation and read by its delayed callbacks, which skip work
     * while it is null.
     */
    ParticleSmasher smasher;
    @BindView(R.id.iv_tips)
    ImageView iv_tips;
    @BindView(R.id.iv_point)
    ImageView iv_point;
    @BindView(R.id.ll_tips)
    LinearLayout ll_tips;
    @BindView(R.id.cl_show_ad_over_tips)
    ConstraintLayout cl_show_ad_over_tips;

    @Override
    protected int getLayout() {
        return R.layout.activity_main;
    }

    /**
     * Storage-only subset used by requetPermission to choose which dialog variant to show.
     */
    private String[] storagePermission = new String[]{
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
    };

    @Override
    protected void initView(Bundle bundle) {
        // Crash reporting is set up first so failures in the rest of start-up are captured.
        CrashReport.initCrashReport(MyApplication.getInstance(), "YOUR_BUGLY_APP_ID", false);

        // Both config strings must parse as decimal integers or parseInt throws; an update version
        // above the installed code sets the app-wide isOldUpdate flag.
        if (Integer.parseInt(BFYConfig.getUpdateVersion()) > Integer.parseInt(BFYConfig.getAppVersionCode())) {
            MyApplication.isOldUpdate = true;
        } else {
            MyApplication.isOldUpdate = false;
        }
        mWaitDialog = DialogHelper.getWaitDialog(this, "正在保存...");
        // The red dot stays visible until the stored value matches the remote PrivacyPolicy
        // parameter; the MessageEvent.point event hides it.
        if (!PreferenceUtil.getString("HomeFragment_point", "0").equals(BFYConfig.getOtherParamsForKey("PrivacyPolicy", "0"))) {
            iv_point.setVisibility(View.VISIBLE);
        }
        long backOverTime = DateUtils.vipLimitTime();
        // vipLimitTime is compared with epoch seconds, so VIP status is recomputed from that
        // deadline at every launch and stored as is_vip.
        if (System.currentTimeMillis() / 1000 > backOverTime) {
            PreferenceUtil.put("is_vip", false);
        } else {
            PreferenceUtil.put("is_vip", true);
        }

        // FMOD is initialised here and closed in onDestroy; the effect conversion in VoiceTools
        // runs between these calls.
        FMOD.init(this);
        setSwipeBackEnable(false);
        ImmersionBar.hideStatusBar(getWindow());

        permissGrant = checkPermissionAllGranted(permissions);
        // Without permission the recorder is not configured now; onRequestPermissionsResult calls
        // initRecord after a later grant.
        if (permissGrant) {
            initRecord();
        }
        // Fragments must exist before createTabbar and createTouch, because their handlers call
        // into homeFragment and mineFragment.
        initFragment();
        initEvent();
        createTabbar();
        createTouch();
        showNewInsertAd();
    }

    private void createTabbar() {
        ivRecord = findViewById(R.id.iv_record_action);
        ivSave = findViewById(R.id.iv_record_save);
        jpTabBar.setTitles("音效变声", "语音资源", "有趣百科", "我的语音")
                .setNormalIcons(R.mipmap.icon_home_press_no, R.mipmap.icon_listen_press_no, R.mipmap.ic_knowledge_n, R.mipmap.icon_mine_press_no)
                .setSelectedIcons(R.mipmap.icon_home_press, R.mipmap.icon_listen_press, R.mipmap.ic_knowledge_s, R.mipmap.icon_mine_press)
                .generate();
        // Because the touch listener below returns false, the view's own click handling still
        // runs, so lifting the finger after a hold also triggers this handler.
        ivRecord.setOnClickListener(view -> {
            setMineVoice();
        });
        ivSave.setOnClickListener(view -> {
            // Saving needs an effect; a finished recording also sets this flag, so effect type 0
            // is saved when none was picked.
            if (!isSelcetedSoundEffect) {
                ToastUtils.showShort(R.string.select_u_like_sound_effect);
                return;
            }
            MediaUtil.releaseMedia();
            VoiceTools.pauseVoice();
            // The clip stops counting as pending before conversion starts, even if the conversion
            // later fails.
            PreferenceUtil.put("has_record", false);
            if (mWaitDialog != null && mWaitDialog.isShowing()) {
                mWaitDialog.hide();
            }
            if (mWaitDialog != null) {
                mWaitDialog.show();
            }
            saveFailed = false;
            // Armed before the thread starts so a conversion hanging past 13 s is reported as
            // failed and its late result is dropped.
            handlerWait.postDelayed(runnableWait, 13 * 1000);

            // Conversion runs off the main thread. A failed conversion is reported by runnableWait
            // at once, and nothing is renamed or saved.
            new Thread(() -> {
                try {
                    // Passing true writes the converted file, changedVoice.wav, under the download
                    // directory, which the success branch then renames.
                    VoiceTools.changeVoice(path, selectSoundEffectType, true);
                } catch (Exception e) {
                    e.printStackTrace();
                    handlerWait.removeCallbacks(runnableWait);
                    MainActivity.this.runOnUiThread(() -> {
                        // Skipped when the timeout already fired, so the failure toast is shown
                        // once per save.
                        if (!saveFailed) runnableWait.run();
                    });
                    return;
                }
                MainActivity.this.runOnUiThread(() -> {
                    handlerWait.removeCallbacks(runnableWait);
                    if (mWaitDialog != null && mWaitDialog.isShowing()) {
                        mWaitDialog.hide();
                    }
                    // A save already reported as failed after 13 s is not saved late.
                    if (saveFailed) {
                        return;
                    }

                    // Without external storage there is nothing to rename, so the save stops
                    // silently after the dialog is hidden.
                    if (MainActivity.this.getExternalFilesDir(null) == null) {
                        return;
                    }

                    String oldName = MainActivity.this.getExternalFilesDir(null).getAbsolutePath() + Constants.DOWNLOAD_PATH + "/changedVoice.wav";
                    // The target name embeds the current time with second precision, so each save
                    // keeps its own file instead of overwriting the last.
                    String newName = MainActivity.this.getExternalFilesDir(null).getAbsolutePath() + Constants.DOWNLOAD_PATH + "/changedV_" + DateUtils.convertToString(System.currentTimeMillis(), "yyyyMMdd_HH_mm_ss") + ".wav";

                    FileUtils.renameFile(oldName, newName);
                    DBMgr.saveVoice(0, "我的语音", "", newName, recordTime, getResources().getString(Constants.SOUND_EFFECTS_NAME[selectSoundEffectType]));
                    ToastUtils.showShort("已保存到我的语音");

                    // Returns the button to record mode, which also clears the chosen effect, and
                    // the refresh event lets other screens reload the saved list.
                    isShowRecord = true;
                    showRecordIcon();
                    recordTime = "";
                    postEventBus(MessageEvent.refreshDB, "");
                });
            }).start();
        });
        jpTabBar.setTabListener(new OnTabSelectListener() {
            @Override
            public boolean onInterruptSelect(int index) {
                // Returning false lets every tab switch go ahead.
                return false;
            }

            @Override
            public void onTabSelect(int index) {
                toggleFragment(index);
            }
        });
    }

    /**
     * Shows a full-screen video ad on launch unless the activity is finishing or the user is VIP;
     * all three ad callbacks ignore their results.
     */
    public void showNewInsertAd() {
        if (isFinishing()) {
            return;
        }
        if (CommonUtil.getVip()) {
            return;
        }
        BFYAdMethod.showFullScreenVideoAd(this, BFYConfig.getAdServer(), BFYConfig.getOtherParamsForKey("adJson", ""), new FullScreenVideoAdCallback() {
            @Override
            public void error(boolean loadError, String msg, int code) {
            }

            @Override
            public void onRewardSuccessShow() {
            }

            @Override
            public void OnClose() {
            }
        });
    }

    /**
     * Hands the current voice to the Mine tab when it exists and stops any playing media.
     */
    public void setMineVoice() {
        if (mineFragment != null) {
            mineFragment.setVoice();
        }
        MediaUtil.releaseMedia();
    }

    private void initEvent() {
        createEventBus(event -> {
            // A sound effect pick stores the type, enables saving and, 500 ms later, asks
            // myHandler for a preview of the recording with that effect.
            if (event.getMessage() == MessageEvent.updateSoundEffect && event.getResult() != null) {
                selectSoundEffectType = (int) event.getResult();
                isSelcetedSoundEffect = true;
                myHandler.sendEmptyMessageDelayed(RECORD_PLAY, 500);
            } else if (event.getMessage() == MessageEvent.point) {
                if (iv_point != null)
                    iv_point.setVisibility(View.GONE);
            } else if (event.getMessage() == MessageEvent.updatePro) {
                // Skipped when the tips layout is not bound, since every animation step below uses
                // it.
                if (ll_tips == null) {
                    return;
                }
                MainActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        smasher = new ParticleSmasher(MainActivity.this);
                        showAdOverTipsDialog();
                        // Timeline from showAdOverTipsDialog: scale ends at 500 ms, smash at about
                        // 1000 ms, and this callback at 2100 ms restores ll_tips and hides the
                        // overlay.
                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                                if (MainActivity.this.isFinishing()) {
                                    return;
                                }
                                if (smasher != null) {
                                    smasher.reShowView(ll_tips);
                                }
                                if (cl_show_ad_over_tips != null) {
                                    cl_show_ad_over_tips.setVisibility(View.GONE);
                                    ll_tips.clearAnimation();
                                }
                            }
                        }, 2100);
                    }
                });
            }
        });

    }

    /**
     * Runs the timer and preview on the main thread; RECORD_START arrives once a second from
     * runnable while recording.
     */
    private final Handler myHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == RECORD_START) {
                long millis = SystemClock.elapsedRealtime() - baseTimer;
                // Worked example: 15,300 ms elapsed gives timer 15, shown as 00：00：15, with
                // recordTime set to 15.
                int timer = (int) (millis / 1000);
                DecimalFormat formater = new DecimalFormat("00");
                String hs = formater.format(timer / 3600);
                String ms = formater.format(timer % 3600 / 60);
                String ss = formater.format(timer % 60);
                recordTime = new DecimalFormat("0").format(timer % 60);
                // Only the seconds field is checked, so at 15 s the recording is stopped
                // automatically with the same steps as releasing the finger.
                if (Integer.parseInt(ss) == MAX_RECORD_TIME) {
                    ToastUtils.showShort(R.string.record_is_end);
                    rlRecording.setVisibility(View.GONE);
                    RecordManager.getInstance().stop();
                    if (isRecording) {
                        // The label reset is delayed one second, and the tick runnable is removed,
                        // so no further RECORD_START arrives.
                        myHandler.sendEmptyMessageDelayed(RECORD_END, 1000);
                        myHandler.removeCallbacks(runnable);
                        PreferenceUtil.put("has_record", true);
                        isShowRecord = false;
                        showRecordIcon();
                        isSelcetedSoundEffect = true;
                        if (lastSelectedPosition != 0) {
                            // A finished recording always brings the user back to the home tab to
                            // pick an effect.
                            toggleFragment(0);
                            jpTabBar.setSelectTab(0);
                        }
                    }
                    isRecording = false;
                    waveLineView.setVisibility(View.GONE);
                    waveLineView.stopAnim();
                }
                if (tvTime != null) {
                    tvTime.setText(hs + "：" + ms + "：" + ss);
                }
            } else if (msg.what == RECORD_END) {
                tvTime.setText("00：00：00");
            } else if (msg.what == RECORD_PLAY) {
                // Preview conversion (false) runs off the main thread; is_making is cleared once
                // it returns.
                new Thread(() -> {
                    VoiceTools.pauseVoice();
                    VoiceTools.changeVoice(path, selectSoundEffectType, false);
                    PreferenceUtil.put("is_making", false);
                }).start();
            } else if (msg.what == SHOW_WAVELINE) {
                waveLineView.startAnim();
            }
        }

    };

    /**
     * Self-reposting ticker: each run sends one RECORD_START and schedules itself a second later
     * until removeCallbacks cancels it.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            myHandler.sendEmptyMessage(RECORD_START);
            myHandler.postDelayed(this, 1000);
        }
    };

    private void createTouch() {
        ivRecord.setOnTouchListener((view, motionEvent) -> {
            switch (motionEvent.getAction()) {
                case MotionEvent.ACTION_DOWN: {
                    if (!permissGrant) {
                        // The first press only opens the permission flow; returning false ends
                        // handling for this gesture.
                        requetPermission();
                        return false;
                    }

                    MediaUtil.releaseMedia();
                    // Recording is allowed in review state, when ads are off, or for VIP users;
                    // other users get the start-task dialog instead.
                    if (BFYMethod.isReviewState() || !BFYMethod.isShowAdState() || PreferenceUtil.getBoolean("is_vip", false)) {
                        // 审核，隐藏和vip模式下，可以正常录音
                        rlRecording.setVisibility(View.VISIBLE);
                        // Timing starts at the press, but the first tick is posted a second later,
                        // so a release before then leaves recordTime empty.
                        baseTimer = SystemClock.elapsedRealtime();
                        RecordManager.getInstance().start();
                        isRecording = true;
                        myHandler.postDelayed(runnable, 1000);
                        waveLineView.setVisibility(View.VISIBLE);
                        // The wave view is shown at once and animated 200 ms later.
                        myHandler.sendEmptyMessageDelayed(SHOW_WAVELINE, 200);
                    } else {
                        // 广告模式，非vip
                        DialogUtil.showStartTaskFirst(MainActivity.this);
                    }
                }
                break;
                case MotionEvent.ACTION_UP: {
                    if (!permissGrant) {
                        return false;
                    }

                    // Same mode check as ACTION_DOWN, so a release only stops a recording that
                    // this mode allowed to start.
                    if (BFYMethod.isReviewState() || !BFYMethod.isShowAdState() || PreferenceUtil.getBoolean("is_vip", false)) {
                        rlRecording.setVisibility(View.GONE);
                        RecordManager.getInstance().stop();
                        if (isRecording) {
                            myHandler.sendEmptyMessageDelayed(RECORD_END, 1000);
                            myHandler.removeCallbacks(runnable);
                            PreferenceUtil.put("has_record", true);
                            isShowRecord = false;
                            showRecordIcon();
                            // A recording counts as ready to save with the default effect until
                            // the user picks another.
                            isSelcetedSoundEffect = true;
                            if (lastSelectedPosition != 0) {
                                toggleFragment(0);
                                jpTabBar.setSelectTab(0);
                            }
                        }
                        isRecording = false;
                        waveLineView.setVisibility(View.GONE);
                        waveLineView.stopAnim();
                    }

                    // An empty recordTime means no tick ran, so on the home tab the clip at path
                    // is deleted and the button returns to record mode.
                    if (recordTime != null && recordTime.equals("")) {
                        if (jpTabBar.getSelectPosition() == 0) {
                            if (path != null) {
                                FileUtils.delete(path);
                                PreferenceUtil.put("has_record", false);
                            }
                            isShowRecord = true;
                            showRecordIcon();
                        }
                    }

                }
                break;
            }
            return false;
        });
    }

    /**
     * True shows the record button, false the save button; the save and stop paths flip it, and
     * showRecordIcon applies it.
     */
    public boolean isShowRecord = true;

    /**
     * In record mode it also clears the chosen effect and recorded length so the next clip starts
     * clean; homeFragment must already exist, which initView guarantees.
     */
    public void showRecordIcon() {
        if (isShowRecord) {
            ivRecord.setVisibility(View.VISIBLE);
            ivSave.setVisibility(View.GONE);
            isSelcetedSoundEffect = false;
            selectSoundEffectType = 0;
            recordTime = "";
        } else {
            ivRecord.setVisibility(View.GONE);
            ivSave.setVisibility(View.VISIBLE);
        }

        homeFragment.showVoiceBar(!isShowRecord);
    }

    /**
     * Recording limit in seconds, compared with the seconds field of each timer tick.
     */
    private int MAX_RECORD_TIME = 15;

    private void initRecord() {
        // Format and directory are set before the external-storage check; if storage is missing,
        // no directory or listeners are registered and results are not delivered here.
        RecordManager.getInstance().changeFormat(RecordConfig.RecordFormat.WAV);
        if (getExternalFilesDir(null) == null) {
            return;
        }
        String recordDir = getExternalFilesDir(null).getAbsolutePath() + "/Records/";
        RecordManager.getInstance().changeRecordDir(recordDir);
        RecordManager.getInstance().setRecordStateListener(new RecordStateListener() {
            @Override
            public void onStateChange(RecordHelper.RecordState state) {
            }

            @Override
            public void onError(String error) {
                Logger.i("tag", "onError %s", error);
            }
        });
        // Each finished file replaces path and is passed to the home fragment with the length
        // counted by the ticks.
        RecordManager.getInstance().setRecordResultListener(result -> {
            if (result == null) {
                return;
            }
            path = result.getAbsolutePath();
            homeFragment.setVoicePath(path);
            homeFragment.showRecordTime(recordTime);
        });
    }

    private void initFragment() {
        fragments = getFragments();
        fm = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fm.beginTransaction();
        // Shows the tab at lastSelectedPosition, which is 0 at start, so the home fragment is
        // added first.
        fragmentTransaction.replace(R.id.fl_main, fragments.get(lastSelectedPosition));
        fragmentTransaction.commit();
    }

    private void toggleFragment(int position) {
        // Tabs other than home show a different record icon for non-VIP users.
        if (PreferenceUtil.getBoolean("is_vip", false) || position == 0) {
            ivRecord.setImageResource(R.mipmap.icon_record);
        } else {
            ivRecord.setImageResource(R.mipmap.icon_start_record);
        }
        FragmentTransaction transaction = fm.beginTransaction();
        Fragment to = fragments.get(position);
        // Fragments are hidden and shown rather than replaced, so each keeps its state once added.
        if (to.isAdded()) {
            transaction.hide(fragments.get(lastSelectedPosition)).show(to);
        } else {
            transaction.hide(fragments.get(lastSelectedPosition)).add(R.id.fl_main, to);
        }
        // Allows the commit even after state has been saved, at the risk of losing this change on
        // restore.
        transaction.commitAllowingStateLoss();
        ivRecord.setVisibility(position == 0 ? View.VISIBLE : View.GONE);
        // Only the home tab shows the record button; returning there restores record or save mode
        // from isShowRecord.
        if (position == 0) {
            showRecordIcon();
        } else {
            ivSave.setVisibility(View.GONE);
        }
        lastSelectedPosition = position;
    }

    /**
     * Creates each fragment at most once and returns them in tab order: home, voices, knowledge,
     * mine.
     */
    public ArrayList<Fragment> getFragments() {
        ArrayList<Fragment> list = new ArrayList<>();
        if (homeFragment == null) {
            homeFragment = new HomeFragment();
        }
        if (voicesFragment == null) {
            voicesFragment = new VoicesFragment();
        }
        if (knowledgeFragment == null) {
            knowledgeFragment = new KnowledgeFragment();
        }
        if (mineFragment == null) {
            mineFragment = new MineFragment();
        }
        list.add(homeFragment);
        list.add(voicesFragment);
        list.add(knowledgeFragment);
        list.add(mineFragment);

        return list;
    }

    private void requetPermission() {

        // Below API 23 permissions are granted at install, so no dialog is shown.
        if (Build.VERSION.SDK_INT < 23) {
            return;
        }

        boolean hasPermissions = checkPermissionAllGranted(storagePermission);

        // The dialog variant depends on whether storage access is already held: 5 if so, otherwise
        // 1.
        int permissType = hasPermissions ? 5 : 1;

        DialogUtil.setPermission(this, permissType, new DialogClickInterface() {
            @Override
            public void onKnow() {
                // Requests all three permissions under code 10002, which
                // onRequestPermissionsResult matches.
                ActivityCompat.requestPermissions(MainActivity.this, permissions, 10002);
            }

            @Override
            public void onOnlyWatch() {

            }

            @Override
            public void onRefused() {


            }
        });
    }

    /**
     * Returns false at the first missing permission; for RECORD_AUDIO the platform grant alone is
     * not enough and CheckAudioPermission must also pass. An empty array yields true.
     */
    private boolean checkPermissionAllGranted(String[] permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
            if (permission.equals(Manifest.permission.RECORD_AUDIO) && !CheckAudioPermission.isHasPermission(this)) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Empty results, as on a cancelled request, are ignored; every result must be granted
        // before recording is set up.
        if (requestCode == 10002 && grantResults.length > 0) {
            boolean granted = true;
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    granted = false;
                    break;
                }
            }
            if (granted) {
                permissGrant = true;
                initRecord();
            } else {
                ToastUtils.showShort("当前功能需要获取权限");
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Example: a press at time t shows the toast; another at t+800 ms exits, while one at
        // t+1200 ms only shows the toast again.
        if (System.currentTimeMillis() - backPressedlastTime < 1000) {
            super.onBackPressed();
        } else {
            backPressedlastTime = System.currentTimeMillis();
            ToastUtils.showLong("再按一次退出");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (waveLineView != null) {
            waveLineView.onResume();
            // The wave view is resumed but kept hidden until a recording starts.
            waveLineView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        waveLineView.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        waveLineView.release();
        // Releases FMOD, matching the init in initView.
        FMOD.close();
    }

    final void showAdOverTipsDialog() {
        cl_show_ad_over_tips.setVisibility(View.VISIBLE);
        // The tips card grows from 30% to full size over 500 ms.
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(ll_tips, "scaleX", .3f, 1f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(ll_tips, "scaleY", .3f, 1f);

        scaleX.setDuration(500);
        scaleY.setDuration(500);

        AnimatorSet scaleSet = new AnimatorSet();
        scaleSet.play(scaleX).with(scaleY);
        scaleSet.start();

        new Handler().postDelayed(new Runnable() {
            public void run() {
                if (cl_show_ad_over_tips == null) {
                    return;
                }
                // Leonids particle system with up to 130 particles living 450 ms; oneShot then
                // emits 100 from iv_tips, 100 ms after the scale starts.
                ParticleSystem ps1 = new ParticleSystem(MainActivity.this, 130, R.drawable.circle_white_8, 450);
                ps1.setSpeedRange(0.20f, 0.35f)
                        .setScaleRange(0.8f, 1.3f)
                        .setAcceleration(0.0001f, 90)
                        .setRotationSpeedRange(90, 180)
                        .setFadeOut(200, new AccelerateInterpolator());
                ps1.oneShot(iv_tips, 100);
            }
        }, 100);

        scaleSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        // Skips the smash when the overlay was hidden, no smasher exists or the
                        // activity is closing, and only smashes a view that has been laid out with
                        // a non-zero size.
                        if (cl_show_ad_over_tips == null || cl_show_ad_over_tips.getVisibility() != View.VISIBLE || smasher == null || MainActivity.this.isFinishing()) {
                            return;
                        }
                        if (ll_tips.getWidth() > 0 && ll_tips.getHeight() > 0)
                            smasher.with(ll_tips)
                                    .setStyle(1)
                                    .setHorizontalMultiple(1.3f)
                                    .setVerticalMultiple(6)
                                    .start();
                    }
                }, 500);
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }
        });

    }

}
