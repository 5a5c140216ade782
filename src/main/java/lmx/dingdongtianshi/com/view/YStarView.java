/*
 * Adds nothing to StarBar beyond forwarding the two-argument constructor.
 */
package lmx.dingdongtianshi.com.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 星级评分控件，与 StarBar 相同
 */
public class YStarView extends StarBar {

    public YStarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
