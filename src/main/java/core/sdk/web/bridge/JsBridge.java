/*
 * Exposes native actions to JavaScript in a WebView; every method marked with @JavascriptInterface
 * can be called from the page, and those calls arrive on a WebView background thread. Calls that
 * touch views, the activity or a listener are usually posted to a main-looper Handler, while plain
 * getters return at once. Account and payment events go to two listeners set after construction
 * through setSdkListener and setWebListener; until then, most of those calls do nothing or return
 * an empty string. Most arguments are JSON strings read with optString or optInt, and parse
 * failures are caught and printed. A private SharedPreferences file gives the page simple
 * key-value storage.
 */
package core.sdk.web.bridge;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.DeviceUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.NetworkUtils;
import com.zenrotor.sdkweb.view.TitleView;
import com.zenrotor.sdkweb.view.TitleHost;
import com.zenrotor.sdkweb.view.WebListener;
import com.zenrotor.sdkweb.view.WebUserCallback;

import app.sdk.common.util.DeviceInfo;

import java.lang.reflect.Method;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * WebView与java通信的类
 */
public class JsBridge {
	/**
	 * Returned unchanged to the page by getJsSdkVersion, so scripts can detect which bridge they
	 * are talking to.
	 */
	public static final String JS_SDK_VERSION = "1.0";// sdk版本号

	// 本地缓存相关常量
	public static final String PREFS_NAME = "jsdata";
	public static final String AES_KEY = "AES_KEY_PLACEHOLDER";
	public static final String AES_IV = "1234567812345678";
	// AES算法参数，使用AES/CBC/PKCS5填充方式加密
	public static final String AES_TRANSFORMATION = "AES/CBC/PKCS5Padding";

	/**
	 * Used for system services, intents, preferences, orientation and finishing. Many methods
	 * dereference it without a null check, so the constructor must receive a live activity.
	 */
	private Activity                activity;
	private WebUserCallback         sdkListener;
	private TitleHost               titleHost;
	/**
	 * Returned verbatim by getEnvironment; the bridge never reads it itself.
	 */
	private String                  environment;
	/**
	 * Bound to the main looper when the bridge is created, so anything posted here runs on the UI
	 * thread, whichever thread the JavaScript call came in on.
	 */
	private Handler                 mainHandler = new Handler(Looper.getMainLooper());
	/**
	 * Receives the payment calls (huoPay, huoGood, callGood, payResult, payNotify); it stays null
	 * until setWebListener is called.
	 */
	private WebListener             webListener;

	/**
	 * Listeners are not taken here, so the host must call setSdkListener and setWebListener before
	 * the page uses account or payment calls.
	 */
	public JsBridge(Activity activity, TitleHost titleHost, String environment) {
		this.activity = activity;
		this.titleHost = titleHost;
		this.environment = environment;
	}

	public void release(){

	}

	public void detach(){

	}

	@JavascriptInterface
	public String getJsSdkVersion() {
		return JS_SDK_VERSION;
	}

	@JavascriptInterface
	public String getEnvironment() {
		return environment;
	}

	/**
	 * 发起支付
	 *
	 * @param
	 */
	@JavascriptInterface
	public void huoPay(final String data) {
		// The listener is checked on the calling thread before posting, so a listener set after
		// this call never gets this payment; huoGood checks inside the runnable instead.
		if (webListener != null) {
			mainHandler.post(new Runnable() {
				@Override
				public void run() {
					webListener.huoPay(data);
				}
			});
		}
	}

	/**
	 * js调用登录
	 * @param data
	 */
	@JavascriptInterface
	public void showLogin(final String data) {
		if (sdkListener != null) {
			mainHandler.post(new Runnable() {
				@Override
				public void run() {
					sdkListener.loginRetUrl(data);
				}
			});
		}
	}

