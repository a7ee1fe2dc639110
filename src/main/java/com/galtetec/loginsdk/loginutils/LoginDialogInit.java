/*
 * Chooses which login-related dialog to show from the stored "loginsign" mark and the user that
 * LoginUtils returns, all through one lazily created instance. Each public entry point first
 * stores the caller's callback and fragment manager in shared fields and then branches. With no
 * mark, LoginDialog opens. With a facebook or google mark and a user, that user is reported at
 * once. Any other mark opens GuestDialog. For a switch, a facebook or google mark leads to a
 * sign-out and LoginDialog in switch mode. Because these fields are shared, each call replaces the
 * callback and manager given to dialogs opened afterwards.
 */
package com.galtetec.loginsdk.loginutils;

import android.app.FragmentManager;
import android.widget.Toast;

import com.galtetec.interactivesdk.config.GameConfig;
import com.galtetec.interactivesdk.utils.SharedPreferencesUtils;
import com.galtetec.loginsdk.R;
import com.galtetec.loginsdk.callback.DialogCancelInterface;
import com.galtetec.loginsdk.callback.DialogInterface;
import com.galtetec.loginsdk.callback.LoginInterfaceJson;
import com.galtetec.loginsdk.dialog.BingDialog;
import com.galtetec.loginsdk.dialog.GuestDialog;
import com.galtetec.loginsdk.dialog.LoginDialog;

/**
 * 登录和切换账号验证弹窗管理工具类
 */
public class LoginDialogInit {
    /**
     * Preference key for the login mark. The three values below are the marks written after each
     * kind of successful sign-in.
     */
    public static final String loginsign = "loginsign";
    public static final String facebook = "facebook";
    public static final String google = "google";
    public static final String guest = "guest";
    private static LoginDialogInit loginDialogInit;
    /**
     * onLoginDialog sets this to false and onBindingDialog to true, and onSwitchDialog leaves it
     * as it was. getUser uses it only to show a toast when a Facebook or Google user is already
     * signed in.
     */
    private boolean isBinding = false;
    private FragmentManager onFragmentManager;
    private com.galtetec.loginsdk.callback.DialogInterface onDialogInterface;
    private DialogCancelInterface dialogCancelInterface;
    /**
     * Creates a cancel callback that does nothing on first use, so LoginDialog's back-key handler
     * can always call cancel.
     */
    public DialogCancelInterface getDialogCancelInterface() {
        if (dialogCancelInterface == null) {
            dialogCancelInterface = new DialogCancelInterface() {
                @Override
                public void cancel() {

                }
            };
        }
        return dialogCancelInterface;
    }

    /**
     * Returns this for chaining. Setting null brings the no-op default back on the next get.
     */
    public LoginDialogInit setDialogCancelInterface(DialogCancelInterface dialogCancelInterface) {
        this.dialogCancelInterface = dialogCancelInterface;
        return this;
    }

    /**
     * Creates the shared instance on the first call and returns the same one after that. The
     * public constructor can still make separate instances, each with its own fields.
     */
    public static LoginDialogInit getInstance() {
        if (loginDialogInit == null) {
            loginDialogInit = new LoginDialogInit();
        }
        return loginDialogInit;
    }

    public LoginDialogInit(){

    }
    //--------------------------------------------对外-------------------------------------------------
    /**
     * 调用登录弹窗
     * @param onDialogInterface 返回登录接口
     */
    public LoginDialogInit onLoginDialog(com.galtetec.loginsdk.callback.DialogInterface onDialogInterface,FragmentManager fragmentManager) {
        this.onDialogInterface = onDialogInterface;
        this.onFragmentManager = fragmentManager;
        // Clearing the flag stops an earlier onBindingDialog call from making this plain login
        // show the already-signed-in toast.
        isBinding = false;
        loginSign();
        return this;
    }

    /**
     * 调出账号切换弹窗
     * @param onDialogInterface 回调接口
     */
    public LoginDialogInit onSwitchDialog(com.galtetec.loginsdk.callback.DialogInterface onDialogInterface, FragmentManager onFragmentManager) {
        this.onDialogInterface = onDialogInterface;
        this.onFragmentManager = onFragmentManager;
        switchAccount();
        return this;
    }

    /**
     * 调出账号绑定弹窗
     * @param onDialogInterface 回调接口
     */
    public LoginDialogInit onBindingDialog(DialogInterface onDialogInterface, FragmentManager onFragmentManager) {
        this.onDialogInterface = onDialogInterface;
        this.onFragmentManager = onFragmentManager;
        isBinding = true;
        loginSign();
        return this;
    }
    //--------------------------------------------对外end-------------------------------------------------

