/*
 * Shows a customer-service contact dialog whose entries come from a server reply. initView binds
 * the views, reports the inflate event, then calls initData last, which posts the "kf" request. On
 * success initGetGameCss stores the KfResult in getGameCssBean and shows or hides each entry by
 * whether its field is set. The click handlers read that stored result, so any click before the
 * reply arrives finds getGameCssBean null and only shows the "数据异常" toast. The handlers open the
 * QQ link, dial the hotline, open the online-contact web page (clearing its red dot), or open the
 * QQ group link.
 */
package com.sylevo.sdk.dialog;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sylevo.bean.event.CustomRedDotEvent;
import de.greenrobot.event.EventBus;
import com.sylevo.logreport.LogReportUtils;
import com.sylevo.sdk.activity.CommonWebActivity;
import com.sylevo.sdk.log.Logger;
import com.sylevo.sdk.model.KfResult;
import com.sylevo.sdk.net.http.CallBackAdapter;
import com.sylevo.sdk.net.status.BaseInfo;
import com.sylevo.sdk.statistics.util.ToastUtils;
import com.sylevo.sdk.utils.HttpUtils;
import com.sylevo.sdk.utils.RUtils;
import com.sylevo.sdk.widget.LoadingDialog;

import java.util.List;

public class ContactCustomerServicesDialog extends BaseDialogFragment implements View.OnClickListener {
    /**
     * :VIEW
     */
    private ImageView iv_close_dia;

    private TextView tv_add_qq;//添加客服
    private TextView tv_add_qq_group;//玩家交流QQ群
    private TextView tvcontact_online;//联系客服
    private TextView tv_call_phone;//人工服务电话

    /**
     * Container for the online-contact entry; it is hidden when the reply has no contact URL.
     */
    private RelativeLayout rl_contact_online;
    /**
     * Red dot on the online-contact entry; it is shown only when the entry is visible and
     * BaseInfo.isCustomRedPoint is set.
     */
    private ImageView iv_contact_online_reddot;


    /**
     * :数据
     */
    private KfResult getGameCssBean;

    /***
     * :客服页面
     */

