/* Stand-in for Umeng's share and sign-in SDK, which is not served here: a plain Activity. */
package com.umeng.socialize.weixin.view;

import android.app.Activity;

public class WXCallbackActivity extends Activity {
}
