/*
 * Builds a full-width pop-up from the emitred_popwin layout that offers four choices. Two choices
 * start an activity from the constructor's context and then close the dialog, and one only closes
 * it. The fourth hands control to a changeTheWindow callback that the owner registers through
 * setcWindow or the public field, and the dialog stays open. All wiring and window sizing happen
 * once in the constructor, so the dialog is ready to show as soon as it is built.
 */
package com.cf.anm.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.cf.anm.R;
import com.cf.anm.activity.EmitRed_Activity;
import com.cf.anm.activity.EmitRed_IssueActivity;

public class MyOrdinaryDialog extends Dialog implements View.OnClickListener {

    private TextView tv_redenvelope;
    private TextView tv_received;
    private TextView tv_cancel;
    private TextView tv_nocollar;
    /**
     * Receiver for taps on tv_nocollar. It must be set before that view is tapped, because the
     * listener calls it without a null check.
     */
    public changeTheWindow cWindow;

    public interface changeTheWindow{
        void changeTheWindow();
    }

    public interface Dialogcallback {
        void dialogdo(String str);

    }

    /**
     * The theme goes straight to the Dialog superclass. The content view has to be set before the
     * findViewById calls, since they search that layout.
     */
    public MyOrdinaryDialog(final Context context,View v, int themeResId) {
        super(context, themeResId);//窗口风格
        setContentView(R.layout.emitred_popwin);

        tv_cancel = findViewById(R.id.tv_cancel);
        // Only the cancel view uses the dialog itself as its listener, which is why onClick below
        // handles a single id.
        tv_cancel.setOnClickListener(this);

        tv_received = findViewById(R.id.tv_received);
        tv_received.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), EmitRed_Activity.class);
                // The intent is built with the dialog's context but launched with the
                // constructor's context. Dismiss runs after the launch so the dialog does not stay
                // over the new screen.
                context.startActivity(intent);
                dismiss();
            }
        });
        tv_redenvelope = findViewById(R.id.tv_redenvelope);
        tv_redenvelope.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, EmitRed_IssueActivity.class);
                context.startActivity(intent);
                dismiss();
            }
        });

        tv_nocollar = findViewById(R.id.tv_nocollar);
        tv_nocollar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the other choices this does not dismiss. Whether the dialog closes or
                // changes is left to the callback.
                cWindow.changeTheWindow();
            }
        });
        // With zero decor padding and MATCH_PARENT width the layout spans the screen edge to edge.
        // WRAP_CONTENT keeps the height to the layout's own size.
        Window window = getWindow();
        // 去掉Dialog顶部的空白
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT; // 宽度
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT; // 高度
        window.setAttributes(lp);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_cancel:
                dismiss();
                break;
        }
    }

    public changeTheWindow getcWindow() {
        return cWindow;
    }

    public void setcWindow(changeTheWindow cWindow) {
        this.cWindow = cWindow;
    }
}
