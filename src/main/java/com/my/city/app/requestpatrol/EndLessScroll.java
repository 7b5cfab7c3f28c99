package com.my.city.app.requestpatrol;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Scroll listener of the paged lists (patrol requests, notifications) that load the next page when
 * the end is reached. Plain for now: no caller registers one yet.
 */
public abstract class EndLessScroll extends RecyclerView.OnScrollListener {
}
