/*
 * A screen that pages between four sport views (day, week, month, year) in a ViewPager, with a
 * radio group kept in step in both directions. When a page is selected, the previous page gets
 * onPageDeselected and the new page gets onPageSelected, and the index is stored in mSelectedPage,
 * which showPageValues uses to refresh the current page. The toolbar's share button passes the
 * action to the host activity, and the activity type it expects depends on AppUtils.isSwatch.
 */
package com.zaltator.app.fragments.sport;

import android.os.Bundle;
import android.view.View;
import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.ralnovan.assistant.widget.NavigationBar;

import com.zaltator.app.MainActivity;
import com.zaltator.app.MainActivity2;
import com.zaltator.app.fragments.BaseFragment;
import com.zaltator.app.fragments.sport.views.NewSportMonthFragment;
import com.zaltator.app.fragments.sport.views.NewSportWeekFragment;
import com.zaltator.app.fragments.sport.views.NewSportYearFragment;
import com.zaltator.app.fragments.sport.views.SportDayFragment;
import com.zaltator.app.utils.AppUtils;
import com.cylatec.ctfit.R;

import java.util.ArrayList;

public class SportFragment extends BaseFragment {
    // UI Components
    private RadioGroup mRadioGroup;

    // Fragment pager
    private int mSelectedPage = 0;
    private ViewPager mViewPager;

    /**
     * The adapter reads this same list, so its order and size define the pager's pages.
     */
    final ArrayList<BaseFragment> mFragments = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onViewCreated() {
        super.onViewCreated();

        mRadioGroup = (RadioGroup)findViewById(R.id.sliceView_radioGroup);
        mViewPager = (ViewPager)findViewById(R.id.sportFragment_viewPager);

        Bundle bundle = new Bundle();
        // Only the day page gets the time. With no arguments it gets an empty bundle.
        if (getArguments() != null) {
            long timeInMillis = getArguments().getLong("EXTRA_TIME_MILLIES");
            bundle.putLong("EXTRA_TIME_MILLIES", timeInMillis);
        }
        SportDayFragment dayFragment = new SportDayFragment();
        dayFragment.setArguments(bundle);

        // The order of adding fixes page indices 0..3. Both listeners below map radio buttons to
        // these exact indices. A recreated view starts a new list.
        mFragments.clear();
        mFragments.add(dayFragment);
        NewSportWeekFragment weekFragment = new NewSportWeekFragment();
        mFragments.add(weekFragment);
        NewSportMonthFragment monthFragment = new NewSportMonthFragment();
        mFragments.add(monthFragment);
        NewSportYearFragment yearFragment = new NewSportYearFragment();
        mFragments.add(yearFragment);

        mViewPager.setAdapter(new MFragmentPagerAdapter(getChildFragmentManager()));
        // A limit of 4 is more than the three neighbours any page can have, so every page stays
        // alive while the pager shows another one.
        mViewPager.setOffscreenPageLimit(mFragments.size());
        mSelectedPage = 0;
        // Checking day before adding the listener keeps this first check from moving the pager.
        mRadioGroup.check(R.id.sliceView_radioButton_day);
        // Radio to page. Tapping week calls setCurrentItem(1), which fires onPageSelected(1),
        // which checks week. That button is already checked, so no second change event fires and
        // the loop ends.
        mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                if (i == R.id.sliceView_radioButton_day) {
                    mViewPager.setCurrentItem(0);
                } else if (i == R.id.sliceView_radioButton_week) {
                    mViewPager.setCurrentItem(1);
                } else if (i == R.id.sliceView_radioButton_month) {
                    mViewPager.setCurrentItem(2);
                } else if (i == R.id.sliceView_radioButton_year) {
                    mViewPager.setCurrentItem(3);
                }
            }
        });

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // The old page is deselected before the radio group and the index change. The
                // bounds checks guard against an index past the list.
                if (mSelectedPage < mFragments.size()) {
                    mFragments.get(mSelectedPage).onPageDeselected();
                }
                if (i == 0) {
                    mRadioGroup.check(R.id.sliceView_radioButton_day);
                } else if (i == 1) {
                    mRadioGroup.check(R.id.sliceView_radioButton_week);
                } else if (i == 2) {
                    mRadioGroup.check(R.id.sliceView_radioButton_month);
                }else if (i == 3) {
                    mRadioGroup.check(R.id.sliceView_radioButton_year);
                }

                if (i < mFragments.size()) {
                    mFragments.get(i).onPageSelected();
                    mSelectedPage = i;
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    /**
     * The page showing reads its values again.
     */
    public void showPageValues() {
        if (mSelectedPage < mFragments.size()) {
            mFragments.get(mSelectedPage).onPageSelected();
        }
    }

    @Override
    protected void onNavigationBarCreated(NavigationBar toolbar) {
        super.onNavigationBarCreated(toolbar);

        toolbar.setTitle(R.string.exercise_detail);

        toolbar.setRightButtonDrawable(getResources().getDrawable(R.drawable.btn_action_share));

        toolbar.setRightButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // getActivity returns null once the fragment is detached. instanceof is then
                // false, so a tap does nothing.
                FragmentActivity activity = SportFragment.this.getActivity();
                // The flag picks which activity type is expected. If the host is the other type,
                // the share is skipped.
                if (AppUtils.isSwatch) {
                    if (activity instanceof MainActivity2) {
                        MainActivity2 mainActivity = (MainActivity2) activity;
                        mainActivity.onShareAction();
                    }
                } else {
                    if (activity instanceof MainActivity) {
                        MainActivity mainActivity = (MainActivity) activity;
                        mainActivity.onShareAction();
                    }
                }
            }
        });
        toolbar.setFillStatusBar(true);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_sport;
    }

    @Override
    protected boolean shouldCreateNavigationBar() {
        return true;
    }

    @Override
    public boolean shouldHideSupportNavigationBar() {
        return true;
    }

    /**
     * Hands out the prebuilt instances from mFragments, so getItem never creates a page.
     */
    private class MFragmentPagerAdapter extends FragmentStatePagerAdapter {
        public MFragmentPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return mFragments.get(position);
        }

        @Override
        public int getCount() {
            // Four pages, one per radio button.
            return mFragments.size();
        }
    }
}
