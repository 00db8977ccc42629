/*
 * Reply whose info parses straight into the SDKUser handed to the game.
 */
package com.sylevo.sdk.model;

/**
 * Answer of do=extLogin: the user as `info` {userID, username, token, sessionid, fcm, bindPhone}.
 */
public class ExtLoginResult extends BaseData {
    private SDKUser info;

    public SDKUser getInfo() {
        return info;
    }
}
