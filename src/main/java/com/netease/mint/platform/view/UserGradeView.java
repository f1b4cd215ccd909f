/*
 * Builds a grade badge bitmap and does not draw it itself. It picks a background drawable by grade
 * range, copies it onto a mutable ARGB canvas and writes the grade number in the primary colour.
 * The number is centred vertically and shifted left according to its digit count. The result is
 * then scaled to the requested size. The width and height fields are overwritten by each call.
 */
package com.netease.mint.platform.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.widget.ImageView;

import com.netease.mint.platform.R;

public class UserGradeView extends ImageView{

    private Context mActivity;
    private int width;
    private int height;


    public UserGradeView(Context context) {
        super(context);
        this.mActivity = context;
    }

    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec,heightMeasureSpec);
    }

    /**
     * 获取等级资源
     * @param grade 等级(1~100以上)
     */
    public Bitmap getGradeResources(int grade , int fontSize , int widthTemple,int heightTemple){
        int resourceId = 0;
        // Grades below 1 return null before anything is decoded. Grades 1–19 use grade_0, and
        // grades 80 and up share grade_5.
        if (grade < 1){
            return null;
        }else if(grade >= 1 && grade <= 19){
            resourceId = R.drawable.mint_user_grade_0;
        }else if(grade >= 20 && grade <= 34){
            resourceId = R.drawable.mint_user_grade_1;
        }else if(grade >= 35 && grade <= 49){
            resourceId = R.drawable.mint_user_grade_2;
        }else if(grade >= 50 && grade <= 59){
            resourceId = R.drawable.mint_user_grade_3;
        }else if(grade >= 60 && grade <= 79){
            resourceId = R.drawable.mint_user_grade_4;
        }else if(grade >= 80 && grade <= 99){
            resourceId = R.drawable.mint_user_grade_5;
        }else if(grade >= 100){
            resourceId = R.drawable.mint_user_grade_5;
        }

        Bitmap bitmap =BitmapFactory.decodeResource(mActivity.getResources(), resourceId);

        width = bitmap.getWidth();
        height = bitmap.getHeight();

        // Drawing happens on a new mutable copy, because Canvas requires a mutable bitmap and
        // decodeResource returns an immutable one by default.
        Bitmap icon = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(icon);
        Paint photoPaint = new Paint();
        photoPaint.setDither(true);
        photoPaint.setAntiAlias(true);
        photoPaint.setFilterBitmap(true);
        Rect src = new Rect(0, 0, width, height);
        Rect dst = new Rect(0, 0, width, height);
        canvas.drawBitmap(bitmap, src, dst, photoPaint);
        photoPaint.setColor(mActivity.getColor(R.color.colorPrimary));
        //设置字体大小
        photoPaint.setTextSize(fontSize);
        // This places the baseline so the text box sits vertically centred. For example, height
        // 40, ascent -11 and descent 3 give (40-14)/2+11 = 24.
        int textY = (int) ((bitmap.getHeight() - (photoPaint.descent() - photoPaint.ascent())) / 2 - photoPaint.ascent());
        float textX = bitmap.getWidth() / 2f;
        //根据等级数字设置水印的位置,实现居中效果
        if(grade>0&&grade<10){
            textX = bitmap.getWidth() / 2f;
        }else if(grade>9&& grade <100){
            textX = bitmap.getWidth() / 2.3f;
        }else if(grade>99&& grade <1000){
            textX = bitmap.getWidth() / 2.7f;
        }
        canvas.drawText(grade + "", textX, textY, photoPaint);
        return zoomImg(icon,widthTemple,heightTemple);
    }

    /**
     * 按比例缩放图片
     */
    public Bitmap zoomImg(Bitmap bm, int newWidth ,int newHeight){
        // 获得图片的宽高
        int width = bm.getWidth();
        int height = bm.getHeight();
        // 计算缩放比例
        float scaleWidth = ((float) newWidth) / width;
        float scaleHeight = ((float) newHeight) / height;
        // 取得想要缩放的matrix参数
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);
        // 得到新的图片
        Bitmap newbm = Bitmap.createBitmap(bm, 0, 0, width, height, matrix, true);
        return newbm;
    }
}
