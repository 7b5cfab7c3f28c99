package com.my.city.app.notification;

import androidx.fragment.app.Fragment;

/**
 * Notification subscription groups. Plain for now.
 */
public class NotificationSubscriptionGroupFragment extends Fragment {
}
