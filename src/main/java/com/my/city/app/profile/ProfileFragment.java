package com.my.city.app.profile;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.my.city.app.R;
import com.my.city.app.common.fragment.MyReports_Fr;
import com.my.city.app.utilitybilling.model.UserInfo;
import com.my.city.app.utils.AppPreference;

/**
 * The user's profile (PROFILE, drawer item): the signed-in user's details as sign-in stored them,
 * and the way to the user's reports. TAG is the "from" value of screens opened from here.
 */
public class ProfileFragment extends Fragment {
    public static String TAG = "ProfileFragment";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_profile, container, false);
        UserInfo user = AppPreference.getInstance(getContext()).getUserData();
        if (user != null) {
            ((TextView) view.findViewById(R.id.userName)).setText(user.getFullName());
            ((TextView) view.findViewById(R.id.userEmail)).setText(user.getEmail());
            ((TextView) view.findViewById(R.id.userPhone)).setText(user.getPhoneNumber());
        }
        view.findViewById(R.id.btn_myReports).setOnClickListener(v -> {
            MyReports_Fr reports = new MyReports_Fr();
            Bundle args = new Bundle();
            args.putString("from", TAG);
            reports.setArguments(args);
            getParentFragmentManager().beginTransaction().replace(R.id.content_frame, reports)
                    .addToBackStack(null).commit();
        });
        return view;
    }
}
