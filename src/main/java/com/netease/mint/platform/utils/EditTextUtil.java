/*
 * Limits text entry by a weighted length and shows a toast naming half the limit as the character
 * cap. limitTextLength adds a TextWatcher that trims the field after each change using
 * getLimitSubstring, which weighs a char 2 when its UTF-8 form is three bytes and 1 otherwise.
 * getInputFilter returns an InputFilter that cuts the inserted text before it reaches the field,
 * weighing chars below 128 as 1 and all others as 2. textLength, subString and subStringOmit apply
 * that same 1/2 weighting to plain strings for display truncation.
 */
package com.netease.mint.platform.utils;

import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.Toast;

import com.netease.mint.platform.base.PlatformConfig;
import com.netease.mint.tools.ToastUtil;

import java.io.UnsupportedEncodingException;

public class EditTextUtil {
	
    /**
     * onTextChanged stores the new text and afterTextChanged trims it. The setText call re-enters
     * the watcher, but the trimmed text is then within the limit, so the second pass changes
     * nothing and recursion stops.
     */
    public static void limitTextLength(final EditText editText, final int maxlength) {
        TextWatcher mInputTextWatcher = new TextWatcher() {
        	
        	private String temp;

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                temp = s.toString();
            }
            
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,int after) {
                
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!TextUtils.isEmpty(temp)) {
                    String limitSubstring = getLimitSubstring(temp, maxlength);
                    if (!TextUtils.isEmpty(limitSubstring) && !limitSubstring.equals(temp)) {
						String tips = "最多输入%1$s个字";
						// maxlength/2 turns the weighted limit into a count of double-weight
						// characters. For maxlength 20 the toast shows 10, and an odd limit rounds
						// down.
						Toast.makeText(PlatformConfig.getAppContext(), String.format(tips, ""+maxlength/2), Toast.LENGTH_SHORT).show();
                        editText.setText(limitSubstring);
                        // Moves the cursor to the end of the trimmed text after setText has
                        // replaced the content.
                        editText.setSelection(limitSubstring.length());
                    }
                }
            }
        };
        editText.removeTextChangedListener(mInputTextWatcher);
        editText.addTextChangedListener(mInputTextWatcher);
    }
    
    /**
     * Adds 2 for each char whose UTF-8 form is three bytes and 1 otherwise, and cuts just before
     * the char that pushes the total past maxLength. Example: maxLength 5 and "ab中文" give totals
     * 1, 2, 4, then 6 at index 3, so "ab中" is returned. Input within the limit comes back
     * unchanged.
     */
    private static String getLimitSubstring(String inputStr, int maxLength) {
        String temp = "";
        int orignLen = inputStr.length();
        int resultLen = 0;
        for (int i = 0; i < orignLen; i++) {
            temp = inputStr.substring(i, i + 1);
            try {
                if (temp.getBytes("utf-8").length == 3) { // 一个汉字为占3个字节
                    resultLen = resultLen + 2;
                } else { // 否则占1个字节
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
     * dest is counted without the range that src is replacing. Example: with maxLen 6,
     * dest "abcd" (4) and src "中文", 中 brings the count to 6 and 文 to 8. sindex is then stepped
     * back, so only "中" is inserted.
     */
    public static InputFilter[] getInputFilter(final int maxLen) {
        InputFilter filter = new InputFilter() {
            private CharSequence preSrc = "";
            private boolean isDeleted;
            
            @Override
            public CharSequence filter(CharSequence src, int start, int end,
                    Spanned dest, int dstart, int dend) {
                int dindex = 0;
                int count = 0;
                // The scan stops once count passes maxLen, because any overflow already rejects
                // the insertion.
                while (count <= maxLen && dindex < dest.length()) {
                    char c = dest.charAt(dindex++);
                    // After the post-increment, dindex is one past c, so this skips exactly the
                    // chars at indices dstart through dend-1.
                    if (dindex > dstart && dindex <= dend) {
                        continue;
                    }
                    if (c < 128) {
                        count = count + 1;
                    } else {
                        count = count + 2;
                    }
                }
                // Toasts only when count is strictly over maxLen; reaching the limit exactly gives
                // no toast.
                limitedTips(count, maxLen);
                if (count > maxLen) {
                    // When dest alone is already over the limit, nothing from src is inserted.
                    return "";
                }
                int sindex = 0;
                while (count <= maxLen && sindex < src.length()) {
                    char c = src.charAt(sindex++);
                    if (c < 128) {
                        count = count + 1;
                    } else {
                        count = count + 2;
                    }
                }
            	limitedTips(count, maxLen);
                if (count > maxLen) {
                    // The loop exits right after the char that overflowed, so stepping back one
                    // drops only that char and keeps every char that fit.
                    sindex--;
                }
                // The returned prefix of src is what gets inserted; an empty prefix means nothing
                // is inserted.
                return src.subSequence(0, sindex);
            }
        };
        return new InputFilter[] { filter };
    }
    
    /**
     * 设置达到最大输入后的Toast提示概念
     * @param count		当前计数
     * @param maxLen	最大计数
     */
    public static void limitedTips(int count, int maxLen){
    	String tips = "最多输入%1$s个字";
		//达到输入限制的情况下弹出提示
		if(count>maxLen){
			ToastUtil.showToast(String.format(tips, ""+maxLen/2));
		}
    }
    /**
     * Chars below 128 add 1 and all others add 2, so "a中" weighs 3. value must be non-null.
     */
    public static int textLength(String value){  
        int valueLength = 0;  
        //ASCII字符长度为1，其它字符长度为2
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
      * 截取到指定长度的前缀
      *  
      * @param value 原字符串
      * @param maxLen 最大长度
      * @return 截取后的字符串
      */  
      public static String subString(String value, int maxLen){  
          int valueLength = 0;  
          // Trimming runs only when the weight is at least maxLen. For "ab中文" (weight 6) and
          // maxLen 4, the prefixes weigh 1, 2, 4, 6; at i 3 the weight 6 exceeds 4, so "ab中" is
          // returned. A weight exactly equal to maxLen scans but returns the string unchanged.
          if(maxLen <= textLength(value)){
	          for (int i = 0; i < value.length(); i++) {  
	              String temp = value.substring(0, i);  
	              valueLength  = textLength(value.substring(0, i + 1));
	              if(valueLength>maxLen){
	            	  value = temp;
	            	  break;
	              }
	          }  
          }
          return value;
      }
    
    /** 
     * 截取到指定长度的前缀，多余部分用"..."结尾
     *  
     * @param value 原字符串
     * @param maxLen 最大长度
     * @return 截取后的字符串
     */  
     public static String subStringOmit(String value, int maxLen){  
         int valueLength = 0;  
         // Same scan as subString, but "..." is appended to the cut prefix. The ellipsis is not
         // counted toward maxLen, and a string whose weight equals maxLen gets no ellipsis.
         if(maxLen <= textLength(value)){
	          for (int i = 0; i < value.length(); i++) {  
	              String temp = value.substring(0, i);  
	              valueLength  = textLength(value.substring(0, i + 1));
	              if(valueLength>maxLen){
	            	  value = temp+"...";
	            	  break;
	              }
	          }  
         }
         return value;
     }
    
    
    
    private static boolean isEmojiCharacter(int codePoint) {  
        return (codePoint >= 0x2600 && codePoint <= 0x27ff) || (codePoint == 0x303d) ||  
               (codePoint == 0x2049) || (codePoint == 0x203c) || (codePoint >= 0x2000 && codePoint <= 0x200f)||//各种符号 
               (codePoint >= 0x2028 && codePoint <= 0x202f)||
               codePoint == 0x205f||
               (codePoint >= 0x2065 && codePoint <= 0x206f)||
               (codePoint >= 0x2100 && codePoint <= 0x214f)||//字母符号
               
               (codePoint >= 0x2300 && codePoint <= 0x23ff)||//其它符号
               (codePoint >= 0x2b00 && codePoint <= 0x2bff) ||
               (codePoint >= 0x2900 && codePoint <= 0x297f) ||
               (codePoint >= 0x3200 && codePoint <= 0x32ff) ||//带圆圈或圆括号的字母和数字
               (codePoint >= 0xD800 && codePoint <= 0xDBFF) ||//高位替代符
               (codePoint >= 0xDC00 && codePoint <= 0xDFFF) ||//低位替代符
               (codePoint >= 0xe000 && codePoint <= 0xf8ff) ||//使用者区
               
               (codePoint >= 0xFE00 && codePoint <= 0xFE0F) ||//变体选择符
               (codePoint >= 0x10000); 
    }  
}
