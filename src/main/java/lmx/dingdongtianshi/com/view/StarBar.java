/*
 * Draws five stars in a row, each first in grey and then overdrawn in gold over the share of
 * starMark that falls on it. While clickable, touch down and move set the mark from the finger's x
 * position, rounded up to a half star, and only a change causes a redraw and a listener call.
 * setRating sets whole values from code and does not notify the listener.
 */
package lmx.dingdongtianshi.com.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 星级评分（0~5颗星，按半颗计）
 */
public class StarBar extends View {
    private static final int COUNT = 5;
    /**
     * Pixel sizes, derived from 24 dp and 6 dp in the constructor.
     */
    private float starSize, starGap;
    private float starMark = 0;
    private boolean clickAble = true;
    private OnStarChangeListener onStarChangeListener;
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Path starPath = new Path();

    public interface OnStarChangeListener {
        void onStarChange(float mark);
    }

    public StarBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        starSize = 24 * density;
        starGap = 6 * density;
        // 五角星轮廓，边长为 starSize 的方框内
        float r = starSize / 2, ri = r * 0.4f;
        for (int i = 0; i < 10; i++) {
            double a = Math.PI / 5 * i - Math.PI / 2;
            float len = i % 2 == 0 ? r : ri;
            float x = r + (float) (len * Math.cos(a)), y = r + (float) (len * Math.sin(a));
            if (i == 0) {
                starPath.moveTo(x, y);
            } else {
                starPath.lineTo(x, y);
            }
        }
        starPath.close();
    }

    public void setOnStarChangeListener(OnStarChangeListener onStarChangeListener) {
        this.onStarChangeListener = onStarChangeListener;
    }

    public void setClickAble(boolean clickAble) {
        this.clickAble = clickAble;
    }

    public float getStarMark() {
        return starMark;
    }

    public void setRating(int rating) {
        starMark = Math.max(0, Math.min(COUNT, rating));
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int w = (int) (COUNT * starSize + (COUNT - 1) * starGap) + getPaddingLeft() + getPaddingRight();
        int h = (int) starSize + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(w, widthMeasureSpec), resolveSize(h, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        for (int i = 0; i < COUNT; i++) {
            canvas.save();
            canvas.translate(getPaddingLeft() + i * (starSize + starGap), getPaddingTop());
            paint.setColor(Color.parseColor("#dddddd"));
            canvas.drawPath(starPath, paint);
            // E.g. starMark 3.5 fills stars 0 to 2 fully, star 3 by half and star 4 not at all.
            float fill = Math.max(0, Math.min(1, starMark - i));
            if (fill > 0) {
                canvas.clipRect(0, 0, starSize * fill, starSize);
                paint.setColor(Color.parseColor("#ffb400"));
                canvas.drawPath(starPath, paint);
            }
            canvas.restore();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!clickAble) {
            return super.onTouchEvent(event);
        }
        if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE) {
            float x = event.getX() - getPaddingLeft();
            float step = starSize + starGap;
            int i = (int) Math.max(0, Math.min(COUNT - 1, x / step));
            // At density 3 (size 72, gap 18), x 100 gives i 1 and 1 + 10/72, about 1.14, rounded
            // up to 1.5; a finger in a gap counts as the full star before it.
            float mark = i + Math.max(0, Math.min(1, (x - i * step) / starSize));
            // 向上取到半颗星
            mark = Math.max(0.5f, Math.min(COUNT, (float) Math.ceil(mark * 2) / 2));
            if (mark != starMark) {
                starMark = mark;
                invalidate();
                if (onStarChangeListener != null) {
                    onStarChangeListener.onStarChange(starMark);
                }
            }
        }
        // Consuming the down event is what keeps the following move events arriving.
        return true;
    }
}
