/* Stand-in for the WeChat SDK (com.tencent.mm.sdk), which talks to the WeChat app and is not
 * served here: only the members that WXEntryActivity calls. */
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

public interface IWXAPIEventHandler {

    void onReq(BaseReq req);

    void onResp(BaseResp resp);
}
