/*
 * Caches a country row's flag, name and code views for YlCountryAdapter.
 */
package com.jaldara.sdk.manager;

import android.widget.ImageView;
import android.widget.TextView;

class YlCountryViewHolder {
  ImageView ivFlag;
  TextView tvName;
  TextView tvCode;
}
