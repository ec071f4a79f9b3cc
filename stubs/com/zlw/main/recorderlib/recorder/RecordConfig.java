// Replacement for com.zlw.main.recorderlib (not served): recording format choice (WAV only).
package com.zlw.main.recorderlib.recorder;

public class RecordConfig {

    public enum RecordFormat {
        WAV
    }
}
