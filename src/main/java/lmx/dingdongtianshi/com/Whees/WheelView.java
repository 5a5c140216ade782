/*
 * A hand-drawn vertical wheel picker made of text rows of fixed height. offsetY is the scroll
 * position in pixels, and row i is centred when offsetY equals i * itemHeight. Drags move offsetY
 * directly, while flings and taps drive an OverScroller that computeScroll copies into offsetY
 * each frame. Every stop path ends in snap, which aligns to the nearest row and calls the listener
 * only when the index changes. setItems keeps the list it is given by reference, not as a copy.
 */
package lmx.dingdongtianshi.com.Whees;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.OverScroller;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮选择器，上下滑动选择一项，中间两条线之间的为选中项
 */
public class WheelView extends View {
    /**
     * Used by onMeasure for the preferred height, which is this many rows.
     */
    private static final int VISIBLE_COUNT = 5;
    private List<String> items = new ArrayList<String>();
    private int itemHeight;
    private float offsetY;// 滚动距离，0 表示第一项在中间
    /**
     * The last index reported to the listener. snap compares against it, so stopping again on the
     * same row sends nothing.
     */
    private int selectedIndex;
    private Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OverScroller scroller;
    private GestureDetector gestureDetector;
    private OnItemSelectedListener onItemSelectedListener;

    public interface OnItemSelectedListener {
        void onItemSelected(int index, String item);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        // Rows are 40dp tall, e.g. 120 px at density 3.0, which makes the preferred height 600 px.
        itemHeight = (int) (40 * density);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18, context.getResources().getDisplayMetrics()));
        linePaint.setColor(Color.parseColor("#00bf7f"));
        linePaint.setStrokeWidth(density);
        scroller = new OverScroller(context);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Touching down stops any running fling, so the finger takes over at the current
                // offset.
                scroller.forceFinished(true);
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // distanceY is positive when the finger moves up, which raises offsetY and brings
                // later items to the centre. The result is clamped to 0..maxOffset.
                offsetY = Math.max(0, Math.min(maxOffset(), offsetY + distanceY));
                invalidate();
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // Velocity is negated because a downward fling (positive velocityY) must lower
                // offsetY. The fling's min and max Y keep it inside the list.
                scroller.fling(0, (int) offsetY, 0, (int) -velocityY, 0, 0, 0, maxOffset());
                invalidate();
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // 点击上下的项，滚到该项
                int index = clampIndex(Math.round((offsetY + e.getY() - getHeight() / 2f) / itemHeight));
                scroller.startScroll(0, (int) offsetY, 0, index * itemHeight - (int) offsetY, 300);
                invalidate();
                return true;
            }
        });
    }

    // 第二个参数为默认选中的值，列表中没有该值时选中第一项
    public void setItems(List<String> list, int value) {
        items = list;
        // The match is on the string form, so value 7 finds "7" but not "07". A miss gives indexOf
        // -1, which becomes 0.
        selectedIndex = Math.max(0, items.indexOf(String.valueOf(value)));
        // Jumps without animation and without calling the listener.
        offsetY = selectedIndex * itemHeight;
        invalidate();
    }

    public String getSelectedItem() {
        // Reads the row nearest the current offset, so during a scroll it returns whatever is
        // under the centre, not the last snapped row.
        return items.get(clampIndex(Math.round(offsetY / itemHeight)));
    }

    public void setOnItemSelectedListener(OnItemSelectedListener onItemSelectedListener) {
        this.onItemSelectedListener = onItemSelectedListener;
    }

    private int maxOffset() {
        // Taking the max with 0 keeps an empty list at offset 0 instead of a negative bound.
        return Math.max(0, (items.size() - 1) * itemHeight);
    }

    private int clampIndex(int index) {
        // For an empty list this yields max(0, -1) = 0.
        return Math.max(0, Math.min(items.size() - 1, index));
    }

    // 停下时对齐到最近的一项
    private void snap() {
        int index = clampIndex(Math.round(offsetY / itemHeight));
        int target = index * itemHeight;
        // When the offset is off by a pixel or more, animate to the row and return. computeScroll
        // calls snap again when that animation ends, and that second pass reaches the assignment
        // below.
        if (Math.abs(target - offsetY) >= 1) {
            scroller.startScroll(0, (int) offsetY, 0, target - (int) offsetY, 200);
            invalidate();
            return;
        }
        offsetY = target;
        if (index != selectedIndex) {
            selectedIndex = index;
            if (onItemSelectedListener != null) {
                onItemSelectedListener.onItemSelected(index, items.get(index));
            }
        }
    }

    @Override
    public void computeScroll() {
        // computeScrollOffset returns false once the scroller is finished, so an idle wheel stops
        // invalidating.
        if (scroller.computeScrollOffset()) {
            offsetY = scroller.getCurrY();
            invalidate();
            // Snaps only on the frame where the animation ends.
            if (scroller.isFinished()) {
                snap();
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Stops a scrolling parent from taking over the vertical drag once the finger is down
        // here.
        if (event.getAction() == MotionEvent.ACTION_DOWN && getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        gestureDetector.onTouchEvent(event);
        int action = event.getAction();
        // A plain drag leaves the scroller idle, so lifting snaps here. After a fling the scroller
        // is still running, and snap waits for computeScroll.
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && scroller.isFinished()) {
            snap();
        }
        // Returns true for every event, so the view keeps receiving the whole gesture.
        return true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Preferred size is 200dp wide and five rows high; resolveSize lets the parent's spec
        // override it.
        int w = resolveSize((int) (200 * getResources().getDisplayMetrics().density), widthMeasureSpec);
        setMeasuredDimension(w, resolveSize(itemHeight * VISIBLE_COUNT, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float center = getHeight() / 2f;
        // Uses the same nearest-row rounding as getSelectedItem, so the dark row follows the
        // finger.
        int current = clampIndex(Math.round(offsetY / itemHeight));
        // ascent is negative and descent positive. Subtracting half their sum moves the baseline
        // so the glyphs' vertical middle sits on y.
        float textOffset = (textPaint.descent() + textPaint.ascent()) / 2;
        for (int i = 0; i < items.size(); i++) {
            // Row i's centre. For example, with offsetY 80 and itemHeight 40, row 2 lands exactly
            // on the view's centre.
            float y = center + i * itemHeight - offsetY;
            // Rows lying more than one row outside the view are skipped.
            if (y < -itemHeight || y > getHeight() + itemHeight) {
                continue;
            }
            textPaint.setColor(Color.parseColor(i == current ? "#333333" : "#aaaaaa"));
            canvas.drawText(items.get(i), getWidth() / 2f, y - textOffset, textPaint);
        }
        // The two lines sit half a row above and below the centre and frame the selected row.
        canvas.drawLine(0, center - itemHeight / 2f, getWidth(), center - itemHeight / 2f, linePaint);
        canvas.drawLine(0, center + itemHeight / 2f, getWidth(), center + itemHeight / 2f, linePaint);
    }
}
