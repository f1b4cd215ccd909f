/*
 * Lets the user pick local videos or images and then opens the editor with them. A two-page pager
 * holds a video fragment and an image fragment, each filled by its own MediaUtil load. The picks
 * live in a static list and counter that the fragments reach through the static add/del/num
 * methods. This activity redraws a bottom strip of chosen images from that list, where items can
 * be reordered by long-press drag or removed by delete. Tapping next turns the picks into ClipInfo
 * entries on TimelineData, starts EditMediaActivity and finishes; onCreate and every exit path
 * empty the shared selection.
 */
package com.meicam.wangyi;

import android.annotation.TargetApi;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meicam.wangyi.adapter.SelectMediaAdapter;
import com.meicam.wangyi.custom.CustomViewPager;
import com.meicam.wangyi.custom.RecyclerItemSpacing;
import com.meicam.wangyi.fragment.MediaImageFragment;
import com.meicam.wangyi.fragment.MediaLocalFragment;
import com.meicam.wangyi.utils.ClipInfo;
import com.meicam.wangyi.utils.Constants;
import com.meicam.wangyi.utils.MediaInfo;
import com.meicam.wangyi.utils.MediaUtil;
import com.meicam.wangyi.utils.TimelineData;
import com.meicam.wangyi.utils.Util;
import com.netease.mam.agent.android.background.ApplicationStateMonitor;
import com.netease.mam.agent.android.instrumentation.Instrumented;
import com.netease.mam.agent.android.tracing.TraceMachine;
import com.netease.mint.imageloader.ImageLoaderUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@Instrumented
public class SelectVideoAndImageActivity extends AppCompatActivity implements View.OnClickListener {
    private Context mContext;
    private final String TAG = SelectVideoAndImageActivity.class.getSimpleName();

    //ui
    private ImageView mShow_image;
    private RelativeLayout mShow_layout;
    private Button mNextButton;

    private View mLocalMediaSelectView;
    private View mImageMediaSelectView;
    private View mLocalMediaSelectView1;
    private View mImageMediaSelectView1;
    private CustomViewPager mViewPager;
    private List<Fragment> mFragmentList;
    private ImageView m_group_image;
    /**
     * Page titles in pager index order: index 0 is the video page and index 1 the image page,
     * returned by getPageTitle.
     */
    private String[] mFragmentTitle = {"视频", "图片"};
    private ImageView m_MediaBackButton;
    /**
     * Static, so code holding no reference to this activity can reach the selection through the
     * static methods. Because it outlives the activity, onCreate and each exit path clear it so an
     * earlier visit's picks do not carry over.
     */
    private static List<MediaInfo> mMediaSelectData = new ArrayList<MediaInfo>();
    /**
     * Pick counter kept apart from the list size; addSelectNum and reduceSelectNum change it, and
     * it is reset to 0 wherever the list is cleared.
     */
    private static int mSelectNum = 0;
    private TextView mVideoMediaBtn;
    private TextView mImageMediaBtn;
    private RelativeLayout mSelectBottomLayout;
    private Button mSelectClearButton;
    private TextView mSelectInfoText;
    private RecyclerView mSelectRecyclerView;

    private int[] m_localLocation;
    private int[] m_imageLocation;
    private MediaImageFragment mFragmentImage;
    private MediaLocalFragment mFragmentLocal;
    private RelativeLayout m_video_layout;
    private RelativeLayout m_image_layout;

    private MediaUtil mMediaUtil;
    private SelectMediaAdapter mSelectMediaAdapter;
    private ItemTouchHelper m_itemTouchHelper;

    //config
    private static final int mSelectVideoMax = 1;
    private static final int mSelectImageMax = 20;

    /**
     * 0 means the video tab and 1 the image tab; tab clicks and onPageSelected both compare
     * against it so that reselecting the current page does nothing.
     */
    private int mCurrentTab = 0;
    /**
     * Image-grid heights: m_oriHeight is used when nothing is picked, m_changeHeight when the
     * bottom strip is visible.
     */
    private int m_changeHeight;
    private int m_oriHeight;

