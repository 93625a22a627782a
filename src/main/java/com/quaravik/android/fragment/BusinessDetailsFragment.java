/*
 * Declares a class with no members or behaviour.
 */
package com.quaravik.android.fragment;

public class BusinessDetailsFragment {
}
