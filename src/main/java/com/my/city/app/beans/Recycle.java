/*
 * Wraps one recycling material record held as a JSON object and exposes its fields as trimmed
 * strings. Paired has* checks treat blank values as absent. Data arrives through setData from a
 * Gson JsonObject, which is serialized and reparsed into org.json, or from a Parcel carrying the
 * whole object as one JSON string. setImage loads the image URL into an ImageView with Glide and
 * hides the view when none is set. getStreamDetailList turns the stream_details array into
 * StreamObject items.
 */
package com.my.city.app.beans;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.google.gson.JsonObject;
import com.my.city.app.Print;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Recycle implements Parcelable {
	
	/**
	 * Starts as an empty object, so the accessors return "" before any data is set.
	 */
	private JSONObject data;
	
	public Recycle() {
		this.data = new JSONObject();
	}

	/**
	 * Converts by serializing the Gson tree and parsing it with org.json; if parsing fails, the
	 * previous data is kept.
	 */
	public void setData(JsonObject data) {
		try {
			this.data = new JSONObject(data.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public JSONObject getData() {
		return this.data;
	}

	public String getImage() {
		String retval = "";
		
		try
		{
			if ( data.has("material_image") ) {
				retval = data.optString("material_image").trim();
			}
		} catch(Exception e) {
			Print.log(e);
		}
		return retval;		
	}
	
	public String getTitle() {
		String retval = "";
		if ( data != null && data.has("material_title") ) {
			retval = data.optString("material_title").trim();
		} 
		return retval;		
	}

	/**
	 * Shows the view only for a non-blank URL. A value of "  " trims to "", so the view is set
	 * GONE.
	 */
	public void setImage(Context context, ImageView iv) {
		try {

			if ( this.getImage().length() > 0 ) {
				
				Glide.with(context)
				.load(this.getImage())
				.into(iv);

				iv.setVisibility(ImageView.VISIBLE);

			} else {
				iv.setVisibility(ImageView.GONE);
			}

		} catch(Exception e) {
			Print.log(e);
		}
	}

	/**
	 * Each has* check is true only when its accessor returns non-whitespace text.
	 */
	public boolean hasDropOffInstruction() {
		return this.getDropOffInstruction().trim().length() > 0;
	}
	
	
	public boolean hasSetOutTime() {
		return this.getSetOutTimeInfo().trim().length() > 0;
	}
	
	
	public boolean hasLandFillGrayCart() {
		return this.getLandFillGray().trim().length() > 0;
	}	
	
	
	public boolean hasSpecialInstraction() {
		return this.getSpeicalInstruction().trim().length() > 0;
	}
	
	public boolean hasDidYouKnow() {
		return this.getDidYouKnowInfo().trim().length() > 0;
	}
	
	/**
	 * Reads the "special_instruction" key, returning "" when it is absent.
	 */
	public String getSpeicalInstruction() {
		
		String retval = "";
		if (this.getData().has("special_instruction") ) {
			retval = this.getData().optString("special_instruction").trim();
		}
		
		return retval;		
	}
	
	
	public String getLandFillGray() {
		
		String subtitle = "";
		return subtitle;
		
	}
	
	
	public String getLandFillTitle(String context) {
		String retval = "";
		
		return retval;
	}
	
	public String getSetOutTimeInfo() {
		
		String retval = "";
		
		return retval;		
	}
	
	public String getDidYouKnowInfo() {
		
		String retval = "";
		if (this.getData().has("txt_didyouknow") ) {
			retval = this.getData().optString("txt_didyouknow").trim();
		}
		
		return retval;		
	}

	public String getDropOffInstruction() {
		String retval = "";
		if (this.getData().has("dropoff_instruction") ) {
			retval = this.getData().optString("dropoff_instruction").trim();
		}
		return retval;		
	}

	public boolean hasReduce() {
		return this.getReduceInfo().trim().length() > 0;
	}	
	
	public String getReduceInfo() {
		
		String retval = "";
		if (this.getData().has("txt_reduce") ) {
			retval = this.getData().optString("txt_reduce").trim();
		}
		
		return retval;		
	}

	public boolean hasReuse() {
		return this.getReusueInfo().trim().length() > 0;
	}	

	public String getReusueInfo() {
		
		String retval = "";
		if (this.getData().has("txt_reuse") ) {
			retval = this.getData().optString("txt_reuse").trim();
		}
		
		return retval;		
	}


	public boolean hasRecycleInfo() {
		return this.getRecycleInfo().trim().length() > 0;
	}	
	
	public String getRecycleInfo() {
		
		String retval = "";
		if (this.getData().has("txt_recycle") ) {
			retval = this.getData().optString("txt_recycle").trim();
		}
		
		return retval;		
	}

	public boolean hasRotInfo() {
		return this.getRotInfo().trim().length() > 0;
	}	
	
	public String getRotInfo() {
		
		String retval = "";
		if (this.getData().has("txt_rot") ) {
			retval = this.getData().optString("txt_rot").trim();
		}
		
		return retval;		
	}
	
	public boolean hasRethinkInfo() {
		return this.getRethinkInfo().trim().length() > 0;
	}
	
	public String getRethinkInfo() {
		
		String retval = "";
		if (this.getData().has("txt_rethink") ) {
			retval = this.getData().optString("txt_rethink").trim();
		}
		
		return retval;		
	}	
	

	/**
	 * Has no has() check; optString already gives "" for a missing key.
	 */
	public String getMaterialId() {
		String retval = "";
		
		retval = getData().optString("material_id").trim();
		
		return retval;
	}
	
	
	/**
	 * If stream_details is present but not an array, optJSONArray gives null. The resulting
	 * exception is caught, so the method returns false.
	 */
	public boolean hasStreamDetail() {
		boolean retval = false;
		try {
			if (this.getData().has("stream_details")) {
				JSONArray list = this.getData().optJSONArray("stream_details");
				if (list.length() > 0) {
					retval = true;
				}
			}
		} catch(Exception e) {
			Print.log(e);
		}
		return retval;
	}
	
	
	/**
	 * Each element must be a JSON object. A non-object element throws, the exception is caught,
	 * and the items before it are still returned.
	 */
	public ArrayList<StreamObject> getStreamDetailList() {
		ArrayList<StreamObject> retval = new ArrayList<StreamObject>();
		
		try {
			if (this.getData().has("stream_details")) {
				JSONArray list = this.getData().optJSONArray("stream_details");
				for (int i = 0; i < list.length(); i++) {
					StreamObject obj = new StreamObject();
					obj.setData(list.getJSONObject(i));
					retval.add(obj);
				}
			}
		} catch(Exception e) {
			Print.log(e);
		}
		
		return retval;
	}
	/**
	 * Reads the single string written by writeToParcel; both sides must agree on that one-string
	 * layout.
	 */
	public Recycle(Parcel in) {
		try
		{
			this.data = new JSONObject(in.readString());
		} catch(Exception e) {
			Print.log(e);
		}
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The whole record travels as one JSON string, so any nested data survives the round trip.
		dest.writeString(this.data.toString());
	}

	/**
	 * Android uses CREATOR to rebuild Recycle instances and arrays from a Parcel.
	 */
	public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
		public Recycle createFromParcel(Parcel in) {
			return new Recycle(in);
		}

		public Recycle[] newArray(int size) {
			return new Recycle[size];
		}
	};
}
