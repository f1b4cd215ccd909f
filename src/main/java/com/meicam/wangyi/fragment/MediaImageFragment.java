/*
 * Lets the user pick images from a grid and switch between an all-images view and per-folder
 * views. updateLocalMediaList receives the scanned images and groups them by the name of their
 * parent folder. It puts a combined group first, followed by one group per folder, and hands the
 * groups to a second list that replaces the grid while it is open. m_medias is whichever list the
 * grid currently shows. Grid positions index into it. Tapping an item toggles its checked flag and
 * item number, updates the selection count and list held statically in
 * SelectVideoAndImageActivity, and asks the activity to renumber its multi-image selection.
 */
package com.meicam.wangyi.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.meicam.wangyi.R;
import com.meicam.wangyi.SelectVideoAndImageActivity;
import com.meicam.wangyi.adapter.GroupAdapter;
import com.meicam.wangyi.adapter.MediaAdapter;
import com.meicam.wangyi.custom.RecyclerItemSpacing;
import com.meicam.wangyi.utils.GroupInfo;
import com.meicam.wangyi.utils.LinkedMultiValueMap;
import com.meicam.wangyi.utils.MediaInfo;
import com.meicam.wangyi.utils.MultiValueMap;
import com.netease.mam.agent.android.background.ApplicationStateMonitor;
import com.netease.mam.agent.android.instrumentation.Instrumented;
import com.netease.mam.agent.android.tracing.TraceMachine;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

@Instrumented
public class MediaImageFragment extends Fragment {
    private View mView;
    private Context mContext;
    private RecyclerView mRecyclerView;
    private MediaAdapter mMediaAdapter;
    /**
     * Passed to the adapter only once, in initRecyclerView, so setSelectMax must run before
     * onCreateView for the adapter to see it. The click handler rereads this field on every tap.
     */
    private int mSelectMax = 0;
    private boolean mHaveNoData = false;
    /**
     * The list the grid is showing: the full list, one folder's list, or one set through
     * updateMediaDataAfterPostionChanged. Click positions are looked up here, so it must match the
     * adapter's data.
     */
    private List<MediaInfo> m_medias;
    private RecyclerView mGroupImageRecycler;
    private List<MediaInfo> mAllData;
    private MultiValueMap<String, MediaInfo> mDirMaps;
    private List<GroupInfo> mGroupData = new ArrayList<>();//每组图片的详细信息
    private List<String> mKeyList = new ArrayList<>();//组名的key值列表
    private GroupAdapter mGroupAdapter;
    private RelativeLayout mEmptyLayout;

    /**
     * Set in initData and used when a group is tapped to relabel the activity's button.
     */
    private SelectVideoAndImageActivity m_parentActivity;

    public Boolean getIsShowGroup() {
        return isShowGroup;
    }

    /**
     * True while the folder list is visible in place of the grid.
     */
    private Boolean isShowGroup = false;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        TraceMachine.enterMethod(getClass().getName(), "onCreateView#(Landroid/view/LayoutInflater;Landroid/view/ViewGroup;Landroid/os/Bundle;)Landroid/view/View;", null);

        mContext = getContext();
        mView = inflater.inflate(R.layout.nv_fragment_media_image, container, false);
        // initView must come first because the later init steps use the RecyclerViews it looks up.
        initView();
        initData();
        initRecyclerView();
        initGroupRecyclerView();