	/**
	 * 发起充值
	 */
	@JavascriptInterface
	public void huoGood(final String data) {
		// The null check runs on the main thread when the runnable executes, so whatever listener
		// is set at that moment gets the call.
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				if (webListener != null) {
					webListener.huoGood(data);
				}
			}
		});
	}

	/**
	 * 上报选服
	 *
	 * @param
	 */
	@JavascriptInterface
	public void callGood(final String data) {
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				if (webListener != null) {
					webListener.callGood(data);
				}
			}
		});
	}

	/**
	 * 支付结果
	 *
	 * @param
	 */
	@JavascriptInterface
	public void payResult(final String data) {
		// Missing keys become empty strings, and Android's getString turns non-string values into
		// text. For example, {"order_id":"A1","status":2} gives payResult("A1", "2", "", "").
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				if (webListener != null) {
					try {
						JSONObject jsdata = new JSONObject(data);
						String order_id = "";
						String status = "";
						String cp_status = "";
						String msg = "";
						if (jsdata.has("order_id")) {
							order_id = jsdata.getString("order_id");
						}
						if (jsdata.has("status")) {
							status = jsdata.getString("status");
						}
						if (jsdata.has("cp_status")) {
							cp_status = jsdata.getString("cp_status");
						}
						if (jsdata.has("msg")) {
							msg = jsdata.getString("msg");
						}

						webListener.payResult(order_id, status, cp_status, msg);
					} catch (Exception e) {
						e.printStackTrace();

					}
				}
			}
		});
	}

	/**
	 * 支付结果通知
	 *
	 * @param
	 */
	@JavascriptInterface
	public void payNotify(final String data) {
		if (webListener != null) {
			mainHandler.post(new Runnable() {
				@Override
				public void run() {
					webListener.payNotify(data);
				}
			});
		}
	}

	@JavascriptInterface
	public void setToken(String token) {
		// Unlike the other listener calls, this one is not posted: setToken runs directly on the
		// JavaScript thread.
		if (sdkListener != null)
			sdkListener.setToken(token);
	}

	@JavascriptInterface
	public void logout() {
		// As with changeAccount and resetToken, the null check happens before posting; the
		// listener method then runs on the UI thread.
		if (sdkListener != null) {
			mainHandler.post(new Runnable() {
				@Override
				public void run() {
					sdkListener.logout();
				}
			});
		}
	}

	/**
	 * 更改账号
	 */
	@JavascriptInterface
	public void changeAccount() {
		if (sdkListener != null) {
			mainHandler.post(new Runnable() {
				@Override
				public void run() {
					sdkListener.changeAccount();
				}
			});
		}
	}

	/**
	 * 重置token
	 */
	@JavascriptInterface
	public void resetToken() {
		if (sdkListener != null) {
			mainHandler.post(new Runnable() {
				@Override
				public void run() {
					sdkListener.resetToken();
				}
			});
		}
	}

	@JavascriptInterface
	public void closeWeb() {
		// onClose runs at once on the calling thread, while finish is posted. The host is
		// therefore told about the close before the activity actually finishes. closeUI behaves
		// the same way.
		if (titleHost != null) {
			titleHost.onClose();
		}
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				activity.finish();
			}
		});

	}

	/**
	 * 关闭activity
	 */
	@JavascriptInterface
	public void closeUI() {
		if (titleHost != null) {
			titleHost.onClose();
		}
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				activity.finish();
			}
		});
	}

	public void setSdkListener(WebUserCallback sdkListener) {
		this.sdkListener = sdkListener;
	}

	public void setWebListener(WebListener webListener) {
		this.webListener = webListener;
	}

	@JavascriptInterface
	public String getNetworkType() {
		// Returns the name of the network-type enum constant as text, not a number.
		return NetworkUtils.getNetworkType().name();
	}

	@JavascriptInterface
	public void openUrlByNewUI(String url) {
	}

	// 浏览器中打开URL
	@JavascriptInterface
	public void outWeb(final String data) {
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				try {
					JSONObject jsdata = new JSONObject(data);
					// A missing "url" gives an empty string, which is still parsed into a Uri and
					// tried.
					String url = jsdata.optString("url");
					Uri uri = Uri.parse(url);
					Intent intent = new Intent(Intent.ACTION_VIEW, uri);
					// Checking for a handler first keeps startActivity from throwing when no app
					// can view the URI; in that case only a log line is written.
					if (intent.resolveActivity(activity.getPackageManager()) != null) {
						activity.startActivity(intent);//有可以打开这个网页的app
					} else {
						Log.e("", "not exists");//没有可以打开这个网页的app
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	@JavascriptInterface
	public String getSysName() {
		return "android";
	}

	@JavascriptInterface
	public String getSysVersion() {
		return DeviceUtils.getSDKVersionName();
	}

	@JavascriptInterface
	public String getDeviceName() {
		return DeviceUtils.getModel();
	}

	@JavascriptInterface
	public void getDeviceInfo() {

	}

	// 获取设备ID
	@JavascriptInterface
	public String getDeviceId() {
		return DeviceInfo.getUniqueId();
	}

	@JavascriptInterface
	public String getMobile() {
		try {
			TelephonyManager tm = (TelephonyManager) activity
					.getSystemService(Context.TELEPHONY_SERVICE);
			// This needs phone-state permission and may return null; any exception, such as a
			// refused permission, is printed and "" is returned.
			String tel = tm.getLine1Number();// 手机号码
			return tel;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}

	/*获取MAC*/
	@JavascriptInterface
	public String getMac() {
		return DeviceUtils.getMacAddress();
	}

	@JavascriptInterface
	public void setScreenOrientation(final String data) {
		if (titleHost != null) {
			mainHandler.post(new Runnable() {
				@Override
				public void run() {
					try {
						JSONObject jsdata = new JSONObject(data);
						int orientation = jsdata.optInt("orientation");
						// Only 1 maps to portrait. Any other value, including a missing key
						// (optInt gives 0), gives landscape. The call is skipped when titleHost is
						// null, even though it only uses the activity.
						activity.setRequestedOrientation(orientation == 1 ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
		}

	}

	@JavascriptInterface
	public String getScreenOrientation() {
		// Reports "1" only for portrait; landscape (2) and undefined both give "0".
		int orientation = activity.getResources().getConfiguration().orientation;
		//orientation<br /> 1：竖屏<br /> 2：横屏
		return orientation == Configuration.ORIENTATION_PORTRAIT ? "1" : "0";
	}

	@JavascriptInterface
	public void setStatusVisibility(final String data) {
		if (titleHost != null) {
			mainHandler.post(new Runnable() {
				@Override
				public void run() {
					try {
						JSONObject jsdata = new JSONObject(data);
						// A type of 1 shows the status bar; any other value, or a missing key,
						// hides it.
						int type = jsdata.optInt("type");
						BarUtils.setStatusBarVisibility(activity, type == 1);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
		}

	}

	@JavascriptInterface
	public void setTitleVisibility(final String data) {
		if (titleHost != null) {
			mainHandler.post(new Runnable() {
				@Override
				public void run() {
					try {
						JSONObject jsdata = new JSONObject(data);
						// A type of 1 makes the title bar visible; anything else uses GONE, so the
						// bar stops taking layout space.
						int type = jsdata.optInt("type");
						TitleView titleView = titleHost.getTitleView();
						if (titleView != null) {
							titleView.setVisibility(type == 1 ? View.VISIBLE : View.GONE);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
		}

	}

	@JavascriptInterface
	public void setTitle(final String data) {
		if (titleHost != null) {
			mainHandler.post(new Runnable() {
				@Override
				public void run() {
					try {
						JSONObject jsdata = new JSONObject(data);
						// A missing "title" sets an empty title rather than leaving the old one.
						String title = jsdata.optString("title");
						TitleView titleView = titleHost.getTitleView();
						if (titleView != null) {
							titleView.setTitle(title);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
		}

	}

	@JavascriptInterface
	public void setTitleColor(final String data) {
		if (titleHost != null) {
			mainHandler.post(new Runnable() {
				@Override
				public void run() {
					try {
						JSONObject jsdata = new JSONObject(data);
						// The color text goes unchanged to TitleView.setTitleColor, which is
						// responsible for parsing it.
						String color = jsdata.optString("color");
						TitleView titleView = titleHost.getTitleView();
						if (titleView != null) {
							titleView.setTitleColor(color);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
		}

	}

	/**
	 * 显示悬浮窗口
	 *
	 * @param type
	 */
	@JavascriptInterface
	public void switchFloat(final int type) {
		// The int comes straight from JavaScript with no JSON wrapper, and the listener is checked
		// when the runnable runs.
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				if (sdkListener != null) {
					sdkListener.switchFloat(type);
				}
			}
		});
	}

	/**
	 * 调用系统弹框提示
	 *
	 * @param data {"hint":"hint"}
	 */
	@JavascriptInterface
	public void showHint(final String data) {
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				try {
					JSONObject jsdata = new JSONObject(data);
					String hint = jsdata.optString("hint");
					// A missing "hint" still shows a Toast, just an empty one.
					Toast.makeText(activity, hint, Toast.LENGTH_SHORT).show();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * 通过isSupportMethod接口，返回该接口是否被实现，1：实现，0：未实现
	 *
	 * @param data
	 */
	@JavascriptInterface
	public String isSupportMethod(String data) {
		// getMethods also lists public inherited methods, but the annotation test keeps only
		// bridge entry points. For example, "getToken" gives "1", "setSdkListener" gives "0", and
		// invalid JSON gives "0".
		try {
			JSONObject jsdata = new JSONObject(data);
			String methodName = jsdata.optString("methodName");
			// Looks the method up without calling it.
			for (Method method : getClass().getMethods()) {
				if (method.getName().equals(methodName) && method.isAnnotationPresent(JavascriptInterface.class)) {
					return "1";
				}
			}
			return "0";
		} catch (Exception e) {
			e.printStackTrace();
			return "0";
		}
	}

	/**
	 * 获取agent
	 */
	@JavascriptInterface
	public String getAgent() {
		// The listener's value is passed through; without a listener the page gets "". The same
		// pattern holds for the app id, client id, client key, token and RSA key getters.
		if (sdkListener != null)
			return sdkListener.getAgent();
		else
			return "";
	}

	/**
	 * 获取appId
	 */
	@JavascriptInterface
	public String getAppId() {
		if (sdkListener != null)
			return sdkListener.getAppId();
		else
			return "";
	}

	/**
	 * 获取clientId
	 */
	@JavascriptInterface
	public String getClientId() {
		if (sdkListener != null)
			return sdkListener.getClientId();
		else
			return "";
	}

	/**
	 * 获取clientKey
	 */
	@JavascriptInterface
	public String getClientKey() {
		if (sdkListener != null)
			return sdkListener.getClientKey();
		else
			return "";
	}

	/**
	 * 获取token
	 */
	@JavascriptInterface
	public String getToken() {
		if (sdkListener != null)
			return sdkListener.getToken();
		else
			return "";
	}

	/**
	 * 获取RSA 公钥
	 */
	@JavascriptInterface
	public String getRsaKey() {
		if (sdkListener != null) {
			return sdkListener.getRsaKey();
		} else {
			return "";
		}
	}

	@JavascriptInterface
	public String getVersionName() {
		return AppUtils.getAppVersionName();
	}

	@JavascriptInterface
	public String getPackname() {
		try {
			// Any exception while reading the package name is printed, and "" is returned instead.
			return activity.getApplication().getPackageName();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}

	@JavascriptInterface
	public void sendSMS(final String data) {
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				try {
					JSONObject jsdata = new JSONObject(data);
					String phone = jsdata.optString("mobile");
					String sms = jsdata.optString("content");
					// The smsto URI with the sms_body extra opens a message composer with the
					// number and text filled in; the user still has to send it.
					Uri uri = Uri.parse("smsto:" + phone);
					Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
					intent.putExtra("sms_body", sms);
					if (intent.resolveActivity(activity.getPackageManager()) != null) {
						activity.startActivity(intent);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

	}

	@JavascriptInterface
	public void openPhone(final String data) {
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				try {
					JSONObject jsdata = new JSONObject(data);
					String phone = jsdata.optString("mobile");
					// ACTION_DIAL only opens the dialer with the number entered; it does not place
					// the call.
					Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
					if (intent.resolveActivity(activity.getPackageManager()) != null) {
						activity.startActivity(intent);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

	}

	/**
	 * 获取角色信息
	 */
	@JavascriptInterface
	public String getRoleInfo() {
		try {
			// There is no explicit null check here. With no listener, the resulting exception is
			// caught and "" is returned.
			return sdkListener.getRoleInfo();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}

	@JavascriptInterface
	public void setIdentify(final String data) {
		// The raw payload is logged before the listener check, so it is logged even when no
		// listener exists.
		LogUtils.e("Identify", data);
		if (sdkListener != null) {
			mainHandler.post(new Runnable() {
				@Override
				public void run() {
					sdkListener.authIdentify(data);
				}
			});
		}

	}

	/**
	 * 拷贝内容到剪切板
	 *
	 * @param data {"content":""}
	 */
	@JavascriptInterface
	public void copyString(String data) {
		// This runs directly on the JavaScript thread without posting; a missing "content" copies
		// an empty string.
		try {
			JSONObject jsdata = new JSONObject(data);
			String content = jsdata.optString("content");
			ClipboardManager cmb = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
			ClipData clip = ClipData.newPlainText("text", content);
			cmb.setPrimaryClip(clip);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@JavascriptInterface
	public void saveToAlbum() {
		if (titleHost != null) {
			mainHandler.post(new Runnable() {
				@Override
				public void run() {

				}
			});
		}
	}

	/**
	 * @param data {"packageName":""}
	 * @return -1不支持 0 没有安装 1 安装
	 */
	@JavascriptInterface
	public int isInstallApplication(String data) {
		// Passes on isPackageInstalled's answer (1, 0 or -1). Bad JSON or any thrown exception
		// also yields -1.
		try {
			JSONObject jsdata = new JSONObject(data);
			String packageName = jsdata.optString("packageName");
			return isPackageInstalled(activity, packageName);
		} catch (Exception e) {
			Log.e("abner", "isInstallApplication:" + e.getMessage());
			e.printStackTrace();
		}
		return -1;
	}

	@JavascriptInterface
	public void openApp(String packageName) {
		// Takes a bare package name rather than JSON. If no launch intent exists nothing happens;
		// otherwise the app starts with an int extra "type" set to 1.
		Intent intent = activity.getPackageManager().getLaunchIntentForPackage(packageName);
		if (intent == null) {
			return;
		}
		intent.putExtra("type", 1);
		activity.startActivity(intent);
	}

	/**
	 * 返回-1 无法获取应用列表 0 没安装 1安装
	 *
	 * @param context
	 * @param packageName
	 */
	public static int isPackageInstalled(Context context, String packageName) {
		// Scans every installed package linearly. It returns -1 when the list is null or empty, 1
		// on an exact name match and 0 otherwise.
		List<PackageInfo> pInfo = context.getPackageManager().getInstalledPackages(0);
		if (pInfo == null || pInfo.size() == 0)
			return -1;
		if (pInfo != null) {
			for (int i = 0; i < pInfo.size(); i++) {
				if (pInfo.get(i).packageName.equals(packageName)) {
					return 1;
				}
			}
		}
		return 0;
	}

	@JavascriptInterface
	public void saveContent(String data) {
		try {
			JSONObject jsdata = new JSONObject(data);
			String key = jsdata.optString("key");
			String value = jsdata.optString("value");
			// commit writes synchronously on the JavaScript thread. Only JSONException is caught,
			// so other failures propagate to the caller.
			SharedPreferences share = activity.getSharedPreferences(PREFS_NAME, Activity.MODE_PRIVATE);
			SharedPreferences.Editor editor = share.edit();
			editor.putString(key, value);
			editor.commit();//提交修改
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@JavascriptInterface
	public String getContent(String data) {
		try {
			JSONObject jsdata = new JSONObject(data);
			String key = jsdata.optString("key");
			SharedPreferences share = activity.getSharedPreferences(PREFS_NAME, Activity.MODE_PRIVATE);
			// An unknown key, or a key stored under another type, yields the default "".
			return share.getString(key, "");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return "";
	}

	@JavascriptInterface
	public void cleanContent() {
		try {
			// Clears every key ever saved through saveContent, since all of them share this one
			// preferences file.
			activity.getSharedPreferences(PREFS_NAME, Activity.MODE_PRIVATE).edit().clear().commit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 选择账号登录
	 *
	 * @param name
	 * @param password
	 */
	@JavascriptInterface
	public void selectAccountLogin(final String name, final String password) {
		// Both credentials arrive as separate plain arguments, not JSON. The listener is checked
		// before posting, and the listener call runs on the UI thread.
		if (sdkListener != null){
			mainHandler.post(new Runnable() {
				@Override
				public void run() {
					sdkListener.selectAccountLogin(name,password);
				}
			});
		}
	}
}
