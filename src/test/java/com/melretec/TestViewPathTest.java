/*
 * Covers the test-view mode, where the SDK shows its own login dialog, exit dialog and float view
 * instead of the channel's. Each test drives those views through Robolectric shadows, then checks
 * the recorded callbacks, the toasts and the float view's visibility. Because isShowTestView is
 * set before init, the mode is in force from the first call.
 */
package com.melretec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/**
 * isShowTestView set: the SDK's own login, exit and float views stand in for the channel.
 */
public class TestViewPathTest extends SdkTestCase {

    /**
     * Runs after the base class setUp, which resets isShowTestView to false, so it must set the
     * flag again before init.
     */
    @Before
    public void initInTestView() {
        MelretecConstants.isShowTestView = true;
        sdk.init(activity);
    }

    private View floatView() {
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The float view is taken to be the last child added to the content view.
        return content.getChildAt(content.getChildCount() - 1);
    }

    private AlertDialog login(String account) {
        sdk.login();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText(account);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        return dialog;
    }

    @Test
    public void initReportsAtOnceAndAddsHiddenFloatViewAfterTwoSeconds() {
        assertEquals("onInitSuccess", last());
        ViewGroup content = activity.findViewById(android.R.id.content);
        // Nothing is added at init. The float view is only attached after a 2000 ms delay, and it
        // starts hidden.
        assertEquals(0, content.getChildCount());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertEquals(View.GONE, floatView().getVisibility());
    }

    @Test
    public void loginWithAccountShowsFloatViewAndLogoutWorksOnce() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        AlertDialog dialog = login("alice");
        // A non-blank account closes the dialog, logs in, and shows the float view.
        assertFalse(dialog.isShowing());
        assertTrue(last(), last().startsWith("onLoginSuccess username=alice token="));
        assertEquals(View.VISIBLE, floatView().getVisibility());

        sdk.logout();
        assertEquals("onLogoutSuccess", last());
        assertEquals(View.GONE, floatView().getVisibility());
        // The second logout fails because the first one already cleared the login.
        sdk.logout();
        assertEquals("onLogoutFail please login first!", last());
    }

    @Test
    public void emptyAccountToastsAndKeepsDialogWhileCancelReports() {
        // An account of only spaces counts as empty. The dialog stays open, a toast is shown, and
        // no login happens.
        AlertDialog dialog = login("  ");
        assertTrue(dialog.isShowing());
        assertEquals("请输入账号", ShadowToast.getTextOfLatestToast());
        assertFalse(MelretecConstants.isLogin);

        // Cancel reports onLoginCancel.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertEquals("onLoginCancel", last());
    }

    @Test
    public void exitAndBackShowExitDialog() {
        // In this mode the SDK has its own exit dialog. Confirming it reports onExitSuccess.
        assertTrue(sdk.isHasExitDialog());
        sdk.exit();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("onExitSuccess", last());

        calls.clear();
        sdk.onBackPressed();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        // Cancelling the exit dialog from back press dismisses it and records no callback.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(dialog.isShowing());
        assertTrue(calls.isEmpty());
    }

    @Test
    public void submitExtraDataAndPayOnlyToast() {
        for (int type = 1; type <= 5; type++) {
            MelretecRoleData role = new MelretecRoleData();
            role.setDataType(type);
            sdk.submitExtraData(role);
        }
        idle();
        // Five data types give three toasts, and the last is for dataType 4, so type 5 shows none.
        assertEquals(3, ShadowToast.shownToastCount());
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("调用角色升级成功 : MelretecRoleData{dataType=4,"));

        calls.clear();
        MelretecOrderData order = new MelretecOrderData();
        order.cpOrderId = "cp-1";
        sdk.pay(order);
        idle();
        // Pay only adds a fourth toast. It records no callback and sends nothing to the channel.
        assertEquals(4, ShadowToast.shownToastCount());
        assertTrue(calls.isEmpty());
        assertEquals(0, channel.pays.size());
    }
}
