/*
 * Handles each heartbeat reply carrying customer-service and message state. invoke parses the
 * reply's JSON and acts only when ret is 1. It then hands the heartbeat settings to
 * LogReportUtils, posts red-dot events on the EventBus for customer-service replies and for
 * messages newer than the last seen max id, and updates MsgDialog's list. Last, it posts one
 * combined event for the floating view. The last seen max id is kept per username in a cached list
 * read and written through MaxIdFileUtil. The class keeps no state of its own, and build returns a
 * fresh instance each time.
 */
package com.sylevo.sdk.account.custommsg;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.sylevo.TlSdk;
import com.sylevo.base.model.HeartCallbackWraper;
import com.sylevo.base.model.MaxIdAccount;
import com.sylevo.base.util.MaxIdFileUtil;
import com.sylevo.bean.event.CustomRedDotEvent;
import com.sylevo.bean.event.MsgRedDotEvent;
import com.sylevo.bean.event.RedDotInFloatViewEvent;
import de.greenrobot.event.EventBus;
import com.sylevo.logreport.LogReportUtils;
import com.sylevo.sdk.dialog.MsgDialog;
import com.sylevo.sdk.log.Logger;
import com.sylevo.sdk.model.CustomerAndMsgBean;
import com.sylevo.sdk.net.status.BaseInfo;
import com.sylevo.sdk.utils.JsonUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 仅仅处理
 * 业务逻辑的总线
 */

public class CustomMsgBus {

    public static CustomMsgBus build() {
        return new CustomMsgBus();
    }

    public void invoke(HeartCallbackWraper heartCallbackWraper) {
        if (TextUtils.isEmpty(heartCallbackWraper.getData())) {
            return;
        }
        // A cheap check for the "ret" key comes before the full parse, so replies without it end
        // here.
        if (TextUtils.isEmpty(JsonUtils.getValue(heartCallbackWraper.getData(), "ret")))
            return;
        CustomerAndMsgBean customerAndMsgBean = null;
        try {
            // A parse failure is printed and then ends the call through the null check below.
            customerAndMsgBean = JsonUtils.fromJson(heartCallbackWraper.getData(), CustomerAndMsgBean.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (customerAndMsgBean == null)
            return;
        // 以下业务逻辑

        if (customerAndMsgBean.getRet() != 1)
            return;

        // 具体处理
        setHeartSwitch(customerAndMsgBean);

        //客服
        boolean isRed = false;
        // The dot needs both the server flag 1 and BaseInfo.isCustomShow. Otherwise isRed stays
        // false, and the combined event below does not mark customer service.
        if (customerAndMsgBean.getData().getCustom_red_point() == 1) {
            if (BaseInfo.isCustomShow) {
                EventBus.getDefault().post(new CustomRedDotEvent(true));
                Logger.i("post CustomRedDotEvent");
                isRed = true;
            } else {
                Logger.i("want to post CustomRedDotEvent but BaseInfo.isCustomShow is false");
            }
        }
        //消息

        boolean isMsgRed = false;
        Context context = TlSdk.getInstance().getApplication();
        // The id stays 0 when the username has no cached entry or the stored id does not parse, so
        // any positive server id then counts as new.
        int max_id_cache = 0;
        int max_id_new = customerAndMsgBean.getData().getMessage_list().getMax_id();
        String account = TlSdk.getInstance().getUser().getUsername();
        List<MaxIdAccount> maxIdAccountList = MaxIdFileUtil.getInfoFormCache(context);
        for (int i = 0; i < maxIdAccountList.size(); i++) {
            if (maxIdAccountList.get(i).getAccount().equals(account)) {
                try {
                    max_id_cache = Integer.valueOf(maxIdAccountList.get(i).getMaxIdWraper().getMax_id());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }
        }
        // Example: with "5" cached and 7 from the server, 7 is saved and a dot is posted; a later
        // reply still carrying 7 posts nothing. The id is saved even when isMsgShow is false, so a
        // hidden dot is not shown later for that same id.
        if (max_id_new > max_id_cache) {
            saveMax_id(context, account, max_id_new, true);
            if (BaseInfo.isMsgShow) {
                EventBus.getDefault().post(new MsgRedDotEvent(true));
                Logger.i("post MsgRedDotEvent");
                isMsgRed = true;
            } else {
                Logger.i("want to post MsgRedDotEvent but BaseInfo.isMsgShow is false");
            }
        }
        // This runs on every reply with ret 1, whether or not any red dot was posted.
        if (customerAndMsgBean.getData().getMessage_list().getCount() > 0) {
            MsgDialog.setMsglist(customerAndMsgBean.getData().getMessage_list());
        } else {
            MsgDialog.setEmptyMsg();
        }

        if (isRed || isMsgRed) {
            if (!BaseInfo.isMsgShow & !BaseInfo.isCustomShow) {
                Logger.i("want to post RedDotInFloatViewEvent but BaseInfo.isMsgShow and BaseInfo.isCustomShow is false");
                return;
            }
            CustomRedDotEvent customRedDotEvent= new CustomRedDotEvent(isRed);
            MsgRedDotEvent msgRedDotEvent = new MsgRedDotEvent(isMsgRed);
            // Carries both flags, for example a customer-service dot with no message dot.
            EventBus.getDefault().post(new RedDotInFloatViewEvent(true, customRedDotEvent, msgRedDotEvent));
            Logger.i("post RedDotInFloatViewEvent");
        }

    }

    /**
     * The server's heart_custom_status is stored under "heart_message_status" and its
     * heart_message_status under "heart_custom_status"; heart_time goes under
     * "customMsg_heart_time".
     */
    private void setHeartSwitch(CustomerAndMsgBean customerAndMsgBean) {
        // 服务器字段名相反
        int heartMsgStatus = customerAndMsgBean.getData().getHeart_custom_status();
        int heartCusStatus = customerAndMsgBean.getData().getHeart_message_status();
        long heartTime = customerAndMsgBean.getData().getHeart_time();
        Map<String, Object> heartMap = new HashMap<>();
        heartMap.put("heart_message_status", heartMsgStatus);
        heartMap.put("heart_custom_status", heartCusStatus);
        heartMap.put("customMsg_heart_time", heartTime);
        LogReportUtils.getDefault().setData(heartMap);
    }

    /**
     * Rereads the list from the cache, replaces the wrapper of the entry matching account with the
     * id as a string plus state, and writes the whole list back. If no entry matches, the list is
     * written back unchanged and the id is not recorded.
     */
    private void saveMax_id(Context context, String account, int max_id, boolean state) {
        List<MaxIdAccount> maxIdAccountList = MaxIdFileUtil.getInfoFormCache(context);
        for (int i = 0; i < maxIdAccountList.size(); i++) {
            if (maxIdAccountList.get(i).getAccount().equals(account)) {
                MaxIdAccount.MaxIdWraper maxIdWraper = new MaxIdAccount.MaxIdWraper(String.valueOf(max_id), state);
                maxIdAccountList.get(i).setMaxIdWraper(maxIdWraper);
                break;
            }
        }
        MaxIdFileUtil.putMax_id(context, maxIdAccountList);
    }
}
