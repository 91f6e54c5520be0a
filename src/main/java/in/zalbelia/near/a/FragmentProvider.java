package in.zalbelia.near.a;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import in.zalbelia.near.controller.ChatFragment;
import in.zalbelia.near.controller.HomeFragment;
import in.zalbelia.near.controller.InviteFragment;
import in.zalbelia.near.controller.OrderListFragment;

/**
 * The home tabs: 0 Discover, 1 My Orders, 2 Chat, 3 Share and Earn.
 */
public class FragmentProvider extends FragmentPagerAdapter {

    private Fragment[] fragments = new Fragment[4];

    public FragmentProvider(FragmentManager fragmentManager) {
        super(fragmentManager);
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                return new HomeFragment();
            case 1:
                return new OrderListFragment();
            case 2:
                return new ChatFragment();
            default:
                return new InviteFragment();
        }
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The fragment manager may hand back a page it restored instead of a new one from getItem.
        fragments[position] = (Fragment) super.instantiateItem(container, position);
        return fragments[position];
    }

    /**
     * The live page at position, or null while it has not been created.
     */
    public Fragment getFragment(int position) {
        return fragments[position];
    }

    @Override
    public int getCount() {
        return 4;
    }
}
