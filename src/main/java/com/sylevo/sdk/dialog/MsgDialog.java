/*
 * Lists messages from a message-list bean kept in a static slot. setMsglist must be called before
 * the dialog is constructed, because the constructor copies the current bean through getClone, and
 * later changes to the slot don't reach a dialog already built. initView builds a ListView adapter
 * over the copy's list, and tapping a row opens that row's URL in CommonWebActivity. The close
 * icon dismisses the dialog.
 */
package com.sylevo.sdk.dialog;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.sylevo.sdk.activity.CommonWebActivity;
import com.sylevo.sdk.adapter.CommonAdapter;
import com.sylevo.sdk.adapter.ViewHolder;
import com.sylevo.sdk.model.CustomerAndMsgBean;
import com.sylevo.sdk.utils.RUtils;

/**
 * 消息列表界面
 */

public class MsgDialog extends BaseDialogFragment implements AdapterView.OnItemClickListener, View.OnClickListener {

    private CommonAdapter<CustomerAndMsgBean.DataBean.MessageListBean.ListBean> adapter;

    ListView user_center_lv;
    /**
     * Shared by all instances; setMsglist sets it and setEmptyMsg clears it.
     */
    private static CustomerAndMsgBean.DataBean.MessageListBean messageListBean;
    CustomerAndMsgBean.DataBean.MessageListBean messageListBeanClone;
    private ImageView iv_close_dia;


    public static void setMsglist(CustomerAndMsgBean.DataBean.MessageListBean messageListBean) {
        MsgDialog.messageListBean = messageListBean;
    }

    public static void setEmptyMsg(){
        MsgDialog.messageListBean = null;
    }

    public MsgDialog() {
        // With no bean set, the copy stays null and initData leaves the list with no adapter.
        if (messageListBean != null){
            messageListBeanClone = messageListBean.getClone();
        }else {
            messageListBeanClone = null;
        }

    }


    @Override
    public void initView(View view) {
        user_center_lv = (ListView) view.findViewById(RUtils.addRInfo("id", "sylevo_user_center_lv"));
        iv_close_dia = (ImageView) view.findViewById(RUtils.addRInfo("id", "sylevo_iv_close_dia"));

        iv_close_dia.setOnClickListener(this);

        initData();


    }

    private void initData(){

        // With no copy the list stays empty, and the item listener is never attached, so
        // onItemClick can't run against a null copy.
        if(messageListBeanClone == null) return;

        adapter = new CommonAdapter<CustomerAndMsgBean.DataBean.MessageListBean.ListBean>(mContext, RUtils.addRInfo("layout","sylevo_item_msg")) {
            @Override
            public void convert(ViewHolder holder, CustomerAndMsgBean.DataBean.MessageListBean.ListBean o, int position, View convertView) {

                // Each row shows the title, content and create time of one ListBean.
                holder.setText(RUtils.addRInfo("id", "sylevo_msg_title"),o.getTitle());
                holder.setText(RUtils.addRInfo("id", "sylevo_msg_content"),o.getContent());
                holder.setText(RUtils.addRInfo("id", "sylevo_msg_time"),o.getCreate_time());

            }
        };
        adapter.setDatas(messageListBeanClone.getList());


        user_center_lv.setAdapter(adapter);
        user_center_lv.setDivider(null);
        // A null divider with a 30 px height leaves blank space between rows.
        user_center_lv.setDividerHeight(30);
        user_center_lv.setOnItemClickListener(this);
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
       // The position indexes the same list given to the adapter, so the row and its URL line up.
       // Rows with no URL do nothing.
       String url = messageListBeanClone.getList().get(position).getUrl();
        if(TextUtils.isEmpty(url)) return;

        mContext.startActivity(new Intent(mContext, CommonWebActivity.class).putExtra("url",url));

    }

    @Override
    public void onClick(View v) {
        if (iv_close_dia == v){
            dismiss();
        }
    }
    @Override
    public String getLayoutId() {
        return "sylevo_dialog_msg";
    }
}
