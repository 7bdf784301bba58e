// Stand-in for the Facebook SDK: signs in the current profile (or cancels when none is set) and delivers the result on the main thread after the call returns.
package com.facebook.login;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.Profile;

import java.util.Collection;

public class LoginManager {

    private static final LoginManager INSTANCE = new LoginManager();
    private FacebookCallback<LoginResult> callback;

    public static LoginManager getInstance() {
        return INSTANCE;
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        // No sign-in screen here, and permissions are ignored; the current profile decides.
        new Handler(Looper.getMainLooper()).post(() -> {
            Profile profile = Profile.getCurrentProfile();
            if (profile == null) {
                callback.onCancel();
            } else {
                AccessToken.setCurrentAccessToken(new AccessToken(profile.getId()));
                callback.onSuccess(new LoginResult(AccessToken.getCurrentAccessToken()));
            }
        });
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        this.callback = callback;
    }
}
