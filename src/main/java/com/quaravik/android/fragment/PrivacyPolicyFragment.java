/*
 * Inflates the privacy policy layout and returns it unattached to the container, for the fragment
 * manager to add. The fragment keeps no state and handles no input.
 */
package com.quaravik.android.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quaravik.android.R;

/**
 * Shows the privacy policy of the app.
 */
public class PrivacyPolicyFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_privacy_policy, container, false);
    }
}
