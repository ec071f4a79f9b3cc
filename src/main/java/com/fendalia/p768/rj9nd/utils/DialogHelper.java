package com.fendalia.p768.rj9nd.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public class DialogHelper {

    public static WaitDialog getWaitDialog(Activity activity, String message) {
        return new WaitDialog(activity, message);
    }

    /**
     * The listener runs on 确定; 取消 only closes the dialog.
     */
    public static AlertDialog.Builder getConfirmDialog(Context context, String message, DialogInterface.OnClickListener onOkClickListener) {
        return new AlertDialog.Builder(context).setMessage(message).setPositiveButton("确定", onOkClickListener).setNegativeButton("取消", null);
    }
}
