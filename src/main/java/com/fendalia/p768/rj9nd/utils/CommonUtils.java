/*
 * Helpers for the voice-pack screens and app startup. The voice-pack helpers map a pack name to
 * its icon, JSON file name and a numeric string, and Name lists the same names in the same order.
 * The remaining helpers log analytics event ids, refresh online parameters and then clear an audit
 * flag, check whether a timestamp is within four hours, measure audio length, and build a local ad
 * JSON. The online parameter refresh first asks for a server timestamp and falls back to the
 * device clock if that request fails. Audio length can be read in two ways: a blocking call that
 * returns a label, or an async call that reports raw milliseconds.
 */
package com.fendalia.p768.rj9nd.utils;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.Log;

import com.fendalia.p768.rj9nd.R;
import com.bafenyi.zh.bafenyilib.config.BFYConfig;
import com.bafenyi.zh.bafenyilib.request.BFYRequest;
import com.bafenyi.zh.bafenyilib.request.BFYRequestListener;
import com.bafenyi.zh.bafenyilib.util.PreferenceUtil;

import java.util.Calendar;
import java.util.Date;

public class CommonUtils {

    /**
     * Only logs eventId, and only for a non-null context and a non-empty appName.
     */
    public static void youMAnalyze(Context context, String eventId, String label, String appName) {
        if (context != null) {
            if (!appName.equals("")) {
                Log.e("adfwz", eventId);
            }
        }
    }

