/*
 * Builds an anchored popup that shows a bolded fixed label followed by the explanation text given
 * to the constructor. The constructor stores the text, context and anchor first and then calls
 * initPop. initPop inflates the layout and passes it to handleView, so textContent is already set
 * when the label is built. showHQAnswerExplain drops the popup below the anchor, and its close
 * icon dismisses it.
 */
package com.netease.mint.platform.mvp.hqgame.dialogs;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.netease.mint.platform.R;

public class HQAnswerExplainPopwindow extends PopupWindow {
    /**
     * Anchor view; the popup opens directly below it.
     */
    private View locationView;
    private Context mContext;
    public String textContent;

    public HQAnswerExplainPopwindow(Context context,View view,String string){
        textContent=string;
        mContext = context;
        locationView = view;
        initPop();
    }

    private void initPop() {
        // Inflated with a null parent because a PopupWindow has no view parent to attach it to.
        View contentView = LayoutInflater.from(mContext).inflate(getContentLayoutId(), null);
        handleView(contentView);
        setFocusable(true);
        // Together with the transparent background set next, a touch outside the popup dismisses
        // it.
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(0x00000000));
        update();
        setContentView(contentView);
        // Spans the full width and is only as tall as its content needs.
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
    }

    public void showHQAnswerExplain() {
        showAsDropDown(locationView);
    }

    public void handleView(View mDialogView) {
        TextView tvAnswerDes = (TextView) mDialogView.findViewById(R.id.tv_answer_des);
        ImageView imgView= (ImageView) mDialogView.findViewById(R.id.iv_close_hqgame_answer_des);
        // When the text is empty or null, the layout's default text stays and no label is added.
        if (!TextUtils.isEmpty(textContent)) {
            tvAnswerDes.setText(getBoldSpanString());
        }
        imgView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public int getContentLayoutId() {
        return R.layout.mint_hqgame_answerexplain_layout;
    }
    private SpannableString getBoldSpanString(){
        // The label prefix comes before the content, so index range 0 to 5 of the combined string
        // covers exactly the label.
        String text="\u7b54\u6848\u8bf4\u660e\uff1a"+textContent;
        SpannableString spanableInfo = new SpannableString(text);
        // bold the 5-character label prefix
        spanableInfo.setSpan(new StyleSpan(Typeface.BOLD),0,5,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spanableInfo;
    }

}
