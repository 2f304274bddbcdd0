/*
 * Supplies the four pages of the home pager. Pages 1 and 2, and every other position including 0,
 * get a new SlideVideosFragment filled from one of MainActivity's three static post lists and its
 * section title. Page 3 returns a single SlideMusicFragment kept for the adapter's life. Each
 * build also writes MainActivity.clickMaxCount: 3 for video pages and 5 for music. Because
 * FragmentPagerAdapter builds neighbouring pages ahead of time, that value follows the page built
 * last, not always the one shown.
 */
package laugh.and.learnapp.Adapters;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import laugh.and.learnapp.Activities.MainActivity;
import laugh.and.learnapp.Fragments.SlideMusicFragment;
import laugh.and.learnapp.Fragments.SlideVideosFragment;
import laugh.and.learnapp.R;

public class HomePagerAdapter extends FragmentPagerAdapter {



    private Context context;
    private SlideVideosFragment slideVideosFragment;
    /**
     * Created once with the adapter, so every call to getItem(3) hands back this same instance.
     */
    private SlideMusicFragment slideMusicFragment = new SlideMusicFragment();

    public HomePagerAdapter(Context context, FragmentManager fragmentManager) {
        super(fragmentManager);
        this.context= context;
    }


    @Override
    public Fragment getItem(int position) {
        // Any position other than 1, 2 or 3 falls to the default branch and builds section 1 as
        // page 0.
        switch (position) {
            case 1:

                slideVideosFragment = new SlideVideosFragment();
                slideVideosFragment.setPostArrayList(MainActivity.postsSection2);
                slideVideosFragment.setTitle(context.getString(R.string.section_2));
                slideVideosFragment.setPosition(1);
                MainActivity.clickMaxCount = 3;
                return slideVideosFragment;
            case 2:
                slideVideosFragment= new SlideVideosFragment();
                slideVideosFragment.setPostArrayList(MainActivity.postsSection3);
                slideVideosFragment.setTitle(context.getString(R.string.section_3));
                slideVideosFragment.setPosition(2);
                MainActivity.clickMaxCount = 3;
                return slideVideosFragment;
            case 3:
                MainActivity.clickMaxCount = 5;
                return slideMusicFragment;

            default:
                slideVideosFragment = new SlideVideosFragment();
                slideVideosFragment.setPostArrayList(MainActivity.postsSection1);
                slideVideosFragment.setTitle(context.getString(R.string.section_1));
                slideVideosFragment.setPosition(0);
                MainActivity.clickMaxCount = 3;
                return slideVideosFragment;
        }
    }

    @Override
    public int getCount() {
        // This must match the cases in getItem, which cover positions 0 to 3.
        return 4;
    }
}