    /**
     * initView must run first because every later step uses the looked-up views. The selection is
     * cleared before the pages are built so the fragments start from an empty shared list.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        TraceMachine.enterMethod(this.getClass().getName(),"onCreate#(Landroid/os/Bundle;)V" ,null);
        super.onCreate(savedInstanceState);
        // The window flag is set before setContentView, so the layout is inflated into a
        // full-screen window.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_media);
        mContext = this;
        initView();
        initData();
        clearSelectData();
        initTabLayout();
        initMediaPage();
        initSelectMediaRecyclerView();
        initControllerListener();
        TraceMachine.exitMethod();
    }

    private void initView() {
        mShow_layout = (RelativeLayout)findViewById(R.id.show_layout);
        mShow_image = (ImageView)findViewById(R.id.show_image);

        m_group_image = (ImageView)findViewById(R.id.group_image);

        mLocalMediaSelectView = findViewById(R.id.local_media_select_view);
        mImageMediaSelectView = findViewById(R.id.image_media_select_view);
        mLocalMediaSelectView1 = findViewById(R.id.local_media_select_view1);
        mImageMediaSelectView1 = findViewById(R.id.image_media_select_view1);
        m_MediaBackButton = (ImageView) findViewById(R.id.button_back);

        mVideoMediaBtn = (TextView) findViewById(R.id.local_media_text);
        mImageMediaBtn = (TextView) findViewById(R.id.image_media_text);
        mViewPager = (CustomViewPager) findViewById(R.id.viewpager);

        mNextButton = (Button) findViewById(R.id.next_button);

        mSelectBottomLayout = (RelativeLayout) findViewById(R.id.select_bottom_layout);
        mSelectInfoText = (TextView) findViewById(R.id.select_info_text);
        mSelectRecyclerView = (RecyclerView) findViewById(R.id.select_recycler);
    }

    private void initData() {
        // Full height is the screen height less 55 dp; the reduced height takes off another 160 dp
        // for the strip. Assuming dip2px scales by a density of 3 on a 1920 px screen, that is
        // 1920 - 165 = 1755 and 1755 - 480 = 1275.
        m_oriHeight = Util.getScreenHeight(this)-Util.dip2px(this,55);
        m_changeHeight = Util.getScreenHeight(this)-Util.dip2px(this,55)-Util.dip2px(this,160);
    }

    private void initTabLayout(){
        // The initial colours mark the video tab as selected, matching mCurrentTab starting at 0.
        mVideoMediaBtn.setTextColor(ContextCompat.getColor(mContext,R.color.nv_colorSelect));
        mImageMediaBtn.setTextColor(ContextCompat.getColor(mContext,R.color.black66));

        mVideoMediaBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mVideoMediaBtn.setTextColor(ContextCompat.getColor(mContext,R.color.nv_colorSelect));
                mImageMediaBtn.setTextColor(ContextCompat.getColor(mContext,R.color.black66));
                if (mCurrentTab != 0) {
                    mCurrentTab = 0;
                    // Leaving the image page switches the group arrow to its inactive icons.
                    setImage(false);
                    mViewPager.setCurrentItem(0);
                    // The strip is only shown on the image page; switching back there calls
                    // showBottomLayout, which restores the strip only when picks exist.
                    mSelectBottomLayout.setVisibility(View.GONE);
                    mLocalMediaSelectView.setVisibility(View.VISIBLE);
                    mImageMediaSelectView.setVisibility(View.INVISIBLE);
                }
            }
        });

        mImageMediaBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mImageMediaBtn.setTextColor(ContextCompat.getColor(mContext,R.color.nv_colorSelect));
                mVideoMediaBtn.setTextColor(ContextCompat.getColor(mContext,R.color.black66));
                if (mCurrentTab != 1) {
                    mCurrentTab = 1;
                    // showBottomLayout resizes mFragmentImage, which initMediaPage has already
                    // created by the time a click can arrive.
                    showBottomLayout();
                    setImage(true);
                    mViewPager.setCurrentItem(1);
                    mLocalMediaSelectView.setVisibility(View.INVISIBLE);
                    mImageMediaSelectView.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Animates mLocalMediaSelectView1 using the two indicator views' getX/getY values as the from
     * and to deltas, over 300 ms. setFillAfter keeps the final frame applied after the animation
     * ends; leftToRight below does the same with the deltas reversed.
     */
    private void rightToLeft(){
        TranslateAnimation ani = new TranslateAnimation(mImageMediaSelectView1.getX(),mLocalMediaSelectView1.getX(),
                mImageMediaSelectView1.getY(),mLocalMediaSelectView1.getY());
        ani.setDuration(300);
        ani.setFillAfter(true);
        mLocalMediaSelectView1.startAnimation(ani);
    }

