/*
 * Handles the back action by looking at the fragment that currently fills the content frame and
 * choosing the next screen from its class's simple name. For that screen it does one of four
 * things: puts a fresh listing fragment in the frame, pops the fragment back stack, clears shared
 * static state in Constants along with saved form data in AppPreference, or rebuilds the dashboard
 * chosen by the stored dashboard type. A BaseFragment screen is asked first and can block back or
 * handle it itself. Every exit returns false, so all the effect comes from fragment transactions
 * and the static fields the rest of the app shares.
 */
package com.my.city.app;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import com.my.city.app.beans.Category;
import com.my.city.app.common.CommonFragment;
import com.my.city.app.common.fragment.BusinessFragment;
import com.my.city.app.common.placehotspot.PlaceHotSpotFragment;
import com.my.city.app.database.DBParser;
import com.my.city.app.opinion.OpinionMain_Fr;
import com.my.city.app.opinion.OpinionSingleView_Fr;
import com.my.city.app.profile.ProfileFragment;
import com.my.city.app.utils.AppPreference;
import com.my.city.app.utils.Constants;
import com.my.city.app.utils.Functions;
import com.my.city.app.utils.UILApplication;
import java.util.List;

/**
 * Screens are swapped inside R.id.content_frame through the support fragment manager. The back
 * logic depends on the current fragment's class name and on static fields kept in Constants,
 * CommonFragment and BusinessFragment.
 */
