/*
 * RecyclerView adapter for the account-switch list: one row per account stored in
 * AccountChangeManager, followed by an add row and a reminder row at the end. Rows mostly do not
 * act on taps themselves; they post ClickEvent objects on RxBus for the activity. The exception is
 * the two removal buttons, which delete from the manager directly through myNotifyRemove. datas is
 * re-fetched from the manager after every change, and currentSelected marks the checked row, which
 * the activity sets.
 */
package com.netease.mint.mvp.personal;

import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.netease.mint.R;
import com.netease.mint.data.user.AccountChangeBean;
import com.netease.mint.imageloader.Glide.CustomDraweeView;
import com.netease.mint.platform.control.MintSDKUserInfoManager;
import com.netease.mint.platform.utils.RxBus;
import com.netease.mint.util.AccountChangeManager;
import com.netease.mint.view.SwipeMenuLayout;

import java.util.ArrayList;

public class AccountChangeRvAdapter extends RecyclerView.Adapter<AccountChangeRvAdapter.Holder> {

    //NORMAL 项
    public static final int NORMAL_TYPE = 100;
    //ADD
    public static final int ADD_TYPE = 101;
    //提醒
    public static final int REMIND_TYPE = 102;

    /**
     * Account list taken from AccountChangeManager. It is re-read in myNotifyDataSetChange and
     * myNotifyRemove.
     */
    private ArrayList<AccountChangeBean> datas;

    /**
     * Index into datas of the checked row. Callers of setCurrentSelected must notify the adapter
     * themselves.
     */
    private int currentSelected;

    /**
     * Set as a side effect of getItemCount. It is true when exactly 10 accounts are stored, which
     * makes the reminder text visible.
     */
    private boolean isFullList=false;
    public AccountChangeRvAdapter() {
        super();
        datas = AccountChangeManager.getInstance().getDatas();
        currentSelected = 0;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        View acountItem = View.inflate(parent.getContext(), R.layout.item_account_change, null);
        View acountAddItem = View.inflate(parent.getContext(), R.layout.item_account_change_add, null);
        View acountRemindItem = View.inflate(parent.getContext(), R.layout.item_account_change_remind, null);
        Holder holderItem = new Holder(acountItem, viewType);
        Holder holderAddItem = new Holder(acountAddItem, viewType);
        Holder holderRemindItem = new Holder(acountRemindItem, viewType);
        switch (viewType) {
            case NORMAL_TYPE:
                return holderItem;
            case ADD_TYPE:
                return holderAddItem;
            case REMIND_TYPE:
                return holderRemindItem;
            default:
                return holderItem;
        }
    }

    public void setCurrentSelected(int position) {
        this.currentSelected = position;
    }

