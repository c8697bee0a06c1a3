/*
 * Adds no code of its own; all behaviour is inherited from DCloud's WeChat OAuth callback
 * activity.
 */
package com.garnevex.recruit.wxapi;

import io.dcloud.feature.oauth.weixin.AbsWXCallbackActivity;

public class WXEntryActivity extends AbsWXCallbackActivity {

}
