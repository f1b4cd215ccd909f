/*
 * Supplies the rows of a music list. Each row shows a cover, title, artist, duration and corner
 * image from a MusicInfo, and the row at the selected position also shows playback or download
 * state with a choose button. The host pushes state in through setData, setSelectedPos,
 * setPlayFlag and setChooseMusicListener. getView binds a recycled row through setControlListener
 * and then setMusicItemAtIndex, which picks a ButtonType from the selection, the download state
 * and the play flag. setChooseButtonData styles the button from that type, the same type decides
 * whether the row grows taller, and button taps come back as chooseMusic(position).
 */
package com.meicam.wangyi.music;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meicam.wangyi.R;
import com.meicam.wangyi.utils.MusicInfo;
import com.meicam.wangyi.utils.SpannableStringUtils;
import com.meicam.wangyi.utils.Util;

import java.io.File;
import java.util.ArrayList;

public class NetMusicAdapter extends BaseAdapter
{
    /**
     * The adapter's own list; setData replaces its contents rather than the reference, so later
     * changes to the caller's list do not reach the rows.
     */
    private ArrayList<MusicInfo> m_musicArray;
    /**
     * -1 means no row is selected, since list positions start at 0; only the row whose index
     * equals this value shows state controls.
     */
    private int m_selectedPos = -1;
    private int m_screenWidth;
    private Context m_context;
    /**
     * Read only for the selected row when its download is finished, to choose between the playing
     * layout and the paused layout.
     */
    private boolean m_isPlaying;
    private String m_musicText;
    /**
     * When true and mSearchKey is non-empty, titles are drawn with the search key highlighted.
     */
    private boolean mIsSearchPage = false;
    /**
     * Picks the longer choose-button label in getChooseButtonText.
     */
    private boolean mIsFromCapturePage;
    private String mSearchKey = "";

    public int getSelectedPos()
    {
        return m_selectedPos;
    }

    /**
     * Does not call notifyDataSetChanged, so visible rows keep their old selection state until a
     * later refresh such as setPlayFlag or setData.
     */
    public void setSelectedPos(int pos)
    {
        m_selectedPos = pos;
    }

    /**
     * Redraws every visible row so the selected one switches between its playing and paused
     * layouts.
     */
    public void setPlayFlag(boolean isPlay)
    {
        m_isPlaying = isPlay;
        notifyDataSetChanged();
    }

    public void setMusicText(String musicText)
    {
        m_musicText = musicText;
        notifyDataSetChanged();
    }

    /**
     * Internal codes that link the state decision in setMusicItemAtIndex to the styling in
     * setChooseButtonData and to the row height rule.
     */
    private class ButtonType
    {
        public static final int TYPE_LOCALPLAYING = 0; //本地，正在播放
        public static final int TYPE_LOCALPAUSE = 1; //本地，暂停播放
        public static final int TYPE_DOWNLOADINGPLAYING = 2; //下载中，正在播放
        public static final int TYPE_DOWNLOADINGPAUSE = 3; //下载中，暂停播放
        public static final int TYPE_DOWNLOADFAILED = 4; //下载失败
        public static final int TYPE_UNKNOWN = -1;
    }

    public NetMusicAdapter(Context context, boolean isFromCapturePage)
    {
        this.m_context = context;
        this.m_musicArray = new ArrayList<MusicInfo>();
        m_screenWidth = m_context.getResources().getDisplayMetrics().widthPixels;
        this.m_isPlaying = false;
        mIsFromCapturePage = isFromCapturePage;
    }

    /**
     * Search-page variant; searchKey is highlighted in titles when it is non-empty.
     */
    public NetMusicAdapter(Context context, boolean isFromCapturePage, boolean isSearchPage, String searchKey)
    {
        this.m_context = context;
        this.m_musicArray = new ArrayList<MusicInfo>();
        m_screenWidth = m_context.getResources().getDisplayMetrics().widthPixels;
        this.m_isPlaying = false;
        mIsSearchPage = isSearchPage;
        mSearchKey = searchKey;
        mIsFromCapturePage = isFromCapturePage;
    }

    /**
     * The list is cleared first, so passing null empties the list and then throws from addAll.
     */
    public void setData(ArrayList<MusicInfo> newArray)
    {
        m_musicArray.clear();
        m_musicArray.addAll(newArray);
        notifyDataSetChanged();
    }

