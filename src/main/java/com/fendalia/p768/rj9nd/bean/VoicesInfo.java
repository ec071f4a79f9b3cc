package com.fendalia.p768.rj9nd.bean;

import io.realm.RealmObject;

/**
 * A voice clip: parsed from a pack's JSON (name, url) or saved in the database as one of my voices.
 */
public class VoicesInfo extends RealmObject {
    private int voiceId;
    private String name;
    private String url;
    private String path;
    private String voiceLength;
    private String sort;

    public VoicesInfo() {
    }

    public VoicesInfo(int voiceId, String name, String url, String path, String voiceLength, String sort) {
        this.voiceId = voiceId;
        this.name = name;
        this.url = url;
        this.path = path;
        this.voiceLength = voiceLength;
        this.sort = sort;
    }

    public int getVoiceId() {
        return voiceId;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }

    public String getPath() {
        return path;
    }

    public String getVoiceLength() {
        return voiceLength;
    }

    public String getSort() {
        return sort;
    }
}
