/*
 * Shows a modal exit-confirmation dialog built from a layout that is looked up by name. The
 * inflated view and the Dialog are both kept in static fields, so later show() calls reuse them
 * until reset() clears them. Tapping the confirm button calls onConfirm, and tapping either other
 * button calls onCancel; each click dismisses the dialog first.
 */
package app.sdk.common.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.zenrotor.gamesdk.listener.OnDialogListener;
import com.zenrotor.sdkmaster.utils.RUtils;

public class ExitDialog {
    private static Dialog dialog;

    private static ViewGroup dialogView;

    /**
     * After this call, the next show() inflates a fresh view and creates a new dialog for the
     * current activity.
     */
    public static void reset() {
        dialog = null;
        dialogView = null;
    }

    public static void show(Activity activity,String message, final OnDialogListener onDialogListener) {

        // Button ids are resolved by resource name through RUtils, and the view and its listener
        // are set up only on the first call.
        if (ExitDialog.dialogView == null) {
            int onCancel = RUtils.id(activity,"but_cancel");
            int onConfirm= RUtils.id(activity,"but_confirm");
            int onClose= RUtils.id(activity,"but_close");
            View.OnClickListener listener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (v.getId() ==onConfirm) {
                        ExitDialog.dialog.dismiss();
                        onDialogListener.onConfirm();
                    } else {
                        ExitDialog.dialog.dismiss();
                        onDialogListener.onCancel();
                    }
                }
            };
            ExitDialog.dialogView = (ViewGroup) activity.getLayoutInflater().inflate(RUtils.layout(activity,"huo_dialog_exit_view"), null);

            ExitDialog.dialogView.findViewById(onCancel).setOnClickListener(listener);
            ExitDialog.dialogView.findViewById(onConfirm).setOnClickListener(listener);
            ExitDialog.dialogView.findViewById(onClose).setOnClickListener(listener);
        }
        // The message replaces the first child of the view's first child, so the layout must keep
        // a TextView there. An empty or null message leaves the current text.
        if (!TextUtils.isEmpty(message)) {
            ((TextView)((ViewGroup) ExitDialog.dialogView.getChildAt(0)).getChildAt(0)).setText(message);
        }
        showDialog(activity, ExitDialog.dialogView, false, false);
    }

    private static void showDialog(Context context, View dialogView, boolean cancelable, boolean canceledOnTouchOutside) {
        // The dialog is created once, with the Holo dialog theme. Later calls show it again only
        // when it is hidden, and set the shared view as the window content after show().
        if (ExitDialog.dialog == null) {
            ExitDialog.dialog = new AlertDialog.Builder(context, android.R.style.Theme_Holo_Dialog).create();
            ExitDialog.dialog.show();
            Window window = ExitDialog.dialog.getWindow();
            window.setContentView(dialogView);
            window.setBackgroundDrawableResource(android.R.color.transparent);
        } else if (!ExitDialog.dialog.isShowing()) {
            ExitDialog.dialog.show();
            Window window = ExitDialog.dialog.getWindow();
            window.setContentView(dialogView);
        }
        // With both flags false, the back key and outside taps do nothing, so only the buttons
        // close the dialog.
        ExitDialog.dialog.setCancelable(cancelable);
        ExitDialog.dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
    }
}
