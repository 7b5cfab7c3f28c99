/*
 * Lists notifications with pull-to-refresh and can open a single notification automatically when
 * launched with a "notification_id" argument. onViewCreated binds the views, creates and attaches
 * the adapter, then starts a refresh in code. A refresh resets the page index and the stored
 * timestamp, then calls the fetch controller. Whatever the outcome, the rows are rebuilt from the
 * list held by AppPreference, not from the callback payload. After success or failure, a row whose
 * id matches the argument is clicked after a delay, which opens the same path as a user tap.
 */
package com.my.city.app.notification;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.my.city.app.BaseFragment;
import com.my.city.app.MainActivity;
import com.my.city.app.Print;
import com.my.city.app.R;
import com.my.city.app.apicontroller.APIController;
import com.my.city.app.apicontroller.FetchNotificationAPIController;
import com.my.city.app.apicontroller.WebControllerCallback;
import com.my.city.app.beans.NotificationBean;
import com.my.city.app.notification.adapter.NotificationAdapter;
import com.my.city.app.requestpatrol.EndLessScroll;
import com.my.city.app.utils.AppPreference;
import com.my.city.app.utils.Constants;
import com.my.city.app.utils.CustomTextView;
import com.my.city.app.utils.Functions;
import com.my.city.app.utils.NotificationUtils;
import com.my.city.app.utils.Utils;

import java.util.ArrayList;
import java.util.Objects;

public class NotificationFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {

