package lmx.dingdongtianshi.com.Animations;

import android.view.View;

/**
 * 轮播图翻页时对页面做的动画
 */
public interface BaseAnimationInterface {
    /**
     * 新的一页被选中、还在滑动时
     */
    void onPrepareNextItemShowInScreen(View next);

    /**
     * 新的一页停稳以后
     */
    void onNextItemAppear(View view);
}