public class MainActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Used on the dashboard path and the single-menu path. When its end-side drawer is open, back
     * closes the drawer instead of leaving the app.
     */
    private DrawerLayout drawerLayout;
    /**
     * Static activity reference. It is used as the AppPreference context when leaving the business
     * detail screen.
     */
    public static FragmentActivity mFragmentActivity;
    public static String TAG = "MainActivity";
    /**
     * Background image and ring overlay. They are restyled whenever the dashboard is rebuilt on
     * the full-reset path.
     */
    public ImageView main_iv2, main_iv2_ring;
    /**
     * Set back to -1 on the full-reset path, together with the other navigation selections.
     */
    public static int menuSIndex = -1;

    /**
     * Returns false on every path. Order matters: the keyboard is hidden first, then a
     * BaseFragment may veto or take over, and only after that does the name-based dispatch run.
     * Any exception in the dispatch is swallowed, so a failing transaction leaves the screen
     * unchanged.
     */
    public boolean onBacked() {

        try {
            // Window.getCurrentFocus returns null when no view has focus. The NullPointerException
            // that follows is caught and ignored, so back still proceeds.
            InputMethodManager imm = (InputMethodManager) getSystemService(
                    INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getWindow().getCurrentFocus()
                    .getWindowToken(), 0);

        } catch (Exception e) {
        }

        FragmentManager mgr = getSupportFragmentManager();
        // If the frame holds no fragment, frag is null. The instanceof check then fails, getClass
        // below throws, and the outer catch returns false without navigating.
        Fragment frag = mgr.findFragmentById(R.id.content_frame);

        if (frag instanceof BaseFragment) {
            BaseFragment fragment = ((BaseFragment) frag);
            // Leaves with nothing done beyond hiding the keyboard. No static state is cleared and
            // no transaction is made.
            if (fragment.isBackPressedDisable()) {
                return false;
            }

            // The fragment handles back itself, and the activity skips all of its own name-based
            // routing.
            if (fragment.shouldOverrideOnBackPressed()) {
                fragment.onBackPressed();
                return false;
            }

        }

        try {

            Fragment fragment_current = frag;

            String className = fragment_current.getClass().getSimpleName();
            // Every branch below compares this trimmed result without regard to case. Renaming a
            // fragment class therefore moves it into a different branch, often the final default
            // one that only pops.
            String SimpleName = shortCutImproved(className);
            FragmentTransaction ft;

            if (Functions.trim(SimpleName)
                    .equalsIgnoreCase("WEB_Fragment")) {
                // This replaces and removes in one transaction without adding to the back stack.
                // The listing comes back built from the common bundle, not restored from history.
                Fragment mfragment = new CommonFragment();
                Bundle b = Functions.getCommonBundle();
                mfragment.setArguments(b);
                ft = mgr.beginTransaction();
                ft.replace(R.id.content_frame, mfragment);
                ft.remove(fragment_current);
                ft.commit();
            } else if (Functions.trim(SimpleName)
                    .equalsIgnoreCase("FrPeopleObjDetail")) {

                // The category viewer is created with no arguments, unlike the CommonFragment
                // branches, which take the common bundle.
                Fragment mfragment = new CategoryViewerFragment();

                ft = mgr.beginTransaction();
                ft.replace(R.id.content_frame, mfragment);
                ft.remove(fragment_current);
                ft.commit();
            } else if (Functions.trim(SimpleName)
                    .equalsIgnoreCase("PlaceDetailFragment")
                    || Functions.trim(SimpleName).equalsIgnoreCase(
                    "PlaceMapFragment")
                    || Functions.trim(SimpleName).equalsIgnoreCase(
                    "PlaceHotSpotFragment")
                    || Functions.trim(SimpleName).equalsIgnoreCase(
                    "BulletinDetailScreen")) {

                // Only the place detail screen clears the selected content fields and sets objType
                // to 0. The map, hotspot and bulletin screens keep them when returning to the
                // listing.
                if (Functions.trim(SimpleName).equalsIgnoreCase(
                        "PlaceDetailFragment")) {
                    Constants.content_id = "";
                    Constants.content_name = "";
                    Constants.objType = 0;
                    Constants.subCategory_id = "";

                }
                Fragment mfragment = new CommonFragment();
                Bundle b = Functions.getCommonBundle();
                mfragment.setArguments(b);
                ft = mgr.beginTransaction();
                ft.replace(R.id.content_frame, mfragment);
                ft.remove(fragment_current);
                ft.commit();

            } else if (Functions.trim(SimpleName).equalsIgnoreCase(
                    "HotSpotDetailFr")) {

                Fragment mfragment = new PlaceHotSpotFragment();
                // The stashed hotspot bundle is used once and then set to null. It is cleared on
                // both paths below, including when the back stack is popped and the new fragment
                // is thrown away.
                mfragment.setArguments(Constants.hotspotBundle);
                Constants.hotspotBundle = null;
                Fragment blankfragmentRetrived = mgr
                        .findFragmentByTag(mfragment.getClass().getSimpleName());
                ft = mgr.beginTransaction();
                // If a fragment tagged with PlaceHotSpotFragment's simple name is still known to
                // the manager, the earlier instance is restored by popping. The transaction begun
                // above is then left uncommitted.
                if (blankfragmentRetrived != null) {
                    mgr.popBackStack();
                } else {

                    ft.replace(R.id.content_frame, mfragment);
                    ft.remove(fragment_current);
                    ft.commit();
                }

            } else if (Functions.trim(SimpleName).equalsIgnoreCase(
                    "SubCategory_Fr")
                    || Functions.trim(SimpleName).equalsIgnoreCase(
                    "RaiLocation_Fr")
                    || Functions.trim(SimpleName).equalsIgnoreCase(
                    "RAIContactInfoFragment")
                    || Functions.trim(SimpleName).equalsIgnoreCase(
                    "RaiInspection_Fr")
                    || Functions.trim(SimpleName).equalsIgnoreCase(
                    "RaiCarDetail_Fr")
                    || Functions.trim(SimpleName).equalsIgnoreCase(
                    "RaiAddNotes_Fr")
                    || Functions.trim(SimpleName).equalsIgnoreCase(
                    "RaiOffender_Fr")
                    || Functions.trim(SimpleName).equalsIgnoreCase(
                    "RaiVictim_Fr")
                    || Functions.trim(SimpleName).equalsIgnoreCase(
                    "RaiWitness_Fr")
                    || Functions.trim(SimpleName).equalsIgnoreCase(
                    "RaiCommendOfficer_Fr")
                    || Functions.trim(SimpleName).equalsIgnoreCase(
                    "RaiFormDetail_Fr")) {

                if (Functions.trim(SimpleName).equalsIgnoreCase(
                        "RAIContactInfoFragment")) {
                    // Sets the contact-info flag before popping, so it is already in place when
                    // the previous screen is restored.
                    Constants.from_back_contact_info = true;
                }

                // popBackStack only queues the pop. The static resets and form removals below
                // therefore happen before the previous screen is rebuilt.
                mgr.popBackStack();

                if (Functions.trim(SimpleName).equalsIgnoreCase(
                        "SubCategory_Fr")) {
                    // Setting isLocation_required to true here means the location cleanup that
                    // follows cannot run for SubCategory_Fr, because its name is not
                    // RaiLocation_Fr.
                    Constants.selSubcategory = -1;
                    Constants.subCat_Name = "";
                    Constants.selCategory_id = "";
                    Constants.isLocation_required = true;
                    Constants.performOn_zero = true;
                }

                // Example: leaving RaiOffender_Fr while isLocation_required is false also removes
                // the saved location form. Leaving it while the flag is true keeps that form.
                if (Functions.trim(SimpleName).equalsIgnoreCase("RaiLocation_Fr")
                        || !Constants.isLocation_required) {

                    if (!Constants.CATEGORY_TYPE.toLowerCase()
                            .equalsIgnoreCase(Constants.RAI_TYPE[2])
                            || !Constants.CATEGORY_TYPE.toLowerCase()
                            .equalsIgnoreCase(Constants.RAI_TYPE[4])) {
                        Constants.selSubcategory_id = "";
                    }

                    // Removes the persisted location form and its goto flag together, so the
                    // location step starts empty next time.
                    AppPreference.getInstance(MainActivity.this)
                            .removeLocationForm();
                    Constants.goto_Location = false;

                }

                if (Functions.trim(SimpleName).equalsIgnoreCase("RaiInspection_Fr")) {
                    Constants.selSubcategory_id = "";
                    // Clears the inspection street and cross values as well as the stored
                    // inspection form.
                    Constants.Inspect_street = "";
                    Constants.Inspect_cross = "";
                    AppPreference.getInstance(MainActivity.this)
                            .removeInspectionForm();
                    Constants.goto_Inspection = false;
                }

                if (Functions.trim(SimpleName).equalsIgnoreCase("RaiCarDetail_Fr")) {

                    // Steps back one vehicle at a time. Example: with vehicalIndex 2, back sets it
                    // to 1 and clears nothing. Only at 0 is the vehicle step abandoned.
                    if (Constants.vehicalIndex > 0) {
                        Constants.vehicalIndex--;
                    } else {
                        Constants.selSubcategory_id = "";
                        Constants.goto_Vehicle = false;

                        // Removes forms 0 through vehicalTotal inclusive. Example: vehicalTotal 2
                        // removes forms 0, 1 and 2.
                        for (int j = 0; j <= Constants.vehicalTotal; j++) {
                            AppPreference.getInstance(MainActivity.this)
                                    .removeVehicleForm(j);
                        }
                    }
                }

                if (Functions.trim(SimpleName).equalsIgnoreCase("RaiAddNotes_Fr")) {
                    // Only the goto flag is cleared here. No stored notes data is removed.
                    Constants.goto_Addnotes = false;
                }

                if (Functions.trim(SimpleName).equalsIgnoreCase("RaiOffender_Fr")) {
                    // The offender, victim, witness, commend-officer and form-detail screens each
                    // clear the selected subcategory, their own goto flag and their own stored
                    // data.
                    Constants.selSubcategory_id = "";
                    Constants.goto_Offender = false;
                    AppPreference.getInstance(MainActivity.this)
                            .removeOffender();
                }

                if (Functions.trim(SimpleName).equalsIgnoreCase("RaiVictim_Fr")) {
                    Constants.selSubcategory_id = "";
                    Constants.goto_Victim = false;
                    AppPreference.getInstance(MainActivity.this)
                            .removeVictim();
                }

                if (Functions.trim(SimpleName).equalsIgnoreCase("RaiWitness_Fr")) {
                    Constants.selSubcategory_id = "";
                    Constants.goto_Witness = false;
                    AppPreference.getInstance(MainActivity.this)
                            .removeWitness();
                }

                if (Functions.trim(SimpleName).equalsIgnoreCase(
                        "RaiCommendOfficer_Fr")) {
                    Constants.selSubcategory_id = "";
                    Constants.goto_CommendOfficer = false;
                    AppPreference.getInstance(MainActivity.this)
                            .removeCommander();
                }

                if (Functions.trim(SimpleName).equalsIgnoreCase("RaiFormDetail_Fr")) {
                    Constants.selSubcategory_id = "";
                    Constants.goto_FormData = false;
                    AppPreference.getInstance(MainActivity.this)
                            .removeFormData();
                }

            } else if (Functions.trim(SimpleName).equalsIgnoreCase(
                    "BusinessDetailFragment")
                    || Functions.trim(SimpleName).equalsIgnoreCase(
                    "BusinessMapFragment")) {

                if (Functions.trim(SimpleName).equalsIgnoreCase(
                        "BusinessDetailFragment")) {
                    // The smiley entry is removed using content_id before content_id is blanked on
                    // the next line. Reversing these two steps would remove the entry for an empty
                    // id.
                    AppPreference.getInstance(
                            MainActivity.mFragmentActivity)
                            .removeSmiley(Constants.content_id);
                    Constants.content_id = "";
                    Constants.content_name = "";
                    // Leaving business detail sets objType to 1. The other detail exits set it to
                    // 0 or leave it unchanged.
                    Constants.objType = 1;
                    Constants.isInDetail = false;
                }

                // Cleared for both the business detail screen and the business map screen.
                Constants.isInMap = false;

                Fragment mfragment = new CommonFragment();
                Bundle b = Functions.getCommonBundle();
                mfragment.setArguments(b);
                ft = mgr.beginTransaction();
                ft.replace(R.id.content_frame, mfragment);
                ft.remove(fragment_current);
                ft.commit();

            } else if (Functions.trim(SimpleName).equalsIgnoreCase(
                    "CityHallDetailFragment")) {
                // City hall detail goes back to the common listing with no state reset.
                Fragment mfragment = new CommonFragment();
                Bundle b = Functions.getCommonBundle();
                mfragment.setArguments(b);
                ft = mgr.beginTransaction();
                ft.replace(R.id.content_frame, mfragment);
                ft.remove(fragment_current);
                ft.commit();
            } else if (Functions.trim(SimpleName).equalsIgnoreCase(
                    "NewsDetailFragment")) {
                // News detail clears only the selected subcategory before the listing is rebuilt.
                Constants.subCategory_id = "";
                Fragment mfragment = new CommonFragment();
                Bundle b = Functions.getCommonBundle();
                mfragment.setArguments(b);
                ft = mgr.beginTransaction();
                ft.replace(R.id.content_frame, mfragment);
                ft.remove(fragment_current);
                ft.commit();
            } else if (Functions.trim(SimpleName).equalsIgnoreCase(
                    "CalendarDetailFragment")
                    || Functions.trim(SimpleName).equalsIgnoreCase(
                    "CalendarFragment")) {
                mgr.popBackStack();
                // Only the calendar list resets the open category and refreshes. Calendar detail
                // just pops.
                if (Functions.trim(SimpleName).equalsIgnoreCase(
                        "CalendarFragment")) {
                    Constants.current_OpenCategory = 0;
                    refreshAfterDBUpdate();
                }

            } else if (Functions.trim(SimpleName).equalsIgnoreCase(
                    "SurveyTabFragment")) {

                // Survey tabs return by popping alone, with no state reset.
                mgr.popBackStack();
            } else if (Functions.trim(SimpleName).equalsIgnoreCase(
                    "BusinessFragment")) {
                Constants.RIP_Title = "";
                Constants.content_id = "";
                Constants.objType = 0;

                if (Functions.trim(SimpleName).equalsIgnoreCase(
                        "BusinessFragment")) {
                    // Clears the list, detail and map flags and BusinessFragment's static map and
                    // sorting state.
                    Constants.isInList = false;
                    Constants.isInDetail = false;
                    Constants.isInMap = false;
                    BusinessFragment.isMap = false;
                    BusinessFragment.isAlphabeticSorting = false;
                    BusinessFragment.v = null;
                }

                List<Category> _arrayListcategory;
                DBParser _dbParser;
                _dbParser = new DBParser(UILApplication.application
                        .getDbHelper().getReadableDatabase());
                // Categories under the current parent_id decide the target. Example: exactly one
                // category goes to HomeFragment, while zero or two or more go to CommonFragment.
                _arrayListcategory = _dbParser.getCategory(String.format(
                        DBParser.getCategory_Some, Constants.parent_id));
                Fragment mfragment;
                if (_arrayListcategory.size() == 1) {

                    mfragment = new HomeFragment();

                } else {
                    mfragment = new CommonFragment();
                }
                Bundle b = Functions.getCommonBundle();
                mfragment.setArguments(b);
                ft = mgr.beginTransaction();
                ft.replace(R.id.content_frame, mfragment);
                ft.remove(fragment_current);

                ft.commit();
            } else if (Functions.trim(SimpleName).equalsIgnoreCase(
                    "OpinionComment_Fr")) {
                Fragment mfragment;
                // Rebuilds the single-opinion view from the position and id stored in Constants.
                // It does not rely on the back stack.
                mfragment = new OpinionSingleView_Fr();
                Bundle bundle = new Bundle();
                bundle.putInt("selected_position", Constants.opinionPos);
                bundle.putString("selected_opinion_id", Constants.opinionId);
                mfragment.setArguments(bundle);
                ft = mgr.beginTransaction();
                ft.replace(R.id.content_frame, mfragment);
                ft.remove(fragment_current);

                ft.commit();
            } else if (Functions.trim(SimpleName).equalsIgnoreCase(
                    "OpinionSingleView_Fr")) {
                OpinionMain_Fr hammer;
                // Goes to the main opinion screen with no arguments.
                hammer = new OpinionMain_Fr();
                ft = mgr.beginTransaction();
                ft.replace(R.id.content_frame, hammer);
                ft.remove(fragment_current);
                ft.commit();

            } else if (Functions.trim(SimpleName).equalsIgnoreCase(
                    "CommonFragment")
                    || Functions.trim(SimpleName).equalsIgnoreCase(
                    "SubCategory_Fr")
                    || Functions.trim(SimpleName).equalsIgnoreCase(
                    "LogIntoIssue")
                    || Functions.trim(SimpleName).equalsIgnoreCase(
                    "RaiListing")
                    || Functions.trim(SimpleName).equalsIgnoreCase(
                    "OpinionMain_Fr")
                    || Functions.trim(SimpleName).equalsIgnoreCase(
                    "CategoryViewerFragment")
                    || Functions.trim(SimpleName).equalsIgnoreCase(
                    "OnpHome_Fr")
                    || Functions.trim(SimpleName).equalsIgnoreCase(
                    ProfileFragment.class.getSimpleName())
                    || Functions.trim(SimpleName).equalsIgnoreCase(
                    "OnpHome_Fr")
                    // my reports opened from somewhere other than the profile screen
                    || (Functions.trim(SimpleName).equalsIgnoreCase(
                    "MyReports_Fr")
                    && fragment_current.getArguments() != null
                    && fragment_current.getArguments().containsKey("from")
                    && !fragment_current.getArguments().getString("from")
                    .equalsIgnoreCase(ProfileFragment.TAG))
                    || Functions.trim(SimpleName).equalsIgnoreCase(
                    "UtilityBillingMainFragment")
                    || Functions.trim(SimpleName).equalsIgnoreCase(
                    "CityContactFragment")) {

                // Top-level screens lead here. MyReports_Fr counts only when its arguments hold a
                // "from" value other than ProfileFragment.TAG. Example: opened from the profile
                // screen, it skips this branch and reaches the final default pop instead.
                List<Category> _arrayListcategoryRetrived;
                DBParser _dbParser;
                _dbParser = new DBParser(UILApplication.application
                        .getDbHelper().getReadableDatabase());
                _arrayListcategoryRetrived = _dbParser
                        .getCategory(String.format(DBParser.getCategory_Some,
                                Constants.parent_id));

                if (Functions.trim(SimpleName).equalsIgnoreCase(
                        "CommonFragment")) {
                    // Example: with five or more categories and a menuType other than businesses,
                    // CommonFragment steps back to the category viewer. With four categories it
                    // continues to the checks below.
                    if (_arrayListcategoryRetrived != null
                            && _arrayListcategoryRetrived.size() >= 5
                            && !Functions.trim(Constants.menuType)
                            .equalsIgnoreCase("businesses")) {
                        Constants.objType = 0;

                        Fragment hammer;
                        hammer = new CategoryViewerFragment();
                        Bundle b = Functions.getCommonBundle();
                        hammer.setArguments(b);
                        ft = mgr.beginTransaction();
                        ft.replace(R.id.content_frame, hammer);
                        ft.remove(fragment_current);
                        ft.commit();
                        // Returns early, so refreshAfterDBUpdate below does not run for this path.
                        return false;
                    }
                }
                // In single-menu mode, every case returns before the state reset and the refresh.
                // My reports pops, and any other screen closes the drawer or leaves the app.
                if (Constants.isOnlySingleRAIMenu) {

                    if (Functions.trim(SimpleName).equalsIgnoreCase(
                            "MyReports_Fr")) {
                        mgr.popBackStack();

                        return false;
                    }
                    if (drawerLayout.isDrawerOpen(Gravity.END)) {
                        drawerLayout.closeDrawer(Gravity.END);
                        return false;
                    } else {

                        exit_alt();

                        return false;
                    }

                } else {
                    // Full reset back to the dashboard. Navigation selections, RAI selections and
                    // all RAI goto flags go back to their starting values, and every stored RAI
                    // form is removed.
                    resetNavigationCheckedItem();
                    CommonFragment.selectedCategory = 0;
                    CommonFragment.selectedSubCategory = 0;
                    Constants.SubCat_Pos = 0;
                    Constants.Cat_Pos = 0;
                    Constants.businessPager_Pos = 0;
                    Constants.parent_id = "";
                    Constants.parent_name = "";
                    Constants.show_in_segment = false;
                    Constants.subCategory_id = "";
                    Constants.subCategory_name = "";
                    Constants.content_id = "";
                    Constants.content_name = "";
                    Constants.show_list_category = true;
                    Constants.enable_all_issues = false;
                    Constants.selCategory = -1;
                    Constants.selSubcategory = -1;

                    Constants.selCategory_id = "";
                    Constants.isLocation_required = true;
                    Constants.selSubcategory_id = "";
                    Constants.selSubcat_autoresponse_text = "";
                    Constants.RAI_CategoryName = "";
                    Constants.subCat_Name = "";
                    // The category type returns to the first entry of RAI_TYPE.
                    Constants.CATEGORY_TYPE = Constants.RAI_TYPE[0];

                    Constants.current_OpenCategory = 0;
                    Constants.needToShowLogIn = true;
                    Constants.opinionPos = -1;
                    Constants.opinionId = "";
                    Constants.canGetOpinions = true;
                    Constants.performOn_zero = true;
                    Constants.goto_Location = false;
                    Constants.goto_Inspection = false;
                    Constants.goto_Vehicle = false;
                    Constants.goto_Addnotes = false;
                    Constants.goto_Offender = false;
                    Constants.goto_Victim = false;
                    Constants.goto_Witness = false;
                    Constants.goto_CommendOfficer = false;
                    Constants.goto_FormData = false;
                    AppPreference.getInstance(MainActivity.this)
                            .removeLocationForm();
                    AppPreference.getInstance(MainActivity.this)
                            .removeInspectionForm();

                    // Removes vehicle forms 0 through vehicalIndex minus 1. When vehicalIndex is
                    // 0, none are removed.
                    for (int j = 0; j < Constants.vehicalIndex; j++) {
                        AppPreference.getInstance(MainActivity.this)
                                .removeVehicleForm(j);
                    }

                    AppPreference.getInstance(MainActivity.this)
                            .removeOffender();
                    AppPreference.getInstance(MainActivity.this)
                            .removeVictim();
                    AppPreference.getInstance(MainActivity.this)
                            .removeWitness();
                    AppPreference.getInstance(MainActivity.this)
                            .removeCommander();
                    AppPreference.getInstance(MainActivity.this)
                            .removeFormData();

                    menuSIndex = -1;
                    // The transaction is begun here but committed only after the back stack pop
                    // below has been queued, so the pop runs first.
                    ft = mgr.beginTransaction();
                    main_iv2_ring.setVisibility(View.GONE);

                    try {

                        if (mgr.getBackStackEntryCount() > 0) {

                            Print.printMessage(TAG, "BackStackEntry " + mgr.getBackStackEntryCount());
                            // Pops back to and including the first entry, which empties the whole
                            // back stack. If this fails, it is logged and the dashboard is still
                            // rebuilt.
                            mgr.popBackStack(mgr.getBackStackEntryAt(0).getId(), FragmentManager.POP_BACK_STACK_INCLUSIVE);

                        }
                    } catch (Exception e) {
                        Print.printMessage(TAG, "onBacked", e);
                    }

                    // The stored dashboard type picks the home fragment and the background. Type 1
                    // and any unlisted value, such as 0 or 8, get the same HomeFragment setup.
                    switch (AppPreference.getInstance(UILApplication.application).getDashboardType()) {
                        case 1:
                            main_iv2_ring.setVisibility(View.GONE);

                            // When deviceMaxFontsSet is true, both background images are hidden
                            // instead of styled.
                            if (!Constants.deviceMaxFontsSet) {
                                main_iv2_ring
                                        .setImageResource(R.drawable.round_ring_left);
                                main_iv2
                                        .setImageResource(R.drawable.background_first);
                                main_iv2_ring.setColorFilter(Constants.font_color);
                            } else {
                                main_iv2_ring
                                        .setVisibility(View.GONE);
                                main_iv2
                                        .setVisibility(View.GONE);
                            }

                            ft
                                    .replace(R.id.content_frame,
                                            new HomeFragment());
                            break;
                        case 2:
                            main_iv2.setImageResource(R.drawable.background_second);
                            // Type 2 is the only dashboard that makes the ring visible. It tints
                            // the ring with the font color.
                            main_iv2_ring.setVisibility(View.VISIBLE);
                            main_iv2_ring
                                    .setImageResource(R.drawable.round_line_ring);
                            main_iv2_ring.setColorFilter(Constants.font_color);
                            ft.replace(R.id.content_frame,
                                    new HomeVerticalFragment());
                            break;
                        case 3:
                            // Type 3 keeps the ring hidden, as set above, and shows only the full
                            // background.
                            main_iv2
                                    .setImageResource(R.drawable.full_background);
                            ft.replace(R.id.content_frame,
                                    new HomeVerticalNewFragment());
                            break;

                        case 4:

                            // Types 4 to 7 clear the background image to transparent and leave the
                            // ring hidden.
                            main_iv2.setImageDrawable(new ColorDrawable(
                                    Color.TRANSPARENT));

                            ft.replace(R.id.content_frame,
                                    new HomeFourFragment());
                            break;

                        case 5:
                            main_iv2.setImageDrawable(new ColorDrawable(
                                    Color.TRANSPARENT));

                            ft.replace(R.id.content_frame,
                                    new HomeFiveFragment());
                            break;
                        case 6:
                            main_iv2.setImageDrawable(new ColorDrawable(
                                    Color.TRANSPARENT));

                            ft.replace(R.id.content_frame,
                                    new HomeSixFragment());
                            break;
                        case 7:
                            main_iv2.setImageDrawable(new ColorDrawable(
                                    Color.TRANSPARENT));

                            ft.replace(R.id.content_frame,
                                    new HomeSevenFragment());
                            break;

                        default:
                            main_iv2_ring.setVisibility(View.GONE);

                            if (!Constants.deviceMaxFontsSet) {
                                main_iv2_ring
                                        .setImageResource(R.drawable.round_ring_left);
                                main_iv2
                                        .setImageResource(R.drawable.background_first);
                                main_iv2_ring.setColorFilter(Constants.font_color);
                            } else {
                                main_iv2_ring
                                        .setVisibility(View.GONE);
                                main_iv2
                                        .setVisibility(View.GONE);
                            }

                            ft
                                    .replace(R.id.content_frame,
                                            new HomeFragment());
                            break;
                    }
                    ft.remove(fragment_current);
                    // Unlike the commit calls elsewhere, this one does not throw when the activity
                    // state has already been saved. The dashboard replacement therefore still
                    // happens.
                    ft.commitAllowingStateLoss();

                }
                // Reached only after the full reset, because every single-menu case returns
                // earlier.
                refreshAfterDBUpdate();
            } else if (Functions.trim(SimpleName).equalsIgnoreCase(
                    "HomeFragment")
                    || Functions.trim(SimpleName).equalsIgnoreCase(
                    "HomeHorizontalFragment")
                    || Functions.trim(SimpleName).equalsIgnoreCase(
                    "HomeVerticalFragment")
                    || Functions.trim(SimpleName).equalsIgnoreCase(
                    "HomeVerticalNewFragment")
                    || Functions.trim(SimpleName).equalsIgnoreCase(
                    "HomeFourFragment")
                    || Functions.trim(SimpleName).equalsIgnoreCase(
                    "HomeFiveFragment")
                    || Functions.trim(SimpleName).equalsIgnoreCase(
                    "HomeSixFragment")
                    || Functions.trim(SimpleName).equalsIgnoreCase(
                    "HomeSevenFragment")) {
                // on a dashboard: close the drawer first, otherwise leave the app
                if (drawerLayout.isDrawerOpen(Gravity.END)) {
                    // On any dashboard, an open end drawer takes back first. Otherwise exit_alt is
                    // called.
                    drawerLayout.closeDrawer(Gravity.END);
                } else {
                    exit_alt();
                }
            } else if (Functions.trim(SimpleName).equalsIgnoreCase(
                    "OnpDetailForm_Fr")
                    || Functions.trim(SimpleName).equalsIgnoreCase(
                    "OnpDisclaimer_Fr")
                    || Functions.trim(SimpleName).equalsIgnoreCase(
                    "OnpMyReportDetail_Fr")
                    || Functions.trim(SimpleName).equalsIgnoreCase(
                    "OnpLocation_Fr")
                    || Functions.trim(SimpleName).equalsIgnoreCase(
                    "OnpAddNotes_Fr")) {

                if (Functions.trim(SimpleName).equalsIgnoreCase(
                        "OnpAddNotes_Fr")) {
                    // The Onp screens only pop. Add notes also clears its goto flag.
                    Constants.goto_Addnotes = false;
                }

                mgr.popBackStack();
            } else if (Functions.trim(SimpleName).equalsIgnoreCase(
                    "RecycleFragment")) {
                mgr.popBackStack();
                // Resets the open category after queuing the pop and then refreshes, the same as
                // the patrol request screen below.
                Constants.current_OpenCategory = 0;
                refreshAfterDBUpdate();
            } else if (Functions.trim(SimpleName).equalsIgnoreCase(
                    "MyRequestPatrolRequestFragment")) {
                mgr.popBackStack();
                Constants.current_OpenCategory = 0;
                refreshAfterDBUpdate();
            } else if (Functions.trim(SimpleName).equalsIgnoreCase(
                    "WebViewFragment")) {
                Constants.current_OpenCategory = 0;
                // popBackStackImmediate runs the pop before returning, unlike the queued pops
                // elsewhere. The category reset is done before it.
                mgr.popBackStackImmediate();
            } else {
                // Any screen not named above pops one entry and then calls removeCurrentFragment.
                mgr.popBackStack();
                removeCurrentFragment();
            }

        } catch (Exception e) {
        }

        return false;
    }
}
