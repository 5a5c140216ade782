/*
 * A dialog that, once created, anchors its window to the bottom of the screen and stretches it to
 * full width while keeping the content's height.
 */
package lmx.dingdongtianshi.com.Whees;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;

/**
 * 从屏幕底部弹出、宽度铺满的对话框
 */
public class BottomDialog extends Dialog {

    public BottomDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 浮动窗口在 setContentView 时被设为包裹内容，所以在这里再设宽度和位置
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }
}
