// Stand-in for the maker's utility library (not served): a one-button AlertDialog.
package cn.zytec.android.utils;

import android.app.Activity;
import android.app.AlertDialog;

public class PromptOk {

    private final AlertDialog.Builder builder;
    private AlertDialog dialog;

    public PromptOk(Activity activity, boolean cancelable) {
        builder = new AlertDialog.Builder(activity).setCancelable(cancelable);
    }

    public void show(int titleId, String message, int okTextId) {
        show(builder.getContext().getString(titleId), message, builder.getContext().getString(okTextId));
    }

    public void show(String title, String message, String okText) {
        dialog = builder.setTitle(title).setMessage(message).setPositiveButton(okText, (d, which) -> onOk()).show();
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    protected void onOk() {
        dialog.dismiss();
    }
}
