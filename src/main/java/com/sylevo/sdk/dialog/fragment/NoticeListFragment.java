/*
 * Lists every notice from the NoticeBean posted on EventBus. Each row shows the title, the time
 * and the content, with the HTML flattened to plain text. Registration spans onCreate to
 * onDestroy, so an event may arrive before the views exist. In that case notices is kept, and
 * showNotices draws it once onCreateView has made the adapter. A row tap reads its url from
 * notices by position.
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
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.sylevo.sdk.activity.CommonWebActivity;
import com.sylevo.sdk.adapter.CommonAdapter;
import com.sylevo.sdk.adapter.ViewHolder;
import com.sylevo.sdk.model.NoticeBean;
import com.sylevo.sdk.utils.RUtils;

import java.util.List;

import de.greenrobot.event.EventBus;

/**
 * 历史公告 (NoticeDialog's second tab): every notice of the get_gg answer that NoticeDialog posts on
 * EventBus. A row with a url opens it in CommonWebActivity.
 */
public class NoticeListFragment extends Fragment implements AdapterView.OnItemClickListener {

    private CommonAdapter<NoticeBean.ListBean> adapter;
    private ListView lv_notice;
    private TextView tv_notice_list_empty;
    private List<NoticeBean.ListBean> notices;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(RUtils.addRInfo("layout", "sylevo_fragment_notice_list"), container, false);
        lv_notice = (ListView) view.findViewById(RUtils.addRInfo("id", "sylevo_lv_notice"));
        tv_notice_list_empty = (TextView) view.findViewById(RUtils.addRInfo("id", "sylevo_notice_list_empty"));
        adapter = new CommonAdapter<NoticeBean.ListBean>(getActivity(), RUtils.addRInfo("layout", "sylevo_item_notice")) {
            @Override
            public void convert(ViewHolder holder, NoticeBean.ListBean notice, int position, View convertView) {
                holder.setText(RUtils.addRInfo("id", "sylevo_notice_item_title"), notice.getTitle());
                holder.setText(RUtils.addRInfo("id", "sylevo_notice_item_time"), notice.getCreate_time());
                // Html.fromHtml(...).toString() drops markup and styling, leaving plain text for
                // the row. A null content becomes an empty string.
                holder.setText(RUtils.addRInfo("id", "sylevo_notice_item_content"),
                        notice.getContent() == null ? "" : Html.fromHtml(notice.getContent()).toString());
            }
        };
        lv_notice.setAdapter(adapter);
        lv_notice.setOnItemClickListener(this);
        showNotices();
        return view;
    }

    /**
     * Runs on the main thread through EventBus. The new list replaces the previous one, and a null
     * list counts as empty.
     */
    public void onEventMainThread(NoticeBean noticeBean) {
        notices = noticeBean.getList();
        showNotices();
    }

    private void showNotices() {
        // The adapter is created after both views are found, so its presence means the views are
        // ready too.
        if (adapter == null) {
            return;
        }
        boolean empty = notices == null || notices.isEmpty();
        tv_notice_list_empty.setVisibility(empty ? View.VISIBLE : View.GONE);
        lv_notice.setVisibility(empty ? View.GONE : View.VISIBLE);
        // On an empty answer the adapter keeps its old rows, but the list is hidden, so they
        // aren't seen.
        if (!empty) {
            adapter.setDatas(notices);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes notices, the same list last given to the adapter, so rows and entries
        // line up.
        String url = notices.get(position).getUrl();
        if (!TextUtils.isEmpty(url)) {
            startActivity(new Intent(getActivity(), CommonWebActivity.class).putExtra("url", url));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
