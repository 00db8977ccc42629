/*
 * Pairs an account string with an optional MaxIdWraper holding a max_id string and an unread flag.
 * The one-argument and no-argument constructors leave the wrapper null, so callers of
 * getMaxIdWraper must handle null.
 */
package com.sylevo.base.model;

public class MaxIdAccount {
    String account;
    MaxIdWraper maxIdWraper;

    public MaxIdWraper getMaxIdWraper() {
        return maxIdWraper;
    }

    public void setMaxIdWraper(MaxIdWraper maxIdWraper) {
        this.maxIdWraper = maxIdWraper;
    }

    public MaxIdAccount() {
    }

    public MaxIdAccount(String account, MaxIdWraper maxIdWraper) {
        this.account = account;
        this.maxIdWraper = maxIdWraper;
    }

    public MaxIdAccount(String account) {
        this.account = account;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    /**
     * Has no no-argument constructor, so both max_id and the unread flag must be given when it is
     * built; both stay changeable through setters.
     */
    public static class MaxIdWraper {
        String max_id;
        /**
         *该账号是否未读
         */
        boolean isUnRead;

        public MaxIdWraper(String max_id, boolean isUnRead) {
            this.max_id = max_id;
            this.isUnRead = isUnRead;
        }

        public boolean isUnRead() {
            return isUnRead;
        }

        public void setUnRead(boolean unRead) {
            isUnRead = unRead;
        }

        public String getMax_id() {
            return max_id;
        }

        public void setMax_id(String max_id) {
            this.max_id = max_id;
        }
    }
}
