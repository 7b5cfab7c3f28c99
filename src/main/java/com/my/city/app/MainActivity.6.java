/*
 * Routes dashboard and drawer menu selections to screens and rebuilds the home screen. openAppPage
 * reads the selected type from the static Constants fields, handles web items by launching another
 * app, the Play Store or a browser, and records a category number in
 * Constants.current_OpenCategory. It then clears the whole back stack and swaps a matching
 * fragment into R.id.content_frame, tagging some of them. moveToHome chooses a home fragment and
 * background images from the stored dashboard type. Static fields expose the title view, the
 * handler and the activity to other code; these are read without null checks, so they must be set
 * before these methods run.
 */
package com.my.city.app;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import com.my.city.app.ONP.OnpHome_Fr;
import com.my.city.app.RAI.LogIntoIssue;
import com.my.city.app.RAI.RaiListing;
import com.my.city.app.beans.DashboardMenu;
import com.my.city.app.beans.Menus;
import com.my.city.app.common.CommonFragment;
import com.my.city.app.common.fragment.BusinessFragment;
import com.my.city.app.common.fragment.MyReports_Fr;
import com.my.city.app.opinion.OpinionMain_Fr;
import com.my.city.app.profile.ProfileFragment;
import com.my.city.app.recycle.RecycleFragment;
import com.my.city.app.requestpatrol.MyRequestPatrolRequestFragment;
import com.my.city.app.utilitybilling.UtilityBillingMainFragment;
import com.my.city.app.utils.AppPreference;
import com.my.city.app.utils.Constants;
import com.my.city.app.utils.CustomTextView;
import com.my.city.app.utils.Functions;
import com.my.city.app.utils.UILApplication;
import com.my.city.app.utils.Utils;
import com.my.city.app.wastercalendar.fragment.WasteCalendarFragment;
import com.my.city.survey.SurveyTabFragment;
import java.util.ArrayList;