    @Override
    public void initView(View view) {
        // Every view id is looked up by its resource name string through RUtils.addRInfo rather
        // than by a generated R constant.
        iv_close_dia = (ImageView) view.findViewById(RUtils.addRInfo("id", "sylevo_iv_close_dia"));
        iv_close_dia.setOnClickListener(this);
        tv_call_phone = (TextView) view.findViewById(RUtils.addRInfo("id", "sylevo_tv_call_phone"));
        tv_call_phone.setOnClickListener(this);

        tv_add_qq = (TextView) view.findViewById(RUtils.addRInfo("id", "sylevo_tv_add_qq"));
        tv_add_qq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickKFQQ();
            }
        });
        //联系客服
        rl_contact_online = (RelativeLayout) view.findViewById(RUtils.addRInfo("id", "sylevo_rl_contact_online"));
        rl_contact_online.setOnClickListener(this);
        //联系客服小红点
        iv_contact_online_reddot = (ImageView) view.findViewById(RUtils.addRInfo("id", "sylevo_iv_contact_online_reddot"));

        //玩家交流QQ群
        tv_add_qq_group = (TextView) view.findViewById(RUtils.addRInfo("id", "sylevo_tv_add_qq_group"));
        tv_add_qq_group.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickKFQQGroup();
            }
        });

        //页面join加载完成日志
        onInflateFinishReport(view, "540");

        // Runs after every view is bound, because the request callback writes to these views.
        initData();
    }

    /**
     * 玩家交流群
     * <p>
     * 点击玩家交流QQ群
     */
    private void clickKFQQGroup() {
        LogReportUtils.getDefault().onReportInterval("590");
        initQqGroup();
    }


    /**
     * 客服的QQ
     */
    private void clickKFQQ() {
        //上报点击客服QQ按钮
        LogReportUtils.getDefault().onReportInterval("570");
        try {
            // getGameCssBean stays null until the request succeeds, so each level is checked
            // before kfq_url is read, and isEmptyUrl also rejects the "0" placeholder.
            if (getGameCssBean != null && getGameCssBean.getInfo() != null && !isEmptyUrl(getGameCssBean.getInfo().getKfq_url())) {
                openUrl(getGameCssBean.getInfo().getKfq_url());
                //上报点击了客服QQ按钮
                LogReportUtils.getDefault().onReportInterval("580");
            } else {
                ToastUtils.toastShow(mContext, "数据异常");
            }
        } catch (Exception e) {
            e.printStackTrace();
            // startActivity throws when no installed app handles the QQ link, and that failure
            // lands here.
            ToastUtils.toastShow(mContext, "未安装手Q或安装的版本不支持");
        }
    }

    private void openUrl(String url) {
        // A plain ACTION_VIEW intent, so the system picks whichever app claims the URI scheme.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        startActivity(intent);
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // Posts the "kf" action with a blocking progress dialog, and both callbacks below must
        // cancel that dialog.
        HttpUtils.getInstance()
                .postBASE_URL()
                .addDo("kf")
                .isShowprogressDia(mContext, true, "正在请求数据")
                .build().execute(new CallBackAdapter<KfResult>(KfResult.class) {
            @Override
            protected void onErrorAfterToast(int code, String msg, String detailMsg) {
                LoadingDialog.cancelDialogForLoading();
            }

            @Override
            protected void onNext(KfResult getGameCssBean) {
                //取消提示框
                LoadingDialog.cancelDialogForLoading();
                // The reply is stored before the label is set, so the click handlers can use it as
                // soon as the views are usable.
                initGetGameCss(getGameCssBean);
                tv_add_qq.setText("添加客服QQ");
            }
        });
    }

    /**
     * Each entry is hidden when its field is null, empty or "0". For example, kft = "0" hides the
     * phone button, while kft = "4001234567" shows it.
     */
    private void initGetGameCss(KfResult getGameCssBean) {
        this.getGameCssBean = getGameCssBean;
        //加入QQ群
        if (isEmptyUrl(getGameCssBean.getInfo().getPyq_url())) {
            tv_add_qq_group.setVisibility(View.GONE);
        } else {
            tv_add_qq_group.setVisibility(View.VISIBLE);
        }
        //客服QQ
        if (isEmptyUrl(getGameCssBean.getInfo().getKfq())) {
            tv_add_qq.setVisibility(View.GONE);
        } else {
            tv_add_qq.setVisibility(View.VISIBLE);
        }
        //人工服务
        if (isEmptyUrl(getGameCssBean.getInfo().getKft())) {
            tv_call_phone.setVisibility(View.GONE);
        } else {
            tv_call_phone.setVisibility(View.VISIBLE);
        }
        //联系客服
        if (isEmptyUrl(getGameCssBean.getInfo().getContactURL())) {
            rl_contact_online.setVisibility(View.GONE);
            iv_contact_online_reddot.setVisibility(View.GONE);
        } else {
            rl_contact_online.setVisibility(View.VISIBLE);
            // The red dot follows a global flag rather than the reply, so another part of the SDK
            // controls whether it appears.
            iv_contact_online_reddot.setVisibility(BaseInfo.isCustomRedPoint ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * 判断地址是否为空
     */
    private boolean isEmptyUrl(String url) {

        return TextUtils.isEmpty(url) || TextUtils.equals(url, "0");
    }

    @Override
    public void onClick(View v) {
        // Routes each click by view identity. The two QQ buttons use their own listeners and never
        // reach here.
        if (v == tv_call_phone) {//拨打电话
            //上报点击拨打电话按钮(联系客服里点击 客户电话)
            LogReportUtils.getDefault().onReportInterval("550");

            try {
                // Only null or empty kft is rejected here; a "0" value never reaches this point
                // because initGetGameCss then keeps the button hidden.
                if (getGameCssBean != null && getGameCssBean.getInfo() != null && !TextUtils.isEmpty(getGameCssBean.getInfo().getKft())) {
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + getGameCssBean.getInfo().getKft()));
                    // NEW_TASK lets the dialer start as its own task, separate from the game's
                    // back stack.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                    // The dialer is queried after the call to startActivity, and 560 is reported
                    // only when at least one activity matches the dial intent.
                    List<ResolveInfo> resolveInfos = getActivity().getPackageManager().queryIntentActivities(intent,
                            PackageManager.MATCH_ALL);
                    if (resolveInfos != null) {
                        if (resolveInfos.size() > 0) {
                            //上报用户点击拨打电话按钮
                            LogReportUtils.getDefault().onReportInterval("560");
                        }
                    }
                } else {
                    ToastUtils.toastShow(mContext, "数据异常");
                }

            } catch (Exception e) {
                e.printStackTrace();
                Logger.e("Intent.ACTION_DIAL:  " + e.getMessage().toString());
                ToastUtils.toastShow(mContext, "该设备暂不支持电话功能");
            }


        } else if (v == rl_contact_online) {

            //上报点击了联系客服按钮
            LogReportUtils.getDefault().onReportInterval("610");

            if (getGameCssBean != null && getGameCssBean.getInfo() != null && !TextUtils.isEmpty(getGameCssBean.getInfo().getContactURL())) {
                // The dot is hidden locally and a CustomRedDotEvent(false) is posted so that other
                // EventBus subscribers can clear their copies.
                iv_contact_online_reddot.setVisibility(View.GONE);
                Logger.i("test onlineUrl is " + getGameCssBean.getInfo().getContactURL());
                EventBus.getDefault().post(new CustomRedDotEvent(false));


                // The web activity gets the contact URL and the report code "620" as extras.
                mContext.startActivity(new Intent(mContext, CommonWebActivity.class)
                        .putExtra("url", getGameCssBean.getInfo().getContactURL())
                        .putExtra("action", "620"));
            } else {
                ToastUtils.toastShow(mContext, "数据异常");
            }
        } else if (v == iv_close_dia) {//关闭
            dismiss();
        }

    }

    /**
     * 申请加入QQ群
     */
    private void initQqGroup() {
        // pyq_url is not checked for emptiness here; an empty value already hides this button in
        // initGetGameCss.
        if (getGameCssBean != null && getGameCssBean.getInfo() != null) {
            Intent intent = new Intent();
            // The intent carries data but no action, so resolution relies on the link's scheme
            // alone.
            intent.setData(Uri.parse(getGameCssBean.getInfo().getPyq_url()));
            try {
                startActivity(intent);
            } catch (Exception e) {
                ToastUtils.toastShow(mContext, "未安装手Q或安装的版本不支持");
            }
        } else {
            ToastUtils.toastShow(mContext, "数据异常");
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);

    }

    /**
     * Returns a layout name rather than an id; the base class resolves it.
     */
    @Override
    public String getLayoutId() {
        return "sylevo_dialog_contact_customer";
    }

}
