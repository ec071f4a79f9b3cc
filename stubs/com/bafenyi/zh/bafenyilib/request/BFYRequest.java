// Stand-in for the maker's SDK (not served): its config server cannot be reached, so every
// request fails at once and nothing is stored.
package com.bafenyi.zh.bafenyilib.request;

public class BFYRequest {

    public static void getTimeStamp(BFYRequestListener.TimeStampResult result) {
        result.onResult(false, "");
    }

    public static void getParams(String timeStamp, String lastUpdateTime, BFYRequestListener.GetParamsResult result) {
        result.onResult(false);
    }
}
