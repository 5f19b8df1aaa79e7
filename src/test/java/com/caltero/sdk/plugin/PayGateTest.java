package com.caltero.sdk.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import air.org.fjtjt.www.AirHost;

import com.adobe.fre.FREContext;
import com.caltero.sdk.abcd.LoginDialog;
import com.caltero.sdk.abcd.RealNameDialog;
import com.wj.sdklib.NativeExtension;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The pay gates, in a JVM of their own (no one has logged in yet, then a new account): AIR's pay
 * before login, and a player who is not real-named or who cancels the pay dialog.
 */
@RunWith(RobolectricTestRunner.class)
public class PayGateTest {

    @Test
    public void payIsRefusedBeforeLoginThenGatedByRealNameOrCancelled() throws Exception {
        // In a JVM of its own no account file exists, so InitPay opens the login dialog.
        FREContext sdk = AirHost.load(new NativeExtension(), AirHost.start());
        AirHost.call(sdk, "ToastFunction", "InitPay");
        // Pay before login opens no pay dialog; the login dialog stays the latest.
        PayAndRoleTest.pay(sdk);
        assertTrue("no pay dialog before login", ShadowDialog.getLatestDialog() instanceof LoginDialog);

        AirHost.enterWithNewAccount();
        AirHost.click("bzhd_cancel"); // the new player closes the real-name prompt
        Dialog pay = PayAndRoleTest.pay(sdk);
        PayAndRoleTest.tap(pay, "btn_bzhd_pay");
        Dialog realName = ShadowDialog.getLatestDialog();
        assertTrue("not real-named: the real-name dialog", realName instanceof RealNameDialog && realName.isShowing());
        AirHost.click("bzhd_cancel");
        // The pay dialog is no longer the latest, so it is tapped by reference.
        PayAndRoleTest.tap(pay, "btn_mch_back");
        assertFalse(pay.isShowing());
        // sent() counts every request in the JVM, which is why these gates run alone.
        assertEquals(0, PayAndRoleTest.sent("pay/transfer").size());
    }
}
