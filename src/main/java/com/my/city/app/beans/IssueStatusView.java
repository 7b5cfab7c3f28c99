package com.my.city.app.beans;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.my.city.app.R;

/**
 * Binds one IssueStatus to its inflated status_icon view and reports a tap on it.
 */
public class IssueStatusView {

    /**
     * Told which status (and its position in the list) the user tapped.
     */
    public interface StatusChangeListener {
        void onStatusChanged(IssueStatus status, int position);
    }

    private final View view;
    private StatusChangeListener statusChangeListener;

    public IssueStatusView(Context context, View icon, final IssueStatus status, final int index) {
        this.view = icon;
        TextView name = icon.findViewById(R.id.txt_status);
        name.setText(status.getName());
        icon.setContentDescription(status.getName());
        icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (statusChangeListener != null)
                    statusChangeListener.onStatusChanged(status, index);
            }
        });
    }

    public void setStatusChangeListener(StatusChangeListener statusChangeListener) {
        this.statusChangeListener = statusChangeListener;
    }

    public View getView() {
        return view;
    }
}
