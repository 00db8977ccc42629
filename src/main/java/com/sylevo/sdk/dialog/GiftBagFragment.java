/*
 * Loads the gift list when its view is created and shows it through a CommonAdapter, or shows an
 * empty text if the answer holds no gifts. Each row's button either requests the gift or shows its
 * code again. A received code is written into the row's GiftBean, so the list and later clicks use
 * it without reloading. GiftListResult, GiftCodeResult and GiftBean are the answer shapes these
 * requests read, and showList turns a list answer into the views.
 */
package com.sylevo.sdk.dialog;

import android.app.Fragment;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.sylevo.sdk.adapter.CommonAdapter;
import com.sylevo.sdk.adapter.ViewHolder;
import com.sylevo.sdk.model.BaseData;
import com.sylevo.sdk.net.http.CallBackAdapter;
import com.sylevo.sdk.utils.HttpUtils;
import com.sylevo.sdk.utils.RUtils;

import java.util.List;

/**
 * 礼包列表 (GiftBagDialog's gift tab): the gifts come from do=gift_list; taking one (do=get_gift)
 * shows its code in GetGiftCodeDialog, and a gift already taken shows its code again.
 */
public class GiftBagFragment extends Fragment {

    private CommonAdapter<GiftBean> adapter;
    private ListView lv_gift;
    private TextView tv_gift_empty;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(RUtils.addRInfo("layout", "sylevo_fragment_gift_bag"), container, false);
        lv_gift = (ListView) view.findViewById(RUtils.addRInfo("id", "sylevo_lv_gift"));
        tv_gift_empty = (TextView) view.findViewById(RUtils.addRInfo("id", "sylevo_tv_gift_empty"));
        adapter = new CommonAdapter<GiftBean>(getActivity(), RUtils.addRInfo("layout", "sylevo_item_gift")) {
            @Override
            public void convert(ViewHolder holder, final GiftBean gift, int position, View convertView) {
                holder.setText(RUtils.addRInfo("id", "sylevo_gift_name"), gift.getName());
                holder.setText(RUtils.addRInfo("id", "sylevo_gift_content"), gift.getContent());
                TextView btn_get = (TextView) holder.getView(RUtils.addRInfo("id", "sylevo_gift_get"));
                // Set on every bind because rows are recycled; a reused row that showed a taken
                // gift must switch back to 领取 for a gift without a code.
                btn_get.setText(TextUtils.isEmpty(gift.getCode()) ? "领取" : "查看");
                btn_get.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The code is read at click time, not at bind time, so once getGift fills
                        // it the same button shows the code.
                        if (TextUtils.isEmpty(gift.getCode())) {
                            getGift(gift);
                        } else {
                            showCode(gift.getCode());
                        }
                    }
                });
            }
        };
        lv_gift.setAdapter(adapter);
        // The request only starts here; its answer arrives later, and onNext first checks that the
        // fragment is still attached.
        initData();
        return view;
    }

    private void initData() {
        HttpUtils.getInstance().postBASE_URL()
                .addDo("gift_list")
                .build().execute(new CallBackAdapter<GiftListResult>(GiftListResult.class) {
            @Override
            protected void onNext(GiftListResult result) {
                // A null activity means the fragment was detached before the answer came, so its
                // views are left alone.
                if (getActivity() == null) {
                    return;
                }
                showList(adapter, result, lv_gift, tv_gift_empty);
            }
        });
    }

    private void getGift(final GiftBean gift) {
        HttpUtils.getInstance().postBASE_URL()
                .addDo("get_gift")
                .isShowprogressDia(getActivity(), true, "正在领取...")
                .addParams("gift_id", gift.getId())
                .build().execute(new CallBackAdapter<GiftCodeResult>(GiftCodeResult.class) {
            @Override
            protected void onNext(GiftCodeResult result) {
                // Without info nothing changes, and the button still offers to take the gift.
                if (getActivity() == null || result.getInfo() == null) {
                    return;
                }
                // Written straight into the item the adapter holds, so notifyDataSetChanged
                // rebinds the row and its button turns to 查看.
                gift.code = result.getInfo().getCode();
                adapter.notifyDataSetChanged();
                showCode(gift.getCode());
            }
        });
    }

    private void showCode(String code) {
        // Both callers run while the fragment is attached: one from a row click, one after
        // getGift's null check.
        new GetGiftCodeDialog(code).show(getActivity().getFragmentManager(), "getGiftCodeDialog");
    }

    /**
     * Puts the answer's gifts in the list, or shows the empty text when there are none.
     */
    static void showList(CommonAdapter<GiftBean> adapter, GiftListResult result, ListView listView, TextView emptyView) {
        List<GiftBean> gifts = result.getInfo() == null ? null : result.getInfo().getList();
        // A missing info, a missing list and an empty list all count as empty; e.g. info null
        // gives gifts null, so the empty text shows and the list hides.
        boolean empty = gifts == null || gifts.isEmpty();
        emptyView.setVisibility(empty ? View.VISIBLE : View.GONE);
        listView.setVisibility(empty ? View.GONE : View.VISIBLE);
        // When the answer is empty the adapter keeps its earlier items, which are only hidden.
        if (!empty) {
            adapter.setDatas(gifts);
        }
    }

    /**
     * Answer of do=gift_list and do=my_gift.
     */
    public static class GiftListResult extends BaseData {
        private InfoBean info;

        public InfoBean getInfo() {
            return info;
        }

        public static class InfoBean {
            private List<GiftBean> list;

            public List<GiftBean> getList() {
                return list;
            }
        }
    }

    /**
     * Answer of do=get_gift.
     */
    public static class GiftCodeResult extends BaseData {
        private InfoBean info;

        public InfoBean getInfo() {
            return info;
        }

        public static class InfoBean {
            private String code;

            public String getCode() {
                return code;
            }
        }
    }

    /**
     * One gift row; an empty code marks a gift not yet taken, which is how the row's button text
     * and its click handler tell the two cases apart.
     */
    public static class GiftBean {
        private String id;
        private String name;
        /**
         * 礼包内容
         */
        private String content;
        /**
         * 已领取的礼包码，未领取为空
         */
        private String code;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getContent() {
            return content;
        }

        public String getCode() {
            return code;
        }
    }
}
