package com.fendalia.p768.rj9nd.bean;

public class SoundEffectsInfo {
    private String name;
    private int icon;
    private boolean checked;

    public SoundEffectsInfo(String name, int icon) {
        this.name = name;
        this.icon = icon;
    }

    public String getName() {
        return name;
    }

    public int getIcon() {
        return icon;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
