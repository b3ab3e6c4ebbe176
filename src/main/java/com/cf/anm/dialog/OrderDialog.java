/*
 * Shows a pay-password prompt for a PayActivity and reports the outcome back through that
 * activity's setters. The amount is displayed as given, and only the prompt's two buttons can
 * close it. Confirming with a non-blank password stores the password, closes the prompt and calls
 * payRequest. State lives in static fields, which a dismiss listener clears once the current
 * prompt closes.
 */
package com.cf.anm.dialog;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cf.anm.R;
import com.cf.anm.common.PayActivity;
import com.cf.anm.utils.ToastTools;

/*
 * 设置密码
 * */
public class OrderDialog {

    private static LinearLayout cancel;
    private static TextView ok;
    private static EditText payPassword;
    private static TextView textmoney;
    public static AlertDialog dialog;

    /**
     * All views and the dialog are static, so only the latest dialog is reachable until it is
     * dismissed; calling show again replaces them.
     */
    public static void show(final PayActivity act,String money,String type) {
        AlertDialog.Builder builder = new AlertDialog.Builder(act);
        View view = View.inflate(act, R.layout.dialog_pay, null);
        payPassword = (EditText) view.findViewById(R.id.payPassword);
        cancel = (LinearLayout) view.findViewById(R.id.cancel);
        ok = (TextView) view.findViewById(R.id.ok);
        textmoney = (TextView) view.findViewById(R.id.textmoney);
        // The amount is shown unformatted with 元 appended, so "12.5" displays as "12.5元".
        textmoney.setText(money + "元");

        // Cleared on every show, so a password from an earlier prompt is not left in the activity
        // if this one is cancelled.
        act.setPayPassword("");
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Input is trimmed first, so "   " is rejected like an empty field, and the
                // trimmed text is what gets stored.
                if ("".equals(payPassword.getText().toString().trim())) {
                    ToastTools.show(act, "支付密码不能为空");
                } else {
                    act.setRet(true);
                    act.setPayPassword(payPassword.getText().toString().trim());
                    // The password has already been copied into the activity, so payRequest does
                    // not need the dialog's views after it is dismissed.
                    dialog.dismiss();
                    act.payRequest();
                }
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                act.setRet(false);
                act.setPayPassword("");
                dialog.dismiss();
            }
        });
        // Back presses and outside taps are ignored. Ok and cancel are the only ways out, and each
        // sets the result explicitly.
        builder.setCancelable(false);
        dialog = builder.create();
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                // Clears the statics only if the dismissed dialog is still the current one. An
                // older dialog that closes after a newer show therefore does not wipe the newer
                // one's references.
                if (dialog == d) {
                    dialog = null;
                    cancel = null;
                    ok = null;
                    payPassword = null;
                    textmoney = null;
                }
            }
        });
        dialog.setView(view,0,0,0,0);
        dialog.show();
    }
}
