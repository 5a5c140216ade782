/*
 * Builds and shows a dialog for choosing a service day within the next 30 days plus a start and
 * end hour and minute on that day. Picker positions start from initDateTime, or the start button's
 * text when it is null, and from the end button's text, all parsed with the shared yyyy-MM-dd
 * HH:mm format. The confirm handler is attached after show(), so an invalid choice only shows a
 * toast and leaves the dialog open, while a valid pair is formatted and passed to GetSubmitTime.
 */
package lmx.dingdongtianshi.com.pickerview;

import android.app.Activity;
import android.support.v7.app.AlertDialog;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;
import android.widget.Toast;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * 服务时间选择：选日期（今天起30天内）和开始、结束时间，
 * 确定后把开始时间、结束时间（yyyy-MM-dd HH:mm）交给 GetSubmitTime
 */
public class TimeSelectUtils {
    /**
     * Days offered, today included: index 0 is today and index 29 the last.
     */
    private static final int DAYS = 30;
    private Activity activity;
    private String initDateTime;
    private Button startView;
    private Button endView;
    private GetSubmitTime getSubmitTime;
    /**
     * Year-first and zero-padded, so comparing two formatted strings orders them as times, which
     * the confirm check relies on.
     */
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);

    public interface GetSubmitTime {
        void selectTime(String start, String end);
    }

    public TimeSelectUtils(Activity activity, String initDateTime, Button startView, Button endView, GetSubmitTime getSubmitTime) {
        this.activity = activity;
        this.initDateTime = initDateTime;
        this.startView = startView;
        this.endView = endView;
        this.getSubmitTime = getSubmitTime;
    }

    public AlertDialog dateTimePicKDialog() {
        final Calendar today = Calendar.getInstance();
        today.set(Calendar.HOUR_OF_DAY, 0);
        today.set(Calendar.MINUTE, 0);
        today.set(Calendar.SECOND, 0);
        today.set(Calendar.MILLISECOND, 0);
        // 初始时间取传入的时间或按钮上的时间，不是时间格式时取现在；结束时间默认晚一小时
        Calendar start = parse(initDateTime != null ? initDateTime : startView.getText().toString());
        if (start == null) {
            start = Calendar.getInstance();
        }
        Calendar end = parse(endView.getText().toString());
        // E.g. a start of 23:30 with no readable end gives an end of 00:30 the next day, which
        // makes sameDay false.
        if (end == null || !end.after(start)) {
            end = (Calendar) start.clone();
            end.add(Calendar.HOUR_OF_DAY, 1);
        }
        // When the end falls on another day, the end pickers open at 23:59 instead, since start
        // and end share one chosen date.
        boolean sameDay = end.get(Calendar.DAY_OF_YEAR) == start.get(Calendar.DAY_OF_YEAR);

        String[] days = new String[DAYS];
        SimpleDateFormat dayFormat = new SimpleDateFormat("MM月dd日 EEE", Locale.CHINA);
        for (int i = 0; i < DAYS; i++) {
            Calendar d = (Calendar) today.clone();
            d.add(Calendar.DATE, i);
            days[i] = dayFormat.format(d.getTime());
        }
        // Whole days from today's midnight, rounded down: a start of 09:00 tomorrow is 33 h, 1.375
        // days, so index 1; a past start gives a negative value.
        int dayIndex = (int) Math.floor((start.getTimeInMillis() - today.getTimeInMillis()) / 86400000.0);

        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        // Clamped to 0..29 so a past start, or one beyond the range, still opens on a valid row.
        final NumberPicker np_riqi = picker(root, days, Math.max(0, Math.min(DAYS - 1, dayIndex)));
        LinearLayout row = new LinearLayout(activity);
        row.setGravity(Gravity.CENTER);
        final NumberPicker np_ks_shi = picker(row, numbers(24), start.get(Calendar.HOUR_OF_DAY));
        label(row, ":");
        final NumberPicker np_ks_fen = picker(row, numbers(60), start.get(Calendar.MINUTE));
        label(row, " 至 ");
        final NumberPicker np_js_shi = picker(row, numbers(24), sameDay ? end.get(Calendar.HOUR_OF_DAY) : 23);
        label(row, ":");
        final NumberPicker np_js_fen = picker(row, numbers(60), sameDay ? end.get(Calendar.MINUTE) : 59);
        root.addView(row);

        final AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitle("选择服务时间")
                .setView(root)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", null)
                .create();
        // Shown first because getButton returns the button only once show() has created the
        // dialog.
        dialog.show();
        // 时间不合适时提示，对话框不关闭
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar d = (Calendar) today.clone();
                d.add(Calendar.DATE, np_riqi.getValue());
                // Keeps only the yyyy-MM-dd part; the midnight time of day is dropped.
                String date = sdf.format(d.getTime()).substring(0, 10);
                String kaishi = date + " " + String.format("%02d:%02d", np_ks_shi.getValue(), np_ks_fen.getValue());
                String jieshu = date + " " + String.format("%02d:%02d", np_js_shi.getValue(), np_js_fen.getValue());
                // Minute precision: a start equal to the current minute passes, anything earlier
                // is refused.
                if (kaishi.compareTo(sdf.format(Calendar.getInstance().getTime())) < 0) {
                    Toast.makeText(activity, "开始时间不能早于现在", Toast.LENGTH_SHORT).show();
                } else if (jieshu.compareTo(kaishi) <= 0) {
                    Toast.makeText(activity, "结束时间要晚于开始时间", Toast.LENGTH_SHORT).show();
                } else {
                    dialog.dismiss();
                    getSubmitTime.selectTime(kaishi, jieshu);
                }
            }
        });
        return dialog;
    }

    /**
     * Returns null rather than throwing when the text does not match the format, and the caller
     * replaces that with a default.
     */
    private Calendar parse(String text) {
        Calendar c = Calendar.getInstance();
        try {
            c.setTime(sdf.parse(text));
            return c;
        } catch (ParseException e) {
            return null;
        }
    }

    private String[] numbers(int count) {
        String[] values = new String[count];
        for (int i = 0; i < count; i++) {
            values[i] = String.format("%02d", i);
        }
        return values;
    }

    private NumberPicker picker(LinearLayout parent, String[] values, int value) {
        NumberPicker np = new NumberPicker(activity);
        // Keeps the picker's inner text field from taking focus, so values are chosen by scrolling
        // only.
        np.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        np.setMinValue(0);
        np.setMaxValue(values.length - 1);
        np.setDisplayedValues(values);
        np.setValue(value);
        parent.addView(np);
        return np;
    }

    private void label(LinearLayout parent, String text) {
        TextView tv = new TextView(activity);
        tv.setText(text);
        parent.addView(tv);
    }
}
