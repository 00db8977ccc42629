/*
 * Runs the in-game cashier. show or payDiaShow packs the platform, the pay parameters as JSON and
 * an optional discount into the arguments, and initView reads them back to fill the product, price
 * and discount rows. Pressing pay stores an unconfirmed order with the chosen channel, hides the
 * choices and loads the server's pay page into the WebView inside the same dialog. Every way of
 * closing ends in onDismiss, which hands the order to the QueryWorker once pay has been pressed.
 */
package com.sylevo.sdk.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.sylevo.PayParams;
import com.sylevo.connect.ConnectSdk;
import com.sylevo.sdk.net.service.BaseService;
import com.sylevo.sdk.net.status.BaseInfo;
import com.sylevo.sdk.sql.dao.Order;
import com.sylevo.sdk.sql.utils.OrderDbUtils;
import com.sylevo.sdk.utils.JsonUtils;
import com.sylevo.sdk.utils.RUtils;
import com.sylevo.sdk.worker.QueryWorker;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 收银台：显示商品、价格、折扣与支付方式；确认后把所选方式交给支付服务（服务器的收银页，在本窗口的
 * WebView 中打开）；玩家关闭收银台后开始向服务器查询订单结果
 */
public class PayDialog extends BaseDialogFragment implements View.OnClickListener {
    /**
     * Argument keys shared by show and initView. Because the values live in the arguments, a
     * recreated dialog can read them again.
     */
    private static final String KEY_PLATFORM = "platform";
    private static final String KEY_PAY_PARAMS = "payParams";
    private static final String KEY_DISCOUNT = "discount";

    private String platform;
    private String payParamsJson;
    private PayParams payParams;
    /**
     * The order as stored when the player pressed pay; null until then. Its polls start when the
     * cashier closes, so they don't run out while the player is still on the pay page.
     */
    private String orderJson;

    private LinearLayout ll_pay_content;
    private RadioGroup rg_pay_way;
    private Button btn_pay;
    private WebView wv_pay;

    public static void payDiaShow(Activity activity, String platform, PayParams payParams, String discount) {
        show(new PayDialog(), "payDialog", activity, platform, payParams, discount);
    }

    /**
     * Protected so that subclasses such as PayDialogZFB reuse the same argument packing with their
     * own instance and tag. The JSON string stored here also becomes the base of the order in pay.
     */
    protected static void show(PayDialog dialog, String tag, Activity activity, String platform, PayParams payParams, String discount) {
        Bundle args = new Bundle();
        args.putString(KEY_PLATFORM, platform);
        args.putString(KEY_PAY_PARAMS, JsonUtils.toJson(payParams));
        args.putString(KEY_DISCOUNT, discount);
        dialog.setArguments(args);
        dialog.show(activity.getFragmentManager(), tag);
    }

    @Override
    public String getLayoutId() {
        return "sylevo_dialog_pay";
    }

    @Override
    public void initView(View view) {
        platform = getArguments().getString(KEY_PLATFORM);
        payParamsJson = getArguments().getString(KEY_PAY_PARAMS);
        // The raw JSON is kept alongside the parsed object: pay adds the channel to the JSON,
        // while the object serves the labels, the order id and the URL.
        payParams = JsonUtils.fromJson(payParamsJson, PayParams.class);
        String discount = getArguments().getString(KEY_DISCOUNT);

        view.findViewById(RUtils.addRInfo("id", "sylevo_tv_pay_close")).setOnClickListener(this);
        ((TextView) view.findViewById(RUtils.addRInfo("id", "sylevo_tv_pay_product"))).setText("商品：" + payParams.getProductName());
        ((TextView) view.findViewById(RUtils.addRInfo("id", "sylevo_tv_pay_price"))).setText("金额：¥" + payParams.getPrice());
        // Only a non-empty discount makes its row visible; otherwise the row keeps the visibility
        // the layout gives it.
        if (!TextUtils.isEmpty(discount)) {
            TextView tv_pay_discount = (TextView) view.findViewById(RUtils.addRInfo("id", "sylevo_tv_pay_discount"));
            tv_pay_discount.setText("折扣：" + discount);
            tv_pay_discount.setVisibility(View.VISIBLE);
        }

        ll_pay_content = (LinearLayout) view.findViewById(RUtils.addRInfo("id", "sylevo_ll_pay_content"));
        rg_pay_way = (RadioGroup) view.findViewById(RUtils.addRInfo("id", "sylevo_rg_pay_way"));
        wv_pay = (WebView) view.findViewById(RUtils.addRInfo("id", "sylevo_wv_pay"));
        btn_pay = (Button) view.findViewById(RUtils.addRInfo("id", "sylevo_btn_pay"));
        btn_pay.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the pay button pays. Every other view this listener is set on, here the close text,
        // closes the dialog.
        if (v == btn_pay) {
            pay();
        } else {
            dismiss();
        }
    }

    /**
     * The chosen way (the radio button's tag) goes into the stored order as paymentChannel; the
     * order stays unconfirmed until the poll hears "1" from the server.
     */
    private void pay() {
        // The channel code is the checked radio button's tag turned into a string, not the
        // button's text.
        RadioButton rb_way = (RadioButton) rg_pay_way.findViewById(rg_pay_way.getCheckedRadioButtonId());
        String paymentChannel = String.valueOf(rb_way.getTag());
        // orderJson starts as the bare parameters. If the JSON can't be parsed, the order is still
        // stored, only without the channel, instead of being lost.
        orderJson = payParamsJson;
        try {
            JSONObject json = new JSONObject(payParamsJson);
            json.put("paymentChannel", paymentChannel);
            orderJson = json.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Stored before the pay page opens, so the record exists whatever happens on that page.
        OrderDbUtils.getDefault().saveOrderInfo(mContext,
                new Order(payParams.getOrderID(), orderJson, Order.PAY_UNCONFIRMED, Order.REPORT_OK));

        // Swaps the choice area for the WebView within the same dialog.
        ll_pay_content.setVisibility(View.GONE);
        wv_pay.setVisibility(View.VISIBLE);
        wv_pay.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient makes the pay page's own navigations load inside this WebView
        // instead of going to an outside browser.
        wv_pay.setWebViewClient(new WebViewClient());
        // The query carries op=Webpay, oi=the order id, gmi=the app id, the platform and
        // pay_way=the chosen channel. Uri.Builder encodes each value.
        wv_pay.loadUrl(Uri.parse(BaseService.getURL_PAY()).buildUpon()
                .appendQueryParameter("op", "Webpay")
                .appendQueryParameter("oi", payParams.getOrderID())
                .appendQueryParameter("gmi", BaseInfo.gAppId)
                .appendQueryParameter("platform", platform)
                .appendQueryParameter("pay_way", paymentChannel)
                .build().toString());
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // orderJson is non-null only after pay ran, so closing without paying starts no poll. The
        // order id's hashCode is passed as the poll's int key, with QueryWorker.REPORT_INTERVAL as
        // the interval argument.
        if (orderJson != null) {
            ConnectSdk.getInstance().getQueryWorker().checkOrderResult(payParams.getOrderID().hashCode(), orderJson,
                    QueryWorker.REPORT_INTERVAL);
        }
    }
}
