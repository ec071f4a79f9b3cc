package com.fendalia.p768.rj9nd.db;

import com.fendalia.p768.rj9nd.bean.VoicesInfo;

import io.realm.Realm;
import io.realm.RealmResults;

/**
 * My voices in the Realm database.
 */
public class DBMgr {

    /**
     * Each saved voice gets the next free voiceId, which deleteMyVoice removes it by; type is not
     * stored.
     */
    public static void saveVoice(int type, String name, String url, String path, String voiceLength, String sort) {
        Realm realm = Realm.getDefaultInstance();
        Number max = realm.where(VoicesInfo.class).max("voiceId");
        int voiceId = max == null ? 1 : max.intValue() + 1;
        realm.executeTransaction(r -> r.copyToRealm(new VoicesInfo(voiceId, name, url, path, voiceLength, sort)));
    }

    public static void deleteMyVoice(int voiceId) {
        Realm.getDefaultInstance().executeTransaction(r -> r.where(VoicesInfo.class).equalTo("voiceId", voiceId).findAll().deleteAllFromRealm());
    }

    public static RealmResults<VoicesInfo> getAllMyVoices() {
        return Realm.getDefaultInstance().where(VoicesInfo.class).findAll();
    }
}
