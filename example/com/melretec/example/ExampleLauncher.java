/*
 * Drives the example game end to end on Robolectric's simulated device. It starts the in-process
 * SDK server, opens the splash activity and follows the intent that activity starts into
 * GameActivity. It then calls login, the role reports, pay, logout and exit in that order. Each
 * step waits on GameActivity.GameCallbacks.calls, the shared list that every SDK callback appends
 * to, so a step begins only after the previous step's callback has been recorded or the wait has
 * given up.
 */
package com.melretec.example;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.util.Log;

import com.melretec.MelretecConstants;
import com.melretec.MelretecOrderData;
import com.melretec.MelretecRoleData;
import com.melretec.MelretecSDK;
import com.melretec.MelretecSPlashActivity;
import com.melretec.server.MelretecSdkServer;
import com.melretec.utils.MelretecSdkConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Starts the example game on Robolectric, the device here:
 * mvn test -Dtest=ExampleLauncher
 * The SDK server stand-in runs in-process; the SDK's log and the game's callbacks go to the console.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = GameApplication.class)
public class ExampleLauncher {

    @Test
    public void run() throws Exception {
        // Must come first so that Log output from every later step reaches the console.
        ShadowLog.stream = System.out;
        // The config read here was loaded by GameApplication.onCreate, which Robolectric runs
        // before the test method.
        MelretecSdkServer server = MelretecSdkServer.start(MelretecSdkConfig.getInstance().getConfig("SERVER_URL"));
        // Fixes ANDROID_ID before the SDK starts, so the same device id is seen on every run.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, "example-device");
        MelretecSDK sdk = MelretecSDK.getInstance();
        sdk.setDebug(true);

        MelretecSPlashActivity splash = Robolectric.buildActivity(MelretecSPlashActivity.class).setup().get();
        // The main looper is paused, so posted work runs only when it is idled. Advancing 2100 ms
        // runs whatever the splash scheduled within that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        // This is null if the splash has not started an activity by now.
        Intent next = shadowOf(splash).getNextStartedActivity();
        Log.d(GameActivity.TAG, "splash opened " + next.getComponent().getClassName());
        Robolectric.buildActivity(GameActivity.class, next).setup();
        // isAccessLogin turns true only in requestInit's reply callback, so this waits for the
        // server's init answer.
        waitFor(() -> MelretecConstants.isAccessLogin);

        sdk.login();
        // This is a prefix match: the recorded entry reads "onLoginSuccess username=...
        // token=...", so the bare name still matches.
        waitFor("onLoginSuccess");

        // Reports the same role three times, with dataType 2, 3 and 4.
        for (int type = 2; type <= 4; type++) {
            MelretecRoleData role = new MelretecRoleData();
            role.setDataType(type);
            role.setRoleId("r1");
            role.setRoleName("hero");
            role.setRoleLevel("12");
            role.setRoleBalance("88.5");
            role.setServerId("s1");
            role.setServerName("server one");
            sdk.submitExtraData(role);
        }

        MelretecOrderData order = new MelretecOrderData();
        order.cpOrderId = "cp-1";
        order.price = 6;
        order.productName = "60 gems";
        order.extra = "ext-1";
        order.roleId = "r1";
        order.roleName = "hero";
        order.roleLevel = 12;
        order.roleVipLevel = "3";
        order.roleBanlance = "88.5";
        sdk.pay(order);
        // The prefix "onPay" matches onPaySuccess, onPayFail and onPayCancel alike, so any pay
        // outcome ends the wait.
        waitFor("onPay");

        sdk.logout();
        // The prefix "onLogout" matches both onLogoutSuccess and onLogoutFail.
        waitFor("onLogout");
        Log.d(GameActivity.TAG, "isHasExitDialog " + sdk.isHasExitDialog());
        sdk.exit();
        // Runs whatever exit posted to the main looper before the server is stopped.
        shadowOf(Looper.getMainLooper()).idle();
        server.stop();
    }

    /** Waits until the game's last callback starts with the given name. */
    public static void waitFor(String callback) throws InterruptedException {
        // Only the newest entry is checked. If another callback arrives after the awaited one, the
        // wait runs to its limit.
        List<String> calls = GameActivity.GameCallbacks.calls;
        waitFor(() -> !calls.isEmpty() && calls.get(calls.size() - 1).startsWith(callback));
    }

    /** Lets the SDK's HTTP threads answer and their results run on the main looper. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // The condition is checked before each sleep, so one that is already true returns at once.
        // Otherwise the loop runs up to 250 rounds of 20 ms, about 5 s, then returns with the
        // condition still false and raises no error.
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            // Idling runs the results that the HTTP threads posted to the main looper; without it
            // their callbacks would never fire.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
