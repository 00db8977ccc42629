/*
 * Stand-in for a channel's own SDK (outside code that a channel package brings along as
 * com.sylevo.third.ThirdSdk). ThirdSdkManager finds it by that name; it is used only when the
 * manifest's channel is not the SDK's own (ConnectSdk.isOffical() false). It keeps what it was
 * given, and like any billing stand-in it never takes money: every payment ends unpaid.
 */
package com.sylevo.third;

import com.sylevo.PayParams;
import com.sylevo.TlSdk;
import com.sylevo.UserExtraData;
import com.sylevo.connect.ConnectSdk;

import java.util.ArrayList;
import java.util.List;

public class ThirdSdk implements IThirdSdk {
    public boolean initialised;
    public final List<UserExtraData> extraData = new ArrayList<>();
    public final List<PayParams> payments = new ArrayList<>();

    @Override
    public void initSdk() {
        initialised = true;
    }

    @Override
    public void submitExtraData(UserExtraData data) {
        extraData.add(data);
    }

    @Override
    public void pay(PayParams payParams) {
        payments.add(payParams);
        TlSdk.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (ConnectSdk.getSDKCallBack() != null) {
                    ConnectSdk.getSDKCallBack().onPayResult(0);
                }
            }
        });
    }
}
