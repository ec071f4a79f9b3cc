/*
 * Callbacks for the three button choices of the NoticeUtils dialogs.
 */
package com.fendalia.p768.rj9nd.utils;

public interface DialogClickInterface {
    void onRefused();

    void onKnow();

    void onOnlyWatch();
}
