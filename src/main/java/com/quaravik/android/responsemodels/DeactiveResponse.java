package com.quaravik.android.responsemodels;

/**
 * Answer to an account deactivation. Callers only check for a body and read the inherited
 * "errors".
 */
public class DeactiveResponse extends BaseModel {

}
