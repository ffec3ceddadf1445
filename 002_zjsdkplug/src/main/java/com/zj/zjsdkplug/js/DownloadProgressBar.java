/*
 * Draws a download progress line whose percentage label moves along it with the progress. Callers
 * set the maximum with setMaxValue, then push values through setCurrentValue, which rebuilds the
 * label, recomputes the x offset of the completed part and redraws. The offset depends on the view
 * width, so a global layout listener recomputes it once layout gives the view a real size. Room
 * for the widest label, "100%", is reserved so the label stays inside the right edge.
 */
package com.zj.zjsdkplug.js;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;

import com.zj.zjsdk.R;

/**
 * 自定义进度条,数值和进度条是在一条直线上,数值百分比文本的位置会随着百分比进行移动
 */
public class DownloadProgressBar extends View {

    /**
     * Shared by the track, the completed part and the cursor; onDraw resets its color and stroke
     * width before each line.
     */
    private final Paint linePaint = new Paint();

    // 自定义进度条数值字体画笔
    private final Paint textPaint = new Paint();

    // 进度条数值--画笔X参数
    private float progressX = 0f;

    // 进度条最大数值
    private float maxValue = 0f;

    // 当前进度条数值
    private float currentValue = 0f;

    // 进度条数值字体大小
    private int textSize;

    // 用于获取进度条数值字体显示区域
    private final Rect textBounds = new Rect();

    // 当前进度条数值百分比文本
    private String valueText = "0%";

    // 自定义字体宽度
    private float textWidth = 0;

    public DownloadProgressBar(Context context) {
        this(context, null);
    }

    public DownloadProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The label size comes from the dptextsize attribute in pixels, defaulting to 36, and any
     * failure while reading attributes falls back to 25; the reserved label width is measured last
     * because it depends on that size.
     */
    @SuppressLint("CustomViewStyleable")
    public DownloadProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        try {
            TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.downloadProgressBar);
            textSize = (int) typedArray.getDimension(R.styleable.downloadProgressBar_dptextsize, 36);
            typedArray.recycle();

        } catch (Throwable ex) {
            textSize = 25;
        }

        getTextWidth();
    }


    /**
     * 更新进度条位置
     */
    public void updateProgressPosition() {
        // 添加一个全局布局监听器
        getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
        // Removing first keeps a single registration however often this runs; the listener stays
        // attached and recomputes on every later layout pass.
        getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
        // Also computed at once for a view that is already laid out; before layout the width is 0,
        // so the value only becomes meaningful when the listener runs.
        computeProgressX();
    }

    private final ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {

        @Override
        public void onGlobalLayout() {
            // 当布局完成后执行以下操作
            computeProgressX();
        }
    };

    /**
     * Maps the value onto the width left after the reserved label room. Example: width 300,
     * reserved 45, value 50 of 100 gives 255 * 50 / 100 = 127.5; any value at or above the maximum
     * pins the offset at 255.
     */
    private void computeProgressX() {
        if (currentValue < maxValue) {
            progressX = ((float) (getWidth()) - textWidth) * currentValue / maxValue;
        } else {
            progressX = (getWidth() - textWidth);
        }
    }


    /**
     * 获取百分比[100%]文本宽度
     */
    public void getTextWidth() {
        // A throwaway paint and rect leave the drawing paint and the shared bounds untouched; 5 px
        // of slack is added to the measured width.
        Paint p = new Paint();
        Rect textBounds = new Rect();
        // 设置文本大小
        p.setTextSize(textSize);
        // 开启抗锯齿
        p.setAntiAlias(true);
        // 获取字体显示区域
        p.getTextBounds("100%", 0, "100%".length(), textBounds);

        // 字体宽度赋值
        textWidth = textBounds.width() + 5;
    }

    /**
     * 重写draw绘制自定义进度条
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // 绘制进度条
        linePaint.setColor(getResources().getColor(R.color.no1_gray_light));
        linePaint.setStrokeWidth(1);// 设置进度条高度(定义进度间隔)
        canvas.drawLine(0, 18, getWidth(), 18, linePaint);
        //绘制己完成
        linePaint.setColor(getResources().getColor(R.color.no2_orange));
        linePaint.setStrokeWidth(2);// 设置进度条高度(底部进度完成部分)
        canvas.drawLine(0, 18, progressX, 18, linePaint);
        //绘制底部选择游标（就是culrrentValue位置）
        linePaint.setColor(getResources().getColor(R.color.no3_white));
        // The white cursor runs from progressX over the label's width plus 4 px, so the track does
        // not show behind the text, whose baseline sits at 18 plus half its height minus 2 to
        // center it on the line.
        linePaint.setStrokeWidth(1);// 设置进度条高度(游标)
        //设置数值文本的字体大小
        textPaint.setColor(getResources().getColor(R.color.no2_orange));
        textPaint.setTextSize(textSize);
        // 开启抗锯齿
        textPaint.setAntiAlias(true);
        // 获取字体显示区域
        textPaint.getTextBounds(valueText, 0, valueText.length(), textBounds);
        // 画游标
        // 游标宽度是当前进度数值文本的宽度 + 4px，高度是默认的一个px
        canvas.drawLine(progressX, 18, progressX + textBounds.width() + 4, 18, linePaint);

        // 绘制当前进度文本
        // 绘制文本时,设置文本显示位置逻辑
        canvas.drawText(valueText, progressX, 18 + textBounds.height() / 2f - 2, textPaint);
    }

    // 设置当前进度
    public void setCurrentValue(float currentValue) {
        this.currentValue = currentValue;
        // The percent is truncated, so 33.7 of 100 shows 33%. Set the maximum first: with a
        // maximum of 0 the float division yields infinity or NaN instead of throwing.
        int currentProgress = (int) (this.currentValue / maxValue * 100);
        if (currentProgress < 100) {
            valueText = currentProgress + "%";
        } else {
            valueText = "100%";
        }
        // The offset is updated before invalidate so the redraw uses it.
        updateProgressPosition();
        invalidate();
    }

    // 设置进度条最大值
    public void setMaxValue(float maxValue) {
        this.maxValue = maxValue;
    }


}
