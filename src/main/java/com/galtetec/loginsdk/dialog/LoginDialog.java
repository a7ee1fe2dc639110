/*
 * Shows a centred, untitled login dialog with Facebook, Google and anonymous buttons, and hands
 * each sign-in to the LoginUtils singleton. On success it first stores the chosen method under the
 * shared-preferences key "loginsign". It then passes the user to the caller's callback and closes
 * itself. On failure it reports the error to the callback and shows a toast, but stays open. In
 * switch mode the anonymous button is hidden. Pressing back closes the dialog and calls the cancel
 * callback held by LoginDialogInit, so the login callback hears nothing.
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
import android.widget.Toast;

import com.galtetec.interactivesdk.config.GameConfig;
import com.galtetec.interactivesdk.utils.SharedPreferencesUtils;
import com.galtetec.loginsdk.R;
import com.galtetec.loginsdk.callback.LoginInterfaceJson;
import com.galtetec.loginsdk.loginutils.LoginDialogInit;
import com.galtetec.loginsdk.loginutils.LoginUtils;

/**
 * Des：登录界面
 */
public class LoginDialog  extends DialogFragment implements View.OnClickListener, DialogInterface.OnKeyListener {
    private final String TAG = "LoginDialog";
    private LinearLayout facebootBt, googleBt, anonymousBt;
    private View view;
    /**
     * Used only to show the loading dialog for anonymous sign-in, so that button needs one of the
     * argument-taking constructors.
     */
    private FragmentManager fragmentManager;
    /**
     * Only the three-argument constructor can set this; onCreateView reads it to hide the
     * anonymous button.
     */
    private boolean isSwitch = false;
    private String token = "";
    /**
     * Receives every success and error this dialog reports; the no-argument constructor leaves it
     * null.
     */
    private com.galtetec.loginsdk.callback.DialogInterface onDialogInterface;

    /**
     * Used only when the system restores the dialog; it then has no callback and closes itself.
     */
    public LoginDialog() {
    }

    public LoginDialog(FragmentManager fragmentManager, com.galtetec.loginsdk.callback.DialogInterface onDialogInterface){
        super();
        this.fragmentManager = fragmentManager;
        this.onDialogInterface = onDialogInterface;
    }

    /**
     * LoginDialogInit passes true here after signing out, to open the dialog for an account
     * switch.
     */
    public LoginDialog(FragmentManager fragmentManager, com.galtetec.loginsdk.callback.DialogInterface onDialogInterface, boolean isSwitch) {
        super();
        this.fragmentManager = fragmentManager;
        this.onDialogInterface = onDialogInterface;
        this.isSwitch = isSwitch;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (onDialogInterface == null) {
            dismiss();
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.login_dialog_layout, container,
                false);
        facebootBt = view.findViewById(R.id.fb_bt);
        googleBt = view.findViewById(R.id.google_bt);
        anonymousBt = view.findViewById(R.id.ay_bt);
        facebootBt.setOnClickListener(this);
        googleBt.setOnClickListener(this);
        anonymousBt.setOnClickListener(this);
        // The no-title feature must be requested before the dialog's content is set, and the
        // dialog does not get its content until after onCreateView, so this call cannot move to
        // initWindow.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        // In switch mode the user can only pick Facebook or Google, because the anonymous button
        // is removed from the layout.
        if (isSwitch) {
            anonymousBt.setVisibility(View.GONE);
        } else {
            anonymousBt.setVisibility(View.VISIBLE);
        }
        return view;
    }



    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initWindow();
    }

    /**
     * Runs from onActivityCreated, once the dialog and its window exist. It makes the background
     * transparent, centres the window and turns off the dim behind it. It blocks closing by
     * outside taps and sends key events to onKey.
     */
    public void initWindow() {
        Window window = getDialog().getWindow();
        window.setBackgroundDrawableResource(android.R.color.transparent);
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.CENTER;
        params.dimAmount = 0;
        getDialog().setCanceledOnTouchOutside(false);
        window.setAttributes(params);
        getDialog().setOnKeyListener(this);
    }



    /**
     * Chooses the sign-in by the clicked view's id. Only the anonymous path shows a loading
     * dialog, and both of its callbacks close it.
     */
    @Override
    public void onClick(View v) {
         if (v.getId() == R.id.fb_bt) {
             // The result is stored through setParms before success() runs, so LoginDialogInit
             // reads the new mark on its next check.
             LoginUtils.getInstance().facebookBt(new LoginInterfaceJson() {
                 @Override
                 public void onError(String error) {
                     error(error);
                 }

                 @Override
                 public void onfull(String user) {
                     setParms(LoginDialogInit.facebook);
                      success(user);
                 }
             });

        } else if (v.getId() == R.id.google_bt) {
            // Same order as the Facebook path: store the google mark, then report the user and
            // close.
            LoginUtils.getInstance().googleLogin(new LoginInterfaceJson() {
                @Override
                public void onError(String error) {
                    error(error);
                }

                @Override
                public void onfull(String user) {
                     setParms(LoginDialogInit.google);
                    success(user);

                }
            });
        } else if (v.getId() == R.id.ay_bt) {
             // Shown on the manager given to the constructor, as a separate dialog above this one.
             LoadingDialog loadingDialog = new LoadingDialog();
             loadingDialog.show(fragmentManager, "loading");
             LoginUtils.getInstance().signInAnonymously(new LoginInterfaceJson() {
                 @Override
                 public void onError(String error) {
                     error(error);
                     // The loading dialog is closed after the error has been reported and the
                     // toast shown.
                     loadingDialog.dismiss();
                 }

                 @Override
                 public void onfull(String user) {
                     setParms(LoginDialogInit.guest);
                     // success() dismisses this dialog first, then the loading dialog is dismissed
                     // after it.
                     success(user);
                     loadingDialog.dismiss();
                 }
             });
        }
    }
    /**
     * 错误回调
     */
    public void error(String error) {
        // The callback is told first. Then a generic login-failed toast is shown on GameConfig's
        // activity. The dialog is not dismissed, so the user can try another button.
        onDialogInterface.onError(error);
        Toast.makeText(GameConfig.getActivity(),R.string.login_error_message, Toast.LENGTH_LONG).show();
    }

    /**
     * 成功回调
     * @param user
     */
    public void success(String user) {
        // The callback runs before dismiss, so it is called while this dialog is still showing.
        onDialogInterface.onfull(user);
        dismiss();
    }

    /**
     * 设置登录成功的登录方式
     */
    public void setParms(String token) {
        // Writes the same key as LoginDialogInit.loginsign. loginSign and switchAccount read that
        // key back to decide which dialog to open next time.
        SharedPreferencesUtils.setParam(GameConfig.getActivity(), "loginsign", token);
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Back is consumed here: the dialog closes and the cancel callback runs, so
        // onDialogInterface gets neither onfull nor onError. If no cancel callback was set,
        // getDialogCancelInterface supplies one that does nothing.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            dismiss();
            LoginDialogInit.getInstance().getDialogCancelInterface().cancel();
            return true;
        }
        // Other keys return false so the dialog handles them as usual.
        return false;
    }


}
