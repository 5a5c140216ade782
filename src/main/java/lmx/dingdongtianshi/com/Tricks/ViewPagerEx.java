/*
 * A ViewPager that also accepts listeners of its own nested interface. Each one is wrapped in a
 * standard page-change listener that forwards all three callbacks unchanged.
 */
package lmx.dingdongtianshi.com.Tricks;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * 轮播图用的ViewPager，带自己的翻页监听接口
 */
public class ViewPagerEx extends ViewPager {

    public interface OnPageChangeListener {
        void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

        void onPageSelected(int position);

        void onPageScrollStateChanged(int state);
    }

    public ViewPagerEx(Context context) {
        super(context);
    }

    public ViewPagerEx(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 把自己的监听接到ViewPager的翻页监听上
     */
    public void addOnPageChangeListener(final OnPageChangeListener listener) {
        // Each call registers a new wrapper, so adding the same listener twice forwards every
        // event twice. The wrapper is not kept, so this class offers no way to remove it.
        addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                listener.onPageSelected(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                listener.onPageScrollStateChanged(state);
            }
        });
    }
}
