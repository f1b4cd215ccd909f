/*
 * Renders one topic cell in the short-video list, with a cover image, the topic title and a
 * formatted participant count, and opens the topic's detail page when tapped. bindViews keeps the
 * inflated root and its child views. The two-argument notifyDataChange fills them and sets the tap
 * target, while the one-argument form and both init methods do nothing.
 */
package com.netease.mint.mvp.shortvideo.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.netease.mint.R;
import com.netease.mint.imageloader.Glide.CustomDraweeView;
import com.netease.mint.platform.data.bean.bussiness.TopicBean;
import com.netease.mint.platform.fragment.BaseFragment;
import com.netease.mint.tools.UnitUtil;
import com.netease.mint.util.IntentUtils;

/**
 * Description:短视频话题条目
 */
public class ShortVideoTopicItem extends BaseView<TopicBean> {

    CustomDraweeView cdvBackground;

    TextView tvTitle;

    TextView tvNumber;

    /**
     * Inflated root, kept so that the whole cell becomes the tap target.
     */
    View rootView;

    public ShortVideoTopicItem(@NonNull Context context) {
        super(context);
    }

    @Override
    protected void initData() {

    }

    @Override
    public void initEvent(OnClickListener onclickListener) {

    }

    @Override
    protected void bindViews(View view) {
        rootView = view;
        cdvBackground = (CustomDraweeView) view.findViewById(R.id.cdv_background);
        tvTitle = (TextView) view.findViewById(R.id.tv_topic_title);
        tvNumber = (TextView) view.findViewById(R.id.tv_topic_number);
    }

    public CustomDraweeView getCdvBackground() {
        return cdvBackground;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.short_video_list_topic_item;
    }

    @Override
    public void notifyDataChange(TopicBean topic) {

    }

    /**
     * count only selects the cover's background resource; count % 12 maps 14 to 2.
     */
    public void notifyDataChange(final TopicBean topic, int count) {
        // A null topic leaves the cell exactly as it was.
        if (topic != null) {
            String name = topic.getTitle();
            int v = topic.getPartakeUserCount();
            String number = UnitUtil.getWNumString(v);
            String imgUrl = topic.getImgUrl();

            // Same sizing rule as the video cell: the layout-param size if present, otherwise the
            // topic's own width and height.
            ViewGroup.LayoutParams vp = cdvBackground.getLayoutParams();
            if (vp != null) {
                String coverUrl = CustomDraweeView.parseImageUrl(imgUrl, false, vp.width, vp.height);
                cdvBackground.loadPicByUrl(coverUrl, BaseFragment.bgResourceID[count % 12]);
            } else {
                String coverUrl = CustomDraweeView.parseImageUrl(imgUrl, false, topic.getWidth(), topic.getHeight());
                cdvBackground.loadPicByUrl(coverUrl, BaseFragment.bgResourceID[count % 12]);
            }

            tvNumber.setText(number);
            // Appending "" turns a null title into the text "null" before it is set.
            tvTitle.setText(name + "");

            // The listener captures this topic, so a rebind replaces it; the id is passed as a
            // string together with a fixed source tag.
            rootView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    //话题id 跳转话题详情
                    IntentUtils.startTopicPage(getContext(), topic.getId() + "", "feed-tuijianwei");
                }
            });
        }
    }
}
