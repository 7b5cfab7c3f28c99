package com.my.city.helper;

/** A view holder told when a drag or swipe starts on it and when it ends. */
public interface ItemTouchHelperViewHolder {

    void onItemSelected();

    void onItemClear();
}
