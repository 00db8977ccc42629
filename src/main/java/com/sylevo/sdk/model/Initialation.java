/*
 * Carries the server's init switches as ints, where 1 means on or shown, plus URLs, emulator
 * settings and the privacy config. Only getters exist, so every value comes from parsing. A switch
 * missing from the reply reads 0, which by the field notes means off or hidden. The nested privacy
 * config is the only Parcelable part.
 */
package com.sylevo.sdk.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.sylevo.sdk.net.status.BaseInfo;

/**
 * Answer of the init config request (do=initConfig): the server's switches for login,
 * registration, the login checks, the user center and the privacy agreement, as `info`.
 */
public class Initialation extends BaseData {
    private InfoBean info;

    public InfoBean getInfo() {
        return info;
    }

    public static class InfoBean {
        // 账号登录 1开 0关
        private int can_normal_login;
        // 账号注册 1开 0关
        private int can_normal_reg;
        // 手机号登录 1开 0关
        private int can_mobile_login;
        // 一键登录 1开 0关
        private int can_one_click_login;
        // 登录人机验证 1开 0关
        private int check_login_virtual;
        // 人机验证方式 1网页验证 2滑块验证
        private int virtual_check_type;
        // 网页验证地址
        private String check_login_virtual_url;
        // 用户中心消息入口 1显示 0隐藏
        private int is_msg_show;
        // 用户中心客服入口 1显示 0隐藏
        private int is_custom_show;
        // 用户中心注销入口 1显示 0隐藏
        private int is_show_account_cancel;
        private String account_cancel_url;
        // 账号升级入口 1显示 0隐藏
        private int is_have_account_upgrade;
        // 用户协议地址
        private String agreement_url;
        // 模拟器配置: virtual 1 allows one-key login on this device
        private BaseInfo.Emulator emulator;
        private PrivacyAgreementConfigBean privacy_agreement_config;

        public InfoBean() {
        }

        public int getCan_normal_login() {
            return can_normal_login;
        }

        public int getCan_normal_reg() {
            return can_normal_reg;
        }

        public int getCan_mobile_login() {
            return can_mobile_login;
        }

        public int getCan_one_click_login() {
            return can_one_click_login;
        }

        public int getCheck_login_virtual() {
            return check_login_virtual;
        }

        public int getVirtual_check_type() {
            return virtual_check_type;
        }

        public String getCheck_login_virtual_url() {
            return check_login_virtual_url;
        }

        public int getIs_msg_show() {
            return is_msg_show;
        }

        public int getIs_custom_show() {
            return is_custom_show;
        }

        public int getIs_show_account_cancel() {
            return is_show_account_cancel;
        }

        public String getAccount_cancel_url() {
            return account_cancel_url;
        }

        public int getIs_have_account_upgrade() {
            return is_have_account_upgrade;
        }

        public String getAgreement_url() {
            return agreement_url;
        }

        public BaseInfo.Emulator getEmulator() {
            return emulator;
        }

        public PrivacyAgreementConfigBean getPrivacy_agreement_config() {
            return privacy_agreement_config;
        }

        /**
         * 隐私协议配置: status 0 or 1 shows the agreement entry in the user center.
         */
        public static class PrivacyAgreementConfigBean implements Parcelable {
            /**
             * Being Parcelable lets this config go into an Intent or Bundle by itself; the outer
             * InfoBean is not Parcelable.
             */
            private int privacy_agreement_status;
            private String privacy_agreement_url;

            public PrivacyAgreementConfigBean() {
            }

            /**
             * Reads in exactly the order that writeToParcel writes, an int and then a string; any
             * difference in order between the two sides would mismatch the fields.
             */
            protected PrivacyAgreementConfigBean(Parcel in) {
                privacy_agreement_status = in.readInt();
                privacy_agreement_url = in.readString();
            }

            /**
             * Required by Parcelable: the system calls createFromParcel to rebuild an instance and
             * newArray to make arrays of them.
             */
            public static final Creator<PrivacyAgreementConfigBean> CREATOR = new Creator<PrivacyAgreementConfigBean>() {
                @Override
                public PrivacyAgreementConfigBean createFromParcel(Parcel in) {
                    return new PrivacyAgreementConfigBean(in);
                }

                @Override
                public PrivacyAgreementConfigBean[] newArray(int size) {
                    return new PrivacyAgreementConfigBean[size];
                }
            };

            public int getPrivacy_agreement_status() {
                return privacy_agreement_status;
            }

            public String getPrivacy_agreement_url() {
                return privacy_agreement_url;
            }

            @Override
            public int describeContents() {
                // 0 because the object holds no file descriptors.
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                // The order must stay status then URL to match the Parcel constructor; a new field
                // has to be added at the same position on both sides.
                dest.writeInt(privacy_agreement_status);
                dest.writeString(privacy_agreement_url);
            }
        }
    }
}
