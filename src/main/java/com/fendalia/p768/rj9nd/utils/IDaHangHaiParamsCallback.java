/*
 * Single-method callback that reports whether an operation succeeded.
 */
package com.fendalia.p768.rj9nd.utils;

public interface IDaHangHaiParamsCallback {
    void onResult(boolean success);
}
