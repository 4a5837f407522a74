package com.rendavik.util;

import com.rendavik.inapp.StorePurchaseDetails;

/**
 * Holder of the callback that the list adapters call when a row is tapped.
 */
public class OnClickListener {

    public interface OnClickCallback {
        void onClicked(int position);

        void onClick(int position, StorePurchaseDetails storePurchaseDetails);
    }
}
