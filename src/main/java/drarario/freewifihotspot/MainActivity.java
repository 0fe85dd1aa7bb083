/*
 * Sets up the one screen as a two-page swipe view: the hotspot settings page at position 0 and the
 * network info page at position 1, each made by its fragment's factory with that index and a title
 * string.
 */
package drarario.freewifihotspot;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

public class MainActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ViewPager pager = findViewById(R.id.pager);
        // FragmentPagerAdapter keeps each fragment it makes in the fragment manager under the tag
        // android:switcher:<pager id>:<position>, and calls getItem again only when no fragment
        // with that tag exists.
        pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                if (position == 0) {
                    return WifiFragment.newInstance(0, getString(R.string.title_hotspot));
                }
                return NetworkInforFragment.newInstance(1, getString(R.string.title_network));
            }

            @Override
            public int getCount() {
                return 2;
            }
        });
    }
}
