/*
 * Checks the config read from the shipped asset and manifest meta-data, the splash screen that
 * opens the configured game activity, and the debug log switch. Also checks the MelretecSdkUtils
 * helpers for the device UUID, the signature hash, meta-data reading and unit conversion. It runs
 * on the same SdkTestCase setup, so the config is already loaded and ANDROID_ID is "test-device".
 */
package com.melretec.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.Signature;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;

import com.melretec.MelretecSPlashActivity;
import com.melretec.SdkTestCase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.Duration;
import java.util.UUID;

/**
 * Config from the shipped asset and meta-data, the splash it drives, debug logs, MelretecSdkUtils.
 */
public class SdkConfigTest extends SdkTestCase {

    /** Robolectric draws the splash while it makes it visible, so the fade runs to its end. */
    private MelretecSPlashActivity fadedSplash() {
        MelretecSPlashActivity splash = Robolectric.buildActivity(MelretecSPlashActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return splash;
    }

    @Test
    public void configLoadedFromAssetAndMetaData() {
        MelretecSdkConfig config = MelretecSdkConfig.getInstance();
        // Plugin slots 1 and 2 name the user and pay classes, and slot 3 is empty, so it gives
        // null.
        assertEquals("com.melretec.niudao.plugin.MelretecNiuDaoUser", config.getPlugin(1));
        assertEquals("com.melretec.niudao.plugin.MelretecNiuDaoPay", config.getPlugin(2));
        assertNull(config.getPlugin(3));
        assertEquals("10", config.getConfig("RATE"));
        assertEquals("元宝", config.getConfig("CURRENCY_NAME"));
        assertEquals("melretec_splash", MelretecSdkConfig.SPLASHNAME);
        assertEquals("com.melretec.example.GameActivity", MelretecSdkConfig.GAMEACTIVITYNAME);
        assertEquals("10001", MelretecSdkConfig.MelretecID);
    }

    @Test
    public void splashOpensConfiguredActivityAfterFade() {
        long start = SystemClock.uptimeMillis();
        MelretecSPlashActivity splash = fadedSplash();
        // The fade takes at least 2000 ms of simulated time before the next activity starts.
        assertTrue(SystemClock.uptimeMillis() - start >= 2000);
        assertTrue(MelretecResourseUtil.getDrawableId(splash, MelretecSdkConfig.SPLASHNAME) != 0);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MelretecSdkConfig.GAMEACTIVITYNAME, next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void splashStaysWhenGameActivityUnknown() {
        MelretecSdkConfig.GAMEACTIVITYNAME = "com.melretec.example.NoSuchActivity";
        MelretecSPlashActivity splash = fadedSplash();
        // With an unknown activity name, the splash starts nothing and does not finish.
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertFalse(splash.isFinishing());
    }

    @Test
    public void setDebugSwitchesSdkLogs() {
        sdk.setDebug(false);
        // With debug off, d() writes nothing under the MelretecSDK tag.
        MelretecLogUtil.d("quiet line");
        sdk.setDebug(true);
        MelretecLogUtil.d("loud line");
        String logs = ShadowLog.getLogsForTag("MelretecSDK").toString();
        assertFalse(logs.contains("quiet line"));
        assertTrue(logs.contains("loud line"));
    }

    @Test
    public void deviceIdIsKeptOnceStored() {
        MelretecSdkUtils.deviceUuid = null;
        UUID first = MelretecSdkUtils.getDeviceUuid(activity);
        // The first call derives a name-based UUID from ANDROID_ID.
        assertEquals(UUID.nameUUIDFromBytes("test-device".getBytes(StandardCharsets.UTF_8)), first);

        MelretecSdkUtils.deviceUuid = null;
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "other-device");
        // After the in-memory cache is cleared and ANDROID_ID changes, the same UUID is still
        // returned, because it was stored under device_id in device_id.xml.
        assertEquals(first, MelretecSdkUtils.getDeviceUuid(activity));
        assertEquals(first.toString(), activity.getSharedPreferences("device_id.xml", Context.MODE_PRIVATE)
                .getString("device_id", null));
    }

    @Test
    public void signIsMd5HexOfFirstSignature() throws Exception {
        byte[] cert = {(byte) 0xab, 0x01, (byte) 0xf0};
        // The package's signatures are replaced before init, which reads the signature that
        // getSign then returns.
        shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName())
                .signatures = new Signature[] {new Signature(cert)};
        sdk.init(activity);
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(cert)) {
            hex.append(String.format("%02x", b));
        }
        // getSign is the lowercase hex MD5 of the first signature's bytes.
        assertEquals(hex.toString(), MelretecSdkUtils.getSign());
    }

    @Test
    @Config(qualifiers = "hdpi")
    public void metaAndUnitReaders() {
        // The meta-data value is stored as an integer, so the int reader gives 10001 and the
        // string reader gives null. A missing key gives 0.
        assertEquals(10001, MelretecSdkUtils.getIntMeta(activity, "Melretec_GAMEID"));
        assertEquals(0, MelretecSdkUtils.getIntMeta(activity, "Missing"));
        assertNull(MelretecSdkUtils.getMeta(activity, "Melretec_GAMEID"));
        // At hdpi's density of 1.5, 3 × 1.5 = 4.5 comes out as 5, and 5 / 1.5 ≈ 3.33 comes out as
        // 3.
        assertEquals(5, MelretecSdkUtils.dip2px(activity, 3));
        assertEquals(3, MelretecSdkUtils.px2dip(activity, 5));
        assertEquals(2, MelretecSdkUtils.toDip(activity, 1.8f));
    }
}
