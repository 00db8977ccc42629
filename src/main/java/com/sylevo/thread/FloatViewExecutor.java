/*
 * Updates the unread-messages flag of the current account in the max_id cache by reading the whole
 * cached list, changing one entry and writing the list back.
 */
package com.sylevo.thread;

import com.sylevo.TlSdk;
import com.sylevo.base.model.MaxIdAccount;
import com.sylevo.base.util.MaxIdFileUtil;
import com.sylevo.sdk.model.SDKUser;

import java.util.List;

/**
 * 悬浮按钮的消息红点状态：写入当前账号的未读标记，悬浮按钮和用户中心从缓存读取
 */
public class FloatViewExecutor {

    /**
     * Sets the unread flag of the logged-in account in the max_id cache (false = messages read).
     */
    public static void setMaxIdState(boolean isUnRead) {
        SDKUser user = TlSdk.getInstance().getUser();
        if (user == null) {
            // With no logged-in user, nothing is read or written.
            return;
        }
        List<MaxIdAccount> list = MaxIdFileUtil.getInfoFormCache(TlSdk.getInstance().getApplication());
        for (MaxIdAccount account : list) {
            // Only the first entry whose account matches the username changes; when none matches,
            // the unchanged list is still written back.
            if (account.getAccount().equals(user.getUsername())) {
                account.getMaxIdWraper().setUnRead(isUnRead);
                break;
            }
        }
        MaxIdFileUtil.putMax_id(TlSdk.getInstance().getApplication(), list);
    }
}
