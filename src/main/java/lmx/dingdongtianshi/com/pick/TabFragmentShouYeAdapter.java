/*
 * Serves ViewPager pages from two parallel lists, page i being fragments[i] with title titles[i],
 * and takes the page count from the fragment list alone.
 */
package lmx.dingdongtianshi.com.pick;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 引导页的ViewPager适配器：第i页是fragments的第i个，标题是titles的第i个
 */
public class TabFragmentShouYeAdapter extends FragmentPagerAdapter {
    private List<Fragment> fragments;
    private List<String> titles;

    /**
     * The context is not kept; both lists are held by reference, and titles must have at least as
     * many entries as fragments or a title lookup throws.
     */
    public TabFragmentShouYeAdapter(List<Fragment> fragments, List<String> titles, FragmentManager fm, Context context) {
        super(fm);
        this.fragments = fragments;
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }
}
