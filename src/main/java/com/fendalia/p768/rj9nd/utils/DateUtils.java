package com.fendalia.p768.rj9nd.utils;

import com.bafenyi.zh.bafenyilib.util.PreferenceUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtils {

    /**
     * Epoch seconds when the VIP earned by the reward tasks ends: one day after "buy_time". With
     * no buy_time that is a day after 1970, long past.
     */
    public static long vipLimitTime() {
        return PreferenceUtil.getLong("buy_time", 0) + 24 * 60 * 60;
    }

    /**
     * Formats a time in milliseconds with the given pattern.
     */
    public static String convertToString(long time, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(time));
    }
}
