/*
 * Robolectric tests that start the WeChat login and pay callback screens and check what reaches
 * the shared static handler. sendFromWeChat builds each intent with the SDK's own sender, from a
 * context that reports WeChat's package name. start resolves that intent through the manifest,
 * checks the entry and creates the screen, whose onCreate hands the intent to the SDK and
 * finishes. A third test skips the sender and expects nothing delivered.
 */
package com.garnevex.recruit.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;

import com.garnevex.recruit.R;

import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import io.dcloud.feature.oauth.weixin.AbsWXCallbackActivity;
import io.dcloud.feature.payment.weixin.AbsWXPayCallbackActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/**
 * Starts each WeChat callback screen with an answer sent the way WeChat sends it.
 */
@RunWith(RobolectricTestRunner.class)
public class WXCallbackActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * JUnit builds a new instance for each test, so this list starts empty in every test and the
     * size checks count only that test's answers.
     */
    private final List<BaseResp> answers = new ArrayList<>();
    /**
     * Records answers only; requests are ignored because these screens are expected to receive
     * only answers here.
     */
    private final IWXAPIEventHandler recorder = new IWXAPIEventHandler() {
        @Override
        public void onReq(BaseReq req) {
        }

        @Override
        public void onResp(BaseResp resp) {
            answers.add(resp);
        }
    };

    @Test
    public void loginAnswerReachesTheHandler() throws Exception {
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.code = "auth-code";
        resp.state = "login-state";
        // The handler is static and shared across tests, and onCreate reads it. It must point at
        // this instance's recorder before start, or answers would land in an earlier test's list.
        AbsWXCallbackActivity.handler = recorder;

        Activity screen = start(sendFromWeChat(resp, "WXEntryActivity"));

        assertTrue(screen instanceof WXEntryActivity);
        assertEquals(1, answers.size());
        SendAuth.Resp got = (SendAuth.Resp) answers.get(0);
        assertEquals("auth-code", got.code);
        assertEquals("login-state", got.state);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void payAnswerReachesTheHandler() throws Exception {
        PayResp resp = new PayResp();
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        resp.prepayId = "prepay-1";
        resp.extData = "order-7";

        // This is the same static field as AbsWXCallbackActivity.handler, inherited by the pay
        // screen, so it needs the same reset.
        AbsWXPayCallbackActivity.handler = recorder;
        Activity screen = start(sendFromWeChat(resp, "WXPayEntryActivity"));

        assertTrue(screen instanceof WXPayEntryActivity);
        assertEquals(1, answers.size());
        PayResp got = (PayResp) answers.get(0);
        assertEquals(BaseResp.ErrCode.ERR_OK, got.errCode);
        assertEquals("prepay-1", got.prepayId);
        assertEquals("order-7", got.extData);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void answerNotFromWeChatDeliversNothing() throws Exception {
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.code = "forged-code";
        AbsWXCallbackActivity.handler = recorder;
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        // Built directly rather than through MMessageActV2.send, so it carries only the answer
        // bundle and none of what that sender adds.
        Intent forged = new Intent(app, WXEntryActivity.class).putExtras(bundle);

        Activity screen = start(forged);

        assertTrue(answers.isEmpty());
        assertTrue(screen.isFinishing());
    }

    /** Plays WeChat: the SDK's own sender, from a context that carries WeChat's package name. */
    private Intent sendFromWeChat(BaseResp resp, String screen) {
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        args.targetClassName = app.getPackageName() + ".wxapi." + screen;
        args.bundle = bundle;
        // Overriding getPackageName makes the sender record WeChat's package as the origin, while
        // everything else still goes to the test application.
        Context weChat = new ContextWrapper(app) {
            @Override
            public String getPackageName() {
                return "com.tencent.mm";
            }
        };
        // A failed send fails here, rather than later as a null intent.
        assertTrue(MMessageActV2.send(weChat, args));
        // Robolectric launches nothing itself; it queues started intents on the application
        // shadow, and this takes the one just sent.
        return Shadows.shadowOf(app).getNextStartedActivity();
    }

    /** Starts the screen that the intent resolves to through the manifest. */
    private Activity start(Intent intent) throws Exception {
        ActivityInfo info = app.getPackageManager().resolveActivity(intent, 0).activityInfo;
        // The screen must be exported, or WeChat, a separate app, could not open it.
        assertTrue(info.exported);
        assertEquals(R.style.DCloudTranslucentTheme, info.getThemeResource());
        // The class comes from the manifest entry, so a wrong mapping fails the later instanceof
        // check.
        Class<? extends Activity> screen = Class.forName(info.name).asSubclass(Activity.class);
        // Only create runs; onCreate handles the intent and calls finish, which is what
        // isFinishing then reports.
        return Robolectric.buildActivity(screen, intent).create().get();
    }
}
