package com.zaltator.app.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import app.ralnovan.assistant.widget.NavigationBar;

/**
 * Base of the app's fragments: it inflates getLayoutId(), puts a NavigationBar above it when
 * shouldCreateNavigationBar() says so, and then calls onNavigationBarCreated(bar) and
 * onViewCreated(). Pages of a pager are told when they are selected and deselected.
 */
public abstract class BaseFragment extends Fragment {

    private View mRootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View content = inflater.inflate(getLayoutId(), container, false);
        if (!shouldCreateNavigationBar()) {
            mRootView = content;
            return mRootView;
        }
        LinearLayout root = new LinearLayout(inflater.getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        NavigationBar navigationBar = new NavigationBar(inflater.getContext());
        root.addView(navigationBar, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        root.addView(content, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        mRootView = root;
        onNavigationBarCreated(navigationBar);
        return mRootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewCreated();
    }

    /**
     * Called once the layout is inflated, so findViewById works.
     */
    protected void onViewCreated() {
    }

    protected View findViewById(int id) {
        return mRootView.findViewById(id);
    }

    protected void onNavigationBarCreated(NavigationBar navigationBar) {
    }

    protected abstract int getLayoutId();

    protected boolean shouldCreateNavigationBar() {
        return false;
    }

    /**
     * True when the host should hide its own (support) navigation bar while this fragment shows.
     */
    public boolean shouldHideSupportNavigationBar() {
        return false;
    }

    public void onPageSelected() {
    }

    public void onPageDeselected() {
    }
}
