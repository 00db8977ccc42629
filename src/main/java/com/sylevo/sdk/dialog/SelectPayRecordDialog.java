/*
 * Lets the user pick a year and month for pay records and posts the choice on EventBus. The year
 * row and the month row each open one shared SelectPayRecordPop as a dropdown. The pop posts the
 * tapped row index as an EventInt, and onEvent turns it back into a year or a month using
 * dateType, the row last opened. The chosen pair lives in one EventDoubleInt, which starts at the
 * current year and month and is posted when the confirm button is tapped. The dialog subscribes in
 * initView and unsubscribes in onDismiss.
 */
package com.sylevo.sdk.dialog;

import android.app.FragmentManager;
import android.content.DialogInterface;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sylevo.bean.event.EventDoubleInt;
import com.sylevo.bean.event.EventInt;
import de.greenrobot.event.EventBus;
import com.sylevo.sdk.log.Logger;
import com.sylevo.sdk.net.status.BaseInfo;
import com.sylevo.sdk.utils.RUtils;

import java.util.Calendar;

/**
 * Desc: 选择时间的弹窗
 */
public class SelectPayRecordDialog extends BaseDialogFragment implements View.OnClickListener {

    /**
     * SelectPayRecordPop shows the years for YEAR. MOON is any other value.
     */
    public static final String YEAR = "year";
    public final String MOON = "moon";

    /**
     * Records which row opened the pop; onEvent reads it to decide whether an index means a year
     * or a month.
     */
    private String dateType = null;

    private ImageView iv_close_dia;
    private TextView tv_select_year,tv_select_moon,tv_top_title;
    private Button btn_getselect_payrecord_date;
    private RelativeLayout rl_select_year,rl_select_moon;
    private SelectPayRecordPop mPayRecordPop;
    /**
     * Holds the selected year and a 1-based month, and is posted whole on confirm.
     */
    private EventDoubleInt yearAndMoon;


    @Override
    public String getLayoutId() {
        return "sylevo_dialog_select_payrecord_date";
    }

    @Override
    public void onStart() {
        super.onStart();
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);

        if (getDialog() != null && getDialog().getWindow() != null) {
            if (dm.widthPixels > dm.heightPixels){
                getDialog().getWindow().setLayout((int) (dm.widthPixels * 0.45), (int) (dm.widthPixels * 0.35));
            }else {
                getDialog().getWindow().setLayout((int) (dm.heightPixels * 0.45), (int) (dm.heightPixels * 0.35));
            }
        }
    }

    @Override
    public void initView(View view) {
        EventBus.getDefault().register(this);

        iv_close_dia = view.findViewById(RUtils.addRInfo("id", "sylevo_iv_close_dia"));
        iv_close_dia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });


        rl_select_year = view.findViewById(RUtils.addRInfo("id", "sylevo_rl_select_year"));
        rl_select_moon = view.findViewById(RUtils.addRInfo("id", "sylevo_rl_select_moon"));
        tv_select_year = view.findViewById(RUtils.addRInfo("id", "sylevo_tv_select_year"));
        tv_select_year.setTextColor(getResources().getColor(RUtils.addRInfo("color","sylevo_dec_text_black_color")));
        // The labels start at today's date. In March, Calendar.MONTH is 2, so the month label
        // reads 03月.
        tv_select_year.setText(Calendar.getInstance().get(Calendar.YEAR) + "年");

        tv_select_moon = view.findViewById(RUtils.addRInfo("id", "sylevo_tv_select_moon"));
        tv_select_moon.setTextColor(getResources().getColor(RUtils.addRInfo("color","sylevo_dec_text_black_color")));
        tv_select_moon.setText(Calendar.getInstance().get(Calendar.MONTH) >= 9 ?  (Calendar.getInstance().get(Calendar.MONTH) + 1) + "月" : "0" + (Calendar.getInstance().get(Calendar.MONTH) + 1) + "月");
        Logger.i("月 ："  + Calendar.getInstance().get(Calendar.MONTH) + "1" );

        btn_getselect_payrecord_date = view.findViewById(RUtils.addRInfo("id", "sylevo_btn_getselect_payrecord_date"));

        btn_getselect_payrecord_date.setOnClickListener(this);
        rl_select_year.setOnClickListener(this);
        rl_select_moon.setOnClickListener(this);

        tv_top_title = view.findViewById(RUtils.addRInfo("id","sylevo_tv_top_title"));
        if(!BaseInfo.isChannelId_1() && !BaseInfo.isChannelId_68()){
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN){
                tv_top_title.setBackground(null);
            }
            tv_top_title.setBackgroundColor(0xff3389ec);
            btn_getselect_payrecord_date.setBackgroundColor(0xff3389ec);
        }

        // The pop needs the year row's measured width, which is known only after layout. So the
        // pop is built on the first global layout, and the listener removes itself so that happens
        // once. The same width is passed as both the width and the height.
        rl_select_year.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {

                mPayRecordPop = new SelectPayRecordPop(getActivity(),rl_select_year.getWidth(),rl_select_year.getWidth());
                rl_select_year.getViewTreeObserver().removeGlobalOnLayoutListener(this);

            }
        });

        // Set only when null, so a second initView on the same instance keeps the earlier choice.
        if (yearAndMoon == null){
            yearAndMoon = new EventDoubleInt();
            yearAndMoon.setYear(Calendar.getInstance().get(Calendar.YEAR));
            yearAndMoon.setMoon(Calendar.getInstance().get(Calendar.MONTH) + 1 );
        }

    }

    @Override
    public void show(FragmentManager manager, String tag) {
        super.show(manager, tag);
        Logger.e(tag);
    }

    @Override
    public void onClick(View v) {
        if(v == rl_select_year){
            dateType = YEAR;
        }else if(v == rl_select_moon){
            dateType = MOON;
        }else if(btn_getselect_payrecord_date == v){
            // Confirm posts the current selection and returns before the pop is touched.
            EventBus.getDefault().post(yearAndMoon);

            dismiss();
            return;
        }
        // The type is set before showing because setDateType reloads the pop's list. The pop is
        // anchored below the row that was tapped.
        mPayRecordPop.setDateType(dateType);
        mPayRecordPop.showAsDropDown(dateType.equals(YEAR) ? rl_select_year : rl_select_moon);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        EventBus.getDefault().unregister(this);

    }

    public void onEvent(EventInt eventInt){
        if(dateType.equals(YEAR)){
            // Year rows run newest first, so index 0 is this year and index 2 is two years back.
            tv_select_year.setText((Calendar.getInstance().get(Calendar.YEAR) - eventInt.getPosition()) + "年");
            yearAndMoon.setYear(Calendar.getInstance().get(Calendar.YEAR) - eventInt.getPosition());
        }else if(dateType.equals(MOON)){
            // Month rows start at 01月 at index 0, so index 8 gives 09月 and month 9, and index 11
            // gives 12月 and month 12.
            tv_select_moon.setText(eventInt.getPosition() >= 9 ? (eventInt.getPosition() + 1) + "月" : "0" + (eventInt.getPosition() + 1) + "月");
            yearAndMoon.setMoon(eventInt.getPosition() + 1);
        }
    }
}
