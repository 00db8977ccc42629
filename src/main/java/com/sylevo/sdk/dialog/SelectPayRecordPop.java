/*
 * Shows a dropdown list of either years or months, reports the tapped row's index on EventBus as
 * an EventInt, then closes. Both lists are built once in the constructor from the current year.
 * setDateType stores the type and calls initData, and initView reads that type to choose the list.
 * The type therefore has to be non-null before the views are built.
 */
package com.sylevo.sdk.dialog;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.sylevo.bean.event.EventInt;
import de.greenrobot.event.EventBus;
import com.sylevo.sdk.adapter.CommonAdapter;
import com.sylevo.sdk.adapter.ViewHolder;
import com.sylevo.sdk.log.Logger;
import com.sylevo.sdk.utils.RUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class SelectPayRecordPop extends BasePopupWindow {
    private ListView ls_select_payrecord_data;
    private CommonAdapter<String> commonAdapter;
    private String dateType;

    private List<String> yearList,moonList;
    private int width,height;


    @Override
    public String getLayoutId() {
        return "sylevo_pop_select_payrecord_date";
    }

    public void setDateType(String dateType) {
        this.dateType = dateType;
        initData();
    }

    public SelectPayRecordPop(Activity context,int width,int height) {
        super(context);
        this.width = width;
        this.height = height;
        Logger.i("pop width : " + width);
        Logger.i("pop height : " + height);
        getList(Calendar.getInstance().get(Calendar.YEAR));
    }

    /**
     * The year passed in is the newest entry, and the list counts down to 2015 inclusive. A year
     * five past 2015 gives six entries, newest first.
     */
    private void getList(int year) {
        yearList = new ArrayList<>();
        moonList = new ArrayList<>();
        for (int i = 1; i <= 12; i++) {
            // Single-digit months are zero-padded, giving 01月 through 12月.
            moonList.add( i < 10 ? "0" + i + "月" : i + "" + "月");
        }

        for (int i = 0; i <= year - 2015; i++) {
            yearList.add((year - i) + "年");
        }
    }

    @Override
    public void initView(View view) {

        ls_select_payrecord_data = view.findViewById(RUtils.addRInfo("id", "sylevo_ls_select_payrecord_data"));

        commonAdapter = new CommonAdapter<String>(activity, RUtils.addRInfo("layout","sylevo_item_select_payrecord_date")) {
            @Override
            public void convert(ViewHolder holder, String o, int position, View convertView) {
                holder.setText(RUtils.addRInfo("id", "sylevo_tv_select_payrecord_data"),o);
                holder.setTextColorRes(RUtils.addRInfo("id", "sylevo_tv_select_payrecord_data"),RUtils.addRInfo("color","sylevo_dec_text_black_color"));
            }
        };

        ls_select_payrecord_data.setAdapter(commonAdapter);
        ls_select_payrecord_data.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only the index is sent; the receiver maps it back to a year or a month using the
                // same list order.
                EventBus.getDefault().post(new EventInt(position));
                dismiss();
            }
        });

        // Any value other than SelectPayRecordDialog.YEAR shows the months.
        commonAdapter.setDatas(dateType.equals(SelectPayRecordDialog.YEAR) ? yearList : moonList);
        // The size comes from the constructor values, which the dialog takes from the year row's
        // width.
        setWidth(width);
        setHeight(height);
        // An opaque white background goes behind the list rows.
        ColorDrawable dw = new ColorDrawable(0xFFFFFFFF);
//设置弹出窗体的背景
        setFocusable(true);
        setBackgroundDrawable(dw);

    }

}
