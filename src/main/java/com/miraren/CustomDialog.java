/*
 * A plain Dialog subclass that only forwards its context to Dialog.
 */
package com.miraren;

import android.app.Dialog;
import android.content.Context;

public class CustomDialog extends Dialog {

    public CustomDialog(Context context) {
        super(context);
    }
}
