/*
 * A dialog that picks a date and time with five NumberPicker columns built in code, limited to the
 * range between a start and an end time. The constructor parses both bounds, clamps the current
 * time into them, builds the views, and calls refresh to set each column's range. Each column
 * change calls onPick, which rebuilds a Calendar from all columns, clamps it, stores it as
 * selectedTime and runs refresh again to narrow the other columns. Confirming dismisses the dialog
 * and passes the formatted time to the ResultHandler.
 */
package lmx.dingdongtianshi.com.data;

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

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * 日期时间选择对话框，只能选开始时间和结束时间之间的时间，时间格式 yyyy-MM-dd HH:mm
 */
public class CustomDatePicker extends Dialog {
    /**
     * The same format parses the two bounds and formats the result, so the caller gets back text
     * in the form it passed in.
     */
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
    private ResultHandler handler;
    /**
     * A bound that fails to parse keeps the time the dialog was created, because the
     * ParseException is only printed.
     */
    private Calendar startTime = Calendar.getInstance();
    private Calendar endTime = Calendar.getInstance();
    private Calendar selectedTime = Calendar.getInstance();
    private NumberPicker np_year, np_month, np_day, np_hour, np_minute;
    private TextView tv_hour, tv_minute;
    protected TextView tv_title;
    private boolean isLoop = true;

    public interface ResultHandler {
        void handle(String time);
    }

