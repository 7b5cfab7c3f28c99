/*
 * Shows a picker for the current menu and then hands off to the screen that displays the chosen
 * item, with the menu kind taken from Constants.menuType: HTML tabs, people objects, notice
 * bulletin categories, or plain categories. onViewCreated styles the shared action bar and binds
 * the views. It then starts an AsyncTask whose background step reads the matching list from the
 * database and whose main-thread step builds a grid or list with the right adapter. When there are
 * too few items, or an item is already selected, no picker is shown: this fragment replaces itself
 * in content_frame with CommonFragment or FrPeopleObjDetail, passing the choice through static
 * Constants fields such as Cat_Pos. People objects load in pages of 50, and LoadPeopleData fetches
 * the next page when the grid's scrolling settles at its end.
 */
package com.my.city.app;

import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.my.city.app.adapter.CategoryViewGrideAdapter;
import com.my.city.app.adapter.PeopleObjAdapter;
import com.my.city.app.beans.Category;
import com.my.city.app.beans.HtmlTab;
import com.my.city.app.beans.NoticeCategory;
import com.my.city.app.beans.PeopleObject;
import com.my.city.app.circularlist.Global;
import com.my.city.app.common.CommonFragment;
import com.my.city.app.common.fragment.BusinessFragment;
import com.my.city.app.common.fragment.FrPeopleObjDetail;
import com.my.city.app.database.DBParser;
import com.my.city.app.utils.AppPreference;
import com.my.city.app.utils.Constants;
import com.my.city.app.utils.CustomTextView;
import com.my.city.app.utils.Functions;
import com.my.city.app.utils.UILApplication;
import com.my.city.app.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * Lives in R.id.content_frame of MainActivity and is replaced there by gotoNext or
 * showPeopleDetail, so its lifetime ends with the first choice made.
 */
public class CategoryViewerFragment extends Fragment {

    /**
     * Both the list and the grid exist in the layout; updateUI sets the visibility that decides
     * which one the user sees for the current menu kind.
     */
    private ListView listView;
    private CustomTextView standAloneTitle;
    private GridView gridView;
    /**
     * On a fresh instance at most one of these three lists is filled, because loadDataFromDB takes
     * a single branch by menuType. CategoryAdapter relies on the others staying null.
     */
    private List<Category> categories;
    private List<NoticeCategory> noticeCategories;
    private List<HtmlTab> htmlTabs;
    /**
     * Plain categories need at least 5 entries (>=) to show a picker, but notice categories need
     * more than 5 (>). For example, 4 notice categories from the database become 5 once the local
     * first entry is added, and since 5 > 5 is false the code goes straight to gotoNext.
     */
    private final int MIN_CATEGORY_SIZE = 5;
    /**
     * Root view from onViewCreated, kept so later steps can look up the divider and no-result
     * views.
     */
    private View v;
    /**
     * Grows one page at a time. rowIndex always equals the number of rows already held and serves
     * as the offset for the next page query.
     */
    private List<PeopleObject> peopleObjects;
    private PeopleObjAdapter peopleObjAdapter;
    private int rowIndex = 0;
    private static final String TAG = "CategoryViewerFragment";

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is inflated with a null parent, so LayoutInflater does not apply the layout_
        // attributes of the XML root.
        return inflater.inflate(R.layout.fr_cat_selector, null);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // init must run before setData and updateBackground, because both of them use listView and
        // gridView. updateBackground runs here once with the views as bound, and runs again in
        // onPostExecute after the data has loaded.
        super.onViewCreated(view, savedInstanceState);
        v = view;
        updateHeader();
        init();

