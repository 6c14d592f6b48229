/*
 * Game-side activity used by the example. onCreate puts one GameCallbacks object into all six SDK
 * callback slots and then initialises the SDK with this activity. Each later lifecycle method
 * calls the framework first and then the SDK method of the same name. GameCallbacks turns each
 * callback into a text entry, logs it and appends it to the static calls list, which
 * ExampleLauncher polls to learn when an SDK step has finished.
 */
package com.melretec.example;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.melretec.MelretecSDK;
import com.melretec.callback.MelretecLoginResult;
import com.melretec.callback.MelretecPaymentResult;
import com.melretec.callback.OnMelretecExitCallback;
import com.melretec.callback.OnMelretecInitCallback;
import com.melretec.callback.OnMelretecLoginCallback;
import com.melretec.callback.OnMelretecLogoutCallback;
import com.melretec.callback.OnMelretecPayCallback;
import com.melretec.callback.OnMelretecSwitchAccountCallback;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The game's activity, named by GAMEACTIVITYNAME: sets the SDK callbacks, inits the SDK and
 * forwards its lifecycle to it.
 */
public class GameActivity extends Activity {

    /**
     * Log tag shared with ExampleLauncher, so the launcher's own lines and the callback lines
     * appear under one tag.
     */
    static final String TAG = "MelretecGame";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MelretecSDK sdk = MelretecSDK.getInstance();
        // Registered before init, so anything init reports already finds its receivers.
        GameCallbacks.register(sdk);
        sdk.init(this);
        // Runs after init, because the activity's own onCreate is not forwarded any other way; the
        // later lifecycle events reach the SDK through the overrides below.
        sdk.onCreate();
    }

    /**
     * Logs what each SDK callback gets, and keeps it in calls.
     */
    public static class GameCallbacks implements OnMelretecInitCallback, OnMelretecLoginCallback,
            OnMelretecLogoutCallback, OnMelretecSwitchAccountCallback, OnMelretecPayCallback, OnMelretecExitCallback {

        /**
         * Static and shared by every instance. A CopyOnWriteArrayList lets one thread read while
         * another appends without a ConcurrentModificationException. Entries are never removed, so
         * the list grows across the whole run.
         */
        public static final List<String> calls = new CopyOnWriteArrayList<>();

        /** Sets one instance as all six SDK callbacks. */
        public static void register(MelretecSDK sdk) {
            // One object serves both the login and the switch-account slots. Both interfaces
            // declare onLoginSuccess, onLoginFail and onLoginCancel with the same signatures, so a
            // switch-account result is recorded under the same onLogin names.
            GameCallbacks callbacks = new GameCallbacks();
            sdk.setSDKInitCallback(callbacks);
            sdk.setSDKLoginCallback(callbacks);
            sdk.setSDKLogoutCallback(callbacks);
            sdk.setSDKSwitchAccountCallback(callbacks);
            sdk.setSDKPayCallback(callbacks);
            sdk.setSDKExitCallback(callbacks);
        }

        /**
         * The same text becomes both the list entry and the log line, so pollers match on its
         * leading callback name.
         */
        private static void log(String callback) {
            calls.add(callback);
            Log.d(TAG, callback);
        }

        public void onInitSuccess() { log("onInitSuccess"); }
        public void onInitFail(String msg) { log("onInitFail " + msg); }
        public void onLoginSuccess(MelretecLoginResult r) {
            log("onLoginSuccess username=" + r.username + " token=" + r.token + " ext=" + r.ext);
        }
        public void onLoginFail(String msg) { log("onLoginFail " + msg); }
        public void onLoginCancel() { log("onLoginCancel"); }
        public void onLogoutSuccess() { log("onLogoutSuccess"); }
        public void onLogoutFail(String msg) { log("onLogoutFail " + msg); }
        public void onPaySuccess(MelretecPaymentResult r) { log("onPaySuccess " + describe(r)); }
        public void onPayFail(MelretecPaymentResult r) { log("onPayFail " + describe(r)); }
        public void onPayCancel() { log("onPayCancel"); }
        public void onExitSuccess() { log("onExitSuccess"); }
        public void onExitFail(String msg) { log("onExitFail " + msg); }

        private static String describe(MelretecPaymentResult r) {
            // Reads cpOderId as the field is spelled. Because price is a float, a price of 6
            // prints as 6.0.
            return "cpOrderId=" + r.cpOderId + " price=" + r.price + " extra=" + r.extra + " message=" + r.message;
        }
    }

    @Override
    protected void onStart() { super.onStart(); MelretecSDK.getInstance().onStart(); }

    @Override
    protected void onRestart() { super.onRestart(); MelretecSDK.getInstance().onRestart(); }

    @Override
    protected void onResume() { super.onResume(); MelretecSDK.getInstance().onResume(); }

    @Override
    protected void onPause() { super.onPause(); MelretecSDK.getInstance().onPause(); }

    @Override
    protected void onStop() { super.onStop(); MelretecSDK.getInstance().onStop(); }

    @Override
    protected void onDestroy() { super.onDestroy(); MelretecSDK.getInstance().onDestroy(); }

    @Override
    protected void onNewIntent(Intent intent) { super.onNewIntent(intent); MelretecSDK.getInstance().onNewIntent(intent); }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        MelretecSDK.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // super is not called, so Activity's default back handling, which finishes the activity,
        // does not run; only the SDK's handler decides.
        MelretecSDK.getInstance().onBackPressed();
    }
}
