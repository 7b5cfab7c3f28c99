/*
 * Shows one reported issue in detail. On creation it reads the issue passed in the arguments and
 * runs a reachability check. If the device is online, it starts the issue-detail web call; on
 * success it fills the screen from the returned IssueBean. That bean, held in issueBean, is the
 * shared state that every builder method reads. setData fills the address, description, status
 * badge, subtype, date, map and photos, then checkReportType picks one builder that appends
 * type-specific rows to ll_Container. updateReportUI then adds the key/value detail list, the
 * status strip and the action-bar title. Being offline, a network failure or an expired token
 * closes the screen, while an API failure only shows its message; initUI must bind the views
 * before any bean arrives.
 */
package com.my.city.app.RAI;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.telephony.PhoneNumberUtils;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.image.MediaObject;
import com.my.city.app.MainActivity;
import com.my.city.app.Print;
import com.my.city.app.R;
import com.my.city.app.RAI.adapter.IssueHistoryAdapter;
import com.my.city.app.apicontroller.APIController;
import com.my.city.app.apicontroller.FetchReportedIssueDetailAPIController;
import com.my.city.app.apicontroller.WebControllerCallback;
import com.my.city.app.beans.CarDetail;
import com.my.city.app.beans.CommendInfo;
import com.my.city.app.beans.CrimeInfo;
import com.my.city.app.beans.FormData;
import com.my.city.app.beans.HistoryObject;
import com.my.city.app.beans.IssueBean;
import com.my.city.app.beans.IssueStatus;
import com.my.city.app.beans.IssueStatusView;
import com.my.city.app.beans.Offender;
import com.my.city.app.beans.PushNotification;
import com.my.city.app.beans.Report;
import com.my.city.app.beans.ReportedIssue;
import com.my.city.app.beans.Victim;
import com.my.city.app.beans.Witness;
import com.my.city.app.utils.Callback;
import com.my.city.app.utils.Constants;
import com.my.city.app.utils.CustomTextView;
import com.my.city.app.utils.Functions;
import com.my.city.app.utils.Utils;
import com.my.city.app.utils.WorkaroundMapFragment;
import com.my.city.app.utils.ZIPCreatorTask;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RaiListingDetailFragment extends Fragment implements View.OnClickListener, IssueStatusView.StatusChangeListener {

    private ImageButton ib_bottom_indicator;
    /**
     * Issue handed in through the "reportedIssue" argument. Only its report id is used, as the
     * code for the detail request.
     */
    private ReportedIssue reportedIssue;
    private GoogleMap googleMap;
    private WorkaroundMapFragment mMapFragment;
    private View mainContentContainer;
    private View appBarLayout;
    private CustomTextView tv_address, tv_status;

    private CustomTextView tv_reportHeader, tv_date, tv_subtype;
    private Report mReport;

    private CustomTextView actionbar_tv_title, tv_lbl_address;
    private RelativeLayout topbar_rl_bg;

    /**
     * Display id taken from the bean. updateHeader shows it after a "#" in the action-bar title.
     * It stays empty until a bean with report details arrives.
     */
    private String mTitle = "";
    private ImageView backBt;
    /**
     * Created on the first getIssueDetail call and kept, so later requests reuse the same
     * controller.
     */
    private FetchReportedIssueDetailAPIController mFetchRAIReportDetailAPIController;
    private LinearLayout ll_mainContainer, reportDetail_Container, reportCotainerLayout;
    private LayoutInflater inflater;
    private RecyclerView mStatusListView;
    private int currentTABPosition = 0;
    private View detailTABLayout;
    private View mapLayout;
    private HorizontalScrollView mStatusList;
    private LinearLayout mStatusContainer;
    private HorizontalScrollView horizontalScroll;
    private View imageGallery;
    private LinearLayout ll_SrollContainer, ll_Container;
    private CustomTextView tv_description, tv_descriptionLBL;
    private View descriptionDivider;
    private ZIPCreatorTask zipCreator;
    private ProgressDialog mDialog;
    /**
     * Index in issueStatusTypes of the step whose name matches the report status. It keeps its
     * last value, 0 at start, when no name matches.
     */
    private int statusPos = 0;
    private ArrayList<MediaObject> mediaObjectsComment;
    private String actionSyncID;
    /**
     * One IssueStatusView per status step, in the order of issueStatusTypes.
     * populate_statusSpinner rebuilds the list each time it runs.
     */
    private ArrayList<IssueStatusView> issueStatusView;
    private ArrayList<IssueStatus> issueStatusTypes;
    private ArrayList<HistoryObject> pendingHistoryObject;
    private File zipFile;
    private Uri mCapturedImageURI;
    private String cacheDirPath;
    /**
     * Report id read from the arguments in onCreate and sent as the request code by onViewCreated.
     */
    private String ISSUE_ID = "";
    private PushNotification pushData;
    private long timeStamp = 0;
    private boolean isSync = true;
    private IssueHistoryAdapter issueHistoryAdapter;
    /**
     * Response of the detail call. updateUIAfterValidIssueBeanObject sets it, and every builder
     * and map method reads it, so none of them may run before it is set.
     */
    private IssueBean issueBean;
    /**
     * Bundle passed to setData and to the child map fragment's onCreate.
     */
    private Bundle savedInstanceState;
    /**
     * Outer scroll view. Its scroll position decides whether the bottom indicator shows, and map
     * touches switch off its touch interception.
     */
    private NestedScrollView scrollView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // getArguments must hold a Serializable ReportedIssue under "reportedIssue". Without the
        // arguments or the key, the getArguments or getReport_id call throws a
        // NullPointerException and the fragment cannot be created.
        reportedIssue = (ReportedIssue) getArguments().getSerializable("reportedIssue");
        ISSUE_ID = reportedIssue.getReport_id();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Keeps the inflater for genReport, which inflates one row per detail entry after the bean
        // arrives.
        this.inflater = inflater;
        // The action bar is made of static views owned by MainActivity, so this screen restyles
        // them on every creation. It sets the parent name as the title in the configured font and
        // bar colours and hides the phone and back buttons. updateHeader later replaces the title
        // with "#" and the report id.
        actionbar_tv_title = MainActivity.actionbar_tv_title;
        actionbar_tv_title.setText(Constants.parent_name.toString());
        actionbar_tv_title.setTextColor(Constants.font_color);
        MainActivity.topbar_rl_bg.setBackgroundColor(Constants.topBar_Color);
        MainActivity.actionbar_left_phone.setVisibility(View.INVISIBLE);
        MainActivity.actionbar_left_back.setVisibility(View.INVISIBLE);
        Utils.setCityNumber(MainActivity.btn_city_no, false);
        // The slider icon and the drawer unlock run only when a MainActivity instance exists. The
        // other static views above are used without this check.
        if (MainActivity.instance != null) {
            MainActivity.imgViewLeftSlider.setVisibility(View.VISIBLE);
            MainActivity.instance.unlockSlidingDrawer();
        }
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_rai_listingdetail, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initUI must run first, because the network callbacks that getIssueDetail starts write
        // into the views it binds.
        initUI(view);
        getIssueDetail(ISSUE_ID, savedInstanceState);
    }

    /**
     * Fetches the details of the issue.
     */
    private void getIssueDetail(final String code, final Bundle savedInstanceState) {
        try {

            // The controller is created lazily and stored in the field, so repeated calls reuse
            // one instance.
            if (null == mFetchRAIReportDetailAPIController) {
                mFetchRAIReportDetailAPIController = FetchReportedIssueDetailAPIController.getController(getActivity());
            }
            // The request payload is set with the issue code before the online check. The web call
            // itself starts only when the check reports connectivity.
            mFetchRAIReportDetailAPIController.postData(code);
            Constants.isOnline(getActivity(), new Callback<Boolean>() {
                @Override
                public void reply(Boolean state) {
                    try {
                        // A null reply counts as offline. The user sees the no-internet toast, and
                        // onBackPressed pops the screen without any request being sent.
                        if (state != null && state) {
                            getIssueDetailAPICall(mFetchRAIReportDetailAPIController, true, code);
                        } else {
                            Functions.showToast(getActivity(), getString(R.string.no_internet));
                            getActivity().onBackPressed();
                        }
                    } catch (Exception e) {
                        Print.printMessage(e);
                    }
                }
            });

        } catch (Exception ex) {
            Print.log(ex);
        }
    }

    /**
     * Starts the web service call for the issue detail.
     */
    private void getIssueDetailAPICall(FetchReportedIssueDetailAPIController mController, final boolean isShowProgress, final String issueId) {

        // The callbacks run as pre, then exactly one of postSuccess, postFail, onNetworkError or
        // onTokenExp. Each outcome dismisses the shared MainActivity progress dialog that pre
        // opened.
        mController.startWebService(new WebControllerCallback<IssueBean>() {

            @Override
            public void pre() {
                // The only caller in this class passes true, so the progress dialog shows for
                // every detail request made here.
                if (isShowProgress) {
                    MainActivity.showProgressDialog();
                }
            }

            @Override
            public void postSuccess(IssueBean status) {
                try {
                    // The dialog is dismissed before the screen is filled so it does not cover the
                    // result. An exception while filling is logged and leaves the screen partly
                    // filled.
                    MainActivity.dismissProgressDialog();
                    updateUIAfterValidIssueBeanObject(status);
                } catch (Exception e) {
                    Print.log(e);
                }

            }

            @Override
            public void postFail(APIController controller, String errMsg) {
                try {
                    MainActivity.dismissProgressDialog();
                    // Unlike the offline, network-error and token cases, an API failure keeps the
                    // user on this screen and only toasts the server's message.
                    Functions.showToast(getActivity(), errMsg);
                } catch (Exception e) {
                    Print.log(e);
                }

            }

            @Override
            public void onNetworkError() {
                try {

                    MainActivity.dismissProgressDialog();
                    Functions.showToast(getActivity(), getResources().getString(R.string.no_internet));
                    // A network error toasts the no-internet text and closes the screen, the same
                    // as the failed online check in getIssueDetail.
                    getActivity().onBackPressed();
                } catch (Exception e) {
                    Print.log(e);
                }

            }

            // An expired token is reported with the session-expired text and closes the screen,
            // after the progress dialog is dismissed.
            @Override
            public void onTokenExp() {
                try {
                    MainActivity.dismissProgressDialog();
                    Functions.showToast(getActivity(), getResources().getString(R.string.message_session_expired));
                    getActivity().onBackPressed();
                } catch (Exception e) {
                    Print.printMessage(e);
                }
            }

        });

    }


    /**
     * Initialize UI.
     **/
    private void initUI(View view) {
        // Binds every view that the fill methods later write into. All lookups come from the
        // fragment_rai_listingdetail layout, and the fill methods assume each view exists.
        this.mainContentContainer = view.findViewById(R.id.mainContentContainer);
        this.scrollView = (NestedScrollView) view.findViewById(R.id.reportDetail_scrollView);
        this.detailTABLayout = view.findViewById(R.id.detailTABLayout);
        this.tv_reportHeader = (CustomTextView) view.findViewById(R.id.tv_reportHeader);
        this.tv_status = (CustomTextView) view.findViewById(R.id.tv_status);
        this.tv_address = (CustomTextView) view.findViewById(R.id.tv_address);

        this.tv_description = (CustomTextView) view.findViewById(R.id.tv_lbl_description_report_value);
        this.tv_descriptionLBL = (CustomTextView) view.findViewById(R.id.tv_lbl_description_report);
        this.tv_lbl_address = (CustomTextView) view.findViewById(R.id.tv_lbl_address);
        this.horizontalScroll = (HorizontalScrollView) view.findViewById(R.id.horizontalScroll);
        this.ll_SrollContainer = (LinearLayout) view.findViewById(R.id.ll_SrollContainer);
        this.imageGallery = view.findViewById(R.id.imageGallery);
        this.ll_Container = (LinearLayout) view.findViewById(R.id.ll_Container);

        tv_subtype = (CustomTextView) view.findViewById(R.id.tv_subtype);
        tv_date = (CustomTextView) view.findViewById(R.id.tv_date);

        // Both address views send their clicks to this fragment's onClick. The map's info window
        // forwards its clicks to the same place by calling tv_address.performClick.
        tv_lbl_address.setOnClickListener(this);
        tv_address.setOnClickListener(this);

        ib_bottom_indicator = (ImageButton) view.findViewById(R.id.ib_bottom_indicator);

        ll_mainContainer = (LinearLayout) view.findViewById(R.id.ll_mainContainer);
        reportDetail_Container = (LinearLayout) view.findViewById(R.id.ll_reportContainer);
        reportCotainerLayout = (LinearLayout) view.findViewById(R.id.reportCotainerLayout);
        mapLayout = view.findViewById(R.id.mapLayout);
        // The map area starts hidden. setupMap shows it only when the bean carries usable
        // coordinates.
        mapLayout.setVisibility(View.GONE);

        this.mStatusList = (HorizontalScrollView) view.findViewById(R.id.statusList);
        this.mStatusListView = (RecyclerView) view.findViewById(R.id.statusListView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mStatusListView.setLayoutManager(layoutManager);
        this.mStatusContainer = (LinearLayout) view.findViewById(R.id.statusContainer);
        this.descriptionDivider = view.findViewById(R.id.descriptionDivider);

        // The info, reminder, current-location and bottom-indicator views also send their clicks
        // to this fragment's onClick.
        View infoBt = view.findViewById(R.id.rportInfoLayout2);
        infoBt.setOnClickListener(this);
        View reminderBt = view.findViewById(R.id.setReminderLayout2);
        reminderBt.setOnClickListener(this);
        View currentLocation = view.findViewById(R.id.moveToCurrentLocation);
        currentLocation.setOnClickListener(this);
        ib_bottom_indicator.setOnClickListener(this);
    }

    /**
     * Stores the bean and fills the screen only when the report details are not null. A null bean
     * or null details leave mainContentContainer in its layout state. setData runs before
     * updateReportUI, and any exception in either is caught here, so a step that fails early in
     * setData leaves the later sections and the whole detail list unfilled.
     */
    private void updateUIAfterValidIssueBeanObject(IssueBean bean) {
        try {
            this.issueBean = bean;
            if (null != issueBean) {
                if (null != this.issueBean.getReport_details()) {

                    this.mTitle = this.issueBean.getDisplayWo();
                    this.mainContentContainer.setVisibility(View.VISIBLE);
                    setData(savedInstanceState);
                    updateReportUI();
                }
            }
        } catch (Exception e) {
            Print.log(e);
        }
    }

    /**
     * setting data here
     */
    private void setData(final Bundle savedInstanceState) {
        // Hides the bottom indicator once the content's bottom lies within 90 px of the visible
        // bottom edge. Example: content bottom 2000, view height 800 and scrollY 1150 give 800 +
        // 1150 + 90 = 2040, which is at least 2000, so the indicator hides. At scrollY 1000 the
        // sum is 1890, which is short, so it shows.
        scrollView.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                if (scrollView != null) {
                    if ((scrollView.getChildAt(0).getBottom()) <= (scrollView.getHeight() + scrollView.getScrollY() + 90)) {
                        ib_bottom_indicator.setVisibility(View.GONE);
                    } else {
                        ib_bottom_indicator.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
        // The address shows whenever the report has one, with or without a map point.
        if (issueBean.getReport_address().trim().length() > 0) {
            this.tv_address.setText(issueBean.getReport_address().trim());
            tv_lbl_address.setVisibility(View.VISIBLE);
            tv_address.setVisibility(View.VISIBLE);
        } else {

            tv_lbl_address.setVisibility(View.GONE);
            tv_address.setVisibility(View.GONE);
        }

        // When the description is not blank, only its text is set; the label and value keep the
        // visibility the layout gives them.
        if (issueBean.getDescription().trim().length() > 0) {
            tv_description.setText(issueBean.getDescription().trim());
        } else {
            tv_descriptionLBL.setVisibility(View.GONE);
            tv_description.setVisibility(View.GONE);
        }

        // Upper-cases only the first letter, so "in progress" becomes "In progress". An empty
        // status makes charAt throw, and the caller's catch then skips the rest of setData.
        // genReport repeats this step later and overwrites the content description set here.
        String statusText = issueBean.getReport_status();
        char c = statusText.charAt(0);
        String upperCase = String.valueOf(c).toUpperCase();
        statusText = upperCase + statusText.substring(1, statusText.length());
        tv_status.setText(statusText);
        tv_status.setContentDescription("Report status " + statusText);
        // The colour is a comma-separated R,G,B string, used only when it splits into exactly
        // three parts. For "34,139,34", both the text and the badge are tinted Color.rgb(34, 139,
        // 34). For "34, 139, 34", parseInt fails on " 139", the exception is printed and the
        // default colours stay.
        if (!issueBean.getReport_statusColor().equalsIgnoreCase("")) {
            String reportStatusColoue = "" + issueBean.getReport_statusColor();
            String[] colourCodes = reportStatusColoue.split(",");
            if (colourCodes.length == 3) {
                try {
                    int firstPartRGB = Integer.parseInt(colourCodes[0]);
                    int secondPartRGB = Integer.parseInt(colourCodes[1]);
                    int thirdPartRGB = Integer.parseInt(colourCodes[2]);
                    tv_status.setTextColor(Color.rgb(firstPartRGB, secondPartRGB, thirdPartRGB));

                    // The badge uses the rounded_trans_green_shape drawable tinted with SRC_ATOP.
                    // The shape keeps its outline and corners while its drawn pixels take the
                    // status colour.
                    GradientDrawable shape = (GradientDrawable) getResources().getDrawable(R.drawable.rounded_trans_green_shape);
                    shape.setColorFilter(Color.rgb(firstPartRGB, secondPartRGB, thirdPartRGB), PorterDuff.Mode.SRC_ATOP);
                    tv_status.setBackgroundDrawable(shape);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }

        // The subtype row hides when the text is empty or only whitespace, and shows otherwise.
        tv_subtype.setText(issueBean.getSubtype());
        if (tv_subtype.getText().toString().trim().length() == 0)
            tv_subtype.setVisibility(View.GONE);
        else
            tv_subtype.setVisibility(View.VISIBLE);

        // added_on is read as epoch milliseconds and shown as MM/dd/yyyy in the device's default
        // time zone. A non-numeric value makes Long.valueOf throw, which skips the map, photos and
        // type-specific rows below.
        SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy");
        long milliSeconds = Long.valueOf(issueBean.getAdded_on());
        tv_date.setText(sdf.format(new Date(milliSeconds)));

        // Initialises the Maps SDK before the map fragment is configured. configGoogleMap,
        // addMediaObjects and checkReportType then run in that order, and none of them uses
        // another's output.
        MapsInitializer.initialize(getActivity());
        configGoogleMap();
        addMediaObjects();
        checkReportType();
    }

    private void checkReportType() {
        // Clears rows left by an earlier bean first, because every builder only appends. Type
        // names are matched after trim and without regard to case. "Crime Report" and "standard"
        // hide the container. A type that matches none of these leaves it empty, with whatever
        // visibility it had.
        ll_Container.removeAllViews();
        if (issueBean.getRai_issue_type().trim().equalsIgnoreCase("Crime Report")) {
            ll_Container.setVisibility(View.GONE);
        } else if (issueBean.getRai_issue_type().trim().equalsIgnoreCase("standard")) {
            ll_Container.setVisibility(View.GONE);
        } else if (issueBean.getRai_issue_type().trim().equalsIgnoreCase("Request An Inspection Report")) {
            createRequestAnInspectionLayout();
        } else if (issueBean.getRai_issue_type().trim().equalsIgnoreCase("Light Pole Issue Report")) {
            createLightPoleLayout();
        } else if (issueBean.getRai_issue_type().trim().equalsIgnoreCase("Abandoned Vehicle Report")) {
            createAbandonedVehicleLayout();
        } else if (issueBean.getRai_issue_type().trim().equalsIgnoreCase("Crime Info")) {
            createCrimeInfoLayout();
        } else if (issueBean.getRai_issue_type().trim().equalsIgnoreCase("Commend Officer")) {
            createCommendOfficerLayout();
        } else if (issueBean.getRai_issue_type().trim().equalsIgnoreCase("form_type_car")) {
            createFormTypeCar();
        } else if (issueBean.getRai_issue_type().trim().equalsIgnoreCase("form_type")) {
            createFormTypeLayout();
        }
    }

    private void createAbandonedVehicleLayout() {

        // Builds one vertical block: the plate label and value, a header row for make, model and
        // colour, then one row per CarDetail. The block is added to ll_Container only at the end,
        // after every row is built.
        LinearLayout mainLayout = new LinearLayout(getActivity());
        mainLayout.setOrientation(LinearLayout.VERTICAL);
        mainLayout.setFocusable(true);
        mainLayout.setContentDescription("Vehicle Information");
        LinearLayout plateLayout = new LinearLayout(getActivity());
        plateLayout.setOrientation(LinearLayout.VERTICAL);
        plateLayout.setFocusable(true);
        // The plate is read out in upper case. getPlate must not return null here, or toUpperCase
        // throws and the block is never added.
        plateLayout.setContentDescription(getString(R.string.vehicle_plate_number_are) + issueBean.getPlate().toUpperCase());

        CustomTextView tv_plate_lbl = createHeaderTextView();
        tv_plate_lbl.setText(getString(R.string.plate));
        tv_plate_lbl.setGravity(Gravity.LEFT);
        plateLayout.addView(tv_plate_lbl);

        CustomTextView tv_plate_value = createValueTextView();
        // The newlines around the plate value put a blank line above and below it.
        tv_plate_value.setText("\n" + issueBean.getPlate() + "\n");
        tv_plate_value.setGravity(Gravity.LEFT);
        plateLayout.addView(tv_plate_value);

        mainLayout.addView(plateLayout);

        LinearLayout headerLayout = new LinearLayout(getActivity());
        // The padding is the density truncated to an integer, then times 6. For example, a density
        // of 2.75 gives 12 px rather than 16.
        headerLayout.setPadding(0, (int) Constants.density * 6, 0, 0);
        headerLayout.setOrientation(LinearLayout.HORIZONTAL);
        // MATCH_PARENT width with weight 1 on each of the three cells makes the columns share the
        // row width equally. The same params object is reused for every header and car cell.
        LayoutParams param = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 1f);

        CustomTextView tvMake = createHeaderTextView();
        tvMake.setText(getString(R.string.make));
        tvMake.setGravity(Gravity.LEFT);
        tvMake.setLayoutParams(param);
        headerLayout.addView(tvMake);

        CustomTextView tvModel = createHeaderTextView();
        tvModel.setText(getString(R.string.model));
        tvModel.setGravity(Gravity.LEFT);
        tvModel.setLayoutParams(param);
        headerLayout.addView(tvModel);

        CustomTextView tvColor = createHeaderTextView();
        tvColor.setText(getString(R.string.color));
        tvColor.setGravity(Gravity.LEFT);
        tvColor.setLayoutParams(param);
        headerLayout.addView(tvColor);
        mainLayout.addView(headerLayout);


        ArrayList<CarDetail> carDetail = issueBean.getCarDetails();
        for (int i = 0; i < carDetail.size(); i++) {
            CarDetail cardetail = carDetail.get(i);
            // Each car row gets the header row's padding and horizontal orientation.
            LinearLayout carLayout = new LinearLayout(getActivity());
            carLayout.setPadding(0, (int) Constants.density * 6, 0, 0);
            carLayout.setOrientation(LinearLayout.HORIZONTAL);
            final CustomTextView tvMakeLno = createValueTextView();
            tvMakeLno.setText(cardetail.getMake());
            tvMakeLno.setGravity(Gravity.LEFT);
            tvMakeLno.setLayoutParams(param);
            carLayout.addView(tvMakeLno);
            final CustomTextView tvModelName = createValueTextView();
            tvModelName.setText(cardetail.getModels());
            tvModelName.setGravity(Gravity.LEFT);
            tvModelName.setLayoutParams(param);
            carLayout.addView(tvModelName);
            final CustomTextView tvColorName = createValueTextView();
            tvColorName.setText(cardetail.getColors());
            tvColorName.setGravity(Gravity.LEFT);
            tvColorName.setLayoutParams(param);
            carLayout.addView(tvColorName);
            carLayout.setFocusable(true);
            // Vehicles are numbered from 1 in the read-out, so the first car is announced as
            // "Vehicle 1 Make by", then its make, model and colour. An empty car list leaves only
            // the plate and header rows.
            carLayout.setContentDescription("Vehicle " + (i + 1) + " Make by " + cardetail.getMake() + " \n model " + cardetail.getModels() + " \n color " + cardetail.getColors());
            mainLayout.addView(carLayout);
        }
        ll_Container.addView(mainLayout);

    }

    private void createFormTypeLayout() {
        callNewCreateFormTypeLayout();
    }

    private void callNewCreateFormTypeLayout() {
        try {
            // Each FormData's json string holds a JSON array of question objects, and each
            // FormData becomes one vertical block in ll_Container. Failures are caught at three
            // levels: a bad row skips only that row, a bad JSON string skips that FormData, and a
            // null list skips every block.
            ArrayList<FormData> form_data = issueBean.getForm_data();
            for (int i = 0; i < form_data.size(); i++) {
                try {
                    FormData formData = form_data.get(i);
                    LinearLayout layout = new LinearLayout(getActivity());
                    layout.setOrientation(LinearLayout.VERTICAL);

                    JSONArray jsonArray = new JSONArray(formData.getJson_string().toString());
                    // numbers the questions, counting only non-null entries
                    int count = 1;
                    for (int j = 0; j < jsonArray.length(); j++) {
                        // optJSONObject returns null for entries that are not objects, so such
                        // entries get no row and do not advance the question count.
                        JSONObject objectNew = jsonArray.optJSONObject(j);
                        if (objectNew != null) {
                            try {
                                LinearLayout innerLayout = new LinearLayout(getActivity());
                                innerLayout.setOrientation(LinearLayout.HORIZONTAL);
                                innerLayout.setPadding(0, (int) (Constants.density * 6), 0, 0);

                                String title = objectNew.optString("title");
                                String value = objectNew.optString("value");
                                // The opt getters return an empty string for missing keys, so an
                                // object with neither title nor value still shows a row with empty
                                // texts.
                                String type = objectNew.optString("type");

                                String found = "" + value;
                                // Type "1" marks a yes/no answer: value "1" shows the yes string
                                // and "0" the no string. Any other value, or any other type, shows
                                // the value as given.
                                if (type.equalsIgnoreCase("1")) {
                                    if (found.equals("1")) {
                                        found = getString(R.string.yes);
                                    } else if (found.equals("0")) {
                                        found = getString(R.string.no);
                                    }
                                }
                                CustomTextView tv_oneTitle = new CustomTextView(getActivity());
                                tv_oneTitle.setTextColor(getResources().getColor(R.color.coffee_text));
                                tv_oneTitle.setText("" + title.toUpperCase());
                                tv_oneTitle.setTypeFace(getString(R.string.font_regular));
                                tv_oneTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                                LayoutParams pm = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 1.0f);
                                tv_oneTitle.setLayoutParams(pm);
                                innerLayout.addView(tv_oneTitle);
                                CustomTextView tv_oneDes = new CustomTextView(getActivity());
                                tv_oneDes.setTextColor(getResources().getColor(R.color.rai_text_color));
                                tv_oneDes.setText("" + found);
                                tv_oneDes.setGravity(Gravity.RIGHT);
                                tv_oneDes.setTypeFace(getString(R.string.font_rai_regular));
                                tv_oneDes.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                                LayoutParams pm2 = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 1.0f);
                                tv_oneDes.setLayoutParams(pm2);
                                innerLayout.addView(tv_oneDes);
                                innerLayout.setFocusable(true);
                                String accessibility_question = "";
                                String accessibility_answer = "";
                                // Only titles ending in "?" get the question and answer prefixes.
                                // Example: the second object, titled "Is it blocking?" with type
                                // "1" and value "0", is read as the question string plus "2", then
                                // "is it blocking?", a blank line, and the answer string followed
                                // by the lower-cased no string.
                                if (title.toUpperCase().trim().endsWith("?")) {

                                    accessibility_question = getString(R.string.question) + count;
                                    accessibility_answer = getString(R.string.answer);
                                }
                                innerLayout.setContentDescription(accessibility_question + " " + tv_oneTitle.getText().toString().toLowerCase() + "\n\n" + accessibility_answer + " " + tv_oneDes.getText().toString().toLowerCase());
                                layout.addView(innerLayout);
                            } catch (Exception ex) {
                                Print.log(ex);
                            }
                            // count rises even when a row fails to build, so later questions keep
                            // their position numbers.
                            count++;
                        }
                    }
                    ll_Container.addView(layout);
                } catch (Exception ex) {
                    Print.log(ex);
                }
            }
        } catch (Exception ex) {
            Print.log(ex);
        }
    }

    private void createFormTypeCar() {
        // Both builders append to the same ll_Container, which checkReportType already cleared.
        // The vehicle block therefore comes first, with the form blocks below it.
        createAbandonedVehicleLayout();
        createFormTypeLayout();
    }

    private void createCrimeInfoLayout() {
        // One column header row (first name, last name, email, phone) is added once. Then, for
        // each CrimeInfo, three groups follow in order: victims, offenders and witnesses. Each
        // group is a bold label followed by one four-cell row per person.
        LinearLayout headerLayout = new LinearLayout(getActivity());
        headerLayout.setOrientation(LinearLayout.HORIZONTAL);
        headerLayout.setPadding(0, 0, 0, (int) Constants.density * 4);
        LayoutParams param = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 1f);
        CustomTextView tvMake = createHeaderTextView();
        tvMake.setText(getString(R.string.first_name).toUpperCase());
        tvMake.setGravity(Gravity.LEFT);
        tvMake.setLayoutParams(param);
        headerLayout.addView(tvMake);

        CustomTextView tvModel = createHeaderTextView();
        tvModel.setText(getString(R.string.last_name).toUpperCase());
        tvModel.setGravity(Gravity.LEFT);
        tvModel.setLayoutParams(param);
        headerLayout.addView(tvModel);

        CustomTextView tvColor = createHeaderTextView();
        tvColor.setText(getString(R.string.email).toUpperCase());
        tvColor.setGravity(Gravity.LEFT);
        tvColor.setLayoutParams(param);
        headerLayout.addView(tvColor);

        CustomTextView phone = createHeaderTextView();
        phone.setText(getString(R.string.phone).toUpperCase());
        phone.setGravity(Gravity.LEFT);
        phone.setLayoutParams(param);
        headerLayout.addView(phone);

        // The header row is not focusable, so accessibility reads the container's
        // crime-information description rather than the column labels.
        headerLayout.setFocusable(false);
        ll_Container.setContentDescription(getString(R.string.crime_information));
        ll_Container.setFocusable(true);
        ll_Container.addView(headerLayout);


        for (int i = 0; i < issueBean.getCrime_info().size(); i++) {

            LinearLayout victimInfoLayout = new LinearLayout(getActivity());
            victimInfoLayout.setContentDescription(getString(R.string.victim_info));
            victimInfoLayout.setFocusable(true);
            victimInfoLayout.setOrientation(LinearLayout.VERTICAL);

            CrimeInfo crimeInfo = issueBean.getCrime_info().get(i);
            CustomTextView tvLabel = createValueTextView();
            tvLabel.setText(getString(R.string.victim_info));
            tvLabel.setTypeFace(getString(R.string.font_rai_bold));
            // The later setTextColor call replaces this white, so the label shows in
            // rai_text_color on the rounded_date_box background.
            tvLabel.setTextColor(Color.WHITE);
            tvLabel.setGravity(Gravity.LEFT);
            tvLabel.setTextColor(getResources().getColor(R.color.rai_text_color));
            tvLabel.setBackgroundColor(getResources().getColor(R.color.rounded_date_box));
            tvLabel.setPadding((int) Constants.density * 4, (int) Constants.density * 4, 0, (int) Constants.density * 4);
            victimInfoLayout.addView(tvLabel);

            // Person rows use header-style views recoloured to rai_text_color. They share the
            // equal-width params of the header row, so each cell lines up under its column label.
            for (int j = 0; j < crimeInfo.getVictim_info().size(); j++) {

                Victim victim = crimeInfo.getVictim_info().get(j);
                LinearLayout contentLayout = new LinearLayout(getActivity());
                contentLayout.setPadding(0, (int) Constants.density * 2, 0, (int) Constants.density * 2);
                contentLayout.setOrientation(LinearLayout.HORIZONTAL);

                final CustomTextView tvMakeLno = createHeaderTextView();
                tvMakeLno.setText(victim.getFname());
                tvMakeLno.setTextColor(getResources().getColor(R.color.rai_text_color));
                tvMakeLno.setGravity(Gravity.LEFT);
                tvMakeLno.setLayoutParams(param);
                contentLayout.addView(tvMakeLno);

                final CustomTextView tvModelName = createHeaderTextView();
                tvModelName.setText(victim.getLname());
                tvModelName.setTextColor(getResources().getColor(R.color.rai_text_color));
                tvModelName.setGravity(Gravity.LEFT);
                tvModelName.setLayoutParams(param);
                contentLayout.addView(tvModelName);

                final CustomTextView tvColorName = createHeaderTextView();
                tvColorName.setText(victim.getEmail());
                tvColorName.setTextColor(getResources().getColor(R.color.rai_text_color));
                tvColorName.setGravity(Gravity.LEFT);
                tvColorName.setLayoutParams(param);
                contentLayout.addView(tvColorName);

                final CustomTextView phone_victim = createHeaderTextView();
                phone_victim.setText(victim.getPhone());
                phone_victim.setTextColor(getResources().getColor(R.color.rai_text_color));
                phone_victim.setGravity(Gravity.LEFT);
                phone_victim.setLayoutParams(param);
                contentLayout.addView(phone_victim);
                // The read-out lists only the fields that are not null and not blank, each
                // followed by a blank line. Example: first name "Ann", empty last name and email,
                // and phone "1234" give the first-name label with "Ann", a blank line, then the
                // phone label with "1234". A person with no fields gets an empty description.
                String fName = "";
                if (victim.getFname() != null && victim.getFname().trim().length() > 0) {
                    fName = getString(R.string.first_name_space) + victim.getFname() + "\n\n";
                }
                if (victim.getLname() != null && victim.getLname().trim().length() > 0) {
                    fName = fName + getString(R.string.last_name_space) + victim.getLname() + "\n\n";
                }
                if (victim.getEmail() != null && victim.getEmail().trim().length() > 0) {
                    fName = fName + getString(R.string.email_space) + victim.getEmail() + "\n\n";
                }
                if (victim.getPhone() != null && victim.getPhone().trim().length() > 0) {
                    fName = fName + getString(R.string.phone_space) + victim.getPhone() + "\n\n";
                }
                contentLayout.setContentDescription(fName);
                contentLayout.setFocusable(true);
                victimInfoLayout.addView(contentLayout);
            }
            ll_Container.addView(victimInfoLayout);

            // for offender info list.
            LinearLayout offenderInfoLayout = new LinearLayout(getActivity());
            offenderInfoLayout.setContentDescription(getString(R.string.offender_info));
            offenderInfoLayout.setFocusable(true);
            offenderInfoLayout.setOrientation(LinearLayout.VERTICAL);

            CustomTextView tvOffender = createValueTextView();
            tvOffender.setText(getString(R.string.offender_info));
            tvOffender.setTypeFace(getString(R.string.font_rai_bold));
            tvOffender.setTextColor(getResources().getColor(R.color.rai_text_color));
            tvOffender.setGravity(Gravity.LEFT);
            tvOffender.setBackgroundColor(getResources().getColor(R.color.rounded_date_box));
            tvOffender.setPadding((int) Constants.density * 4, (int) Constants.density * 4, 0, (int) Constants.density * 4);
            offenderInfoLayout.addView(tvOffender);

            for (int k = 0; k < crimeInfo.getOffender_info().size(); k++) {
                Offender offender = crimeInfo.getOffender_info().get(k);
                LinearLayout offLayout = new LinearLayout(getActivity());
                offLayout.setPadding(0, (int) Constants.density * 2, 0, (int) Constants.density * 2);
                offLayout.setOrientation(LinearLayout.HORIZONTAL);

                final CustomTextView tvMakeLno = createHeaderTextView();
                tvMakeLno.setText(offender.getFname());
                tvMakeLno.setTextColor(getResources().getColor(R.color.rai_text_color));
                tvMakeLno.setGravity(Gravity.LEFT);
                tvMakeLno.setLayoutParams(param);
                offLayout.addView(tvMakeLno);

                final CustomTextView tvModelName = createHeaderTextView();
                tvModelName.setText(offender.getLname());
                tvModelName.setTextColor(getResources().getColor(R.color.rai_text_color));
                tvModelName.setGravity(Gravity.LEFT);
                tvModelName.setLayoutParams(param);
                offLayout.addView(tvModelName);

                final CustomTextView tvColorName = createHeaderTextView();
                tvColorName.setText(offender.getEmail());
                tvColorName.setGravity(Gravity.LEFT);
                tvColorName.setTextColor(getResources().getColor(R.color.rai_text_color));
                tvColorName.setLayoutParams(param);
                offLayout.addView(tvColorName);

                final CustomTextView phone_offender = createHeaderTextView();
                phone_offender.setText(offender.getPhone());
                phone_offender.setGravity(Gravity.LEFT);
                phone_offender.setTextColor(getResources().getColor(R.color.rai_text_color));
                phone_offender.setLayoutParams(param);
                offLayout.addView(phone_offender);
                String offenderName = "";
                if (offender.getFname() != null && offender.getFname().trim().length() > 0) {
                    offenderName = getString(R.string.first_name_space) + offender.getFname() + "\n\n";
                }
                if (offender.getLname() != null && offender.getLname().trim().length() > 0) {
                    offenderName = offenderName + getString(R.string.last_name_space) + offender.getLname() + "\n\n";
                }
                if (offender.getEmail() != null && offender.getEmail().trim().length() > 0) {
                    offenderName = offenderName + getString(R.string.email_space) + offender.getEmail() + "\n\n";
                }
                if (offender.getPhone() != null && offender.getPhone().trim().length() > 0) {
                    offenderName = offenderName + getString(R.string.phone_space) + offender.getPhone() + "\n\n";
                }
                offLayout.setContentDescription(offenderName);
                offLayout.setFocusable(true);
                offenderInfoLayout.addView(offLayout);
            }
            ll_Container.addView(offenderInfoLayout);


            //witness info
            LinearLayout witnessInfoLayout = new LinearLayout(getActivity());
            witnessInfoLayout.setContentDescription(getString(R.string.witness_info));
            witnessInfoLayout.setFocusable(true);
            witnessInfoLayout.setOrientation(LinearLayout.VERTICAL);

            CustomTextView tvwitness = createValueTextView();
            tvwitness.setText(getString(R.string.witness_info));
            tvwitness.setTypeFace(getString(R.string.font_rai_bold));
            tvwitness.setTextColor(getResources().getColor(R.color.rai_text_color));
            tvwitness.setGravity(Gravity.LEFT);
            tvwitness.setBackgroundColor(getResources().getColor(R.color.rounded_date_box));
            tvwitness.setPadding((int) Constants.density * 4, (int) Constants.density * 4, 0, (int) Constants.density * 4);
            witnessInfoLayout.addView(tvwitness);


            for (int l = 0; l < crimeInfo.getWitness_info().size(); l++) {
                Witness witness = crimeInfo.getWitness_info().get(l);

                LinearLayout witLayout = new LinearLayout(getActivity());
                witLayout.setPadding(0, (int) Constants.density * 2, 0, (int) Constants.density * 2);
                witLayout.setOrientation(LinearLayout.HORIZONTAL);

                final CustomTextView tvMakeLno = createHeaderTextView();
                tvMakeLno.setText(witness.getFname());
                tvMakeLno.setGravity(Gravity.LEFT);
                tvMakeLno.setLayoutParams(param);
                tvMakeLno.setTextColor(getResources().getColor(R.color.rai_text_color));
                witLayout.addView(tvMakeLno);
                final CustomTextView tvModelName = createHeaderTextView();
                tvModelName.setText(witness.getLname());
                tvModelName.setGravity(Gravity.LEFT);
                tvModelName.setLayoutParams(param);
                tvModelName.setTextColor(getResources().getColor(R.color.rai_text_color));
                witLayout.addView(tvModelName);
                final CustomTextView tvColorName = createHeaderTextView();
                tvColorName.setText(witness.getEmail());
                tvColorName.setGravity(Gravity.LEFT);
                tvColorName.setLayoutParams(param);
                tvColorName.setTextColor(getResources().getColor(R.color.rai_text_color));
                witLayout.addView(tvColorName);

                final CustomTextView phoneWitness = createHeaderTextView();
                phoneWitness.setText(witness.getPhone());
                phoneWitness.setGravity(Gravity.LEFT);
                phoneWitness.setTextColor(getResources().getColor(R.color.rai_text_color));
                phoneWitness.setLayoutParams(param);
                witLayout.addView(phoneWitness);
                witnessInfoLayout.addView(witLayout);

                String witnessName = "";
                if (witness.getFname() != null && witness.getFname().trim().length() > 0) {
                    witnessName = getString(R.string.first_name_space) + witness.getFname() + "\n\n";
                }
                if (witness.getLname() != null && witness.getLname().trim().length() > 0) {
                    witnessName = witnessName + getString(R.string.last_name_space) + witness.getLname() + "\n\n";
                }
                if (witness.getEmail() != null && witness.getEmail().trim().length() > 0) {
                    witnessName = witnessName + getString(R.string.email_space) + witness.getEmail() + "\n\n";
                }
                if (witness.getPhone() != null && witness.getPhone().trim().length() > 0) {
                    witnessName = witnessName + getString(R.string.phone_space) + witness.getPhone() + "\n\n";
                }
                witLayout.setContentDescription(witnessName);
                witLayout.setFocusable(true);
            }
            ll_Container.addView(witnessInfoLayout);

        }
    }

    private void createCommendOfficerLayout() {
        // Uses the same four-column header as the crime layout, then adds one row per CommendInfo
        // directly to ll_Container, without group labels or labelled sections.
        ArrayList<CommendInfo> commend_info = issueBean.getCommend_info();
        LinearLayout headerLayout = new LinearLayout(getActivity());
        headerLayout.setOrientation(LinearLayout.HORIZONTAL);
        LayoutParams param = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 1f);
        CustomTextView tvMake = createHeaderTextView();
        tvMake.setText(getString(R.string.first_name).toUpperCase());
        tvMake.setGravity(Gravity.LEFT);
        tvMake.setLayoutParams(param);
        headerLayout.addView(tvMake);

        CustomTextView tvModel = createHeaderTextView();
        tvModel.setText(getString(R.string.last_name).toUpperCase());
        tvModel.setGravity(Gravity.LEFT);
        tvModel.setLayoutParams(param);
        headerLayout.addView(tvModel);

        CustomTextView tvColor = createHeaderTextView();
        tvColor.setText(getString(R.string.email).toUpperCase());
        tvColor.setGravity(Gravity.LEFT);
        tvColor.setLayoutParams(param);
        headerLayout.addView(tvColor);

        CustomTextView phone = createHeaderTextView();
        phone.setText(getString(R.string.phone).toUpperCase());
        phone.setGravity(Gravity.LEFT);
        phone.setLayoutParams(param);
        headerLayout.addView(phone);
        ll_Container.setFocusable(true);
        ll_Container.addView(headerLayout);

        for (int i = 0; i < commend_info.size(); i++) {
            CommendInfo commendInfo = commend_info.get(i);
            LinearLayout contentLayout = new LinearLayout(getActivity());
            contentLayout.setOrientation(LinearLayout.HORIZONTAL);

            CustomTextView tvMakeLno = createValueTextView();
            // Prefixing "" makes a null field show as the text "null" instead of throwing. The
            // read-out below calls trim on the same getters, so it needs each of them to be
            // non-null.
            tvMakeLno.setText("" + commendInfo.getFname());
            tvMakeLno.setGravity(Gravity.LEFT);
            tvMakeLno.setLayoutParams(param);
            contentLayout.addView(tvMakeLno);

            CustomTextView tvModelName = createValueTextView();
            tvModelName.setText("" + commendInfo.getLname());
            tvModelName.setGravity(Gravity.LEFT);
            tvModelName.setLayoutParams(param);
            contentLayout.addView(tvModelName);

            CustomTextView tvColorName = createValueTextView();
            tvColorName.setText("" + commendInfo.getEmail());
            tvColorName.setGravity(Gravity.LEFT);
            tvColorName.setLayoutParams(param);
            contentLayout.addView(tvColorName);

            CustomTextView tvPhone = createValueTextView();
            tvPhone.setText("" + commendInfo.getPhone());
            tvPhone.setGravity(Gravity.LEFT);
            tvPhone.setLayoutParams(param);
            contentLayout.addView(tvPhone);
            contentLayout.setFocusable(true);
            // Each read-out line here ends with a single newline, rather than the blank line used
            // in the crime layout.
            String contentName = "";
            if (commendInfo.getFname().trim().length() > 0) {
                contentName = getString(R.string.first_name_space) + commendInfo.getFname() + "\n";
            }
            if (commendInfo.getLname().trim().length() > 0) {
                contentName = contentName + getString(R.string.last_name_space) + commendInfo.getLname() + "\n";
            }
            if (commendInfo.getEmail().trim().length() > 0) {
                contentName = contentName + getString(R.string.email_space) + commendInfo.getEmail() + "\n";
            }
            String phoneNumber = "";
            // The phone is formatted with PhoneNumberUtils.formatNumber for the read-out only; the
            // visible cell keeps the raw number. If formatting throws, the raw number goes into
            // the read-out instead.
            try {
                if (commendInfo.getPhone().trim().length() > 0) {
                    phoneNumber = commendInfo.getPhone();
                    phoneNumber = PhoneNumberUtils.formatNumber(phoneNumber);
                    contentName = contentName + getString(R.string.phone_space) + phoneNumber + "\n";
                }
            } catch (Exception e) {
                if (commendInfo.getPhone().trim().length() > 0) {
                    phoneNumber = commendInfo.getPhone();
                    contentName = contentName + getString(R.string.phone_space) + phoneNumber + "\n";
                }
            }
            contentLayout.setContentDescription(contentName);
            ll_Container.addView(contentLayout);

        }

    }

    /**
     * Label style: coffee_text colour, font_regular and 14 sp. Values from createValueTextView
     * differ only in colour and font.
     */
    private CustomTextView createHeaderTextView() {
        CustomTextView view = new CustomTextView(getActivity());
        view.setTextColor(getResources().getColor(R.color.coffee_text));
        view.setTypeFace(getString(R.string.font_regular));
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        return view;
    }

    /**
     * Value style: rai_text_color with font_rai_regular at the same 14 sp, so values stand apart
     * from their labels.
     */
    private CustomTextView createValueTextView() {
        CustomTextView view = new CustomTextView(getActivity());
        view.setTextColor(getResources().getColor(R.color.rai_text_color));
        view.setTypeFace(getString(R.string.font_rai_regular));
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        return view;
    }

    private void createLightPoleLayout() {
        // Stacks the light-pole label above its number, both at full width. "" + makes a null
        // number show as "null". The read-out joins the lower-cased label, " is ", and the number.
        LinearLayout layout = new LinearLayout(getActivity());
        layout.setOrientation(LinearLayout.VERTICAL);
        LayoutParams paramOne = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        CustomTextView tv_oneTitle = new CustomTextView(getActivity());
        tv_oneTitle.setTextColor(getResources().getColor(R.color.coffee_text));
        tv_oneTitle.setText(getString(R.string.light_pole_number));
        tv_oneTitle.setTypeFace(getString(R.string.font_regular));
        tv_oneTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        tv_oneTitle.setLayoutParams(paramOne);
        layout.addView(tv_oneTitle);

        CustomTextView tv_oneDes = new CustomTextView(getActivity());
        tv_oneDes.setTextColor(getResources().getColor(R.color.rai_text_color));
        tv_oneDes.setText("" + issueBean.getLight_pole_number());
        tv_oneDes.setTypeFace(getString(R.string.font_rai_regular));
        tv_oneDes.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        tv_oneDes.setLayoutParams(paramOne);
        layout.addView(tv_oneDes);
        layout.setFocusable(true);
        layout.setContentDescription(tv_oneTitle.getText().toString().toLowerCase() + " is " + tv_oneDes.getText().toString());
        ll_Container.addView(layout);
    }

    private void createRequestAnInspectionLayout() {
        // Adds three focusable blocks to ll_Container. The first is the inspection time beside its
        // label, the second a two-by-two grid of permit number and permit type, and the third the
        // inspection code under its label.
        ll_Container.setContentDescription(getString(R.string.inspection_information));
        ll_Container.setFocusable(true);
        LinearLayout time_Layout = new LinearLayout(getActivity());
        time_Layout.setOrientation(LinearLayout.HORIZONTAL);
        LayoutParams param = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 1f);
        CustomTextView tvMake = createHeaderTextView();
        tvMake.setPadding(0, (int) Constants.density * 6, 0, 0);
        tvMake.setText(getString(R.string.time_for_the_inspection));
        tvMake.setGravity(Gravity.LEFT);
        // The time label wraps its text while the value takes weight 1, so the value fills the
        // rest of the row after its left padding.
        tvMake.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        time_Layout.addView(tvMake);

        CustomTextView tvModel = createValueTextView();
        tvModel.setText(issueBean.getInspection_time());
        tvModel.setPadding((int) Constants.density * 6, 0, 0, 0);
        tvModel.setGravity(Gravity.LEFT);
        tvModel.setLayoutParams(param);
        time_Layout.addView(tvModel);
        time_Layout.setFocusable(true);
        time_Layout.setContentDescription(tvMake.getText() + "  " + tvModel.getText());

        ll_Container.addView(time_Layout);


        LinearLayout permit_Layout = new LinearLayout(getActivity());
        permit_Layout.setOrientation(LinearLayout.VERTICAL);
        LinearLayout permitHeaderLayout = new LinearLayout(getActivity());
        permitHeaderLayout.setOrientation(LinearLayout.HORIZONTAL);
        permitHeaderLayout.setPadding(0, (int) Constants.density * 6, 0, 0);
        CustomTextView tvPermitNo = createHeaderTextView();
        tvPermitNo.setText(getString(R.string.permit_number));
        tvPermitNo.setGravity(Gravity.LEFT);
        tvPermitNo.setLayoutParams(param);
        permitHeaderLayout.addView(tvPermitNo);

        CustomTextView tvPermitName = createHeaderTextView();
        tvPermitName.setText(getString(R.string.permit_type));
        tvPermitName.setGravity(Gravity.LEFT);
        tvPermitName.setLayoutParams(param);
        permitHeaderLayout.addView(tvPermitName);
        permit_Layout.addView(permitHeaderLayout);

        LinearLayout permitValueLayout = new LinearLayout(getActivity());
        permitValueLayout.setOrientation(LinearLayout.HORIZONTAL);
        CustomTextView tvPermitValue = createValueTextView();
        tvPermitValue.setText(issueBean.getPermit_no());
        tvPermitValue.setGravity(Gravity.LEFT);
        tvPermitValue.setLayoutParams(param);
        permitValueLayout.addView(tvPermitValue);

        CustomTextView tvPermitNameValue = createValueTextView();
        tvPermitNameValue.setText(issueBean.getPermit_type());
        tvPermitNameValue.setGravity(Gravity.LEFT);
        tvPermitNameValue.setLayoutParams(param);
        permitValueLayout.addView(tvPermitNameValue);
        permit_Layout.addView(permitValueLayout);

        permit_Layout.setFocusable(true);
        // The read-out pairs each permit label with its value: the number first, then a blank
        // line, then the type.
        permit_Layout.setContentDescription(tvPermitNo.getText() + "  " + tvPermitValue.getText() + "\n\n" + tvPermitName.getText() + " " + tvPermitNameValue.getText());
        ll_Container.addView(permit_Layout);


        LinearLayout inspection_Layout = new LinearLayout(getActivity());
        inspection_Layout.setOrientation(LinearLayout.VERTICAL);
        CustomTextView tvInpection = createHeaderTextView();
        tvInpection.setPadding(0, (int) Constants.density * 6, 0, 0);
        tvInpection.setText(getString(R.string.inspection_code));
        tvInpection.setGravity(Gravity.LEFT);
        inspection_Layout.addView(tvInpection);

        CustomTextView tvInpectionCode = createValueTextView();
        tvInpectionCode.setText(issueBean.getInspection_code());
        tvInpectionCode.setGravity(Gravity.LEFT);
        inspection_Layout.addView(tvInpectionCode);

        inspection_Layout.setFocusable(true);
        inspection_Layout.setContentDescription(tvInpection.getText() + "  " + tvInpectionCode.getText());
        ll_Container.addView(inspection_Layout);

    }

    /**
     * gen Report
     */
    private void updateReportUI() {
        try {
            // genReport, createStatusUI and updateHeader share one try, so an exception in the
            // detail list skips the status strip and the title.
            genReport();

            createStatusUI();
            updateHeader();
        } catch (Exception e) {
            Print.log(e);
        }

    }

    /**
     * updated header text
     */
    private void updateHeader() {
        // Replaces the parent name set in onCreateView with "#" and the display id, for example
        // "#1042". The read-out uses the report_id string in front of the bare id.
        if (actionbar_tv_title != null) {
            actionbar_tv_title.setText("#" + mTitle);
            actionbar_tv_title.setContentDescription(getString(R.string.report_id) + mTitle);
        }
    }

    /**
     * Handles the View
     */
    private void populate_statusSpinner() {
        // The bean's status list drives the strip. A null or empty list hides both status views
        // and leaves statusPos unchanged.
        ArrayList<IssueStatus> issueTypes = issueBean.getIssueTypes();
        this.issueStatusTypes = issueTypes;

        if (this.issueStatusTypes != null && issueStatusTypes.size() > 0) {
            // The status steps show in the horizontal container filled below; the RecyclerView
            // has no adapter in this class and stays hidden.
            mStatusList.setVisibility(View.VISIBLE);
            mStatusListView.setVisibility(View.GONE);
            this.issueStatusView = new ArrayList<IssueStatusView>();
            mStatusContainer.removeAllViews();
            String statusText = issueBean.getReport_status();
            View divider;
            int i = 0;
            for (; i < this.issueStatusTypes.size(); i++) {
                // Each step inflates a status_icon view, wrapped by an IssueStatusView with its
                // index, and a padding_layout spacer added after it. The strip therefore ends with
                // a spacer after the last status.
                View icon = LayoutInflater.from(getActivity()).inflate(R.layout.status_icon, null);
                View divider2 = LayoutInflater.from(getActivity()).inflate(R.layout.padding_layout, null);
                divider = LayoutInflater.from(getActivity()).inflate(R.layout.padding_layout, null);
                IssueStatusView statusButton = new IssueStatusView(getActivity(), icon, issueStatusTypes.get(i), i);
                statusButton.setStatusChangeListener(this);
                // A step is selected when its trimmed name equals the report status, ignoring
                // case; it gets the status_selected background and sets statusPos. Example: status
                // "Closed" against steps Open, In Progress and Closed marks index 2. If two names
                // match, both are highlighted and statusPos keeps the later index.
                if (statusText.trim().equalsIgnoreCase(issueStatusTypes.get(i).getName().trim())) {
                    statusPos = i;
                    icon.setBackgroundResource(R.drawable.status_selected);
                }
                this.issueStatusView.add(statusButton);
                mStatusContainer.addView(statusButton.getView());
                mStatusContainer.addView(divider);
            }

            // updateIssueStatus reads the same list from the bean into issueStatusTypes again.
            updateIssueStatus();
        } else {
            mStatusListView.setVisibility(View.GONE);
            mStatusList.setVisibility(View.GONE);
        }

    }

    /**
     * status ui creation
     */
    private void createStatusUI() {
        populate_statusSpinner();
    }

    /**
     * method to genrate report
     */
    @SuppressWarnings("unchecked")
    private void genReport() {
        // The header text and status are written again here, and the status read-out now uses the
        // report_status string resource.
        this.tv_reportHeader.setText(issueBean.getReport_type());
        this.tv_reportHeader.setContentDescription(getString(R.string.report_type) + tv_reportHeader.getText());
        String statusText = issueBean.getReport_status();
        char c = statusText.charAt(0);
        String upperCase = String.valueOf(c).toUpperCase();
        statusText = upperCase + statusText.substring(1, statusText.length());
        this.tv_status.setText(statusText);
        this.tv_status.setContentDescription(getString(R.string.report_status) + statusText);
        // pass a valid json string to populate the details
        if (issueBean.getReport_details() != null) {
            JSONObject json;
            try {
                // report_details must be a JSON object string. Anything else throws a
                // JSONException, which is printed and leaves the detail container and its
                // visibility as they were.
                json = new JSONObject(issueBean.getReport_details());

                Iterator mIterator;
                List keys = new ArrayList();
                List values = new ArrayList();

                // Keys and values go into two parallel lists. Both adds come after getString, so a
                // key whose value cannot be read is left out of both and the indexes stay aligned.
                // Values that are not strings are coerced to text: a number 3 shows as "3", and a
                // nested object shows as its JSON text.
                for (mIterator = json.keys(); mIterator.hasNext(); ) {

                    try {
                        String key = mIterator.next().toString();
                        String value = json.getString(key);
                        keys.add(key);
                        values.add(value);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                reportDetail_Container.removeAllViews();
                for (int i = 0; i < keys.size(); i++) {
                    // Each pair becomes an inflated lyt_report_view row with the key as title and
                    // the value as text. For example, {"Size":"Large"} gives a row titled Size
                    // that reads Large. Rows from earlier calls were removed just above.
                    View longView = inflater.inflate(R.layout.lyt_report_view, null);

                    CustomTextView viewNameText = (CustomTextView) longView.findViewById(R.id.reportTitle);
                    CustomTextView viewText = (CustomTextView) longView.findViewById(R.id.reportDetail);

                    viewNameText.setText(keys.get(i).toString());
                    viewText.setText(values.get(i).toString());

                    reportDetail_Container.addView(longView);

                }

                // An object with no keys hides the whole detail section, including its frame.
                if (keys.size() == 0)
                    reportCotainerLayout.setVisibility(View.GONE);
                else
                    reportCotainerLayout.setVisibility(View.VISIBLE);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Config google map and its setting
     */
    private void configGoogleMap() {
        try {
            // The map is a child WorkaroundMapFragment declared in the layout. If it is missing,
            // setListener throws; the exception is logged and no map is set up.
            mMapFragment = (WorkaroundMapFragment) getChildFragmentManager().findFragmentById(R.id.map);
            mMapFragment.setListener(new WorkaroundMapFragment.OnTouchListener() {
                @Override
                public void onTouch() {
                    // Touching the map stops the NestedScrollView from intercepting the gesture,
                    // so a vertical drag pans the map instead of scrolling the page.
                    scrollView.requestDisallowInterceptTouchEvent(true);
                }
            });

            mMapFragment.onCreate(savedInstanceState);
            // Map setup is asynchronous: setupMap and the info-window adapter run only when the
            // map is ready, which may be after the rest of setData has finished.
            mMapFragment.getMapAsync(new OnMapReadyCallback() {

                @Override
                public void onMapReady(GoogleMap mGoogleMap) {
                    try {
                        googleMap = mGoogleMap;

                        googleMap.setMapType(GoogleMap.MAP_TYPE_TERRAIN);
                        // The my-location layer needs the location permission at runtime, so it
                        // is turned on only when the user has granted it.
                        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                                || ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                            googleMap.setMyLocationEnabled(true);
                        }
                        // The built-in zoom buttons, the my-location button and rotation are off;
                        // pinch zoom and the compass are on.
                        googleMap.getUiSettings().setZoomControlsEnabled(false);
                        googleMap.getUiSettings().setMyLocationButtonEnabled(false);
                        googleMap.getUiSettings().setCompassEnabled(true);
                        googleMap.getUiSettings().setRotateGesturesEnabled(false);
                        googleMap.getUiSettings().setZoomGesturesEnabled(true);
                        googleMap.getUiSettings().setZoomGesturesEnabled(true);

                        setupMap();
                        googleMap.setInfoWindowAdapter(new GoogleMap.InfoWindowAdapter() {
                            @Override
                            public View getInfoWindow(Marker marker) {
                                // The balloon is inflated with the Transparent theme and shows the
                                // report address. Because a view is returned here, the SDK uses it
                                // as the whole window and does not call getInfoContents.
                                LayoutInflater layoutInflater = (LayoutInflater) new ContextThemeWrapper(getActivity(), R.style.Transparent).getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                                View infoWindow = layoutInflater.inflate(R.layout.map_address_ballon, null);

                                TextView tv_text1 = (TextView) infoWindow.findViewById(R.id.text1);
                                tv_text1.setText("" + issueBean.getReport_address().trim());

                                // The click listener is set again each time a window is built,
                                // replacing the earlier one. A click on the balloon acts like a
                                // click on the address text.
                                googleMap.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {
                                    @Override
                                    public void onInfoWindowClick(Marker marker) {
                                        tv_address.performClick();

                                    }
                                });

                                return (infoWindow);
                            }

                            @Override
                            public View getInfoContents(Marker marker) {
                                return null;
                            }
                        });
                    } catch (Exception ex) {
                        Print.log(ex);
                    }
                }
            });
        } catch (Exception ex) {
            Print.log(ex);
        }
    }

    /**
     * Setup google map
     */
    private void setupMap() {
        try {
            // Removes markers from earlier calls before adding the current one, so at most one pin
            // shows.
            googleMap.clear();
            // Coordinates are used only when neither is empty nor exactly "0"; "0.0" passes this
            // check. Example: "40.7" and "-74.0" show the map, hide the description divider and
            // centre the camera on that point at zoom 16.
            if (!issueBean.getLatitude().equalsIgnoreCase("") && !issueBean.getLatitude().equalsIgnoreCase("0") && !issueBean.getLongitude().equalsIgnoreCase("0") && !issueBean.getLongitude().equalsIgnoreCase("")) {
                mapLayout.setVisibility(View.VISIBLE);
                descriptionDivider.setVisibility(View.GONE);
                CameraPosition position = new CameraPosition.Builder()
                        .target(new LatLng(Double.valueOf(issueBean.getLatitude()), Double.valueOf(issueBean.getLongitude()))).zoom(16).build();
                googleMap.animateCamera(CameraUpdateFactory.newCameraPosition(position));
                // Instances of the object MarkerOptions class set up marker.
                MarkerOptions options = new MarkerOptions()
                        .position(new LatLng(Double.valueOf(issueBean.getLatitude()), Double.valueOf(issueBean.getLongitude())));
                // An anchor of 0.5, 0.5 centres the pin image on the point instead of resting it
                // on its bottom edge.
                options.anchor((float) 0.5, (float) 0.5);
                options.title(issueBean.getReport_address().trim());
                options.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_icon_mappin));


                // The marker's info window opens at once, without the user tapping the pin.
                googleMap.addMarker(options).showInfoWindow();

            } else {
                mapLayout.setVisibility(View.GONE);
                descriptionDivider.setVisibility(View.VISIBLE);
                // mReport is never assigned in this class; setData has already shown the address.
                if (null != this.mReport) {
                    if (issueBean.getReport_address().trim().length() > 0) {
                        tv_lbl_address.setVisibility(View.VISIBLE);
                        tv_address.setVisibility(View.VISIBLE);
                    } else {

                        tv_lbl_address.setVisibility(View.GONE);
                        tv_address.setVisibility(View.GONE);
                    }
                }
            }
        } catch (Exception ex) {
        }
    }

    /**
     * this api is use to add media objects to media list.
     */
    private void addMediaObjects() {

        try {
            // Adds one thumbnail per image URL, in list order, after clearing earlier thumbnails.
            // With no images, both the scroller and the gallery view are hidden.
            if (issueBean.getIssue_image() != null && issueBean.getIssue_image().size() > 0) {
                horizontalScroll.setVisibility(View.VISIBLE);
                imageGallery.setVisibility(View.VISIBLE);
                ll_SrollContainer.removeAllViews();
                for (int i = 0; i < issueBean.getIssue_image().size(); i++) {
                    addImageToLayout(issueBean.getIssue_image().get(i), i);
                }
            } else {
                horizontalScroll.setVisibility(View.GONE);
                imageGallery.setVisibility(View.GONE);
            }
        } catch (Exception ex) {
            Print.log(ex);
        }
    }

    /**
     * this api is use to add images to layout.
     */
    private void addImageToLayout(String url, final int pos) {
        final ImageView image_view = new ImageView(getActivity());
        // URLs that start with "file", in any letter case, load through Universal Image Loader's
        // shared instance. All other URLs load through Glide, bound to this fragment's context.
        if(url.toLowerCase().startsWith("file"))
            ImageLoader.getInstance().displayImage(url, image_view);
        else
            Glide.with(getContext()).load(url).into(image_view);

        // Photos are numbered from 1 in the read-out, so position 0 is read as the photo string
        // plus "1".
        image_view.setContentDescription(getString(R.string.photo) + (pos + 1));

        // The view is added before its params are read, because addView gives it LinearLayout
        // params that would be null before. Width 200 dp and left margin 10 dp scale by density,
        // for example 400 px and 20 px at density 2.
        ll_SrollContainer.addView(image_view);
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) image_view.getLayoutParams();
        lp.width = (int) (200 * Constants.density);
        lp.leftMargin = (int) (10 * Constants.density);
        image_view.setLayoutParams(lp);
        image_view.requestLayout();
        image_view.setScaleType(ImageView.ScaleType.CENTER_CROP);

        image_view.setTag(url);
        // A tap opens PhotoViewerActivity with the whole bean, the report id as toolbar title and
        // this thumbnail's index as a long. Any failure to start it is ignored.
        image_view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    Intent intent = new Intent(getActivity(), PhotoViewerActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("IssueBean", issueBean);
                    bundle.putString("toolbarTitle", issueBean.getReport_id());
                    bundle.putLong("position", pos);
                    intent.putExtras(bundle);
                    startActivity(intent);
                } catch (Exception e) {

                }
            }
        });
    }


    @Override
    public void onClick(View v) {

    }

    private void updateIssueStatus() {
        try {
            issueStatusTypes = issueBean.getIssueTypes();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onStatusChanged(IssueStatus status, int position) {
    }

}