    private void leftToRight(){
        TranslateAnimation ani = new TranslateAnimation(mLocalMediaSelectView1.getX(),mImageMediaSelectView1.getX(),
                mLocalMediaSelectView1.getY(),mImageMediaSelectView1.getY());
        ani.setDuration(300);
        ani.setFillAfter(true);
        mLocalMediaSelectView1.startAnimation(ani);
    }


    /**
     * Fills both arrays with the [x, y] screen coordinates of the two indicator views;
     * getLocationOnScreen only gives real values once layout has run.
     */
    private void getViewPosition(){
        m_localLocation = new int[2];
        mLocalMediaSelectView.getLocationOnScreen(m_localLocation);
        m_imageLocation = new int[2];
        mImageMediaSelectView.getLocationOnScreen(m_imageLocation);
    }

    /**
     * Sets up the horizontal strip of picked images. It wires item deletion, and also drag
     * reordering that is started by a long press and writes the new order back into
     * mMediaSelectData.
     */
    private void initSelectMediaRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mSelectRecyclerView.setLayoutManager(layoutManager);
        mSelectMediaAdapter = new SelectMediaAdapter(mContext);
        mSelectRecyclerView.setAdapter(mSelectMediaAdapter);
        RecyclerItemSpacing itemSpacing = new RecyclerItemSpacing(0,0,0,0);
        mSelectRecyclerView.addItemDecoration(itemSpacing);
        mSelectMediaAdapter.setOnItemDeleteListener(new SelectMediaAdapter.OnItemDeleteListener() {
            @Override
            public void onItemDeleteClick(String srcPath, int pos) {

                // A null or empty path is ignored.
                if (srcPath == null || srcPath.isEmpty()) {
                    return;
                }

                // When the shared list is already empty, everything is reset through
                // clearAllSelectMedias. Otherwise the path is handed to the image fragment, and
                // this listener does not edit mMediaSelectData itself.
                if (mMediaSelectData.size() == 0) {
                    clearAllSelectMedias();
                }else {
                    mFragmentImage.removeSelectMedias(srcPath);
                }
            }
        });

        m_itemTouchHelper = new ItemTouchHelper(new ItemTouchHelper.Callback() {
            /**
             * 长按不自动拖拽，拖拽由长按监听手动开始
             */
            @Override
            public boolean isLongPressDragEnabled() {
                return false;
            }

            /**
             * 定义拖拽和滑动行为
             */
            @Override
            public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                // The strip uses a horizontal LinearLayoutManager, so only the LEFT|RIGHT branch
                // applies here. Swipe flags are 0, so ItemTouchHelper never swipes items and
                // onSwiped stays empty.
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                if (layoutManager instanceof GridLayoutManager) {
                    return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN
                            | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT, 0);
                } else {
                    return makeMovementFlags(ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT, 0);
                }
            }

            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
                int fromPosition = viewHolder.getAdapterPosition();//得到拖动ViewHolder的position
                int toPosition = target.getAdapterPosition();//得到目标ViewHolder的position
                int itemNum = mSelectMediaAdapter.getSelectData().size();
                // Clamps the target to the last index of the adapter's data, e.g. with 3 items a
                // target of 3 becomes 2.
                toPosition = (toPosition >= itemNum) ?  itemNum - 1 : toPosition;
                if (fromPosition != toPosition) {

                    // Swapping neighbours one step at a time shifts the dragged item instead of
                    // exchanging it with the target. For example, moving 0 to 2 in [A,B,C] swaps
                    // (0,1) then (1,2), which gives [B,C,A]. This matches the move that
                    // notifyItemMoved reports.
                    if (fromPosition < toPosition) {
                        for (int i = fromPosition; i < toPosition; i++) {
                            Collections.swap(mMediaSelectData,i,i+1);
                        }
                    } else {

                        for (int i = fromPosition; i > toPosition; i--) {
                            Collections.swap(mMediaSelectData,i,i-1);
                        }
                    }
                    mSelectMediaAdapter.notifyItemMoved(fromPosition, toPosition);
                }

