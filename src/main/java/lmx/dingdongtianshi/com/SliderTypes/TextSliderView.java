/*
 * Builds a carousel page: a full-size image with a one-line white caption in a translucent dark
 * strip pinned to the bottom. It then hands both views to the base class, which wires the click
 * and loads the image.
 */
package lmx.dingdongtianshi.com.SliderTypes;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * 图片加底部一条半透明的描述文字
 */
public class TextSliderView extends BaseSliderView {
    /**
     * Tag on the caption view, so it can be found in the page with findViewWithTag.
     */
    public static final String TAG_DESCRIPTION = "description_layout";

    public TextSliderView(Context context) {
        super(context);
    }

    @Override
    public View getView() {
        RelativeLayout layout = new RelativeLayout(mContext);
        ImageView image = new ImageView(mContext);
        layout.addView(image, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        TextView description = new TextView(mContext);
        description.setTag(TAG_DESCRIPTION);
        description.setText(getDescription());
        description.setTextColor(Color.WHITE);
        description.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        description.setBackgroundColor(0x77000000);
        // 8dp converted to pixels, e.g. density 3.0 gives 24 px on every side.
        int padding = (int) (8 * mContext.getResources().getDisplayMetrics().density);
        description.setPadding(padding, padding, padding, padding);
        description.setSingleLine(true);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        layout.addView(description, lp);
        // Called last, after the caption is attached, so the root passed in is the complete page.
        bindEventAndShow(layout, image);
        return layout;
    }
}
