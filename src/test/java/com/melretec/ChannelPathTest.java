/*
 * Drives the SDK through the channel path with the shipped config: each test inits against the
 * local SDK server and the recording channel, then checks the callbacks recorded in calls and what
 * the channel received. Login waits for the server's init answer to open login. Login binds the
 * channel member on the server. Pay first gets an order id from the server and then passes a
 * filled pay parameter to the channel.
 */
package com.melretec;

import static com.melretec.example.ExampleLauncher.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.game.sdk.domain.CustomPayParam;
import com.game.sdk.domain.RoleInfo;
import com.melretec.utils.MelretecSdkConfig;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

/**
 * The shipped config's NiuDao plugins: every job goes through the channel and the SDK server.
 */
public class ChannelPathTest extends SdkTestCase {

    /**
     * Login is only allowed after the server's init answer sets isAccessLogin, so it must wait for
     * that flag before logging in.
     */
    private void initAndLogin() throws Exception {
        sdk.init(activity);
        waitFor(() -> MelretecConstants.isAccessLogin);
        sdk.login();
        waitFor("onLoginSuccess");
    }

    /**
     * The order sets no server id. Its vip level and balance are strings that the SDK parses into
     * the channel's int and float fields.
     */
    private static MelretecOrderData order() {
        MelretecOrderData order = new MelretecOrderData();
        order.cpOrderId = "cp-1";
        order.price = 6;
        order.productName = "60 gems";
        order.extra = "ext-1";
        order.roleName = "hero";
        order.roleVipLevel = "3";
        order.roleBanlance = "12.5";
        return order;
    }

    @Test
    public void initReportsSuccessAndServerOpensLogin() throws Exception {
        sdk.init(activity);
        // onInitSuccess is already recorded when init returns, before the server has answered,
        // which is why the flag below needs a wait.
        assertEquals("onInitSuccess", last());
        waitFor(() -> MelretecConstants.isAccessLogin);
        assertTrue(MelretecConstants.isAccessLogin);
    }

    @Test
    public void loginBindsChannelMemberOnServer() throws Exception {
        initAndLogin();
        // The server's /bind answer puts "melretec_" in front of the channel's mem_id, and the
        // first channel member here is "stub1".
        assertTrue(last(), last().startsWith("onLoginSuccess username=melretec_stub1 token="));
        assertEquals("melretec_stub1", MelretecConstants.foyoUserName);
    }

    @Test
    public void loginWithoutServerInitIsBlockedAndFailureLogged() throws Exception {
        // Stopping early also nulls the server field, so the @After call does not stop it a second
        // time. Without the server, the SDK logs init as failed.
        stopServer();
        sdk.init(activity);
        waitFor(() -> ShadowLog.getLogsForTag("MelretecSDK").stream().anyMatch(l -> l.msg.endsWith("init 失败")));
        sdk.login();
        idle();
        assertEquals("登录出问题了！", ShadowToast.getTextOfLatestToast());
        // The channel's own init still reported success, so onInitSuccess stays the last callback
        // and the blocked login adds none.
        assertEquals("onInitSuccess", last());
        assertFalse(MelretecConstants.isAccessLogin);
    }

    @Test
    public void logoutReportsSuccessAndAccountSwitchShowsLoginAgain() throws Exception {
        sdk.init(activity);
        // Logging out before any login still reports success.
        sdk.logout();
        idle();
        assertEquals("onLogoutSuccess", last());

        waitFor(() -> MelretecConstants.isAccessLogin);
        // With this logout type, the SDK treats the logout as an account switch and opens login
        // again, so a login callback follows the logout callback.
        channel.logoutType = 3;
        sdk.logout();
        idle();
        assertEquals("onLogoutSuccess", last());
        waitFor("onLoginSuccess");
        assertTrue(last(), last().startsWith("onLoginSuccess username=melretec_stub1 "));
    }

    @Test
    public void payMakesServerOrderAndHandsItToChannel() throws Exception {
        initAndLogin();
        sdk.pay(order());
        waitFor("onPay");
        // The message is the channel's unpaid text, built from name, count and price: "60 gems",
        // count 1, price 6.0.
        assertEquals("onPayFail cpOrderId=cp-1 price=6.0 extra=ext-1 message=unpaid: 60 gems x1 (6.0)", last());

        CustomPayParam param = channel.pays.get(0);
        // Server order ids start with "MO" and end in a running counter, so the two pays below get
        // different ids.
        assertTrue(param.cp_order_id, param.cp_order_id.startsWith("MO"));
        assertEquals(6f, param.product_price, 0f);
        // 10 and "元宝" come from the config's RATE and CURRENCY_NAME. "unknown" is what the channel
        // gets when the order gives no server id.
        assertEquals(10, param.exchange_rate);
        assertEquals("元宝", param.currency_name);
        assertEquals("hero", param.roleinfo.role_name);
        assertEquals(12.5f, param.roleinfo.role_balence, 0f);
        assertEquals(3, param.roleinfo.role_vip);
        assertEquals("unknown", param.roleinfo.server_id);

        // After this, the recording channel reports the next pay as paid.
        channel.paid = true;
        sdk.pay(order());
        waitFor("onPaySuccess");
        assertEquals("onPaySuccess cpOrderId=cp-1 price=6.0 extra=ext-1 message=paid", last());
        assertFalse(channel.pays.get(0).cp_order_id.equals(channel.pays.get(1).cp_order_id));
    }

    @Test
    public void badNumbersKeepTheDefaults() throws Exception {
        // configs is private, so it is reached by reflection to put an unparsable RATE into the
        // loaded config.
        Field field = MelretecSdkConfig.class.getDeclaredField("configs");
        field.setAccessible(true);
        ((JSONObject) field.get(MelretecSdkConfig.getInstance())).put("RATE", "abc");
        initAndLogin();
        MelretecOrderData order = order();
        order.roleBanlance = "abc";
        sdk.pay(order);
        waitFor("onPay");

        RoleInfo role = channel.pays.get(0).roleinfo;
        // The unparsable rate and balance do not fail the pay. The channel still gets rate 10 and
        // balance 0.
        assertEquals(10, channel.pays.get(0).exchange_rate);
        assertEquals(0f, role.role_balence, 0f);
        assertEquals(0, role.role_vip);
    }

    @Test
    public void submitExtraDataSendsRoleTypes() throws Exception {
        sdk.init(activity);
        for (int type = 1; type <= 5; type++) {
            MelretecRoleData role = new MelretecRoleData();
            role.setRoleLevel("7");
            role.setRoleBalance("5");
            role.setDataType(type);
            sdk.submitExtraData(role);
        }
        idle();
        // Five data types are submitted but only three reach the channel, with role_type 2, 1 and
        // 3 in that order. The level "7" arrives as int 7.
        assertEquals(3, channel.roles.size());
        assertEquals(2, channel.roles.get(0).role_type);
        assertEquals(1, channel.roles.get(1).role_type);
        assertEquals(3, channel.roles.get(2).role_type);
        assertEquals(7, channel.roles.get(0).role_level);
    }

    @Test
    public void lifecycleReachesChannel() {
        sdk.init(activity);
        sdk.onResume();
        // On this path, resume shows the channel's float view and stop removes it, and the SDK
        // reports no exit dialog of its own.
        assertTrue(channel.floatViewShown);
        sdk.onStop();
        assertFalse(channel.floatViewShown);
        assertFalse(sdk.isHasExitDialog());
    }
}
