package com.quaravik.android.fragment;

import android.support.annotation.LayoutRes;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Base class for the fragments: inflate finds the views, then sets up the screen.
 */
public abstract class BaseFragment extends Fragment {

    protected View inflate(@LayoutRes int layoutId, LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(layoutId, container, false);
        initViews(view);
        initParams();
        return view;
    }

    protected abstract void initViews(View view);

    protected abstract void initParams();
}
