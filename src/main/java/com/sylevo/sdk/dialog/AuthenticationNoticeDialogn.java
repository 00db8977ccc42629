/*
 * Shows a notice dialog built from heartbeat or authentication data. The static openFCM methods
 * either parse a JSON string or assemble a HeartBeat, and show() then either refreshes a visible
 * notice or adds a new one carrying the HeartBeat in its arguments. initView reads that HeartBeat,
 * and setButtonContent reveals the server-named buttons and derives whether the follow-up
 * authentication is forced. onClick turns each button's tag into an action: dismiss, open or
 * re-flag the AuthenticationDialog, or log out and close the other SDK dialogs. The static
 * AuthenticationDialog.isShowing flag is shared state: show() sets it when creating a notice and
 * onDismiss clears it.
 */
package com.sylevo.sdk.dialog;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylevo.TlSdk;
import com.sylevo.connect.ConnectSdk;
import com.sylevo.sdk.log.Logger;
import com.sylevo.sdk.model.AuthenMsg;
import com.sylevo.sdk.model.BaseData;
import com.sylevo.sdk.model.HeartBeat;
import com.sylevo.sdk.net.status.BaseInfo;
import com.sylevo.sdk.utils.JsonUtils;
import com.sylevo.sdk.utils.RUtils;
import com.sylevo.sdk.utils.SPUtils;

import java.util.ArrayList;
import java.util.List;

public class AuthenticationNoticeDialogn extends BaseDialogFragment implements  View.OnClickListener{
    Button btn_wait_autonym,btn_autonym,btn_submit_logout,btn_submit_close_dialog;
    /**
     * True when the server's button list offers neither the wait nor the close button; decides
     * whether the AuthenticationDialog opened from here is forced. It is cleared in onDismiss and
     * before each refresh.
     */
    private boolean isAuthenticationDialogForce;
    /**
     * Handed on to any AuthenticationDialog created here, and told onFail when the user logs out.
     */
    private AuthenticationDialog.AuthenticationListener authenticationListener;
    TextView lianhubanner_title_center_tv;
    TextView lianhutxt_authentication_content;
    LinearLayout lianhutv_tips_button;
    ImageView lianhubanner_title_close;

    @Override
    public String getLayoutId() {
        return "sylevo_dialog_account_authenticationnotice_n";
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        Logger.i("AuthenticationNoticeDialogn onAttach isAdded()"+isAdded());
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Logger.i("AuthenticationNoticeDialogn onAttach isAdded()"+isAdded());
    }

