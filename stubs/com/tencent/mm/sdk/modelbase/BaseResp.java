/* Stand-in for the WeChat SDK (com.tencent.mm.sdk), which talks to the WeChat app and is not
 * served here: only the members that WXEntryActivity calls. */
package com.tencent.mm.sdk.modelbase;

public abstract class BaseResp {

    public int errCode;

    public interface ErrCode {
        int ERR_OK = 0;
        int ERR_USER_CANCEL = -2;
        int ERR_AUTH_DENIED = -4;
    }
}
