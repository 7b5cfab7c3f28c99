/*
 * Hosts the app's main screen and decides what the back key and a "go to dashboard" request do to
 * the fragment shown in R.id.content_frame. Both back key presses and onBackPressed go through
 * onKeyDown. Depending on a global flag, the back key either shows a confirmation dialog on
 * certain screens or goes straight to onBackClick. gotoDashboard resets the shared selection state
 * in Constants and CommonFragment, clears the back stack and swaps in the home fragment chosen by
 * the stored dashboard type.
 */
package com.my.city.app;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.location.Location;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import com.my.city.app.common.CommonFragment;
import com.my.city.app.utils.AppPreference;
import com.my.city.app.utils.Constants;
import com.my.city.app.utils.Functions;
import com.my.city.app.utils.UILApplication;

public class MainActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Shared static index that gotoDashboard resets to -1, meaning no selection.
	 */
	public static int menuSIndex = -1;
	public static String TAG = "MainActivity";
	/**
	 * Background and ring images that gotoDashboard restyles for each dashboard type; both must be
	 * assigned before it runs.
	 */
	public ImageView main_iv2;
	public ImageView main_iv2_ring;

	/**
	 * Starts from (0,0) and copies in the current location if there is one, so a null location
	 * returns false. Either coordinate being exactly 0 also counts as no location: latitude 12.5
	 * with longitude 0 returns false.
	 */
	public boolean hasUserLocation() {

		Location location = new Location("");
		location.setLatitude(0);
		location.setLongitude(0);

		Location currentLocation = UILApplication.getCurrentLocation(this);
		if (currentLocation != null) {
			location.setLatitude(currentLocation.getLatitude());
			location.setLongitude(currentLocation.getLongitude());
		}
		return location.getLatitude() != 0 && location.getLongitude() != 0;
	}

	/**
	 * Always returns false, whichever path runs; any exception from either path is logged rather
	 * than thrown.
	 */
	@Override
	public synchronized boolean onKeyDown(final int keyCode, KeyEvent event) {

		try {

			// With the single-menu flag set, back presses on the issue screens ask before leaving;
			// otherwise they are handled at once.
			if (Constants.isOnlySingleRAIMenu) {
				backConfirmation(keyCode);
			}else {
				onBackClick(keyCode);
			}

		} catch (Exception e) {
			Print.log(e);
		}
		return false;
	}

	@Override
	public void onBackPressed() {
		// Sends the system back gesture through the same key logic, with a null event, which
		// neither path reads.
		onKeyDown(android.view.KeyEvent.KEYCODE_BACK, null);
	}

	private void backConfirmation(final int keycode) {

		try {
			// hides the softkeyboard if open
			InputMethodManager imm = (InputMethodManager) getSystemService(
					Context.INPUT_METHOD_SERVICE);
			// Throws when no view has focus, because getCurrentFocus returns null; the empty catch
			// lets the back handling go on.
			imm.hideSoftInputFromWindow(getWindow().getCurrentFocus()
					.getWindowToken(), 0);
		} catch (Exception e) {
		}
		Fragment fragment = getSupportFragmentManager().findFragmentById(
				R.id.content_frame);
		String className = shortCutImproved(fragment.getClass()
				.getSimpleName());

		// The fragment's class name is shortened, trimmed and compared without regard to case, so
		// only these two screens get the exit prompt.
		if (Functions.trim(className).equalsIgnoreCase("LogIntoIssue")
				|| Functions.trim(className).equalsIgnoreCase("RaiListing")) {

			// One listener serves both buttons; only the positive button goes back, and "no" just
			// closes the dialog.
			DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {

					if (which == DialogInterface.BUTTON_POSITIVE)
						onBackClick(keycode);
				}
			};

			new AlertDialog.Builder(this)
					.setMessage(getString(R.string.are_you_sure_exit))
					.setPositiveButton(getString(R.string.yes), listener)
					.setNegativeButton(getString(R.string.no), listener).show();
		} else {
			onBackClick(keycode);
		}

	}

	/**
	 * KEY OPERATION
	 */
	private void onBackClick(final int keycode) {

		// Only KEYCODE_BACK does anything; every other key code is ignored.
		switch (keycode) {
			case android.view.KeyEvent.KEYCODE_BACK:
				onBacked();
				break;
		}
	}

	public void gotoDashboard() {

		try {
			System.gc();

			try {
				InputMethodManager imm = (InputMethodManager) getSystemService(
						Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(
						getWindow().getCurrentFocus().getWindowToken(), 0);
			} catch (Exception e) {
			}

			FragmentManager fragmentManager = getSupportFragmentManager();
			Fragment fragment = fragmentManager.findFragmentById(R.id.content_frame);
			String className = fragment.getClass().getSimpleName();

			// If a home fragment is already showing, nothing below runs, so calling this from the
			// dashboard leaves all state as it is.
			if (!Functions.trim(className).equalsIgnoreCase(
					"HomeFragment")
					&& !Functions
					.trim(className)
					.equalsIgnoreCase("HomeHorizontalFragment")
					&& !Functions
					.trim(className)
					.equalsIgnoreCase("HomeVerticalNewFragment")
					&& !Functions
					.trim(className)
					.equalsIgnoreCase("HomeVerticalFragment")
					&& !Functions.trim(className).equalsIgnoreCase(
					"HomeFourFragment")
					&& !Functions.trim(className).equalsIgnoreCase(
					"HomeFiveFragment")
					&& !Functions.trim(className).equalsIgnoreCase(
					"HomeSixFragment")
					&& !Functions.trim(className).equalsIgnoreCase(
					"HomeSevenFragment")) {

				// Clears every shared category, subcategory, content and opinion selection so the
				// next screen starts fresh; CATEGORY_TYPE goes back to the first RAI_TYPE entry.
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
				Constants.CATEGORY_TYPE = Constants.RAI_TYPE[0];
				Constants.current_OpenCategory = 0;
				Constants.needToShowLogIn = true;
				Constants.opinionPos = -1;
				Constants.opinionId = "";
				Constants.canGetOpinions = true;
				menuSIndex = -1;

				FragmentTransaction fragmentTransaction;
				fragmentTransaction = fragmentManager.beginTransaction();
				// If main_iv2_ring is null, this throws after the state above has already been
				// reset, and the outer catch drops the navigation.
				main_iv2_ring.setVisibility(View.GONE);
				try {
					if (fragmentManager.getBackStackEntryCount() > 0) {
						Print.printMessage(TAG,
								"BackStackEntry "
										+ fragmentManager.getBackStackEntryCount());
						FragmentManager.BackStackEntry lastFragments = fragmentManager
								.getBackStackEntryAt(0);
						// Popping back to the id of the first entry, inclusive, empties the whole
						// back stack. For example, with three entries, all three are removed.
						fragmentManager.popBackStack(lastFragments.getId(),
								FragmentManager.POP_BACK_STACK_INCLUSIVE);
					}
				} catch (Exception e) {
					Print.printMessage(TAG, "gotoDashboard", e);
				}

				// An unknown dashboard type takes the default branch, which matches type 1.
				switch (AppPreference.getInstance(UILApplication.application).getDashboardType()) {

					case 1:
							main_iv2_ring.setVisibility(View.GONE);
							// When the maximum font setting is on, both images stay hidden;
							// otherwise the ring gets its image and tint but stays GONE.
							if (!Constants.deviceMaxFontsSet) {
								main_iv2_ring
										.setImageResource(R.drawable.round_ring_left);
								main_iv2_ring.setColorFilter(Constants.font_color);
								main_iv2.setImageResource(R.drawable.background_first);
							} else {
								main_iv2_ring.setVisibility(View.GONE);
								main_iv2.setVisibility(View.GONE);
							}

						fragmentTransaction.replace(R.id.content_frame,
							new HomeFragment());
						break;

					case 2:
							main_iv2.setImageResource(R.drawable.background_second);
							// Only type 2 shows the ring.
							main_iv2_ring.setVisibility(View.VISIBLE);
							main_iv2_ring.setImageResource(R.drawable.round_line_ring);
							main_iv2_ring.setColorFilter(Constants.font_color);

						fragmentTransaction.replace(R.id.content_frame,
							new HomeVerticalFragment());
						break;

					case 3:
						main_iv2.setImageResource(R.drawable.full_background);
						fragmentTransaction.replace(R.id.content_frame,
								new HomeVerticalNewFragment());
						break;

					case 4:
						// Types 4 to 7 clear the background to transparent and show no ring image.
						main_iv2.setImageDrawable(new ColorDrawable(Color.TRANSPARENT));
						fragmentTransaction.replace(R.id.content_frame,
								new HomeFourFragment());
						break;

					case 5:
						main_iv2.setImageDrawable(new ColorDrawable(Color.TRANSPARENT));
						fragmentTransaction.replace(R.id.content_frame,
								new HomeFiveFragment());
						break;

					case 6:
						main_iv2.setImageDrawable(new ColorDrawable(Color.TRANSPARENT));
						fragmentTransaction.replace(R.id.content_frame,
								new HomeSixFragment());
						break;

					case 7:
						main_iv2.setImageDrawable(new ColorDrawable(Color.TRANSPARENT));
						fragmentTransaction.replace(R.id.content_frame,
								new HomeSevenFragment());
						break;

					default:
							main_iv2_ring.setVisibility(View.GONE);
							if (!Constants.deviceMaxFontsSet) {
								main_iv2_ring
										.setImageResource(R.drawable.round_ring_left);
								main_iv2_ring.setColorFilter(Constants.font_color);
								main_iv2.setImageResource(R.drawable.background_first);
							} else {
								main_iv2_ring.setVisibility(View.GONE);
								main_iv2.setVisibility(View.GONE);
							}

						fragmentTransaction.replace(R.id.content_frame,
							new HomeFragment());
						break;
				}

				// Removes the old fragment in the same transaction as the replace, so it does not
				// stay attached.
				fragmentTransaction.remove(fragment);
				// Commits even after the activity state has been saved, which avoids an exception
				// there but means the change can be lost on restore.
				fragmentTransaction.commitAllowingStateLoss();
			}
		} catch (Exception e) {
		}
	}
}