    /**
     * Runs from BaseDialogFragment.onCreateView after inflation. setCancelable(false) means only
     * the buttons can close the notice. Views are looked up by resource name through RUtils rather
     * than by generated IDs.
     */
    public void initView(View view) {
        setCancelable(false);
        Logger.i("AuthenticationNoticeDialogn initView isAdded()="+ isAdded() + ",isVisible()= "+this.isVisible());
        lianhubanner_title_center_tv = view.findViewById(RUtils.addRInfo(getActivity(),"id","sylevo_banner_title_center_tv"));
        lianhubanner_title_center_tv.setText("温馨提示");
        lianhutxt_authentication_content = view.findViewById(RUtils.addRInfo(getActivity(),"id","sylevo_txt_authentication_content"));
        if (lianhutxt_authentication_content != null) {
            lianhutxt_authentication_content.setMovementMethod(ScrollingMovementMethod.getInstance());
        }

        lianhutv_tips_button = view.findViewById(RUtils.addRInfo(getActivity(),"id","sylevo_tv_tips_button"));
        lianhubanner_title_close = view.findViewById(RUtils.addRInfo(getActivity(),"id","sylevo_banner_title_close"));
        // INVISIBLE rather than GONE keeps the close icon's space in the title bar while hiding
        // it.
        lianhubanner_title_close.setVisibility(View.INVISIBLE);
        btn_wait_autonym = (Button)view.findViewById(RUtils.addRInfo(getActivity(),"id","btn_wait_autonym"));
        btn_autonym = (Button)view.findViewById(RUtils.addRInfo(getActivity(),"id","btn_autonym"));
        btn_submit_logout = (Button)view.findViewById(RUtils.addRInfo(getActivity(),"id","btn_submit_logout"));
        btn_submit_close_dialog = (Button)view.findViewById(RUtils.addRInfo(getActivity(),"id","btn_submit_close_dialog"));
        // Tags match the names the server sends in sm_buttons, so onClick and setButtonContent
        // both key off the same strings.
        btn_wait_autonym.setTag("btn_wait_autonym");
        btn_autonym.setTag("btn_autonym");
        btn_submit_logout.setTag("btn_submit_logout");
        btn_submit_close_dialog.setTag("btn_submit_close_dialog");
        btn_wait_autonym.setOnClickListener(this);
        btn_autonym.setOnClickListener(this);
        btn_submit_logout.setOnClickListener(this);
        btn_submit_close_dialog.setOnClickListener(this);
        // Arguments come from show(), which only creates the dialog after checking that info is
        // non-null and the button list is non-empty.
        if (getArguments() != null) {
            HeartBeat heartBeat = (HeartBeat) getArguments().getSerializable("heartBeat");
            setButtonContent(heartBeat.getInfo().getSm_buttons(),heartBeat.getInfo().getSm_message());
        }
    }
    /**
     * Hides all four buttons so a refresh starts from an empty set before the new list is applied.
     */
    private void reSetButton(){
        btn_wait_autonym.setVisibility(View.GONE);
        btn_autonym.setVisibility(View.GONE);
        btn_submit_logout.setVisibility(View.GONE);
        btn_submit_close_dialog.setVisibility(View.GONE);
    }
    public void setAuthenticationListener(AuthenticationDialog.AuthenticationListener authenticationListener){
        this.authenticationListener=authenticationListener;
    }
    @Override
    public void onClick(View view) {
        // Maps the tag to an index, then the index to an action; an unrecognised tag leaves the
        // index at -1 and nothing happens.
        String buttonTag = (String)view.getTag();
        int buttonIndex = -1;
        switch (buttonTag) {
            case "btn_wait_autonym":
                //只关闭
                buttonIndex=0;
                break;
            case "btn_autonym":
                //实名认证，认证对话框已显示则切换强制状态，否则新建
                buttonIndex=1;
                break;
            case "btn_submit_logout":
                // 登出
                buttonIndex=2;
                break;
            case "btn_submit_close_dialog":
                buttonIndex=3;
                break;
            default:
                break;
        }
        switch (buttonIndex){
            case 0:
                dismissAllowingStateLoss();
                break;
            case 1:
                // If an AuthenticationDialog is already registered under its tag and the shared
                // isShowing flag is set, only its forced state is updated instead of opening a
                // second one.
                Fragment fragment = getActivity().getFragmentManager().findFragmentByTag("authenticationDialog");
                if (fragment != null) {
                    AuthenticationDialog existingDialog =  (AuthenticationDialog) fragment;
                    if (AuthenticationDialog.isShowing) {
                        if (!isAuthenticationDialogForce) {
                            existingDialog.setUnForce();
                        } else {
                            existingDialog.setForce();
                        }
                        dismissAllowingStateLoss();
                        return;
                    }
                }
                // A forced flow passes logoutAfterClose=true and canClose=false. A non-forced flow
                // passes an empty bundle, so AuthenticationDialog uses its own defaults.
                Bundle bundle = new Bundle();
                if ( isAuthenticationDialogForce) {
                    //强制认证时不可关闭，关闭后登出
                    bundle.putBoolean("logoutAfterClose", true);
                    bundle.putBoolean("canClose", false);
                }
                AuthenticationDialog authenticationDialog = new AuthenticationDialog();
                authenticationDialog.setAuthenticationListener(authenticationListener);
                authenticationDialog.setArguments(bundle);
                // The base-class show() switches to commitAllowingStateLoss if the manager has
                // already saved state, so opening the new dialog does not throw there.
                authenticationDialog.show(getFragmentManager(), "authenticationDialog");
                dismissAllowingStateLoss();
                break;
            case 2:
                // Logout reports CODE_LOGOUT to the SDK callback, turns off auto-login in
                // SharedPreferences, and notifies the listener. It then closes this notice plus
                // any authentication, account or user-centre dialog found by tag in the SDK's
                // activity.
                TlSdk.getInstance().onResult(ConnectSdk.CODE_LOGOUT,"logout success");
                SPUtils.put(BaseInfo.gContext,"isautologin",false);
                if (authenticationListener!= null){
                    authenticationListener.onFail();
                }
                dismissAllowingStateLoss();
                Fragment authenticationFragment = TlSdk.getInstance().getActivity().getFragmentManager().findFragmentByTag("authenticationDialog");
                if (authenticationFragment != null) {
                    ((AuthenticationDialog)authenticationFragment).dismissAllowingStateLoss();
                }
                Fragment accountFragment = TlSdk.getInstance().getActivity().getFragmentManager().findFragmentByTag("accountDialog");
                if (accountFragment != null){
                    ((AccountDialog)accountFragment).dismissAllowingStateLoss();
                }
                Fragment userCenterFragment = TlSdk.getInstance().getActivity().getFragmentManager().findFragmentByTag("userCenterDialog");
                if (userCenterFragment != null){
                    ((UserCenterDialog)userCenterFragment).dismissAllowingStateLoss();
                }
                break;
            case 3:
                dismissAllowingStateLoss();
                break;
            default:break;
        }

    }


