/*
 * A FrameLayout that inflates a title-bar layout into itself and sets it up from XML attributes:
 * background color, back icon, logo, title text, whether the back button shows, and whether the
 * title is centered or shown in a second, left-aligned text view. After construction, chained
 * setters that return the bar itself change the inner views, and getters expose them. Clicking the
 * back view finishes the hosting Activity, so the bar's context must be an Activity.
 */
package com.netease.mint.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.mint.R;
import com.netease.mint.tools.UIUtil;

public class ActivityTitleBar extends FrameLayout implements View.OnClickListener {

    /**
     * Values of the titleBarTitleGravity attribute; any value other than TITLE_GRAVITY_LEFT gives
     * the centered title.
     */
    private static final int TITLE_GRAVITY_CENTER = 0;

    private static final int TITLE_GRAVITY_LEFT = 1;

    private final View contentView;
    /**
     * Not final because left gravity points it at the second title view; every title setter then
     * acts on whichever view is shown.
     */
    private TextView mTitleView;
    private final TextView mActionView;
    private final View mActionIcon;
    private final ImageView mActionIconImg;
    private final ImageView mTitleArrowDown;
    private final View mDivider;
    /**
     * Set only in centered mode; with left gravity it stays null and setTitle2 does nothing.
     */
    private TextView mTitleView2;
    private View mBackView;
    private View mIvClose;

    public ActivityTitleBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ActivityTitleBar(Context context, AttributeSet attrs, int defStyle){
        super(context, attrs, defStyle);
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Inflating with this as root attaches the layout and returns this bar itself, so
        // contentView is the same object as this.
        contentView = inflater.inflate(R.layout.activity_title_bar, this);
        mTitleView = (TextView) contentView.findViewById(R.id.activity_title);

        mActionView = (TextView) contentView.findViewById(R.id.activity_action);
        mActionIcon = contentView.findViewById(R.id.activity_action_icon);
        mActionIconImg = (ImageView) contentView.findViewById(R.id.activity_action_icon_img);
        mTitleArrowDown = (ImageView) contentView.findViewById(R.id.activity_title_arrow_down);
        mDivider = contentView.findViewById(R.id.divider);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ActivityTitleBar, defStyle, 0);
        Drawable logo = null;
        String title = null;
        boolean back = false;
        int bg_color = 0;
        Drawable bg_icon_back = null;
        int titleGravity = TITLE_GRAVITY_CENTER;
        ImageView iv_back = (ImageView) contentView.findViewById(R.id.iv_back);
        if(typedArray !=null) {
            // 索引对应 R.styleable.ActivityTitleBar 中的属性顺序
            logo = typedArray.getDrawable(R.styleable.ActivityTitleBar_titleBarLogo);
            bg_icon_back = typedArray.getDrawable(R.styleable.ActivityTitleBar_titleBarBackIcon);
            // Defaults to R.color.colorPrimary when unset, so the background is painted whenever
            // the attributes were read.
            bg_color = typedArray.getResourceId(R.styleable.ActivityTitleBar_titleBarBgColor, R.color.colorPrimary);
            title = typedArray.getString(R.styleable.ActivityTitleBar_titleBarTitle);
            back = typedArray.getBoolean(R.styleable.ActivityTitleBar_titleBarBack, false);
            titleGravity = typedArray.getInteger(R.styleable.ActivityTitleBar_titleBarTitleGravity, TITLE_GRAVITY_CENTER);
            // The TypedArray must not be touched after recycle, so all values are copied into
            // locals first.
            typedArray.recycle();
        }

        if(contentView !=null && bg_color !=0) {
            contentView.setBackgroundColor(getContext().getResources().getColor(bg_color));
        }

        if(bg_icon_back !=null) {
            iv_back.setImageDrawable(bg_icon_back);
        }

