/*
 * Handles the WeChat SDK callback for either a login authorization or a share, keeping a progress
 * dialog up until the outcome is known. onCreate passes the launching intent to the SDK, which
 * reports back through onResp. An authorization that returns a code starts a LoginRequestTask, and
 * its result comes back to handler. On success, handler marks the session logged in, broadcasts
 * and posts the event, then finishes. Share responses only show a toast and finish.
 */
package com.ralbemex.credit.wxapi;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.ralbemex.task.LoginRequestTask;
import com.ralbemex.util.SessionPrefs;
import com.ralbemex.util.AppUtils;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.umeng.socialize.weixin.view.WXCallbackActivity;
import com.youyuwo.app.R;

import de.greenrobot.event.EventBus;

import java.util.HashMap;

public class WXEntryActivity extends WXCallbackActivity implements
		IWXAPIEventHandler {

	private IWXAPI wxApi;

	private ProgressDialog progressDialog;

	/**
	 * Kept so that a second authorization callback arriving while a request is running is ignored
	 * rather than starting a duplicate login.
	 */
	LoginRequestTask loginTask;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wxentry);
		wxApi = WXAPIFactory.createWXAPI(this, AppUtils.getAppId(this), true);
		// Passing this as the event handler lets the SDK route the decoded request or response in
		// the intent to onReq or onResp.
		wxApi.handleIntent(getIntent(), this);
		showProgress();
	}

	@Override
	public void onReq(BaseReq baseReq) {
	}

	@Override
	public void onResp(final BaseResp baseResp) {
		if (baseResp instanceof SendAuth.Resp) {
			switch (baseResp.errCode) {
				case BaseResp.ErrCode.ERR_OK:
					/*
                     * ERR_OK = 0(用户同意) ERR_AUTH_DENIED = -4（用户拒绝授权）
                     * ERR_USER_CANCEL = -2（用户取消） code 用户换取access_token的code，仅在ErrCode
                     * 为0时有效
                     */
					String code = ((SendAuth.Resp) baseResp).code;
					// A missing code on ERR_OK is handled like a failure: toast, dismiss the
					// dialog and finish.
					if (code != null) {
						if (!AppUtils.isNetworkAvailable(this)) {
							showToast("无网络连接，请稍后再试");
							dismissProgress();
							finish();
							return;
						}
						// Returns without dismissing or finishing, so the running task can still
						// deliver its result to handler and close the activity.
						if (loginTask != null && loginTask.isRunning()) {
							return;
						}

						String token = SessionPrefs.getInstance(this).getLoginToken();
						HashMap<String, String> params = new HashMap<String, String>();
						params.put("code", code);
						params.put("appId", AppUtils.getAppId(this));
						params.put("secret", AppUtils.getSecret(this));
						// The "" + prefix turns a null metadata value into the string "null"
						// rather than storing null.
						params.put("source", "" + AppUtils.getMetaData(this, "SOURCE"));
						loginTask = new LoginRequestTask(this, handler, token, params);
						loginTask.start();
					} else {
						showToast("暂无法使用微信登陆,请稍后重试 .");
						dismissProgress();
						finish();
					}
					break;
				// ERR_AUTH_DENIED shares the default branch. The switch matches by value, so
				// ERR_USER_CANCEL still reaches its own case below and finishes without a toast.
				case BaseResp.ErrCode.ERR_AUTH_DENIED:
				default:
					// 用户拒绝授权或其他错误
					showToast("暂无法使用微信登陆,请稍后重试 ");
					dismissProgress();
					finish();
					break;
				case BaseResp.ErrCode.ERR_USER_CANCEL: {// 用户取消
					dismissProgress();
					finish();
					break;
				}
			}
		} else if (baseResp instanceof SendMessageToWX.Resp) {
			switch (baseResp.errCode) {
				case BaseResp.ErrCode.ERR_OK:
					showToast("分享成功");
					dismissProgress();
					finish();
					break;
				case BaseResp.ErrCode.ERR_USER_CANCEL:
					showToast("取消");
					dismissProgress();
					finish();
					break;
				case BaseResp.ErrCode.ERR_AUTH_DENIED:
				default:
					showToast("分享失败");
					dismissProgress();
					finish();
					break;
			}
		}
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Runs for every message, so unhandled what values leave the activity open with no
			// dialog.
			dismissProgress();
			switch (msg.what) {
				// what values -1 and 1 both take the success path.
				case -1:
				case 1:
					showToast("登录成功");
					Intent action = new Intent("com.ralbemex.action_login_success");
					// setPackage limits delivery to receivers inside this app.
					action.setPackage(getPackageName());
					sendBroadcast(action);

					AppUtils.notifyLoginSuccess(WXEntryActivity.this, this);
					// 登录成功
					SessionPrefs.getInstance(WXEntryActivity.this).setLoggedIn(true);
					EventBus.getDefault().post(1048630);
					finish();
					break;
				// Failure finishes without changing any session state.
				case 1002:
					Toast.makeText(WXEntryActivity.this, "登录失败", Toast.LENGTH_SHORT)
							.show();
					finish();
					break;
				default:
					break;
			}
		}
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	private void showToast(String text) {
		Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
	}

	private void showProgress() {
		// The dialog is created once and then reused on later calls.
		if (progressDialog == null) {
			progressDialog = AppUtils.createProgressDialog(this);
		}
		progressDialog.show();
	}

	private void dismissProgress() {
		// The null check lets this run safely before showProgress has ever created a dialog.
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
	}
}
