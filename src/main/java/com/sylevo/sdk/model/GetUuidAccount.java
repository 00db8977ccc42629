/*
 * lists starts as an empty ArrayList, so getLists returns an empty list rather than null unless
 * parsing replaces it.
 */
package com.sylevo.sdk.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Answer of do=getuuid: the accounts that this device has logged in with.
 */
public class GetUuidAccount extends BaseData {

    private List<LoginInfo> lists = new ArrayList<>();

    public List<LoginInfo> getLists() {
        return lists;
    }
}
