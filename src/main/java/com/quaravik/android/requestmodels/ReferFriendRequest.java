/*
 * Has no fields, so Gson serializes any instance as {}.
 */
package com.quaravik.android.requestmodels;

public class ReferFriendRequest {

}
