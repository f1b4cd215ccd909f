/*
 * A title bar that inflates a layout holding a title text, a text button, an icon button and a
 * back image, and sets each one up from XML attributes. The constructor reads every attribute
 * first, recycles the typed array, inflates the layout into itself, finds the four children, and
 * then applies the values through the same public setters callers use later. The view fields stay
 * null until inflation, so the setters work only after the constructor has reached that point. By
 * default the button and icon are hidden and disabled, and the back image is shown.
 */
package com.netease.mint.platform.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.mint.ui.R;

public class TitleBarView extends FrameLayout {

	private TextView mButtonTv;
	private TextView mTitleTv;
	private ImageView mButtonIcon;
	private ImageView mBackIv;

	public TitleBarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray mTypedArray = context.obtainStyledAttributes(attrs, R.styleable.TitleBarView);
		String mTitle = mTypedArray.getString(R.styleable.TitleBarView_titleText);
		String buttonText = mTypedArray.getString(R.styleable.TitleBarView_buttonText);
		boolean buttonEnable = mTypedArray.getBoolean(R.styleable.TitleBarView_buttonEnable, false);
		// A default of 0 means "not set": setButtonColor skips 0, so the layout's own text color
		// stays in place.
		int buttonColor = mTypedArray.getColor(R.styleable.TitleBarView_buttonColor, 0);
		boolean buttonVisibility = mTypedArray.getBoolean(R.styleable.TitleBarView_buttonVisibility, false);
		Drawable iconDrawable = mTypedArray.getDrawable(R.styleable.TitleBarView_iconDrawable);
		boolean iconEnable = mTypedArray.getBoolean(R.styleable.TitleBarView_iconEnable, false);
		boolean iconVisibility = mTypedArray.getBoolean(R.styleable.TitleBarView_iconVisibility, false);
		boolean backVisibility = mTypedArray.getBoolean(R.styleable.TitleBarView_backVisibility, true);
		// All values were copied into locals above, because the array must not be read after it is
		// recycled.
		mTypedArray.recycle();
		// Passing this as the root attaches the inflated children to this FrameLayout, which is
		// why the findViewById calls below can find them.
		View.inflate(getContext(), R.layout.mint_ui_layout_title_bar, this);
		mTitleTv = (TextView) findViewById(R.id.title_tv);
		mButtonTv = (TextView) findViewById(R.id.button_tv);
		mButtonIcon = (ImageView) findViewById(R.id.button_icon);
		mBackIv = (ImageView) findViewById(R.id.back_iv);

		setTitle(mTitle);
		setButtonText(buttonText);
		setButtonEnable(buttonEnable);
		setButtonColor(buttonColor);
		setButtonVisibility(buttonVisibility);
		setIconDrawable(iconDrawable);
		setIconEnable(iconEnable);
		setIconVisibility(iconVisibility);
		setBackVisibility(backVisibility);
	}

	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	public void setTitle(String title) {
		mTitleTv.setText(title);
	}

	/**
	 * The id must be a string resource; getText keeps any styling in that resource.
	 */
	public void setTitle(int id) {
		mTitleTv.setText(getResources().getText(id));
	}

	public void setButtonText(String buttonText) {
		mButtonTv.setText(buttonText);
	}

	public void setIconDrawable(Drawable resource) {
		mButtonIcon.setImageDrawable(resource);
	}

	public void setButtonEnable(boolean enable) {
		mButtonTv.setEnabled(enable);
	}

	public void setButtonColor(int color) {
		// A color of 0 is treated as "unset", so the current text color is kept.
		if (color != 0) {
			mButtonTv.setTextColor(color);
		}
	}

	public void setIconEnable(boolean enable) {
		mButtonIcon.setEnabled(enable);
	}

	public void setButtonVisibility(boolean visibility) {
		// GONE rather than INVISIBLE, so a hidden button takes no space in the layout.
		mButtonTv.setVisibility(visibility ? VISIBLE : GONE);
	}

	public void setBackVisibility(boolean visibility) {
		mBackIv.setVisibility(visibility ? VISIBLE : GONE);
	}

	public void setIconVisibility(boolean visibility) {
		mButtonIcon.setVisibility(visibility ? VISIBLE : GONE);
	}
	
	public void setButtonListener(OnClickListener listener) {
		mButtonTv.setOnClickListener(listener);
	}
	
	public void setIconButtonListener(OnClickListener listener) {
		mButtonIcon.setOnClickListener(listener);
	}
	
	public void setBackListener(OnClickListener listener) {
		mBackIv.setOnClickListener(listener);
	}
	
	/**
	 * Returns the live child view, so any change a caller makes to it shows in the bar.
	 */
	public TextView getButton() {
		return mButtonTv;
	}
	
	public TextView getTitle() {
		return mTitleTv;
	}

}
