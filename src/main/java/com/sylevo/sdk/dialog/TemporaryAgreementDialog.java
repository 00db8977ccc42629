/*
 * Shows an agreement web page inside a non-cancelable dialog with a left and a right button.
 * initView reads the URL from the fragment arguments, preferring the privacy URL of the parcelable
 * "PermissionDataManager" config and falling back to the "agreementurl" string. Each button
 * dismisses the dialog first and then reports the click to the OnButtonClickListener. hideLeft
 * only works if it is called before the view is built, because initView reads the flag at that
 * point. onDestroy releases the WebView.
 */
package com.sylevo.sdk.dialog;

import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.sylevo.sdk.log.Logger;
import com.sylevo.sdk.model.Initialation;
import com.sylevo.sdk.utils.RUtils;

/**
 * 通用弹框
 */

public class TemporaryAgreementDialog extends BaseDialogFragment implements View.OnClickListener {

    private Initialation.InfoBean.PrivacyAgreementConfigBean dataDTO;
    private TextView mTextViewLeft, mTextViewRight;
    private boolean enableLeftButton = true;
    private OnButtonClickListener mOnButtonClickListener;
    private WebView webView;


    @Override
    public void initView(View view) {

        this.setCancelable(false);
        // Arguments must have been set before showing, because getArguments is dereferenced here
        // without a check.
        dataDTO = getArguments().getParcelable("PermissionDataManager");
        String url = dataDTO != null ? dataDTO.getPrivacy_agreement_url() : "";

        // The URL falls back to "agreementurl" when the config is missing or its URL is empty. If
        // both are empty, no page is loaded.
        if (TextUtils.isEmpty(url)) {
            url = getArguments().getString("agreementurl");
        }

        webView = (WebView) view.findViewById(RUtils.addRInfo(getActivity(),"id", "sylevo_tv_webview_content"));
        mTextViewLeft = (TextView) view.findViewById(RUtils.addRInfo(getActivity(),"id", "sylevo_tv_dialog_left"));
        // The flag is read only here, so a hideLeft call made after initView has no visible
        // effect.
        if (!enableLeftButton) {
            mTextViewLeft.setVisibility(View.GONE);
        } else {
            mTextViewLeft.setOnClickListener(this);
        }
        mTextViewRight = (TextView) view.findViewById(RUtils.addRInfo(getActivity(),"id", "sylevo_tv_dialog_right"));
        mTextViewRight.setOnClickListener(this);


        initWebView();
        if (!TextUtils.isEmpty(url))
            webView.loadUrl(url);

    }

    public void hideLeft() {
        enableLeftButton = false;
    }


    /**
     * Later setLayoutAlgorithm calls override earlier ones, so NARROW_COLUMNS is the algorithm
     * left in place.
     */
    private void initWebView() {
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setSupportZoom(true);  //显示放大缩小
        webView.getSettings().setBuiltInZoomControls(true);  //可以缩放
        webView.getSettings().setUseWideViewPort(true);// 与setLoadWithOverviewMode配合使用，webview打开网页适配手机屏幕
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webView.getSettings().setLoadWithOverviewMode(true);// 与setUseWideViewPort配合使用，webview打开网页适配手机屏幕
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);// 支持js&window.open打开窗口
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);//网页适应手机屏幕大小
        webView.getSettings().setDomStorageEnabled(true);
        // Installing this client keeps navigations inside the dialog's WebView instead of handing
        // them to another app.
        webView.setWebViewClient(new NewWebViewClient());
        webView.getSettings().setBlockNetworkImage(false);//显示图片资源
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
            webView.getSettings().setAllowUniversalAccessFromFileURLs(false);
            webView.getSettings().setAllowFileAccessFromFileURLs(false);
        }
        webView.getSettings().setAllowFileAccess(true);


    }


    public class NewWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Logger.i("NewWebViewClient url : " + url);
            // Returning false lets the WebView load each clicked URL itself, after logging it.
            return false;
        }


    }


    @Override
    public void onClick(View v) {
        // The dialog is dismissed before the callback runs, so a listener that shows another
        // dialog does so after this one is gone.
        if (v == mTextViewLeft) {
            dismiss();
            if (mOnButtonClickListener != null) {
                mOnButtonClickListener.onLeftButtonClick();
            }
        } else if (v == mTextViewRight) {
            dismiss();
            if (mOnButtonClickListener != null) {
                mOnButtonClickListener.onRightButtonClick();
            }
        }
    }


    @Override
    public void onStart() {
        super.onStart();
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        if (getDialog() == null || getDialog().getWindow() == null)
            return;
        // Both sides come from the shorter screen edge. 1920x1080 landscape gives 1026x972, and
        // 1080x1920 portrait gives the same 1026x972.
        if (dm.widthPixels > dm.heightPixels) {
            getDialog().getWindow().setLayout((int) (dm.heightPixels * 0.95), (int) (dm.heightPixels * 0.9));
        } else {
            getDialog().getWindow().setLayout((int) (dm.widthPixels * 0.95), (int) (dm.widthPixels * 0.9));
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Destroys the WebView to free its resources, then drops the reference.
        webView.destroy();
        webView = null;
    }


    public interface OnButtonClickListener {

        void onLeftButtonClick();

        void onRightButtonClick();

    }


    public void setOnButtonClickListener(OnButtonClickListener listener) {
        this.mOnButtonClickListener = listener;
    }


    @Override
    public String getLayoutId() {
        return "sylevo_dialog_temporary_agreement";
    }
}
