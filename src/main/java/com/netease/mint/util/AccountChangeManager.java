/*
 * Keeps the list of accounts that have logged in on this device, most recent first and capped at
 * MAX_LIST entries. The list lives in one in-memory AccountChangeData, and every mutating call
 * writes the whole list back as JSON to SharedPreferences under ACCOUNT_CHANGE_LIST.
 * getAccountList loads that stored JSON and replaces the in-memory list. It should therefore run
 * before any save, update or delete, because a save made on the initial empty list would overwrite
 * the stored accounts. Lookups by user id and index are delegated to AccountChangeData.
 */
package com.netease.mint.util;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.netease.mint.data.user.AccountChangeBean;
import com.netease.mint.data.user.AccountChangeData;
import com.netease.mint.tools.SharedPreferenceUtils;

import java.util.ArrayList;

public class AccountChangeManager {

    public static final int MAX_LIST = 10;
    public static final String ACCOUNT_CHANGE_LIST = "account_list";

    /**
     * Used to serialize and deserialize the whole AccountChangeData object.
     */
    public Gson gson = new Gson();

    private AccountChangeData mChangeData = new AccountChangeData();

    public static AccountChangeManager getInstance() {
        return Holder.INSTANCE;
    }

    private static class Holder {
        private static AccountChangeManager INSTANCE = new AccountChangeManager();
    }

    private AccountChangeManager() {

    }

    public boolean isExitInLocal(String userId) {
        return mChangeData.isExitInLocal(userId);
    }

    /**
     * An account that is already stored is removed from its old index and re-added at the front,
     * so saving moves it to the top without duplicating it. A new account arriving when the list
     * already holds exactly 10 entries pushes the oldest one out first. A null bean or a bean with
     * a null token skips the existing-account check and is still added to the front.
     */
    public void saveAccount(final AccountChangeBean accountChangeBean) {
        try {
            if (accountChangeBean != null && accountChangeBean.getTokenBean() != null &&
                    isExitInLocal(accountChangeBean.getTokenBean().getUserId())) {
                int index = getIndex(accountChangeBean.getTokenBean().getUserId());
                mChangeData.remove(index);
            } else if (mChangeData.size() == AccountChangeManager.MAX_LIST) {
                mChangeData.removeLast();
            }
            mChangeData.addFirst(accountChangeBean);
            saveToLocal();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public int getIndex(String userId) {
        return mChangeData.getIndex(userId);
    }

    /**
     * Serializes the entire list on every change, so the stored JSON always mirrors memory after a
     * successful call.
     */
    private void saveToLocal() {
        final String json = gson.toJson(mChangeData);
        SharedPreferenceUtils.getInstance().putString(AccountChangeManager.ACCOUNT_CHANGE_LIST, json);
    }

    public AccountChangeBean getUpdateData(String userId) {
        return mChangeData.getData(userId);
    }

    public void updateAccountToTop(AccountChangeBean data) {
        try {
            mChangeData.updateDataToTop(data);
            saveToLocal();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void updateAccount(AccountChangeBean data) {
        try {
            mChangeData.updateData(data);
            saveToLocal();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public ArrayList<AccountChangeBean> getDatas() {
        return mChangeData.getDatas();
    }


    /**
     * 获取登录过的账号列表数据
     */
    public void getAccountList() {
        try {
            String accountDatas = SharedPreferenceUtils.getInstance().getString(AccountChangeManager.ACCOUNT_CHANGE_LIST, null);
            if (!TextUtils.isEmpty(accountDatas)) {
                // If parsing throws, the catch below keeps the previous in-memory list unchanged.
                mChangeData = gson.fromJson(accountDatas, AccountChangeData.class);
            } else {
                mChangeData = new AccountChangeData();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void delete(int index) {
        // An index past the last entry is silently ignored, and nothing is written to storage.
        if (index <= (mChangeData.size() - 1)) {
            mChangeData.remove(index);
            saveToLocal();
        }
    }
}