        // Left gravity hides the centered title and switches mTitleView to the second text view,
        // so the logo, the text and later setters all go there.
        if(titleGravity == TITLE_GRAVITY_LEFT){
            mTitleView.setVisibility(View.GONE);
            mTitleView = (TextView) contentView.findViewById(R.id.activity_title_2);
            mTitleView.setVisibility(View.VISIBLE);
        } else {
            mTitleView2 = (TextView) contentView.findViewById(R.id.activity_title_2);
        }
        if(logo !=null){
            // Uses the bar's own padding, not the title view's, plus 5dp on the left to leave
            // space beside the logo.
            mTitleView.setPadding(getPaddingLeft()+ UIUtil.dip2px(getContext(), 5), getPaddingTop(), getPaddingRight(), getPaddingBottom());
        }
        // With no logo this clears any left drawable set by the layout.
        mTitleView.setCompoundDrawablesWithIntrinsicBounds(logo, null, null, null);
        mTitleView.setText(title);

        View backView = contentView.findViewById(R.id.activity_back);
        // When the attribute is false, the back view keeps the layout's own visibility and gets no
        // click listener.
        if(back){
            backView.setVisibility(View.VISIBLE);
            backView.setOnClickListener(this);
        }
        // The same view as backView, kept so callers can reach it through getBackView even when
        // back is false.
        mBackView = contentView.findViewById(R.id.activity_back);
        mIvClose = contentView.findViewById(R.id.iv_close);
    }

    /**
     * 点击返回按钮时关闭所在的Activity
     *
     */
    @Override
    public void onClick(View v) {
        // Only the back view is given this listener, in the constructor, so other clicks are
        // ignored.
        if(v.getId() == R.id.activity_back){
            finishActivity();
        }
    }

    public void finishActivity(){
        // Throws ClassCastException if the view was inflated with a context that is not an
        // Activity.
        Activity activity = (Activity) getContext();
        activity.finish();
    }

    //--------------------------
    //  获取各控件
    //--------------------------
    public TextView getTitleView() {
        return mTitleView;
    }

    public ActivityTitleBar setTitle(String title){
        mTitleView.setText(title);
        return this;
    }

    public ActivityTitleBar setTitle(String title, int resId, OnClickListener onClickListener) {
        mTitleView.setText(title);
        // resId is applied as the title view's background drawable.
        mTitleView.setBackgroundResource(resId);
        mTitleView.setOnClickListener(onClickListener);
        return this;
    }

    public ActivityTitleBar setTitle2(String title, OnClickListener onClickListener) {
        if(mTitleView2!=null) {
            mTitleView2.setText(title);
            mTitleView2.setOnClickListener(onClickListener);
            // Replaces only the left padding with the activity_back_padding_left dimension; the
            // other sides keep their values.
            mTitleView2.setPadding(getResources().getDimensionPixelSize(R.dimen.activity_back_padding_left),
                    mTitleView2.getPaddingTop(),
                    mTitleView2.getPaddingRight(),
                    mTitleView2.getPaddingBottom());
            mTitleView2.setVisibility(View.VISIBLE);
        }
        return this;
    }

    public ActivityTitleBar setLogo(Drawable logo){
        mTitleView.setCompoundDrawablesWithIntrinsicBounds(logo, null, null, null);
        return this;
    }

    public ActivityTitleBar setAction(String actionText, OnClickListener listener){
        mActionView.setText(actionText);
        mActionView.setOnClickListener(listener);
        mActionView.setVisibility(View.VISIBLE);
        return this;
    }

    public TextView getActionView() {
        return mActionView;
    }

    public ActivityTitleBar setActionIcon(int resId, OnClickListener listener){
        // The image goes on the inner ImageView, while the listener and visibility go on the
        // container view around it.
        mActionIconImg.setImageResource(resId);
        mActionIcon.setOnClickListener(listener);
        mActionIcon.setVisibility(VISIBLE);
        return this;
    }

    public ActivityTitleBar setActionIconVisibility(int visibility) {
        mActionIcon.setVisibility(visibility);
        return this;
    }

    public ActivityTitleBar setActionEnabled(boolean enable){
        // Affects only the text action, not the action icon.
        mActionView.setEnabled(enable);
        return this;
    }

    public ActivityTitleBar setTitleArrowDown(OnClickListener listener) {
        mTitleArrowDown.setOnClickListener(listener);
        mTitleArrowDown.setVisibility(View.VISIBLE);
        return this;
    }

    public View getDivider() {
        return mDivider;
    }

    public View getBackView() {
        return mBackView;
    }

    public View getIvClose() {
        return mIvClose;
    }
}
