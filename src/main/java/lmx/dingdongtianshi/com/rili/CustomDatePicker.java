/*
 * Lets data.CustomDatePicker build the whole picker, then puts the given title into the inherited
 * tv_title and makes it visible; the ResultHandler here extends the parent's with nothing added.
 */
package lmx.dingdongtianshi.com.rili;

import android.content.Context;
import android.view.View;

/**
 * 带标题的日期时间选择对话框，其余同 data.CustomDatePicker
 */
public class CustomDatePicker extends lmx.dingdongtianshi.com.data.CustomDatePicker {

    public interface ResultHandler extends lmx.dingdongtianshi.com.data.CustomDatePicker.ResultHandler {
    }

    public CustomDatePicker(Context context, String title, ResultHandler resultHandler, String startDate, String endDate) {
        super(context, resultHandler, startDate, endDate);
        tv_title.setText(title);
        tv_title.setVisibility(View.VISIBLE);
    }
}
