/*
 * Shows a gift code and lets the player copy it to the clipboard. The code is passed in the
 * constructor and also stored in the arguments Bundle, so a copy recreated through the no-arg
 * constructor reads it back in initView. Tapping copy logs the code, places it on the clipboard,
 * toasts and dismisses. Channels other than 1 and 68 get a blue title bar and copy button.
 */
package com.sylevo.sdk.dialog;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.sylevo.sdk.log.Logger;
import com.sylevo.sdk.net.status.BaseInfo;
import com.sylevo.sdk.utils.RUtils;

/**
 * 兑换码dialog
 */
public class GetGiftCodeDialog extends BaseDialogFragment implements View.OnClickListener {
    /**
     * 数据
     */
    private String code;

    /**
     * 组件
     */
    private ImageView iv_close_dia;//关闭按钮
    private TextView tv_giftcode;//礼包码
    private Button getgiftcode_copy;//复制按钮
    private TextView tv_top_title;

    /**
     * 构造器
     */
    public GetGiftCodeDialog() {
    }

    /**
     * Arguments survive recreation, whereas the code field alone would be lost.
     */
    public GetGiftCodeDialog(String code) {
        this.code = code;
        Bundle args = new Bundle();
        args.putString("code", code);
        setArguments(args);
    }

    @Override
    public void initView(View view) {
        // Arguments take precedence over the field, which restores the code after recreation.
        if (getArguments() != null) {
            code = getArguments().getString("code");
        }
        iv_close_dia = (ImageView) view.findViewById(RUtils.addRInfo("id", "sylevo_iv_close_dia"));
        iv_close_dia.setOnClickListener(this);

        tv_giftcode = (TextView) view.findViewById(RUtils.addRInfo("id", "sylevo_tv_giftcode"));
        tv_giftcode.setText(code);
        getgiftcode_copy = (Button) view.findViewById(RUtils.addRInfo("id", "sylevo_getgiftcode_copy"));
        getgiftcode_copy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger.i("getgiftcode_copy", "code=" + code);
                // ClipData.newPlainText pairs the label "kkk" with the code text.
                ClipboardManager cm = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                // 将文本内容放到系统剪贴板里。
                cm.setPrimaryClip(ClipData.newPlainText("kkk", code));
                Toast.makeText(mContext, "复制成功！", Toast.LENGTH_SHORT).show();
                GetGiftCodeDialog.this.dismiss();
            }
        });

        tv_top_title = (TextView) view.findViewById(RUtils.addRInfo("id", "sylevo_tv_top_title"));
        // Only channels 1 and 68 keep the layout's own backgrounds.
        if (!(BaseInfo.isChannelId_1() || BaseInfo.isChannelId_68())) {
            // setBackground needs API 16, so older devices only get the colour below.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                tv_top_title.setBackground(null);
            }
            tv_top_title.setBackgroundColor(0xFF3389EC);
            getgiftcode_copy.setBackgroundColor(0xFF3389EC);

        }

    }


    @Override
    public void onClick(View v) {
        // This listener is attached only to the close icon, so any click it receives dismisses the
        // dialog.
        dismiss();
    }

    @Override
    public String getLayoutId() {
        return "sylevo_dialog_getgift_code";
    }
}
