/*
 * Clips the image to a rectangle with rounded corners of 8dp, rebuilding the path from the view's
 * current size on every draw.
 */
package lmx.dingdongtianshi.com.imageview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆角矩形图片
 */
public class XCRoundRectImageView extends ImageView {
    private Path path = new Path();
    private RectF rect = new RectF();
    private float radius;

    public XCRoundRectImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 8dp converted to pixels; at density 2 that is 16px.
        radius = 8 * context.getResources().getDisplayMetrics().density;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        path.reset();
        rect.set(0, 0, getWidth(), getHeight());
        path.addRoundRect(rect, radius, radius, Path.Direction.CW);
        // save and restore limit the clip to this view's own drawing.
        canvas.save();
        canvas.clipPath(path);
        super.onDraw(canvas);
        canvas.restore();
    }
}
