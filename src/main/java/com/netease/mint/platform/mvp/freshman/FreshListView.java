/*
 * Left-anchored dialog fragment that shows the rooms returned by getLiveRoomFreshList and reports
 * their count. showFreshList builds and shows it. handleView sets up the RecyclerView and adapter,
 * then starts the fetch. A successful response fills the adapter, the count label and the
 * listener, each with the same "N人" count. The row whose room matches mRoomId shows the
 * ll_novice_item marker and cannot be clicked. Tapping another row opens that live room unless its
 * room reports ifHqRoom.
 */
package com.netease.mint.platform.mvp.freshman;

import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.mint.imageloader.ImageLoaderUtil;
import com.netease.mint.platform.R;
import com.netease.mint.platform.adapter.CommonSingleTypeAdapter;
import com.netease.mint.platform.adapter.RecyclerViewHolder;
import com.netease.mint.platform.data.bean.common.FeedRoom;
import com.netease.mint.platform.data.bean.common.HomeData;
import com.netease.mint.platform.mvp.LiveRoomRequestUtils;
import com.netease.mint.platform.network.IJsonObjectParse;
import com.netease.mint.platform.utils.IntentUtil;
import com.netease.mint.platform.view.BaseDialogFragment;

public class FreshListView extends BaseDialogFragment {

    private RecyclerView mRvNoviceList;
    private CommonSingleTypeAdapter<HomeData> mAdapter;
    private TextView mTvNoviceNum;
    /**
     * Set on the first touch of the list and never reset. Callers read it through isScrolled().
     */
    private boolean isScrolled;
    /**
     * Compared with each row's room id to mark the current room. It stays 0 unless setRoomId is
     * called before rows are bound, and showFreshList does not call it.
     */
    private int mRoomId;
    private FreshCountListener mCountListener;

    public void setRoomId(int roomId){
        mRoomId = roomId;
    }

    /**
     * When isFirst is true, 3000L goes to BaseDialogFragment's three-argument show overload.
     * Otherwise the plain show is used. Both use the tag "FreshListView".
     */
    public static void showFreshList(FragmentActivity fragmentActivity, FreshCountListener listener, boolean isFirst) {
        FreshListView freshListView = new FreshListView();
        freshListView.setCountListener(listener);
        if(isFirst) {
            freshListView.show(fragmentActivity.getSupportFragmentManager(), "FreshListView", 3000L);
        }else{
            freshListView.show(fragmentActivity.getSupportFragmentManager(), "FreshListView");
        }
    }

    @Override
    public void handleView(View view) {
        mTvNoviceNum = (TextView) view.findViewById(R.id.tv_novice_num);
        mRvNoviceList = (RecyclerView) view.findViewById(R.id.rv_novice_list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        mRvNoviceList.setLayoutManager(layoutManager);
        // Binds one HomeData row. It sets the title and cover, marks the current room, and
        // attaches or clears the click handler.
        mAdapter = new CommonSingleTypeAdapter<HomeData>(getActivity(),R.layout.mint_item_liveroom_novice,layoutManager) {
            @Override
            public void convert(RecyclerViewHolder helper, final HomeData item) {
                // Skips binding when the item is null or the fragment has lost its activity. Image
                // loading and room launching both need the activity.
                if (item == null || FreshListView.this.getActivity() == null) {
                    return;
                }
                final FeedRoom feedRoom = item.getTempFeedRoom();
                helper.setText(R.id.tv_live_title,item.getTitle());
                ImageView imageView = (ImageView) helper.getView(R.id.iv_live_cover);
                // Requests a 138 by 138 version of the cover before loading it into the row.
                String urlCover = ImageLoaderUtil.getInstance().parseImageUrl(item.getCoverUrl(), 138, 138);
                ImageLoaderUtil.getInstance().loadPicByUrl(urlCover, imageView);
                boolean isCurrentRoom = false;
                // Each of feedRoom, its room and the id match must hold for the row to count as
                // current. Any null counts as a different room.
                if (feedRoom != null && feedRoom.getRoom() != null && feedRoom.getRoom().getRoomId()==mRoomId){
                    isCurrentRoom = true;
                    helper.getView(R.id.ll_novice_item).setVisibility(View.VISIBLE);
                }else{
                    helper.getView(R.id.ll_novice_item).setVisibility(View.GONE);
                }
                // Rows are recycled, so the current-room row explicitly clears its listener.
                // Without that, a holder reused from another row would keep a click that reopens a
                // room.
                if (!isCurrentRoom){
                    helper.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // A tap does nothing when room data is missing or ifHqRoom is true.
                            // Otherwise it starts the live room activity with the row's id, cover,
                            // stream URL and label.
                            if (feedRoom != null && feedRoom.getRoom() != null && !feedRoom.getRoom().ifHqRoom()) {
                                IntentUtil.startLiveRoomActivity(getActivity(), item.getRoomId(), item.getCoverUrl(), item.getStreamUrl(), item.getLabel());
                            }
                        }
                    });
                } else {
                    helper.itemView.setOnClickListener(null);
                }
            }
        };
        mRvNoviceList.setAdapter(mAdapter);
        mRvNoviceList.setOnTouchListener(
                new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View view, MotionEvent event) {
                        // Returning false leaves the touch to the RecyclerView, so scrolling still
                        // works. The listener only records that the user touched the list.
                        if (!isScrolled){
                            isScrolled = true;
                        }
                        return false;
                    }
                }
        );
        // Fetches only after the adapter is attached, so the response always has an adapter to
        // fill.
        getFreshList();
    }

    public boolean isScrolled(){
        return isScrolled;
    }

    public void getFreshList() {
        LiveRoomRequestUtils.getLiveRoomFreshList(new IJsonObjectParse<FreshListBean>() {
            @Override
            public void parseObject(FreshListBean freshListBean) {
                // A null, failed or empty response leaves the current list, label and listener
                // untouched. onError likewise does nothing.
                if (freshListBean == null || !freshListBean.isSuccess() || freshListBean.getFreshList() == null || freshListBean.getFreshList().size() <= 0) {
                    return;
                }
                if(mAdapter != null) {
                    mAdapter.setmDatas(freshListBean.getFreshList());
                }
                if(mTvNoviceNum != null){
                    // The count is the list size plus "人". For example, 5 entries show "5人", and
                    // the same string goes to the listener.
                    mTvNoviceNum.setText(freshListBean.getFreshList().size()+"人");
                }
                if (mCountListener != null){
                    mCountListener.onFreshCount(freshListBean.getFreshList().size()+"人");
                }
            }

            @Override
            public void onError(String msg, int errorCode) {

            }
        });
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.mint_view_novice_list;
    }

    @Override
    public void onStart() {
        super.onStart();

        // Runs after super.onStart, when the dialog window exists. The window takes its content's
        // width and the full height, is pinned to the left edge, dims what is behind it to 0.4,
        // and uses the mint_fresh_list_left_anim animation style.
        Window window = getDialog().getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = WindowManager.LayoutParams.WRAP_CONTENT;
            params.height = WindowManager.LayoutParams.MATCH_PARENT;
            window.setGravity(Gravity.LEFT);
            params.dimAmount = 0.4f;
            window.setWindowAnimations(R.style.mint_fresh_list_left_anim);
            window.setAttributes(params);
        }
    }

    /**
     * Must be set before the response arrives, or the count goes unreported. showFreshList sets it
     * before show.
     */
    public void setCountListener(FreshCountListener countListener) {
        mCountListener = countListener;
    }

    public interface FreshCountListener {
        void onFreshCount(String count);
    }
}
