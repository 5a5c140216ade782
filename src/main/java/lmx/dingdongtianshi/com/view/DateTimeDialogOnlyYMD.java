/*
 * Builds a title-less dialog in code: year, month and day pickers on one row with their unit
 * labels, and cancel and confirm buttons below. Each flag either shows a picker and its label or
 * removes both from the layout, and one listener on year and month keeps the day range matched to
 * that month. Confirm builds a Date at midnight from the visible fields, using January for a
 * hidden month and the 1st for a hidden day, then dismisses and reports it with a type code
 * derived from the flags; hideOrShow toggles visibility.
 */
package lmx.dingdongtianshi.com.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import java.util.Calendar;
import java.util.Date;

/**
 * 年月日选择对话框，三个开关分别控制日、月、年是否显示
 */
public class DateTimeDialogOnlyYMD extends Dialog {
    private MyOnDateSetListener mOnDateSetListener;
    private NumberPicker np_nian, np_yue, np_ri;
    private boolean isDayVisible, isMonthVisible, isYearVisible;

    public interface MyOnDateSetListener {
        // type：1 年，2 年-月，3 年-月-日
        void onDateSet(Date date, int type);
    }

    /**
     * init runs inside the constructor, so the flags are assigned before it reads them; nothing
     * changes them afterwards.
     */
    public DateTimeDialogOnlyYMD(Context context, MyOnDateSetListener listener, boolean isDayVisible,
                                 boolean isMonthVisible, boolean isYearVisible) {
        super(context);
        this.mOnDateSetListener = listener;
        this.isDayVisible = isDayVisible;
        this.isMonthVisible = isMonthVisible;
        this.isYearVisible = isYearVisible;
        init(context);
    }

    private void init(Context context) {
        // Requested before setContentView, because a Dialog needs its window features set before
        // content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Calendar c = Calendar.getInstance();
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        LinearLayout row = new LinearLayout(context);
        row.setGravity(Gravity.CENTER);
        // Years 1900 up to the current one, opening on the current year; future years cannot be
        // chosen.
        np_nian = addPicker(row, 1900, c.get(Calendar.YEAR), c.get(Calendar.YEAR), "年", isYearVisible);
        np_yue = addPicker(row, 1, 12, c.get(Calendar.MONTH) + 1, "月", isMonthVisible);
        np_ri = addPicker(row, 1, c.getActualMaximum(Calendar.DAY_OF_MONTH), c.get(Calendar.DAY_OF_MONTH), "日", isDayVisible);
        NumberPicker.OnValueChangeListener changeListener = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                // 年、月变化时更新当月天数
                Calendar m = Calendar.getInstance();
                // Day 1 keeps the lenient Calendar from rolling into the next month when today is
                // the 31st and the chosen month is shorter.
                m.set(np_nian.getValue(), np_yue.getValue() - 1, 1);
                // NumberPicker pulls a day above the new maximum down to it, e.g. 31 becomes 30 on
                // switching to April.
                np_ri.setMaxValue(m.getActualMaximum(Calendar.DAY_OF_MONTH));
            }
        };
        np_nian.setOnValueChangedListener(changeListener);
        np_yue.setOnValueChangedListener(changeListener);
        root.addView(row);

        LinearLayout buttons = new LinearLayout(context);
        TextView tv_quxiao = addButton(buttons, "取消");
        TextView tv_queding = addButton(buttons, "确定");
        tv_quxiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        tv_queding.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar d = Calendar.getInstance();
                // Clearing first leaves the time at midnight instead of carrying over the current
                // time and milliseconds.
                d.clear();
                // E.g. year and month shown with month 5 picked gives the 1st of May.
                d.set(np_nian.getValue(), isMonthVisible ? np_yue.getValue() - 1 : 0, isDayVisible ? np_ri.getValue() : 1);
                dismiss();
                if (mOnDateSetListener != null) {
                    // The type follows the finest visible field: a shown day gives 3 even when the
                    // month is hidden, else a shown month gives 2, else 1.
                    mOnDateSetListener.onDateSet(d.getTime(), isDayVisible ? 3 : isMonthVisible ? 2 : 1);
                }
            }
        });
        root.addView(buttons);
        setContentView(root);
    }

    private NumberPicker addPicker(LinearLayout row, int min, int max, int value, String unit, boolean visible) {
        NumberPicker np = new NumberPicker(getContext());
        np.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        np.setMinValue(min);
        np.setMaxValue(max);
        np.setValue(value);
        TextView tv = new TextView(getContext());
        tv.setText(unit);
        tv.setPadding(8, 0, 24, 0);
        np.setVisibility(visible ? View.VISIBLE : View.GONE);
        tv.setVisibility(visible ? View.VISIBLE : View.GONE);
        row.addView(np);
        row.addView(tv);
        return np;
    }

    private TextView addButton(LinearLayout buttons, String text) {
        TextView tv = new TextView(getContext());
        tv.setText(text);
        tv.setGravity(Gravity.CENTER);
        tv.setTextSize(16);
        tv.setTextColor(Color.parseColor("#00bf7f"));
        // 48 dp in pixels, e.g. 144 at density 3.0; width 0 with weight 1 splits the row evenly
        // between the two buttons.
        int h = (int) (48 * getContext().getResources().getDisplayMetrics().density);
        buttons.addView(tv, new LinearLayout.LayoutParams(0, h, 1));
        return tv;
    }

    public void hideOrShow() {
        if (isShowing()) {
            dismiss();
        } else {
            show();
        }
    }
}
