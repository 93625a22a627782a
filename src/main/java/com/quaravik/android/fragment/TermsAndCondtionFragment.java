/*
 * Inflates the terms and conditions layout and returns it unattached to the container. It extends
 * Fragment directly, so BaseFragment's initViews and initParams steps do not run.
 */
package com.quaravik.android.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quaravik.android.R;

/**
 * Shows the terms and conditions of the app.
 */
public class TermsAndCondtionFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_terms_and_conditions, container, false);
    }
}
