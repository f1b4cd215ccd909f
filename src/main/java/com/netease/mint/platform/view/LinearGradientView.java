/*
 * Fills its bounds with a linear color gradient, clipped to a rounded rectangle with a separate
 * radius for each corner. onSizeChanged builds the shader from the colors array, or from the
 * default start/end pair, along the measured bounds or along oriRect; onDraw then clips and paints
 * with it. The setters for colors, positions, oriRect and start/end colors only store values, so
 * they take effect at the next size change, not at the next redraw. Corner radii come from XML
 * attributes or from setRadius.
 */
package com.netease.mint.platform.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.netease.mint.platform.R;
import com.netease.mint.platform.base.PlatformConfig;

public class LinearGradientView extends View {

    Paint paint = new Paint();
    /**
     * Eight values as x/y pairs, clockwise from top-left, the layout Path.addRoundRect expects.
     * All zero means square corners until setRadius runs.
     */
    float[] radii = new float[]{0, 0, 0, 0, 0, 0, 0, 0};
    private LinearGradient linearGradient;
    /**
     * Optional gradient line: from (left, top) to (right, bottom). When null, the line runs from
     * the view's top-left corner to its bottom-right corner.
     */
    Rect oriRect = null;
    /**
     * Relative stops from 0 to 1 handed to LinearGradient. Null spreads the colors evenly; when
     * set, its length must equal the colors length, or LinearGradient throws.
     */
    float[] positions = null;
    /**
     * When non-null it replaces the start/end pair and must hold at least two colors for
     * LinearGradient.
     */
    int[] colors = null;
    private int startColor;
    private int endColor;

    public float[] getPositions() {
        return positions;
    }

    public void setPositions(float[] positions) {
        this.positions = positions;
    }

    public int[] getColors() {
        return colors;
    }

    public void setColors(int[] colors) {
        this.colors = colors;
    }

    public Rect getOriRect() {
        return oriRect;
    }

    public void setOriRect(Rect oriRect) {
        this.oriRect = oriRect;
    }

    public LinearGradientView(@NonNull Context context) {
        super(context);
        init();
        initStyle(context,null);
    }

    public LinearGradientView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
        initStyle(context, attrs);
    }

    public LinearGradientView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
        initStyle(context, attrs);
    }

    private void initStyle(@NonNull Context context, @Nullable AttributeSet attrs) {
        if (attrs != null) {
            // Only XML-inflated views read radii; a view built in code keeps all-zero corners. A
            // missing attribute defaults to 20 pixels.
            final TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.LinearGradientView);
            float radiusLeftTop = typedArray.getDimension(R.styleable.LinearGradientView_radius_left_top, 20f);
            float radiusRightTop = typedArray.getDimension(R.styleable.LinearGradientView_radius_right_top, 20f);
            float radiusRightBottom = typedArray.getDimension(R.styleable.LinearGradientView_radius_right_bottom, 20f);
            float radiusLeftBottom = typedArray.getDimension(R.styleable.LinearGradientView_radius_left_bottom, 20f);
            setRadius(radiusLeftTop, radiusRightTop, radiusRightBottom, radiusLeftBottom);
            typedArray.recycle();
        }
    }


    private void init() {
        // The default colors are read through the application context, not the view's own context.
        startColor = PlatformConfig.getAppContext().getResources().getColor(R.color.mint_9BFFED);
        endColor = PlatformConfig.getAppContext().getResources().getColor(R.color.mint_8E6BFF);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // These locals shadow the fields of the same name, which is why the fields are reached
        // through LinearGradientView.this.
        int[] colors = new int[]{startColor, endColor};
        if (LinearGradientView.this.colors != null) {
            colors = LinearGradientView.this.colors;
        }
        float[] positions = LinearGradientView.this.positions;
        int startX = 0;
        int startY = 0;
        // With no oriRect, a 300x100 view gets a gradient from (0,0) to (300,100), a diagonal.
        int endX = getMeasuredWidth();
        int endY = getMeasuredHeight();
        if (oriRect != null) {
            startX = oriRect.left;
            startY = oriRect.top;
            endX = oriRect.right;
            endY = oriRect.bottom;
        }
        // The shader is rebuilt only here, so changes to colors, positions or oriRect made after
        // layout need a size change before they show.
        linearGradient = new LinearGradient(startX, startY, endX, endY
                , colors
                , positions
                , Shader.TileMode.CLAMP);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The path is rebuilt on each draw from the current size and radii. setRadius does not
        // invalidate, so a caller must request a redraw.
        Path path = new Path();
        path.addRoundRect(new RectF(0, 0, getWidth(), getHeight()), radii, Path.Direction.CW);
        paint.setShader(linearGradient);
        // save/restore keeps the rounded clip from affecting anything drawn later on the same
        // canvas.
        canvas.save();
        canvas.clipPath(path);
        try {
            // An exception from the draw is printed and dropped, and restore still runs
            // afterwards.
            canvas.drawRect(0, 0, getWidth(), getHeight(), paint);
        }catch (Exception e){
            e.printStackTrace();
        }
        canvas.restore();
    }

    /**
     * Gives each corner equal x and y radii, so every corner is a circular arc.
     */
    public void setRadius(float leftTop, float rightTop, float rightBottom, float leftBottom) {
        radii[0] = leftTop;
        radii[1] = leftTop;
        radii[2] = rightTop;
        radii[3] = rightTop;
        radii[4] = rightBottom;
        radii[5] = rightBottom;
        radii[6] = leftBottom;
        radii[7] = leftBottom;
    }

    public int getStartColor() {
        return startColor;
    }

    /**
     * Used only at the next onSizeChanged, and only while colors is null.
     */
    public void setStartColor(int startColor) {
        this.startColor = startColor;
    }

    public int getEndColor() {
        return endColor;
    }

    public void setEndColor(int endColor) {
        this.endColor = endColor;
    }

}
