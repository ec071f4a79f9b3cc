package com.fendalia.p768.rj9nd;

public class Constants {
    /**
     * Saved and downloaded voices go to the external files folder plus this path.
     */
    public static final String DOWNLOAD_PATH = "/Downloads";
    /**
     * Names of the sound effects; the index is the effect type that VoiceTools applies.
     */
    public static final int[] SOUND_EFFECTS_NAME = {R.string.sound_original, R.string.sound_loli, R.string.sound_uncle, R.string.sound_tremolo, R.string.sound_echo};
}
