package com.zaltator.app;

/**
 * The home chosen by the stored home choice (AppUtils.isSwatch): the same screen as MainActivity,
 * with the presenter built for this home.
 */
public class MainActivity2 extends MainActivity {

    @Override
    protected MainPresenter createPresenter() {
        return new MainPresenter(this);
    }
}
