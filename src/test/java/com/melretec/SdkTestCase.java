/*
 * Resets the game's shared SDK state before each test and starts the local SDK server from the
 * config's SERVER_URL. It also installs the recording channel, registers the example game's
 * callbacks into a shared calls list, and builds an activity. Subclasses read results through
 * last() and run posted main-thread work with idle().
 */
package com.melretec;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.provider.Settings;

import com.game.sdk.RecordingHuosdkManager;
import com.melretec.example.GameActivity.GameCallbacks;
import com.melretec.server.MelretecSdkServer;
import com.melretec.utils.MelretecSdkConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/**
 * A game's setup: config loaded, the example game's callbacks set, the recording channel and the
 * SDK server stand-in in place, and a plain activity to init the SDK with.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class SdkTestCase {

    /**
     * Both the SDK and calls are process-wide singletons, so state left by one test reaches the
     * next unless setUp resets it.
     */
    protected final MelretecSDK sdk = MelretecSDK.getInstance();
    protected final List<String> calls = GameCallbacks.calls;
    protected RecordingHuosdkManager channel;
    protected Activity activity;
    private MelretecSdkServer server;

    @Before
    public void setUpGame() throws Exception {
        // These static flags outlive each test. A stale isAccessLogin or isLogin would let a later
        // test pass or fail for the wrong reason.
        MelretecConstants.isShowTestView = false;
        MelretecConstants.isLogin = false;
        MelretecConstants.isAccessLogin = false;
        MelretecConstants.foyoUserName = null;
        // A fixed ANDROID_ID makes the device UUID predictable, as SdkConfigTest relies on.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, "test-device");
        channel = RecordingHuosdkManager.install();
        sdk.initConfig(RuntimeEnvironment.getApplication());
        // The server URL comes from the config, so initConfig must run first.
        server = MelretecSdkServer.start(MelretecSdkConfig.getInstance().getConfig("SERVER_URL"));
        // Cleared after setup so that only callbacks from the test itself are recorded.
        calls.clear();
        GameCallbacks.register(sdk);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void stopServer() {
        if (server != null) {
            server.stop();
            server = null;
        }
    }

    protected String last() {
        // Gives "" when no callback has been recorded yet.
        return calls.isEmpty() ? "" : calls.get(calls.size() - 1);
    }

    protected static void idle() {
        // SDK callbacks and dialogs posted to the main looper only run when the test idles it.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