public class MainActivity extends BaseActivity implements View.OnClickListener {
	private DrawerLayout drawerLayout;
	/**
	 * Drawer item left checked by the last selection; resetNavigationCheckedItem unchecks it and
	 * clears it.
	 */
	private MenuItem lastMenuItemChecked;
	public static CustomTextView actionbar_tv_title;
	public static ImageView imgViewLeftSlider;
	/**
	 * Used by hideDialog and by openAppPage's Play Store and default browser calls, so it must
	 * point at a live activity before either runs.
	 */
	public static MainActivity instance;
	/**
	 * Its support FragmentManager performs every fragment swap in openAppPage and moveToHome.
	 */
	public static FragmentActivity mFragmentActivity;
	public static Handler handler = new Handler();
	public static String TAG = "MainActivity";
	// Dismisses the progress dialog on the UI thread
	public static Runnable hideDialog = new Runnable() {
		@Override
		public void run() {
			MainActivity.instance.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					MainActivity.dismissProgressDialog();
				}
			});
		}
	};


	private boolean isLoginPageOpen(Menus menus, DashboardMenu slideMenu) {
		boolean showpage = false;
		String itemType = "";

		if (menus != null) {
			itemType = menus.getmenu_item_type();
		} else if (slideMenu != null) {
			itemType = slideMenu.getmenu_item_type();
		}
		return showpage;
	}

	/**
	 * menus must not be null: the first log line and the html, patrol, recycle and web-fragment
	 * branches all call it. The screen is chosen by Constants.menuType, not by position, which
	 * this method never reads.
	 */
	public void openAppPage(int position, Menus menus) {
		if (isLoginPageOpen(menus, null)) {
			return;
		}

		int categoryType = 0;
		FragmentManager fm = mFragmentActivity.getSupportFragmentManager();

		Log.d(TAG, "openAppPage: drawer >>> " + Constants.menuType + "--" + menus.getMenu_web_openExternalBrowser());
		if (Constants.menuType.equalsIgnoreCase("html")) {
			// A non-empty android_app_url means the item targets another app: it opens if
			// installed, otherwise its store page does, and no fragment is shown.
			if (!Constants.android_app_url.equalsIgnoreCase("")) {
				if (Functions.appInstalledOrNot(this, Constants.android_app_url)) {
					Functions.openApp(this, Constants.android_app_url);
				} else {
					Functions.redirectToPlayStore(MainActivity.instance, Constants.android_app_url);
				}
				return;
			} else {
				boolean openWebInBrowser = false;
				// If android_url is set it becomes the target and opens in-app; if it is empty,
				// the existing Constants.menu_item_url is kept and openWebInBrowser becomes true.
				if (!Constants.android_url.equalsIgnoreCase("")) {
					Constants.menu_item_url = Constants.android_url;
					openWebInBrowser = false;
				} else {
					openWebInBrowser = true;
				}

				// Appends the device id in the form "?device_id:" + id, so a URL U with id D
				// becomes U?device_id:D. The result is written back to Constants.menu_item_url and
				// used by every later step.
				if ( menus.getDevice_id_needed().equalsIgnoreCase("yes") ) {
					String menu_item_url = Constants.menu_item_url;
					menu_item_url = menu_item_url + "?device_id:" + Constants.android_DeviceId;
					Constants.menu_item_url = menu_item_url;
				}

				//Open in external browser
				if (menus.getMenu_web_openExternalBrowser().equalsIgnoreCase("yes")) {
					Functions.openWebURL(this, Constants.menu_item_url, openWebInBrowser);
					return;
				} else if (menus.getMenu_web_openExternalBrowser().equalsIgnoreCase("no")
						&& menus.getMenu_web_navigationType().equalsIgnoreCase("default_browser")) {
					//Open URL in Default Browser Item based
					String defaultBrowserURL = Constants.menu_item_url;
					Functions.openDefaultBrowser(MainActivity.instance, defaultBrowserURL);
					return;
				} else {
					// navigationCatch and showAlert become true only when the item's value is
					// "yes", compared ignoring case.
					Constants.navigationCatch = menus.getMenu_webCatch().equalsIgnoreCase("yes") ? true : false;
					Functions.setWebNavigationType(menus.getMenu_web_navigationType().toString());
					Constants.showAlert = menus.getShow_alert().equalsIgnoreCase("yes") ? true : false;
					// Execution continues after gotoDashboard: the html type then maps to category
					// 16 below and gets a web fragment.
					gotoDashboard();
				}
			}
		}

		actionbar_tv_title.setTextColor(Constants.font_color);

		// Labelled block used as a switch: each matched type stores its number in categoryType and
		// Constants.current_OpenCategory, then leaves the block. Types with no branch here, such
		// as SURVEY or MOBILEUTILITYBILLING, leave current_OpenCategory unchanged.
		outerloop:
		{
			if (Constants.objType != 0 && Constants.objType != 1) {
				int objType = Constants.objType;
			}


			if (Functions.trim(Constants.menuType).equalsIgnoreCase("cityhall")) {
				categoryType = 1;
				Constants.current_OpenCategory = categoryType;
				break outerloop;
			} else if (Functions.trim(Constants.menuType).equalsIgnoreCase("places")) {

				categoryType = 2;
				Constants.current_OpenCategory = categoryType;
				break outerloop;
			} else if (Functions.trim(Constants.menuType).equalsIgnoreCase("news")) {

				categoryType = 3;
				Constants.current_OpenCategory = categoryType;
				break outerloop;
			} else if (Functions.trim(Constants.menuType).equalsIgnoreCase("businesses")) {

				categoryType = 4;
				Constants.current_OpenCategory = categoryType;
				break outerloop;
			} else if (Functions.trim(Constants.menuType).equalsIgnoreCase("calendar")) {
				categoryType = 5;
				Constants.current_OpenCategory = categoryType;
				break outerloop;

			} else if (Functions.trim(Constants.menuType).equalsIgnoreCase(Functions.trim("REPORTISSUE"))) {
				categoryType = 6;
				Constants.current_OpenCategory = categoryType;
				break outerloop;

			} else if (Functions.trim(Constants.menuType).equalsIgnoreCase(Functions.trim("MYREPORT"))) {
				categoryType = 7;
				Constants.current_OpenCategory = categoryType;
				break outerloop;
			} else if (Functions.trim(Constants.menuType).equalsIgnoreCase("OPINION")) {
				categoryType = 8;
				Constants.current_OpenCategory = categoryType;
				break outerloop;
			} else if (Functions.trim(Constants.menuType).equalsIgnoreCase("HTMLTABBED")) {
				categoryType = 9;
				Constants.current_OpenCategory = categoryType;
				break outerloop;
			} else if (Functions.trim(Constants.menuType).equalsIgnoreCase("noticebulletin")) {
				categoryType = 10;
				Constants.current_OpenCategory = categoryType;
				break outerloop;
			} else if (Functions.trim(Constants.menuType).equalsIgnoreCase("peopleobject")) {
				categoryType = 11;
				Constants.current_OpenCategory = categoryType;
				break outerloop;
			} else if (Functions.trim(Constants.menuType).equalsIgnoreCase("MOVETOHOME")) {
				categoryType = 12;
				Constants.current_OpenCategory = categoryType;
				moveToHome();
				return;
			} else if (Functions.trim(Constants.menuType).equalsIgnoreCase("ONP")) {
				categoryType = 13;
				Constants.current_OpenCategory = categoryType;
				break outerloop;

			} else if (Functions.trim(Constants.menuType).equalsIgnoreCase("MYRECYCLE")) {
				categoryType = 14;
				Constants.current_OpenCategory = categoryType;
				break outerloop;

			} else if (Functions.trim(Constants.menuType).equalsIgnoreCase("patrol")) {
				categoryType = 15;
				Constants.current_OpenCategory = categoryType;
				break outerloop;

			} else if (Functions.trim(Constants.menuType).equalsIgnoreCase("html")) {
				categoryType = 16;
				Constants.current_OpenCategory = categoryType;
				break outerloop;
			}else if (Functions.trim(Constants.menuType).equalsIgnoreCase(Functions.trim("PROFILE"))) {
				categoryType = 17;
				Constants.current_OpenCategory = categoryType;
				break outerloop;
			}else if (Functions.trim(Constants.menuType).equalsIgnoreCase(Functions.trim("WASTECALENDAR"))) {
				categoryType = 18;
				Constants.current_OpenCategory = categoryType;
				break outerloop;
			}
		}

		if (!Functions.trim(Constants.menuType).equalsIgnoreCase("MOVETOHOME")) {
			// Clears the pager adapter of every CommonFragment the manager still holds before the
			// content is replaced.
			for (Fragment frag : fm.getFragments()) {
				if (frag != null) {
					if (frag instanceof CommonFragment) {
						((CommonFragment) frag).mPager.setAdapter(null);
					}
				}
			}

			Fragment newFragment = null;
			Bundle args;
			// Only the first matching branch picks the fragment. Types with no branch of their own
			// (places, news, businesses, noticebulletin, peopleobject, HTMLTABBED) fall through to
			// CategoryViewerFragment.
			if (Functions.trim(Constants.menuType).equalsIgnoreCase(Functions.trim("MYREPORT"))) {
				newFragment = new MyReports_Fr();
				args = new Bundle();
				args.putString("from", "DASHBOARD");
				newFragment.setArguments(args);
			} else if (Functions.trim(Constants.menuType).equalsIgnoreCase("OPINION")) {
				newFragment = new OpinionMain_Fr();
				clearOpinionData();

			} else if (Functions.trim(Constants.menuType).equalsIgnoreCase("ONP")) {
				newFragment = new OnpHome_Fr();
			} else if (Functions.trim(Constants.menuType).equalsIgnoreCase("cityhall") && !Constants.content_id.equalsIgnoreCase("")) {
				newFragment = new CityHallDetailFragment();
				Bundle args_1 = new Bundle();
				args_1.putString("city_hall_id", Constants.content_id);
				args_1.putString("cityhall_parent_id", Constants.subCategory_id);
				newFragment.setArguments(args_1);
			}else if (Functions.trim(Constants.menuType).equalsIgnoreCase("MOBILEUTILITYBILLING")) {
				newFragment = new UtilityBillingMainFragment();
			}
			else if (Functions.trim(Constants.menuType).equalsIgnoreCase("REPORTISSUE")) {
				handler.removeCallbacks(hideDialog);
				// enable_all_issues picks the listing of all issues; otherwise LogIntoIssue is
				// shown.
				if (Constants.enable_all_issues) {
					newFragment = new RaiListing();
				} else {
					newFragment = new LogIntoIssue();
				}

			} else if (Constants.menuType.equalsIgnoreCase("patrol") ) {
				newFragment = new MyRequestPatrolRequestFragment();
				args = new Bundle();
				args.putBoolean("updateHeader", false);
				args.putString("menu_id",  menus.getmenu_item_id());
				newFragment.setArguments(args);
			} else if (Functions.trim(Constants.menuType).equalsIgnoreCase("MYRECYCLE")) {
				newFragment = new RecycleFragment();
				args = new Bundle();
				// Passes the whole Menus bean, so Menus must implement Serializable for
				// putSerializable to accept it.
				args.putSerializable("menu", menus);
				newFragment.setArguments(args);

			} else if (Functions.trim(Constants.menuType).equalsIgnoreCase("calendar")) {
				newFragment = new CalendarFragment();
			} else if (Functions.trim(Constants.menuType).equalsIgnoreCase("html")) {
				// Uses menu_item_url after the html handling above, so it includes any appended
				// device id.
				newFragment = Functions.openBrowserFromMenuItem(Constants.menu_item_url, menus.getmenu_item_name(), Constants.menu_item_data);
			}else if (Functions.trim(Constants.menuType).equalsIgnoreCase(Functions.trim("PROFILE"))) {
				newFragment = new ProfileFragment();
			} else if (Functions.trim(Constants.menuType).equalsIgnoreCase("SURVEY")) {
				newFragment = new SurveyTabFragment();
			}else if (Functions.trim(Constants.menuType).equalsIgnoreCase(Functions.trim("WASTECALENDAR"))) {
				newFragment = new WasteCalendarFragment();
				Bundle args2 = Functions.getCommonBundle();
				// FROM_MENU tells the waste calendar it was opened from a menu item and not from
				// elsewhere.
				args2.putBoolean("FROM_MENU",true);
				newFragment.setArguments(args2);
			} else {
				newFragment = new CategoryViewerFragment();
				newFragment.setArguments(Functions.getCommonBundle());
			}

			//remove all fragments
			if (fm.getBackStackEntryCount() > 0) {
				fm.popBackStack(fm.getBackStackEntryAt(0).getId(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
			} else {
				fm.popBackStack();
			}

			if (newFragment != null) {
				// Resets the shared static views and the back-load listener list so nothing left
				// from the previous screen stays attached.
				CommonFragment.v = null;
				BusinessFragment.v = null;
				CommonFragment.fragmentBackLoadListeners = new ArrayList<>();
				FragmentTransaction ft = fm.beginTransaction();
				if (Functions.trim(Constants.menuType).equalsIgnoreCase("REPORTISSUE")) {
					ft.replace(R.id.content_frame, newFragment, "REPORTISSUE");
					// When only one report-issue menu exists, that screen is not added to the back
					// stack.
					if (!Constants.isOnlySingleRAIMenu)
						ft.addToBackStack("REPORTISSUE");
				} else if (Functions.trim(Constants.menuType).equalsIgnoreCase("calendar")) {
					ft.replace(R.id.content_frame, newFragment, "calendar");
					ft.addToBackStack("calendar");
				} else if (Functions.trim(Constants.menuType).equalsIgnoreCase("SURVEY")) {
					ft.replace(R.id.content_frame, newFragment, "SURVEY");
					ft.addToBackStack("SURVEY");
				}
				else if (Functions.trim(Constants.menuType).equalsIgnoreCase("MYRECYCLE")) {
					ft.replace(R.id.content_frame, newFragment, "MYRECYCLE");
					ft.addToBackStack("MYRECYCLE");
				}
				else if (Functions.trim(Constants.menuType).equalsIgnoreCase("patrol")) {
					ft.replace(R.id.content_frame, newFragment, "patrol");
					ft.addToBackStack("patrol");
				}
				else if (Functions.trim(Constants.menuType).equalsIgnoreCase("html")) {
					ft.replace(R.id.content_frame, newFragment, "html");
					ft.addToBackStack("html");
				}
				else if (Functions.trim(Constants.menuType).equalsIgnoreCase(Functions.trim("WASTECALENDAR"))) {
					ft.replace(R.id.content_frame, newFragment, "WASTECALENDAR");
					ft.addToBackStack("WASTECALENDAR");
				}
				else {
					// Other types replace the content without a tag or back stack entry, except
					// CommonFragment subclasses handled next.
					ft.replace(R.id.content_frame, newFragment);
				}
				if (newFragment instanceof CommonFragment) {
					// Names the entry after the class of the fragment found in content_frame
					// before this transaction is committed, not after newFragment.
					ft.addToBackStack((fm.findFragmentById(R.id.content_frame)).getClass().getName().toString());
				}
				// commitAllowingStateLoss lets the swap proceed even after the activity's state
				// was saved; the change is then lost if the activity is restored.
				ft.commitAllowingStateLoss();
			} else {
				// error in creating fragment
				Log.e("MainActivity", "Error in creating fragment");
			}
		}
	}
	public static ImageView ivUnreadNotification;
	/**
	 * After a 500 ms delay, reads the unread count, updates the launcher badge, and shows the dot
	 * only when the count is above zero and the slider icon is visible. With count 3 and the
	 * slider gone, the dot is hidden.
	 */
	public void displayNotificationBadge() {
		new Handler().postDelayed(() -> {
			int count = AppPreference.getInstance(this).getUnreadCount();
			Log.d(TAG, "displayNotificationBadge: >>> " + count);
			Utils.addBadgeCount(this, count);
			if ( count > 0 && imgViewLeftSlider.getVisibility() == View.VISIBLE) {
				ivUnreadNotification.setVisibility(View.VISIBLE);
			} else {
				ivUnreadNotification.setVisibility(View.GONE);
			}
		}, 500);
	}
	/**
	 * Background image and ring overlay that moveToHome restyles for each dashboard type.
	 */
	public ImageView main_iv2;
	public ImageView main_iv2_ring;
	/**
	 * Refreshes notification history and clears the drawer's checked item, then rebuilds the home
	 * screen for the stored dashboard type.
	 */
	public void moveToHome() {
		getNotificaitonHistory();
		resetNavigationCheckedItem();

		int type = AppPreference.getInstance(UILApplication.application).getDashboardType();
		FragmentManager fm = MainActivity.mFragmentActivity.getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		Fragment currentFragment = fm.findFragmentById(R.id.content_frame);
		// Clears the pager adapter of the fragment being replaced, as openAppPage does.
		if (currentFragment instanceof CommonFragment) {
			((CommonFragment) currentFragment).mPager.setAdapter(null);
		}
		// Clears the whole back stack; any exception is logged and the rebuild continues.
		try {
			if (fm.getBackStackEntryCount() > 0) {
				Print.printMessage(TAG, "BackStackEntry " + fm.getBackStackEntryCount());
				fm.popBackStack(fm.getBackStackEntryAt(0).getId(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
			}
		} catch (Exception e) {
			Print.printMessage(TAG, "openAppPage", e);
		}
		// Types 1 and default behave the same, so any value outside 1 to 7, such as 0, gives
		// HomeFragment. Type 2 shows the ring tinted with font_color; types 4 to 7 clear the
		// background to transparent.
		switch (type) {
			case 1:
				// The ring stays hidden in this layout even when its image and tint are set below;
				// when deviceMaxFontsSet is true, both images are hidden instead.
				main_iv2_ring.setVisibility(View.GONE);

				if (!Constants.deviceMaxFontsSet) {
					main_iv2_ring.setImageResource(R.drawable.round_ring_left);
					main_iv2.setImageResource(R.drawable.background_first);
					main_iv2_ring.setColorFilter(Constants.font_color);
				} else {
					main_iv2_ring.setVisibility(View.GONE);
					main_iv2.setVisibility(View.GONE);
				}

				ft.replace(R.id.content_frame, new HomeFragment());
				break;
			case 2:


				main_iv2_ring.setVisibility(View.VISIBLE);
				main_iv2_ring.setImageResource(R.drawable.round_line_ring);
				main_iv2.setImageResource(R.drawable.background_second);
				main_iv2_ring.setColorFilter(Constants.font_color);

				ft.replace(R.id.content_frame, new HomeVerticalFragment());
				break;
			case 3:

				main_iv2.setImageResource(R.drawable.full_background);
				ft.replace(R.id.content_frame, new HomeVerticalNewFragment());
				break;

			case 4:

				main_iv2.setImageDrawable(new ColorDrawable(Color.TRANSPARENT));
				ft.replace(R.id.content_frame, new HomeFourFragment());
				break;
			case 5:

				main_iv2.setImageDrawable(new ColorDrawable(Color.TRANSPARENT));
				ft.replace(R.id.content_frame, new HomeFiveFragment());
				break;
			case 6:

				main_iv2.setImageDrawable(new ColorDrawable(Color.TRANSPARENT));
				ft.replace(R.id.content_frame, new HomeSixFragment());
				break;
			case 7:

				main_iv2.setImageDrawable(new ColorDrawable(Color.TRANSPARENT));
				ft.replace(R.id.content_frame, new HomeSevenFragment());
				break;
			default:
				main_iv2_ring.setVisibility(View.GONE);
				if (!Constants.deviceMaxFontsSet) {
					main_iv2_ring.setImageResource(R.drawable.round_ring_left);
					main_iv2.setImageResource(R.drawable.background_first);
					main_iv2_ring.setColorFilter(Constants.font_color);
				} else {
					main_iv2_ring.setVisibility(View.GONE);
					main_iv2.setVisibility(View.GONE);
				}

				ft.replace(R.id.content_frame, new HomeFragment());
				break;
		}
		// Removes the previous fragment explicitly as well as replacing the container.
		if (currentFragment != null)
			ft.remove(currentFragment);
		// Uses plain commit, unlike openAppPage, so this must run before the activity's state is
		// saved or the fragment manager throws.
		ft.commit();
	}

	/**
	 * Unchecks and forgets the last checked drawer item, then redraws the drawer; any exception is
	 * logged, not thrown.
	 */
	private void resetNavigationCheckedItem() {
		try {
			if (lastMenuItemChecked != null) {
				lastMenuItemChecked.setChecked(false);
				lastMenuItemChecked = null;
			}
			drawerLayout.invalidate();
		} catch (Exception e) {
			Print.printMessage(e);
		}
	}


}
