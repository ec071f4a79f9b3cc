// Stand-in for the maker's SDK (not served): callbacks of BFYRequest.
package com.bafenyi.zh.bafenyilib.request;

public interface BFYRequestListener {

    interface TimeStampResult {
        void onResult(boolean isSuccess, String timeStamp);
    }

    interface GetParamsResult {
        void onResult(boolean isSuccess);
    }
}
