/*
 * Builds the account and password login screen as a FrameLayout. On construction it moves accounts
 * from an older preference key into the login cache. It then fills the fields from either the
 * local cache or a server getuuid request, depending on the channel and the isYybGuide metadata
 * flag, and wires the click, focus and text handlers. Pressing login goes through a web verify
 * dialog, a VerificationCodeManager check or straight to startLogin, as BaseInfo flags decide.
 * mList is shared state: the history dropdown adapter reads it live, and cache or server reloads
 * replace it.
 */
package com.sylevo.sdk.login;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.sylevo.TicketData;
import com.sylevo.logreport.LogReportUtils;
import com.sylevo.manager.ConfigManager;
import com.sylevo.sdk.dialog.AuthenticationNoticeDialogn;
import com.sylevo.sdk.dialog.ForgetPsdDialog;
import com.sylevo.sdk.dialog.VerifyWebDialog;
import com.sylevo.sdk.log.Logger;
import com.sylevo.sdk.model.GetUuidAccount;
import com.sylevo.sdk.model.LoginInfo;
import com.sylevo.sdk.model.LoginReturn;
import com.sylevo.sdk.net.http.CallBackAdapter;
import com.sylevo.sdk.net.http.PostFormBuilder;
import com.sylevo.sdk.net.status.BaseInfo;
import com.sylevo.sdk.statistics.util.ToastUtils;
import com.sylevo.sdk.utils.CommonUtils;
import com.sylevo.sdk.utils.Constants;
import com.sylevo.sdk.utils.HttpUtils;
import com.sylevo.sdk.utils.LoginInfoUtils;
import com.sylevo.sdk.utils.LoginUtils;
import com.sylevo.sdk.utils.RUtils;
import com.sylevo.sdk.utils.SPUtils;
import com.sylevo.sdk.verify.VerificationCodeManager;
import com.sylevo.sdk.verify.VerifyAfterListern;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Also implements the VerifyWebDialog ticket callback, so the dialog hands its result straight
 * back to this view, which then logs in.
 */
