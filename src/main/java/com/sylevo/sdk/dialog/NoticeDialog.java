/*
 * Shows announcements in a dialog with two tabs, each a child fragment in one container, switched
 * by hiding one fragment and showing the other. The dialog registers with EventBus in onCreate and
 * unregisters in onDestroy; while it is registered, a RedPointShowEvent triggers a fresh request.
 * Each request fetches notices of type 1 and posts the NoticeBean on EventBus, so the child
 * fragments get the data through the bus rather than through direct calls. Checking the first
 * radio button in initView shows the new-message tab by default.
 */
package com.sylevo.sdk.dialog;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.sylevo.bean.event.RedPointShowEvent;
import de.greenrobot.event.EventBus;
import com.sylevo.sdk.adapter.CommonAdapter;
import com.sylevo.sdk.dialog.fragment.NewMessageFragment;
import com.sylevo.sdk.dialog.fragment.NoticeListFragment;
import com.sylevo.sdk.model.NoticeBean;
import com.sylevo.sdk.net.http.CallBackAdapter;
import com.sylevo.sdk.net.status.BaseInfo;
import com.sylevo.sdk.utils.HttpUtils;
import com.sylevo.sdk.utils.RUtils;

/**
 * 公告界面
 */

public class NoticeDialog extends BaseDialogFragment implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {
    private WebView wv_notice;
    private RadioGroup rg_notice;
    private RadioButton rb_new_notice,rb_select_history;
    private ImageView iv_close_dia;
    private NoticeListFragment noticeListFragment;
    private NewMessageFragment newMessageFragment;
    private Fragment currentFragment;
    private TextView tv_top_title;

    private String noticeUrl;
    private CommonAdapter commonAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        EventBus.getDefault().register(this);
        super.onCreate(savedInstanceState);
        // Builds the child fragments after super.onCreate has restored any saved ones.
        initFragment(savedInstanceState);
    }

    private void initFragment(Bundle savedInstanceState) {
        FragmentTransaction ft = null;

        // getChildFragmentManager exists on android.app.Fragment only from API 17 on, so the
        // transaction is only begun there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            ft = getChildFragmentManager().beginTransaction();
        }
        // A fresh start adds both fragments to the same container under fixed tags. After a
        // restore the manager already holds them, so they are looked up by those tags instead of
        // being added twice.
        if (savedInstanceState == null) {

            newMessageFragment = new NewMessageFragment();
            noticeListFragment = new NoticeListFragment();
            ft.add(RUtils.addRInfo("id", "sylevo_fl_notice"), newMessageFragment, "newMessageFragment");
            ft.add(RUtils.addRInfo("id", "sylevo_fl_notice"), noticeListFragment, "noticeListFragment");
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                newMessageFragment = (NewMessageFragment) getChildFragmentManager().findFragmentByTag("newMessageFragment");
                noticeListFragment = (NoticeListFragment) getChildFragmentManager().findFragmentByTag("noticeListFragment");
            }
        }
        ft.commit();

        // Requests notices on every create, including after a restore.
        initData();
    }

    private void initData() {
        HttpUtils.getInstance().postBASE_URL()
                .addDo("get_gg")
                .addParams("type", "1")
                .build()
                .execute(new CallBackAdapter<NoticeBean>(NoticeBean.class) {
                    @Override
                    protected void onNext(NoticeBean o) {
                        // The result goes out on the bus, so any subscriber for NoticeBean
                        // receives it.
                        EventBus.getDefault().post(o);
                    }
                });
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        FragmentTransaction ft = null;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            ft = getChildFragmentManager().beginTransaction();
        }
        // Each branch hides one fragment and shows the other in a single transaction, and
        // commitAllowingStateLoss lets the switch go through even after state has been saved.
        if (checkedId == rb_new_notice.getId()) {

             // Channels other than 1 and 68 get a blue selected tab with white text and the other
             // tab in inverted colors. Channels 1 and 68 keep the layout's styles.
             if(!BaseInfo.isChannelId_1() && !BaseInfo.isChannelId_68()){
                 rb_new_notice.setBackgroundColor(0xff3389ec);
                 rb_new_notice.setTextColor(0xffffffff);
                 rb_select_history.setBackgroundColor(0xffffffff);
                 rb_select_history.setTextColor(0xff3389ec);
             }
            ft.hide(noticeListFragment);
            ft.show(newMessageFragment);
            ft.commitAllowingStateLoss();

            currentFragment = newMessageFragment;
        } else if (checkedId == rb_select_history.getId()) {

            if(!BaseInfo.isChannelId_1() && !BaseInfo.isChannelId_68()){
                rb_select_history.setBackgroundColor(0xff3389ec);
                rb_select_history.setTextColor(0xffffffff);
                rb_new_notice.setBackgroundColor(0xffffffff);
                rb_new_notice.setTextColor(0xff3389ec);
            }

            ft.hide(newMessageFragment);
            ft.show(noticeListFragment);
            ft.commitAllowingStateLoss();
            currentFragment = noticeListFragment;
        }
    }




    @Override
    public void initView(View view) {
        rg_notice =  view.findViewById(RUtils.addRInfo("id", "sylevo_rg_notice"));
        rb_new_notice = view.findViewById(RUtils.addRInfo("id", "sylevo_rb_new_notice"));
        rb_select_history =  view.findViewById(RUtils.addRInfo("id", "sylevo_rb_select_history"));


        // The listener is set before setChecked, so the default check runs onCheckedChanged and
        // shows the new-message fragment.
        rg_notice.setOnCheckedChangeListener(this);
        rb_new_notice.setChecked(true);

        iv_close_dia = view.findViewById(RUtils.addRInfo("id","sylevo_iv_close_dia"));
        iv_close_dia.setOnClickListener(this);
        tv_top_title = view.findViewById(RUtils.addRInfo("id","sylevo_tv_top_title"));
        // Same channel rule as the tabs: other channels get a plain blue title bar, with any
        // background drawable cleared first on API 16 and up.
        if(!BaseInfo.isChannelId_1() && !BaseInfo.isChannelId_68()){
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN){
                tv_top_title.setBackground(null);
            }
            tv_top_title.setBackgroundColor(0xff3389ec);
        }
    }


    @Override
    public String getLayoutId() {
        return "sylevo_dialog_notice";
    }

    @Override
    public void onClick(View v) {
        if (v == iv_close_dia){
            dismiss();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * The name follows EventBus's convention for delivery on the main thread; each red-point event
     * fetches the notices again.
     */
    public void onEventMainThread(final RedPointShowEvent event) {
        initData();
    }//刷新
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
