/*
 * Lets a caller of Country.getAll receive a read or parse failure.
 */
package com.jaldara.sdk.countrys;

import java.io.IOException;

import org.json.JSONException;

public abstract class ExceptionCallback {
    public abstract void onIOException(IOException e);
    public abstract void onJSONException(JSONException e);
}
