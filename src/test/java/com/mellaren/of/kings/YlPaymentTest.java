/*
 * Runs whole payments from the pay screen into the PayPal and Payssion payment activities, then
 * checks the game callback's log lines and the order state the SDK server holds. toPay selects a
 * method, taps to-pay and returns the intent of the activity started for a result. answer builds
 * that activity, which finishes at once with the answer preset by answerNext, and feeds its result
 * code and intent back to the pay screen. Each case opens a new pay screen because a finished
 * payment closes it.
 */
package com.mellaren.of.kings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.jaldara.sdk.R;
import com.jaldara.sdk.manager.YlAccountManager;
import com.jaldara.sdk.manager.YlPayManager;
import com.jaldara.sdk.records.YlPayExtend;
import com.jaldara.sdk.records.YlPayInfo;
import com.jaldara.sdk.records.YlPaymentExtendInfo;
import com.jaldara.sdk.view.YlPaySelectActivity;
import com.payssion.android.sdk.PayssionActivity;
import com.payssion.android.sdk.model.PayRequest;
import com.paypal.android.sdk.payments.PaymentActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

/** Paying with PayPal and Payssion through their stand-ins. */
public class YlPaymentTest extends YlTestBase {

    @Before
    public void loginAndLoad() {
        loginFromGame();
        waitPayManagerReady();
    }

    /** Opens the pay screen, picks the method and taps to-pay; returns the payment screen's intent. */
    private Intent toPay(YlPaySelectActivity screen, String pmid) {
        // The order panel shows the selected method's name. When that name in lower case already
        // equals the pmid, the method is already selected and the tap is skipped.
        if (!pmid.equals(text(screen, R.id.yl_ps_tv_order_payment).toLowerCase())) {
            YlPaySelectTest.tap(screen, R.id.yl_dpg_gv_payment, pmid);
        }
        // Robolectric lists every started screen here too: the earlier ones are dropped first
        while (shadowOf(screen).getNextStartedActivityForResult() != null) {
        }
        screen.findViewById(R.id.yl_pay_select_topay_btn).performClick();
        ShadowActivity.IntentForResult[] started = new ShadowActivity.IntentForResult[1];
        // The one-element array lets the lambda hand the intent out, and waitFor keeps running the
        // main looper until the activity started for a result shows up.
        waitFor(() -> (started[0] = shadowOf(screen).getNextStartedActivityForResult()) != null);
        return started[0].intent;
    }

    /** The stand-in screen runs and its result goes back to the pay screen. */
    private static void answer(YlPaySelectActivity screen, Intent intent, Class<? extends Activity> standIn) {
        // setup runs the activity's start-up, during which it must finish with its preset answer.
        // Its result is then handed to the pay screen as Android would deliver it.
        Activity payment = Robolectric.buildActivity(standIn, intent).setup().get();
        assertTrue(payment.isFinishing());
        shadowOf(screen).receiveResult(intent, shadowOf(payment).getResultCode(), shadowOf(payment).getResultIntent());
    }

    @Test
    public void paypalCancelConfirmInvalidAndUnknownTag() {
        YlPaySelectActivity screen = openPayScreen("4.99").get();
        // With no preset answer, PayPal cancels: the callback logs a cancel, the screen closes,
        // and the server's first order stays "created".
        answer(screen, toPay(screen, "paypal"), PaymentActivity.class);
        assertTrue(logged("YlPayCallback", "cok pay cancel"));
        assertTrue(screen.isFinishing());
        assertEquals("created", server.getOrderState("YL1"));

        // RESULT_OK finishes the second order on the server, and the success line is logged later,
        // hence the wait.
        PaymentActivity.answerNext(Activity.RESULT_OK);
        screen = openPayScreen("4.99").get();
        answer(screen, toPay(screen, "paypal"), PaymentActivity.class);
        waitFor(() -> logged("YlPayCallback", "cok pay success"));
        assertEquals("finished", server.getOrderState("YL2"));

        PaymentActivity.answerNext(PaymentActivity.RESULT_EXTRAS_INVALID);
        screen = openPayScreen("4.99").get();
        // After the earlier success, PayPal shows as both used and selected.
        assertEquals("uc", YlPaySelectTest.marks(screen, R.id.yl_dpg_gv_payment, "paypal"));
        answer(screen, toPay(screen, "paypal"), PaymentActivity.class);
        assertTrue(logged("YlPayCallback", "cok pay err: An invalid Payment or PayPalConfiguration was submitted."));

        // a method of a pay tag with no payment SDK: no order, fault -4
        screen = openPayScreen("4.99").get();
        YlPayInfo payInfo = (YlPayInfo) screen.getIntent().getSerializableExtra("payInfo");
        // No payment is loaded for the tag "alipay", so the fault is logged, the screen closes,
        // and order YL4 is never created.
        YlPayManager.instance().doPay(screen, new YlPaymentExtendInfo("alipay_hk",
                new YlPayExtend("Alipay HK", "alipay", "alipay_hk", "{}", 0, 0, 0)), payInfo);
        assertTrue(logged("YlPayCallback", "cok pay onFault 订单创建失败"));
        assertTrue(screen.isFinishing());
        assertEquals(null, server.getOrderState("YL4"));

        // no saved account left to create the order with: fault -4 and the screen closes
        YlAccountManager.instance().del(10001);
        // Clearing the log keeps the fault line from the case above from satisfying the wait
        // below.
        ShadowLog.clear();
        screen = openPayScreen("4.99").get();
        screen.findViewById(R.id.yl_pay_select_topay_btn).performClick();
        waitFor(() -> logged("YlPayCallback", "cok pay onFault 订单创建失败"));
        assertTrue(screen.isFinishing());
    }

    /** The answer of the Payssion stand-in, its detail state, and what the game logs. */
    private void payssion(int resultCode, int state, String expected) throws InterruptedException {
        // Each run clears the log so that only its own callback line can match.
        ShadowLog.clear();
        PayssionActivity.answerNext(resultCode, state);
        YlPaySelectActivity screen = openPayScreen("4.99").get();
        Intent intent = toPay(screen, "paysafecard");
        // The order id travels in the PayRequest extra, so the test can look up the server state
        // of that order.
        String orderId = ((PayRequest) intent.getSerializableExtra("request")).getOrderId();
        answer(screen, intent, PayssionActivity.class);
        // Every RESULT_OK case, whatever its detail state, expects the order to be finished on the
        // server. The state is polled with plain sleeps for up to 10 seconds and then asserted.
        if (resultCode == PayssionActivity.RESULT_OK) {
            // the order is finished on a worker thread while the detail answer waits on the main looper
            long end = System.currentTimeMillis() + 10000;
            while (!"finished".equals(server.getOrderState(orderId)) && System.currentTimeMillis() < end) {
                Thread.sleep(10);
            }
            assertEquals("finished", server.getOrderState(orderId));
        }
        waitFor(() -> logged("YlPayCallback", expected));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void payssionResultAndDetailStateDecide() throws Exception {
        // Cancel logs a cancel. OK with detail state 1 logs a success, state 3 a failure, and
        // state 0 a pending fault. An error result logs the error with its message.
        payssion(PayssionActivity.RESULT_CANCELED, 0, "cok pay cancel");
        payssion(PayssionActivity.RESULT_OK, 1, "cok pay success");
        payssion(PayssionActivity.RESULT_OK, 3, "cok pay failed");
        payssion(PayssionActivity.RESULT_OK, 0, "cok pay onFault 订单在PENDING状态");
        payssion(PayssionActivity.RESULT_ERROR, 0, "cok pay err: 支付错误：payment declined");
    }
}
