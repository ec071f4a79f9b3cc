package com.fendalia.p768.rj9nd.utils;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

/**
 * A plain waiting dialog showing its message.
 */
public class WaitDialog extends Dialog {

    public WaitDialog(Context context, String message) {
        super(context);
        TextView textView = new TextView(context);
        textView.setText(message);
        textView.setPadding(60, 40, 60, 40);
        setContentView(textView);
        setCanceledOnTouchOutside(false);
    }
}
