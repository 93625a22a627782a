package com.google.android.gms.common;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * Stand-in for Play services (not the real library): a plain button that keeps its size; its
 * click is whatever listener the app sets.
 */
public class SignInButton extends Button {

    public static final int SIZE_STANDARD = 0;

    private int size = SIZE_STANDARD;

    public SignInButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (getText().length() == 0) {
            setText("Google");
        }
    }

    public void setSize(int size) {
        this.size = size;
    }
}