        mRecyclerView.setVisibility(View.VISIBLE);
        // INVISIBLE here keeps the folder list's layout space. isShowGroupLayout later switches
        // between VISIBLE and GONE.
        mGroupImageRecycler.setVisibility(View.INVISIBLE);
        TraceMachine.exitMethod();
        return mView;
    }

    private void initView() {
        mRecyclerView = (RecyclerView) mView.findViewById(R.id.recycler_image);
        mGroupImageRecycler = (RecyclerView) mView.findViewById(R.id.group_recycler_image);
    }

    private void initData() {
        mDirMaps = new LinkedMultiValueMap<>();
        mAllData = new ArrayList<>();
        m_parentActivity = (SelectVideoAndImageActivity)getActivity();
    }

    private void initRecyclerView() {
        GridLayoutManager layoutManager = new GridLayoutManager(mContext, 4, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(layoutManager);
        mMediaAdapter = new MediaAdapter(mContext, mRecyclerView, false);
        mRecyclerView.setAdapter(mMediaAdapter);
        // Each tile is given spacing of 3 on its second side only.
        RecyclerItemSpacing itemSpacing = new RecyclerItemSpacing(0, 3, 0, 0);
        mRecyclerView.addItemDecoration(itemSpacing);
        mMediaAdapter.setSelectMax(mSelectMax);
        mMediaAdapter.setOnItemClickListener(new MediaAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position, MediaInfo data) {

                // Unchecking reads the item's number before the shared count is lowered. The
                // activity can then renumber the items that came after it, since update is true.
                if (m_medias.get(position).isChecked()) {
                    m_medias.get(position).setChecked(false);
                    mMediaAdapter.notifyItemChanged(position);

                    SelectVideoAndImageActivity.delSelectData(m_medias.get(position));

                    int cur_num = m_medias.get(position).getNum();
                    SelectVideoAndImageActivity.reduceSelectNum();
                    imageItemSelect(cur_num, true);
                }
                else {
                    // Blocks a new selection once the shared count reaches the limit. For example,
                    // with mSelectMax 3 and three items already chosen, the tap only shows the
                    // toast. With the default limit of 0, every selection is refused.
                    if (SelectVideoAndImageActivity.getSelectNum() >= mSelectMax) {
                        Toast.makeText(mContext, "你最多可以选择" + mSelectMax + "个图片", Toast.LENGTH_SHORT).show();
                    } else {
                        m_medias.get(position).setChecked(true);
                        SelectVideoAndImageActivity.addSelectNum();
                        // The number is taken after the increment. With two items already chosen,
                        // the count becomes 3 and this item is numbered 3.
                        m_medias.get(position).setNum(SelectVideoAndImageActivity.getSelectNum());

                        mMediaAdapter.notifyItemChanged(position);
                        SelectVideoAndImageActivity.addSelectData(m_medias.get(position));
                        imageItemSelect(0,false);
                    }
                }
            }
        });
        mMediaAdapter.setOnItemShowListener(new MediaAdapter.OnItemShowListener() {
            @Override
            public void onItemShow(View v, int position, MediaInfo data) {
                // A show event passes the image path to the activity for preview; it does not
                // change the selection.
                String imagePath = data.getPath();

                SelectVideoAndImageActivity activity = (SelectVideoAndImageActivity)getActivity();
                activity.showImage(imagePath);
            }
        });
    }

    public void updateMediaDataAfterPostionChanged(List<MediaInfo> newlist) {
        // Swaps the backing list without telling the adapter. The caller must keep the adapter's
        // data in the same order, or taps will hit the wrong items.
        m_medias = newlist;
    }

    public void setViewHeight(int height) {
        if (mRecyclerView != null) {
            // The cast assumes the grid sits inside a LinearLayout. Before the view exists, the
            // method does nothing.
            LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) mRecyclerView.getLayoutParams();
            linearParams.height = height;
            mRecyclerView.setLayoutParams(linearParams);
        }
    }

    /**
     * Both helpers forward to the host activity. The boolean tells it whether the remaining
     * numbers need updating after cur_num.
     */
    private void imageItemSelect(int cur_num, boolean update) {
        SelectVideoAndImageActivity activity = (SelectVideoAndImageActivity)getActivity();
        activity.updateImagesMulti(cur_num, update);
    }

    private void imageItemDelete(int cur_num, boolean update) {
        SelectVideoAndImageActivity activity = (SelectVideoAndImageActivity)getActivity();
        activity.deleteImagesMulti(cur_num, update);
    }

    private void initGroupRecyclerView() {
        mGroupImageRecycler.setLayoutManager(new LinearLayoutManager(mContext));
        mGroupAdapter = new GroupAdapter(mContext, mGroupImageRecycler, false);
        mGroupImageRecycler.setAdapter(mGroupAdapter);

        mGroupAdapter.setOnItemClickListener(new GroupAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position, GroupInfo data) {
                // Tapping a group makes its list the grid's data, shows the group name on the
                // activity's button and closes the folder list.
                m_medias = mGroupData.get(position).getMediaInfo();
                mMediaAdapter.updateData(m_medias);
                m_parentActivity.setImageMediaBtnText(mGroupData.get(position).getGroupName());
                isShowGroupLayout(false);
            }
        });
    }

    /**
     * Must run after onCreateView. The empty branch hides the grid directly, and the other branch
     * reaches the group adapter through analysizeMediaData.
     */
    public void updateLocalMediaList(List<MediaInfo> medias) {
        if(medias == null || medias.isEmpty()) {
            mRecyclerView.setVisibility(View.GONE);
            mHaveNoData = true;
        } else {
            if(mRecyclerView != null) {
                mRecyclerView.setVisibility(View.VISIBLE);
            }
            mAllData = medias;
            analysizeMediaData(medias);
            if(mMediaAdapter != null) {
                // The grid and the combined group share this same list, so item flags changed from
                // either view are seen by both.
                m_medias = medias;
                mMediaAdapter.updateData(m_medias);
            }
            mHaveNoData = false;
        }
    }

    private void analysizeMediaData(List<MediaInfo> medias) {
        mDirMaps = new LinkedMultiValueMap<>();
        mGroupData.clear();
        mKeyList.clear();
        for (int i = 0; i < medias.size(); i++) {
            String path = medias.get(i).getPath();
            // Derives the folder name. For example, "/sdcard/DCIM/Camera/a.jpg" gives dirPath
            // "/sdcard/DCIM/Camera" and key "Camera". Folders with the same last name in different
            // places fall into one group. Every path must contain a slash.
            String dirPath = path.substring(0, path.lastIndexOf("/"));

            int startIndex = dirPath.lastIndexOf("/");
            String key = dirPath.substring(startIndex + 1);
            mDirMaps.add(key, medias.get(i));
        }
        GroupInfo groupInfo = new GroupInfo();
        // The first item is the combined group's cover. This relies on the caller having rejected
        // an empty list.
        groupInfo.setDispalyImagePath(medias.get(0).getPath());
        groupInfo.setGroupName("所有照片");
        groupInfo.setGroupSize(medias.size());
        groupInfo.setMediaInfo(medias);
        // mDirMaps, mGroupData and mKeyList are reset at the start, so each call rebuilds the
        // groups from the list passed in.
        mGroupData.add(groupInfo);
        Set<String> keys = mDirMaps.keySet();
        for (String key : keys) {
            mKeyList.add(key);
            List<MediaInfo> linkedMultiValueMap = mDirMaps.getValues(key);
            GroupInfo info = new GroupInfo();
            info.setDispalyImagePath(mDirMaps.getValue(key, 0).getPath());
            info.setGroupName(key);
            info.setGroupSize(linkedMultiValueMap.size());

            // Each folder gets its own list, but the MediaInfo objects are the same ones as in the
            // combined list.
            ArrayList<MediaInfo> mediaInfoList = new ArrayList<>();
            for (MediaInfo media : linkedMultiValueMap) {
                mediaInfoList.add(media);
            }
            info.setMediaInfo(mediaInfoList);
            mGroupData.add(info);
        }

        mGroupAdapter.updateData(mGroupData);
    }

    //点击弹出下拉列表框按钮
    public void isShowGroupClick() {
        // Flips the folder list open or closed; isShowGroupLayout stores the result again.
        if (isShowGroup) {
            isShowGroup = false;
        } else {
            isShowGroup = true;
        }
        isShowGroupLayout(isShowGroup);
    }

    //显示下拉列表框的布局
    private void isShowGroupLayout(Boolean isShow) {
        SelectVideoAndImageActivity activity = (SelectVideoAndImageActivity) getActivity();
        if (isShow) {
            isShowGroup = true;
            // Opening the folder list also tells the activity to change its group button image and
            // hide its selection layout. Closing reverses both.
            activity.setGroupImage(false);
            activity.hideSelectLayout(true);
            mRecyclerView.setVisibility(View.GONE);
            mGroupImageRecycler.setVisibility(View.VISIBLE);
        } else {
            isShowGroup = false;
            activity.setGroupImage(true);
            activity.hideSelectLayout(false);
            mRecyclerView.setVisibility(View.VISIBLE);
            mGroupImageRecycler.setVisibility(View.GONE);
        }

    }

    /**
     * Unchecks every item with this path, first in the visible list and then in every group.
     * Groups share MediaInfo objects, so an item already cleared in the first pass is skipped in
     * the second. Items only in groups that are not shown are still cleared.
     */
    public void removeSelectMedias(String path) {
        if (m_medias != null && m_medias.size() != 0) {
            for (int i = 0; i < m_medias.size(); i ++) {
                if (m_medias.get(i).getPath().equals(path)) {
                    if (m_medias.get(i).isChecked()) {
                        m_medias.get(i).setChecked(false);
                        mMediaAdapter.notifyItemChanged(i);
                        SelectVideoAndImageActivity.delSelectData(m_medias.get(i));
                        // Read before reduceSelectNum so the activity receives the removed item's
                        // own number.
                        int cur_num = m_medias.get(i).getNum();
                        SelectVideoAndImageActivity.reduceSelectNum();

                        imageItemDelete(cur_num, true);
                    }
                }
            }

            for (int i = 0; i < mGroupData.size(); i ++) {
                List<MediaInfo> medias = mGroupData.get(i).getMediaInfo();
                for (int j = 0; j < medias.size(); j ++) {
                    if (medias.get(j).getPath().equals(path)) {
                        if (medias.get(j).isChecked()) {
                            medias.get(j).setChecked(false);
                            // Redraws the tile only when the item is in the grid's current list,
                            // using its index there.
                            if (m_medias.contains(medias.get(j))) mMediaAdapter.notifyItemChanged(m_medias.indexOf(medias.get(j)));
                            SelectVideoAndImageActivity.delSelectData(medias.get(j));
                            int cur_num_j = medias.get(j).getNum();
                            SelectVideoAndImageActivity.reduceSelectNum();
                            imageItemDelete(cur_num_j, true);
                        }
                    }
                }
            }
        }
    }

    /**
     * Asks the adapter to refresh its numbered badges for cur_num. It does nothing before the view
     * is created.
     */
    public void updateWorksMulti(int cur_num) {
        if (mMediaAdapter != null) {
            mMediaAdapter.updateMultiSelectData(cur_num);
        }
    }

    public void clearSelectMedias() {
        if (mMediaAdapter != null) {
            mMediaAdapter.updateSingleSelectData();
        }
    }

    public void setSelectMax(int count) {
        mSelectMax = count;
    }

    /**
     * onStart and onStop report this fragment's start and stop to ApplicationStateMonitor.
     */
    @Override
    public void onStart() {
        super.onStart();
        ApplicationStateMonitor.getInstance().activityStarted(getClass().getName(), "onStart#()V", null, this);
    }

    @Override
    public void onStop() {
        super.onStop();
        ApplicationStateMonitor.getInstance().activityStopped(getClass().getName(), "onStop#()V", null, this);
    }
}
