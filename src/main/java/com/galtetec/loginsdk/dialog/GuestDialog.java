/*
 * Shows a two-button confirmation for a guest account, where the flags choose the texts and the
 * left button's action. The right button always closes it and opens a BingDialog with the same
 * manager and callback. The left button either signs out of Firebase and reports Login out, or
 * passes the current user on. The back key closes it and reports a cancel through LoginDialogInit.
 */
package com.galtetec.loginsdk.dialog;

import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.galtetec.loginsdk.R;
import com.galtetec.loginsdk.loginutils.LoginDialogInit;
import com.galtetec.loginsdk.loginutils.LoginUtils;

public class GuestDialog extends DialogFragment implements View.OnClickListener, DialogInterface.OnKeyListener {
    private TextView account_right_tx, account_left_tx;
    private FragmentManager fragmentManager;
    /**
     * isSwtich switches the texts. isSwtichMsg picks which switch texts are used, and it also
     * changes the left button even when isSwtich is false.
     */
    private boolean isSwtich = false;
    private boolean isSwtichMsg = false;
    private TextView txt_message;
    private View view;
    private com.galtetec.loginsdk.callback.DialogInterface onDialogInterface;

    /**
     * Used only when the system restores the dialog; it then has no callback and closes itself.
     */
    public GuestDialog() {
    }

    /**
     * Both flags stay false, so the layout's own texts and the left button that passes the user on
     * are used.
     */
    public GuestDialog(FragmentManager fragmentManager, com.galtetec.loginsdk.callback.DialogInterface onDialogInterface) {
        this.fragmentManager = fragmentManager;
        this.onDialogInterface = onDialogInterface;
    }

    public GuestDialog(FragmentManager fragmentManager, com.galtetec.loginsdk.callback.DialogInterface onDialogInterface, boolean isSwtich) {
        this.fragmentManager = fragmentManager;
        this.onDialogInterface = onDialogInterface;
        this.isSwtich = isSwtich;
    }

    public GuestDialog(FragmentManager fragmentManager, com.galtetec.loginsdk.callback.DialogInterface onDialogInterface, boolean isSwtich,boolean isSwtichMsg) {
        this.fragmentManager = fragmentManager;
        this.onDialogInterface = onDialogInterface;
        this.isSwtich = isSwtich;
        this.isSwtichMsg = isSwtichMsg;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.confirm_guset_layout, container, false);
        account_right_tx = view.findViewById(R.id.account_right_tx);
        account_left_tx = view.findViewById(R.id.account_left_tx);
        txt_message = view.findViewById(R.id.txt_message);
        account_right_tx.setOnClickListener(this);
        account_left_tx.setOnClickListener(this);
        // Requested before the dialog gets its content in onActivityCreated, since a later request
        // throws.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        // Example: isSwtich true with isSwtichMsg false shows switch_message with yes and no, and
        // both true shows switch_msg. With isSwtich false the layout's texts stay.
        if (isSwtich) {
            if (isSwtichMsg){
                txt_message.setText(R.string.switch_msg);
                account_right_tx.setText(R.string.switch_right_bt);
                account_left_tx.setText(R.string.switch_left_bt);
            }else {
                txt_message.setText(R.string.switch_message);
                account_right_tx.setText(R.string.switch_yes);
                account_left_tx.setText(R.string.switch_no);
            }
        }
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initWindow();
    }

    public void initWindow() {
        Window window = getDialog().getWindow();
        // Outside touches are ignored and nothing behind is dimmed, as in BingDialog.
        getDialog().setCanceledOnTouchOutside(false);
        window.setBackgroundDrawableResource(android.R.color.transparent);
        WindowManager.LayoutParams params = window.getAttributes();
        params.dimAmount = 0.0f;
        params.gravity = Gravity.CENTER;
        window.setAttributes(params);
        getDialog().setOnKeyListener(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (onDialogInterface == null) {
            dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.account_right_tx) {//绑定账号
            // The bind dialog reports to the same callback, so its result reaches this dialog's
            // caller.
            dismiss();
            new BingDialog(fragmentManager,onDialogInterface).show(fragmentManager,"bing");
        } else if (id == R.id.account_left_tx) {//直接切换
            if (isSwtichMsg){
                // Signs out, closes, then reports the fixed string Login out rather than user
                // data.
                LoginUtils.getInstance().firebaseSignOut();
                dismiss();
                onDialogInterface.onfull("Login out");
            }else {
                // Whatever getUser returns, null included, is passed on unchecked.
                String json = LoginUtils.getInstance().getUser();
                onDialogInterface.onfull(json);
                dismiss();
            }
        }
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Consumes back and reports the cancel through LoginDialogInit, skipping the dialog's own
        // cancel.
        if (keyCode == KeyEvent.KEYCODE_BACK) {//监听返回
            dismiss();
            LoginDialogInit.getInstance().getDialogCancelInterface().cancel();
            return true;
        }
        return false;
    }
}
