/*
 * Inflates one row per NotificationBean and binds its title, time and read state. Each holder is
 * given the adapter's fragment, and a click on a row uses that fragment's parent FragmentManager
 * to push a NotificationDetailFragment. The bean's timestamp is in epoch seconds and is formatted
 * twice in the US locale: date and time for the row, and date only for the detail page.
 */
package com.my.city.app.notification.adapter;

import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.my.city.app.R;
import com.my.city.app.beans.NotificationBean;
import com.my.city.app.notification.NotificationDetailFragment;
import com.my.city.app.radapter.ViewAdapter;
import com.my.city.app.rviewholder.BaseViewHolder;
import com.my.city.app.utils.Constants;
import com.my.city.app.utils.CustomTextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The notification list: title, time and an unread dot per row; a tap on the row opens the
 * notification's detail page over the list.
 */
public class NotificationAdapter extends ViewAdapter<NotificationBean> {

    public NotificationAdapter(Fragment fragment) {
        super(fragment);
    }

    @Override
    public String getTag() {
        // Fixed tag string that identifies this adapter type to the ViewAdapter base.
        return "NotificationAdapter";
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches rows itself; the parent is still
        // passed so the layout params resolve.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.lyt_notification_info_view_holder, parent, false);
        NotificationViewHolder holder = new NotificationViewHolder(itemView);
        // The holder needs the fragment before any click, since openDetail reaches the
        // FragmentManager through it.
        holder.setFragment(getFragment());
        holder.setViewAdapter(this);
        return holder;
    }

    static class NotificationViewHolder extends BaseViewHolder<NotificationBean> {
        private final View row;
        private final CustomTextView title;
        private final CustomTextView dateTime;
        private final ImageView unread;

        NotificationViewHolder(@NonNull View itemView) {
            super(itemView);
            row = itemView.findViewById(R.id.row_notification);
            title = itemView.findViewById(R.id.notification_title);
            dateTime = itemView.findViewById(R.id.notification_datetime);
            unread = itemView.findViewById(R.id.iv_unread_notification);
        }

        @Override
        public void onBindViewHolder(BaseViewHolder holder, int position, NotificationBean data) {
            // Seconds are scaled to milliseconds, e.g. "60" becomes 60000 ms; a null or
            // non-numeric timestamp throws NumberFormatException here.
            Date time = new Date(Long.parseLong(data.getTimestamp()) * 1000L);   // epoch seconds
            title.setText(data.getTitle());
            // "hh" with "a" gives a 12-hour clock such as 01:05 PM, formatted in the device's
            // default time zone.
            dateTime.setText(new SimpleDateFormat("MM/dd/yyyy hh:mm a", Locale.US).format(time));
            // A new oval is built on every bind from the current Constants.topBar_Color, so a
            // changed theme colour shows on the next rebind.
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            dot.setColor(Constants.topBar_Color);
            unread.setBackground(dot);
            // Only the exact string "0" shows the dot; INVISIBLE rather than GONE keeps the dot's
            // space, so read and unread rows line up.
            unread.setVisibility("0".equals(data.getIsRead()) ? View.VISIBLE : View.INVISIBLE);
            // The click captures this bind's time and bean, so it opens the item that is shown
            // even after the row is recycled.
            row.setOnClickListener(v -> openDetail(data, new SimpleDateFormat("MM/dd/yyyy", Locale.US).format(time)));
        }

        private void openDetail(NotificationBean data, String day) {
            NotificationDetailFragment detail = new NotificationDetailFragment();
            Bundle arguments = new Bundle();
            arguments.putSerializable("NotificationBean", data);
            // The day string is stored with putSerializable, which works because String is
            // Serializable.
            arguments.putSerializable("date", day);
            detail.setArguments(arguments);
            // Replaces content_frame through the parent manager and adds the change to the back
            // stack, so Back returns to the list.
            getFragment().getParentFragmentManager().beginTransaction()
                    .replace(R.id.content_frame, detail)
                    .addToBackStack(null)
                    .commit();
        }
    }
}
