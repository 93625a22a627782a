/*
 * Declares an empty class in the util package, with no fields or methods.
 */
package com.quaravik.android.util;

public class AppPreferences {
}
