/*
 * Caches a row's account-name text and delete image for YlAccountAdapter.
 */
package com.jaldara.sdk.manager;

import android.widget.ImageView;
import android.widget.TextView;

class YlAccountViewHolder {
  TextView textView;
  ImageView imageView;
}
