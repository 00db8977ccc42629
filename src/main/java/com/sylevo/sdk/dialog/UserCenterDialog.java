/*
 * Shows the SDK user center as a dialog pinned to the bottom-left of the screen. It builds its
 * rows from fixed labels, server config, static BaseInfo flags and manifest meta-data, and opens a
 * matching dialog, web page or request when a row is tapped. Rows are identified by their label
 * text in both convert() and onItemClick(), so the labels used when building the list must match
 * the labels those two methods test. Red-dot state lives in static BaseInfo flags: the arguments
 * seed them, EventBus handlers update them, and onDestroyView reports them to the float view.
 * Showing the dialog hides the float view, and dismissing it restores the float view unless
 * isLogOut was set first.
 */
package com.sylevo.sdk.dialog;

import android.app.FragmentManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.sylevo.TlSdk;
import com.sylevo.bean.event.AccountChangeEvent;
import com.sylevo.bean.event.AccountChangeLogoutEvent;
import com.sylevo.bean.event.AccountUpgradeEvent;
import com.sylevo.bean.event.CustomRedDotEvent;
import com.sylevo.bean.event.MsgRedDotEvent;
import com.sylevo.bean.event.RedDotInFloatViewEvent;
import com.sylevo.bean.event.RedPointShowEvent;
import de.greenrobot.event.EventBus;
import com.sylevo.connect.ConnectSdk;
import com.sylevo.logreport.LogReportUtils;
import com.sylevo.manager.ConfigManager;
import com.sylevo.sdk.API;
import com.sylevo.sdk.activity.CommonWebActivity;
import com.sylevo.sdk.adapter.CommonAdapter;
import com.sylevo.sdk.adapter.ViewHolder;
import com.sylevo.sdk.dialog.callback.LogOutListern;
import com.sylevo.sdk.floatView.FloatView;
import com.sylevo.sdk.hongbao.HBManager;
import com.sylevo.sdk.log.Logger;
import com.sylevo.sdk.model.Initialation;
import com.sylevo.sdk.model.LoginIntConfig;
import com.sylevo.sdk.model.LoginReturn;
import com.sylevo.sdk.model.NoticeBean;
import com.sylevo.sdk.model.SdkConfigBean;
import com.sylevo.sdk.net.http.CallBackAdapter;
import com.sylevo.sdk.net.status.BaseInfo;
import com.sylevo.sdk.utils.CommonUtils;
import com.sylevo.sdk.utils.HttpUtils;
import com.sylevo.sdk.utils.RUtils;
import com.sylevo.sdk.utils.SPUtils;
import com.sylevo.thread.FloatViewExecutor;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class UserCenterDialog extends BaseDialogFragment implements AdapterView.OnItemClickListener {
    private TextView user_center_account;
    /**
     * Default rows in their display order. initView copies these into rdatas and may remove "消息"
     * or "客服", so this array is never changed itself.
     */
    private String[] datas = new String[]{"账号", "客服", "礼包", "消息"};
    /**
     * The rows actually shown, in order: the defaults first, then the hongbao entry, H5 entries,
     * privacy, cancellation and account switch rows appended by initView.
     */
    private ArrayList<String> rdatas;
    private ListView user_center_lv;
    private CommonAdapter<String> adapter;
    /**
     * Set by the account dialog's logout callback and by switching account, just before the
     * dismiss, so that onDismiss() leaves the float view hidden.
     */
    private boolean isLogOut = false;//判断切换账号/切换注销/游戏退出 ，若不是则需要显示浮标
    /**
     * Set true when a custom red-dot event turns the dot on, and reset to false when the customer
     * service row is tapped. While it is true, later "off" events for the customer service dot are
     * ignored.
     */
    boolean isLatestCustom;
    /**
     * H5 entries from the login init config, read by initView. Both convert() and onItemClick()
     * look up rows by matching an entry's H5 name against the row label.
     */
    private List<SdkConfigBean> mH5Config;

    @Override
    public String getLayoutId() {
        return "sylevo_dialog_user_center_n";
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The animation style is resolved by name through RUtils rather than through a compiled R
        // field, like every other resource in this class.
        getDialog().getWindow().getAttributes().windowAnimations = RUtils
                .addRInfo(mContext, "style",
                        "FragmentDialogAnimation"); // 设置窗口动画
    }


    @Override
    public void onStart() {
        super.onStart();
        // Sizes come from the activity's default display. In landscape both dimensions derive from
        // the screen height, so the panel keeps a similar shape in either orientation.
        DisplayMetrics dm = new DisplayMetrics();
        mContext.getWindowManager().getDefaultDisplay().getMetrics(dm);
        if (getDialog() != null && getDialog().getWindow() != null) {
            Window window = getDialog().getWindow();
            WindowManager.LayoutParams attributes = window.getAttributes();
            attributes.gravity = Gravity.LEFT
                    | Gravity.BOTTOM;// 设置dialog的位置
            window.setAttributes(attributes);
            int screenWidth = dm.widthPixels;// 得到屏幕的宽度
            int screenHeight = dm.heightPixels;// 得到屏幕的高度
            // Landscape example at 1920x1080: the width is 1080*0.85 = 918 and the height is
            // 1080*0.9 = 972. Portrait example at 1080x1920: the width is 1080*0.7 = 756 and the
            // height is 1920*0.95 = 1824.
            if (screenWidth > screenHeight) {
                getDialog().getWindow().setLayout((int) (screenHeight * 0.85),
                        (int) (screenHeight * 0.9));
            } else {
                getDialog().getWindow().setLayout((int) (screenWidth * 0.7),
                        (int) (screenHeight * 0.95));
            }
        }
    }

    /**
     * Seeds the red-dot flags, fills the header, then assembles rdatas. The adapter's convert()
     * reads mH5Config only at bind time, so assigning mH5Config after the adapter is created still
     * works, because this happens before setAdapter.
     */
    @Override
    public void initView(View v) {
        Bundle bundle = getArguments();
        if (null != bundle) {
            // These are global flags, so the arguments overwrite any values left by an earlier
            // instance. Missing keys read as false, but with no bundle at all the previous values
            // stay.
            BaseInfo.isCustomRedPoint = bundle.getBoolean("isLocalCustomRedDot");
            BaseInfo.isMsgRedPoint = bundle.getBoolean("isLocalMsgRedDot");
        }
        registerEvent();
        addVersionView(v);
        user_center_account = (TextView) v.findViewById(RUtils.addRInfo("id", "sylevo_user_center_account"));
        if (TlSdk.getInstance().getUser() != null && !TextUtils.isEmpty(TlSdk.getInstance().getUser().getUsername())) {
            user_center_account.setText(TlSdk.getInstance().getUser().getUsername());
        }
        rdatas = new ArrayList<>(Arrays.asList(datas));
        user_center_lv = (ListView) v.findViewById(RUtils.addRInfo("id", "sylevo_user_center_lv"));
        // Each row is bound by comparing its label, not its position. The fixed labels are checked
        // before BaseInfo.logo_name, so if a hongbao name equals a fixed label, the row gets the
        // fixed label's icon.
        adapter = new CommonAdapter<String>(mContext, RUtils.addRInfo("layout", "sylevo_item_account")) {
            @Override
            public void convert(ViewHolder holder, String item, int pos, View v) {
                holder.setText(RUtils.addRInfo("id", "sylevo_account_tv"), item);
                if (item.equals("账号")) {
                    holder.setImageResource(RUtils.addRInfo("id", "sylevo_account_iv"), RUtils
                            .addRInfo("drawable", "sylevo_account_account"));
                } else if (item.equals("客服")) {
                    holder.setImageResource(RUtils.addRInfo("id", "sylevo_account_iv"), RUtils
                            .addRInfo("drawable", "sylevo_account_service"));
                    // Only the "客服" and "消息" rows touch the red-dot view. Their visibility follows
                    // the shared BaseInfo flags, which the event handlers update before calling
                    // notifyDataSetChanged.
                    if (BaseInfo.isCustomRedPoint) {
                        holder.setVisible(RUtils.addRInfo("id", "sylevo_account_reddot_iv"), true);
                    } else {
                        holder.setVisible(RUtils.addRInfo("id", "sylevo_account_reddot_iv"), false);
                    }
                } else if (item.equals("礼包")) {
                    holder.setImageResource(RUtils.addRInfo("id", "sylevo_account_iv"), RUtils
                            .addRInfo("drawable", "sylevo_account_gift"));
                } else if (item.equals(BaseInfo.logo_name)) {
                    holder.setImageResource(RUtils.addRInfo("id", "sylevo_account_iv"), RUtils
                            .addRInfo("drawable", "sylevo_account_red_bag"));
                } else if (item.equals("消息")) {
                    holder.setImageResource(RUtils.addRInfo("id", "sylevo_account_iv"), RUtils
                            .addRInfo("drawable", "sylevo_account_service"));
                    if (BaseInfo.isMsgRedPoint) {
                        holder.setVisible(RUtils.addRInfo("id", "sylevo_account_reddot_iv"), true);
                    } else {
                        holder.setVisible(RUtils.addRInfo("id", "sylevo_account_reddot_iv"), false);
                    }
                } else if (item.equals("切换账号")) {
                    holder.setImageResource(RUtils.addRInfo("id", "sylevo_account_iv"), RUtils
                            .addRInfo("drawable", "sylevo_account_logout"));
                } else if (item.equals("隐私协议")) {
                    holder.setImageResource(RUtils.addRInfo("id", "sylevo_account_iv"), RUtils
                            .addRInfo("drawable", "sylevo_name_authentication"));
                } else if (item.equals("注销")) {
                    holder.setImageResource(RUtils.addRInfo("id", "sylevo_account_iv"), RUtils
                            .addRInfo("drawable", "sylevo_account_service"));
                } else if (mH5Config != null && mH5Config.size() > 0) {
                    for (SdkConfigBean config : mH5Config) {
                        if (item.equals(config.getH5_name())) {
                            // An icon value of "1" selects the recharge drawable and "2" selects
                            // the activity drawable. Any other value falls back to the entry's
                            // list position: index 0 gives recharge, index 1 gives activity, and a
                            // third entry with an icon of "3" stays at -1 and gets the common
                            // drawable.
                            int iconNum = -1;
                            if ("1".equals(config.getIcon())) {
                                iconNum = 0;
                            } else if ("2".equals(config.getIcon())) {
                                iconNum = 1;
                            } else {
                                if (mH5Config.indexOf(config) == 0) {
                                    iconNum = 0;
                                } else if (mH5Config.indexOf(config) == 1) {
                                    iconNum = 1;
                                }
                            }
                            holder.setImageResource(RUtils.addRInfo("id", "sylevo_account_iv"), RUtils
                                    .addRInfo("drawable", iconNum == 0 ? "sylevo_account_recharge" : iconNum == 1 ? "sylevo_account_activity" : "sylevo_account_common"));
                        }
                    }
                }
            }
        };
        // These removals drop the rows the server has switched off. ArrayList.remove(Object)
        // removes only the first equal element, and each label appears once at this point.
        if (!BaseInfo.isMsgShow) {
            rdatas.remove("消息");
        }
        if (!BaseInfo.isCustomShow) {
            rdatas.remove("客服");
        }
        // The hongbao row is shown only when HBManager reports it open and a display name is set.
        // Its label is that name, which onItemClick also matches.
        if (HBManager.isHongBaoOpen() && !TextUtils.isEmpty(BaseInfo.logo_name)) {
            rdatas.add(BaseInfo.logo_name);
        }
        //读取自定义H5配置
        LoginIntConfig loginInitConfig = ConfigManager.getInstance().getLoginIntConfig();
        // Each part of the config chain may be null. An H5 entry becomes a row only when it has
        // both a name and a link, so an entry with a name but no link is not listed.
        if (loginInitConfig != null) {
            LoginIntConfig.DataBean mLoginIntConfigData = loginInitConfig.getData();
            if (mLoginIntConfigData != null) {
                mH5Config = mLoginIntConfigData.getH5_config();
                if (mH5Config != null && mH5Config.size() > 0) {
                    for (SdkConfigBean config : mH5Config) {
                        if (!TextUtils.isEmpty(config.getH5_name()) && !TextUtils.isEmpty(config.getH5_link())) {
                            rdatas.add(config.getH5_name());
                        }
                    }
                }
            }
        }
        // This reads the privacy config through BaseInfo.initialation without a null check, so the
        // init data must already be loaded when the dialog is created.
        if (isShowPrivacy(BaseInfo.initialation.getInfo().getPrivacy_agreement_config())) {
            rdatas.add("隐私协议");
        }
        // Account cancellation is offered only when the server flag equals 1 and the manifest does
        // not enable SYLEVO_USE_FAST_LOGIN. The account switch row just below depends only on that
        // meta-data flag.
        if (BaseInfo.is_show_account_cancel == 1 && !CommonUtils.getBooleanFromMateData(getActivity(), "SYLEVO_USE_FAST_LOGIN")) {
            rdatas.add("注销");
        }
        if (!CommonUtils.getBooleanFromMateData(getActivity(), "SYLEVO_USE_FAST_LOGIN")) {
            rdatas.add("切换账号");
        }
        // With every flag on, one valid H5 entry and fast login off, the rows are: 账号, 客服, 礼包, 消息,
        // the hongbao name, the H5 name, 隐私协议, 注销, 切换账号.
        adapter.setDatas(rdatas);
        user_center_lv.setAdapter(adapter);
        user_center_lv.setDivider(null);
        user_center_lv.setDividerHeight(30);
        user_center_lv.setOnItemClickListener(this);
    }

    /**
     * 在用户中心添加版本信息
     */
    private void addVersionView(View v) {
        // The version label is optional in the layout, so a missing view or null root just skips
        // it.
        if (v == null) {
            return;
        }
        TextView mTv_version = (TextView) v.findViewById(RUtils.addRInfo("id", "sylevo_tv_version"));
        if (mTv_version == null) {
            return;
        }
        mTv_version.setText("版本:3.1.0");
    }

    /**
     * Dispatches by the tapped row's label text, which is read from the ViewHolder stored as the
     * row view's tag, not by position. The comparison order matches the order used in convert().
     */
    @Override
    public void onItemClick(AdapterView<?> parent, final View view, final int position, long id) {
        final TextView tv = (TextView) ((ViewHolder) view.getTag()).getView(RUtils.addRInfo("id", "sylevo_account_tv"));
        if (tv == null) {
            return;
        }
        if (tv.getText().equals("账号")) {
            LogReportUtils.getDefault().onReportInterval("190");
            AccountDialog accountDialog = new AccountDialog();
            // When the account dialog reports a logout, isLogOut must be set before dismiss() so
            // that onDismiss skips resumePop.
            accountDialog.setLogOutListern(new LogOutListern() {
                @Override
                public void logOut() {
                    isLogOut = true;
                    dismiss();
                }
            });
            accountDialog.show(getFragmentManager(), "accountDialog");
        } else if (tv.getText().equals("客服")) {
            clickCustomer();
        } else if (tv.getText().equals("礼包")) {
            LogReportUtils.getDefault().onReportInterval("400");
            GiftBagDialog giftBagDialog = new GiftBagDialog();
            giftBagDialog.show(getFragmentManager(), "giftBagDialog");
        } else if (tv.getText().equals(BaseInfo.logo_name)) {
            // When sdk_show_type equals 1, the activity URL opens in a WebViewDialog with the
            // close button hidden and page type 3. The placeholder-filled URL is passed as the
            // show tag. Any other value opens the URL in CommonWebActivity.
            if (BaseInfo.sdk_show_type == 1) {
                WebViewDialog showDialog = new WebViewDialog();
                Bundle bundle = new Bundle();
                bundle.putBoolean("hideClose", true);
                showDialog.setArguments(bundle);
                showDialog.setPageType(3);
                showDialog.show(mContext.getFragmentManager(), injectIsParams(BaseInfo.activity_url));
            } else {
                mContext.startActivity(new Intent(mContext, CommonWebActivity.class)
                        .putExtra("url", injectIsParams(BaseInfo.activity_url)));
            }
        } else if (tv.getText().equals("消息")) {
            // Tapping the message row clears the message dot at once and redraws the list before
            // MsgDialog opens.
            BaseInfo.isMsgRedPoint = false;
            FloatViewExecutor.setMaxIdState(false);
            adapter.notifyDataSetChanged();
            MsgDialog msgDialog = new MsgDialog();
            msgDialog.show(getFragmentManager(), "msgDialog");
        } else if (tv.getText().equals("切换账号")) {
            clickUpdateAccount();
        } else if (tv.getText().equals("隐私协议")) {
            clickPrivacy();
        } else if (tv.getText().equals("注销")) {
            // Nothing happens when no cancellation URL is configured. Otherwise the URL itself is
            // passed as the fragment tag of the WebViewDialog.
            if (!TextUtils.isEmpty(BaseInfo.account_cancel_url)) {
                WebViewDialog webViewDialog = new WebViewDialog();
                webViewDialog.show(mContext.getFragmentManager(), BaseInfo.account_cancel_url);
            }
        } else if (mH5Config != null && mH5Config.size() > 0) {
            // Every H5 entry whose name equals the label is opened, so two entries sharing a name
            // would start two screens.
            for (final SdkConfigBean config : mH5Config) {
                if (tv.getText().equals(config.getH5_name())) {
                    //埋点
                    if (!TextUtils.isEmpty(config.getH5_action())) {
                        LogReportUtils.getDefault().onReportInterval(config.getH5_action());
                    }
                    // addParmars adds the user and role query parameters only to https links.
                    // Other links open exactly as configured.
                    String tampUrl = addParmars(config.getH5_link());
                    // A web type of "CommonWebActivity" or "2" keeps the page in the SDK's own web
                    // activity, passing screen orientation and action as extras. Any other type
                    // hands the link to the system through ACTION_VIEW.
                    if ("CommonWebActivity".equals(config.getH5_web_type()) || "2".equals(config.getH5_web_type())) {
                        mContext.startActivity(new Intent(mContext, CommonWebActivity.class)
                                .putExtra("url", tampUrl).putExtra("ScreenOrientation", config.getScreen_ori_type())
                                .putExtra("action", config.getH5_action()));
                    } else {
                        mContext.startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse(tampUrl)));
                    }
                }
            }
        }
    }

    //点击查看隐私协议
    private void clickPrivacy() {
        // The privacy status is checked again here, so the agreement dialog opens only while the
        // status is 0 or 1.
        final Initialation.InfoBean.PrivacyAgreementConfigBean privacyAgreementConfig = BaseInfo.initialation.getInfo().getPrivacy_agreement_config();
        if (isShowPrivacy(privacyAgreementConfig)) {
            TemporaryAgreementDialog temporaryAgreementDialog = new TemporaryAgreementDialog();
            // Only the agree button remains, so the single possible confirmation leads to
            // alreadyReadPrivacy through onRightButtonClick.
            temporaryAgreementDialog.hideLeft();//隐藏不同意按钮
            Bundle bundle = new Bundle();
            bundle.putParcelable("PermissionDataManager", privacyAgreementConfig);
            // With no URL in the server config, the agreement URL comes from the
            // SYLEVO_AGREEMENTURL manifest meta-data.
            if (TextUtils.isEmpty(privacyAgreementConfig.getPrivacy_agreement_url())) {
                String agreementurl = CommonUtils.getStringFromMateData(getActivity(), "SYLEVO_AGREEMENTURL");
                bundle.putString("agreementurl", agreementurl);
            }
            temporaryAgreementDialog.setArguments(bundle);
            temporaryAgreementDialog.setOnButtonClickListener(new TemporaryAgreementDialog.OnButtonClickListener() {
                @Override
                public void onLeftButtonClick() {
                }

                @Override
                public void onRightButtonClick() {
                    //上传用户阅读隐私协议的记录
                    alreadyReadPrivacy();
                }
            });
            temporaryAgreementDialog.show(mContext.getFragmentManager(), "TemporaryAgreementDialog");
        }
    }

    /**
     * 打开客服
     */
    private void clickCustomer() {
        LogReportUtils.getDefault().onReportInterval("530");
        ContactCustomerServicesDialog contactCustomerServicesDialog = new ContactCustomerServicesDialog();
        // Clearing this flag lets the next "off" custom red-dot event hide the dot again. See
        // onEventMainThread(CustomRedDotEvent).
        isLatestCustom = false;
        contactCustomerServicesDialog.show(mContext.getFragmentManager(),
                "contactCustomerServicesDialog");
    }

    /**
     * 切换账号
     */
    private void clickUpdateAccount() {
        LogReportUtils.getDefault().onReportInterval("370");
        // With fast login enabled, switching goes through SwitchAccountDialog. Otherwise the
        // server "unlogin" request runs with a progress dialog, and only its success callback logs
        // the user out locally.
        if (getActivity() != null && CommonUtils.getBooleanFromMateData(getActivity(), "SYLEVO_USE_FAST_LOGIN")) {
            SwitchAccountDialog switchAccountDialog = new SwitchAccountDialog();
            switchAccountDialog.show(getFragmentManager(), "switchAccountDialog");
        } else {
            HttpUtils.getInstance().postBASE_URL().addDo("unlogin").isShowprogressDia(mContext, true, "正在注销").build()
                    .execute(new CallBackAdapter<LoginReturn>(LoginReturn.class) {
                        @Override
                        protected void onNext(LoginReturn bean) {
                            TlSdk.getInstance().onResult(ConnectSdk.CODE_LOGOUT,
                                    "logout success");
                            SPUtils.put(mContext, "isautologin", false);//不自动登录
                            // The logout is reported with CODE_LOGOUT and auto-login is turned off
                            // before the dialog closes. isLogOut is set first so that onDismiss
                            // leaves the float view hidden, and dismissAllowingStateLoss lets the
                            // asynchronous callback close the dialog even after state has been
                            // saved.
                            isLogOut = true;
                            dismissAllowingStateLoss();
                        }
                    });
        }
    }

    private String addParmars(String urlString) {
        if (!TextUtils.isEmpty(urlString) && urlString.startsWith("https://")) {
            //在链接后添加 UserID，token，RoleTime参数
            if (!urlString.contains("?")) {
                urlString = urlString + "?";
            } else {
                urlString = urlString + "&";
            }
            urlString = urlString + "UserID=" + TlSdk.getInstance().getUser().getUserID();
            urlString = urlString + "&token=" + TlSdk.getInstance().getUser().getToken();
            urlString = urlString + "&roleTime=" + TlSdk.getInstance().getActivityRoleData().getRoleTime();
            //UserName
            urlString = urlString + "&UserName=" + TlSdk.getInstance().getUserName();
            //渠道号agentId
            urlString = urlString + "&agentId=" + CommonUtils.getAgentId(TlSdk.getInstance().getActivity());
            //siteId
            urlString = urlString + "&siteId=" + CommonUtils.getSiteId(TlSdk.getInstance().getActivity());
            //AppName
            urlString = urlString + "&AppName=" + CommonUtils.getAppName(TlSdk.getInstance().getApplication());
            //RoleID
            urlString = urlString + "&RoleID=" + TlSdk.getInstance().getActivityRoleData().getRoleId();
            //DataType
            urlString = urlString + "&DataType=" + TlSdk.getInstance().getActivityRoleData().getDataType();
            //RoleName
            urlString = urlString + "&RoleName=" + TlSdk.getInstance().getActivityRoleData().getRoleName();
            //ServerID
            urlString = urlString + "&ServerID=" + TlSdk.getInstance().getActivityRoleData().getServerId();
            //AppId
            urlString = urlString + "&AppId=" + ConfigManager.getInstance().getMetaDataBean().getgAppId();
            //ChannelId
            urlString = urlString + "&ChannelId=" + ConfigManager.getInstance().getMetaDataBean().getgChannelId();
        }
        return urlString;
    }

    /**
     * 是否显示隐私协议选项（状态为1或0时显示）
     */
    private boolean isShowPrivacy(Initialation.InfoBean.PrivacyAgreementConfigBean privacyAgreementConfig) {
        // Only statuses 0 and 1 show the privacy row. A status of 2, for example, hides it.
        int status = privacyAgreementConfig.getPrivacy_agreement_status();
        return status == 1 || status == 0;
    }

    /**
     * 消息中心接口
     */
    private void initRedPoint() {
        // Requests the message list with type "0". The callback only logs the unread count and
        // changes no red-dot state.
        HttpUtils.getInstance().postBASE_URL().addDo("get_gg")
                .addParams("type", "0")
                .build().execute(new CallBackAdapter<NoticeBean>(NoticeBean.class) {
            @Override
            protected void onNext(NoticeBean bean) {
                Logger.e("未读消息数量:" + bean.getNums());
            }
        });
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // The float view is hidden after the dialog is shown, and onDismiss brings it back.
        super.show(manager, tag);
        //关闭浮标
        FloatView.getInstance().ondismiss();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // isLogOut is set only by the logout paths, so an ordinary close restores the float view.
        if (!isLogOut) {
            //打开浮标
            FloatView.getInstance().resumePop();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Tells the float view which dots to show once the center closes. With neither flag set it
        // posts a single "off" event. With exactly one flag set, it attaches a pair of custom and
        // message events, true for the one that is set.
        if (!BaseInfo.isMsgRedPoint && !BaseInfo.isCustomRedPoint) {
            EventBus.getDefault().post(new RedDotInFloatViewEvent(false));
        } else {
            CustomRedDotEvent customRedDotEvent = null;
            MsgRedDotEvent msgRedDotEvent = null;
            // When both flags are true, neither branch matches, so the event carries true with
            // both sub-events null.
            if (BaseInfo.isMsgRedPoint && !BaseInfo.isCustomRedPoint) {
                msgRedDotEvent = new MsgRedDotEvent(true);
                customRedDotEvent = new CustomRedDotEvent(false);
            }
            if (!BaseInfo.isMsgRedPoint && BaseInfo.isCustomRedPoint) {
                msgRedDotEvent = new MsgRedDotEvent(false);
                customRedDotEvent = new CustomRedDotEvent(true);
            }
            EventBus.getDefault().post(new RedDotInFloatViewEvent(true, customRedDotEvent, msgRedDotEvent));
        }
        // Unregistering here stops the onEvent handlers from reaching this instance once its views
        // are gone.
        EventBus.getDefault().unregister(this);
    }

    @SuppressWarnings("unused")//红点刷新
    public void onEvent(RedPointShowEvent redpointevent) {
        // This greenrobot onEvent handler runs on the posting thread. Only a read value of "0"
        // triggers the request.
        if (redpointevent.getRead().equals("0")) {
            initRedPoint();
        }
    }

    /**
     * An account upgrade just closes the center. It does not set isLogOut, so the float view comes
     * back.
     */
    public void onEvent(AccountUpgradeEvent accountupgradeevent) {
        dismissAllowingStateLoss();
    }

    public void onEventMainThread(AccountChangeEvent accountChangeEvent) {
        dismissAllowingStateLoss();
    }

    public void onEventMainThread(AccountChangeLogoutEvent accountChangeLogoutEvent) {
        Logger.i("eventbus receive accountChangeLogoutEvent");
        // This is set before dismissing so that onDismiss keeps the float view hidden. The SDK
        // logout then runs only while an activity is attached.
        isLogOut = true;
        dismissAllowingStateLoss();
        if (getActivity() != null) {
            API.getInstance().logout(getActivity());
        }
    }

    public void onEventMainThread(CustomRedDotEvent customRedDotEvent) {
        // The handler returns early while the customer service row is hidden, and does nothing
        // while the fragment is not attached. An "on" event always sets the dot, but an "off"
        // event clears it only when no "on" has arrived since the last tap on the customer service
        // row.
        synchronized (UserCenterDialog.class) {
            if (!BaseInfo.isCustomShow) {
                return;
            }
            if (!isAdded() || isRemoving() || isDetached()) {
            } else if (customRedDotEvent.isRedDot()) {
                BaseInfo.isCustomRedPoint = true;
                isLatestCustom = true;
                adapter.notifyDataSetChanged();
            } else if (!isLatestCustom) {
                BaseInfo.isCustomRedPoint = false;
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Unlike the custom dot, the message dot copies every event's value directly, so the latest
     * event always wins.
     */
    public void onEventMainThread(MsgRedDotEvent msgRedDotEvent) {
        if (!BaseInfo.isMsgShow) {
            return;
        }
        // Updates are skipped while the fragment is not added, is being removed or is detached,
        // which leaves BaseInfo.isMsgRedPoint unchanged in those cases.
        if (!isAdded() || isRemoving() || isDetached()) {
        } else {
            BaseInfo.isMsgRedPoint = msgRedDotEvent.isRedDot();
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 替换活动链接中的占位参数
     */
    public static String injectIsParams(String url) {
        // A null URL, or one without any underscore, is returned untouched. Since every
        // placeholder contains underscores, such a URL can hold none of them.
        if (url == null || !url.contains("_")) {
            return url;
        }
        // Placeholders are replaced only when role data exists, and each one is replaced
        // everywhere it appears. For example, "__ROLE_ID__" with a role id of 42 becomes "42".
        if (TlSdk.getInstance().getActivityRoleData() != null) {
            if (url.contains("__GAME_ID__")) {
                url = url.replace("__GAME_ID__", TlSdk.getInstance().getActivityRoleData().getGameId());
            }
            if (url.contains("__ROLE_ID__")) {
                url = url.replace("__ROLE_ID__", TlSdk.getInstance().getActivityRoleData().getRoleId());//__ROLE_ID__
            }
            if (url.contains("__ROLE_NAME__")) {
                url = url.replace("__ROLE_NAME__", TlSdk.getInstance().getActivityRoleData().getRoleName());//__ROLE_NAME__
            }
            if (url.contains("__SERVER_ID__")) {
                url = url.replace("__SERVER_ID__", TlSdk.getInstance().getActivityRoleData().getServerId());//__SERVER_ID__
            }
            if (url.contains("__TOKEN__")) {
                url = url.replace("__TOKEN__", TlSdk.getInstance().getUser().getToken());//__TOKEN__
            }
            if (url.contains("__SERVER_NAME__")) {
                url = url.replace("__SERVER_NAME__", TlSdk.getInstance().getActivityRoleData().getServerName());
            }
            if (url.contains("__AGENT_ID__")) {
                url = url.replace("__AGENT_ID__", CommonUtils.getAgentId(TlSdk.getInstance().getApplication()));
            }
            if (url.contains("__SITE_ID__")) {
                url = url.replace("__SITE_ID__", CommonUtils.getSiteId(TlSdk.getInstance().getApplication()));
            }
        }
        // The is_close parameter is appended with "&" whether or not role data was present, but
        // only to URLs that passed the underscore check.
        url = url + "&is_close=1";
        Logger.i("hongbao url is ready");
        return url;
    }

    //上传用户阅读隐私协议的记录
    public void alreadyReadPrivacy() {
        // Posts the read record with no callback, so the result is neither checked nor shown to
        // the user.
        HttpUtils.getInstance().postBASE_URL().addDo("readPrivacyAgreement").build().execute();
    }
}
