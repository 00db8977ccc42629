/*
 * Stores per-account message bookkeeping as one Gson-serialised list in the app's files directory.
 * getInfoFormCache reads the list and guarantees an entry for the current TlSdk user. putMax_id
 * overwrites the whole file. Both are static synchronized on the class, so a read and a write
 * never interleave. Callers read the list, change entries and write the full list back.
 */
package com.sylevo.base.util;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sylevo.TlSdk;
import com.sylevo.base.model.MaxIdAccount;
import com.sylevo.sdk.model.SDKUser;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.util.ArrayList;
import java.util.List;

/**
 * 每个账号已收到的最大消息 id 和是否未读，存放在应用私有目录的一个 json 文件里
 */
public class MaxIdFileUtil {
    /**
     * Resolved under getFilesDir, so the file sits in the app's private storage.
     */
    private static final String FILE_NAME = "sylevo_max_id.json";

    /**
     * 读取缓存的列表，never null. The account that is logged in always has an entry (max_id "0",
     * read when it is new), so callers that update only cached accounts also keep it up to date.
     * Every entry has an account and a MaxIdWraper (the file holds only what putMax_id wrote).
     */
    public static synchronized List<MaxIdAccount> getInfoFormCache(Context context) {
        // Stays null when the file is missing, cannot be read or holds JSON null; all three start
        // from an empty list.
        List<MaxIdAccount> cached = null;
        File file = new File(context.getFilesDir(), FILE_NAME);
        if (file.exists()) {
            try (Reader reader = new InputStreamReader(new FileInputStream(file), "UTF-8")) {
                cached = new Gson().fromJson(reader, new TypeToken<List<MaxIdAccount>>() {
                }.getType());
            } catch (Exception e) {
                // A broken file is only printed here; the next putMax_id overwrites it.
                e.printStackTrace();
            }
        }
        // Copied into a new ArrayList, so the result is mutable and non-null whatever Gson
        // returned.
        List<MaxIdAccount> list = new ArrayList<>();
        if (cached != null) {
            list.addAll(cached);
        }
        SDKUser user = TlSdk.getInstance().getUser();
        // With no user, or a user with an empty username, no entry is added, so the list can be
        // empty.
        if (user != null && !TextUtils.isEmpty(user.getUsername())) {
            boolean found = false;
            for (MaxIdAccount account : list) {
                // The match is an exact, case-sensitive comparison of the username.
                if (account.getAccount().equals(user.getUsername())) {
                    found = true;
                    break;
                }
            }
            if (!found) {
                // The new entry exists only in the returned list; it reaches the file once the
                // caller passes the list to putMax_id.
                list.add(new MaxIdAccount(user.getUsername(), new MaxIdAccount.MaxIdWraper("0", false)));
            }
        }
        return list;
    }

    /**
     * 保存整个列表，覆盖原来的缓存
     */
    public static synchronized void putMax_id(Context context, List<MaxIdAccount> list) {
        File file = new File(context.getFilesDir(), FILE_NAME);
        // FileOutputStream truncates the file first, so it holds only the last list written. A
        // null list is written as JSON null, which reads back as an empty list.
        try (Writer writer = new OutputStreamWriter(new FileOutputStream(file), "UTF-8")) {
            new Gson().toJson(list, writer);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