    private static final String PAGE_TITLE = "Notifications";
    private RecyclerView mListView;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private NotificationAdapter mNotificationAdapter;
    /**
     * Passed to the adapter once in createNotificationAdapterIfRequired, then cleared and refilled
     * in place before each notifyDataSetChanged, so the adapter's reference stays valid.
     */
    private ArrayList<NotificationBean> mNotificationList = new ArrayList<NotificationBean>();
    private RelativeLayout mRlNotification;
    LinearLayoutCompat ll_main;
    private CustomTextView mTvThisweek;
    private FetchNotificationAPIController notificationAPIController;
    private EndLessScroll endlessScroll;
    /**
     * Page index sent with each fetch; onRefresh sets it back to 0.
     */
    private int INDEX = 0;
    ArrayList<String> mIsRead = new ArrayList<>();
    /**
     * Id of a notification to open automatically; null, empty or "0" means none.
     */
    String notification_id_payload = "";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Read here, before the view exists; getArguments() must be non-null or this line throws.
        notification_id_payload = getArguments().getString("notification_id");
        View view = inflater.inflate(R.layout.lyt_notification_page, null);
        
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initUI(view);
        updateToolbarUI();
        // The adapter must exist before setNotificationAdapter attaches it.
        createNotificationAdapterIfRequired();
        setNotificationAdapter();
        // Posted so it runs after the layout pass. onRefresh turns the spinner off again at once
        // and shows the progress dialog instead.
        mSwipeRefreshLayout.post(() -> {
            mSwipeRefreshLayout.setRefreshing(true);
            onRefresh();
        });
    }

    /**
     * Requests notifications for INDEX if online. Every outcome except token expiry rebuilds the
     * list from AppPreference, and the offline branch does the same without sending a request.
     */
    private void fetchNotificationList(boolean isShowProgressBar) {
        try {
            if (Constants.isOnline(getActivity())) {
                if (notificationAPIController == null) {
                    notificationAPIController = FetchNotificationAPIController.getController(getActivity());
                }
                // The page index must be set before startWebService sends the request.
                notificationAPIController.postData(INDEX);
                notificationAPIController.startWebService(new WebControllerCallback<ArrayList<NotificationBean>>() {
                    @Override
                    public void pre() {
                        // The flag only controls whether the dialog opens; each outcome closes it
                        // anyway.
                        if (isShowProgressBar) {
                            showProgressDialog();
                        }

                    }

                    @Override
                    public void postSuccess(ArrayList<NotificationBean> notificationList) {
                        try {

                            Log.e("TAG", "2222 postSuccess pref notification list size>>> " + AppPreference.getInstance(getActivity()).getNotiFicationList().size());
                            Log.e("TAG", "2222 list size>>> " + AppPreference.getInstance(getActivity()).getNotiFicationList().size());
                            NotificationFragment.this.notifiyNotificationAdapter(AppPreference.getInstance(getActivity()).getNotiFicationList());
                            dismissProgressDialog();
                            // navigate to notification detail page
                            if(getArguments() != null && notification_id_payload!=null && !notification_id_payload.isEmpty() && !notification_id_payload.equalsIgnoreCase("0")){
                          
                            for (int i = 0; i < mNotificationList.size(); i++) {
                                // Ids are compared ignoring case against the rows left after
                                // filtering, so a notification that was filtered out is never
                                // clicked.
                                if (mNotificationList.get(i).getId().equalsIgnoreCase(notification_id_payload)) {
                                    // Only the argument key is removed; notification_id_payload
                                    // keeps its value for later callbacks.
                                    getArguments().remove("notification_id");
                                    int pos = i;
                                    // The 3000 ms delay lets the RecyclerView lay out rows first.
                                    // If the row is not laid out, findViewHolderForAdapterPosition
                                    // returns null, requireNonNull throws, and the catch logs it.
                                    new Handler().postDelayed(new Runnable() {
                                        @Override public void run() {
                                            try {
                                                Objects.requireNonNull(mListView.findViewHolderForAdapterPosition(pos)).itemView.findViewById(R.id.row_notification).performClick();
                                            }catch (Exception e){
                                                Print.e(e);
                                            }
                                        }
                                    }, 3000);
                                }
                            }
                        }
                        } catch (Exception e) {
                            Print.log(e);
                        }
                    }

                    @Override
                    public void postFail(APIController apiController, String msg) {
                        try {
                            Log.e("", "postFail notificaiton frag >>>" + msg);
                            Log.e("TAG", "1111 postFail pref notification list size>>> " + AppPreference.getInstance(getActivity()).getNotiFicationList().size());
                            dismissProgressDialog();
                            if (AppPreference.getInstance(getActivity()).getNotiFicationList().isEmpty()) {
                                Functions.showToast(getContext(), msg);
                            }
                            if (MainActivity.instance != null) {
                                MainActivity.instance.updateNotificaitonCounnt();
                                MainActivity.instance.displayNotificationBadge();
                            }
                            Log.e("TAG", "1111 >>> ");
                            NotificationFragment.this.notifiyNotificationAdapter(AppPreference.getInstance(getActivity()).getNotiFicationList());
                            if(getArguments() != null && notification_id_payload!=null && !notification_id_payload.isEmpty() && !notification_id_payload.equalsIgnoreCase("0")) {
                            for (int i = 0; i < mNotificationList.size(); i++) {
                                if (mNotificationList.get(i).getId().equalsIgnoreCase(notification_id_payload)) {
                                    getArguments().remove("notification_id");
                                    int pos = i;
                                    // Same auto-open logic as in postSuccess, but with a 2000 ms
                                    // delay.
                                    new Handler().postDelayed(new Runnable() {
                                        @Override public void run() {
                                            try {
                                                Objects.requireNonNull(mListView.findViewHolderForAdapterPosition(pos)).itemView.findViewById(R.id.row_notification).performClick();
                                            }catch (Exception e){
                                                Print.e(e);
                                            }
                                        }
                                    }, 2000);
                                }
                            }
                        }
                        } catch (Exception e) {
                            Print.log(e);
                        }
                    }

                    @Override
                    public void onNetworkError() {
                        try {
                            dismissProgressDialog();
                            Functions.showToast(getContext(), getString(R.string.no_internet));
                            if (MainActivity.instance != null) {
                                MainActivity.instance.updateNotificaitonCounnt();
                                MainActivity.instance.displayNotificationBadge();
                            }
                            Log.e("TAG", "3333 >>> ");
                            NotificationFragment.this.notifiyNotificationAdapter(AppPreference.getInstance(getActivity()).getNotiFicationList());
                        } catch (Exception e) {
                            Print.log(e);
                        }
                    }

                    @Override
                    public void onTokenExp() {
                        dismissProgressDialog();
                    }
                });
            } else {
                // Offline: no request is sent; the stored list is shown so the screen is not left
                // empty.
                dismissProgressDialog();
                Functions.showToast(getContext(), getString(R.string.no_internet));
                if (MainActivity.instance != null) {
                    MainActivity.instance.updateNotificaitonCounnt();
                    MainActivity.instance.displayNotificationBadge();
                }
                Log.e("TAG", "4444 >>> ");
                notifiyNotificationAdapter(AppPreference.getInstance(getActivity()).getNotiFicationList());
            }
        } catch (Exception ex) {
            Print.printMessage(ex);
        }
    }

    /**
     * Replaces the displayed rows with the entries NotificationUtils.getLast30DaysNotifications
     * returns for the given list. It then refreshes the adapter, resets the controller's attempt
     * count and updates the empty-state views. The finally block closes the dialog even when a
     * step throws.
     */
    private void notifiyNotificationAdapter(ArrayList<NotificationBean> nfList) {
        try {
            mNotificationList.clear();
            mNotificationList.addAll(NotificationUtils.getLast30DaysNotifications(nfList));
            for (int i = 0; i < mNotificationList.size(); i++) {
                Log.e("TAG", "notifiyNotificationAdapter: >>> " + mNotificationList.get(i).getTitle() + " -- " + mNotificationList.get(i).getIsRead() + "--" + mNotificationList.get(i).getTimestamp() + "--" + mNotificationList.get(i).getId());
            }
            mNotificationAdapter.notifyDataSetChanged();
            // reset the call attempt counts
            if (notificationAPIController != null) {
                // Skipped when the controller was never created, as in the offline branch.
                notificationAPIController.resetCallAttempt();
            }
            isShowNoNotificationFoundMessage();
        } catch (Exception e) {
            Print.log(e);
        }finally {
            dismissProgressDialog();
        }
    }

    /**
     * Shows the container, then either the empty-state message or the "this week" header depending
     * on whether any rows remain after filtering.
     */
    private void isShowNoNotificationFoundMessage() {
        try {
            ll_main.setVisibility(View.VISIBLE);
            if (mNotificationList.isEmpty()) {
                mRlNotification.setVisibility(View.VISIBLE);
                mTvThisweek.setVisibility(View.GONE);
            } else {
                mRlNotification.setVisibility(View.GONE);
                mTvThisweek.setVisibility(View.VISIBLE);
            }
        } catch (Exception ex) {
            Print.printMessage(ex);
        }
    }

    /**
     * Attaches the adapter only once, so a repeated call does not replace an adapter that is
     * already set.
     */
    private void setNotificationAdapter() {
        try {
            if (mListView.getAdapter() == null) {
                mListView.setAdapter(mNotificationAdapter);
            }
        } catch (Exception ex) {
            Print.printMessage(ex);
        }
    }

    /**
     * Creates the adapter only once per fragment instance and binds it to mNotificationList.
     */
    private void createNotificationAdapterIfRequired() {
        try {
            if (mNotificationAdapter == null) {
                mNotificationAdapter = new NotificationAdapter(this);
                mNotificationAdapter.setData(mNotificationList);
            }
        } catch (Exception ex) {
            Print.printMessage(ex);
        }
    }

    private void initUI(View view) {

        mListView = (RecyclerView) view.findViewById(R.id.listview);
        mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeRefreshLayout);
        // This fragment handles pull-to-refresh through onRefresh.
        mSwipeRefreshLayout.setOnRefreshListener(this);

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getContext());
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mListView.setLayoutManager(mLayoutManager);
        mRlNotification = (RelativeLayout) view.findViewById(R.id.rl_no_notification);
        ll_main = (LinearLayoutCompat) view.findViewById(R.id.ll_main);
        mTvThisweek = (CustomTextView) view.findViewById(R.id.mTvThisweek);
        // Static flags in Constants are cleared each time the view is built, and onRefresh clears
        // isOlderWeek again.
        Constants.isThisWeek = false;
        Constants.isOlderWeek = false;

    }

    /**
     * Unlike the detail page, this hides the back button and enables the drawer, so the list acts
     * as a top-level screen.
     */
    private void updateToolbarUI() {
        // update the top bar for this page
        MainActivity.topbar_rl_bg.setBackgroundColor(Constants.topBar_Color);
        MainActivity.actionbar_left_phone.setVisibility(View.INVISIBLE);
        MainActivity.actionbar_left_back.setVisibility(View.INVISIBLE);
        Utils.setCityNumber(MainActivity.btn_city_no, false);
        MainActivity.actionbar_tv_title.setText(getResources().getString(R.string.menu_notification));
        MainActivity.actionbar_tv_title.setTextColor(Constants.font_color);
        MainActivity.instance.showHideDrawer(true);

    }

    @Override
    public void onRefresh() {
        try {
            mSwipeRefreshLayout.setRefreshing(false);
            INDEX = 0;
            Constants.isOlderWeek = false;
            AppPreference.getInstance(requireActivity()).setNotificaitonTimeStamp("0");
            fetchNotificationList(true);
        } catch (Exception ex) {
            Print.printMessage(ex);
        }
    }

    @Override
    public void onClick(View v) {

    }

}