    @Override
    public int getCount()
    {
        return m_musicArray.size();
    }

    @Override
    public Object getItem(int position)
    {
        return m_musicArray.get(position);
    }

    /**
     * The id is just the position, so ids are not stable across setData calls.
     */
    @Override
    public long getItemId(int position)
    {
        return position;
    }

    /**
     * Uses the view-holder pattern: child views are looked up once when a row is inflated and
     * cached in the tag, so recycled rows skip findViewById; every bind must therefore overwrite
     * all the state the previous row left behind.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent)
    {
        ViewHolder_MUSIC viewHolder = null;
        if (convertView == null)
        {
            viewHolder = new ViewHolder_MUSIC();
            convertView = LayoutInflater.from(m_context).inflate(R.layout.nv_item_music_net_list_view, null);
            viewHolder.m_clickLayout = (RelativeLayout) convertView.findViewById(R.id.clickLayout);
            viewHolder.m_itemLayout = (RelativeLayout) convertView.findViewById(R.id.itemLayout);
            viewHolder.m_pauseLayout = (RelativeLayout) convertView.findViewById(R.id.pauseLayout);
            viewHolder.m_redownloadLayout = (RelativeLayout) convertView.findViewById(R.id.redownloadLayout);
            viewHolder.m_imageView = (ImageView) convertView.findViewById(R.id.musicImageView);
            viewHolder.m_nameTextView = (TextView) convertView.findViewById(R.id.nameTextView);
            viewHolder.m_uploaderTextView = (TextView) convertView.findViewById(R.id.uploaderTextView);
            viewHolder.m_singerTextView = (TextView) convertView.findViewById(R.id.singerTextView);
            viewHolder.m_durationTextView = (TextView) convertView.findViewById(R.id.durationTextView);
            viewHolder.m_chooseButton = (Button) convertView.findViewById(R.id.chooseButton);
            viewHolder.m_waitProgressLayout = (RelativeLayout) convertView.findViewById(R.id.waitProgressLayout);
            viewHolder.m_imageLayout = (RelativeLayout) convertView.findViewById(R.id.imageLayout);
            viewHolder.m_angleImageView = (ImageView) convertView.findViewById(R.id.angleImageView);
            convertView.setTag(viewHolder);

            viewHolder.m_nameTextView.setSelected(true); // lets the title scroll as a marquee
        }
        else
        {
            viewHolder = (ViewHolder_MUSIC) convertView.getTag();
        }

        // The listener is attached again on each bind because a recycled view may now stand for a
        // different position.
        setControlListener(viewHolder, position);
        setMusicItemAtIndex(viewHolder, position);
        return convertView;
    }

    private void setControlListener(ViewHolder_MUSIC viewHolder, final int position)
    {
        viewHolder.m_chooseButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // Clicks are dropped until a listener has been set.
                if (mListener != null)
                    mListener.chooseMusic(position);
            }
        });
    }

    /**
     * @descreption send music pos
     */
    private OnChooseMusicListener mListener;

    public void setChooseMusicListener(OnChooseMusicListener listener)
    {
        mListener = listener;
    }

    public interface OnChooseMusicListener
    {
        void changeMediaPlayerState();

        void changeMusic(int pos);

        void chooseMusic(int pos);

        public void downloadMusic(int pos);
    }

