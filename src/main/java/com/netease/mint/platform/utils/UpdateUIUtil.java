/*
 * Fills badge TextViews for users. The rank badge shows either the wealth level number over a
 * level icon or, when verifiedType is non-zero, only a verification icon. The nameplate badge's
 * background steps up every three levels. Both user overloads read the same two fields and pass
 * them to the int overload, and a null user leaves the view untouched.
 */
package com.netease.mint.platform.utils;

import android.view.View;
import android.widget.TextView;

import com.netease.mint.platform.R;
import com.netease.mint.platform.data.bean.common.SimpleUser;
import com.netease.mint.platform.data.bean.common.User;

public class UpdateUIUtil {

    public static void updateRankTextview(TextView rankTextView, User user) {
        if (user != null) {
            int verifiedType = user.getVerifiedType();
            int wealthLevel = user.getWealthLevel();
            updateRankTextview(rankTextView, verifiedType, wealthLevel);
        }
    }

    public static void updateRankTextview(TextView rankTextView, SimpleUser user) {
        if (user != null) {
            int verifiedType = user.getVerifiedType();
            int wealthLevel = user.getWealthLevel();
            updateRankTextview(rankTextView, verifiedType, wealthLevel);
        }
    }

    public static void updateRankTextview(TextView rankTextView, int verifiedType, int wealthLevel) {
        // Only verifiedType 0 shows the wealth level number over its level icon; any other value
        // clears the text and shows the verified icon instead.
        if (verifiedType == 0) {
            int icon = MintLevelTools.getLevelIcon(wealthLevel, rankTextView);
            rankTextView.setText("" + wealthLevel);
            rankTextView.setBackgroundResource(icon);
        } else {
            updateVerifiedType(rankTextView, verifiedType);
        }
    }

    public static void updateVerifiedType(TextView rankTextView, int verifiedType) {
        int icon = MintLevelTools.getVerifiedIcon(verifiedType);
        rankTextView.setText("");
        rankTextView.setBackgroundResource(icon);
    }

    /**
     * 更新勋章展示
     */
    public static void updateRankNameplateTextview(TextView medalTextView,int nameplateBadge){
        int icon = 0;
        // Levels 1-3, 4-6 and 7-9 map to nameplate drawables 1 to 3, and 10 or more to drawable 4;
        // for example, 5 uses drawable 2.
        if(nameplateBadge > 0){
            if(nameplateBadge >= 1 && nameplateBadge <= 3)
                icon = R.drawable.ic_grand_grade_nameplate_1;
            else if(nameplateBadge >= 4 && nameplateBadge <= 6)
                icon = R.drawable.ic_grand_grade_nameplate_2;
            else if(nameplateBadge >= 7 && nameplateBadge <= 9)
                icon = R.drawable.ic_grand_grade_nameplate_3;
            else if(nameplateBadge > 9)
                icon = R.drawable.ic_grand_grade_nameplate_4;


            medalTextView.setText("星典 " + nameplateBadge);
            medalTextView.setBackgroundResource(icon);
            medalTextView.setVisibility(View.VISIBLE);
        }else
            medalTextView.setVisibility(View.GONE);
    }
}
