/*
 * Event object carrying an int code, one of the constants below, and an optional payload.
 * getResult returns null when the one-argument constructor was used.
 */
package com.fendalia.p768.rj9nd.utils;

public class MessageEvent {
    /**
     * Codes returned by getMessage; each value is distinct.
     */
    public static final int updateSoundEffect = 1;
    public static final int updatePro = 2;
    public static final int refreshDB = 3;
    public static final int point = 4;
    public static final int finish = 5;

    private int message;

    private Object object;

    public MessageEvent(int message) {
        this.message = message;
    }

    public MessageEvent(int message, Object object) {
        this.message = message;
        this.object = object;
    }

    public int getMessage() {
        return this.message;
    }


    public Object getResult() {
        return this.object;
    }


}
