/*
 * Keeps user text within a weighted length in which wide characters count twice, either by
 * trimming after each change through a TextWatcher or by rejecting input through an InputFilter,
 * and measures and cuts strings with the same weighting. The watcher path weighs characters by
 * their UTF-8 byte count, while the filter and textLength weigh them by whether the char is below
 * 128, so the two can disagree on characters such as accented Latin letters. Tips show half the
 * limit, which is the number of double-width characters that fit.
 */
package com.netease.mint.tools;

import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.Toast;

import com.netease.mint.tools.base.BaseCallBack;

import java.io.UnsupportedEncodingException;

public class EditTextUtil {

    /**
     * 限制输入文本的长度
     */
    public static void limitTextLength(final EditText editText, final int maxlength, final BaseCallBack<String> callBack) {

        // A new watcher is made on each call; onTextChanged records the text so afterTextChanged
        // can trim it.
        TextWatcher mInputTextWatcher = new TextWatcher() {
            private String temp;

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // callBack must be non-null; it first sees the over-long text and then, after the
                // setText below, the trimmed text.
                temp = s.toString();
                callBack.callBack(s.toString());
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!TextUtils.isEmpty(temp)) {
                    String limitSubstring = getLimitSubstring(temp, maxlength);
                    // setText fires this watcher again, but the trimmed text equals its own limit
                    // substring, so the second pass stops here.
                    if (!TextUtils.isEmpty(limitSubstring) && !limitSubstring.equals(temp)) {
                        String tips = "最多输入%1$s个字";
                        // With maxlength 20 the tip says 10 characters.
                        Toast.makeText(MintToolsHelper.mContext, String.format(tips,maxlength/2+""), Toast.LENGTH_SHORT).show();
                        editText.setText(limitSubstring);
                        // Puts the cursor at the end of the trimmed text.
                        editText.setSelection(limitSubstring.length());
                    }
                }
            }
        };

        editText.removeTextChangedListener(mInputTextWatcher);
        editText.addTextChangedListener(mInputTextWatcher);
    }

    /**
     * 输入的字符串如果超过预设的长度，就返回之前截取的的字符串
     *
     * @param inputStr  用于输入的字符串
     * @param maxLength 输入字符串的最大长度
     */
    public static String getLimitSubstring(String inputStr, int maxLength) {
        // inputStr must be non-null. A char that encodes to three UTF-8 bytes weighs 2 and any
        // other char weighs 1; the string is cut before the first char that pushes the total past
        // maxLength. Example with maxLength 4: "ab中文" totals 1, 2, 4, 6, so the result is "ab中".
        int orignLen = inputStr.length();
        int resultLen = 0;
        String temp;
        for (int i = 0; i < orignLen; i++) {
            temp = inputStr.substring(i, i + 1);
            try {
                if (temp.getBytes("utf-8").length == 3) {
                    resultLen += 2;
                } else {
                    resultLen++;
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            if (resultLen > maxLength) {
                inputStr = inputStr.substring(0, i);
                break;
            }
        }
        return inputStr;
    }

    /**
     * Builds a one-element array for EditText.setFilters whose filter refuses input that would
     * push the weighted length past maxLen.
     */
    public static InputFilter[] getInputFilter(final int maxLen) {

        InputFilter filter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {

                int dindex = 0;
                int count = 0;

                // Weighs the existing text minus the range being replaced. dindex has already been
                // advanced, so dindex-1 is the char just read, and it is skipped when it lies in
                // [dstart, dend). The loop stops as soon as the total passes maxLen.
                while (count <= maxLen && dindex < dest.length()) {
                    char c = dest.charAt(dindex++);
                    if (dindex > dstart && dindex <= dend) {
                        continue;
                    }
                    if (c < 128) {
                        count = count + 1;
                    } else {
                        count = count + 2;
                    }
                }

                limitedTips(count,maxLen);

                // If the remaining text alone is already over the limit, returning an empty string
                // rejects the whole insertion.
                if (count > maxLen) {
                    return "";
                }

                int sindex = 0;
                // Adds inserted chars until one overflows; sindex then points just past that char.
                while (count <= maxLen && sindex < source.length()) {
                    char c = source.charAt(sindex++);
                    if (c < 128) {
                        count = count + 1;
                    } else {
                        count = count + 2;
                    }
                }

                limitedTips(count,maxLen);

                // Steps back over the overflowing char so only the chars that fit are kept.
                // Example with maxLen 4 and existing "ab": inserting "中文" reaches 4 and then 6, so
                // "中" is kept.
                if (count > maxLen) {
                    sindex--;
                }

                return source.subSequence(0, sindex);
            }
        };

        return new InputFilter[]{filter};
    }

    /**
     * Shows the tip toast only when count is over maxLen.
     */
    public static void limitedTips(int count, int maxLen){
        String tips = "最多输入%1$s个字";
        if (count > maxLen) {
            ToastUtil.showToast(String.format(tips, maxLen / 2 + ""));
        }
    }

    /**
     * Counts per UTF-16 unit: chars below 128 weigh 1 and all others weigh 2.
     */
    public static int textLength(String value) {
        int valueLength = 0;
        /* 获取字段值的长度，非ASCII字符长度为2，否则为1 */
        for (int i = 0; i < value.length(); i++) {
            if (value.charAt(i) < 128) {
                valueLength += 1;
            } else {
                valueLength += 2;
            }
        }
        return valueLength;
    }

    /**
     * Returns the shortest proper prefix whose weight reaches position, or else the whole string.
     * Example: "ab中文" with position 3 gives prefixes weighing 0, 1, 2, 4, so the result is "ab中";
     * "ab" with position 2 never reaches it before the loop ends and is returned unchanged.
     */
    public static String subString(String str, int position) {
        if(position<=textLength(str)){
            for (int i = 0; i < str.length(); i++) {
                String temp = str.substring(0,i);
                if(textLength(temp)>=position){
                    return temp;
                }
            }
        }
        return str;

    }

    /**
     * Same cut as subString with "..." appended, but only when a proper prefix was cut; a string
     * returned whole gets no ellipsis.
     */
    public static String subStringOmit(String str, int position) {
        if(position<=textLength(str)){
            for (int i = 0; i < str.length(); i++) {
                String temp = str.substring(0,i);
                if(textLength(temp)>=position){
                    return temp+"...";
                }
            }
        }
        return str;

    }

    //判断emoji表情汉字
    private static boolean isEmojiCharacter(int codePoint) {
        return (codePoint >=  0x2600 && codePoint <= 0x27BF)
                || codePoint == 0x303D
                || codePoint == 0x2049
                || codePoint == 0x203C
                || (codePoint >= 0x2000 && codePoint <= 0x200F)
                || (codePoint >= 0x2028 && codePoint <= 0x202F)
                || codePoint == 0x205F
                || (codePoint >= 0x2065 && codePoint <= 0x206F)
                /* 标点符号占用区域 */
                || (codePoint >= 0x2100 && codePoint <= 0x214F)
                /* 字母符号占用区域 */
                || (codePoint >= 0x2300 && codePoint <= 0x23FF)
                /* 各种技术符号 */
                || (codePoint >= 0x2B00 && codePoint <= 0x2BFF)
                /* 箭头A */
                || (codePoint >= 0x2900 && codePoint <= 0x297F)
                /* 箭头B */
                || (codePoint >= 0x3200 && codePoint <= 0x32FF)
                /* 中文符号 */
                || (codePoint >= 0xD800 && codePoint <= 0xDBFF)
                || (codePoint >= 0xDC00 && codePoint <= 0xDFFF)
                || (codePoint >= 0xE000 && codePoint <= 0xF8FF)
                || (codePoint >= 0xFE00 && codePoint <= 0xFE0F)
                /* 各种异体字 */
                || codePoint >= 0x10000; /* 其它特殊符号 */
    }
}
