/*
 * A Dialog subclass that only passes its context to the platform constructor, with an empty
 * Builder.
 */
package com.cf.anm.activity.element;

import android.app.Dialog;
import android.content.Context;

public class CustomDialog extends Dialog {


    public CustomDialog(Context context) {
        super(context);
    }

    public static class Builder {
    }
}
