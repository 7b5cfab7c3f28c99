/*
 * Binds a list of CityHall records to list rows. Each row shows a name, an optional title, an
 * optional thumbnail, and call, email, website and social buttons. getView inflates a row when
 * none is recycled, refills the shared holder from that row and themes the three contact buttons
 * through updateButtonsTheme. It then shows or hides each part depending on whether the record's
 * field is empty. Each clickable part stores its row position as a tag, and its listener reads
 * that tag back to look up the record in the list when tapped.
 */
package com.my.city.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import com.my.city.app.Print;
import com.my.city.app.R;
import com.my.city.app.beans.CityHall;
import com.my.city.app.circularlist.Global;
import com.my.city.app.utils.Constants;
import com.my.city.app.utils.CustomTextView;
import com.my.city.app.utils.Functions;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.List;

/***
 * CityHall adapter class
 */
public class CityHallAdapter extends BaseAdapter {

	/**
	 * Backing records; getCount, getItem, getItemId and every click listener index into this list,
	 * so positions stored in tags are looked up here at tap time.
	 */
	private List<CityHall> list;
	private Context context;
	/**
	 * Passed to Functions.openBrowser by the website and social listeners.
	 */
	private Fragment frg;
	private LayoutInflater inflator;
	/**
	 * Compared against "4" in getView; only that value shows the profile thumbnail and loads its
	 * image, and any other value hides it.
	 */
	String layoutStyle;
	// download image from url class
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	/**
	 * Display options for the thumbnail, built lazily in getView on the first row rather than in
	 * the constructor.
	 */
	private DisplayImageOptions options;

	/***
	 * 
	 * CityHall adapter constractor
	 * 
	 * @param context
	 * @param list
	 *            list of cityHall
	 * @param frg
	 *            CityHall fragment
	 * @param layoutStyle
	 *            defined type of list layout
	 */
	public CityHallAdapter(Context context, List<CityHall> list, Fragment frg,
			String layoutStyle) {
		this.list = list;
		this.context = context;
		this.frg = frg;
		this.layoutStyle = layoutStyle;
		inflator = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Initializes the shared loader with the library's default configuration for this context
		// before any row calls displayImage.
		imageLoader.init(ImageLoaderConfiguration.createDefault(context));
	}

