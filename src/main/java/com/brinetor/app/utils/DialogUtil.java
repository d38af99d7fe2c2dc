/*
 * Builds and shows a non-cancelable alert dialog with one or two buttons from a layout resource,
 * and returns the dialog already showing. Each button runs its optional listener and then
 * dismisses the dialog.
 */
package com.brinetor.app.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brinetor.app.R;

public class DialogUtil {

    /**
     * @param context    必传
     * @param title      必传
     * @param text_left  必传
     * @param text_right 可不传，为空时隐藏右侧按钮
     * @param onLeft     可不传
     * @param onRight    可不传
     * @return Dialog
     */
    public static Dialog showAlertDialog(Context context, String title, String text_left, String text_right, final DialogInterface.OnClickListener onLeft, final DialogInterface.OnClickListener onRight) throws Exception {
        final RelativeLayout layout = (RelativeLayout) View.inflate(context, R.layout.base_layout_alert_dialog, null);
        TextView show_txt = (TextView) layout.findViewById(R.id.show_txt);
        final Button app_yes = (Button) layout.findViewById(R.id.app_yes);
        final Button app_no = (Button) layout.findViewById(R.id.app_no);
        show_txt.setText(title);
        app_yes.setText(text_left);
        // When StringUtils.isEmpty reports the right text as empty, that button is set to GONE, so
        // the layout reclaims its space and only the left button remains.
        if (StringUtils.isEmpty(text_right)) {
            app_no.setVisibility(View.GONE);
        } else {
            app_no.setText(text_right);
        }
        final Dialog dialog = new Dialog(context, R.style.alertDialog);
        dialog.setContentView(layout);
        // Because the dialog is not cancelable, the back key and touches outside do not close it.
        // The user closes it through a button, or the caller dismisses the returned dialog.
        dialog.setCancelable(false);
        dialog.show();
        app_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onLeft != null) {
                    // Both buttons pass the dialog and a which value of 0, so a listener shared by
                    // both cannot tell them apart from that argument. The dialog is dismissed
                    // after the callback in either case.
                    onLeft.onClick(dialog, 0);
                }
                dialog.dismiss();
            }
        });
        app_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onRight != null) {
                    onRight.onClick(dialog, 0);
                }
                dialog.dismiss();

            }
        });
        return dialog;
    }
}
