/*
 * Offers login and guest-to-account binding without dialogs, through one lazily created instance,
 * and reports results to a LoginMangerInterface. If a "loginsign" mark and a user both exist,
 * login reports that user at once. Otherwise it runs the requested sign-in through LoginUtils and
 * writes the matching mark on success. Binding first gets a Facebook or Google token from
 * LoginUtils and then passes it to bindLogin. The mark is written only after that second step
 * succeeds. Failures in sign-in or token fetching report code 1, and failures in the bind step
 * report code 2.
 */
package com.galtetec.loginsdk.loginutils;

import com.galtetec.interactivesdk.config.GameConfig;
import com.galtetec.interactivesdk.utils.SharedPreferencesUtils;
import com.galtetec.interactivesdk.utils.Utils;
import com.galtetec.loginsdk.callback.LoginInterfaceJson;
import com.galtetec.loginsdk.callback.LoginMangerInterface;
import com.galtetec.loginsdk.callback.OnBindLoginInterface;

public class LoginManger{

    /**
     * Error code for a failed sign-in or a failed fetch of a binding token.
     */
    private final int LOGINERROR = 1;
    /**
     * Error code for a failure of the bindLogin step itself.
     */
    private final int LOGINERROR2 = 2;
    private static LoginManger loginManger;
    public static LoginManger getInstance(){
        if (loginManger == null) {
            loginManger = new LoginManger();
        }
        return loginManger;
    }

    /**
     * 游客登录
     */
    public void guestLoginExcuse(LoginMangerInterface loginMangerInterface){
        // These type strings are matched only by loginType and bing. They differ from the stored
        // marks in LoginDialogInit, which are all lower case.
        login("guest",loginMangerInterface);
    }

    /**
     * google登录
     */
    public void googleLoginExcuse(LoginMangerInterface loginMangerInterface){
        login("Google",loginMangerInterface);
    }

    /**
     * Facebook登录
     */
    public void facebookLoginExcuse(LoginMangerInterface loginMangerInterface){
        login("Facebook",loginMangerInterface);
    }

    /***
     * 游客转正式
     */
    public void googleBing(LoginMangerInterface loginMangerInterface){
        bing("Google",loginMangerInterface);
    }

    /**
     * 游客转正式
     */
    public void facebookBing(LoginMangerInterface loginMangerInterface){
        bing("Facebook",loginMangerInterface);
    }

    /**
     * 登录方法
     */
    private void login(String type,LoginMangerInterface loginMangerInterface){
        // Any stored mark counts. Example: with mark "google" and user "u1", guestLoginExcuse
        // reports "u1" without signing in anonymously. The requested type matters only when the
        // mark or the user is missing.
        final String jsonString = SharedPreferencesUtils.getParam(GameConfig.getActivity(), LoginDialogInit.loginsign, "nul").toString();
        String user = LoginUtils.getInstance().getUser();
        if (jsonString.equals("nul") || jsonString.equals("") ||  user==null || user.equals("")) {
            loginType(type,loginMangerInterface);
        } else {
            loginMangerInterface.onfull(user);
        }
    }

    /**
     * 登录类型判断
     */
    private void loginType(String type,LoginMangerInterface loginMangerInterface){
        // There is no default case, and the three public login methods pass only these three
        // values.
        switch (type){
            case "guest": //游客
                LoginUtils.getInstance().signInAnonymously(new LoginInterfaceJson() {
                    @Override
                    public void onError(String error) {
                        loginMangerInterface.onError(LOGINERROR,error);
                    }

                    @Override
                    public void onfull(String user) {
                        // The mark is stored before the caller is told, so code run from onfull
                        // already reads the new mark.
                        setParms(LoginDialogInit.guest);
                        loginMangerInterface.onfull(user);
                    }
                });
                break;
            case "Facebook": //Facebook登录
                LoginUtils.getInstance().facebookBt(new LoginInterfaceJson() {
                    @Override
                    public void onError(String error) {
                        loginMangerInterface.onError(LOGINERROR,error);
                    }

                    @Override
                    public void onfull(String user) {
                        setParms(LoginDialogInit.facebook);
                        loginMangerInterface.onfull(user);
                    }
                });
                break;
            case "Google": //google登录
                LoginUtils.getInstance().googleLogin(new LoginInterfaceJson() {
                    @Override
                    public void onError(String error) {
                        loginMangerInterface.onError(LOGINERROR,error);
                    }

                    @Override
                    public void onfull(String user) {
                        setParms(LoginDialogInit.google);
                        loginMangerInterface.onfull(user);
                    }
                });
                break;
        }
    }

    /**
     * token绑定登录
     */
    private void bing(String type, LoginMangerInterface loginMangerInterface){
        // Any type other than "Facebook" takes the Google path. Only the two public binding
        // methods call this.
        if (type.equals("Facebook")){
           //调用facebook绑定
            LoginUtils.getInstance().bingFacebook(new LoginInterfaceJson() {
                @Override
                public void onError(String error) {
                    loginMangerInterface.onError(LOGINERROR,error);
                }

                @Override
                public void onfull(String token) {
                    // A token only finishes the first step. The account is bound and the mark is
                    // written in bingLogin.
                    bingLogin("Facebook",token,loginMangerInterface);
                }
            });

        }else{
            //调用googleToken绑定
            LoginUtils.getInstance().bingGoogle(new LoginInterfaceJson() {
                @Override
                public void onError(String error) {
                    loginMangerInterface.onError(LOGINERROR,error);
                }

                @Override
                public void onfull(String token) {
                    bingLogin("Google",token,loginMangerInterface);
                }
            });
        }
    }

    /**
     * 获取完成控制器账号的token登录
     */
    private void bingLogin(String type,String token,LoginMangerInterface loginMangerInterface){
        Utils.log("开始绑定");
        // The type string and the token from the first step are both sent to bindLogin. Its
        // success value, not a user string from LoginUtils.getUser, is what reaches
        // loginMangerInterface.onfull.
        LoginUtils.getInstance().bindLogin(type, token, new OnBindLoginInterface() {
            @Override
            public void onError(String error) {
                loginMangerInterface.onError(LOGINERROR2,error);
            }

            @Override
            public void onfull(String token) {
                // The mark is chosen from the type captured from bingLogin's arguments. Any type
                // other than "Facebook" stores the google mark.
                if (type.equals("Facebook")){
                    setParms(LoginDialogInit.facebook);
                }else {
                    setParms(LoginDialogInit.google);
                }
                loginMangerInterface.onfull(token);
            }
        });
    }

    /**
     * 设置登录成功的登录方式
     */
    private void setParms(String token) {
        // Writes under LoginDialogInit.loginsign, the key that login reads to decide whether to
        // skip sign-in.
        SharedPreferencesUtils.setParam(GameConfig.getActivity(), LoginDialogInit.loginsign, token);
    }
}
