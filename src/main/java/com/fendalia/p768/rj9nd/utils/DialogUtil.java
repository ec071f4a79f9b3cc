/*
 * Builds and chains the app's modal popups with the AnyLayer overlay library: a usage-limit
 * notice, a one-time permission explainer, push and update prompts, and a download gate. It also
 * runs a sequence of task dialogs that each unlock by watching a rewarded video. Each reward
 * dialog calls showRewardVideoAd, which shows a wait dialog, asks BFYAdMethod for an ad and relays
 * the ad's show and close events back on the UI thread. A successful reward moves the user to the
 * next dialog, and the last step stores a VIP flag plus a purchase time. The dialogs share static
 * state: tv_ad_tips points at the tip label of whichever dialog was bound most recently, and
 * isAnylayer keeps permission dialogs from stacking.
 */
package com.fendalia.p768.rj9nd.utils;

import android.animation.Animator;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.fendalia.p768.rj9nd.R;
import com.fendalia.p768.rj9nd.base.BaseActivity;
import com.bafenyi.zh.bafenyilib.BFYMethod;
import com.bafenyi.zh.bafenyilib.config.BFYConfig;
import com.bafenyi.zh.bafenyilib.util.PreferenceUtil;
import com.bfy.adlibrary.BFYAdMethod;
import com.bfy.adlibrary.impl.RewardVideoAdCallBack;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;

import per.goweii.anylayer.AnimHelper;
import per.goweii.anylayer.AnyLayer;
import per.goweii.anylayer.LayerManager;

public class DialogUtil {

    /**
     * Set while a permission dialog from setPermission is on screen and cleared by its dismiss
     * listener, so a second call made in the meantime returns without showing another layer.
     */
    public static boolean isAnylayer;
    /**
     * False from the moment showRewardVideoAd requests an ad until the ad SDK reports the video as
     * shown; it is public so other code can check whether an ad actually appeared.
     */
    public static boolean isShowAd;
    /**
     * Reset to 0 whenever a task dialog opens and when a reward video starts showing.
     */
    public static int mAdError;


    /**
     * Shows a blocking notice whose two buttons both simply dismiss it; touching outside and the
     * back key do not close it.
     */
    public static void showRecord10(BaseActivity mActivity) {
        // Nothing is shown unless the library reports ads as enabled and the app is not in review
        // state.
        if (!BFYMethod.isShowAdState() || BFYMethod.isReviewState()) return;
        AnyLayer.with(mActivity)
                .contentView(R.layout.dialog_voice_time)
                .cancelableOnTouchOutside(false)
                .cancelableOnClickKeyBack(false)
                .backgroundColorInt(mActivity.getResources().getColor(R.color.black_80))
                .gravity(Gravity.CENTER)
                .contentAnim(new LayerManager.IAnim() {
                    @Override
                    public Animator inAnim(View target) {
                        return AnimHelper.createAlphaInAnim(target);
                    }

                    @Override
                    public Animator outAnim(View target) {
                        return AnimHelper.createAlphaOutAnim(target);
                    }
                })
                .onClick((anyLayer, v) -> anyLayer.dismiss(), R.id.rtl_get)
                .onClick((anyLayer, v) -> anyLayer.dismiss(), R.id.tv_update_vip)
                .show();
    }