    /**
     * Clearing both flags lets the next show() create a fresh notice instead of trying to refresh
     * this one.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        AuthenticationDialog.isShowing =false;
        isAuthenticationDialogForce=false;
    }

    /**
     * Returns whether the heartbeat should continue. An empty or unparsable result gives true, as
     * does missing info; otherwise the answer is use_heart == 1. For example, use_heart 0 gives
     * false. show() runs first, so an exception inside it also gives true.
     */
    public static boolean openFCM(Activity activity, String result){
        boolean isContinue;
        if(!TextUtils.isEmpty(result)){
            try{
                HeartBeat bean = JsonUtils.fromJson(result, HeartBeat.class);
                show(activity,bean);
                isContinue = (bean.getInfo() != null) ? bean.getInfo().getUse_heart() == 1 : true;
            }catch(Exception e){
                e.printStackTrace();
                isContinue = true;
            }
        }else{
            isContinue = true;
        }
        return isContinue;
    }

    /**
     * Nothing is shown when either argument is null.
     */
    public static <T extends BaseData,D extends AuthenMsg> void openFCM(Activity activity, T t, D authenticationMsg) {
        if(t != null && authenticationMsg != null){
            HeartBeat bean = makeHeartBeat(t,authenticationMsg);
            show(activity,bean);
        }
    }

    /**
     * Copies ret and msg from the response and only the three popup fields from the message;
     * use_heart stays unset.
     */
    private static <T extends BaseData,D extends AuthenMsg> HeartBeat makeHeartBeat(T t,D authenticationMsg) {
        HeartBeat heartBeat = new HeartBeat();
        heartBeat.setRet(t.getRet());
        heartBeat.setMsg(t.getMsg());
        HeartBeat.InfoBean infoBean = new HeartBeat.InfoBean();
        infoBean.setIs_sm_pop(authenticationMsg.getIs_sm_pop());
        infoBean.setSm_message(authenticationMsg.getSm_message());
        infoBean.setSm_buttons(authenticationMsg.getSm_buttons());
        heartBeat.setInfo(infoBean);
        return heartBeat;
    }