    //本地是否有登录标记
    public void loginSign() {
        // The default "nul" and an empty string both count as no stored mark, and either one leads
        // straight to LoginDialog.
        String jsonString = SharedPreferencesUtils.getParam(GameConfig.getActivity(), loginsign, "nul").toString();
        if (jsonString.equals("nul") || jsonString.equals("")) {
            startLogin();
        } else {
            getUser(jsonString);
        }
    }

    /**
     * 开始登录
     */
    private void startLogin() {
        LoginDialog loginDialog = new LoginDialog(onFragmentManager, onDialogInterface);
        loginDialog.show(onFragmentManager, "loginDialog");
    }

    /**
     * 获取用户信息
     * @param jsonString
     */
    public void getUser(String jsonString) {
        // A mark alone is not enough: a null or empty user from LoginUtils still opens
        // LoginDialog. Example: mark "google" with user "u1" reports "u1" with no dialog, while
        // mark "guest" with user "u1" opens GuestDialog.
        String user = LoginUtils.getInstance().getUser();
        if (user == null || user.equals("")) {
            startLogin();
        } else {
            if (jsonString.equals(google) || jsonString.equals(facebook)) {
                onDialogInterface.onfull(user);
                if (isBinding) {
                    Toast.makeText(GameConfig.getActivity(),R.string.switch_message, Toast.LENGTH_LONG).show();
                }
            } else {
                guestLogin();
            }
        }
    }

    /**
     * 执行账号切换
     */
    private void switchAccount() {
        // Same no-mark test as loginSign. With no mark, a switch becomes an ordinary login dialog,
        // with the anonymous button shown.
        String jsonString = SharedPreferencesUtils.getParam(GameConfig.getActivity(), loginsign, "nul").toString();
        if (jsonString.equals("nul") || jsonString.equals("")) {
            startLogin();
        } else {
            confirmSwitche(jsonString);
        }
    }
    private void onSwitchLogin() {
        // The current account is signed out through LoginUtils before the switch-mode dialog
        // opens, so the next sign-in replaces it.
        LoginUtils.getInstance().firebaseSignOut();
        LoginDialog loginDialog = new LoginDialog(onFragmentManager, onDialogInterface, true);
        loginDialog.show(onFragmentManager, "swithcDialog");
    }
    //判断登录类型
    private void confirmSwitche(String json) {
        if (json.equals(google) || json.equals(facebook)) {
            onSwitchLogin();
        }else {
            // Any mark other than facebook or google, such as guest, opens GuestDialog with both
            // of its extra flags set to true.
            GuestDialog guestDialog = new GuestDialog(onFragmentManager, onDialogInterface,true,true);
            guestDialog.show(onFragmentManager, "guest");
        }
    }

    private void guestLogin() {
        // Plain guest path from getUser: only the callback and manager are passed, unlike the
        // switch path.
        GuestDialog guestDialog = new GuestDialog(onFragmentManager, onDialogInterface);
        guestDialog.show(onFragmentManager, "guest");
    }



    /**
     * 绑定弹窗
     */
    public void bingDialog(DialogInterface onDialogInterface,FragmentManager onFragmentManager) {
        // This also replaces the shared callback and manager, so later loginSign or switch calls
        // reuse them unless new ones are passed.
        this.onDialogInterface = onDialogInterface;
        this.onFragmentManager = onFragmentManager;
        BingDialog bingDialog = new BingDialog(onFragmentManager, this.onDialogInterface);
        bingDialog.show(onFragmentManager, "bingUtils");

    }

    /***
     * 游客登录
     */
    public void guestLoginExcuse(DialogInterface dialogInterface) {
        // Unlike loginSign, this never opens a dialog and does not touch the shared fields. A
        // missing mark or user starts anonymous sign-in. Otherwise the current user is reported
        // whatever its mark, including facebook or google.
        String jsonString = SharedPreferencesUtils.getParam(GameConfig.getActivity(), loginsign, "nul").toString();
        String user = LoginUtils.getInstance().getUser();
        if (jsonString.equals("nul") || jsonString.equals("") || user==null || user.equals("")) {
            LoginUtils.getInstance().signInAnonymously(new LoginInterfaceJson() {
                @Override
                public void onError(String error) {
                    dialogInterface.onError(error);
                }

                @Override
                public void onfull(String user) {
                    // The guest mark is stored before the caller is told, so a loginSign call made
                    // from that callback already sees it.
                    setParms(guest);
                    dialogInterface.onfull(user);
                }
            });
        } else {
            dialogInterface.onfull(user);
        }
    }


    /**
     * 设置登录成功的登录方式
     */
    public void setParms(String token) {
        // Same key and write as LoginDialog.setParms and LoginManger.setParms.
        SharedPreferencesUtils.setParam(GameConfig.getActivity(), loginsign, token);
    }
}
