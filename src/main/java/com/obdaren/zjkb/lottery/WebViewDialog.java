/*
 * Shows a full-screen dialog that loads a URL in a WebView when the device is online, or a plain
 * error message when it is not, with a bottom bar whose one button closes the dialog. Links are
 * loaded inside the same WebView, except URLs starting with "exchange", whose trailing key picks
 * one of three prize-exchange flows after a confirmation or code-entry dialog. Each flow shows a
 * spinner and posts device and channel data to a server on a new thread. It then returns to the
 * main looper to dismiss the spinner, toast the outcome and, on success, pass a JSON grant string
 * to AppActivity.ActiveProps. The back key walks back through WebView history before it closes the
 * dialog.
 */
package com.obdaren.zjkb.lottery;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.gugame.gusdk.TelephoneUtils;
import com.szhc.starbattleofpigman.qihu.R;

import java.util.HashMap;
import java.util.Map;

import org.cocos2dx.cpp.AppActivity;
import org.json.JSONObject;

public class WebViewDialog extends Dialog {
	/**
	 * Stays null when the constructor finds the device offline, which is why onKeyDown checks it
	 * before use.
	 */
	WebView mWebView = null;
	private String mUrl;
	/**
	 * Created only on the online path; the WebViewClient that shows and hides it is attached only
	 * there too.
	 */
	private ProgressBar mProgressBar;
	/**
	 * Used by the exchange threads for TelephoneUtils.getChannelID.
	 */
	private Activity activity;
	private String urp = "";
	
	 /**
	  * Each of these four Runnables shows one fixed toast through getContext() when run;
	  * Toast.makeText needs a thread with a Looper, so they must run on the main thread, for
	  * example through a main-looper Handler.
	  */
	 final Runnable mnewtoast = new Runnable(){
			public void run(){
				Toast.makeText(getContext(), "使用三分钟即可获得积分", Toast.LENGTH_LONG).show();
			}
		};
		
		final Runnable mMakeNotice = new Runnable(){
			public void run(){
				Toast.makeText(getContext(), "应用已经开始下载", Toast.LENGTH_LONG).show();
			}
		};	
		
		final Runnable mDuplicateDownload = new Runnable(){
			public void run(){
				Toast.makeText(getContext(), "该应用已经在下载中，不需重复下载", Toast.LENGTH_LONG).show();
			}
		};	
		
		final Runnable mInstalledApp = new Runnable(){
			public void run(){
				Toast.makeText(getContext(), "该应用已经安装过", Toast.LENGTH_SHORT).show();
			}
		};
	

