/*
 * Serves a list of intro fragments to a ViewPager in the order add was called.
 */
package pvm5.com.selfiegramlite.Adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages over the intro fragments in the order they were added.
 */
public class IntroAdapter extends FragmentPagerAdapter {

    private List<Fragment> fragments = new ArrayList<>();
    private ViewPager pager;

    public IntroAdapter(FragmentManager fm) {
        super(fm);
    }

    public void add(Fragment fragment) {
        fragments.add(fragment);
        // Without this call an attached pager keeps the old page count and never shows the new
        // fragment.
        notifyDataSetChanged();
    }

    public void setPager(ViewPager pager) {
        this.pager = pager;
    }

    @Override
    public Fragment getItem(int position) {
        // position runs from 0 to getCount() - 1, in insertion order.
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