    /**
     * Explains a permission before the caller requests it, and shows the explanation at most once
     * per preference key. Types 0 to 5 each map to a stored flag, but types 1 and 5 share
     * "is_home_location": if type 5 has been answered once, a later call with type 1 only shows
     * the toast and returns. When the flag is already set, dci is never called, so the caller gets
     * no callback at all. A type outside 0 to 5 skips every flag check, keeps the layout's default
     * text and stores no flag, so it shows every time.
     */
    public static void setPermission(BaseActivity mActivity, int type, DialogClickInterface dci) {
        switch (type) {
            case 0:
                if (PreferenceUtil.getBoolean("is_splash_phone", false)) {
                    ToastUtils.showShort("请到系统设置中开启相关权限！");
                    return;
                }
                break;
            case 1:
            case 5:
                if (PreferenceUtil.getBoolean("is_home_location", false)) {
                    ToastUtils.showShort("请到系统设置中开启相关权限！");
                    return;
                }
                break;
            case 2:
                if (PreferenceUtil.getBoolean("is_Shard_Activity", false)) {
                    ToastUtils.showShort("请到系统设置中开启相关权限！");
                    return;
                }
                break;
            case 3:
                if (PreferenceUtil.getBoolean("is_SettingFragment", false)) {
                    ToastUtils.showShort("请到系统设置中开启相关权限！");
                    return;
                }
                break;
            case 4:
                if (PreferenceUtil.getBoolean("is_WallPaperActivity", false)) {
                    ToastUtils.showShort("请到系统设置中开启相关权限！");
                    return;
                }
                break;
        }
        // This guard comes after the flag checks, so a call whose flag is already set still shows
        // its toast even while another permission dialog is open.
        if (isAnylayer) return;
        isAnylayer = true;
        AnyLayer.with(mActivity)
                .contentView(R.layout.dialog_permission)
                .cancelableOnTouchOutside(true)
                .cancelableOnClickKeyBack(false)
                .backgroundColorInt(mActivity.getResources().getColor(R.color.color_000000_60))
                .gravity(Gravity.CENTER)
                .onLayerDismissListener(new LayerManager.OnLayerDismissListener() {

                    // The flag is cleared at both the start and the end of dismissal, so a new
                    // dialog may be requested as soon as the fade-out begins.
                    @Override
                    public void onDismissing(AnyLayer anyLayer) {
                        isAnylayer = false;
                    }

                    @Override
                    public void onDismissed(AnyLayer anyLayer) {
                        isAnylayer = false;
                    }
                })
                .contentAnim(new LayerManager.IAnim() {
                    @Override
                    public Animator inAnim(View target) {
                        return AnimHelper.createAlphaInAnim(target);
                    }

                    @Override
                    public Animator outAnim(View target) {
                        return AnimHelper.createAlphaOutAnim(target);
                    }
                })
                .bindData(anyLayer -> {
                    // Picks the explanation text for the same type values used by the flag checks
                    // above; types 1 and 5 share a flag but show different text.
                    TextView tvContent = anyLayer.getView(R.id.tvContent);
                    switch (type) {
                        case 0:
                            tvContent.setText("存储权限：用于图片存储及上传、个人设置信息缓存读写、系统及日志文件创建。如您拒绝授权，一些必要的信息与文件将无法在设备上保存，您的使用体验将显著降低，但这不影响您继续使用。\n" +
                                    "\n" +
                                    "读取电话状态权限：用于综合判断检测及防范安全事件、诈骗检测、存档和备份。将会读取您的个人常用设备信息（IMEI/Mac/android ID/IDFA/OPENUDID/GUID/SIM 卡 IMSI 信息/设备硬件序列号/已安装应用列表）；如您拒绝授权，检测出存在或疑似存在安全风险时，我们无法使用相关信息进行安全验证与风险排除，但这不影响您的继续使用。");
                            break;
                        case 1:
                            tvContent.setText("存储权限：用于缓存录音文件。\n" +
                                    "录音权限：用于录取声音信息。");
                            break;
                        case 2:
                            tvContent.setText("存储权限：用于图片的保存与分享功能");
                            break;
                        case 3:
                            tvContent.setText("允许使用存储权限和相册权限,方便您上传所要反馈的图片跟文件资源");
                            break;
                        case 4:
                            tvContent.setText("存储权限：用于图片的保存与分享功能！");
                            break;
                        case 5:
                            tvContent.setText("录音权限：用于录取声音信息。");
                            break;
                    }
                })
                .onClick((anyLayer, v) -> {
                    // Returns early when BaseActivity.isFastClick() reports true, so a double tap
                    // cannot call dci twice or store the flag twice.
                    if (BaseActivity.isFastClick()) return;
                    // The callback runs before the layer is dismissed and the flag is saved, so
                    // the caller can start its permission request right away.
                    dci.onKnow();
                    anyLayer.dismiss();
                    // Whether the user accepts or refuses, the same flag is stored, so the flag
                    // records that the explanation was seen, not which button was pressed.
                    switch (type) {
                        case 0:
                            PreferenceUtil.put("is_splash_phone", true);
                            break;
                        case 1:
                        case 5:
                            PreferenceUtil.put("is_home_location", true);
                            break;
                        case 2:
                            PreferenceUtil.put("is_Shard_Activity", true);
                            break;
                        case 3:
                            PreferenceUtil.put("is_SettingFragment", true);
                            break;
                        case 4:
                            PreferenceUtil.put("is_WallPaperActivity", true);
                            break;
                    }
                }, R.id.btn_know)
                .onClick((anyLayer, v) -> {
                    // The refuse button mirrors the accept button except that it calls onRefused;
                    // the flag is stored either way, so this dialog never shows again for this
                    // type.
                    if (BaseActivity.isFastClick()) return;
                    dci.onRefused();
                    anyLayer.dismiss();
                    switch (type) {
                        case 0:
                            PreferenceUtil.put("is_splash_phone", true);
                            break;
                        case 1:
                        case 5:
                            PreferenceUtil.put("is_home_location", true);
                            break;
                        case 2:
                            PreferenceUtil.put("is_Shard_Activity", true);
                            break;
                        case 3:
                            PreferenceUtil.put("is_SettingFragment", true);
                            break;
                        case 4:
                            PreferenceUtil.put("is_WallPaperActivity", true);
                            break;
                    }
                }, R.id.btn_not_now)
                .show();
    }