    /**
     * Binds text and images first, then the state controls. Example: with m_selectedPos = 3, row 3
     * with download type 2 and m_isPlaying true gets TYPE_LOCALPLAYING, the pause layout and an
     * enabled choose button at height 80 + 55; row 4 takes the unselected branch, keeps
     * TYPE_UNKNOWN and stays at 80.
     */
    private void setMusicItemAtIndex(ViewHolder_MUSIC viewHolder, final int index)
    {
        MusicInfo musicInfo = m_musicArray.get(index);
        String imageLocalString = musicInfo.getImagePath();
        // A null path falls back to the default cover, so a recycled row never keeps another
        // track's image.
        if (imageLocalString != null)
            viewHolder.m_imageView.setImageURI(Uri.fromFile(new File(imageLocalString)));
        else
            viewHolder.m_imageView.setImageResource(R.mipmap.nv_music_default);
        String nameString = musicInfo.getTitle();
        String singerString = musicInfo.getArtist();
        String uploaderString = "";
        long duration = musicInfo.getDuration();
        if (nameString != null)
        {
            // The highlighted title comes from SpannableStringUtils.matcherSearchK, given the
            // select color, the title and the key; otherwise plain text is set.
            if (mIsSearchPage && !TextUtils.isEmpty(mSearchKey))
            {
                SpannableString spannableString = SpannableStringUtils.matcherSearchK(m_context.getResources().getColor(R.color.nv_colorSelect), nameString, mSearchKey);
                viewHolder.m_nameTextView.setText(spannableString);
            } else
            {
                viewHolder.m_nameTextView.setText(nameString);
            }
        }
        else
            viewHolder.m_nameTextView.setText("");
        if ((uploaderString != null) && (uploaderString != ""))
        {
            uploaderString = "上传者：" + uploaderString;
            viewHolder.m_uploaderTextView.setText(uploaderString);
        }
        if (singerString != null)
        {
            viewHolder.m_singerTextView.setText(singerString);
        }
        // A duration below zero leaves the text view unchanged.
        if (duration >= 0)
        {
            viewHolder.m_durationTextView.setText(Util.formatTime(duration));
        }

        String anglebitmapPath = musicInfo.getAnglePath();
        if (anglebitmapPath != null)
        {
            viewHolder.m_angleImageView.setImageURI(Uri.fromFile(new File(anglebitmapPath)));
        } else
        {
            // Setting a null bitmap removes any corner image left over from a recycled row.
            viewHolder.m_angleImageView.setImageBitmap(null);
        }

        // Stays TYPE_UNKNOWN for unselected rows and for selected rows whose download type is none
        // of 1, 2 or 3, which hides the choose button.
        int chooseButtonType = ButtonType.TYPE_UNKNOWN;
        //判断正在播放还是暂停播放
        if (index == m_selectedPos)
        {
            if (musicInfo.getDownloadType() == 2)
            { //下载完成
                viewHolder.m_waitProgressLayout.setVisibility(View.GONE);
                viewHolder.m_redownloadLayout.setVisibility(View.GONE);
                if (m_isPlaying)
                { //正在播放状态
                    viewHolder.m_pauseLayout.setVisibility(View.VISIBLE);
                    viewHolder.m_chooseButton.setVisibility(View.VISIBLE);
                    chooseButtonType = ButtonType.TYPE_LOCALPLAYING;
                } else
                { //暂停播放状态
                    viewHolder.m_pauseLayout.setVisibility(View.GONE);
                    viewHolder.m_chooseButton.setVisibility(View.GONE);
                    chooseButtonType = ButtonType.TYPE_LOCALPAUSE;
                }
            } else if (musicInfo.getDownloadType() == 1)
            { //正在下载
                viewHolder.m_redownloadLayout.setVisibility(View.GONE);
                viewHolder.m_waitProgressLayout.setVisibility(View.VISIBLE);
                // The choose button is not touched here; setChooseButtonData makes it visible as a
                // disabled label.
                chooseButtonType = ButtonType.TYPE_DOWNLOADINGPLAYING;
                viewHolder.m_pauseLayout.setVisibility(View.GONE);
            } else if (musicInfo.getDownloadType() == 3)
            { //下载失败
                viewHolder.m_waitProgressLayout.setVisibility(View.GONE);
                viewHolder.m_redownloadLayout.setVisibility(View.VISIBLE);
                chooseButtonType = ButtonType.TYPE_DOWNLOADFAILED;
            } else
            {
                viewHolder.m_waitProgressLayout.setVisibility(View.GONE);
                viewHolder.m_redownloadLayout.setVisibility(View.GONE);
                viewHolder.m_pauseLayout.setVisibility(View.GONE);
            }
        } else
        {
            // Every overlay is hidden so that a recycled view which was the selected row does not
            // carry its controls over.
            viewHolder.m_waitProgressLayout.setVisibility(View.GONE);
            viewHolder.m_chooseButton.setVisibility(View.GONE);
            viewHolder.m_pauseLayout.setVisibility(View.GONE);
            viewHolder.m_redownloadLayout.setVisibility(View.GONE);
        }
        setChooseButtonData(viewHolder.m_chooseButton, chooseButtonType);
        // The base height of 80 goes through Util.dip2px; the three button-showing types below
        // raise it to 80 + 55 = 135 before conversion.
        int height = Util.dip2px(m_context, 80);
        // the item grows when the choose button is shown
        if (chooseButtonType == ButtonType.TYPE_LOCALPLAYING
                || chooseButtonType == ButtonType.TYPE_DOWNLOADINGPLAYING
                || chooseButtonType == ButtonType.TYPE_DOWNLOADFAILED)
        {
            height = Util.dip2px(m_context, 80 + 55);
        }

        // The layout params are changed in place and set back so that the row is laid out again at
        // the new height.
        ViewGroup.LayoutParams layoutParams = viewHolder.m_itemLayout.getLayoutParams();
        layoutParams.height = height;
        viewHolder.m_itemLayout.setLayoutParams(layoutParams);
    }

