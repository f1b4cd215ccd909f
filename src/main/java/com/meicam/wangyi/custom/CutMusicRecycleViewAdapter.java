/*
 * Builds a screen-wide MusicWaveView for each entry of the list and marks the cut entries; the
 * view now bound to position 0 is kept so callers can draw playback progress on it through
 * getView_position0, which gives null while no view holds position 0.
 */
package com.meicam.wangyi.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * Items of the music cut bar: each one screen wide, standing for one timeline length of music,
 * drawn as a row of sound bars. An item whose data is 1 lies before the cut (dimmed). The item at
 * position 0 also shows how far playback has come (setSrcW).
 */
public class CutMusicRecycleViewAdapter extends RecyclerView.Adapter<CutMusicRecycleViewAdapter.ViewHolder> {
    private final Context mContext;
    private final List<Integer> mDatas;
    private MusicWaveView mViewPosition0;

    public CutMusicRecycleViewAdapter(Context context, List<Integer> datas) {
        mContext = context;
        mDatas = datas;
    }

    public MusicWaveView getView_position0() {
        return mViewPosition0;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
        MusicWaveView view = new MusicWaveView(mContext);
        // Item width is the screen width, the same width the cut bar uses for one item when it
        // turns scrolled pixels into positions.
        view.setLayoutParams(new RecyclerView.LayoutParams(dm.widthPixels, ViewGroup.LayoutParams.MATCH_PARENT));
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        MusicWaveView view = (MusicWaveView) holder.itemView;
        view.setCut(mDatas.get(position) == 1);
        // Views are recycled, so when the position-0 view is rebound to another position its
        // played width is cleared to 0 and the reference dropped, keeping the played mark off
        // other items.
        if (position == 0) {
            mViewPosition0 = view;
        } else if (mViewPosition0 == view) {
            mViewPosition0 = null;
            view.setSrcW(0);
        }
    }

    @Override
    public int getItemCount() {
        return mDatas == null ? 0 : mDatas.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ViewHolder(View itemView) {
            super(itemView);
        }
    }

    /** A row of sound bars; the first srcW pixels are drawn as played. */
    public static class MusicWaveView extends View {
        private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private int mSrcW;
        private boolean mCut;

        public MusicWaveView(Context context) {
            super(context);
        }

        public void setSrcW(int srcW) {
            mSrcW = srcW;
            invalidate();
        }

        void setCut(boolean cut) {
            mCut = cut;
            invalidate();
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            int h = getHeight();
            // Bars stand every 4 dp and are half a step wide; at density 2 they are 4 px wide
            // every 8 px.
            float step = getResources().getDisplayMetrics().density * 4;
            int i = 0;
            for (float x = 0; x < getWidth(); x += step, i++) {
                // Heights come from the bar index, not from audio: 30% of the view height plus up
                // to 60% by |sin(i*0.7)|, so bar 0 is 0.3h and every item shows the same pattern.
                float barHeight = h * (0.3f + 0.6f * Math.abs((float) Math.sin(i * 0.7)));
                int color = x < mSrcW ? Color.parseColor("#ff4d97") : Color.parseColor("#ccffffff");
                // A cut item is drawn entirely in the dim colour, whatever srcW says.
                mPaint.setColor(mCut ? Color.parseColor("#66ffffff") : color);
                canvas.drawRect(x, (h - barHeight) / 2, x + step / 2, (h + barHeight) / 2, mPaint);
            }
        }
    }
}
