/* Stand-in for the WeChat SDK (com.tencent.mm.sdk), which talks to the WeChat app and is not
 * served here: only the members that WXEntryActivity calls. */
package com.tencent.mm.sdk.modelmsg;

import com.tencent.mm.sdk.modelbase.BaseResp;

public final class SendAuth {

    public static class Resp extends BaseResp {
        public String code;
    }
}