    private void setChooseButtonData(Button chooseButton, int buttonType)
    {
        // The button background must be a GradientDrawable or this cast throws; its fill color is
        // changed for each state.
        GradientDrawable bgDrawable = (GradientDrawable) chooseButton.getBackground();
        String buttonText = getChooseButtonText();
        // Hidden states only change visibility and leave the text, color and enabled flag as they
        // were; each visible state sets all of them again.
        switch (buttonType)
        {
            case ButtonType.TYPE_DOWNLOADFAILED:
            { //下载失败
                chooseButton.setVisibility(View.VISIBLE);
                chooseButton.setEnabled(false);
                chooseButton.setText("下载失败");
                chooseButton.setTextColor(ContextCompat.getColor(m_context, R.color.nv_color50PercentWhite));
                bgDrawable.setColor(ContextCompat.getColor(m_context, R.color.nv_color20PercentWhite));
            }
            break;
            case ButtonType.TYPE_DOWNLOADINGPAUSE:
            {
                chooseButton.setVisibility(View.GONE);
            }
            break;
            case ButtonType.TYPE_DOWNLOADINGPLAYING:
            {
                chooseButton.setVisibility(View.VISIBLE);
                chooseButton.setEnabled(false);
                chooseButton.setText("下载中");
                chooseButton.setTextColor(ContextCompat.getColor(m_context, R.color.nv_color50PercentWhite));
                bgDrawable.setColor(ContextCompat.getColor(m_context, R.color.nv_color20PercentWhite));
            }
            break;
            case ButtonType.TYPE_LOCALPAUSE:
            {
                chooseButton.setVisibility(View.GONE);
            }
            break;
            case ButtonType.TYPE_LOCALPLAYING:
            {
                chooseButton.setVisibility(View.VISIBLE);
                // Only this state enables the button, so only a selected, downloaded and playing
                // track can be chosen through it.
                chooseButton.setEnabled(true);
                chooseButton.setText(buttonText);
                chooseButton.setTextColor(ContextCompat.getColor(m_context, R.color.white));
                bgDrawable.setColor(ContextCompat.getColor(m_context, R.color.nv_colorSelect));
            }
            break;
            case ButtonType.TYPE_UNKNOWN:
            {
                chooseButton.setVisibility(View.GONE);
            }
            break;
        }
    }

    private String getChooseButtonText()
    {
        // The capture-page label adds "and start shooting" to "confirm use".
        String string = mIsFromCapturePage ? "确认使用并开拍" : "确认使用";
        return string;
    }

    /**
     * Holds the cached child views of one inflated row, stored as that row view's tag.
     */
    public class ViewHolder_MUSIC
    {
        private RelativeLayout m_clickLayout;
        private RelativeLayout m_itemLayout;
        private RelativeLayout m_pauseLayout;
        private RelativeLayout m_redownloadLayout;
        private ImageView m_imageView;
        private TextView m_nameTextView;
        private TextView m_uploaderTextView;
        private TextView m_singerTextView;
        private TextView m_durationTextView;
        private Button m_chooseButton;
        public RelativeLayout m_waitProgressLayout;
        private RelativeLayout m_imageLayout;
        private ImageView m_angleImageView;
    }
}
