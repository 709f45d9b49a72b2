/* Stand-in for the WeChat SDK (com.tencent.mm.sdk), which talks to the WeChat app and is not
 * served here: only the members that WXEntryActivity calls. */
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

public interface IWXAPI {

    void handleIntent(Intent intent, IWXAPIEventHandler handler);
}
