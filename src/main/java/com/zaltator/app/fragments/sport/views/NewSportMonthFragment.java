package com.zaltator.app.fragments.sport.views;

import com.cylatec.ctfit.R;
import com.zaltator.app.fragments.BaseFragment;

public class NewSportMonthFragment extends BaseFragment {

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_sport_chart;
    }
}
