/*
 * Hosts a web page in a dialog, loading the URL passed as the show() tag and exposing a WebJs
 * bridge named h5And whose close callback dismisses the dialog. setPageType and show must be
 * called before the view is built, because initView, initWebView and onStart read pageType and
 * mPath. Page type 3 is full screen: onStart resizes the window, the title bar is hidden, and
 * links to the page's own host stay inside the WebView. Every other link, and every link in the
 * other page types, opens in an external activity.
 */
package com.sylevo.sdk.dialog;

import android.app.FragmentManager;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sylevo.sdk.activity.CommonWebActivity;
import com.sylevo.sdk.log.Logger;
import com.sylevo.sdk.utils.RUtils;
import com.sylevo.sdk.webview.js.WebJs;

//弹框
public class WebViewDialog extends BaseDialogFragment implements WebJs.IWebjsCallback {

	private WebView webView;
	private ImageView iv_close_dia;
	private String mPath;
	private RelativeLayout prl_webview;
	private TextView tv_top_title;
	private LinearLayout ll_title;
	private boolean hideClose;
	//页面类型，3 为全屏
	private int pageType;


	/**
	 * 重写此方法，控制width,height的弹框的位置
	 */
	@Override
	public void onStart() {
		super.onStart();
		// Only full-screen pages are resized: in landscape the window becomes a square of the
		// shorter side (1920x1080 becomes 1080x1080), and in portrait it fills the display.
		if(pageType == 3){
			DisplayMetrics dm = new DisplayMetrics();
			mContext.getWindowManager().getDefaultDisplay().getMetrics(dm);
			if (getDialog() != null && getDialog().getWindow() != null) {
				Window window = getDialog().getWindow();
				WindowManager.LayoutParams params = window.getAttributes();
				window.setAttributes(params);
				if (dm.widthPixels > dm.heightPixels) {
					getDialog().getWindow().setLayout(dm.heightPixels, dm.heightPixels);
				} else {
					getDialog().getWindow().setLayout(dm.widthPixels, dm.heightPixels);
				}
			}
		}

	}

	@Override
	public void initView(View rootView) {
		Bundle args = getArguments();
		if (args != null) {
			// When there are no arguments, hideClose stays false and the close button is shown.
			hideClose = args.getBoolean("hideClose");
		}
		//加载显示
		webView = rootView.findViewById(RUtils.addRInfo("id", "sylevo_webview_notice"));
		//标题
		ll_title = rootView.findViewById(RUtils.addRInfo("id", "sylevo_ll_title"));
		//关闭按钮
		iv_close_dia = rootView.findViewById(RUtils.addRInfo("id", "sylevo_iv_close_dia"));
		if(hideClose){
			iv_close_dia.setVisibility(View.GONE);
		}
		//展示webview区域
		prl_webview = rootView.findViewById(RUtils.addRInfo("id", "sylevo_prl_webview"));

		iv_close_dia.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		webView.setWebViewClient(new WebViewClient(){

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				//根据链接判断是否可以直接跳转
				if(!url.equals(mPath)){
					getActivity().startActivity(new Intent(getActivity(), CommonWebActivity.class).putExtra("url",url));
				}else{
					view.loadUrl(url);
				}
				return true;
			}
		});
		tv_top_title = rootView.findViewById(RUtils.addRInfo("id", "sylevo_tv_top_title"));
		//全屏的没有标题
		if(pageType == 3){
			ll_title.setVisibility(View.GONE);
			prl_webview.setBackground(null);
		}
		// Called last so that pageType and the bound views are already set; the client it installs
		// is the one the WebView uses, since setWebViewClient keeps only the latest.
		initWebView();
	}

	private void initWebView() {
		//屏幕自适应到手机上
		webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setSupportZoom(true);
		webView.getSettings().setBuiltInZoomControls(true);
		webView.getSettings().setUseWideViewPort(true);//设置此属性，可任意比例缩放
		webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		webView.getSettings().setLoadWithOverviewMode(true);
		webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);//支持通过js打开新的窗口
		// Of the three layout algorithm calls, this last one is the one in effect.
		webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
		webView.getSettings().setDomStorageEnabled(true);
		// 供网页调用的 JS 接口
		webView.addJavascriptInterface(new WebJs(mContext,this), "h5And");

		webView.setWebChromeClient(new WebChromeClient());

		webView.getSettings().setBlockNetworkImage(false);

		// setMixedContentMode exists only from API 21, hence the version check.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
			webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
		}

		webView.loadUrl(mPath);
		// Downloads are not handled here; the URL is handed to whatever activity can view it.
		webView.setDownloadListener(new DownloadListener() {
			@Override
			public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
				Uri uri = Uri.parse(url);
				Logger.i("DownloadListener uri : " + uri);
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				startActivity(intent);
			}
		});
		// These two setters exist only from API 16, which this check guards.
		if(Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
			webView.getSettings().setAllowUniversalAccessFromFileURLs(false);
			webView.getSettings().setAllowFileAccessFromFileURLs(false);
		}

		webView.getSettings().setAllowFileAccess(true);
		webView.setBackgroundColor(Color.TRANSPARENT);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				// Pages that are not full screen get a transparent body, so the transparent
				// WebView background shows through.
				if(pageType != 3){
					super.onPageFinished(view, url);
					String loadJs = "javascript:function getSub(){document.getElementsByTagName(\'body\')[0].style.background=\'transparent\'};getSub();";
					webView.loadUrl(loadJs);
				}
			}

			@Override
			public void onLoadResource(WebView view, String url) {
				super.onLoadResource(view, url);
				Logger.d("Loading Image: "+url);
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				Logger.i("shouldOverrideUrlLoading: " + url);

				//直接浏览器打开
				Uri uri = Uri.parse(url);
				// Full screen, only the page's own site stays in the WebView with its bridge.
				if(pageType != 3 || !TextUtils.equals(uri.getHost(), Uri.parse(mPath).getHost())){
					// Pages that are not full screen send every link here; TextUtils.equals treats
					// two null hosts as equal, so in full screen a host-less URL with a host-less
					// mPath stays in place.
					Intent intent = new Intent(Intent.ACTION_VIEW, uri);
					startActivity(intent);
					return true;
				}else{
					view.loadUrl(url);
					return true;
				}
			}
		});
	}

	@Override
	public String getLayoutId() {
		return "sylevo_dialog_webview";
	}

	@Override
	public void show(FragmentManager manager, String tag) {
		super.show(manager, tag);
		// Read by initWebView; setting it after super.show works because DialogFragment.show
		// commits its transaction asynchronously, so the view is created later.
		mPath = tag;
		Logger.e(tag);
	}

	@Override
	public void dismiss() {
		super.dismiss();
		Logger.i("news dialog dismiss");
	}

	/**
	 * Only the value 3 changes behaviour in this class.
	 */
	public void setPageType(int pageType){
		this.pageType = pageType;

	}

	@Override
	public void onClose() {
		// Lets the bridge close the dialog even after its state is saved, where dismiss() would
		// throw.
		dismissAllowingStateLoss();
	}
}
