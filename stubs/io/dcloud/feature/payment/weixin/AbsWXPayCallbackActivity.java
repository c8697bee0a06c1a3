package io.dcloud.feature.payment.weixin;

import io.dcloud.feature.oauth.weixin.AbsWXCallbackActivity;

/**
 * Stand-in for the app runtime's WeChat Pay callback screen, which no registry serves.
 * A pay answer comes back through the same SDK call as a login answer, so the
 * handling and the handler are inherited.
 */
public abstract class AbsWXPayCallbackActivity extends AbsWXCallbackActivity {

}
