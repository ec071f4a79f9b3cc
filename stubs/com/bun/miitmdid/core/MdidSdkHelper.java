// Stand-in for the device-id service (not served): there is no id provider here, so InitSdk
// reports an unsupported device and never calls the listener.
package com.bun.miitmdid.core;

import android.content.Context;

import com.bun.miitmdid.interfaces.IIdentifierListener;

public class MdidSdkHelper {

    public static int InitSdk(Context context, boolean isLogEnabled, IIdentifierListener listener) {
        return 1008612;
    }
}
