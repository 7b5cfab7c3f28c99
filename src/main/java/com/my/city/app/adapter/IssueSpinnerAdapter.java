/*
 * Shows a set of strings as spinner rows and narrows them with a case-insensitive substring
 * filter. commentTypes keeps the full set, while mObjects holds the rows shown. The filter builds
 * a new list from commentTypes, and publishResults swaps it into mObjects and notifies the view.
 * With a null context the constructors set nothing up and getCount reports zero.
 */
package com.my.city.app.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.my.city.app.R;
import com.my.city.app.utils.CustomTextView;

import java.util.ArrayList;
import java.util.List;

public class IssueSpinnerAdapter extends BaseAdapter {
	private List<String> mObjects;
	private CustomFilter mFilter;
	Context mContext;
	Fragment frg;
	ArrayList<String> commentTypes;
	Typeface typeface;
	LayoutInflater inflater;

	public IssueSpinnerAdapter(Context context, Fragment frg,
			ArrayList<String> commentTypes) {

		// mObjects is a separate copy, so filtering never changes the list held in commentTypes.
		mObjects = new ArrayList<String>();
		if (context != null) {
			this.mContext = context;
			this.frg = frg;
			this.commentTypes = commentTypes;

			mObjects.addAll(commentTypes);
			inflater = (LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// Needs the fragment attached, because getActivity supplies the assets; the font file
			// name comes from the font_regular string.
			typeface = Typeface.createFromAsset(frg.getActivity().getAssets(),
					"fonts/" + mContext.getString(R.string.font_regular));
		}
	}

	public IssueSpinnerAdapter(Context context, Fragment frg, String[] types) {

		mObjects = new ArrayList<String>();
		// The array is copied into a list so both constructors leave commentTypes and mObjects in
		// the same shape.
		ArrayList<String> typeList = new ArrayList<String>();
		for (String commentType : types) {
			typeList.add(commentType);
		}

		if (context != null) {
			this.mContext = context;
			this.frg = frg;
			this.commentTypes = typeList;
			mObjects.addAll(typeList);
			inflater = (LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			typeface = Typeface.createFromAsset(frg.getActivity().getAssets(),
					"fonts/" + mContext.getString(R.string.font_regular));
		}
	}

	private Holder holder;

	public int getCount() {
		// A null context means the constructor skipped setup, and reporting zero rows keeps
		// getView from reaching the null inflater.
		return mContext == null || mObjects == null ? 0 : mObjects.size();
	}

	public String getItem(int position) {
		return mObjects.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	private class Holder {

		ImageView imageView;
		CustomTextView textView;

	}

	public View getView(int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			convertView = inflater.inflate(R.layout.row, null);
			holder = new Holder();
		}
		holder.imageView = (ImageView) convertView.findViewById(R.id.row_icon);
		// The row icon is always hidden; each row shows only its text, in grey and in the loaded
		// typeface.
		holder.imageView.setVisibility(View.GONE);
		holder.textView = (CustomTextView) convertView
				.findViewById(R.id.row_title);
		holder.textView.setText(mObjects.get(position).toString());
		holder.textView.setTextColor(mContext.getResources().getColor(R.color.grey_button));
		holder.textView.setTypeface(typeface);

		return convertView;
	}

	public Filter getFilter() {
		if (mFilter == null)
			mFilter = new CustomFilter();
		return mFilter;
	}

	private class CustomFilter extends Filter {

		protected FilterResults performFiltering(CharSequence constraint) {
			FilterResults filterResults = new FilterResults();
			// An empty constraint restores a copy of every entry. Otherwise an entry is kept when
			// it contains the constraint, ignoring case; for example "ro" keeps "Road Damage".
			// Null entries are skipped.
			if (constraint == null || constraint.length() == 0) {
				ArrayList<String> tempList = new ArrayList<String>(commentTypes);
				filterResults.values = tempList;
				filterResults.count = tempList.size();
			} else {
				ArrayList<String> tempList = new ArrayList<String>();

				for (int i = 0; i < commentTypes.size(); i++) {
					String tmpGrpName = commentTypes.get(i);
					if (tmpGrpName != null && constraint != null
							&& tmpGrpName.toLowerCase()
									.contains(constraint.toString().toLowerCase()))
						tempList.add(tmpGrpName);

				}

				filterResults.values = tempList;
				filterResults.count = tempList.size();
			}
			return filterResults;
		}

		@Override
		protected void publishResults(CharSequence constraint,
				FilterResults results) {
			// Replaces the shown list with the filtered result; commentTypes is untouched, so each
			// later filter still searches the full set.
			mObjects = (List<String>) results.values;
			notifyDataSetChanged();
		}

	}

	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}

}
