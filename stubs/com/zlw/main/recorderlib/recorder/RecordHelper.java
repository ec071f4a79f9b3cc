// Replacement for com.zlw.main.recorderlib (not served): the recorder states reported to listeners.
package com.zlw.main.recorderlib.recorder;

public class RecordHelper {

    public enum RecordState {
        IDLE, RECORDING, ERROR
    }
}
