/*
 * Empty subclass that exposes the library's WeChat callback activity in this package.
 */
package com.quavabex.kfzvnig.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {

}
