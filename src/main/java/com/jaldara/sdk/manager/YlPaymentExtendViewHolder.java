/*
 * Caches one payment row's views so the adapter looks them up only when inflating.
 */
package com.jaldara.sdk.manager;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Payment item holder.
 */
class YlPaymentExtendViewHolder {
    ImageView ivLogo;
    TextView tvName;

    ImageView ivIsUsed;
    ImageView ivIsCheck;
    ImageView ivIsCanNotUseIt;
}
