/*
 * Shows a paged slideshow. Slides go into a SliderAdapter displayed by a ViewPagerEx, a row of
 * dots at the bottom marks the current page, and mCycle advances pages on a timer. The pager's
 * scroll state drives both the timer and the optional custom animation: dragging cancels the
 * pending advance, and reaching idle re-arms it and runs any appear animation deferred from
 * onPageSelected. The dots are rebuilt whenever the page or the adapter data changes. Autoplay
 * stays off until setDuration gets a positive value, and the timer is cancelled when the view
 * leaves the window.
 */
package lmx.dingdongtianshi.com.jobo;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import lmx.dingdongtianshi.com.Adapter.SliderAdapter;
import lmx.dingdongtianshi.com.Animations.BaseAnimationInterface;
import lmx.dingdongtianshi.com.SliderTypes.BaseSliderView;
import lmx.dingdongtianshi.com.Tricks.ViewPagerEx;

/**
 * 图片轮播：ViewPagerEx + SliderAdapter，每隔setDuration毫秒翻到下一页，底部一排圆点指示当前页
 */
public class SliderLayout extends RelativeLayout {

    public enum PresetIndicators {
        Center_Bottom
    }

    public enum Transformer {
        Default
    }

    private ViewPagerEx mViewPager;
    private SliderAdapter mSliderAdapter;
    private LinearLayout mIndicator;
    private BaseAnimationInterface mCustomAnimation;
    private long mDuration;
    /**
     * Holds the pager's last reported scroll state, so onPageSelected can tell a change made at
     * rest from one made while the pager is moving.
     */
    private int mScrollState = ViewPager.SCROLL_STATE_IDLE;
    // 滑动中选中了新的一页，等停稳再做出现动画
    private boolean mPageSelected;

    private Runnable mCycle = new Runnable() {
        @Override
        public void run() {
            int count = mSliderAdapter.getCount();
            if (count > 1) {
                // Wraps from the last page to the first. With 3 slides, page 2 goes to (2 + 1) % 3
                // = 0, with smooth scrolling.
                mViewPager.setCurrentItem((mViewPager.getCurrentItem() + 1) % count, true);
            }
            // 页面停稳时会重新计时；这里也排下一次，免得没有滑动（如还没布局）时轮播停下
            startCycle();
        }
    };

    public SliderLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mViewPager = new ViewPagerEx(context);
        addView(mViewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mSliderAdapter = new SliderAdapter(context);
        mViewPager.setAdapter(mSliderAdapter);
        // The adapter is itself a page change listener and is registered before this layout's own
        // listener.
        mViewPager.addOnPageChangeListener(mSliderAdapter);
        mViewPager.addOnPageChangeListener(new ViewPagerEx.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                View page = pageView(position);
                if (mCustomAnimation != null && page != null) {
                    if (mScrollState == ViewPager.SCROLL_STATE_IDLE) {
                        // 没有滑动就换了页：直接做出现动画
                        mCustomAnimation.onNextItemAppear(page);
                    } else {
                        // While the pager is still moving, the page is only prepared here. The
                        // appear step waits until the scroll state becomes idle.
                        mCustomAnimation.onPrepareNextItemShowInScreen(page);
                        mPageSelected = true;
                    }
                }
                updateIndicator();
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                mScrollState = state;
                // SETTLING changes nothing here, so an advance cancelled on DRAGGING stays off
                // until the pager is idle again.
                if (state == ViewPager.SCROLL_STATE_DRAGGING) {
                    // 用户拖动时暂停自动翻页
                    removeCallbacks(mCycle);
                } else if (state == ViewPager.SCROLL_STATE_IDLE) {
                    View page = pageView(mViewPager.getCurrentItem());
                    if (mPageSelected && mCustomAnimation != null && page != null) {
                        mCustomAnimation.onNextItemAppear(page);
                    }
                    // Cleared on every idle, so a flag left over from one scroll can't trigger the
                    // animation on a later one.
                    mPageSelected = false;
                    startCycle();
                }
            }
        });
        // Rebuilds the dots whenever the adapter reports a data change, so the dot count follows
        // the slide list.
        mSliderAdapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                updateIndicator();
            }
        });
        mIndicator = new LinearLayout(context);
        mIndicator.setOrientation(LinearLayout.HORIZONTAL);
        // mIndicator must already exist here, because setPresetIndicator adds it as a child.
        setPresetIndicator(PresetIndicators.Center_Bottom);
    }

    public <T extends BaseSliderView> void addSlider(T slider) {
        mSliderAdapter.addSlider(slider);
    }

    public void setPresetIndicator(PresetIndicators presetIndicator) {
        // Removing first lets this be called again without adding the indicator twice. In the
        // constructor the view has no parent yet, so the removal does nothing.
        removeView(mIndicator);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        if (presetIndicator == PresetIndicators.Center_Bottom) {
            lp.addRule(ALIGN_PARENT_BOTTOM);
            lp.addRule(CENTER_HORIZONTAL);
        }
        lp.bottomMargin = dp(10);
        addView(mIndicator, lp);
    }

    public void setCustomAnimation(BaseAnimationInterface animation) {
        mCustomAnimation = animation;
    }

    /**
     * Only Default exists, so the argument is not examined and the pager always gets no
     * transformer.
     */
    public void setPresetTransformer(Transformer transformer) {
        // Default：普通的左右滑动，不做变换
        mViewPager.setPageTransformer(false, null);
    }

    public void setDuration(long duration) {
        mDuration = duration;
        // Restarts the countdown at once, so a new duration counts from now. A value of 0 or less
        // only cancels the pending advance.
        startCycle();
    }

    private void startCycle() {
        // Removing before posting keeps at most one mCycle pending, however often pages settle or
        // setDuration is called.
        removeCallbacks(mCycle);
        if (mDuration > 0) {
            postDelayed(mCycle, mDuration);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        startCycle();
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(mCycle);
        super.onDetachedFromWindow();
    }

    // SliderTypes.BaseSliderView把自己设为这一页View的tag
    private View pageView(int position) {
        // Returns null when the pager has not created the page at that position, and callers then
        // skip the animation.
        return mViewPager.findViewWithTag(mSliderAdapter.getSliderView(position));
    }

    /**
     * Rebuilds every dot from scratch instead of recolouring, so the row reflects both the current
     * page and the current slide count.
     */
    private void updateIndicator() {
        int count = mSliderAdapter.getCount();
        mIndicator.removeAllViews();
        for (int i = 0; i < count; i++) {
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            // The current page's dot is opaque white. The others use the same white with partial
            // alpha.
            dot.setColor(i == mViewPager.getCurrentItem() ? 0xFFFFFFFF : 0x88FFFFFF);
            View v = new View(getContext());
            v.setBackground(dot);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(dp(7), dp(7));
            lp.leftMargin = dp(3);
            lp.rightMargin = dp(3);
            mIndicator.addView(v, lp);
        }
        // With one slide or none, no dots are shown.
        mIndicator.setVisibility(count > 1 ? VISIBLE : GONE);
    }

    private int dp(int value) {
        // Truncates toward zero: at density 2.75, dp(7) is 19.25 and becomes 19 pixels.
        return (int) (value * getResources().getDisplayMetrics().density);
    }
}
