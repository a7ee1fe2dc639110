/*
 * Shows a dialog that binds the player's account to Facebook or Google, or lets them skip. A
 * chosen provider's sign-in yields a token, which LoginUtils.bindLogin sends; on success the
 * provider name is stored under loginsign and the result goes to the caller's DialogInterface.
 * Skipping, and any bind failure, reuse the current user id or sign in anonymously, and if that
 * sign-in fails a LoginDialog with the same manager and callback replaces this dialog. The back
 * key closes it and reports a cancel through LoginDialogInit.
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
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.galtetec.interactivesdk.config.GameConfig;
import com.galtetec.interactivesdk.utils.SharedPreferencesUtils;
import com.galtetec.interactivesdk.utils.Utils;
import com.galtetec.loginsdk.R;
import com.galtetec.loginsdk.callback.LoginInterfaceJson;
import com.galtetec.loginsdk.callback.OnBindLoginInterface;
import com.galtetec.loginsdk.loginutils.LoginDialogInit;
import com.galtetec.loginsdk.loginutils.LoginUtils;

/**
 *  绑定accout
 */

public class BingDialog extends DialogFragment implements View.OnClickListener, DialogInterface.OnKeyListener {
    private FragmentManager fragmentManager;
    private LinearLayout acc_fb_bt, acc_google_bt;
    private TextView acc_skip;
    View view;
    /**
     * Gets the result of every path that finishes a login, while the back key reports to
     * LoginDialogInit instead.
     */
    private com.galtetec.loginsdk.callback.DialogInterface onDialogInterface;
    String json = "";

    /**
     * Used only when the system restores the dialog; it then has no callback and closes itself.
     */
    public BingDialog() {
    }

    public BingDialog(FragmentManager fragmentManager, com.galtetec.loginsdk.callback.DialogInterface onDialogInterface) {
        this.fragmentManager = fragmentManager;
        this.onDialogInterface = onDialogInterface;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.bind_layout, container, false);
        acc_fb_bt = view.findViewById(R.id.acc_fb_bt);
        acc_skip = view.findViewById(R.id.acc_skip);
        acc_google_bt = view.findViewById(R.id.acc_google_bt);
        acc_fb_bt.setOnClickListener(this);
        acc_google_bt.setOnClickListener(this);
        acc_skip.setOnClickListener(this);
        // Must run before the dialog gets its content, which DialogFragment sets later in
        // onActivityCreated; requesting a feature after that throws.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Window setup waits until super has placed the view in the dialog.
        initWindow();
    }

    public void initWindow() {
        Window window = getDialog().getWindow();
        // Outside touches do nothing, so the player must pick an option or press back.
        getDialog().setCanceledOnTouchOutside(false);
        // A transparent window background and zero dim leave only the layout's own drawing, with
        // nothing darkened behind it.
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
        if (id == R.id.acc_fb_bt) {//绑定facebook 登录
            facebookLogin();
        } else if (id == R.id.acc_google_bt) {//绑定google 登录
            googleLogin();
        } else if (id == R.id.acc_skip) {
            // When getUser gives a value, that value is passed on as the result. The callback
            // therefore gets either this id or the JSON from a fresh anonymous sign-in.
            String anonymously_uid = LoginUtils.getInstance().getUser();
            if (anonymously_uid == null) {
                LoginUtils.getInstance().signInAnonymously(new LoginInterfaceJson() {
                    @Override
                    public void onfull(String json) {
                        setParms("guest");
                        onDialogInterface.onfull(json);
                        dismiss();
                    }

                    @Override
                    public void onError(String json) {
                        // If anonymous sign-in fails, the full login dialog takes over with the
                        // same callback.
                        loginDialog();
                        dismiss();
                    }
                });
            } else {
                onDialogInterface.onfull(anonymously_uid);
                dismiss();
            }
        }
    }

    /**
     * google登陆
     */
    public void googleLogin() {
        LoginUtils.getInstance().bingGoogle(new LoginInterfaceJson() {
            @Override
            public void onfull(String token) {
                bingLogin("Google", token);
            }

            @Override
            public void onError(String error) {
                // A failed Google sign-in only shows a toast, and the dialog stays open for
                // another try.
                Toast.makeText(GameConfig.getActivity(),R.string.login_eroor_msg,Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * facebook 登陆
     */
    public void facebookLogin() {
        LoginUtils.getInstance().bingFacebook(new LoginInterfaceJson() {
            @Override
            public void onfull(String token) {
                bingLogin("Facebook", token);
            }

            @Override
            public void onError(String error) {
                Toast.makeText(GameConfig.getActivity(),R.string.login_eroor_msg,Toast.LENGTH_LONG).show();
            }
        });
    }

    public void bingLogin(String type, String token) {
        Utils.log("开始绑定");
        LoginUtils.getInstance().bindLogin(type, token, new OnBindLoginInterface() {
            @Override
            public void onfull(String json) {
                // Any type other than Facebook is recorded as google.
                if (type.equals("Facebook")) {
                    setParms("facebook");
                } else {
                    setParms("google");
                }
                success(json);
                Utils.log("绑定成功");
            }

            @Override
            public void onError(String error) {
                BingDialog.this.error(error);
            }
        });

    }

    public void error(String err) {
        Toast.makeText(GameConfig.getActivity(), R.string.error_message, Toast.LENGTH_LONG).show();
        // Simulating the skip click sends a failed bind down the skip path, so the player
        // continues with the current user or an anonymous sign-in.
        acc_skip.performClick();
    }

    public void success(String json) {
        onDialogInterface.onfull(json);
        dismiss();
    }


    public void setParms(String tyep) {
        // Stored as loginsign in the shared preferences file, with the value guest, facebook or
        // google from the callers here.
        SharedPreferencesUtils.setParam(GameConfig.getActivity(), "loginsign", tyep);
    }

    /**
     * Unlike skip, a successful sign-in here only records guest and shows a toast. The callback is
     * not called and the dialog stays open.
     */
    public void guest() {
        LoginUtils.getInstance().signInAnonymously(new LoginInterfaceJson() {
            @Override
            public void onfull(String json) {
                setParms("guest");
                Toast.makeText(GameConfig.getActivity(), R.string.error_message, Toast.LENGTH_LONG).show();
            }

            @Override
            public void onError(String json) {
                loginDialog();
                dismiss();
            }
        });
    }

    public void loginDialog() {
        // Shown with the same manager and callback under the tag login, so its result reaches the
        // same caller.
        new LoginDialog(fragmentManager, onDialogInterface).show(fragmentManager, "login");
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Returning true consumes back, so the dialog's own cancel does not run and cancellation
        // is reported through LoginDialogInit instead. Other keys return false for default
        // handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {//监听返回
            dismiss();
            LoginDialogInit.getInstance().getDialogCancelInterface().cancel();
            return true;
        }
        return false;
    }
}
