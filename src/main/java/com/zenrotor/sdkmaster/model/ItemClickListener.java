package com.zenrotor.sdkmaster.model;

/**
 * A click on the float menu's item at position.
 */
public interface ItemClickListener {
    void onItemClick(int position);
}