    public CustomDatePicker(Context context, ResultHandler resultHandler, String startDate, String endDate) {
        super(context);
        this.handler = resultHandler;
        try {
            startTime.setTime(sdf.parse(startDate));
            endTime.setTime(sdf.parse(endDate));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // 默认选中当前时间（限制在范围内）
        selectedTime.set(Calendar.SECOND, 0);
        // Dropping seconds and milliseconds matches the minute precision of the format and of
        // onPick's cleared Calendar.
        selectedTime.set(Calendar.MILLISECOND, 0);
        // For example, with a start of 09:30 and a current time of 08:00, the initial selection
        // becomes 09:30.
        if (selectedTime.before(startTime)) {
            selectedTime.setTime(startTime.getTime());
        } else if (selectedTime.after(endTime)) {
            selectedTime.setTime(endTime.getTime());
        }
        init(context);
        // refresh needs the pickers that init creates, so it must come second.
        refresh();
    }

    private void init(Context context) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        tv_title = new TextView(context);
        tv_title.setGravity(Gravity.CENTER);
        tv_title.setTextSize(16);
        tv_title.setPadding(0, 24, 0, 0);
        tv_title.setVisibility(View.GONE);
        root.addView(tv_title);

        LinearLayout row = new LinearLayout(context);
        row.setGravity(Gravity.CENTER);
        np_year = addPicker(row, "年");
        np_month = addPicker(row, "月");
        np_day = addPicker(row, "日");
        np_hour = addPicker(row, "时");
        // The last child is the unit label addPicker just added. It is kept so showSpecificTime
        // can hide it together with its picker.
        tv_hour = (TextView) row.getChildAt(row.getChildCount() - 1);
        np_minute = addPicker(row, "分");
        tv_minute = (TextView) row.getChildAt(row.getChildCount() - 1);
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
                dismiss();
                handler.handle(sdf.format(selectedTime.getTime()));
            }
        });
        root.addView(buttons);
        setContentView(root);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    private NumberPicker addPicker(LinearLayout row, String unit) {
        NumberPicker np = new NumberPicker(getContext());
        // Keeps the picker's inner text field from taking focus, so values are scrolled rather
        // than typed.
        np.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        np.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                onPick();
            }
        });
        TextView tv = new TextView(getContext());
        tv.setText(unit);
        tv.setPadding(4, 0, 12, 0);
        // Zero width with weight 1 splits the row evenly among the pickers.
        row.addView(np, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        row.addView(tv);
        return np;
    }

    private TextView addButton(LinearLayout buttons, String text) {
        TextView tv = new TextView(getContext());
        tv.setText(text);
        tv.setGravity(Gravity.CENTER);
        tv.setTextSize(16);
        tv.setTextColor(Color.parseColor("#00bf7f"));
        int h = (int) (48 * getContext().getResources().getDisplayMetrics().density);
        buttons.addView(tv, new LinearLayout.LayoutParams(0, h, 1));
        return tv;
    }

    // 滚动任一列后重新组合时间，限制在范围内，再刷新各列的可选范围
    private void onPick() {
        Calendar c = Calendar.getInstance();
        // clear zeroes seconds and milliseconds, so comparisons with the bounds work at minute
        // precision.
        c.clear();
        c.set(np_year.getValue(), np_month.getValue() - 1, 1);
        // The day is capped at the month's length. For example, day 31 after switching to a 30-day
        // month becomes 30.
        c.set(Calendar.DAY_OF_MONTH, Math.min(np_day.getValue(), c.getActualMaximum(Calendar.DAY_OF_MONTH)));
        c.set(Calendar.HOUR_OF_DAY, np_hour.getValue());
        c.set(Calendar.MINUTE, np_minute.getValue());
        // Clamping here means a column can be scrolled past a bound, but the selection snaps back
        // onto it.
        if (c.before(startTime)) {
            c.setTime(startTime.getTime());
        } else if (c.after(endTime)) {
            c.setTime(endTime.getTime());
        }
        selectedTime = c;
        refresh();
    }

    private void refresh() {
        Calendar s = selectedTime;
        // Each flag is true only when the selected value matches the bound at that level and at
        // every higher level. A column is limited by a bound only when all larger units sit on
        // that bound. For example, with a start of 10:15 on the selected day, hour 10 limits
        // minutes to 15..59, while hour 11 allows 0..59.
        boolean sy = s.get(Calendar.YEAR) == startTime.get(Calendar.YEAR);
        boolean ey = s.get(Calendar.YEAR) == endTime.get(Calendar.YEAR);
        boolean sm = sy && s.get(Calendar.MONTH) == startTime.get(Calendar.MONTH);
        boolean em = ey && s.get(Calendar.MONTH) == endTime.get(Calendar.MONTH);
        boolean sd = sm && s.get(Calendar.DAY_OF_MONTH) == startTime.get(Calendar.DAY_OF_MONTH);
        boolean ed = em && s.get(Calendar.DAY_OF_MONTH) == endTime.get(Calendar.DAY_OF_MONTH);
        boolean sh = sd && s.get(Calendar.HOUR_OF_DAY) == startTime.get(Calendar.HOUR_OF_DAY);
        boolean eh = ed && s.get(Calendar.HOUR_OF_DAY) == endTime.get(Calendar.HOUR_OF_DAY);
        setRange(np_year, startTime.get(Calendar.YEAR), endTime.get(Calendar.YEAR), s.get(Calendar.YEAR));
        setRange(np_month, sy ? startTime.get(Calendar.MONTH) + 1 : 1, ey ? endTime.get(Calendar.MONTH) + 1 : 12, s.get(Calendar.MONTH) + 1);
        setRange(np_day, sm ? startTime.get(Calendar.DAY_OF_MONTH) : 1,
                em ? endTime.get(Calendar.DAY_OF_MONTH) : s.getActualMaximum(Calendar.DAY_OF_MONTH), s.get(Calendar.DAY_OF_MONTH));
        setRange(np_hour, sd ? startTime.get(Calendar.HOUR_OF_DAY) : 0, ed ? endTime.get(Calendar.HOUR_OF_DAY) : 23, s.get(Calendar.HOUR_OF_DAY));
        setRange(np_minute, sh ? startTime.get(Calendar.MINUTE) : 0, eh ? endTime.get(Calendar.MINUTE) : 59, s.get(Calendar.MINUTE));
    }

    private void setRange(NumberPicker np, int min, int max, int value) {
        // 先把最小值设为0，避免新的最大值小于旧的最小值
        np.setMinValue(0);
        // For example, moving from 20..31 to 1..5 would set the maximum 5 below the old minimum 20
        // without the reset above.
        np.setMaxValue(max);
        np.setMinValue(min);
        // Set after the range, so the value always falls inside it.
        np.setValue(value);
        // Applied on every refresh, so a change from setIsLoop reaches all columns.
        np.setWrapSelectorWheel(isLoop);
    }

    // false 时不显示时和分
    public void showSpecificTime(boolean show) {
        // Hidden columns keep their values, so the result text still carries the hour and minute
        // of selectedTime.
        int visibility = show ? View.VISIBLE : View.GONE;
        np_hour.setVisibility(visibility);
        tv_hour.setVisibility(visibility);
        np_minute.setVisibility(visibility);
        tv_minute.setVisibility(visibility);
    }

    // 是否允许循环滚动
    public void setIsLoop(boolean isLoop) {
        this.isLoop = isLoop;
        // refresh is what applies the new wrap setting to the pickers.
        refresh();
    }
}
