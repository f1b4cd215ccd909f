/*
 * Keeps account beans in an order: sorts lists the user ids in sequence and datas maps each id to
 * its bean. Lookups, size and getDatas all go through sorts, so an id counts as present only if it
 * is in that list. The add and update methods accept a bean only when its token bean and token are
 * non-null. The remove methods drop the id from both structures and return the bean.
 */
package com.netease.mint.data.user;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;

public class AccountChangeData {
    private LinkedList<String> sorts = new LinkedList<>();
    private HashMap<String, AccountChangeBean> datas = new HashMap<>();

    public boolean isExitInLocal(String userId){
        return !TextUtils.isEmpty(userId) && sorts.contains(userId);
    }

    public int size(){
        return sorts.size();
    }

    public ArrayList<AccountChangeBean> getDatas(){
        ArrayList<AccountChangeBean> beans = new ArrayList<>();
        for (String sort : sorts) {
            beans.add(datas.get(sort));
        }
        return beans;
    }

    public AccountChangeBean getData(String userId){
        return isExitInLocal(userId) ? datas.get(userId) : null;
    }

    /**
     * Moves the id to the front. With order [a, b, c], updating b gives [b, a, c]. An id not yet
     * listed is inserted at the front, and the stored bean is replaced in either case.
     */
    public void updateDataToTop(AccountChangeBean bean){
        if(bean != null && bean.getTokenBean() != null && bean.getTokenBean().getToken() != null){
            String userId = bean.getTokenBean().getUserId();
            datas.put(userId, bean);
            sorts.remove(userId);
            sorts.addFirst(userId);
        }
    }

    /**
     * Replaces only the map entry and leaves the order untouched, so a bean for an id not already
     * in sorts is not returned by getData or getDatas.
     */
    public void updateData(AccountChangeBean bean){
        if(bean != null && bean.getTokenBean() != null && bean.getTokenBean().getToken() != null){
            String userId = bean.getTokenBean().getUserId();
            datas.put(userId, bean);
        }
    }

    public int getIndex(String userId){
        return TextUtils.isEmpty(userId) ? -1 : sorts.indexOf(userId);
    }

    /**
     * On an empty list LinkedList.removeLast throws NoSuchElementException, and removeFirst below
     * does the same, so check size first.
     */
    public AccountChangeBean removeLast(){
        String userId = sorts.removeLast();
        AccountChangeBean accountChangeBean = datas.get(userId);
        datas.remove(userId);
        return accountChangeBean;
    }

    public AccountChangeBean removeFirst(){
        String userId = sorts.removeFirst();
        AccountChangeBean accountChangeBean = datas.get(userId);
        datas.remove(userId);
        return accountChangeBean;
    }

    public AccountChangeBean remove(int index){
        if(index < 0 || index > sorts.size() - 1){
            return null;
        }
        String userId = sorts.remove(index);
        AccountChangeBean accountChangeBean = datas.get(userId);
        datas.remove(userId);
        return accountChangeBean;
    }

    /**
     * Unlike updateDataToTop, this does not remove an earlier occurrence, so adding an id that is
     * already listed puts it in the list twice.
     */
    public void addFirst(AccountChangeBean data){
        if(data != null && data.getTokenBean() != null && data.getTokenBean().getToken() != null){
            String userId = data.getTokenBean().getUserId();
            sorts.addFirst(userId);
            datas.put(userId, data);
        }
    }

    public void addLast(AccountChangeBean data){
        if(data != null && data.getTokenBean() != null && data.getTokenBean().getToken() != null){
            String userId = data.getTokenBean().getUserId();
            sorts.addLast(userId);
            datas.put(userId, data);
        }
    }
}