    /**
     * The type is decided by counting from the end. With 3 accounts getItemCount is 5: positions 0
     * to 2 are accounts, 3 is the add row and 4 is the reminder row.
     */
    @Override
    public int getItemViewType(int position) {
        if (position == getItemCount() - 1) {
            return REMIND_TYPE;
        } else if (position == getItemCount() - 2) {
            return ADD_TYPE;
        }
        return NORMAL_TYPE;
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {
        // datas is indexed with the holder's layout position, not with the position argument.
        final int layoutPosition = holder.getLayoutPosition();

        int type = holder.getItemViewType();
        if (type == NORMAL_TYPE) {
            final AccountChangeBean data = datas.get(layoutPosition);
            if (data == null) {
                return;
            }
            // The checked row shows the remove-account button in place of delete; every other row
            // shows delete.
            if (currentSelected == layoutPosition) {
                holder.accountSelected.setChecked(true);
                holder.accountChangeDelete.setVisibility(View.GONE);
                holder.accountChangeUnlogin.setVisibility(View.VISIBLE);
            } else {
                holder.accountSelected.setChecked(false);
                holder.accountChangeDelete.setVisibility(View.VISIBLE);
                holder.accountChangeUnlogin.setVisibility(View.GONE);
            }
            // Closes any swipe menu left open on a recycled view.
            holder.parent.smoothClose();
            holder.accountHead.loadRoundPicByUrl(CustomDraweeView.parseImageUrl(data.getAvatarUrl(), 42, 42), R.drawable.mint_default_avatar);
            holder.accountName.setText(data.getNickname());
            holder.accountDesc.setText("" + data.getNiceUserNum());
            // Remove on the checked row posts TYPE_DELETE, which logs out in the activity, and
            // also deletes the row. Plain delete only removes the stored entry.
            holder.accountChangeUnlogin.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    RxBus.getDefault().post(new ClickEvent(null, holder, ClickEvent.TYPE_DELETE));
                    myNotifyRemove(holder.getLayoutPosition());
                }
            });
            holder.accountChangeDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    myNotifyRemove(holder.getLayoutPosition());
                }
            });
            holder.itemView.setClickable(true);
            holder.accountParent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Tapping the account that is already logged in posts nothing.
                    if (!data.getTokenBean().getUserId().equals(MintSDKUserInfoManager.getInstance().getUserId())) {
                        RxBus.getDefault().post(new ClickEvent(data, holder, ClickEvent.TYPE_CLICK));
                    }
                }
            });
        } else if (type == ADD_TYPE) {
            holder.accountChangeAdd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    RxBus.getDefault().post(new ClickEvent(null, holder, ClickEvent.TYPE_ADD));
                }
            });
        } else if (type == REMIND_TYPE) {

            // INVISIBLE rather than GONE keeps the row's space when the list is not full.
            holder.accountChangeRemind.setVisibility(isFullList ? View.VISIBLE : View.INVISIBLE);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(SwipeMenuLayout.getViewCache()!=null){
                        SwipeMenuLayout.getViewCache().smoothClose();
                    }
                }
            });
        }
    }
    public void myNotifyDataSetChange(){
        datas = AccountChangeManager.getInstance().getDatas();
        notifyDataSetChanged();
    }
    @Override
    public int getItemCount() {
        // Two extra rows follow the accounts. Because isFullList is recomputed on every call, it
        // tracks the current datas.
        isFullList = datas.size() == 10;
        return datas.size() + 2;
    }

    /**
     * Deletes the entry at position from the store. If the removed row lay above currentSelected,
     * the index shifts down by one so the same account stays checked. For example, removing
     * position 1 while 3 is selected leaves 2 selected. Removing the selected row itself leaves
     * the index unchanged, so the next account becomes checked. When 10 accounts drop to 9,
     * getItemCount becomes 11 and the reminder row at position 10 is rebound so its text hides.
     */
    public void myNotifyRemove(final int position) {
        AccountChangeManager.getInstance().delete(position);
        if (position < currentSelected) {
            currentSelected--;
        }
        datas = AccountChangeManager.getInstance().getDatas();
        notifyItemRemoved(position);
        if (getItemCount() == 11) {
            notifyItemChanged(getItemCount() - 1);
        }
    }

    /**
     * Looks up only the views for its own type and leaves the rest null, so onBindViewHolder must
     * read them according to the same type.
     */
    class Holder extends RecyclerView.ViewHolder {

        private SwipeMenuLayout parent;
        private ConstraintLayout accountParent;
        private CustomDraweeView accountHead;
        private TextView accountName;
        private TextView accountDesc;
        private CheckBox accountSelected;
        //删除
        private TextView accountChangeDelete;
        //移除账号
        private TextView accountChangeUnlogin;

        private ConstraintLayout accountChangeAdd;

        private TextView accountChangeRemind;

        private Holder(View itemView, int type) {
            super(itemView);
            if (type == NORMAL_TYPE) {
                accountParent = (ConstraintLayout) itemView.findViewById(R.id.account_change_parent);
                accountHead = (CustomDraweeView) itemView.findViewById(R.id.account_head);
                accountName = (TextView) itemView.findViewById(R.id.account_name);
                accountDesc = (TextView) itemView.findViewById(R.id.account_desc);
                accountSelected = (CheckBox) itemView.findViewById(R.id.account_selected);
                accountChangeDelete = (TextView) itemView.findViewById(R.id.account_change_delete);
                accountChangeUnlogin = (TextView) itemView.findViewById(R.id.account_change_unlogin);
                parent = (SwipeMenuLayout) itemView.findViewById(R.id.parent);
            } else if (type == ADD_TYPE) {
                accountChangeAdd = (ConstraintLayout) itemView.findViewById(R.id.account_change_add);
            } else if (type == REMIND_TYPE) {
                accountChangeRemind = (TextView) itemView.findViewById(R.id.account_change_remind);
            }
        }
    }

    /**
     * Event posted on RxBus for the activity. data is set only for TYPE_CLICK and is null for
     * TYPE_ADD and TYPE_DELETE. holder gives the receiver the row's layout position.
     */
    class ClickEvent {
        public static final int TYPE_CLICK = 100;
        public static final int TYPE_ADD = 200;
        public static final int TYPE_DELETE = 300;
        public int type = TYPE_CLICK;
        public Holder holder;
        public AccountChangeBean data;

        ClickEvent(AccountChangeBean data, Holder holder, int type) {
            this.type = type;
            this.holder = holder;
            this.data = data;
        }
    }
}