	/**
	 * One holder shared by all rows; getView overwrites every reference from the row being bound
	 * before using it, so during a bind it points into the current convertView.
	 */
	Holder holder;
	/**
	 * Set once placeholder-based options are built so later rows reuse them; it is separate from
	 * the null check used for the plain options.
	 */
	boolean placeholderOptionsBuilt=false;
	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the record's hashCode rather than its position, so records with equal hash
		// codes report equal ids.
		return list.get(position).hashCode();
	}

	/**
	 * CityHall item holder
	 */
	private class Holder {

		public View contentArrow;
		public View callLayout;
		public ImageView callImg;
		public View emailLayout;
		public ImageView emailImg;
		public View webLayout;
		public ImageView webImg;

		ImageView profile_img;
		CustomTextView txt_profile_name;
		CustomTextView txt_profile_designation;
		CustomTextView city_hall_tv_call, city_hall_tv_website;
		LinearLayout ll_city_hall_social;
		ImageView img_fb, img_tw, img_linkedin, img_insta;
		CustomTextView city_hall_email;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A fresh row gets a new holder; a recycled row keeps using the last holder, whose
		// references are all overwritten below.
		if (convertView == null) {
			convertView = inflator.inflate(R.layout.city_hall_list_item, null);
			holder = new Holder();
		}

		CityHall item = list.get(position);

		holder.profile_img = (ImageView) convertView
				.findViewById(R.id.img_profile_item);
		LinearLayout.LayoutParams imgParams = (LinearLayout.LayoutParams) holder.profile_img
				.getLayoutParams();
		// Sizes the thumbnail to 72 density units; for example a density of 2.0 gives 144 by 144
		// pixels, with any fraction truncated by the cast.
		imgParams.height = (int) (72 * Global.density);
		imgParams.width = (int) (72 * Global.density);
		holder.profile_img.setLayoutParams(imgParams);

		holder.txt_profile_name = (CustomTextView) convertView
				.findViewById(R.id.txt_profile_name);
		holder.txt_profile_designation = (CustomTextView) convertView
				.findViewById(R.id.txt_profile_designation);
		holder.city_hall_tv_call = (CustomTextView) convertView
				.findViewById(R.id.city_hall_tv_call);
		holder.city_hall_tv_website = (CustomTextView) convertView
				.findViewById(R.id.city_hall_tv_website);
		holder.city_hall_email = (CustomTextView) convertView
				.findViewById(R.id.city_hall_email);
		holder.ll_city_hall_social = (LinearLayout) convertView
				.findViewById(R.id.ll_city_hall_social);
		holder.img_fb = (ImageView) convertView.findViewById(R.id.img_fb);
		holder.img_tw = (ImageView) convertView.findViewById(R.id.img_tw);
		holder.img_linkedin = (ImageView) convertView
				.findViewById(R.id.img_linkedin);
		holder.img_insta = (ImageView) convertView.findViewById(R.id.img_insta);

		holder.contentArrow = convertView.findViewById(R.id.contentArrow);

		holder.callLayout = convertView.findViewById(R.id.callLayout);
		holder.callImg = (ImageView) convertView.findViewById(R.id.callImg);

		holder.webLayout = convertView.findViewById(R.id.webLayout);
		holder.webImg = (ImageView) convertView.findViewById(R.id.webImg);

		holder.emailLayout = convertView.findViewById(R.id.emailLayout);
		holder.emailImg = (ImageView) convertView.findViewById(R.id.emailImg);

		// Must run after the email, call and web views are looked up, since it themes those holder
		// references.
		updateButtonsTheme(holder);

		// With a placeholder image, options are built once with arguments 85 and true; without
		// one, options built with 0 and false are used only if nothing was built yet. If plain
		// options already exist when a placeholder appears, the flag is still false, so the
		// placeholder options replace them on the next row.
		if (Constants.urlPlaceholder != null) {
			if (!placeholderOptionsBuilt) {
				placeholderOptionsBuilt = true;
				options = Functions.getDisplayOptions(context, 85, true);
			}
		} else {
			if (options == null) {
				options = Functions.getDisplayOptions(context, 0, false);
			}
		}

			if (layoutStyle.equals("4")) {
				holder.profile_img.setVisibility(View.VISIBLE);
				imageLoader.displayImage(item.getCityhall_thumb(), holder.profile_img,
						options);
			} else {
				holder.profile_img.setVisibility(View.GONE);
			}


		// Each contact button is hidden when its field is the empty string; otherwise it is shown
		// with a listener that reads the position from the view tag, because the view may be
		// rebound to another row before it is tapped.
		if (item.getCityhall_email().equals("")) {
			holder.emailLayout.setVisibility(View.GONE);
		} else {
			holder.emailLayout.setVisibility(View.VISIBLE);
			holder.emailLayout.setTag(position);
			holder.emailLayout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					int pos = Integer.parseInt(v.getTag().toString());
					Functions.sendMailTo(context, list.get(pos)
							.getCityhall_email());

				}
			});
		}

		if (item.getCityhall_website().equals("")) {
			holder.webLayout.setVisibility(View.GONE);
		} else {
			holder.webLayout.setVisibility(View.VISIBLE);
			holder.webLayout.setTag(position);
			holder.webLayout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					int pos = Integer.parseInt(v.getTag().toString());
					Functions.openBrowser(frg, list.get(pos)
							.getCityhall_website(), list.get(pos)
							.getCityhall_name());
				}
			});
		}

		if (item.getCityhall_phone().equals("")) {
			holder.callLayout.setVisibility(View.GONE);
		} else {
			holder.callLayout.setVisibility(View.VISIBLE);
			holder.callLayout.setTag(position);
			holder.callLayout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					int pos = Integer.parseInt(v.getTag().toString());
					// The shared isCalling flag is raised on every tap before the number reaches
					// callPerson; nothing in this adapter clears it.
					Constants.isCalling = true;
					Functions.callPerson(context, list.get(pos)
							.getCityhall_phone());
				}
			});
		}

		// A social icon needs both a non-empty link and a category display type other than "4";
		// for example, a record with a Facebook link and display type "4" still hides the icon.
		if (!item.getCityhall_fb().equals("")
				&& !item.getCityhall_category_display_type().equals("4")) {
			holder.img_fb.setVisibility(View.VISIBLE);
			holder.img_fb.setTag(position);
			holder.img_fb.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					int pos = Integer.parseInt(v.getTag().toString());
					Functions.openBrowser(frg, list.get(pos).getCityhall_fb(),
							list.get(pos).getCityhall_name());
				}
			});
		} else {
			holder.img_fb.setVisibility(View.GONE);
		}

		if (!item.getCityhall_insta().equals("")
				&& !item.getCityhall_category_display_type().equals("4")) {
			holder.img_insta.setVisibility(View.VISIBLE);
			holder.img_insta.setTag(position);
			holder.img_insta.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					int pos = Integer.parseInt(v.getTag().toString());
					Functions.openBrowser(frg, list.get(pos)
							.getCityhall_insta(), list.get(pos)
							.getCityhall_name());
				}
			});
		} else {
			holder.img_insta.setVisibility(View.GONE);
		}

		if (!item.getCityhall_twitter().equals("")
				&& !item.getCityhall_category_display_type().equals("4")) {
			holder.img_tw.setVisibility(View.VISIBLE);
			holder.img_tw.setTag(position);
			holder.img_tw.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					int pos = Integer.parseInt(v.getTag().toString());
					Functions.openBrowser(frg, list.get(pos)
							.getCityhall_twitter(), list.get(pos)
							.getCityhall_name());
				}
			});
		} else {
			holder.img_tw.setVisibility(View.GONE);
		}

		if (!item.getCityhall_linkedin().equals("")&& !item.getCityhall_category_display_type().equals("4")) {
			holder.img_linkedin.setVisibility(View.VISIBLE);
			holder.img_linkedin.setTag(position);
			holder.img_linkedin.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					int pos = Integer.parseInt(v.getTag().toString());
					Functions.openBrowser(frg, list.get(pos)
							.getCityhall_linkedin(), list.get(pos)
							.getCityhall_name());
				}
			});
		} else {
			holder.img_linkedin.setVisibility(View.GONE);
		}

		// The name is always set; the title badge with its rounded background appears only when
		// the title is non-empty.
		holder.txt_profile_name.setText(item.getCityhall_name());
		if (!item.getCityhall_title().equals("")) {
			holder.txt_profile_designation.setText(item.getCityhall_title());
			holder.txt_profile_designation.setVisibility(View.VISIBLE);
			holder.txt_profile_designation
					.setBackgroundResource(R.drawable.rounded_trans_blue_shape);
		} else {
			holder.txt_profile_designation.setVisibility(View.GONE);
		}
		arrowVisibleCondition(holder, item);
		// Attaching the holder as the row's tag keeps it with the view that is returned for
		// display.
		convertView.setTag(holder);
		return convertView;
	}

	// FOR CHANGING TOP BAR THEME COLOR
	private void updateButtonsTheme(final Holder holder) {
		// Any exception while theming is logged, and the buttons after the failing step keep their
		// previous look.
		try {
			holder.city_hall_email.setTextColor(Constants.topBar_Color);
			// The text colour, background and icon tint of every contact button follow
			// Constants.topBar_Color, so a colour change shows on the next bind.
			holder.emailLayout.setBackground(Constants
					.getMaterialIconDrawable(context));
			holder.emailImg.setColorFilter(Constants.topBar_Color);

			holder.city_hall_tv_call.setTextColor(Constants.topBar_Color);
			holder.callLayout.setBackground(Constants
					.getMaterialIconDrawable(context));
			holder.callImg.setColorFilter(Constants.topBar_Color);

			holder.city_hall_tv_website.setTextColor(Constants.topBar_Color);
			holder.webLayout.setBackground(Constants
					.getMaterialIconDrawable(context));
			holder.webImg.setColorFilter(Constants.topBar_Color);

		} catch (Exception e) {
			Print.printMessage(e);
		}
	}

	// For SHOWING ARROE IMAGE ACCODING TO CONTENT
	private void arrowVisibleCondition(Holder holder, CityHall item) {
		try {
			// Hidden first so that an exception while reading the description, which the empty
			// catch swallows, leaves the arrow hidden.
			holder.contentArrow.setVisibility(View.GONE);
			// Shown only for a description with non-blank text; for example, null or three spaces
			// keep it hidden, while " a" shows it.
			if (item.getCityhall_description() != null
					&& item.getCityhall_description().trim().length() > 0) {
				holder.contentArrow.setVisibility(View.VISIBLE);
			} else {
				holder.contentArrow.setVisibility(View.GONE);
			}
		} catch (Exception e) {
		}

	}

}
