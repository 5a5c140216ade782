/*
 * A quantity stepper built entirely in code from three cells: minus, the count, and plus. Clicks
 * move count one step within 1 to maxValue, refresh redraws the text and greys out a button at its
 * bound, and the callback hears each real change. setMaxValue narrows the bound and pulls count
 * down when needed.
 */
package lmx.dingdongtianshi.com.add;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 购买数量加减控件，数量从1到最大值
 */
public class CounterView extends LinearLayout implements View.OnClickListener {
    private TextView tv_jian;
    private TextView tv_shuliang;
    private TextView tv_jia;
    /**
     * Kept within 1 to maxValue by onClick and setMaxValue.
     */
    private int count = 1;
    private int maxValue = Integer.MAX_VALUE;
    private IChangeCoutCallback callback;

    public CounterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setOrientation(HORIZONTAL);
        tv_jian = addCell("-", 30);
        tv_shuliang = addCell("1", 44);
        tv_jia = addCell("+", 30);
        tv_jian.setOnClickListener(this);
        tv_jia.setOnClickListener(this);
        refresh();
    }

    /**
     * Sizes are in dp times screen density. For example, at density 3 a 30dp cell is 90px wide and
     * 84px tall, with a 3px border.
     */
    private TextView addCell(String text, int widthDp) {
        float density = getResources().getDisplayMetrics().density;
        TextView tv = new TextView(getContext());
        tv.setText(text);
        tv.setGravity(Gravity.CENTER);
        tv.setTextSize(15);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.WHITE);
        bg.setStroke((int) density, Color.parseColor("#dddddd"));
        tv.setBackground(bg);
        addView(tv, new LayoutParams((int) (widthDp * density), (int) (28 * density)));
        return tv;
    }

    public void setMaxValue(int maxValue) {
        // Values below 1 become 1. A count above the new maximum is lowered, for example 5 with
        // maximum 3 becomes 3, and this change does not notify the callback.
        this.maxValue = Math.max(1, maxValue);
        if (count > this.maxValue) {
            count = this.maxValue;
        }
        refresh();
    }

    public void setCallback(IChangeCoutCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        // Taps at a bound, or on the middle cell, return early with no redraw and no callback.
        if (v == tv_jian && count > 1) {
            count--;
        } else if (v == tv_jia && count < maxValue) {
            count++;
        } else {
            return;
        }
        refresh();
        if (callback != null) {
            callback.change(count);
        }
    }

    // 到达1或最大值时对应按钮变灰
    private void refresh() {
        tv_shuliang.setText(String.valueOf(count));
        tv_shuliang.setTextColor(Color.parseColor("#333333"));
        tv_jian.setTextColor(Color.parseColor(count > 1 ? "#333333" : "#cccccc"));
        tv_jia.setTextColor(Color.parseColor(count < maxValue ? "#333333" : "#cccccc"));
    }
}
