/*
 * An empty class: it declares no fields, methods or superclass.
 */
package com.quaravik.android.responsemodels;

public class ReferFriendResponse{

}
