// Stand-in for the FMOD audio engine (not served): the app's own VoiceTools does the audio work,
// so this only records whether init was called.
package org.fmod;

import android.content.Context;

public class FMOD {

    private static boolean initialized = false;

    public static void init(Context context) {
        initialized = true;
    }

    public static void close() {
        initialized = false;
    }
}