public class LoginByAccountView extends FrameLayout implements
        android.view.View.OnClickListener, VerifyWebDialog.ITicketDataResult {
    private EditText mET_Account; //请输入账号
	private EditText mET_PassWord; // 请输入密码

	/**
	 * Row whose width and height size the history popup and under which the popup is anchored.
	 */
	private LinearLayout mLayout;

	/**
	 * Built lazily by clickLoginMore and set back to null by closePopWindow; dismissing through
	 * clickLoginMore keeps the instance for reuse.
	 */
	private PopupWindow pop;
	private ListView mListView;
	private Button mLogin;

	private LoginHistoryAdapter mAdapter;
	/**
	 * Accounts listed in the dropdown, from the local cache (reversed) or the server list; the
	 * adapter reads it on every getCount and getView.
	 */
	private List<LoginInfo> mList;
	/**
	 * Accounts parsed from the old lh_info preference, used only while migrating them into the
	 * cache.
	 */
	private List<LoginInfo> mLoginInfoList;
	private ImageView mIV_DeleteAccount;
	private ImageView mIV_DeletePassWord;
	private ImageView mIV_AccountMore;//弹出账号密码更多

	private Activity mActivity;
	private View mView;

	private TextView login_forget_password;

	private CheckBox cb_remember_psd; //记住密码
	private CheckBox cb_auto_login; //自动登录
	

	
	/**
	 * Last getuuid response; its list is reversed in place and the same list object becomes mList.
	 */
	private GetUuidAccount uuidAccount;

    /**
     * Set by onTicketData and sent by startLogin only when all three are non-empty; nothing clears
     * them, so later logins resend them.
     */
    private String auth_csession_id;
    private String auth_sig;
    private String auth_token;

	/**
	 * Read from manifest metadata; on main channels it selects server accounts over local ones and
	 * hides row deletion in the dropdown.
	 */
	private boolean isYybGuide = false;


	/**
	 * Takes an Activity rather than a Context because dialogs are shown through its fragment
	 * manager and preferences are read with it.
	 */
	public LoginByAccountView(Activity mActivity) {
		super(mActivity);
		init(mActivity);
	}

	public LoginByAccountView(Activity mActivity, AttributeSet attrs) {
		super(mActivity, attrs);
		init(mActivity);
	}

	private void init(Activity mActivity) {
		this.mActivity = mActivity;
		// This view is the inflate root, so mView holds the inflated content and every
		// findViewById below searches it.
		mView = inflate(mActivity, RUtils.addRInfo("layout", "sylevo_login_account"), this);
		initView();
	}

	/**
	 * Order matters: old accounts are migrated before any cache read, and views are looked up
	 * before fields are filled or listeners attached.
	 */
	private void initView() {
		isYybGuide = CommonUtils.getBooleanFromMateData(mActivity, "SYLEVO_IS_YYB_GUIDE");
        getOldVersionAccount();
		initFindId();
		if(isMainChannel()) {
			//应用宝引导的主渠道使用服务器最后值，其他使用本地最后值
			if (isYybGuide) {
				initServerAccount();
			} else {
				// initsetAccount also sets mList; the fields are filled only when that list is
				// non-empty.
				final LoginInfo ret = initsetAccount();
				if (mList != null && mList.size() != 0) {
					// Fills the fields once, after the password box has been laid out, then
					// removes the listener so later layout passes don't overwrite user input.
					mET_PassWord.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
						@Override
						public void onGlobalLayout() {
							mET_Account.setText(ret.getU());
							mET_PassWord.setText(ret.getP());
							mET_PassWord.getViewTreeObserver().removeOnGlobalLayoutListener(this);
						}
					});

				}
			}
		} else {
			//如果不是主渠道显示最后登陆的账号
			initServerAccount();
		}
		initListern();

	}

	/**
	 * The callback runs asynchronously, so the fields may be filled after initListern has already
	 * run and after the user has started typing.
	 */
	private void initServerAccount() {
		HttpUtils.getInstance().postBASE_URL().addDo("getuuid").
				build().execute(new CallBackAdapter<GetUuidAccount>(GetUuidAccount.class) {

					@Override
					protected void onNext(final GetUuidAccount getuuid) {
						uuidAccount = getuuid;
						// The reversal happens before the last-login lookup and before assigning
						// mList, so both see the reversed order.
						Collections.reverse(uuidAccount.getLists());
						LoginInfo loginInfo = LoginInfoUtils.getLastLoginInfo(BaseInfo.gContext, uuidAccount.getLists());
						mList = getuuid.getLists();
						if (mList != null && mList.size() != 0) {
							mET_Account.setText(loginInfo.getU());
							mET_PassWord.setText(loginInfo.getP());
						}
					}
				});
	}

	
	private void initFindId() {

		mET_Account = (EditText) mView.findViewById(RUtils.addRInfo("id", "sylevo_et_account_login_account"));
		mET_PassWord = (EditText) mView.findViewById(RUtils.addRInfo("id", "sylevo_et_account_login_password"));
		cb_remember_psd = (CheckBox) mView.findViewById(RUtils.addRInfo("id", "sylevo_cb_remember_pad"));
		cb_auto_login = (CheckBox) mView.findViewById(RUtils.addRInfo("id", "sylevo_cb_auto_login"));
		// Auto-login starts from the stored setting; the remember-password box is not preset here
		// and is only read at login.
		cb_auto_login.setChecked(ConfigManager.getInstance().isAutoLogin(false));
		mLayout = (LinearLayout) mView.findViewById(RUtils.addRInfo("id", "sylevo_linearlayout_account"));

		mLogin = (Button) mView.findViewById(RUtils.addRInfo("id", "sylevo_btn_login_account"));
		
		mIV_DeleteAccount = (ImageView) mView.findViewById(RUtils.addRInfo("id", "sylevo_login_del_account"));
		mIV_DeletePassWord = (ImageView) mView.findViewById(RUtils.addRInfo("id", "sylevo_login_del_password"));
		mIV_AccountMore = (ImageView) mView.findViewById(RUtils.addRInfo("id", "sylevo_account_login_more"));
		
		login_forget_password = (TextView) mView.findViewById(RUtils.addRInfo("id", "sylevo_login_forget_password"));
	}

	private void initListern() {

		mLogin.setOnClickListener(this);
		mIV_DeleteAccount.setOnClickListener(this);
		mIV_DeletePassWord.setOnClickListener(this);
		mIV_AccountMore.setOnClickListener(this);
		login_forget_password.setOnClickListener(this);

		mET_Account.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {

				String account = mET_Account.getText().toString();

				// Any focus change on either field closes the history popup.
				closePopWindow();
				if (hasFocus) {
					if (!TextUtils.isEmpty(account)) {
						mIV_DeleteAccount.setVisibility(View.VISIBLE);
					}
				} else {
					mIV_DeleteAccount.setVisibility(View.GONE);
				}
			}
		});
		mET_PassWord.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {

				String password = mET_PassWord.getText().toString();

				closePopWindow();
				if (hasFocus) {
					// 密码为空不显示删除按钮
					if (!TextUtils.isEmpty(password)) {
						mIV_DeletePassWord.setVisibility(View.VISIBLE);
					}
				} else {
					mIV_DeletePassWord.setVisibility(View.GONE);
				}
			}
		});

		// Keeps the password delete icon in step with the text: hidden when empty, shown as soon
		// as there is text, even without focus.
		mET_PassWord.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if (TextUtils.isEmpty(s)) {
					mIV_DeletePassWord.setVisibility(View.GONE);
				} else {
					mIV_DeletePassWord.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		// An empty cache, or one whose first entry has no name, lets the global
		// SyleVo_ISUPDATA_ACCOUNT flag clear both fields.
		List<LoginInfo> loginInfoList = LoginInfoUtils.getLoginInfoFormCache();
		//缓存中没有账号且需要更新账号时清空输入内容
		if (loginInfoList != null && loginInfoList.size() != 0 && !TextUtils.isEmpty(loginInfoList.get(0).getU())) {

		} else if(Constants.SyleVo_ISUPDATA_ACCOUNT) {
			mET_Account.setText("");
			mET_PassWord.setText("");
			// The flag is reset so the clearing happens once per time it is raised.
			Constants.SyleVo_ISUPDATA_ACCOUNT = false;
		}
	}

	private LoginInfo initsetAccount() {
		return getHistroyAccount();
	}

	/**
	 * Only a showing popup is dismissed and dropped; the next clickLoginMore builds a new
	 * PopupWindow around the same mListView.
	 */
	private void closePopWindow() {
		if (pop != null && pop.isShowing()) {
			pop.dismiss();
			pop = null;
		}
	}
	
	//获取老版本保存的账号密码
	private void getOldVersionAccount(){
		//获取历史账号记录
		mLoginInfoList = new ArrayList<LoginInfo>();
		// Each account in lh_info is copied into the login cache, then the key is cleared so
		// migration runs only once; an empty value skips it all.
		String lhAccount = SPUtils.getString(mActivity, "lh_info");
		Logger.i("getOldVersionAccount--"+lhAccount);
		if (!TextUtils.isEmpty(lhAccount)) {
			mLoginInfoList = LoginUtils.getLoginInfo(mActivity, lhAccount);
			if (mLoginInfoList != null && mLoginInfoList.size() > 0) {
				for (int i = 0; i < mLoginInfoList.size(); i++) {
					Logger.i(mLoginInfoList.get(i).getU());

                    LoginInfoUtils.saveLoginInfoToCache(mActivity, mLoginInfoList.get(i).getU(), mLoginInfoList.get(i).getP(),true);
                }
			}

            SPUtils.putString(mActivity, "lh_info", null);
		}
	}

	/**
	 * The last login is looked up before mList is reversed, so the lookup sees cache order while
	 * the dropdown shows the reversed order.
	 */
	private LoginInfo getHistroyAccount() {
		mList = LoginInfoUtils.getLoginInfoFormCache();
		//返回最新的账号密码

		LoginInfo loginInfo = LoginInfoUtils.getLastLoginInfo(BaseInfo.gContext, mList);
		Collections.reverse(mList);
		return loginInfo;
	}

	@Override
	public void onClick(View v) {
		// Dispatches by comparing the clicked view with the stored widget fields.
		if (v == mLogin) {
			//登录按钮统计
			LogReportUtils.getDefault().onReportInterval("90");
			// check_login_virtual 1 with type 1 and a URL opens VerifyWebDialog, whose result
			// returns through onTicketData; 1 with type 2 runs initVerification; 0 logs in
			// directly. Any other combination does nothing on click.
			if (BaseInfo.check_login_virtual == 1 && BaseInfo.virtual_check_type == 1 && !TextUtils.isEmpty(BaseInfo.check_login_virtual_url)) {
					VerifyWebDialog verifyWebDialog = new VerifyWebDialog(BaseInfo.check_login_virtual_url, this);
					verifyWebDialog.show(mActivity.getFragmentManager(), "verifyDialog");
					// Not cancelable, so the dialog can't be dismissed by back press or outside
					// touch.
					verifyWebDialog.setCancelable(false);
			} else if (BaseInfo.check_login_virtual == 1 && BaseInfo.virtual_check_type == 2) {
				initVerification();
			} else if (BaseInfo.check_login_virtual == 0) { //关闭模拟登录验证功能直接登录
				startLogin();
			}
		} else if (v == mIV_DeleteAccount) {
			// Clearing the account clears the password too, because the two are filled as a pair.
			mET_Account.setText("");
			mET_PassWord.setText("");
			mIV_DeleteAccount.setVisibility(View.GONE);
		} else if(v == mIV_AccountMore){
			clickLoginMore();
		} else if (v == mIV_DeletePassWord) {
			mET_PassWord.setText("");
			mIV_DeletePassWord.setVisibility(View.GONE);
			
		} else if (v == login_forget_password) {
			LogReportUtils.getDefault().onReportInterval("110");
			ForgetPsdDialog mForgetPsdDialog = new ForgetPsdDialog();
			mForgetPsdDialog.show(mActivity.getFragmentManager(), "forgetPsdDialog");
		}
	}

	/**
	 * Toggles the dropdown and returns at once with no accounts. The adapter and ListView are
	 * built once; a PopupWindow is built whenever pop is null, sized to the row's width and 3.5
	 * times its height, so a 40 px row gives a 140 px popup.
	 */
	protected void clickLoginMore() {
		if (mList == null || mList.size() < 1) return;
		if (pop == null) { // 最近登录
			if (mAdapter == null) {
				mAdapter = new LoginHistoryAdapter();

				mListView = new ListView(mActivity);
				mListView.setFooterDividersEnabled(true);
				mListView.setDivider(mActivity.getResources().getDrawable(RUtils.addRInfo("drawable", "sylevo_divider")));
				mListView.setHeaderDividersEnabled(true);
				// Empty header and footer views, with their dividers enabled, draw a divider above
				// the first and below the last row.
				mListView.addHeaderView(new View(mActivity));
				mListView.addFooterView(new View(mActivity));
				mListView.setAdapter(mAdapter);
			}

			Logger.i("pop == null");
			pop = new PopupWindow(mListView, mLayout.getWidth(),(int)(mLayout.getHeight()*3.5));
			pop.setOutsideTouchable(true);
			ColorDrawable dw = new ColorDrawable(Color.TRANSPARENT);
			// Focusable with a background drawable so an outside touch dismisses it; the dismiss
			// listener then restores the dropdown arrow icon.
			pop.setFocusable(true);
			pop.setBackgroundDrawable(dw);
			pop.showAsDropDown(mLayout);
			pop.setOnDismissListener(new PopupWindow.OnDismissListener() {

				@Override
				public void onDismiss() {
					Logger.i("isShow dismiss");
					mIV_AccountMore.setImageResource(RUtils.addRInfo("drawable", "sylevo_login_dropdown_icon"));
				}
			});
			mIV_AccountMore.setImageResource(RUtils.addRInfo("drawable", "sylevo_login_dropup_icon"));
		} else {
			if (pop.isShowing()) {
				pop.dismiss();
			} else {
				Logger.i("!isShow");
				pop.showAsDropDown(mLayout);
				mIV_AccountMore.setImageResource(RUtils.addRInfo("drawable", "sylevo_login_dropup_icon"));
			}
		}
	}



    @Override
    public void onTicketData(TicketData data) {
        // Stores the verify values before startLogin, which reads them from the fields.
        auth_csession_id = data.getCsession_id();
        auth_sig = data.getSig();
        auth_token = data.getToken();
        startLogin();
    }

    private void startLogin() {
        String account = mET_Account.getText().toString();
        final String password = mET_PassWord.getText().toString();
        // A password of exactly 32 characters is sent as type 2, any other length as type 1; a
        // 6-character password gives type 1.
        int logintype = password.length() == 32? 2 : 1;
        PostFormBuilder postFormBuild = HttpUtils.getInstance().postBASE_URL();
        // The auth values join the form only when all three exist, which after a verify dialog
        // result they do.
        if (!TextUtils.isEmpty(auth_csession_id) && !TextUtils.isEmpty(auth_sig) && !TextUtils.isEmpty(auth_token)) {
            postFormBuild.addParams("auth_csession_id", auth_csession_id);
            postFormBuild.addParams("auth_sig", auth_sig);
            postFormBuild.addParams("auth_token", auth_token);
        }
        postFormBuild.addDo("login")
                .isShowprogressDia(mActivity, true, "登陆中")
                .addParams("uname", account)
                .addParams("pwd", password)
                .addParams("type", logintype + "")
                .build().execute(
                new CallBackAdapter<LoginReturn>(LoginReturn.class) {

                    @Override
                    protected void onNext(LoginReturn loginReturn) {

                        // A result without info only shows a failure toast; otherwise the response
                        // is kept in BaseInfo.loginReturn and both checkbox states are saved
                        // before LoginControl takes over.
                        if (loginReturn.getInfo() != null) {
                            BaseInfo.loginReturn = loginReturn;
                            //保存自动登录
                            boolean autologin = cb_auto_login.isChecked();
                            SPUtils.put(mActivity, "isautologin", autologin);

                            //保存记住密码
                            boolean savepsd = cb_remember_psd.isChecked();
                            SPUtils.put(mActivity, "savepsd", savepsd);

                            // Hands over the password as sent, so the remember flag decides how it
                            // is stored with the account.
                            LoginControl.getInstance().startFloatAndSaveAccount(mActivity, loginReturn, password, savepsd, "1", true, "LOGIN_BY_ACCOUNT");
                        } else {
                            ToastUtils.toastShow(mActivity, "登录失败");
                        }
                    }

                    @Override
                    protected void onErrorJavaBean(LoginReturn loginReturn) {
                        // Error responses parsed into a LoginReturn are passed, with their info,
                        // to AuthenticationNoticeDialogn.openFCM.
                        AuthenticationNoticeDialogn.openFCM(mActivity, loginReturn, loginReturn.getInfo());
                    }
                }
        );
    }


    /**
     * True for channel 1 or 68 in BaseInfo; this picks local versus server accounts and whether
     * dropdown rows can change the cache.
     */
    private boolean isMainChannel() {
		return BaseInfo.isChannelId_1() || BaseInfo.isChannelId_68();
    }








    /**
     * Reads mList from the enclosing view, so after initsetAccount replaces it,
     * notifyDataSetChanged shows the new list.
     */
    class LoginHistoryAdapter extends BaseAdapter {

        private LayoutInflater mInflater;

        public LoginHistoryAdapter() {
            mInflater = (LayoutInflater) mActivity
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            // If the list becomes empty while the popup is showing, counting rows dismisses the
            // popup.
            if (mList.size() == 0 && pop != null && pop.isShowing()) {
                pop.dismiss();
            }
            return mList.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
			// Name and password are captured per row so the click listeners below act on this
			// position's account.
			final String name = mList.get(position).getU();
			final String password = mList.get(position).getP();
            Holder holder = null;
            // Reuses a recycled row through its Holder tag; only new rows are inflated and looked
            // up.
            if (convertView == null) {
                convertView = mInflater.inflate(RUtils.addRInfo("layout", "sylevo_login_history_popup"),
                        null);
                holder = new Holder();
                holder.accountTextView = (TextView) convertView.findViewById(RUtils.addRInfo("id", "sylevo_history_account"));
                holder.image = (ImageView) convertView.findViewById(RUtils.addRInfo("id", "sylevo_account_is_select"));
                holder.iv_del_account = (ImageView) convertView.findViewById(RUtils.addRInfo("id", "sylevo_iv_del_account"));
				holder.iv_account= (ImageView) convertView.findViewById(RUtils.addRInfo("id", "iv_account"));
                convertView.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
            }

            if (holder != null) {
                // The row and its views take the position as their id.
                convertView.setId(position);
                holder.setId(position);
                Logger.i("name : " + name);
                holder.accountTextView.setText(mList.get(position).getU());
				holder.image.setVisibility(View.GONE);

				holder.accountTextView.setOnClickListener(new OnClickListener(){
                    @Override
                    public void onClick(View v) {
                        pop.dismiss();
                        mET_Account.setText(name);
                        mET_PassWord.setText(password);
                        // On main channels without isYybGuide, picking an account deletes it and
                        // saves it again in the cache, then reloads mList so the dropdown reflects
                        // the rewritten order.
                        if (isMainChannel() && !isYybGuide) {
							LoginInfoUtils.delAccountFormSDCard(name);
							LoginInfoUtils.saveLoginInfoToCache(getContext(), name, password,true);
                            initsetAccount();
                        }
                        mAdapter.notifyDataSetChanged();
                    }
                });

				// The delete icon appears only where choosing an account can change the cache.
				if (isMainChannel() && !isYybGuide) {
					holder.iv_del_account.setVisibility(View.VISIBLE);
				} else {
					holder.iv_del_account.setVisibility(View.GONE);
				}

				//删除当前账号
                holder.iv_del_account.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// Only main channels remove the account from storage and reload mList;
						// elsewhere the list stays as it is.
						if (isMainChannel()) {
							LoginInfoUtils.delAccountFormSDCard(name);
							initsetAccount();
                        }

						//删除的是当前输入的账号时清空输入内容
						if (name.equals(mET_Account.getText().toString().trim())) {
							mET_Account.setText("");
							mET_PassWord.setText("");
						}
						notifyDataSetChanged();
					}
				});
				// With isYybGuide the row icon shows whether the entry has is_yyb 1; the null
				// check allows row layouts without iv_account.
				if (holder.iv_account != null && isYybGuide) {
					if (1 == mList.get(position).getIs_yyb()) {
						holder.iv_account.setImageResource(RUtils.addRInfo("drawable", "sylevo_ic_account_yyb"));
					} else {
						holder.iv_account.setImageResource(RUtils.addRInfo("drawable", "sylevo_user"));
					}
				}
            }
            return convertView;
        }

        /**
         * Caches the row's views; setId gives them the row position as id.
         */
        class Holder {
            TextView accountTextView;
			ImageView image;
			ImageView iv_del_account;
			ImageView iv_account;
            void setId(int id) {
                accountTextView.setId(id);
                image.setId(id);
				iv_del_account.setId(id);
            }
        }
    }

    /**
     * Only a successful check continues to startLogin; a failure leaves the screen as it is, and
     * this path sets no auth values.
     */
    private void initVerification() {
        //验证交互
        VerificationCodeManager manager = new VerificationCodeManager(mActivity, new VerifyAfterListern() {
            @Override
            public void verifySuccessfully() {
                startLogin();
            }

            @Override
            public void verificationFailed() {
            }
        });
        manager.initLoad();
    }
}
