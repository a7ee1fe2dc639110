/*
 * Signs a player in to Firebase Authentication by SMS code, email and password, Google, Facebook
 * or as a guest, and links or unlinks Google and Facebook credentials on the current Firebase
 * user. One lazily created instance holds the FirebaseAuth handle, the Google sign-in client, the
 * Facebook callback manager, the mode flags and the caller's pending listener. As a result,
 * loginInit must run before any sign-in call, and the host activity must forward its
 * onActivityResult to fireBaseonActivityResult for Google and Facebook results to arrive. A
 * successful sign-in passes the Firebase user to LoginNetwork.loginNet and gives its return value
 * to the listener's onfull. Failures go to onError and are reported as AppsFlyer events.
 */
package com.galtetec.loginsdk.loginutils;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Log;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseException;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FacebookAuthProvider;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.GetTokenResult;
import com.google.firebase.auth.GoogleAuthProvider;
import com.google.firebase.auth.PhoneAuthCredential;
import com.google.firebase.auth.PhoneAuthProvider;
import com.galtetec.appsflyersdk.init.AppsflyerInit;
import com.galtetec.interactivesdk.config.GameConfig;
import com.galtetec.interactivesdk.utils.SharedPreferencesUtils;
import com.galtetec.interactivesdk.utils.Utils;
import com.galtetec.loginsdk.bean.FirbaseUserInfo;
import com.galtetec.loginsdk.callback.BindLoginInterface;
import com.galtetec.loginsdk.callback.LoginInterfaceJson;
import com.galtetec.loginsdk.callback.OnBindLoginInterface;
import com.galtetec.loginsdk.callback.PhoneInterface;
import com.galtetec.loginsdk.callback.UserTokenInterface;
import com.galtetec.loginsdk.network.LoginNetwork;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginUtils {
	/**
	 * Static so it outlives the phoneLogin callback: onCodeSent writes it and phoneValidation
	 * reads it, so phoneValidation needs an earlier phoneLogin whose code has been sent. Each new
	 * phoneLogin overwrites it with the latest id.
	 */
	private static String verificatioId;
	private static LoginUtils loginUtils;

	/**
	 * Created on the first call and reused afterwards, so the listeners and mode flags set by one
	 * call are the ones the later asynchronous callbacks read.
	 */
	public static LoginUtils getInstance() {
		if (loginUtils == null) {
			loginUtils = new LoginUtils();
		}
		return loginUtils;
	}

	/**
	 * Event names sent with an empty parameter map through the one-argument afEvent on successful
	 * logins and binds, plus one event for any failed bind.
	 */
	private static final String BingGoogleLogin = "act_bond_account_google";
	private static final String BingFacebookLogin = "act_bond_account_facebook";
	private static final String GoogleLogin = "act_login_account_google";
	private static final String FacebookLogin = "act_login_account_facebook";
	private static final String GuestLogin = "act_login_account_guest";
	private static final String BingFailed = "act_bond_account_failed";
	/**
	 * Kept on the instance instead of in a local so the completion callback in bindLogin can read
	 * the name chosen by its switch.
	 */
	private String bindEventName;
	private BindLoginInterface bindLoginInterface;
	private LoginInterfaceJson firbaseloginInterfaceJson;

	/**
	 * Asks Firebase to text a code to tel, with a 60 second timeout. onCodeSent keeps the
	 * verification id and calls onfull with no data, which tells the caller to collect the code
	 * and pass it to phoneValidation. onVerificationCompleted has an empty body, so sign-in by
	 * phone happens only through phoneValidation.
	 */
	public void phoneLogin(String tel, PhoneInterface phoneInterface) {
		PhoneAuthProvider.getInstance().verifyPhoneNumber(tel, 60, TimeUnit.SECONDS, GameConfig.getActivity(), new PhoneAuthProvider.OnVerificationStateChangedCallbacks() {
			@Override
			public void onVerificationCompleted(PhoneAuthCredential phoneAuthCredential) {
			}

			@Override
			public void onVerificationFailed(FirebaseException e) {
				Utils.log(e.getMessage());
				phoneInterface.onError(e.getMessage());
				afEvent("PhoneLogin", e.getMessage());
			}

			@Override
			public void onCodeSent(@NonNull String s, @NonNull PhoneAuthProvider.ForceResendingToken forceResendingToken) {
				verificatioId = s;
				phoneInterface.onfull();
			}
		});
	}

	/**
	 * Builds a phone credential from the stored verification id and the code the user typed, then
	 * signs in with it. Every failure, whatever its cause, is reported with the same fixed
	 * message.
	 */
	public void phoneValidation(String sms, final LoginInterfaceJson loginInterfaceJson) {
		PhoneAuthCredential credential = PhoneAuthProvider.getCredential(verificatioId, sms);
		FirebaseAuth.getInstance().signInWithCredential(credential)
				.addOnCompleteListener(GameConfig.getActivity(), new OnCompleteListener<AuthResult>() {
					@Override
					public void onComplete(@NonNull Task<AuthResult> task) {
						Utils.log("phoneValidation");
						if (task.isSuccessful()) {
							FirebaseUser user = task.getResult().getUser();
							// Phone sign-in has no provider token, so an empty string goes to
							// loginNet along with the Phone label.
							loginInterfaceJson.onfull(LoginNetwork.loginNet(user, Phone, ""));
						} else {
							loginInterfaceJson.onError("验证码错误");
							afEvent("PhoneLogin", "验证码错误");
						}
					}
				});
	}

	/**
	 * Tries to create the account first. If the failure message contains the exact English
	 * already-in-use text, it falls back to emailLogins with the same credentials, so one call
	 * serves both new and returning users. Any other failure is reported. The fallback depends on
	 * that message wording staying the same.
	 */
	public void emailLogin(final String email, final String pass, final LoginInterfaceJson loginInterfaceJson) {
		Utils.log("email");
		mAuth.createUserWithEmailAndPassword(email, pass)
				.addOnCompleteListener(GameConfig.getActivity(), new OnCompleteListener<AuthResult>() {
					@Override
					public void onComplete(@NonNull Task<AuthResult> task) {
						if (task.isSuccessful()) {
							FirebaseUser user = mAuth.getCurrentUser();
							loginInterfaceJson.onfull(LoginNetwork.loginNet(user, Email, ""));
						} else {
							Utils.log("email" + task.getException() + task.isComplete());
							if (task.getException().getMessage().contains("The email address is already in use by another account.")) {
								emailLogins(email, pass, loginInterfaceJson);
							} else {
								afEvent("EmailLogin", task.getException().getMessage());
								loginInterfaceJson.onError("验证失败");
							}
						}
					}
				});
	}

	/**
	 * Plain sign-in with an existing email and password. After a successful task,
	 * mAuth.getCurrentUser() is the user who just signed in.
	 */
	public void emailLogins(final String email, final String password, final LoginInterfaceJson loginInterfaceJson) {
		Utils.log("进入登录");
		mAuth.signInWithEmailAndPassword(email, password)
				.addOnCompleteListener(GameConfig.getActivity(), new OnCompleteListener<AuthResult>() {
					@Override
					public void onComplete(@NonNull Task<AuthResult> task) {
						if (task.isSuccessful()) {
							FirebaseUser user = mAuth.getCurrentUser();
							loginInterfaceJson.onfull(LoginNetwork.loginNet(user, Email, ""));
						} else {
							loginInterfaceJson.onError("验证失败");
							Utils.log(task.getException().getMessage());
							afEvent("EmailLogin", task.getException().getMessage());
						}
					}
				});
	}

	/**
	 * Creates the account only. Unlike emailLogin, it has no fallback to sign-in, so an address
	 * already in use ends in onError.
	 */
	public void email(final String email, final String password, final LoginInterfaceJson loginInterfaceJson) {
		mAuth.createUserWithEmailAndPassword(email, password)
				.addOnCompleteListener(GameConfig.getActivity(), new OnCompleteListener<AuthResult>() {
					@Override
					public void onComplete(@NonNull Task<AuthResult> task) {
						if (task.isSuccessful()) {
							FirebaseUser user = mAuth.getCurrentUser();
							loginInterfaceJson.onfull(LoginNetwork.loginNet(user, Email, ""));
						} else {
							loginInterfaceJson.onError("验证失败");
							Utils.log(task.getException().getMessage());
							afEvent("EmailLogin", task.getException().getMessage());
						}
					}
				});
	}

	/**
	 * Created in facebookLoginInit. facebookonActivityResult feeds activity results into it so
	 * that the registered FacebookCallback fires.
	 */
	private CallbackManager mCallbackManager;

	private void facebookonActivityResult(int requestCode, int resultCode, Intent data) {
		mCallbackManager.onActivityResult(requestCode, resultCode, data);
	}


	/**
	 * Registers one FacebookCallback for the Facebook login results started by facebookBt and
	 * bingFacebook. The callback reports to whatever listener facebookloginInterfaceJson holds at
	 * the moment the result arrives, so those methods must set it before starting the login.
	 */
	public void facebookLoginInit() {
		mCallbackManager = CallbackManager.Factory.create();
		LoginButton loginButton = new LoginButton(GameConfig.getActivity());
		// The button asks for email and public_profile, while facebookBt and bingFacebook ask
		// LoginManager for public_profile only.
		loginButton.setReadPermissions(Arrays.asList(EMAIL, PUBLIC_PROFILE));
		loginButton.registerCallback(mCallbackManager, new FacebookCallback<LoginResult>() {
			@Override
			public void onSuccess(LoginResult loginResult) {
				Utils.log("onSuccess");
				// The access token string goes on to handleFacebookAccessToken, which either signs
				// in to Firebase or returns the token unchanged, depending on facebookBing.
				handleFacebookAccessToken(loginResult.getAccessToken().getToken(), facebookloginInterfaceJson);
			}

			@Override
			public void onCancel() {
				Utils.log("onCancel");
				facebookloginInterfaceJson.onError("取消登录");
				afEvent("FacebookLogin", "取消登录");
			}

			@Override
			public void onError(FacebookException exception) {
				Utils.log("onError");
				facebookloginInterfaceJson.onError(exception.getMessage());
				afEvent("FacebookLogin", exception.getMessage());
			}
		});
	}

	/**
	 * Clears facebookBing so the result is used for a Firebase sign-in and not returned as a raw
	 * token for binding.
	 */
	public void facebookBt(LoginInterfaceJson loginInterfaceJson) {
		facebookBing = false;
		this.facebookloginInterfaceJson = loginInterfaceJson;
		LoginManager.getInstance().logInWithReadPermissions(GameConfig.getActivity(), Arrays.asList(PUBLIC_PROFILE));
	}

	private String firbaseSign;
	private String facebooksign;

	/**
	 * Sets mAuth. Most methods here dereference mAuth, so they depend on loginInit having called
	 * this.
	 */
	private void firbaseAuto() {
		mAuth = FirebaseAuth.getInstance();
	}

	/**
	 * In sign-in mode it turns the Facebook access token into a Firebase credential and signs in.
	 * On success it logs the login event and passes both the user and the token to loginNet. In
	 * bind mode (facebookBing true) it skips Firebase, so the caller can later pass the token to
	 * bindLogin with FACEBOOK.
	 */
	public void handleFacebookAccessToken(final String token, final LoginInterfaceJson loginInterfaceJson) {
		if (!facebookBing) {
			AuthCredential credential = FacebookAuthProvider.getCredential(token);
			mAuth.signInWithCredential(credential)
					.addOnCompleteListener(GameConfig.getActivity(), new OnCompleteListener<AuthResult>() {
						@Override
						public void onComplete(@NonNull Task<AuthResult> task) {
							if (task.isSuccessful()) {
								FirebaseUser user = mAuth.getCurrentUser();
								afEvent(FacebookLogin);
								loginInterfaceJson.onfull(LoginNetwork.loginNet(user, FACEBOOK, token));
							} else {
								loginInterfaceJson.onError(task.getException().getMessage());
								afEvent("FacebookLogin", task.getException().getMessage());
							}
						}
					});
		} else {
			// Binding only needs the raw access token
			loginInterfaceJson.onfull(token);
		}

	}

	/**
	 * Set to false by googleLogin and to true by bingGoogle. firebaseAuthWithGoogle reads it to
	 * choose between signing in and returning the raw ID token.
	 */
	private boolean googleBing = false;

	/**
	 * Requests an ID token for the client id read from the manifest meta-data key
	 * google_client_info_id, plus the email scope. If that key cannot be read,
	 * getMetaDataFromAppication returns null.
	 */
	private void googleinit() {
		GoogleSignInOptions gso = new GoogleSignInOptions
				.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
				.requestIdToken(getMetaDataFromAppication("google_client_info_id"))
				.requestEmail()
				.build();
		mGoogleSignInClient = GoogleSignIn.getClient(GameConfig.getActivity(), gso);
	}

	private GoogleSignInClient mGoogleSignInClient;
	/**
	 * googleLogin and bingGoogle both start the picker with RC_SIGN_IN, and it is the only code
	 * googleonActivityResult accepts. The googleBing flag, not the request code, tells the two
	 * flows apart.
	 */
	private static final int RC_SIGN_IN = 9001;
	private static final int RC_SIGN_INBINDING = 9003;

	public void googleLogin(LoginInterfaceJson loginInterfaceJson) {
		this.googleloginInterfaceJson = loginInterfaceJson;
		googleBing = false;
		Intent signInIntent = mGoogleSignInClient.getSignInIntent();
		GameConfig.getActivity().startActivityForResult(signInIntent, RC_SIGN_IN);
	}

	private LoginInterfaceJson googleloginInterfaceJson;

	/**
	 * Ignores results for any other request code. A cancelled or failed Google sign-in surfaces as
	 * an ApiException from getResult and is passed to the stored listener. Only the account's ID
	 * token is carried forward.
	 */
	private void googleonActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == RC_SIGN_IN) {
			Utils.log("googleonActivityResult");
			// The Task returned from this call is always completed, no need to attach
			// a listener.
			Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
			try {
				GoogleSignInAccount account = task.getResult(ApiException.class);
				firebaseAuthWithGoogle(account.getIdToken());
			} catch (ApiException e) {
				Utils.log(e.getLocalizedMessage() + "::");
				googleloginInterfaceJson.onError(e.getLocalizedMessage());
				afEvent("GoogleLogin", task.getException().getMessage());
			}
		}
	}

	/**
	 * Mirrors handleFacebookAccessToken. In sign-in mode the ID token becomes a Firebase
	 * credential with no access token, and both the user and the token go to loginNet. In bind
	 * mode the ID token is handed back to the stored listener for a later bindLogin with GOOGLE.
	 */
	private void firebaseAuthWithGoogle(final String idToken) {
		if (!googleBing) {
			AuthCredential credential = GoogleAuthProvider.getCredential(idToken, null);
			mAuth.signInWithCredential(credential)
					.addOnCompleteListener(GameConfig.getActivity(), new OnCompleteListener<AuthResult>() {
						@Override
						public void onComplete(@NonNull Task<AuthResult> task) {
							Utils.log("onComplete::");
							if (task.isSuccessful()) {
								FirebaseUser user = mAuth.getCurrentUser();
								afEvent(GoogleLogin);
								googleloginInterfaceJson.onfull(LoginNetwork.loginNet(user, GOOGLE, idToken));
							} else {
								googleloginInterfaceJson.onError(task.getException().getMessage());
								afEvent("GoogleLogin", task.getException().getMessage());
							}
						}
					});
		} else {
			// Binding only needs the raw id token
			googleloginInterfaceJson.onfull(idToken);
		}

	}

	private FirebaseAuth mAuth;

	public void setStyle(int logo, int theme) {
		this.logo = logo;
		this.theme = theme;
	}

	/**
	 * The host activity must call this from its own onActivityResult. Google handles only
	 * RC_SIGN_IN, while every result is also passed to the Facebook CallbackManager, which reacts
	 * only to its own request codes.
	 */
	public void fireBaseonActivityResult(int requestCode, int resultCode, Intent data) {
		googleonActivityResult(requestCode, resultCode, data);
		facebookonActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Order matters: the GAID fetch first, then mAuth, then the Google client built from the
	 * manifest client id, then the Facebook callback manager. Calling any sign-in, bind or result
	 * method earlier would reach one of these fields while it is still null.
	 */
	public void loginInit() {
		Utils.getGaid(GameConfig.getActivity());
		firbaseAuto();
		googleinit();
		facebookLoginInit();

	}

	/**
	 * Provider labels passed to loginNet. FACEBOOK and GOOGLE are also the only type values
	 * matched by bindLogin's switch.
	 */
	public static final String FACEBOOK = "Facebook";
	public static final String GOOGLE = "Google";
	public static final String InAnonymously = "guest";
	public static final String Phone = "Phone";
	public static final String FirebaseUi = "FirebaseUi";
	public static final String Email = "Email";
	private static final int RC_SIGN_FIR = 9002;

	private int logo = 0;
	private int theme = 0;

	/**
	 * Returns getUserInfo's JSON string for the signed-in Firebase user, or null when nobody is
	 * signed in. It also sends a login_user event with the stored loginsign value, which is "nul"
	 * when nothing has been stored.
	 */
	public String getUser() {
		FirebaseUser firbaseUser = mAuth.getCurrentUser();
		String loginsign = SharedPreferencesUtils.getParam(GameConfig.getActivity(), "loginsign", "nul").toString();
		if (firbaseUser != null) {
			Utils.log("登录类型" + loginsign);
			FirbaseUserInfo user = new FirbaseUserInfo(firbaseUser.getEmail(),
					firbaseUser.getPhoneNumber(),
					firbaseUser.getUid(),
					firbaseUser.getDisplayName(),
					loginsign);
			String u = getUserInfo(firbaseUser);
			Utils.log("登录成功" + u);
			afEvent(firbaseUser, loginsign, "login_user");
			return u;
		} else {
			Utils.log("登录失败 未找到用户信息");
			return null;
		}
	}

	public static final String LoginOut = "Login out";

	/**
	 * The event is sent first, while the user is still signed in. The try block absorbs the
	 * exception thrown when mAuth or the current user is null, because the three-argument afEvent
	 * dereferences the user. After that it signs out of Firebase, resets loginsign to "nul", signs
	 * out the Google client if it was built, and logs out of Facebook.
	 */
	public void firebaseSignOut() {
		try {
			afEvent(mAuth.getCurrentUser(), SharedPreferencesUtils.getParam(GameConfig.getActivity(), "loginsign", "nul").toString(), "login_sigout");
		} catch (Exception e) {
		}

		FirebaseAuth.getInstance().signOut();
		SharedPreferencesUtils.setParam(GameConfig.getActivity(), "loginsign", "nul");
		if (mGoogleSignInClient != null) {
			mGoogleSignInClient.signOut().addOnCompleteListener(GameConfig.getActivity(), new OnCompleteListener<Void>() {
				@Override
				public void onComplete(@NonNull Task<Void> task) {

				}
			});
		}
		LoginManager.getInstance().logOut();
	}


	/**
	 * Reads a string from the application's manifest meta-data. Any exception, including a null
	 * metaData bundle when the manifest has no meta-data, is printed and turned into a null
	 * return.
	 */
	private String getMetaDataFromAppication(String name) {
		PackageManager pm = GameConfig.getActivity().getPackageManager();
		ApplicationInfo info = null;
		try {
			info = pm.getApplicationInfo(GameConfig.getActivity().getPackageName(), PackageManager.GET_META_DATA);

			return info.metaData.getString(name);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;
	}


	/**
	 * Guest login. On failure, the message sent to the listener and the event is the exception's
	 * toString, not just its message.
	 */
	public void signInAnonymously(final LoginInterfaceJson loginInterfaceJson) {
		mAuth.signInAnonymously()
				.addOnCompleteListener(GameConfig.getActivity(), new OnCompleteListener<AuthResult>() {
					@Override
					public void onComplete(@NonNull Task<AuthResult> task) {
						if (task.isSuccessful()) {
							FirebaseUser user = mAuth.getCurrentUser();
							afEvent(GuestLogin);
							loginInterfaceJson.onfull(LoginNetwork.loginNet(user, InAnonymously, ""));
						} else {
							loginInterfaceJson.onError(task.getException() + "");
							afEvent("AnonymouslyLogin", task.getException() + "");
						}
					}
				});
	}

	private static final String EMAIL = "email";
	private static final String PUBLIC_PROFILE = "public_profile";


	public void bindLogin(BindLoginInterface bindLoginInterface) {

	}

	/**
	 * Builds a JSON string with uid, displayName, email, phoneNumber and type. Missing phone,
	 * email or name become "0". For example, a guest with no stored loginsign gives displayName,
	 * email and phoneNumber of "0" and type "nul". If a put throws, the method returns an empty
	 * string.
	 */
	private String getUserInfo(FirebaseUser firbaseUser) {
		String uid = firbaseUser.getUid();
		String displayName;
		String email;
		String loginsign = SharedPreferencesUtils.getParam(GameConfig.getActivity(), "loginsign", "nul").toString();
		String phone = "0";
		if (firbaseUser.getPhoneNumber() != null) {
			phone = firbaseUser.getPhoneNumber();
		}
		if (firbaseUser.getEmail() != null) {
			email = firbaseUser.getEmail();
		} else {
			email = "0";
		}
		if (firbaseUser.getDisplayName() != null) {
			displayName = firbaseUser.getDisplayName();
		} else {
			displayName = "0";
		}

		JSONObject json = new JSONObject();
		String u = "";
		try {
			json.put("uid", uid);
			json.put("displayName", displayName);
			json.put("email", email);
			json.put("phoneNumber", phone);
			json.put("type", loginsign);
			u = json.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		Utils.log("get" + u);

		return u;
	}


	/**
	 * Links a Google ID token or Facebook access token, as returned by bingGoogle or bingFacebook,
	 * to the Firebase user who is already signed in, so a signed-in user is required. On success
	 * the linked user and the type label go to loginNet with an empty token. On failure two events
	 * are sent: one login_error tagged with type plus "Bing", and the generic failed-bind event.
	 */
	public void bindLogin(final String type, String token, final OnBindLoginInterface onBindLoginInterface) {
		AuthCredential credential = null;
		switch (type) {
			case FACEBOOK:
				credential = FacebookAuthProvider.getCredential(token);
				bindEventName = BingFacebookLogin;
				break;
			case GOOGLE:
				credential = GoogleAuthProvider.getCredential(token, null);
				bindEventName = BingGoogleLogin;
				break;
		}
		mAuth.getCurrentUser()
				.linkWithCredential(credential)
				.addOnCompleteListener(GameConfig.getActivity(), new OnCompleteListener<AuthResult>() {
					@Override
					public void onComplete(@NonNull Task<AuthResult> task) {
						if (task.isSuccessful()) {
							FirebaseUser user = task.getResult().getUser();
							onBindLoginInterface.onfull(LoginNetwork.loginNet(user, type, ""));
							Utils.log("绑定成功");
							afEvent(bindEventName);

						} else {
							onBindLoginInterface.onError("" + task.getException());
							Utils.log("绑定失败");
							afEvent(type + "Bing", "" + task.getException());
							afEvent(BingFailed);
						}
					}
				});

	}

	public FirebaseUser getFirebaseUser() {
		return mAuth.getCurrentUser();
	}

	/**
	 * Returned through onError for both invalid-user and recent-login-required failures, so
	 * callers only check one value.
	 */
	public static String AUTHERROR = "FirebaseAuthRecentLoginRequiredException";

	/**
	 * Forces a refresh of the current user's ID token. Errors are sorted by matching class names
	 * in the exception's toString. For example,
	 * "com.google.firebase.auth.FirebaseAuthInvalidUserException: ..." becomes AUTHERROR, and any
	 * other failure is passed on as its full text. This method uses FirebaseAuth.getInstance()
	 * directly, and its listener is not tied to an activity.
	 */
	public void getUserToken(final UserTokenInterface userTokenInterface) {
		FirebaseAuth.getInstance().getCurrentUser().getIdToken(true).addOnCompleteListener(new OnCompleteListener<GetTokenResult>() {
			@Override
			public void onComplete(@NonNull Task<GetTokenResult> task) {
				if (task.isSuccessful()) {
					userTokenInterface.onfull(task.getResult().getToken());
				} else {
					String getException = task.getException() + "";
					if (getException.contains("FirebaseAuthInvalidUserException")) {
						getException = AUTHERROR;
					}
					if (getException.contains("FirebaseAuthRecentLoginRequiredException")) {
						getException = AUTHERROR;
					}
					userTokenInterface.onError(getException);
					afEvent("getUserToken", getException);
					Log.e("gcers", "成功失败" + task.getException());
				}
			}
		});
	}

	/**
	 * Removes the given provider from the current Firebase user. The outcome is only logged, and
	 * the caller gets no callback.
	 */
	public void unlink(final String providerId) {
		mAuth.getCurrentUser().unlink(providerId)
				.addOnCompleteListener(GameConfig.getActivity(), new OnCompleteListener<AuthResult>() {
					@Override
					public void onComplete(@NonNull Task<AuthResult> task) {
						if (task.isSuccessful()) {
							// Auth provider unlinked from account
							Utils.log("取消绑定成功");
						} else {
							Utils.log("取消绑定失败");
						}
					}
				});
	}

	/**
	 * Opens the same Google picker as googleLogin but sets googleBing, so the result is the raw ID
	 * token for bindLogin and no Firebase sign-in happens.
	 */
	public void bingGoogle(LoginInterfaceJson loginInterfaceJson) {
		this.googleloginInterfaceJson = loginInterfaceJson;
		googleBing = true;
		Intent signInIntent = mGoogleSignInClient.getSignInIntent();
		GameConfig.getActivity().startActivityForResult(signInIntent, RC_SIGN_IN);
	}

	/**
	 * Same Facebook login as facebookBt, but with facebookBing set, so onSuccess hands back the
	 * raw access token instead of signing in.
	 */
	public void bingFacebook(LoginInterfaceJson loginInterfaceJson) {
		facebookBing = true;
		this.facebookloginInterfaceJson = loginInterfaceJson;
		LoginManager.getInstance().logInWithReadPermissions(GameConfig.getActivity(), Arrays.asList(PUBLIC_PROFILE));
	}

	/**
	 * Read by every callback in facebookLoginInit and by handleFacebookAccessToken's caller.
	 * facebookBt and bingFacebook replace it on each call.
	 */
	private LoginInterfaceJson facebookloginInterfaceJson;
	private boolean facebookBing = false;


	/**
	 * Success events carry no parameters, only the event name.
	 */
	private void afEvent(String eventName) {
		Map<String, Object> appsflyerMap = new HashMap<>();
		AppsflyerInit.getInstance().event(GameConfig.getActivity(), appsflyerMap, eventName);
	}


	public void toastMessage(String message) {
		Toast.makeText(GameConfig.getActivity(), message, Toast.LENGTH_LONG).show();
	}

	/**
	 * The flow label is stored under "type" and the message under "error"; every call is sent as
	 * the "login_error" event.
	 */
	private static void afEvent(String type, String error) {
		Map<String, Object> map = new HashMap<>();
		map.put("type", type);
		map.put("error", error);
		map.put("dev_type", "Android");
		AppsflyerInit.getInstance().event(GameConfig.getActivity(), map, "login_error");
	}

	/**
	 * Sends the user's profile fields with the stored login type under event name e: "login_user"
	 * from getUser, "login_sigout" from firebaseSignOut. A null user throws here, which
	 * firebaseSignOut catches.
	 */
	private static void afEvent(FirebaseUser firbaseUser, String type, String e) {
		Map<String, Object> map = new HashMap<>();
		map.put("displayname", firbaseUser.getDisplayName());
		map.put("email", firbaseUser.getEmail());
		map.put("phonenumber", firbaseUser.getPhoneNumber());
		map.put("providerId", firbaseUser.getProviderId());
		map.put("tenantId", firbaseUser.getTenantId());
		map.put("uid", firbaseUser.getUid());
		map.put("type", type);
		AppsflyerInit.getInstance().event(GameConfig.getActivity(), map, e);
	}


}
