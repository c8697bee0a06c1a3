package io.dcloud.feature.oauth.weixin;

import android.app.Activity;
import android.os.Bundle;

import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * Stand-in for the app runtime's WeChat callback screen, which no registry serves.
 * It hands the intent WeChat sent to the WeChat OpenSDK, which reads and checks it and
 * passes the answer to {@link #handler}, then closes.
 */
public abstract class AbsWXCallbackActivity extends Activity {
    /** Set by the runtime's login, share and pay features before they open WeChat. */
    public static IWXAPIEventHandler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WXAPIFactory.createWXAPI(this, null, false).handleIntent(getIntent(), handler);
        finish();
    }
}
