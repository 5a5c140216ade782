/*
 * While a page is still being swiped in, hides its child tagged TextSliderView.TAG_DESCRIPTION;
 * once the page settles, shows that child, drops it by its own height and slides it back up over
 * 400 ms. Pages without that tag are left alone.
 */
package lmx.dingdongtianshi.com.Animations;

import android.view.View;

import lmx.dingdongtianshi.com.SliderTypes.TextSliderView;

/**
 * 描述文字：滑动时先藏起来，页面停稳后从底部升上来
 */
public class DescriptionAnimation implements BaseAnimationInterface {

    @Override
    public void onPrepareNextItemShowInScreen(View next) {
        View description = next.findViewWithTag(TextSliderView.TAG_DESCRIPTION);
        if (description != null) {
            description.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onNextItemAppear(View view) {
        View description = view.findViewWithTag(TextSliderView.TAG_DESCRIPTION);
        if (description != null) {
            description.setVisibility(View.VISIBLE);
            description.setTranslationY(description.getHeight());
            description.animate().translationY(0).setDuration(400).start();
        }
    }
}
