/*
 * Maps a user's verified type and experience level to badge drawables, and sets the text color of
 * the TextView that shows the level. getLevelIcon sorts the level into one of nine buckets that
 * index levelIds, hides the view for levels outside 1 to 100, and gives the top bucket its own
 * color; getVerifiedIcon is a plain lookup into verifiedIds.
 */
package com.netease.mint.platform.utils;

import android.support.annotation.DrawableRes;
import android.view.View;
import android.widget.TextView;

import com.netease.mint.platform.R;
import com.netease.mint.platform.base.PlatformConfig;

public class MintLevelTools {
    private static int[] levelIds = {R.drawable.mint_user_grade_0, R.drawable.mint_user_grade_1,
            R.drawable.mint_user_grade_2, R.drawable.mint_user_grade_3,
            R.drawable.mint_user_grade_4, R.drawable.mint_user_grade_5,
            R.drawable.mint_user_grade_6, R.drawable.mint_user_grade_7, R.drawable.mint_user_grade_8};
    private static int[] verifiedIds = {R.drawable.mint_user_grade_star, R.drawable.mint_user_grade_mechanism,
            R.drawable.mint_user_grade_reserved};

    @DrawableRes
    public static int getVerifiedIcon(int verifiedType) {
        // Types 1, 2 and 3 map to verifiedIds[0], [1] and [2]; any other value, including 0 and
        // negative values, returns transparent.
        int id = android.R.color.transparent;
        switch (verifiedType) {
            case 1:
                id = verifiedIds[0];
                break;
            case 2:
                id = verifiedIds[1];
                break;
            case 3:
                id = verifiedIds[2];
                break;
            default:
                break;
        }
        return id;
    }

    /**
     * 根据经验等级返回对应的id
     */
    @DrawableRes
    public static int getLevelIcon(int level, TextView view) {
        if (view == null) {
            return android.R.color.transparent;
        }
        int id = android.R.color.transparent;
        int index;
        // Levels of 0 or below, and above 100, hide the view and return transparent; this method
        // only ever hides the view and never sets it back to VISIBLE.
        if (level <= 0) {
            view.setVisibility(View.GONE);
            return id;
        }
        // Buckets are five levels wide up to 30, then 31–40, 41–60 and 61–100; for example, level
        // 37 gives index 6 and level 80 gives index 8.
        if (level <= 5) {
            index = 0;
        } else if (level <= 10) {
            index = 1;
        } else if (level <= 15) {
            index = 2;
        } else if (level <= 20) {
            index = 3;
        } else if (level <= 25) {
            index = 4;
        } else if (level <= 30) {
            index = 5;
        } else if (level <= 40) {
            index = 6;
        } else if (level <= 60) {
            index = 7;
        } else {
            if(level > 100){
                view.setVisibility(View.GONE);
                return id;
            }
            index = 8;
        }
        // Only the last bucket, levels 61–100, gets mint_F9E454; every other bucket gets white.
        if (index == levelIds.length - 1) {
            view.setTextColor(PlatformConfig.getAppContext().getResources().getColor(R.color.mint_F9E454));
        } else {
            view.setTextColor(PlatformConfig.getAppContext().getResources().getColor(R.color.mint_white));
        }
        return levelIds[index];
    }

}