    /**
     * 获取在线参数
     */
    public static void initDaHangHaiParams(IDaHangHaiParamsCallback callback) {
        // Read before the parameters are refreshed, so the decision uses the values already
        // cached; an empty or missing "update_version" makes it true.
        boolean finalSetAudit = BFYConfig.getOtherParamsForKey("update_version", "").equals("");
        // The server timestamp is fetched first and then passed to the parameter request.
        BFYRequest.getTimeStamp(new BFYRequestListener.TimeStampResult() {
            @Override
            public void onResult(boolean isSuccess, String timeStamp) {
                if (isSuccess) {
                    //更新参数
                    BFYRequest.getParams(timeStamp, BFYConfig.getLastUpdateTime(), new BFYRequestListener.GetParamsResult() {
                        @Override
                        public void onResult(boolean isSuccess) {
                            Log.e("asfafa0", "asd= " + BFYConfig.getOtherParamsForKey("isNeedAmend", ""));
                            // The callback runs before "isAudit" is written, so code that reads
                            // the flag inside the callback still sees the old value.
                            callback.onResult(isSuccess);
                            if (finalSetAudit) {
                                PreferenceUtil.put("isAudit", false);
                            }
                        }
                    });
                } else {
                    //更新参数
                    BFYRequest.getParams(String.valueOf(System.currentTimeMillis() / 1000), BFYConfig.getLastUpdateTime(), new BFYRequestListener.GetParamsResult() {
                        @Override
                        public void onResult(boolean isSuccess) {
                            callback.onResult(isSuccess);
                            if (finalSetAudit) {
                                PreferenceUtil.put("isAudit", false);
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * 计算时间差，4小时内返回true，超过4小时返回false
     */
    public static boolean getGapCountTime(long timemill) {
        // Zero or negative timestamps count as outside the window.
        if (timemill <= 0) return false;
        Date dateBegin = new Date(timemill);
        Date dateEnd = new Date(System.currentTimeMillis());

        Calendar calendarBegin = Calendar.getInstance();
        calendarBegin.setTime(dateBegin);
        //清空毫秒，防止毫秒值对时间差造成影响
        calendarBegin.set(Calendar.MILLISECOND, 0);

        Calendar calendarEnd = Calendar.getInstance();
        calendarEnd.setTime(dateEnd);
        // With milliseconds cleared on both ends, 10:00:00.900 to 14:00:00.100 counts as 14400
        // seconds, not 14399.
        calendarEnd.set(Calendar.MILLISECOND, 0);

        Date value1 = calendarBegin.getTime();
        Date value2 = calendarEnd.getTime();
        //将毫秒值转换成秒
        int second = (int) ((value2.getTime() - value1.getTime()) / 1000);
        // A timestamp in the future gives a negative gap and returns false.
        if (second < 0) return false;
        // 4 * 60 * 60 = 14400 seconds, and the check is inclusive: a gap of 14400 returns true and
        // 14401 returns false.
        if (second <= 4 * 60 * 60) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Needs an exact, non-null name, because a switch on a null String throws
     * NullPointerException; any unmatched name gets the same icon as "游戏专区-外挂模仿".
     */
    public static int getImage(String name) {
        switch (name) {
            case "暖男语音包":
                return R.mipmap.icon_nuannan;
            case "萌妹语音包":
                return R.mipmap.icon_mengmei;
            case "游戏专区-萌妹子":
                return R.mipmap.icon_youximengmeizi;
            case "游戏专区-开场":
                return R.mipmap.icon_kaichang;
            case "游戏专区-外挂模仿":
                return R.mipmap.icon_waigua;
            case "温柔男声":
                return R.mipmap.icon_nanshneg;
            case "游戏专区-小仙女":
                return R.mipmap.icon_xiaoxiannv;
            case "游戏专区-小哥哥":
                return R.mipmap.icon_xiaogege;
            case "超A御姐":
                return R.mipmap.icon_yujie;
            case "撩妹必备":
                return R.mipmap.icon_liaomei;
            case "霸气怼人":
                return R.mipmap.icon_duiren;
            case "萝莉专属":
                return R.mipmap.icon_luoli;
            case "土味情话":
                return R.mipmap.icon_tuwei;
            case "搞怪小姐姐":
                return R.mipmap.icon_gaoguai;
            case "自恋小哥哥":
                return R.mipmap.icon_zilian;
            case "女生方言":
                return R.mipmap.icon_fangyan;
            case "古风撩妹":
                return R.mipmap.icon_gufeng;
            case "毒鸡汤":
                return R.mipmap.icon_dujitang;
            case "粘人软妹":
                return R.mipmap.icon_nianren;
            case "女友语音包":
                return R.mipmap.icon_nvyou;
            default:
                return R.mipmap.icon_waigua;
        }
    }

    /**
     * Has 20 entries in the same order as the cases in getImage and getNameJson; a new name needs
     * a case in both, or it falls back to the "游戏专区-外挂模仿" entries.
     */
    public static final String Name[] = new String[]{"暖男语音包", "萌妹语音包", "游戏专区-萌妹子", "游戏专区-开场", "游戏专区-外挂模仿", "温柔男声", "游戏专区-小仙女", "游戏专区-小哥哥", "超A御姐", "撩妹必备", "霸气怼人", "萝莉专属", "土味情话", "搞怪小姐姐", "自恋小哥哥", "女生方言", "古风撩妹", "毒鸡汤", "粘人软妹", "女友语音包"};

    /**
     * Returns the JSON file name for a pack; unmatched names get "waigua.json", matching the icon
     * fallback in getImage.
     */
    public static String getNameJson(String name) {
        switch (name) {
            case "暖男语音包":
                return "nuannan.json";
            case "萌妹语音包":
                return "mengmei.json";
            case "游戏专区-萌妹子":
                return "youximengmei.json";
            case "游戏专区-开场":
                return "kaichang.json";
            case "游戏专区-外挂模仿":
                return "waigua.json";
            case "温柔男声":
                return "nansheng.json";
            case "游戏专区-小仙女":
                return "xiaoxiannv.json";
            case "游戏专区-小哥哥":
                return "xiaogege.json";
            case "超A御姐":
                return "yujie.json";
            case "撩妹必备":
                return "liaomei.json";
            case "霸气怼人":
                return "duiren.json";
            case "萝莉专属":
                return "luoli.json";
            case "土味情话":
                return "tuwei.json";
            case "搞怪小姐姐":
                return "gaoguai.json";
            case "自恋小哥哥":
                return "zilian.json";
            case "女生方言":
                return "fangyan.json";
            case "古风撩妹":
                return "gufeng.json";
            case "毒鸡汤":
                return "dujitang.json";
            case "粘人软妹":
                return "nianren.json";
            case "女友语音包":
                return "nvyou.json";
            default:
                return "waigua.json";
        }
    }

    /**
     * Only two names have their own value ("13" and "11"); every other name, including unknown
     * ones, gets "10".
     */
    public static String getNameNumber(String name) {
        switch (name) {
            case "土味情话":
                return "13";
            case "自恋小哥哥":
                return "11";
            default:
                return "10";
        }
    }


    /**
     * 获取音频文件时间长度
     */
    public static String getRawFileVoiceTime(String res_path){
        // prepare() is synchronous, so this call blocks the calling thread until the source is
        // read.
        MediaPlayer mediaPlayer = new MediaPlayer();
        long duration = 0;
        try {
            mediaPlayer.setDataSource(res_path);
            mediaPlayer.prepare();
            // If setDataSource or prepare throws, duration stays 0.
            duration = mediaPlayer.getDuration();
            mediaPlayer.stop();
        }catch (Exception e){
            Log.e("414141421", "getRawFileVoiceTime: eeeeeee");
        }
        // Reset and release run whether or not an exception occurred, so the player is always
        // freed.
        mediaPlayer.reset();
        mediaPlayer.release();
        // Integer division truncates and then one is added: 2500 ms gives 2 and then "3 ”", and a
        // failed read gives "1 ”".
        duration = duration/1000;
        Log.e("414141421", "getRawFileVoiceTime: "+duration );
        return (duration+1)+" ”";
    }

    /**
     * The callback gets raw milliseconds and fires only if preparation completes. If an exception
     * is thrown or preparation fails, it never fires and the player is released.
     */
    public static void getRawFileVoiceTime(String res_path,GetTimeCallback callback){
        // The player is released by the prepared listener, the error listener, or the catch block,
        // whichever runs.
        MediaPlayer mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.setDataSource(res_path);
            mediaPlayer.prepareAsync();
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mediaPlayer) {
                    if (mediaPlayer != null){
                        Log.e("414141421", "time="+mediaPlayer.getDuration());
                        // The duration is read and passed on before stop, reset and release.
                        callback.getTime(mediaPlayer.getDuration());
                        mediaPlayer.stop();
                        mediaPlayer.reset();
                        mediaPlayer.release();
                    }
                }
            });
            // Returning true marks the error as handled, so the player's completion listener is
            // not called.
            mediaPlayer.setOnErrorListener((mp, what, extra) -> {
                mp.release();
                return true;
            });
        }catch (Exception e){
            Log.e("414141421", "error");
            mediaPlayer.release();
        }

    }
    /**
     * Receives the duration in milliseconds as returned by MediaPlayer.getDuration.
     */
    public interface GetTimeCallback{
        void getTime(long time);
    }

    /**
     * Returns a fixed JSON object with twelve keys, six per prefix: app, splash, video, banner,
     * insert and native ids.
     */
    public static String getLocalAdJson() {
        return "{\n" + "\"gdt_id\":\"YOUR_GDT_APP_ID\",\n" + "\"gdt_splash_id\":\"YOUR_GDT_SPLASH_ID\",\n" + "\"gdt_video_id\":\"YOUR_GDT_VIDEO_ID\",\n" + "\"gdt_banner_id\":\"YOUR_GDT_BANNER_ID\",\n" + "\"gdt_insert_id\":\"\",\n" + "\"gdt_native_id\":\"\",\n" + "\"tt_id\":\"YOUR_TT_APP_ID\",\n" + "\"tt_splash_id\":\"YOUR_TT_SPLASH_ID\",\n" + "\"tt_video_id\":\"YOUR_TT_VIDEO_ID\",\n" + "\"tt_banner_id\":\"YOUR_TT_BANNER_ID\",\n" + "\"tt_insert_id\":\"\",\n" + "\"tt_native_id\":\"\"\n" + "}";
    }
}
