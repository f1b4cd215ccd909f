/*
 * Chooses the row layout, holder class and stable key for each recent-contact session shown in a
 * draggable list. The constructor registers a layout and holder class for the common and team view
 * types with the base adapter. The base adapter's getItemViewType and getItemKey hooks route
 * through resolveViewType and buildItemKey. The adapter also keeps a RecentContactsCallback that
 * other code sets and reads through the accessors.
 */
package com.netease.nim.uikit.business.recent.adapter;

import android.support.v7.widget.RecyclerView;

import com.netease.nim.uikit.R;
import com.netease.nim.uikit.business.recent.RecentContactsCallback;
import com.netease.nim.uikit.business.recent.holder.CommonRecentViewHolder;
import com.netease.nim.uikit.business.recent.holder.TeamRecentViewHolder;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseItemDraggableAdapter;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.RecentContact;

import java.util.List;

public class RecentContactAdapter extends BaseItemDraggableAdapter {
    /**
     * Type codes for rows; the constructor registers layouts only for the common and team codes.
     */
    interface ViewType {
        int VIEW_TYPE_HEADER = -1000;
        int VIEW_TYPE_COMMON = 1;
        int VIEW_TYPE_TEAM = 2;
    }

    /**
     * Only Team sessions get the team row; P2P and every other session type fall through to the
     * common row.
     */
    protected int resolveViewType(RecentContact item) {
        SessionTypeEnum sessionType = item.getSessionType();

        if (sessionType == SessionTypeEnum.Team) {
            return ViewType.VIEW_TYPE_TEAM;
        }

        return ViewType.VIEW_TYPE_COMMON;
    }

    @Override
    protected int getItemViewType(Object item) {
        // Every list item must be a RecentContact, or this cast throws ClassCastException.
        return resolveViewType((RecentContact) item);
    }

    /**
     * Joins the numeric session type and the contact id with an underscore, so a type value of 1
     * and contact "abc" give "1_abc". The same contact id in two session types therefore gets two
     * distinct keys.
     */
    protected String buildItemKey(RecentContact item) {
        StringBuilder sb = new StringBuilder();
        sb.append(item.getSessionType().getValue()).append("_").append(item.getContactId());
        return sb.toString();
    }

    @Override
    protected String getItemKey(Object item) {
        return buildItemKey((RecentContact) item);
    }

    private RecentContactsCallback callback;

    public RecentContactAdapter(RecyclerView recyclerView, List data) {
        super(recyclerView, data);
        addItemType(ViewType.VIEW_TYPE_COMMON, R.layout.nim_recent_contact_list_item1, CommonRecentViewHolder.class);
        addItemType(ViewType.VIEW_TYPE_TEAM, R.layout.nim_recent_contact_list_item, TeamRecentViewHolder.class);
    }


    public RecentContactsCallback getCallback() {
        return callback;
    }

    public void setCallback(RecentContactsCallback callback) {
        this.callback = callback;
    }


}
