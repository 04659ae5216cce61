/*
 * Declares an empty adapter class with no fields or methods.
 */
package com.solmefen.yiddcustomer.adapter;

public class ActivityListAdapter {
}
