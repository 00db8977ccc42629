/*
 * Shows a single notice: the first entry of the list that arrives as a NoticeBean event. The
 * fragment registers on EventBus in onCreate, before its views exist, so an event can come first.
 * In that case the notice is kept, and showNotice draws it once onCreateView has built the views.
 * Unregistering in onDestroy closes the same span.
 */
package com.sylevo.sdk.dialog.fragment;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sylevo.sdk.activity.CommonWebActivity;
import com.sylevo.sdk.model.NoticeBean;
import com.sylevo.sdk.utils.RUtils;

import java.util.List;

import de.greenrobot.event.EventBus;

/**
 * 最新公告 (NoticeDialog's first tab): the first notice of the get_gg answer that NoticeDialog
 * posts on EventBus. A notice with a url opens it in CommonWebActivity when tapped.
 */
public class NewMessageFragment extends Fragment {

    private View ll_notice;
    private TextView tv_notice_title;
    private TextView tv_notice_time;
    private TextView tv_notice_content;
    private TextView tv_notice_empty;
    private NoticeBean.ListBean notice;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(RUtils.addRInfo("layout", "sylevo_fragment_new_notice"), container, false);
        ll_notice = view.findViewById(RUtils.addRInfo("id", "sylevo_ll_notice"));
        tv_notice_title = (TextView) view.findViewById(RUtils.addRInfo("id", "sylevo_notice_title"));
        tv_notice_time = (TextView) view.findViewById(RUtils.addRInfo("id", "sylevo_notice_time"));
        tv_notice_content = (TextView) view.findViewById(RUtils.addRInfo("id", "sylevo_notice_content"));
        tv_notice_empty = (TextView) view.findViewById(RUtils.addRInfo("id", "sylevo_notice_empty"));
        ll_notice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping does nothing for a notice that has no url.
                if (notice != null && !TextUtils.isEmpty(notice.getUrl())) {
                    startActivity(new Intent(getActivity(), CommonWebActivity.class).putExtra("url", notice.getUrl()));
                }
            }
        });
        showNotice();
        return view;
    }

    /**
     * EventBus finds this handler by its onEventMainThread name and runs it on the main thread, so
     * the views can be touched directly. A null or empty list clears the notice, which brings back
     * the empty text.
     */
    public void onEventMainThread(NoticeBean noticeBean) {
        List<NoticeBean.ListBean> list = noticeBean.getList();
        notice = list == null || list.isEmpty() ? null : list.get(0);
        showNotice();
    }

    private void showNotice() {
        // The views don't exist before onCreateView, and tv_notice_empty stands for all of them.
        // onCreateView calls this again once they are set.
        if (tv_notice_empty == null) {
            return;
        }
        tv_notice_empty.setVisibility(notice == null ? View.VISIBLE : View.GONE);
        ll_notice.setVisibility(notice == null ? View.GONE : View.VISIBLE);
        if (notice != null) {
            tv_notice_title.setText(notice.getTitle());
            tv_notice_time.setText(notice.getCreate_time());
            // Content is rendered as HTML. A null content shows as empty text rather than reaching
            // Html.fromHtml.
            tv_notice_content.setText(notice.getContent() == null ? "" : Html.fromHtml(notice.getContent()));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
