/*
 * A PopupWindow for choosing province, city and area with three NumberPickers. The constructor
 * reads a JSON array from the asset file, builds the views and then fills every column. Each
 * province object is expected to hold "name" and a "city" array, each city "name" and an "area"
 * array of plain strings; cities() and areas() walk that tree using the pickers' current values.
 * Changing a column reloads the columns to its right from their first entry, and confirming
 * reports the three displayed names.
 */
package lmx.dingdongtianshi.com.location;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.json.JSONArray;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

/**
 * 省市区选择弹窗，数据来自 assets/address.json
 */
public class ChangeAddressPopwindow extends PopupWindow implements View.OnClickListener {
    private Context context;
    /**
     * Stays an empty array if the asset can't be read or parsed.
     */
    private JSONArray provinces = new JSONArray();
    private NumberPicker np_sheng, np_shi, np_qu;
    private TextView tv_quxiao, tv_queding;
    private OnAddressCListener onAddressCListener;

    public interface OnAddressCListener {
        void onClick(String province, String city, String area);
    }

    public ChangeAddressPopwindow(Context context) {
        super(context);
        this.context = context;
        try {
            InputStream in = context.getAssets().open("address.json");
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            in.close();
            provinces = new JSONArray(out.toString("UTF-8"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        init();
        // Null names match nothing, so each column starts at index 0.
        setAddress(null, null, null);
    }

    private void init() {
        float density = context.getResources().getDisplayMetrics().density;
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout title = new LinearLayout(context);
        title.setGravity(Gravity.CENTER_VERTICAL);
        title.setBackgroundColor(Color.parseColor("#f5f5f5"));
        tv_quxiao = titleText("取消", Color.parseColor("#999999"));
        TextView tv_biaoti = titleText("选择地区", Color.parseColor("#333333"));
        tv_queding = titleText("确定", Color.parseColor("#00bf7f"));
        title.addView(tv_quxiao, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, (int) (44 * density)));
        title.addView(tv_biaoti, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        title.addView(tv_queding, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, (int) (44 * density)));
        tv_quxiao.setOnClickListener(this);
        tv_queding.setOnClickListener(this);
        root.addView(title);

        LinearLayout row = new LinearLayout(context);
        np_sheng = picker(row);
        np_shi = picker(row);
        np_qu = picker(row);
        np_sheng.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                // Both columns reset to their first entries, city before area, because areas()
                // reads the city picker's new value.
                setValues(np_shi, names(cities(), "name"), 0);
                setValues(np_qu, names(areas(), null), 0);
            }
        });
        np_shi.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                setValues(np_qu, names(areas(), null), 0);
            }
        });
        root.addView(row);

        setContentView(root);
        // Full width, with the height taken from the content.
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        // With focusable, outside touch and a background drawable all set, a tap outside the popup
        // dismisses it.
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
    }

    private TextView titleText(String text, int color) {
        TextView tv = new TextView(context);
        tv.setText(text);
        tv.setTextSize(16);
        tv.setTextColor(color);
        tv.setGravity(Gravity.CENTER);
        // The padding is in raw pixels and is not scaled by density.
        tv.setPadding(40, 0, 40, 0);
        return tv;
    }

    private NumberPicker picker(LinearLayout row) {
        NumberPicker np = new NumberPicker(context);
        // Blocking descendant focus keeps the picker's text field from taking focus, so values can
        // only be scrolled, not typed.
        np.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        // The wheel stops at the first and last entries instead of wrapping around.
        np.setWrapSelectorWheel(false);
        row.addView(np, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        return np;
    }

    private JSONArray cities() {
        // The index comes straight from the province picker, whose values 0 to count-1 follow the
        // order of provinces.
        return provinces.optJSONObject(np_sheng.getValue()).optJSONArray("city");
    }

    private JSONArray areas() {
        return cities().optJSONObject(np_shi.getValue()).optJSONArray("area");
    }

    // key 为空时数组里直接是名称
    private String[] names(JSONArray array, String key) {
        String[] names = new String[array.length()];
        for (int i = 0; i < names.length; i++) {
            // With a key, each element must be an object. A missing key gives an empty string
            // through optString.
            names[i] = key == null ? array.optString(i) : array.optJSONObject(i).optString(key);
        }
        return names;
    }

    private void setValues(NumberPicker np, String[] values, int index) {
        // 先清空显示值，否则新的列表比旧的短时会越界
        np.setDisplayedValues(null);
        np.setMinValue(0);
        // The range 0..length-1 matches the array, so 5 names give a maximum of 4. The maximum is
        // set before the new values are attached.
        np.setMaxValue(values.length - 1);
        np.setDisplayedValues(values);
        // A negative index is raised to 0. indexOf already returns 0 when there is no match.
        np.setValue(Math.max(0, index));
    }

    private int indexOf(String[] values, String value) {
        for (int i = 0; i < values.length; i++) {
            // The match is exact and case-sensitive. A null value never matches and falls through
            // to 0.
            if (values[i].equals(value)) {
                return i;
            }
        }
        return 0;
    }

    // 设置初始选中的省市区，找不到时选第一项
    public void setAddress(String province, String city, String area) {
        // Columns are filled left to right, because each later list is read through the picker
        // values set just before it.
        String[] shengs = names(provinces, "name");
        setValues(np_sheng, shengs, indexOf(shengs, province));
        String[] shis = names(cities(), "name");
        setValues(np_shi, shis, indexOf(shis, city));
        String[] qus = names(areas(), null);
        setValues(np_qu, qus, indexOf(qus, area));
    }

    public void setAddresskListener(OnAddressCListener onAddressCListener) {
        this.onAddressCListener = onAddressCListener;
    }

    @Override
    public void onClick(View v) {
        // Both buttons dismiss the popup. Only the confirm button reports the names at each
        // picker's current value.
        if (v == tv_queding && onAddressCListener != null) {
            onAddressCListener.onClick(np_sheng.getDisplayedValues()[np_sheng.getValue()],
                    np_shi.getDisplayedValues()[np_shi.getValue()], np_qu.getDisplayedValues()[np_qu.getValue()]);
        }
        dismiss();
    }
}
