/*
 * Base for one carousel page. It holds the image URL, the caption, the scale mode and two
 * listeners, all set through chained setters, and leaves building the page view to subclasses. A
 * subclass's getView builds its views and then calls bindEventAndShow. That call tags the root
 * with this object, wires the click, and starts an asynchronous load through the ImageLoader
 * singleton, reporting start and end to the load listener.
 */
package lmx.dingdongtianshi.com.SliderTypes;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * 轮播图的一页：图片地址、描述、点击和图片加载的监听
 */
public abstract class BaseSliderView {

    /**
     * Only one mode exists; bindEventAndShow maps it to stretching the image to fill its view.
     */
    public enum ScaleType {
        Fit
    }

    public interface OnSliderClickListener {
        void onSliderClick(BaseSliderView slider);
    }

    public interface ImageLoadListener {
        void onStart(BaseSliderView target);

        void onEnd(boolean result, BaseSliderView target);
    }

    protected Context mContext;
    private String mUrl;
    private String mDescription;
    private ScaleType mScaleType = ScaleType.Fit;
    // 没有地方设置它：图片加载失败的页也留在轮播里
    private boolean mErrorDisappear;
    private OnSliderClickListener mOnSliderClickListener;
    private ImageLoadListener mLoadListener;

    protected BaseSliderView(Context context) {
        mContext = context;
    }

    /**
     * Setters return this so a page can be built in one chain, e.g. new
     * TextSliderView(ctx).image(url).description(text).
     */
    public BaseSliderView image(String url) {
        mUrl = url;
        return this;
    }

    public BaseSliderView description(String description) {
        mDescription = description;
        return this;
    }

    protected String getDescription() {
        return mDescription;
    }

    public BaseSliderView setScaleType(ScaleType type) {
        mScaleType = type;
        return this;
    }

    public boolean isErrorDisappear() {
        return mErrorDisappear;
    }

    public BaseSliderView setOnSliderClickListener(OnSliderClickListener l) {
        mOnSliderClickListener = l;
        return this;
    }

    /**
     * Unlike the other setters this returns nothing, so it has to be called on its own and not
     * inside a chain.
     */
    public void setOnImageLoadListener(ImageLoadListener l) {
        mLoadListener = l;
    }

    /**
     * 每次调用都新建一页的View（ViewPager销毁页面后会再要）
     */
    public abstract View getView();

    /**
     * 子类建好View后调用：记下这一页（SliderLayout按tag找页面）、接上点击、用ImageLoader加载图片
     */
    protected void bindEventAndShow(View v, ImageView target) {
        v.setTag(this);
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 监听在SliderAdapter建页之后才设置，所以点击时再取
                if (mOnSliderClickListener != null) {
                    mOnSliderClickListener.onSliderClick(BaseSliderView.this);
                }
            }
        });
        // The scale type is applied before loading starts, so the first bitmap drawn already fills
        // the view.
        if (mScaleType == ScaleType.Fit) {
            target.setScaleType(ImageView.ScaleType.FIT_XY);
        }
        // onStart fires synchronously before the request. onEnd comes later from the loader
        // callback, with true on completion and false on failure.
        if (mLoadListener != null) {
            mLoadListener.onStart(this);
        }
        // Uses the loader's global singleton, so the loader's configuration must be initialised
        // before the first page is shown.
        ImageLoader.getInstance().displayImage(mUrl, target, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                if (mLoadListener != null) {
                    mLoadListener.onEnd(true, BaseSliderView.this);
                }
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                if (mLoadListener != null) {
                    mLoadListener.onEnd(false, BaseSliderView.this);
                }
            }
        });
    }
}
