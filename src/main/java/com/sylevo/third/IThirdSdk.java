/*
 * Interface for a channel's own SDK: setup, role data reports and payment calls that
 * ThirdSdkManager routes to it.
 */
package com.sylevo.third;

import com.sylevo.PayParams;
import com.sylevo.UserExtraData;

/**
 * A channel's own SDK, used when the game runs on a channel other than the SDK's own (see
 * ConnectSdk.isOffical): it is initialised with the SDK, gets the role reports and takes the
 * payments that the server hands to the channel.
 */
public interface IThirdSdk {
    void initSdk();

    void submitExtraData(UserExtraData extraData);

    void pay(PayParams payParams);
}
