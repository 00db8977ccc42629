/*
 * Shows the gift codes the player already holds. onCreateView builds a list whose rows show a
 * gift's name and code. Each time the tab becomes visible, onHiddenChanged asks the server for
 * do=my_gift. The answer's list is kept in gifts, and the whole result goes with the adapter and
 * both views to GiftBagFragment.showList. A tapped row is looked up by its position in gifts, the
 * list taken from the latest answer.
 */
package com.sylevo.sdk.dialog;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.sylevo.sdk.adapter.CommonAdapter;
import com.sylevo.sdk.adapter.ViewHolder;
import com.sylevo.sdk.net.http.CallBackAdapter;
import com.sylevo.sdk.utils.HttpUtils;
import com.sylevo.sdk.utils.RUtils;

import java.util.List;

/**
 * 激活码 (GiftBagDialog's second tab): the codes of the gifts the player has taken (do=my_gift),
 * fetched each time the tab is shown; a row opens its code in GetGiftCodeDialog to copy.
 */
public class NumberCaseFrgment extends Fragment implements AdapterView.OnItemClickListener {

    private CommonAdapter<GiftBagFragment.GiftBean> adapter;
    private ListView lv_number_case;
    private TextView tv_number_case_empty;
    /**
     * Rows of the last my_gift answer; onItemClick reads it by the clicked position.
     */
    private List<GiftBagFragment.GiftBean> gifts;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(RUtils.addRInfo("layout", "sylevo_fragment_number_case"), container, false);
        lv_number_case = (ListView) view.findViewById(RUtils.addRInfo("id", "sylevo_lv_number_case"));
        tv_number_case_empty = (TextView) view.findViewById(RUtils.addRInfo("id", "sylevo_tv_number_case_empty"));
        // No rows are passed here. Each row binds only the gift's name and its code to the two ids
        // of the item layout.
        adapter = new CommonAdapter<GiftBagFragment.GiftBean>(getActivity(), RUtils.addRInfo("layout", "sylevo_item_number_case")) {
            @Override
            public void convert(ViewHolder holder, GiftBagFragment.GiftBean gift, int position, View convertView) {
                holder.setText(RUtils.addRInfo("id", "sylevo_case_name"), gift.getName());
                holder.setText(RUtils.addRInfo("id", "sylevo_case_code"), gift.getCode());
            }
        };
        lv_number_case.setAdapter(adapter);
        lv_number_case.setOnItemClickListener(this);
        return view;
    }

    /**
     * The framework calls this when the hidden state changes through show or hide, so the list is
     * fetched again every time the tab is brought back.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            initData();
        }
    }

    private void initData() {
        HttpUtils.getInstance().postBASE_URL()
                .addDo("my_gift")
                .build().execute(new CallBackAdapter<GiftBagFragment.GiftListResult>(GiftBagFragment.GiftListResult.class) {
            @Override
            protected void onNext(GiftBagFragment.GiftListResult result) {
                // The answer can arrive after the fragment has left its activity. Then the views
                // are no longer usable, so the result is dropped.
                if (getActivity() == null) {
                    return;
                }
                // A missing info block leaves gifts null instead of failing here.
                gifts = result.getInfo() == null ? null : result.getInfo().getList();
                GiftBagFragment.showList(adapter, result, lv_number_case, tv_number_case_empty);
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Opens the row's code in its own dialog, shown through the activity's fragment manager
        // rather than this fragment's child manager.
        new GetGiftCodeDialog(gifts.get(position).getCode()).show(getActivity().getFragmentManager(), "getGiftCodeDialog");
    }
}
