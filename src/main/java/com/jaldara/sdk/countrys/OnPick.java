/*
 * Single-method callback that is handed one picked Country.
 */
package com.jaldara.sdk.countrys;

public interface OnPick {
    void onPick(Country c);
}
