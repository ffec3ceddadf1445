/*
 * Lays out eight prize cells round the edge of a square 3 x 3 grid, leaving the centre empty, and
 * moves a highlight round them clockwise. Prizes come from a list passed to the hosting Activity,
 * mapped to cells in row order. startGame posts the step Runnable, which moves the highlight one
 * cell and posts itself again; after tryToStop each step is slower and the run ends on the chosen
 * cell, calling the listener. Pending steps are removed when the view is detached.
 */
package com.torritro.view;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.torritro.entity.ItemDataBean;

import java.io.Serializable;
import java.util.List;

/**
 * 九宫格抽奖面板：外圈8格顺时针编号 0..7（左上为0），中间一格留给抽奖按钮。
 * 奖品按行排列（跳过中间格），取自宿主Activity的 "itemDataBeans" extra。
 * startGame 开始转动；tryToStop(position) 减速后停在该格，停下时回调 onAnimationEnd。
 */
public class LuckyMonkeyPanelView extends FrameLayout {
    /** 顺时针第 i 格在 3x3 网格中的行列序号（行*3+列） */
    private static final int[] CELL_GRID = {0, 1, 2, 5, 8, 7, 6, 3};
    private static final int FAST_DELAY = 60;
    private static final int SLOW_DELAY = 300;
    private PanelItemView[] itemViews = new PanelItemView[8];
    private int currentIndex = 0;
    private boolean isGameRunning = false;
    private boolean isTryToStop = false;
    private int stayIndex = 0;
    private int delay = FAST_DELAY;
    private LuckyMonkeyAnimationListener listener;

    public LuckyMonkeyPanelView(Context context) {
        this(context, null);
    }

    public LuckyMonkeyPanelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LuckyMonkeyPanelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        for (int i = 0; i < 8; i++) {
            itemViews[i] = new PanelItemView(context);
            addView(itemViews[i]);
        }
        loadItems(context);
        itemViews[currentIndex].setFocus(true);
    }

    @SuppressWarnings("unchecked")
    private void loadItems(Context context) {
        // Walks down the chain of wrapped contexts until it reaches an Activity; with no Activity
        // or no list extra the cells stay empty.
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        if (!(context instanceof Activity)) {
            return;
        }
        Serializable extra = ((Activity) context).getIntent().getSerializableExtra("itemDataBeans");
        if (!(extra instanceof List)) {
            return;
        }
        List<ItemDataBean> items = (List<ItemDataBean>) extra;
        for (int i = 0; i < 8; i++) {
            int grid = CELL_GRID[i];
            // 行优先的奖品下标：中间格之后的格子下标减一
            int itemIndex = grid < 4 ? grid : grid - 1;
            // A shorter list leaves the remaining cells without a prize.
            if (itemIndex < items.size()) {
                itemViews[i].setItemDataBean(items.get(itemIndex));
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The panel is square, sized from the width: at 900 px and density 3 each cell is 300 px,
        // the gap is 12 px and every child is measured at 300 - 24 = 276 px.
        int size = MeasureSpec.getSize(widthMeasureSpec);
        int cell = size / 3;
        int gap = (int) (4 * getResources().getDisplayMetrics().density);
        int childSpec = MeasureSpec.makeMeasureSpec(cell - gap * 2, MeasureSpec.EXACTLY);
        for (PanelItemView itemView : itemViews) {
            itemView.measure(childSpec, childSpec);
        }
        setMeasuredDimension(size, size);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int cell = (right - left) / 3;
        int gap = (int) (4 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < 8; i++) {
            int row = CELL_GRID[i] / 3;
            int column = CELL_GRID[i] % 3;
            // Each child sits one gap in from its cell's top-left corner, so neighbouring cells
            // are two gaps apart.
            int l = column * cell + gap;
            int t = row * cell + gap;
            itemViews[i].layout(l, t, l + cell - gap * 2, t + cell - gap * 2);
        }
    }

    public boolean isGameRunning() {
        return isGameRunning;
    }

    public void setGameListener(LuckyMonkeyAnimationListener listener) {
        this.listener = listener;
    }

    public void startGame() {
        isGameRunning = true;
        isTryToStop = false;
        delay = FAST_DELAY;
        postDelayed(step, delay);
    }

    public void tryToStop(int position) {
        stayIndex = position;
        isTryToStop = true;
    }

    private final Runnable step = new Runnable() {
        @Override
        public void run() {
            itemViews[currentIndex].setFocus(false);
            // Wraps from the last cell, 7, back to 0.
            currentIndex = (currentIndex + 1) % 8;
            itemViews[currentIndex].setFocus(true);
            if (isTryToStop) {
                // From the fast delay of 60 ms it takes twelve slowed steps to reach 300 ms; after
                // that the run continues until the highlight lands on stayIndex, a clockwise cell
                // index 0..7.
                delay += 20;
                if (delay >= SLOW_DELAY && currentIndex == stayIndex) {
                    isGameRunning = false;
                    isTryToStop = false;
                    if (listener != null) {
                        listener.onAnimationEnd();
                    }
                    return;
                }
            }
            postDelayed(this, delay);
        }
    };

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(step);
        super.onDetachedFromWindow();
    }

    public interface LuckyMonkeyAnimationListener {
        void onAnimationEnd();
    }
}