	public WebViewDialog(Context context,String url) {
		super(context);
		// The context must be an Activity, or this cast throws ClassCastException before any view
		// is built.
		this.activity=(Activity) context;
		// Must come before setContentView; requesting a window feature after content is set
		// throws.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		mUrl = url;
		RelativeLayout rootLayout = new RelativeLayout(this.getContext());
		if (NetStateManager.isOnline(this.getContext()) == true) {
			
			mWebView = new WebView(this.getContext());
			// Without this client, link clicks could open outside the dialog and the "exchange"
			// URLs would never reach shouldOverrideUrlLoading.
			mWebView.setWebViewClient(new QMWebViewClient());
			 mWebView.setWebChromeClient(new WebChromeClient());

			// hide vertical scrollbar
			mWebView.setVerticalScrollBarEnabled(false);

			// support JavaScript
			WebSettings webSettings = mWebView.getSettings();
			// Enabled so the loaded page can run scripts and trigger the "exchange" URLs it
			// navigates to.
			webSettings.setJavaScriptEnabled(true);
			webSettings.setCacheMode(WebSettings.LOAD_NORMAL);

			mProgressBar = new ProgressBar(
					this.getContext(), null, android.R.attr.progressBarStyleLarge);
			mProgressBar.setVisibility(View.VISIBLE);
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			params.addRule(RelativeLayout.CENTER_IN_PARENT);
			mProgressBar.setLayoutParams(params);
			// The WebView goes in first and the progress bar after it, so the centered spinner
			// draws above the page.
			rootLayout.addView(mWebView, RelativeLayout.LayoutParams.FILL_PARENT,
					RelativeLayout.LayoutParams.FILL_PARENT);
			rootLayout.addView(mProgressBar);
		
			
			// The bar is added last and is aligned to the parent bottom, so it overlays the bottom
			// 44dp of the page or the message.
			rootLayout.addView(getBottomToolsBar());
			this.setContentView(rootLayout);
			mWebView.loadUrl(mUrl);
		} else {
			TextView mTextView = new TextView(this.getContext());
			mTextView.setText("连接失败,请检查网络或返回重试");
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			params.addRule(RelativeLayout.CENTER_IN_PARENT);
			rootLayout.addView(mTextView, params);
			rootLayout.setBackgroundColor(Color.WHITE);
			
			
			rootLayout.addView(getBottomToolsBar());
			this.setContentView(rootLayout);
			
		}


		// Applied after setContentView so the dialog window fills the screen instead of wrapping
		// its content.
		this.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
				WindowManager.LayoutParams.MATCH_PARENT);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back first steps back through page history; only with no history, or no WebView on the
		// offline path, does it close the dialog. Either way the key counts as handled.
		if (KeyEvent.KEYCODE_BACK == keyCode) {
			if (mWebView != null && mWebView.canGoBack()) {
				mWebView.goBack();
			}else{
				dismiss();
			}
		} else {
			return super.onKeyDown(keyCode, event);
		}
		return true;
	}

	private class QMWebViewClient extends WebViewClient {

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			// Runs for every navigation, so the spinner shows again and bringToFront keeps it
			// above the WebView.
			mProgressBar.setVisibility(View.VISIBLE);
			mProgressBar.bringToFront();
		}

		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			// Swaps the whole content view for a new layout holding only the message; the new
			// layout has no bottom bar, so the back key is the remaining way to leave.
			RelativeLayout rootLayout = new RelativeLayout(
					WebViewDialog.this.getContext());

			TextView mTextView = new TextView(WebViewDialog.this.getContext());
			mTextView.setText("***连接失败,请检查网络或返回重试***");
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			params.addRule(RelativeLayout.CENTER_IN_PARENT);
			rootLayout.addView(mTextView, params);
			rootLayout.setBackgroundColor(Color.WHITE);

			WebViewDialog.this.setContentView(rootLayout);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			mProgressBar.setVisibility(View.GONE);
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			
			// Every URL is handled here and true is returned. Non-"exchange" URLs are reloaded in
			// this WebView. "exchange" URLs never load; keys other than "1", "2" or "4", or a URL
			// of 11 characters or fewer, do nothing.
			if (url.startsWith("exchange")) {
				
				// the key follows an 11-character prefix
				if(url.length()>11){
					final String key = url.substring(11);
					if ("1".equals(key)) {
						Dialog alertDialog = new AlertDialog.Builder(
								WebViewDialog.this.getContext())
								.setTitle("温馨提示")
								.setMessage("确认兑换奖品？")
								.setPositiveButton("确定",
										new DialogInterface.OnClickListener() {
											public void onClick(
													DialogInterface dialog,
													int which) {
												exchange_zajindan(key);
											}
										}).setNegativeButton("取消", null).create();
						alertDialog.show();
					} else if ("2".equals(key)) {
						final EditText edit = new EditText(
								WebViewDialog.this.getContext());

						AlertDialog.Builder b = new AlertDialog.Builder(
								WebViewDialog.this.getContext())
								.setTitle("兑换码兑换").setView(edit)
								.setPositiveButton("确定",
										new DialogInterface.OnClickListener() {
											public void onClick(
													DialogInterface dialog,
													int which) {
												// Concatenating with "" turns the Editable into a
												// String. Only an exactly empty entry is rejected,
												// so a code of spaces still goes to the server.
												String awardCode = ""
														+ edit.getText();
												if (awardCode.equals("")) {
													Toast.makeText(
															WebViewDialog.this
																	.getContext(),
															"兑奖码不能为空",
															Toast.LENGTH_SHORT)
															.show();
												} else {
													exchange_duihuan(awardCode);
												}
											}
										}).setNegativeButton("取消", null);
						Dialog alertDialog = b.create();
						alertDialog.show();
					} else if ("4".equals(key)) {
						Dialog alertDialog = new AlertDialog.Builder(
								WebViewDialog.this.getContext())
								.setTitle("温馨提示")
								.setMessage("确认兑换奖品？")
								.setPositiveButton("确定",
										new DialogInterface.OnClickListener() {
											public void onClick(
													DialogInterface dialog,
													int which) {
												exchange_zhuanpan(key);
											}
										}).setNegativeButton("取消", null).create();
						alertDialog.show();
					}  
					
				}
			} else {
				view.loadUrl(url);
			}
			return true;
		}
	}
	
	/**
	 * Builds a 44dp-high banner, with the height converted from dp to pixels, holding a horizontal
	 * row with a single weighted exit button that dismisses the dialog.
	 */
	private View getBottomToolsBar(){
		RelativeLayout bottomlayout = new RelativeLayout(getContext());
		RelativeLayout.LayoutParams bottomLayoutParams = new RelativeLayout.LayoutParams(
		RelativeLayout.LayoutParams.MATCH_PARENT,
				DensityUtil.DipToPixels(getContext(), 44));
		bottomLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		bottomlayout.setBackgroundResource(R.drawable.lcwx_banner);
		bottomlayout.setLayoutParams(bottomLayoutParams);
		LinearLayout tools = new LinearLayout(getContext());

		LinearLayout.LayoutParams paramsTools = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		tools.setOrientation(LinearLayout.HORIZONTAL);
		bottomlayout.addView(tools, paramsTools);
		
		ImageButton button = new ImageButton(getContext());
		button.setBackgroundResource(android.R.color.transparent);
		button.setImageResource(R.drawable.lcwx_exit);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.weight = 1;
		tools.addView(button, layoutParams);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				WebViewDialog.this.dismiss();
			}
		});
		// Swaps the button image on press and release for visual feedback. Returning false leaves
		// the event unconsumed, so the click listener above still fires.
		button.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				ImageButton mybutton = (ImageButton)v;
				if (mybutton.isEnabled()) {
					if (event.getAction() == MotionEvent.ACTION_DOWN) {// 按下时切换图片
						mybutton.setImageResource(R.drawable.lcwx_exit_on);
					} else if (event.getAction() == MotionEvent.ACTION_UP) {
						mybutton.setImageResource(R.drawable.lcwx_exit);

					}
				}
				return false;
			}
		});
		return bottomlayout;
	}
	
	/**
	 * 扎金蛋兑奖 key=1
	 * @param key
	 */
	public void exchange_zajindan(final String key) {
		// The spinner cannot be closed by an outside touch. It is dismissed only in the
		// main-thread callback, after the request finishes or fails.
		final ProgressDialog loadingDialog = new ProgressDialog(
				getContext());
		loadingDialog
				.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		loadingDialog.setMessage("处理中...");
		loadingDialog.setCanceledOnTouchOutside(false);
		loadingDialog.show();

		new Thread() {
			public void run() {
				String res = null;
				// Any exception, from the network call or from reading device data, leaves res
				// null. That falls through to the generic failure toast below.
				try {
					Map<String, Object> params = new HashMap<String, Object>();
					params.put("aid", key);
					params.put("ProID", "27");
					params.put("imsi", TelephoneUtils.getIMSI(WebViewDialog.this.getContext())); 
					// Appending "" turns whatever getChannelID returns into a String before it is
					// sent.
					params.put("ChannelID",TelephoneUtils.getChannelID(WebViewDialog.this.activity,"channelId")+"");
					res = ApiClient
							.http_post(
									"https://app.lottery-api.example:9448/bbxzAct/eggs/isExchange.php",
									params, null);
				} catch (Exception e) {
				}

				final String result = res;

				// The result is handed back through a main-looper Handler because dismissing
				// dialogs and showing toasts must happen on the UI thread.
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					public void run() {
						loadingDialog.dismiss();

						// The constant comes first, so a null result is safe here. Results "3",
						// "4" and "5" each grant a fixed JSON prop set and close this dialog; "0"
						// means no prize; any other value, including null, gets the retry message.
						if ("3".equals(result)) {
							AppActivity
									.ActiveProps("{\"4\":3,\"5\":3}");
							Toast.makeText(WebViewDialog.this.getContext(),
									"兑换成功", Toast.LENGTH_SHORT).show();
							dismiss();
						} else if ("4".equals(result)) {
							AppActivity
									.ActiveProps("{\"6\":2,\"5\":1}");
							Toast.makeText(WebViewDialog.this.getContext(),
									"兑换成功", Toast.LENGTH_SHORT).show();
							dismiss();
						} else if ("5".equals(result)) {
							AppActivity
									.ActiveProps("{\"3\":1,\"4\":1}");
							Toast.makeText(WebViewDialog.this.getContext(),
									"兑换成功", Toast.LENGTH_SHORT).show();
							dismiss();
						} else if ("0".equals(result)) {
							Toast.makeText(WebViewDialog.this.getContext(),
									"兑换失败,暂无奖品可以兑换", Toast.LENGTH_SHORT)
									.show();
						} else {
							Toast.makeText(WebViewDialog.this.getContext(),
									"兑换失败,请稍后重试", Toast.LENGTH_SHORT).show();
						}
					}
				});
			}
		}.start();
	}
	
	/**
	 * 兑换码兑换
	 * @param awardCode
	 */
	public void exchange_duihuan(final String awardCode) {
		final ProgressDialog loadingDialog = new ProgressDialog(
				getContext());
		loadingDialog
				.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		loadingDialog.setMessage("处理中...");
		loadingDialog.setCanceledOnTouchOutside(false);
		loadingDialog.show();

		new Thread() {
			public void run() {
				try {

					Map<String, Object> params = new HashMap<String, Object>();
					String imsi = TelephoneUtils.getIMSI(WebViewDialog.this.getContext());
					String ChannelID = TelephoneUtils.getChannelID(WebViewDialog.this.activity,"channelId")+ "";

					params.put("imsi", imsi);
					params.put("ProID", "27");
					params.put("ChannelID", ChannelID);
					params.put("awardCode", awardCode);

					// Unlike the other two flows, this one expects a JSON reply rather than a bare
					// code, and a parse error lands in the catch below.
					String res = ApiClient
							.http_post(
									"https://app.lottery-api.example:9448/bbxzAct/Exchange/isExchange.php",
									params, null);

					// -99 is the status kept when the reply is null or empty, and it reaches the
					// default retry branch. A reply missing "status" gets 0 from optInt and shows
					// the "code already used" toast.
					int status = -99;
					String type = "";
					String note = "";
					if (null != res && !"".equals(res)) {
						JSONObject jsonObj = new JSONObject(res);
						status = jsonObj.optInt("status");
						type = jsonObj.optString("type");
						jsonObj.optInt("number");
						note = jsonObj.optString("note");
					}
					final int fStatus = status;
					final String fType = type;
					final String fNote = note;

					new Handler(Looper.getMainLooper()).post(new Runnable() {
						public void run() {
							loadingDialog.dismiss();
							// Status 1 passes the server's "type" string straight to ActiveProps
							// as the grant. Status 2 shows no toast. This flow never dismisses the
							// WebViewDialog, so the page stays open for further codes.
							switch (fStatus) {
							case 1:
								AppActivity
										.ActiveProps(fType);
								Toast.makeText(WebViewDialog.this.getContext(),
										"兑换成功", Toast.LENGTH_SHORT).show();
								break;
							case 0:
								Toast.makeText(WebViewDialog.this.getContext(),
										"该兑换码已使用", Toast.LENGTH_SHORT)
										.show();
								break;
							case -1:
								Toast.makeText(WebViewDialog.this.getContext(),
										"抱歉，无效兑换码", Toast.LENGTH_SHORT)
										.show();
								break;
							case 2:
								break;
							default:
								Toast.makeText(WebViewDialog.this.getContext(),
										"兑换失败,请稍后重试", Toast.LENGTH_SHORT)
										.show();
								break;
							}

							// The note is shown in addition to the status toast, whatever the
							// status. Example: {"status":1,"type":"{}","note":" "} grants and
							// toasts success, but the trimmed note is empty, so no alert appears.
							if (!"".equals(fNote.trim())) {
								new AlertDialog.Builder(WebViewDialog.this.getContext())
										.setMessage(fNote.trim())
										.create().show();
							}
						}
					});
				} catch (Exception e) {
					// The spinner still has to be closed on the main thread after a failure, or it
					// would stay up, since outside touches cannot cancel it.
					new Handler(Looper.getMainLooper()).post(new Runnable() {
						public void run() {
							loadingDialog.dismiss();
							Toast.makeText(WebViewDialog.this.getContext(),
									"兑换失败,请稍后重试", Toast.LENGTH_SHORT).show();
						}
					});
				}
			}
		}.start();
	}
	
	/**
	 * 幸运转盘兑换，key==4
	 * @param key
	 */
	public void exchange_zhuanpan(final String key) {
		// Follows the same spinner, thread and main-looper pattern as exchange_zajindan, with a
		// different endpoint and result table.
		final ProgressDialog loadingDialog = new ProgressDialog(
				getContext());
		loadingDialog
				.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		loadingDialog.setMessage("处理中...");
		loadingDialog.setCanceledOnTouchOutside(false);
		loadingDialog.show();

		new Thread() {
			public void run() {
				String res = null;
				try {
					Map<String, Object> params = new HashMap<String, Object>();
					params.put("aid", key);
					params.put("ProID", "27");
					params.put("imsi", TelephoneUtils.getIMSI(WebViewDialog.this.getContext())); 
					params.put("ChannelID",TelephoneUtils.getChannelID(WebViewDialog.this.activity,"channelId")+"");
					res = ApiClient
							.http_post(
									"https://app.lottery-api.example:9448/bbxzAct/award/isExchange.php",
									params, null);
				} catch (Exception e) {
				}

				final String result = res;

				new Handler(Looper.getMainLooper()).post(new Runnable() {
					public void run() {
						loadingDialog.dismiss();

						// Results "3" to "7" each grant a fixed JSON prop set, then toast success
						// and close; "8" and "9" toast success and close without calling
						// ActiveProps; "0" means no prize; anything else, including null after an
						// exception, gets the retry message.
						if ("3".equals(result)) {
							AppActivity
									.ActiveProps("{\"2\":6,\"0\":10000}");
							Toast.makeText(WebViewDialog.this.getContext(),
									"兑换成功", Toast.LENGTH_SHORT).show();
							dismiss();
						} else if ("4".equals(result)) {
							AppActivity
									.ActiveProps("{\"5\":3,\"1\":10}");
							Toast.makeText(WebViewDialog.this.getContext(),
									"兑换成功", Toast.LENGTH_SHORT).show();
							dismiss();
						} else if ("5".equals(result)) {
							AppActivity
									.ActiveProps("{\"3\":2,\"4\":1}");
							Toast.makeText(WebViewDialog.this.getContext(),
									"兑换成功", Toast.LENGTH_SHORT).show();
							dismiss();
						} else if ("6".equals(result)) {
							AppActivity
									.ActiveProps("{\"6\":1,\"4\":1}");
							Toast.makeText(WebViewDialog.this.getContext(),
									"兑换成功", Toast.LENGTH_SHORT).show();
							dismiss();
						} else if ("7".equals(result)) {
							AppActivity
									.ActiveProps("{\"0\":10000}");
							Toast.makeText(WebViewDialog.this.getContext(),
									"兑换成功", Toast.LENGTH_SHORT).show();
							dismiss();
						} else if ("8".equals(result)) {
							Toast.makeText(WebViewDialog.this.getContext(),
									"兑换成功", Toast.LENGTH_SHORT).show();
							dismiss();
						} else if ("9".equals(result)) {
							Toast.makeText(WebViewDialog.this.getContext(),
									"兑换成功", Toast.LENGTH_SHORT).show();
						    dismiss();
						}else if ("0".equals(result)) {
							Toast.makeText(WebViewDialog.this.getContext(),
									"兑换失败,暂无奖品可以兑换", Toast.LENGTH_SHORT)
									.show();
						} else {
							Toast.makeText(WebViewDialog.this.getContext(),
									"兑换失败,请稍后重试", Toast.LENGTH_SHORT).show();
						}
					}
				});
			}
		}.start();
	}
	

}