        setData();
        updateBackground();
    }

    /**
     * Applies only to menu kinds other than noticebulletin and peopleobject. It paints the parents
     * of both the grid and the list with topBar_Color and loads the business category background
     * image into both views. The grid load is skipped for an empty or "0" URL. The list load is
     * skipped for an empty URL or when there is no activity. If the preference returns null,
     * startsWith throws, and the catch ends the method.
     */
    private void updateBackground() {
        try {
            if (
                    !Functions.trim(Constants.menuType).equalsIgnoreCase("noticebulletin")
                            && !Functions.trim(Constants.menuType).equalsIgnoreCase("peopleobject")
            ) {
                String url = AppPreference.getInstance(getActivity()).getBusinessCategoryBg();
                // Force the background image over https
                if (url.startsWith("http://")) {
                    url = "https://" + url.substring(7);
                }
                // The view is made transparent so that the parent's bar color shows until the
                // image arrives.
                gridView.setBackgroundColor(Color.TRANSPARENT);
                ((LinearLayout) gridView.getParent()).setBackgroundColor(Constants.topBar_Color);
                if (!url.equalsIgnoreCase("") && !url.equalsIgnoreCase("0"))
                    Glide.with(this).load(url).into(new CustomTarget<Drawable>() {
                        @Override
                        public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                            gridView.setBackground(resource);
                        }

                        // This does nothing, so a background that was already set stays in place
                        // when Glide clears the request.
                        @Override
                        public void onLoadCleared(@Nullable Drawable placeholder) {

                        }
                    });
                listView.setBackgroundColor(Color.TRANSPARENT);
                ((LinearLayout) listView.getParent()).setBackgroundColor(Constants.topBar_Color);
                if (!url.equalsIgnoreCase("") && getActivity() != null)
                    Glide.with(this).load(url).into(new CustomTarget<Drawable>() {
                        @Override
                        public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                            listView.setBackground(resource);
                        }

                        @Override
                        public void onLoadCleared(@Nullable Drawable placeholder) {

                        }
                    });
            }

        } catch (Exception e) {
            Print.log(e);
        }
    }

    /**
     * Writes to static views held by MainActivity, so it needs those views to exist already. It
     * hides the left phone and back buttons, puts the parent menu's name in the title, and applies
     * the theme colors.
     */
    private void updateHeader() {
        MainActivity.actionbar_left_phone.setVisibility(View.INVISIBLE);
        MainActivity.actionbar_left_back.setVisibility(View.INVISIBLE);
        Utils.setCityNumber(MainActivity.btn_city_no, false);
        MainActivity.actionbar_tv_title.setText(Constants.parent_name);
        MainActivity.actionbar_tv_title.setTextColor(Constants.font_color);
        MainActivity.topbar_rl_bg.setBackgroundColor(Constants.topBar_Color);
    }

    /**
     * The divider height is given in dp and converted by Global.density. For example, a density of
     * 2.0 gives a 2 px line.
     */
    private void init() {
        listView = v.findViewById(R.id.cat_listview);
        standAloneTitle = v.findViewById(R.id.standAloneTitle);
        gridView = v.findViewById(R.id.gridView);
        v.findViewById(R.id.nws_dvdr2).setVisibility(View.VISIBLE);
        v.findViewById(R.id.nws_dvdr3).setVisibility(View.VISIBLE);
        v.findViewById(R.id.nws_dvdr2).setBackgroundColor(Constants.font_color);
        v.findViewById(R.id.nws_dvdr3).setBackgroundColor(Constants.font_color);
        listView.setBackgroundColor(Color.WHITE);
        listView.setDivider(new ColorDrawable(getResources().getColor(R.color.light_grey)));
        listView.setDividerHeight((int) (1.0f * Global.density));
    }

    /**
     * executeOnExecutor(THREAD_POOL_EXECUTOR) lets the database read run alongside other
     * AsyncTasks instead of waiting on the default serial executor. The Boolean result is not
     * read; onPostExecute always builds the UI from the fields that loadDataFromDB filled.
     */
    private void setData() {
        try {
            AsyncTask<Void, Void, Boolean> asyncTask = new AsyncTask<Void, Void, Boolean>() {
                @Override
                protected void onPreExecute() {
                    super.onPreExecute();
                    Print.printMessage("MYCivic", "Inside In Pre Async Task");
                }

                @Override
                protected Boolean doInBackground(Void... params) {
                    Print.printMessage("MYCivic", "Inside In Async Task");
                    loadDataFromDB();
                    Print.printMessage("MYCivic", "Inside In Async Task End");
                    return null;
                }

                @Override
                protected void onPostExecute(Boolean result) {

                    // Runs on the main thread after doInBackground has finished. updateBackground
                    // comes second, so its transparent colors and image loads override the colors
                    // that updateUI set.
                    updateUI();
                    updateBackground();
                }

            };
            // The catch covers only creating and submitting the task. Errors inside the task are
            // handled in loadDataFromDB and updateUI themselves.
            asyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

        } catch (Exception e) {
            Print.printMessage("CategoryViewerFragment", "setData", e);
        }
    }

    /**
     * Chooses between showing a picker and moving on at once. Each menu kind is matched by
     * trimming and lower-casing, so for example " PeopleObject" matches "peopleobject". Any
     * exception is caught, so a failure here leaves the empty layout on screen.
     */
    private void updateUI() {
        try {
            if (Functions.trim(Constants.menuType.toLowerCase()).equals(Functions.trim("HTMLTABBED".toLowerCase()))) {
                if (htmlTabs != null && htmlTabs.size() > 0) {
                    // With show_list_category false, no picker is shown at all: the tab already
                    // selected elsewhere is found by id and opened directly.
                    if (Constants.show_list_category) {

                        if (Utils.city_UDID.equalsIgnoreCase("CITY_UDID_PLACEHOLDER")) {
                            standAloneTitle.setVisibility(View.GONE);
                        } else {
                            standAloneTitle.setVisibility(View.GONE);
                        }

                        v.findViewById(R.id.nws_dvdr2).setVisibility(View.VISIBLE);
                        v.findViewById(R.id.nws_dvdr3).setVisibility(View.VISIBLE);
                        v.findViewById(R.id.nws_dvdr2).setBackgroundColor(Constants.font_color);
                        v.findViewById(R.id.nws_dvdr3).setBackgroundColor(Constants.font_color);
                        standAloneTitle.setBackgroundColor(Constants.topBar_Color);
                        standAloneTitle.setTextColor(Constants.font_color);
                        standAloneTitle.setText(getActivity().getString(R.string.please_choose_category));

                        // A value of "1" selects the two-column icon grid. A null, empty or any
                        // other value selects the text list.
                        if (Constants.menuCatDisplayType != null && Constants.menuCatDisplayType.length() > 0 && Constants.menuCatDisplayType.equalsIgnoreCase("1")) {
                            gridView.setNumColumns(2);
                            gridView.setVerticalSpacing(30);
                            gridView.setPadding(0, 25, 0, 0);
                            gridView.setBackgroundColor(Color.TRANSPARENT);
                            CategoryImageAdapter gadapter = new CategoryImageAdapter();
                            gridView.setAdapter(gadapter);
                            gridView.setVisibility(View.VISIBLE);
                            listView.setVisibility(View.GONE);
                            v.findViewById(R.id.ll_noResult).setVisibility(View.GONE);
                            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                                    // Grid positions map one to one onto htmlTabs, because
                                    // CategoryImageAdapter serves that list unchanged.
                                    HtmlTab htmlTab = htmlTabs.get(i);
                                    openHtmlTabOption(htmlTab);
                                }
                            });
                        } else {
                            // The list rows use font_color text on this bar-colored background.
                            listView.setBackgroundColor(Constants.topBar_Color);
                            ((LinearLayout) listView.getParent()).setBackgroundColor(Constants.topBar_Color);
                            CategoryAdapter cadapter = new CategoryAdapter();
                            listView.setAdapter(cadapter);
                            gridView.setVisibility(View.GONE);
                            listView.setVisibility(View.VISIBLE);
                            v.findViewById(R.id.ll_noResult).setVisibility(View.GONE);
                            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                                    HtmlTab htmlTab = htmlTabs.get(i);
                                    openHtmlTabOption(htmlTab);
                                }
                            });
                        }
                    } else {
                        String selectedId = "";

                        // The id to look up depends on objType: 1 uses subCategory_id, 2 uses
                        // content_id, and any other value leaves the id empty.
                        if (Constants.objType == 1) {
                            selectedId = Constants.subCategory_id;
                        } else if (Constants.objType == 2) {
                            selectedId = Constants.content_id;
                        }

                        DBParser dbParser = new DBParser(UILApplication.application.getDbHelper().getReadableDatabase());
                        // Cat_Pos comes from the database index of the tab with that id under
                        // parent_id, so CommonFragment can open it without a click here.
                        Constants.Cat_Pos = dbParser.getHTMlTabIndex_filter(selectedId, Constants.parent_id);
                        gotoNext();
                    }

                } else {
                    // No tabs were loaded (null or empty list), so the code moves on without a
                    // picker.
                    gotoNext();
                }
            } else if (Functions.trim(Constants.menuType.toLowerCase()).equals(Functions.trim("peopleobject".toLowerCase()))) {

                // objType 0 means no person has been chosen yet, so the grid is shown. Any other
                // value goes straight to the detail screen.
                if (Constants.objType == 0) {

                    gridView.setNumColumns(2);
                    gridView.setVerticalSpacing(30);
                    gridView.setPadding(0, 25, 0, 0);
                    gridView.setBackgroundColor(Color.WHITE);
                    // The adapter holds the same list instance that LoadPeopleData appends to,
                    // which is why notifyDataSetChanged is enough to show new pages.
                    peopleObjAdapter = new PeopleObjAdapter(getActivity(), peopleObjects);
                    gridView.setAdapter(peopleObjAdapter);
                    gridView.setVisibility(View.VISIBLE);
                    listView.setVisibility(View.GONE);
                    v.findViewById(R.id.ll_noResult).setVisibility(View.GONE);
                    gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                            // The chosen person's id is left in the static Constants.content_id
                            // before the detail fragment replaces this one.
                            Constants.content_id = peopleObjects.get(i).getPeople_id();

                            showPeopleDetail();
                        }
                    });
                    // Loads the next page of people whenever scrolling comes to rest
                    gridView.setOnScrollListener(new AbsListView.OnScrollListener() {
                        // These values are cached from onScroll because onScrollStateChanged does
                        // not receive the visible range.
                        private int currentFirstVisibleItem;
                        private int currentVisibleItemCount;
                        private int currentScrollState;

                        @Override
                        public void onScrollStateChanged(AbsListView absListView, int scrollState) {
                            this.currentScrollState = scrollState;
                            this.isScrollCompleted();
                        }

                        @Override
                        public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                            this.currentFirstVisibleItem = firstVisibleItem;
                            this.currentVisibleItemCount = visibleItemCount;

                        }

                        // For example, with 50 people loaded, first visible item 44 and 6 items
                        // visible, 44 + 6 >= 50 is true, so a fetch starts. A grid with nothing
                        // visible never triggers a fetch.
                        private void isScrollCompleted() {
                            // This fires when scrolling comes to rest at the end of the list; a
                            // page that arrives for an offset already loaded is dropped.
                            if (this.currentVisibleItemCount > 0 && this.currentScrollState == SCROLL_STATE_IDLE
                                    && this.currentFirstVisibleItem + this.currentVisibleItemCount >= peopleObjects.size()) {
                                // execute() uses AsyncTask's serial executor, so repeated idle
                                // events queue fetches one behind another instead of running them
                                // in parallel.
                                new LoadPeopleData().execute();
                            }
                        }
                    });

                } else {
                    showPeopleDetail();
                }

            } else if (Functions.trim(Constants.menuType.toLowerCase()).equals(Functions.trim("noticebulletin".toLowerCase()))) {

                // The picker needs more than 5 entries, no selection yet (objType 0), and
                // show_in_segment false. Because updateBackground skips this menu kind, the list
                // keeps the white background set in init.
                if (noticeCategories != null && noticeCategories.size() > MIN_CATEGORY_SIZE && Constants.objType == 0 && !Constants.show_in_segment) {
                    CategoryAdapter adapter = new CategoryAdapter();
                    listView.setAdapter(adapter);
                    v.findViewById(R.id.ll_noResult).setVisibility(View.GONE);
                    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                            // The position counts the local entry that loadDataFromDB put at index
                            // 0, so the first database category is at position 1.
                            Constants.Cat_Pos = arg2;
                            gotoNext();
                        }
                    });
                } else {
                    gotoNext();
                }
            } else {
                // The "businesses" menu kind never shows a picker here, whatever the number of
                // categories.
                if (categories != null && categories.size() >= MIN_CATEGORY_SIZE && Constants.objType == 0 && !Functions.trim(Constants.menuType).equalsIgnoreCase("businesses")) {
                    if (Constants.menuCatDisplayType != null && Constants.menuCatDisplayType.length() > 0 && Constants.menuCatDisplayType.equalsIgnoreCase("1")) {
                        // This background setup is repeated because updateBackground runs straight
                        // after in onPostExecute. That call makes the grid transparent again and
                        // starts a second load of the same image.
                        String url = AppPreference.getInstance(getActivity()).getBusinessCategoryBg();
                        if (url.startsWith("http://")) {
                            url = "https://" + url.substring(7);
                        }
                        gridView.setBackgroundColor(Constants.topBar_Color);
                        ((LinearLayout) gridView.getParent()).setBackgroundColor(Constants.topBar_Color);
                        if (!url.equalsIgnoreCase("") && !url.equalsIgnoreCase("0"))
                            Glide.with(this).load(url).into(new CustomTarget<Drawable>() {
                                @Override
                                public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                                    gridView.setBackground(resource);
                                }

                                @Override
                                public void onLoadCleared(@Nullable Drawable placeholder) {

                                }
                            });
                        v.findViewById(R.id.nws_dvdr2).setVisibility(View.VISIBLE);
                        CategoryViewGrideAdapter gadapter = new CategoryViewGrideAdapter(getActivity(), categories);
                        gridView.setNumColumns(2);
                        gridView.setVerticalSpacing(30);
                        gridView.setPadding(0, 25, 0, 0);
                        gridView.setAdapter(gadapter);
                        gridView.setVisibility(View.VISIBLE);

                        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                                // Marks the pick as made here and clears subCategory_id, so no
                                // earlier subcategory id stays in the shared Constants.
                                Constants.Cat_Pos = arg2;
                                Constants.isCategoryClicked = true;
                                Constants.subCategory_id = "";
                                gotoNext();

                            }
                        });
                        listView.setVisibility(View.GONE);
                    } else {
                        String url = AppPreference.getInstance(getActivity()).getBusinessCategoryBg();
                        if (url.startsWith("http://")) {
                            url = "https://" + url.substring(7);
                        }
                        listView.setBackgroundColor(Constants.topBar_Color);
                        ((LinearLayout) listView.getParent()).setBackgroundColor(Constants.topBar_Color);
                        // This load is skipped for an empty or "0" URL, or when the fragment has
                        // no activity.
                        if (!url.equalsIgnoreCase("") && getActivity() != null && !url.equalsIgnoreCase("0"))
                            Glide.with(this).load(url).into(new CustomTarget<Drawable>() {
                                @Override
                                public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                                    listView.setBackground(resource);
                                }

                                @Override
                                public void onLoadCleared(@Nullable Drawable placeholder) {

                                }
                            });
                        CategoryAdapter adapter = new CategoryAdapter();
                        listView.setAdapter(adapter);
                        v.findViewById(R.id.ll_noResult).setVisibility(View.GONE);
                        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                                Constants.Cat_Pos = arg2;
                                Constants.isCategoryClicked = true;
                                Constants.subCategory_id = "";
                                gotoNext();

                            }
                        });
                    }
                } else {
                    // Too few categories, a selection already made, or the businesses menu: the
                    // flag records that nothing was picked on this screen.
                    Constants.isCategoryClicked = false;
                    gotoNext();
                }

            }

        } catch (Exception e) {
            Print.printMessage("CategoryViewerFragment", "setData PostExecute", e);
        }
    }

    /**
     * Decides how one tab opens. A non-empty Android app package comes first: the installed app is
     * launched, or the store page opens. Otherwise the target is the URL: android_url overrides
     * url, and isItDefaultUrl records which of the two was used. "yes" in open_external_browser
     * calls openWebURL; "no" together with default_browser calls openDefaultBrowser. Every other
     * combination opens the tab inside the app through CommonFragment. A null getter result
     * throws, and the exception is logged.
     */
    private void openHtmlTabOption(HtmlTab htmlTab) {
        Log.e(TAG, "htmlTab.getNavigation_type() >>> " + htmlTab.getNavigation_type());
        try {
            if (!htmlTab.getAndroid_app_url().equalsIgnoreCase("")) {
                if (Functions.appInstalledOrNot(MainActivity.instance, htmlTab.getAndroid_app_url())) {
                    Functions.openApp(MainActivity.instance, htmlTab.getAndroid_app_url());
                } else {
                    Functions.redirectToPlayStore(MainActivity.instance, htmlTab.getAndroid_app_url());
                }
            } else {
                String url = htmlTab.getUrl();
                boolean isItDefaultUrl = true;

                if (!htmlTab.getAndroid_url().equalsIgnoreCase("")) {
                    url = htmlTab.getAndroid_url();
                    isItDefaultUrl = false;
                }

                if (htmlTab.getDevice_id_needed().equalsIgnoreCase("yes")) {
                    // The id is appended as the parameter "?device_id=" followed by the id. This
                    // assumes url has no query string yet.
                    url = url + "?device_id=" + Constants.android_DeviceId;
                }
                if (htmlTab.getOpen_external_browser().equalsIgnoreCase("yes")) {
                    Functions.openWebURL(MainActivity.instance, url, isItDefaultUrl);
                } else if (htmlTab.getOpen_external_browser().equalsIgnoreCase("no") && htmlTab.getNavigation_type().equalsIgnoreCase("default_browser")) {
                    Functions.openDefaultBrowser(MainActivity.instance, url);
                } else {
                    DBParser parser = new DBParser(UILApplication.application.getDbHelper().getReadableDatabase());
                    // The index is looked up by the tab's own id and menu id, not taken from the
                    // list position that was clicked.
                    Constants.Cat_Pos = parser.getHTMlTabIndex_filter(htmlTab.getId(), htmlTab.getMenu_id());
                    gotoNext();
                }
            }

        } catch (Exception e) {
            Log.e(TAG, "openHtmlTabOption: exp >>> " + e);
            Print.printMessage(e);
        }
    }

    /**
     * Runs on the AsyncTask's background thread. Each branch fills the single field for its menu
     * kind by formatting a DBParser query template with Constants.parent_id. The main thread reads
     * these fields later in onPostExecute. An exception leaves the field unset, and updateUI then
     * treats the list as missing.
     */
    private void loadDataFromDB() {
        try {
            if (Functions.trim(Constants.menuType.toLowerCase()).equals(Functions.trim("HTMLTABBED".toLowerCase()))) {
                DBParser parser = new DBParser(UILApplication.application.getDbHelper().getReadableDatabase());
                String query = String.format(DBParser.getHtmlTabs, Constants.parent_id);
                htmlTabs = parser.getHtmlTabs(query);

            } else if (Functions.trim(Constants.menuType.toLowerCase()).equals(Functions.trim("peopleobject".toLowerCase()))) {
                DBParser parser = new DBParser(UILApplication.application.getDbHelper().getReadableDatabase());
                String qry = String.format(DBParser.getPeopleObj_menu, Constants.parent_id);
                // The first page starts at rowIndex, which is 0 on a new instance, and asks for at
                // most 50 rows. For example, 50 rows set rowIndex to 50, so the next page starts
                // at offset 50.
                peopleObjects = parser.getPeopleObj(qry, rowIndex, 50);
                rowIndex = peopleObjects.size();

            } else if (Functions.trim(Constants.menuType.toLowerCase()).equals(Functions.trim("noticebulletin".toLowerCase()))) {
                DBParser dbParser = new DBParser(UILApplication.application.getDbHelper().getReadableDatabase());
                noticeCategories = dbParser.getNoticeCategories(String.format(DBParser.getNoticeCategory_Menu, Constants.parent_id));
                if (noticeCategories != null && noticeCategories.size() > 0) {
                    // A locally built category that uses the first entry's menu id is put at the
                    // front, shifting every database entry down by one. Nothing is added when the
                    // query returns no rows.
                    noticeCategories.add(0, Functions.createLocalNoticeCategoryObject(noticeCategories.get(0).getMenu_id()));
                }

                // Any row from the hasToShowInSegment query sets the flag. This code only ever
                // sets it to true, so otherwise it keeps its earlier value.
                if (new DBParser(UILApplication.application.getDbHelper().getReadableDatabase()).getNoticeCategories(String.format(DBParser.hasToShowInSegment, Constants.parent_id)).size() > 0) {
                    Constants.show_in_segment = true;
                }

            } else {
                DBParser parser = new DBParser(UILApplication.application.getDbHelper().getReadableDatabase());
                String query = String.format(DBParser.getCategory_Some, Constants.parent_id);
                categories = parser.getCategory(query);

            }

        } catch (Exception e) {
            Print.printMessage("CategoryViewerFragment", "setData --> loadDataFromDB", e);
        }
    }

    /**
     * Resets static state on CommonFragment and BusinessFragment (cached views and the back-load
     * listener list) before the new CommonFragment takes content_frame. Nothing is added to the
     * back stack, so Back does not return to this picker. commitAllowingStateLoss lets the call
     * succeed from onPostExecute even after the activity has saved its state, but the change is
     * then not restored with that state.
     */
    private void gotoNext() {
        CommonFragment.isOpenPlaceDetailPageOnLaunch = false;
        FragmentManager fragmentManager = MainActivity.instance.getSupportFragmentManager();

        CommonFragment commonFragment = new CommonFragment();
        commonFragment.setArguments(Functions.getCommonBundle());
        CommonFragment.v = null;
        BusinessFragment.v = null;
        CommonFragment.fragmentBackLoadListeners = new ArrayList<>();

        Fragment fcur = fragmentManager.findFragmentById(R.id.content_frame);
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // The fragment currently in content_frame, normally this one, is removed explicitly before
        // replace puts the new one in.
        transaction.remove(fcur);
        transaction.replace(R.id.content_frame, commonFragment);
        transaction.commitAllowingStateLoss();
    }

    /**
     * Same hand-off as gotoNext, but to the person detail screen, and without resetting
     * CommonFragment's static fields.
     */
    private void showPeopleDetail() {
        FragmentManager fragmentManager = MainActivity.instance.getSupportFragmentManager();

        FrPeopleObjDetail peopleDetail = new FrPeopleObjDetail();
        peopleDetail.setArguments(Functions.getCommonBundle());

        Fragment fcur = fragmentManager.findFragmentById(R.id.content_frame);
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.remove(fcur);
        transaction.replace(R.id.content_frame, peopleDetail);
        transaction.commitAllowingStateLoss();
    }

    /**
     * Serves whichever list is non-null, checking categories, then htmlTabs, then
     * noticeCategories. Rows are built in code as a horizontal LinearLayout with the icon at child
     * 0 and the text at child 1. Recycled rows are read back by those indexes, so the addView
     * order must stay as it is.
     */
    private class CategoryAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            if (categories != null) return categories.size();
            if (htmlTabs != null) return htmlTabs.size();
            if (noticeCategories != null) return noticeCategories.size();
            return 0;
        }

        @Override
        public Object getItem(int position) {
            if (categories != null) return categories.get(position);
            if (htmlTabs != null) return htmlTabs.get(position);
            if (noticeCategories != null) return noticeCategories.get(position);
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View view, ViewGroup viewgroup) {
            ImageView img;
            CustomTextView tv;
            if (view == null) {
                LinearLayout ll = new LinearLayout(MainActivity.instance);
                ll.setOrientation(LinearLayout.HORIZONTAL);
                ll.setGravity(Gravity.CENTER_VERTICAL);
                // Row height is 60 dp. For example, a density of 3.0 gives 180 px.
                ll.setLayoutParams(new ListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (60 * Global.density)));
                tv = new CustomTextView(MainActivity.instance);
                // The text color is set only when a row is first created. Notice rows are forced
                // to black, and HtmlTab rows reset to font_color each time they are bound.
                if (categories != null) {
                    tv.setTextColor(Constants.font_color);
                } else {
                    tv.setTextColor(Constants.invertFont_color);
                }
                if (noticeCategories != null) {
                    tv.setTextColor(Color.BLACK);
                }

                // Tablets get a 52 dp text line with 15-size text; phones get a 48 dp line with
                // 16-size text.
                if (Utils.isTablet(MainActivity.instance)) {
                    tv.setPadding((int) (10 * Global.density), (int) (3 * Global.density), (int) (8 * Global.density), (int) (3 * Global.density));
                    Utils.setTextSize(getContext(), R.dimen.font_regular_15, tv);
                    tv.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            (int) (52 * Global.density)));

                } else {
                    tv.setPadding((int) (10 * Global.density), (int) (8 * Global.density), (int) (8 * Global.density), (int) (8 * Global.density));
                    Utils.setTextSize(getContext(), R.dimen.font_regular_16, tv);
                    tv.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            (int) (48 * Global.density)));
                }

                tv.setTypeFace("OpenSans-SemiBold.ttf");
                tv.setGravity(Gravity.CENTER_VERTICAL);
                tv.setSingleLine();
                tv.setEllipsize(TextUtils.TruncateAt.END);

                img = new ImageView(MainActivity.instance);
                // The icon starts with the delete drawable and keeps it until Glide replaces it or
                // the icon is hidden.
                img.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.delete));
                LinearLayout.LayoutParams llimg = new LinearLayout.LayoutParams((int) (36 * Global.density), (int) (36 * Global.density));
                llimg.leftMargin = (int) (15 * Global.density);
                img.setLayoutParams(llimg);

                ll.addView(img);
                ll.addView(tv);
                view = ll;
            } else {
                LinearLayout ll = (LinearLayout) view;
                img = (ImageView) ll.getChildAt(0);
                tv = (CustomTextView) ll.getChildAt(1);

            }

            // getItem is called again for each check. It returns the same element each time, so
            // the type dispatch is consistent.
            if (getItem(position) != null) {
                if (getItem(position) instanceof Category) {
                    img.setVisibility(View.VISIBLE);
                    Category cat = (Category) getItem(position);
                    tv.setText(cat.getCategory_name().toString());
                    String url = cat.getCategory_image_url();
                    if (url != null && !url.equalsIgnoreCase("")) {
                        img.setVisibility(View.VISIBLE);
                        // The placeholder is the shared bitmap in Constants.urlPlaceholder when it
                        // is set, and the launcher icon otherwise.
                        if (Constants.urlPlaceholder != null) {
                            Glide.with(getContext())
                                    .load(url)
                                    .transition(DrawableTransitionOptions.withCrossFade(Utils.getDrawableCrossFadeFactory()))
                                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                                    .placeholder(new BitmapDrawable(getActivity().getResources(),
                                            Constants.urlPlaceholder))
                                    .into(img);
                        } else {
                            Glide.with(getContext())
                                    .load(url)
                                    .transition(DrawableTransitionOptions.withCrossFade(Utils.getDrawableCrossFadeFactory()))
                                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                                    .placeholder(R.drawable.ic_launcher)
                                    .transition(DrawableTransitionOptions.withCrossFade())
                                    .into(img);
                        }
                    } else {
                        // Without an image URL the icon is removed from the layout, so the text
                        // starts at the row's left edge.
                        img.setVisibility(View.GONE);
                    }

                } else if (getItem(position) instanceof HtmlTab) {
                    tv.setTextColor(Constants.font_color);
                    img.setVisibility(View.GONE);
                    HtmlTab htmlTab = (HtmlTab) getItem(position);
                    tv.setText(htmlTab.getTitle());
                    showHtmlTabOptionImage(htmlTab, img);
                } else if (getItem(position) instanceof NoticeCategory) {
                    img.setVisibility(View.GONE);
                    NoticeCategory noticeCat = (NoticeCategory) getItem(position);
                    tv.setText(noticeCat.getName().toString());
                } else {
                    img.setVisibility(View.GONE);
                    tv.setText("");
                }
            } else {
                tv.setText("");
            }
            return view;
        }

        /**
         * Same placeholder rule as for category icons. The ImageView is hidden when the tab has no
         * icon URL, and any error is passed to Print.
         */
        private void showHtmlTabOptionImage(HtmlTab htmlTab, ImageView view) {
            try {
                view.setVisibility(View.VISIBLE);
                String url = htmlTab.getIcon();
                if (url != null && !url.equalsIgnoreCase("")) {
                    view.setVisibility(View.VISIBLE);
                    if (Constants.urlPlaceholder != null) {
                        Glide.with(getContext())
                                .load(url)
                                .transition(DrawableTransitionOptions.withCrossFade(Utils.getDrawableCrossFadeFactory()))
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .placeholder(new BitmapDrawable(getActivity().getResources(),
                                        Constants.urlPlaceholder))
                                .into(view);
                    } else {

                        Glide.with(getContext())
                                .load(url)
                                .transition(DrawableTransitionOptions.withCrossFade(Utils.getDrawableCrossFadeFactory()))
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .placeholder(R.drawable.ic_launcher)
                                .into(view);
                    }
                } else {
                    view.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                Print.printMessage(e);
            }
        }

    }

    /**
     * Grid adapter for HTML tabs, using the round_menu_item layout. Cells keep their views in a
     * ViewHolder stored under the tag key R.string.holderTag, so later binds skip findViewById.
     */
    private class CategoryImageAdapter extends BaseAdapter {

        float density = 1;

        public CategoryImageAdapter() {
            // Reads display metrics through the fragment. This needs the fragment to be attached,
            // which holds in updateUI, where the adapter is created.
            density = getResources().getDisplayMetrics().density;
        }

        @Override
        public int getCount() {
            if (htmlTabs != null)
                return htmlTabs.size();
            else
                return 0;
        }

        @Override
        public HtmlTab getItem(int position) {
            if (htmlTabs != null)
                return htmlTabs.get(position);
            else
                return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View view, ViewGroup viewgroup) {
            ViewHolder holder = null;
            if (view == null) {
                view = LayoutInflater.from(getActivity()).inflate(R.layout.round_menu_item, null);
                holder = new ViewHolder();
                holder.customTextView = (CustomTextView) view.findViewById(R.id.rnd_tv);
                holder.iconView = (ImageView) view.findViewById(R.id.business_icon_img);
                holder.customTextView.setTextColor(Constants.font_color);
                // The icon is 60 dp square. For example, a density of 2.0 gives 120 × 120 px.
                LinearLayout.LayoutParams imgParam = new LinearLayout.LayoutParams((int) (60 * density),
                        (int) (60 * density));
                // This top padding is 8 raw pixels, not converted by density.
                holder.customTextView.setPadding(0, 8, 0, 0);
                holder.customTextView.setBackgroundColor(Color.TRANSPARENT);
                Utils.setTextSize(getContext(), R.dimen.font_regular_12, holder.customTextView);
                holder.customTextView.setTypeFace("OpenSans-SemiBold.ttf");
                holder.iconView.setVisibility(View.VISIBLE);
                holder.iconView.setLayoutParams(imgParam);
                view.setTag(R.string.holderTag, holder);
            } else {
                holder = (ViewHolder) view.getTag(R.string.holderTag);
            }
            holder.customTextView.setText(getItem(position).getTitle());

            String url = getItem(position).getIcon();
            if (url != null && !url.equalsIgnoreCase("")) {
                if (Constants.urlPlaceholder != null) {
                    Glide.with(getContext())
                            .load(url)
                            .placeholder(new BitmapDrawable(getResources(),
                                    Constants.urlPlaceholder))
                            .transition(DrawableTransitionOptions.withCrossFade())
                            .into(holder.iconView);
                } else {
                    Glide.with(getContext())
                            .load(url)
                            .placeholder(R.drawable.ic_launcher)
                            .transition(DrawableTransitionOptions.withCrossFade())
                            .into(holder.iconView);
                }
            } else {
                // Without a URL the cell shows the shared placeholder bitmap, or the launcher icon
                // when none is set.
                if (Constants.urlPlaceholder != null) {
                    holder.iconView.setImageDrawable(new BitmapDrawable(getResources(), Constants.urlPlaceholder));
                } else {
                    holder.iconView.setImageResource(R.drawable.ic_launcher);
                }
            }

            return view;
        }

        private class ViewHolder {
            public CustomTextView customTextView;
            public ImageView iconView;
        }

    }

    /**
     * Fetches one page of up to 50 people, starting at the current rowIndex. It appends the rows
     * only if no other page has been appended since it started.
     */
    private class LoadPeopleData extends AsyncTask<Void, Void, List<PeopleObject>> {
        private int offset;

        @Override
        protected List<PeopleObject> doInBackground(Void... voids) {
            // The offset is captured when the fetch starts. For example, two queued fetches can
            // both start at offset 50 if the first has not yet delivered. The first appends and
            // moves rowIndex to 100, and the second then sees 50 != 100 and is dropped.
            offset = rowIndex;
            // An offset of 0 means the first page held no rows, so no query runs and the null
            // result is ignored.
            if (offset > 0) {
                DBParser parser = new DBParser(UILApplication.application.getDbHelper().getReadableDatabase());
                String qry = String.format(DBParser.getPeopleObj_menu, Constants.parent_id);
                return parser.getPeopleObj(qry, offset, 50);
            }
            return null;
        }

        @Override
        protected void onPostExecute(List<PeopleObject> peopleObjectsTemp) {
            // The list and rowIndex are only changed on the main thread here, which keeps the
            // adapter and the offset in step. An empty page, or one for an offset already loaded,
            // leaves both as they are.
            if (peopleObjectsTemp != null && peopleObjectsTemp.size() > 0 && offset == rowIndex) {
                peopleObjects.addAll(peopleObjectsTemp);
                peopleObjAdapter.notifyDataSetChanged();
                rowIndex = peopleObjects.size();
            }

            super.onPostExecute(peopleObjectsTemp);
        }
    }

}