    /**
     * A notice needs a live activity, ret 100002 or 1, is_sm_pop 1, a non-empty button list and a
     * non-empty message. For example, ret 1, is_sm_pop 1 and buttons ["btn_autonym"] with a
     * message passes. If isShowing is already set, only a visible notice is refreshed; if none is
     * visible, nothing appears.
     */
    private static void show(Activity activity,HeartBeat bean){
        if(activity != null && bean != null){
            if(bean.getInfo() != null){
                if(!activity.isFinishing() &&(bean.getRet() ==100002 || bean.getRet() == 1) && bean.getInfo().getIs_sm_pop() == 1
                        && bean.getInfo().getSm_buttons().size()>0 && !TextUtils.isEmpty(bean.getInfo().getSm_message())){
                    if (AuthenticationDialog.isShowing){
                        Fragment fragment = activity.getFragmentManager().findFragmentByTag("authenticationNoticeDialogn");
                        if (fragment != null && fragment.isVisible()){
                            Logger.i("AuthenticationNoticeDialogn is isVisible and, then reflesh");
                            ((AuthenticationNoticeDialogn)fragment).reFleshData(bean.getInfo().getSm_buttons(),bean.getInfo().getSm_message());
                        }
                    }else{
                        AuthenticationNoticeDialogn authenticationNoticeDialog = new AuthenticationNoticeDialogn();
                        // The flag is set before the commit, so a second call arriving before the
                        // fragment attaches refreshes instead of adding a duplicate.
                        AuthenticationDialog.isShowing = true;
                        Logger.i("新创建authenticationNoticeDialogn");
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("heartBeat",bean);
                        authenticationNoticeDialog.setArguments(bundle);
                        // Adding without a container lets DialogFragment show it as a dialog.
                        // commitAllowingStateLoss avoids an exception when the activity has
                        // already saved its state.
                        activity.getFragmentManager().beginTransaction().add(authenticationNoticeDialog, "authenticationNoticeDialogn").commitAllowingStateLoss();
                    }
                }
            }
        }
    }
    /**
     * Forced is derived from the whole list. For example, ["btn_autonym","btn_submit_logout"]
     * gives true, while ["btn_autonym","btn_wait_autonym"] gives false. Unknown names are ignored,
     * an empty list leaves the flag and buttons unchanged, and an empty message keeps the current
     * text.
     */
    private void setButtonContent(List<String> buttons,String msg){
        if (buttons.size() >0 ){
            if (buttons.contains("btn_wait_autonym") || buttons.contains("btn_submit_close_dialog")){
                isAuthenticationDialogForce=false;
            }else{
                isAuthenticationDialogForce=true;
            }
            for (String button :buttons){
                if (button.equals("btn_wait_autonym")){
                    btn_wait_autonym.setVisibility(View.VISIBLE);
                }else if (button.equals("btn_autonym")){
                    btn_autonym.setVisibility(View.VISIBLE);
                }else if (button.equals("btn_submit_logout")){
                    btn_submit_logout.setVisibility(View.VISIBLE);
                }else if (button.equals("btn_submit_close_dialog")){
                    btn_submit_close_dialog.setVisibility(View.VISIBLE);
                }
            }
        }
        if (!TextUtils.isEmpty(msg)){
            lianhutxt_authentication_content.setText(msg);
        }
    }

    /**
     * Resets buttons and the force flag first, so buttons missing from the new list are hidden
     * again.
     */
    private void reFleshData(List<String> buttons,String msg){
        reSetButton();
        isAuthenticationDialogForce = false;
        setButtonContent(buttons,msg);
    }

    /**
     * Builds a sample non-forced heartbeat offering only the wait and close buttons.
     */
    private HeartBeat test(){
        HeartBeat bean = new HeartBeat();
        bean.setRet(1);
        bean.setMsg("測試非強制信息");
        HeartBeat.InfoBean info = new HeartBeat.InfoBean();
        info.setIs_sm_pop(1);
        List<String> buttons = new ArrayList<>();
        buttons.add("btn_wait_autonym");
        buttons.add("btn_submit_close_dialog");
        info.setSm_buttons(buttons);
        info.setSm_message("測試內容測試內容測試內容測試內容測試內容測試內容測試內容");
        bean.setInfo(info);
        bean.setRet(1);

        return bean;
    }

    /**
     * These lifecycle overrides only add logging; super.onStart still applies the base-class
     * window sizing.
     */
    @Override
    public void onStart() {
        super.onStart();
        Logger.i("AuthenticationNoticeDialogn onStart isVisible()"+this.isVisible());
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.i("AuthenticationNoticeDialogn onResume isVisible()"+this.isVisible());
    }

    @Override
    public void onPause() {
        super.onPause();
        Logger.i("AuthenticationNoticeDialogn onPause isVisible()"+this.isVisible());
    }
}
