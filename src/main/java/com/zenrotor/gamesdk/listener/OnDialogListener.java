/*
 * Dialog callback with one method for confirm and one for cancel.
 */
package com.zenrotor.gamesdk.listener;

public interface OnDialogListener {
    void onConfirm();

    void onCancel();
}