                // Returning true tells ItemTouchHelper the move was accepted, even when the
                // clamped positions were equal and nothing changed.
                return true;
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
            }

            @Override
            public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
                super.onSelectedChanged(viewHolder, actionState);
            }

            @Override
            public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                    super.clearView(recyclerView, viewHolder);
            }
        });
        m_itemTouchHelper.attachToRecyclerView(mSelectRecyclerView);
        mSelectMediaAdapter.setOnItemLongPressListener(new SelectMediaAdapter.OnItemLongPressListener() {
            @Override
            public void onItemLongPress(SelectMediaAdapter.ViewHolder viewHolder, int pos) {
                // startDrag works because the helper was attached to the strip just above;
                // isLongPressDragEnabled returning false makes this the only way a drag begins.
                m_itemTouchHelper.startDrag(viewHolder);
                Vibrator vibrator=(Vibrator) getSystemService(Service.VIBRATOR_SERVICE);
                vibrator.vibrate(70);; //震动70毫秒
            }
        });
    }

    /**
     * Builds both fragments with their pick limits and puts them behind a pager adapter. It adds a
     * page listener that mirrors the tab clicks and starts the video and image loads.
     */
    @TargetApi(Build.VERSION_CODES.M)
    private void initMediaPage() {

        mMediaUtil = new MediaUtil(this);
        // 创建fragment的集合
        mFragmentList = new ArrayList<Fragment>();
        mFragmentLocal = new MediaLocalFragment();
        mFragmentImage = new MediaImageFragment();

        mFragmentLocal.setSelectMax(mSelectVideoMax);
        mFragmentImage.setSelectMax(mSelectImageMax);

        mFragmentList.add(mFragmentLocal);
        mFragmentList.add(mFragmentImage);


        // ViewPager的adapter
        FragmentPagerAdapter fragment_adapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // Both fragments are created once in this method and returned by index; getCount
                // is therefore always 2.
                return mFragmentList.get(position);
            }

            @Override
            public int getCount() {
                return mFragmentList.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return mFragmentTitle[position];
            }
        };
        mViewPager.setAdapter(fragment_adapter);
        mViewPager.setScanScroll(true);
        // 为ViewPager设置监听事件，左右滑动界面的时候触发
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            // 页面选中的时候
            @Override
            public void onPageSelected(int position) {
                // Mirrors the tab click handlers except for setCurrentItem. A tab click sets
                // mCurrentTab before calling setCurrentItem, so when that click triggers this
                // callback the guard fails and the switch is not repeated.
                if(position == 0){
                    mVideoMediaBtn.setTextColor(ContextCompat.getColor(mContext,R.color.nv_colorSelect));
                    mImageMediaBtn.setTextColor(ContextCompat.getColor(mContext,R.color.black66));
                    if (mCurrentTab != 0) {
                        mCurrentTab = 0;
                        setImage(false);
                        mSelectBottomLayout.setVisibility(View.GONE);
                        mLocalMediaSelectView.setVisibility(View.VISIBLE);
                        mImageMediaSelectView.setVisibility(View.INVISIBLE);
                    }
                }else if(position == 1){
                    mImageMediaBtn.setTextColor(ContextCompat.getColor(mContext,R.color.nv_colorSelect));
                    mVideoMediaBtn.setTextColor(ContextCompat.getColor(mContext,R.color.black66));
                    if (mCurrentTab != 1) {
                        mCurrentTab = 1;
                        setImage(true);
                        showBottomLayout();
                        mLocalMediaSelectView.setVisibility(View.INVISIBLE);
                        mImageMediaSelectView.setVisibility(View.VISIBLE);
                    }
                }

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // 1: 视频
        mMediaUtil.getMedias(Constants.MEDIA_TYPE_VIDEO, new MediaUtil.LocalMediaLoadListener() {
            @Override
            public void loadComplete(final List<MediaInfo> medias) {
                // new Handler() binds to the Looper of the thread running loadComplete, so the
                // fragment receives the list on that thread 500 ms later.
                final Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mFragmentLocal.updateLocalMediaList(medias);

                    }
                },500);
            }
        });

        // 0: 图片
        mMediaUtil.getMedias(Constants.MEDIA_TYPE_IMAGE, new MediaUtil.LocalMediaLoadListener() {
            @Override
            public void loadComplete(final List<MediaInfo> medias) {
                // Same delayed hand-off as the video load, targeting the image fragment.
                final Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mFragmentImage.updateLocalMediaList(medias);
                    }
                },500);

            }
        });
    }

    private void initControllerListener(){
        m_MediaBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back arrow resets the shared selection before finishing, like onBackPressed.
                if (mMediaSelectData != null) {
                    mMediaSelectData.clear();
                }
                mSelectNum = 0;
                finish();

            }
        });

        mNextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The clip list is built before the shared list is cleared, so clip order follows
                // mMediaSelectData, including any drag reordering. Clearing first would produce an
                // empty list.
                ArrayList<ClipInfo> clipInfos = new ArrayList<ClipInfo>();
                for (int i = 0; i < mMediaSelectData.size(); i++)
                {
                    ClipInfo clipInfo = new ClipInfo();
                    clipInfo.setFilePath(mMediaSelectData.get(i).getPath());
                    clipInfos.add(clipInfo);
                }
                if (mMediaSelectData != null) {
                    mMediaSelectData.clear();
                }
                mSelectNum = 0;
                // The clips travel through the TimelineData singleton rather than the intent; both
                // boolean extras are false here.
                TimelineData.instance().setM_clipInfoArray(clipInfos);
                Intent intent = new Intent(SelectVideoAndImageActivity.this, EditMediaActivity.class);
                intent.putExtra("fromCapture", false);
                intent.putExtra("captureVideo", false);
                startActivity(intent);
                finish();

            }
        });

        m_group_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The group toggle only acts while the image page is showing.
                if (mCurrentTab == 1) {
                    mFragmentImage.isShowGroupClick();
                }
            }
        });

        mShow_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the preview overlay dismisses what showImage opened.
                mShow_layout.setVisibility(View.GONE);
            }
        });
    }

    public void clearSelectData(){
        if (mMediaSelectData != null) {
            mMediaSelectData.clear();
        }
        mSelectNum = 0;
    }

    /**
     * Shows the full-screen preview and loads the file at path into it; a tap on the overlay hides
     * it again.
     */
    public void showImage(String path){
        mShow_layout.setVisibility(View.VISIBLE);
        ImageLoaderUtil.getInstance().loadFileByPath(path,mShow_image);
    }

    /**
     * true gives the down arrow and false the up arrow. setImage, by contrast, maps a shown group
     * to the up arrow.
     */
    public void setGroupImage(Boolean isDown){
        if (isDown) {
            m_group_image.setImageResource(R.mipmap.icon_down);
        }else{
            m_group_image.setImageResource(R.mipmap.icon_up);
        }
    }

    /**
     * On the image page the active arrows are used, and on the video page the nv_noselect
     * variants. The arrow direction follows the image fragment's getIsShowGroup.
     */
    public void setImage(Boolean isImage){
        if(isImage){
            if (mFragmentImage.getIsShowGroup()) {
                m_group_image.setImageResource(R.mipmap.icon_up);
            }else{
                m_group_image.setImageResource(R.mipmap.icon_down);
            }
        }else{
            if (mFragmentImage.getIsShowGroup()) {
                m_group_image.setImageResource(R.mipmap.nv_noselect_up);
            }else{
                m_group_image.setImageResource(R.mipmap.nv_noselect_down);
            }
        }
    }
    /**
     * true hides the strip. false shows it only when picks exist; with an empty list the current
     * visibility is left as it is.
     */
    public void hideSelectLayout(Boolean flag) {
        if (flag) {
            mSelectBottomLayout.setVisibility(View.GONE);
        } else {
            if (mMediaSelectData == null || mMediaSelectData.size() <= 0) {
                return;
            }
            mSelectBottomLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Used after picks are added: flag forwards num to the image fragment, then showBottomLayout
     * refreshes the strip and scrolls to its end.
     */
    public void updateImagesMulti(int num,boolean flag) {
        if (flag) {
            mFragmentImage.updateWorksMulti(num);
        }
        showBottomLayout();
    }

    /**
     * Like updateImagesMulti but refreshes through updateBottomLayout, which leaves the strip's
     * scroll position alone; num only reaches the fragment when flag is true.
     */
    public void deleteImagesMulti(int num,boolean flag) {
        if (flag) {
            mFragmentImage.updateWorksMulti(num);
        }
        updateBottomLayout(num);
    }

    public void setImageMediaBtnText(String str){
        mImageMediaBtn.setText(str);
    }

    /**
     * Empties the list and counter, asks the image fragment to clear its own marks when it exists,
     * and then collapses the strip through showBottomLayout.
     */
    private void clearAllSelectMedias() {
        if (mMediaSelectData != null) {
            mMediaSelectData.clear();
        }
        mSelectNum = 0;

        if (mFragmentImage != null) {
            mFragmentImage.clearSelectMedias();
        }
        showBottomLayout();
    }


    /**
     * An empty list hides the strip and next button and gives the grid full height. Otherwise the
     * grid shrinks, both views show, and the adapter receives the list with the count text, e.g. 3
     * picks give "(3/20)". The count argument is not read here.
     */
    private void updateBottomLayout(int count) {
        if (mMediaSelectData.isEmpty()) {
            mNextButton.setVisibility(View.GONE);
        }
        if (mMediaSelectData.isEmpty()) {
            mSelectBottomLayout.setVisibility(View.GONE);
            mNextButton.setVisibility(View.GONE);
            mFragmentImage.setViewHeight(m_oriHeight);

        } else {
            mFragmentImage.setViewHeight(m_changeHeight);

            mNextButton.setVisibility(View.VISIBLE);
            mSelectBottomLayout.setVisibility(View.VISIBLE);

            if (mSelectMediaAdapter != null) {
                mSelectMediaAdapter.UpdateSelectData(mMediaSelectData);
                mSelectInfoText.setText("已选照片("+mMediaSelectData.size() + "/" + mSelectImageMax +")");
            }
        }
    }

    /**
     * Same as updateBottomLayout, plus it scrolls to the last pick so the newest one is visible.
     * size()-1 is at least 0 because this branch only runs on a non-empty list.
     */
    private void showBottomLayout() {
        if (mMediaSelectData.isEmpty()) {
            mNextButton.setVisibility(View.GONE);

        }
        if (mMediaSelectData.isEmpty()) {
            mSelectBottomLayout.setVisibility(View.GONE);
            mNextButton.setVisibility(View.GONE);
            mFragmentImage.setViewHeight(m_oriHeight);

        } else {
            mFragmentImage.setViewHeight(m_changeHeight);

            mNextButton.setVisibility(View.VISIBLE);
            mSelectBottomLayout.setVisibility(View.VISIBLE);

            if (mSelectMediaAdapter != null) {
                mSelectMediaAdapter.UpdateSelectData(mMediaSelectData);
                mSelectRecyclerView.scrollToPosition(mMediaSelectData.size()-1);
                mSelectInfoText.setText("已选照片("+mMediaSelectData.size() + "/" + mSelectImageMax + ")");
            }
        }
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * A null argument is ignored. There is no duplicate check, so the same path can be added
     * twice, and the counter is not changed here.
     */
    public static void addSelectData(MediaInfo mediaInfo) {

        if (mediaInfo != null) {
            mMediaSelectData.add(mediaInfo);
        }
    }

    /**
     * Removes only the first entry whose path equals the argument's path and then stops. Each
     * stored entry's getPath is dereferenced, so a stored null path would throw.
     */
    public static void delSelectData(MediaInfo mediaInfo) {

        if (mediaInfo != null) {
            for (int i = 0; i < mMediaSelectData.size(); i++) {
                if (mMediaSelectData.get(i).getPath().equals(mediaInfo.getPath())) {
                    mMediaSelectData.remove(i);
                    return;
                }
            }
        }
    }

    public static int getSelectNum() {
        return mSelectNum;
    }

    /**
     * Never lets the counter go negative: calling at 0 gives -1, which is reset to 0.
     */
    public static void reduceSelectNum() {
        mSelectNum--;
        if (mSelectNum < 0) {
            mSelectNum = 0;
        }
    }

    public static void addSelectNum() {
        mSelectNum++;
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed runs before the reset, and the shared selection is still cleared
        // afterwards.
        super.onBackPressed();
        if (mMediaSelectData != null) {
            mMediaSelectData.clear();
        }
        mSelectNum = 0;
        finish();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Reports start and stop to ApplicationStateMonitor with the class name and method
        // signature, in the same format as the TraceMachine calls in onCreate.
        ApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName(),"onStart#()V" ,null, this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        ApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName(),"onStop#()V" , null,this);
    }
}
