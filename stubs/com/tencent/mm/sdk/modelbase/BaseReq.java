/* Stand-in for the WeChat SDK (com.tencent.mm.sdk), which talks to the WeChat app and is not
 * served here: only the members that WXEntryActivity calls. */
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {
}