    /**
     * Shared by every reward dialog: each bindData replaces it with the current layer's tip label,
     * so a failed reward shows the tip of the dialog bound most recently.
     */
    private static TextView tv_ad_tips;

    /**
     * First step of the reward chain: a non-cancelable dialog whose button plays a rewarded video
     * and, once the reward is verified, opens showTaskSecondDialog with isFinish true.
     */
    public static void showStartTaskFirst(BaseActivity mActivity) {
        mAdError = 0;
        AnyLayer.with(mActivity)
                .contentView(R.layout.dialog_get_times)
                .cancelableOnTouchOutside(false)
                .cancelableOnClickKeyBack(false)
                .backgroundColorInt(mActivity.getResources().getColor(R.color.black_80))
                .gravity(Gravity.CENTER)
                .contentAnim(new LayerManager.IAnim() {
                    @Override
                    public Animator inAnim(View target) {
                        return AnimHelper.createAlphaInAnim(target);
                    }

                    @Override
                    public Animator outAnim(View target) {
                        return AnimHelper.createAlphaOutAnim(target);
                    }
                })
                .bindData(new LayerManager.IDataBinder() {
                    @Override
                    public void bind(AnyLayer anyLayer) {
                        TextView tv_button = anyLayer.getView(R.id.tv_button);
                        ImageView iv_data_error_close = anyLayer.getView(R.id.iv_data_error_close);
                        // The label starts out hidden and is shown only for two seconds after a
                        // reward video closes without verification.
                        tv_ad_tips = anyLayer.getView(R.id.tv_ad_tips);
                        // Both switches are currently disabled: close button and icon always stay
                        if (!true) {
                            iv_data_error_close.setVisibility(View.GONE);
                        }
                        if (!true) {
                            tv_button.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null);
                        }
                    }
                })
                .onClickToDismiss(R.id.iv_data_error_close)
                .onClick((anyLayer, v) -> {
                    // Each tap starts a new ad request; nothing in this dialog blocks repeated
                    // taps while an ad is loading.
                    showRewardVideoAd(mActivity, new RewardCallBack() {
                        @Override
                        public void onShowSuccess() {
                            mActivity.tecentAnalyze("0005");
                        }

                        @Override
                        public void onRewardSuccessShow(boolean flag) {
                            // flag is the isRewardVerify value from the ad's close event, so
                            // closing the video early lands in the else branch and the dialog
                            // stays open for another try.
                            if (flag) {
                                anyLayer.dismiss();
                                // The 500 ms delay lets this layer finish its fade-out before the
                                // next dialog appears.
                                new Handler().postDelayed(() -> showTaskSecondDialog(mActivity, true), 500);
                            } else {
                                // On failure the tip becomes VISIBLE, and after 2000 ms it goes
                                // INVISIBLE, which keeps its layout space so the dialog does not
                                // resize.
                                if (tv_ad_tips != null)
                                    tv_ad_tips.setVisibility(View.VISIBLE);
                                new Handler().postDelayed(() -> {
                                    if (tv_ad_tips != null)
                                        tv_ad_tips.setVisibility(View.INVISIBLE);
                                }, 2000);
                            }
                        }

                        @Override
                        public void onRewardAgainError() {
                            anyLayer.dismiss();
                        }
                    });
                }, R.id.btn_get_pro)
                .show();
    }

    /**
     * Second step of the chain. Closing it leads to showFirstResultDialog, and a verified reward
     * leads to showTaskThreeDialog; isFinish is passed along both ways and only chooses which
     * analytics events are logged.
     */
    public static void showTaskSecondDialog(BaseActivity mActivity, boolean isFinish) {
        mAdError = 0;
        AnyLayer.with(mActivity)
                .contentView(R.layout.dialog_task_two)
                .cancelableOnTouchOutside(false)
                .cancelableOnClickKeyBack(false)
                .backgroundColorInt(mActivity.getResources().getColor(R.color.black_80))
                .gravity(Gravity.CENTER)
                .contentAnim(new LayerManager.IAnim() {
                    @Override
                    public Animator inAnim(View target) {
                        return AnimHelper.createAlphaInAnim(target);
                    }

                    @Override
                    public Animator outAnim(View target) {
                        return AnimHelper.createAlphaOutAnim(target);
                    }
                })
                .bindData(new LayerManager.IDataBinder() {
                    @Override
                    public void bind(AnyLayer anyLayer) {
                        tv_ad_tips = anyLayer.getView(R.id.tv_ad_tips);
                    }
                })
                .onClickToDismiss((anyLayer, v) -> showFirstResultDialog(mActivity, isFinish), R.id.iv_data_error_close)
                .onClick((anyLayer, v) -> {
                    // Two events are logged for the isFinish path and one for the other path
                    // before the ad is requested.
                    if (isFinish) {
                        mActivity.tecentAnalyze("015_1.1.0_ad9");
                        mActivity.tecentAnalyze("016_1.1.0_ad10");
                    } else {
                        mActivity.tecentAnalyze("024_1.1.0_ad18");
                    }
                    // Here onShowSuccess and onRewardAgainError are left empty, so only the close
                    // event drives this dialog.
                    showRewardVideoAd(mActivity, new RewardCallBack() {
                        @Override
                        public void onShowSuccess() {
                        }

                        @Override
                        public void onRewardSuccessShow(boolean flag) {
                            if (flag) {
                                if (isFinish) {
                                    mActivity.tecentAnalyze("017_1.1.0_ad11");
                                } else {
                                    mActivity.tecentAnalyze("025_1.1.0_ad19");
                                }
                                anyLayer.dismiss();
                                // The next dialog opens at once, without the 500 ms delay used in
                                // showStartTaskFirst and showFirstResultDialog.
                                showTaskThreeDialog(mActivity, isFinish);
                            } else {
                                if (tv_ad_tips != null)
                                    tv_ad_tips.setVisibility(View.VISIBLE);
                                new Handler().postDelayed(() -> {
                                    if (tv_ad_tips != null)
                                        tv_ad_tips.setVisibility(View.INVISIBLE);
                                }, 2000);
                            }
                        }

                        @Override
                        public void onRewardAgainError() {
                        }
                    });
                }, R.id.btn_get_pro)
                .show();
    }

    /**
     * Final unlock step. A verified reward stores the VIP flag and buy time, then posts event 2 so
     * other screens can refresh. Closing this dialog leads to showSecondResultDialog, which offers
     * the same unlock again.
     */
    public static void showTaskThreeDialog(BaseActivity mActivity, boolean isClose) {
        mActivity.tecentAnalyze("0003");
        mAdError = 0;
        AnyLayer.with(mActivity)
                .contentView(R.layout.dialog_task_three)
                .cancelableOnTouchOutside(false)
                .cancelableOnClickKeyBack(false)
                .backgroundColorInt(mActivity.getResources().getColor(R.color.black_80))
                .gravity(Gravity.CENTER)
                .contentAnim(new LayerManager.IAnim() {
                    @Override
                    public Animator inAnim(View target) {
                        return AnimHelper.createAlphaInAnim(target);
                    }

                    @Override
                    public Animator outAnim(View target) {
                        return AnimHelper.createAlphaOutAnim(target);
                    }
                })
                .bindData(new LayerManager.IDataBinder() {
                    @Override
                    public void bind(AnyLayer anyLayer) {
                        TextView tv_button = anyLayer.getView(R.id.tv_button);
                        tv_ad_tips = anyLayer.getView(R.id.tv_ad_tips);
                    }
                })
                .onClickToDismiss((anyLayer, v) -> new Handler().postDelayed(() -> {
                    // The close icon dismisses the layer at once; cancelling the timer and opening
                    // the follow-up dialog run 500 ms later, after the fade-out.
                    if (countDownTimer != null) countDownTimer.cancel();
                    showSecondResultDialog(mActivity, isClose);
                }, 500), R.id.iv_data_error_close)
                .onClick((anyLayer, v) -> {
                    // Any running countDownTimer is stopped before the ad starts, so a timer
                    // cannot fire while the video plays.
                    if (countDownTimer != null) countDownTimer.cancel();
                    if (isClose) {
                        mActivity.tecentAnalyze("018_1.1.0_ad12");
                        mActivity.tecentAnalyze("019_1.1.0_ad13");
                    } else {
                        mActivity.tecentAnalyze("026_1.1.0_ad20");
                    }
                    showRewardVideoAd(mActivity, new RewardCallBack() {
                        @Override
                        public void onShowSuccess() {
                            mActivity.tecentAnalyze("0007");
                        }

                        @Override
                        public void onRewardSuccessShow(boolean flag) {
                            if (flag) {
                                if (isClose) {
                                    mActivity.tecentAnalyze("020_1.1.0_ad14");
                                } else {
                                    mActivity.tecentAnalyze("027_1.1.0_ad21");
                                }
                                mActivity.tecentAnalyze("0004");
                                // is_vip is written through PreferenceUtil; down_tip reads the
                                // same key and store to skip its dialog.
                                PreferenceUtil.put("is_vip", true);
                                // buy_time is stored in whole seconds: 123456789 ms after the
                                // epoch becomes 123456, with the remainder dropped by integer
                                // division.
                                PreferenceUtil.put("buy_time", System.currentTimeMillis() / 1000L);
                                // The event is posted before the layer is dismissed; the code 2
                                // and the empty payload are what BaseActivity.postEventBus
                                // receives.
                                mActivity.postEventBus(2, "");
                                anyLayer.dismiss();
                            } else {
                                if (tv_ad_tips != null)
                                    tv_ad_tips.setVisibility(View.VISIBLE);
                                new Handler().postDelayed(() -> {
                                    if (tv_ad_tips != null)
                                        tv_ad_tips.setVisibility(View.INVISIBLE);
                                }, 2000);
                            }
                        }

                        @Override
                        public void onRewardAgainError() {
                        }
                    });
                }, R.id.btn_get_pro)
                .show();
    }

    /**
     * Checked for null and cancelled by the task and result dialogs; nothing in this class starts
     * or assigns it.
     */
    private static CountDownTimer countDownTimer;

    /**
     * Reached when showTaskSecondDialog is closed. It logs an event on open and offers the same
     * reward, which on success leads to showTaskThreeDialog after 500 ms. Its close icon dismisses
     * it without opening another dialog.
     */
    public static void showFirstResultDialog(BaseActivity mActivity, boolean isClose) {
        mAdError = 0;
        mActivity.tecentAnalyze("028_1.1.0_function1");
        AnyLayer.with(mActivity)
                .contentView(R.layout.dialog_task_first_last)
                .cancelableOnTouchOutside(false)
                .cancelableOnClickKeyBack(false)
                .backgroundColorInt(mActivity.getResources().getColor(R.color.black_80))
                .gravity(Gravity.CENTER)
                .contentAnim(new LayerManager.IAnim() {
                    @Override
                    public Animator inAnim(View target) {
                        return AnimHelper.createAlphaInAnim(target);
                    }

                    @Override
                    public Animator outAnim(View target) {
                        return AnimHelper.createAlphaOutAnim(target);
                    }
                })
                .bindData(new LayerManager.IDataBinder() {
                    @Override
                    public void bind(AnyLayer anyLayer) {
                        ImageView iv_data_error_close = anyLayer.getView(R.id.iv_data_error_close);
                        TextView tv_button = anyLayer.getView(R.id.tv_button);
                        tv_ad_tips = anyLayer.getView(R.id.tv_ad_tips);
                    }
                })
                .onClickToDismiss(R.id.iv_data_error_close, (anyLayer, v) -> {
                    if (countDownTimer != null) countDownTimer.cancel();
                })
                .onClick(R.id.btn_get_pro, new LayerManager.OnLayerClickListener() {
                    @Override
                    public void onClick(AnyLayer anyLayer, View v) {
                        // The events logged here match those in showTaskSecondDialog's button, so
                        // both routes report the same ad click.
                        if (countDownTimer != null) countDownTimer.cancel();
                        if (isClose) {
                            mActivity.tecentAnalyze("015_1.1.0_ad9");
                            mActivity.tecentAnalyze("016_1.1.0_ad10");
                        } else {
                            mActivity.tecentAnalyze("024_1.1.0_ad18");
                        }
                        showRewardVideoAd(mActivity, new RewardCallBack() {
                            @Override
                            public void onShowSuccess() {
                                mActivity.tecentAnalyze("0006");
                            }

                            @Override
                            public void onRewardSuccessShow(boolean flag) {
                                // Unlike showTaskSecondDialog, this result event is logged before
                                // flag is checked, so it is recorded even when the reward is not
                                // verified.
                                if (isClose) {
                                    mActivity.tecentAnalyze("017_1.1.0_ad11");
                                } else {
                                    mActivity.tecentAnalyze("025_1.1.0_ad19");
                                }
                                if (flag) {
                                    anyLayer.dismiss();
                                    // isClose is passed on unchanged, so the third dialog logs the
                                    // same branch of events as this one.
                                    new Handler().postDelayed(() -> showTaskThreeDialog(mActivity, isClose), 500);
                                } else {
                                    if (tv_ad_tips != null)
                                        tv_ad_tips.setVisibility(View.VISIBLE);
                                    new Handler().postDelayed(() -> {
                                        if (tv_ad_tips != null)
                                            tv_ad_tips.setVisibility(View.INVISIBLE);
                                    }, 2000);
                                }
                            }

                            @Override
                            public void onRewardAgainError() {
                            }
                        });
                    }
                })
                .show();
    }

    /**
     * Last chance dialog, reached by closing showTaskThreeDialog. It repeats that dialog's reward
     * and VIP storage, but its close icon just dismisses, which ends the chain.
     */
    public static void showSecondResultDialog(BaseActivity mActivity, boolean isClose) {
        mAdError = 0;
        AnyLayer.with(mActivity)
                .contentView(R.layout.dialog_task_last)
                .cancelableOnTouchOutside(false)
                .cancelableOnClickKeyBack(false)
                .backgroundColorInt(mActivity.getResources().getColor(R.color.black_80))
                .gravity(Gravity.CENTER)
                .contentAnim(new LayerManager.IAnim() {
                    @Override
                    public Animator inAnim(View target) {
                        return AnimHelper.createAlphaInAnim(target);
                    }

                    @Override
                    public Animator outAnim(View target) {
                        return AnimHelper.createAlphaOutAnim(target);
                    }
                })
                .bindData(new LayerManager.IDataBinder() {
                    @Override
                    public void bind(AnyLayer anyLayer) {
                        ImageView iv_data_error_close = anyLayer.getView(R.id.iv_data_error_close);
                        TextView tv_button = anyLayer.getView(R.id.tv_button);
                        tv_ad_tips = anyLayer.getView(R.id.tv_ad_tips);
                    }
                })
                .onClickToDismiss(R.id.iv_data_error_close, (anyLayer, v) -> {
                    if (countDownTimer != null) countDownTimer.cancel();
                })
                .onClick(R.id.btn_get_pro, new LayerManager.OnLayerClickListener() {
                    @Override
                    public void onClick(AnyLayer anyLayer, View v) {
                        if (countDownTimer != null) countDownTimer.cancel();
                        if (isClose) {
                            mActivity.tecentAnalyze("018_1.1.0_ad12");
                            mActivity.tecentAnalyze("019_1.1.0_ad13");
                        } else {
                            mActivity.tecentAnalyze("026_1.1.0_ad20");
                        }
                        // This event is logged on every tap, in addition to the branch-specific
                        // ones above.
                        mActivity.tecentAnalyze("029_1.1.0_function2");
                        showRewardVideoAd(mActivity, new RewardCallBack() {
                            @Override
                            public void onShowSuccess() {
                                mActivity.tecentAnalyze("0007");
                            }

                            @Override
                            public void onRewardSuccessShow(boolean flag) {
                                // As in showFirstResultDialog, the branch event is logged before
                                // flag is checked, so it fires even when the reward is not
                                // verified.
                                if (isClose) {
                                    mActivity.tecentAnalyze("020_1.1.0_ad14");
                                } else {
                                    mActivity.tecentAnalyze("027_1.1.0_ad21");
                                }
                                // Only a verified reward stores VIP and buy_time in seconds and
                                // posts event 2; otherwise the tip flashes for two seconds and the
                                // dialog stays.
                                if (flag) {
                                    mActivity.tecentAnalyze("0004");
                                    PreferenceUtil.put("is_vip", true);
                                    PreferenceUtil.put("buy_time", System.currentTimeMillis() / 1000L);
                                    mActivity.postEventBus(2, "");
                                    anyLayer.dismiss();
                                } else {
                                    if (tv_ad_tips != null)
                                        tv_ad_tips.setVisibility(View.VISIBLE);
                                    new Handler().postDelayed(() -> {
                                        if (tv_ad_tips != null)
                                            tv_ad_tips.setVisibility(View.INVISIBLE);
                                    }, 2000);
                                }
                            }

                            @Override
                            public void onRewardAgainError() {

                            }
                        });
                    }
                })
                .show();
    }

    /**
     * Shared ad runner for every reward dialog. Only onShowSuccess and onRewardSuccessShow are
     * called from here, both posted to the UI thread, and the reward result comes from the close
     * event rather than from onGetReward.
     */
    public static void showRewardVideoAd(BaseActivity mActivity, RewardCallBack rewardCallBack) {
        // The wait dialog comes from DialogHelper; it is shown only if it is not already showing,
        // so back-to-back requests do not stack it.
        WaitDialog mWaitDialog = DialogHelper.getWaitDialog(mActivity, "加载中..");
        if (mWaitDialog != null && !mWaitDialog.isShowing()) {
            mWaitDialog.show();
        }
        // Cleared before each request so isShowAd reflects only the ad now being loaded.
        isShowAd = false;
        // The ad server and the "adJson" parameter (default "") come from BFYConfig on each call,
        // so config changes take effect on the next request.
        BFYAdMethod.showRewardVideoAd(mActivity, true, BFYConfig.getAdServer(), BFYConfig.getOtherParamsForKey("adJson", ""), new RewardVideoAdCallBack() {
            @Override
            public void onErrorRewardVideo(boolean isChange, String errorStr, int errorCode, boolean getReward) {
                // On a load error only the wait dialog closes; the caller's callback is not
                // called, so the dialog that asked for the ad stays as it was.
                if (mWaitDialog.isShowing()) mWaitDialog.dismiss();
            }

            @Override
            public void onShowRewardVideo(boolean isSuccess) {
                // Reaching this point means a video is on screen, so the counter is reset and
                // isShowAd is set before the UI-thread work runs.
                mAdError = 0;
                isShowAd = true;
                // The SDK callback may arrive off the main thread, so onShowSuccess, which logs
                // analytics and touches views, and the wait dialog dismissal are posted to the UI
                // thread.
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        rewardCallBack.onShowSuccess();
                        if (mWaitDialog.isShowing()) mWaitDialog.dismiss();
                    }
                });
            }

            // Left empty: the reward decision is taken from isRewardVerify in onCloseRewardVideo
            // instead.
            @Override
            public void onGetReward(boolean isSuccess, int depatureType, String rewardName, int amount, String rewardPopupTitleDialog) {

            }

            @Override
            public void onCloseRewardVideo(boolean isRewardVerify) {
                // The verification flag is logged under the "video_ad" tag before it is forwarded.
                Log.e("video_ad", "onCloseRewardVideo: " + isRewardVerify);
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Every caller treats true as an earned reward and false as a failure that
                        // shows the tip.
                        rewardCallBack.onRewardSuccessShow(isRewardVerify);
                    }
                });
            }
        });
    }


    /**
     * Asks the user to enable notifications: the sure button dismisses and opens system settings
     * via PreferenceUtil.toSetting, the cancel icon or a tap outside just closes it, and the back
     * key does not.
     */
    public static void set_push(BaseActivity mActivity) {
        AnyLayer.with(mActivity)
                .contentView(R.layout.dialog_push)
                .cancelableOnTouchOutside(true)
                .cancelableOnClickKeyBack(false)
                .backgroundColorInt(mActivity.getResources().getColor(R.color.black_80))
                .gravity(Gravity.CENTER)
                .contentAnim(new LayerManager.IAnim() {
                    @Override
                    public Animator inAnim(View target) {
                        return AnimHelper.createAlphaInAnim(target);
                    }

                    @Override
                    public Animator outAnim(View target) {
                        return AnimHelper.createAlphaOutAnim(target);
                    }
                })
                .onClickToDismiss(R.id.iv_cancle)
                .onClickToDismiss((anyLayer, view) -> PreferenceUtil.toSetting(mActivity), R.id.tv_sure)
                .show();
    }

    /**
     * When isFinish is true, the cancel icon is hidden while keeping its layout space, and neither
     * button nor a tap outside dismisses the dialog. The layer then stays up while updateApk runs.
     */
    public static void set_update(BaseActivity mActivity, boolean isFinish) {
        AnyLayer.with(mActivity)
                .contentView(R.layout.dialog_update)
                .cancelableOnTouchOutside(!isFinish)
                .cancelableOnClickKeyBack(false)
                .backgroundColorInt(mActivity.getResources().getColor(R.color.black_80))
                .gravity(Gravity.CENTER)
                .contentAnim(new LayerManager.IAnim() {
                    @Override
                    public Animator inAnim(View target) {
                        return AnimHelper.createAlphaInAnim(target);
                    }

                    @Override
                    public Animator outAnim(View target) {
                        return AnimHelper.createAlphaOutAnim(target);
                    }
                })
                .bindData(anyLayer -> anyLayer.getView(R.id.iv_cancle).setVisibility(isFinish ? View.INVISIBLE : View.VISIBLE))
                .onClick((anyLayer, view) -> {
                    // The isFinish check keeps the cancel icon from closing the layer even if it
                    // receives a click.
                    if (!isFinish) {
                        anyLayer.dismiss();
                    }
                }, R.id.iv_cancle)
                .onClick((anyLayer, view) -> {
                    // When not forced, the dialog closes before the update starts; when forced, it
                    // stays up.
                    if (!isFinish) {
                        anyLayer.dismiss();
                    }
                    // The update is started in both cases, after any dismissal.
                    BFYMethod.updateApk(mActivity);
                }, R.id.btn_update)
                .show();
    }

    /**
     * Holds the most recently bound download-tip layer so code outside this class can reach and
     * dismiss it.
     */
    public static AnyLayer downAnyLayer;

    /**
     * Tells the caller whether it may go on: true means continue with the action, false means ads
     * are off or the app is in review.
     */
    public interface DownTipCallback {
        void onIsShowAd(boolean isShow);
    }

    /**
     * Gates an action behind a rewarded video. The caller learns the outcome only through
     * downTipCallback. When ads are off or the app is in review, the callback gets false and no
     * dialog is shown.
     */
    public static void down_tip(BaseActivity mActivity, DownTipCallback downTipCallback) {
        if (!BFYMethod.isShowAdState() || BFYMethod.isReviewState()) {
            downTipCallback.onIsShowAd(false);
            return;
        }
        // The first skip check reads SPUtils, while the VIP check below reads PreferenceUtil; the
        // two flags live in different stores.
        boolean isShowSaveImageAd = SPUtils.getInstance().getBoolean("isShowSaveImageAd", false);
        if (isShowSaveImageAd) {
            downTipCallback.onIsShowAd(true);
            return;
        }
        // Users who already unlocked VIP in the task chain, which writes this key, skip the dialog
        // with true.
        boolean isVip = PreferenceUtil.getBoolean("is_vip", false);
        if (isVip) {
            downTipCallback.onIsShowAd(true);
            return;
        }
        AnyLayer.with(mActivity)
                .contentView(R.layout.dialog_ad_tip)
                .cancelableOnTouchOutside(false)
                .cancelableOnClickKeyBack(false)
                .backgroundColorInt(ContextCompat.getColor(mActivity, R.color.black_80))
                .gravity(Gravity.CENTER)
                .contentAnim(new LayerManager.IAnim() {
                    @Override
                    public Animator inAnim(View target) {
                        return AnimHelper.createAlphaInAnim(target);
                    }

                    @Override
                    public Animator outAnim(View target) {
                        return AnimHelper.createAlphaOutAnim(target);
                    }
                })
                .bindData(anyLayer -> {
                    // Stored on every bind, so downAnyLayer always refers to the newest tip
                    // dialog, even after it is dismissed.
                    downAnyLayer = anyLayer;
                    TextView tvKnow = anyLayer.getView(R.id.tvKnow);
                    tv_ad_tips = anyLayer.getView(R.id.tv_ad_tips);
                })
                .onClick((anyLayer, v) -> {
                    // Ignored when BaseActivity.isFastClick() reports true, so a double tap cannot
                    // start two ad requests.
                    if (BaseActivity.isFastClick()) return;
                    mActivity.tecentAnalyze("032_1.1.0_ad24");
                    showRewardVideoAd(mActivity, new RewardCallBack() {
                        @Override
                        public void onShowSuccess() {

                        }

                        @Override
                        public void onRewardSuccessShow(boolean flag) {
                            // The callback fires with true before the layer is dismissed; on
                            // failure the callback is not called and the tip flashes for two
                            // seconds.
                            if (flag) {
                                mActivity.tecentAnalyze("033_1.1.0_ad25");
                                downTipCallback.onIsShowAd(true);
                                anyLayer.dismiss();
                            } else {
                                if (tv_ad_tips != null)
                                    tv_ad_tips.setVisibility(View.VISIBLE);
                                new Handler().postDelayed(() -> {
                                    if (tv_ad_tips != null)
                                        tv_ad_tips.setVisibility(View.INVISIBLE);
                                }, 2000);
                            }
                        }

                        @Override
                        public void onRewardAgainError() {

                        }
                    });
                }, R.id.rtl_get)
                .onClick((anyLayer, v) -> {
                    // Opens the task chain from showStartTaskFirst and dismisses this tip without
                    // calling downTipCallback; the close icon below also dismisses without calling
                    // it.
                    if (BaseActivity.isFastClick()) return;
                    showStartTaskFirst(mActivity);
                    anyLayer.dismiss();
                }, R.id.rtl_pro)
                .onClickToDismiss(R.id.iv_close)
                .show();
    }
}
