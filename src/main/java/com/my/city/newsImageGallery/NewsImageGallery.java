/*
 * Shows a full-screen pager over the shared Constants.news list, starting at the index passed as
 * "IMG_POSITION", with each item's title, date and description in a panel below. As the user
 * drags, the text switches to whichever page is more than 60% in view, and each touch on the pager
 * toggles the header. The read-more button expands the panel by sliding it up with an
 * ObjectAnimator, and reversing that same animator collapses it. flag records which of the two
 * states the panel is in. The panel position and the ellipsis check are read after short Handler
 * delays, so that layout has run first.
 */
package com.my.city.newsImageGallery;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.Layout;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.viewpager.widget.ViewPager;

import com.my.city.app.BaseActivity;
import com.my.city.app.R;
import com.my.city.app.circularlist.Global;
import com.my.city.app.utils.Constants;
import com.my.city.app.utils.CustomTextView;

public class NewsImageGallery extends BaseActivity implements ViewPager.OnPageChangeListener, View.OnTouchListener, View.OnClickListener
{
	ViewPager mPager;
	Activity mActivity;
	NewsImageAdapter mAdapter;
	CustomTextView img_title, webDetail_View, viewLess_bt;
	int pos = 0;
	private ObjectAnimator slideAnimator;
	LinearLayout header,detailCaontainer;
	/**
	 * The detail panel's y position, captured 200 ms after init; the expand animation moves
	 * translationY from this value to 0.
	 */
	float detailCaontainer_ypos = 0.0f;
	/**
	 * 0 while the description is collapsed and 1 after the expand animation ends; onClick uses it
	 * to choose expand or collapse.
	 */
	int flag = 0;
	ImageButton closeButton, fullscreenButton;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.news_image_gallery);
		mActivity = this;
		applyDisplayCutouts();
		mPager = findViewById(R.id.pager);
		// Any failure here, such as absent extras, is swallowed, and then init and setData do not
		// run.
		try
		{
			pos = getIntent().getExtras().getInt("IMG_POSITION", 0);
			// The adapter is set only for a non-empty list; with an empty list setData also does
			// nothing.
			if (Constants.news.size()>0)
			{
				mAdapter = new NewsImageAdapter(this, Constants.news,false);
			    mPager.setAdapter(mAdapter);
			}

				
			mPager.setCurrentItem(pos, true);
			init();
			setData(0);
		}
		catch (Exception e)
		{
		}
		
	
	}

	private void applyDisplayCutouts() {

		View rlMain = findViewById(R.id.rl_main);
		// Pads the root view by the system bar and display cutout insets and consumes them, so
		// child views do not apply the same insets again.
		ViewCompat.setOnApplyWindowInsetsListener(rlMain, (view, windowInsets) -> {
			Insets insets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars() | WindowInsetsCompat.Type.displayCutout());
			view.setPadding(insets.left, insets.top, insets.right, insets.bottom);
			return WindowInsetsCompat.CONSUMED;
		});
	}


	private void init()
	{
		viewLess_bt = (CustomTextView) findViewById(R.id.bt_view_Less);
		viewLess_bt.setOnClickListener(this);
		header = findViewById(R.id.galleryheader);
		header.setBackgroundColor(getResources().getColor(R.color.top_bar));
		img_title = (CustomTextView) findViewById(R.id.tv_img_title);
		closeButton = findViewById(R.id.bt_close);
		fullscreenButton = findViewById(R.id.img_fullscreen);
		detailCaontainer = findViewById(R.id.ll_detailView);
		// The delay lets the panel be laid out before getY is read; read any earlier, it would
		// still be 0.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				detailCaontainer.requestLayout();

				detailCaontainer_ypos = detailCaontainer.getY();
			}
		},200);

		webDetail_View = (CustomTextView) findViewById(R.id.tv_webDetail_view);
		mPager.setOnPageChangeListener(this);
		mPager.setOnTouchListener(this);
		closeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});
	}

	/**
	 * Fills in the title and description for position, ignoring indexes past the end of the list,
	 * which also covers position + 1 on the last page. The description is the date, a blank line,
	 * then the HTML converted to plain text. After 300 ms, once the text has been laid out, the
	 * read-more button is shown only if the text is ellipsized.
	 */
	private void setData(int position)
	{
		if (Constants.news.size()>position){
					img_title.setText(Constants.news.get(position).getNews_title()  );
					// This lowercase title replaces the one set on the line above.
					img_title.setText(Constants.news.get(position).getNews_title().toLowerCase()  );
					webDetail_View.setText(Constants.news.get(position).getNews_date()+"\n\n"+Html.fromHtml(Constants.news.get(position).getNews_description()).toString().replaceAll("<br>", "\n"));   
		
					new Handler().postDelayed(new Runnable()
					{
						public void run()
						{
							if (isElipsized(webDetail_View))
							{
								viewLess_bt.setVisibility(View.VISIBLE);
							}
							else
							{
								viewLess_bt.setVisibility(View.GONE);
							}
		
						}
					}, 300);
	        
		}
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
		
	}

	@Override
	public void onPageScrolled(int position, float positionOffset,
							   int positionOffsetPixels) {

		// Example: dragging from page 2 with offset 0.7 shows page 3's text, and 0.3 keeps page
		// 2's. Between 0.4 and 0.6 nothing changes, so the text does not flip back and forth near
		// the midpoint.
		if (positionOffset > 0.6)
		{
			setData(position + 1);

		}
		else if (positionOffset < 0.4)
		{
			setData(position);
		}
		
		
	}

	@Override
	public void onPageSelected(int arg0) {
		
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {


		// Each touch-down toggles the header; returning false still lets the pager handle the
		// swipe.
		if (event.getAction() == MotionEvent.ACTION_DOWN)
		{
			if (header.getVisibility() == View.GONE)
			{
				header.setVisibility(View.VISIBLE);
			}
			else
			{
				header.setVisibility(View.GONE);
			}
		}

		
		return false;
	}

	/**
	 * Each call creates a new animator that slides the panel from the captured y to translationY 0
	 * over 800 ms. When it ends, the panel height is set to Global.dh, the text scrolls to the
	 * top, the button shows the "done" string and is enabled again, and flag becomes 1.
	 */
	private void setTranslateAnim()
	{
		slideAnimator = ObjectAnimator.ofFloat(detailCaontainer, "translationY", detailCaontainer_ypos, 0.0f );
		slideAnimator.setDuration(800);
		slideAnimator.start();
		
		slideAnimator.addListener(new Animator.AnimatorListener(){

			@Override
			public void onAnimationCancel(Animator arg0) {
				
			}

			@Override
			public void onAnimationEnd(Animator arg0) {
				viewLess_bt.setText(getResources().getString(R.string.done));
				detailCaontainer.getLayoutParams().height = Global.dh;
				detailCaontainer.requestLayout();
				webDetail_View.post(new Runnable() {
					@Override
					public void run() {
						webDetail_View.scrollTo(0, 0);
					}
				});
				viewLess_bt.setEnabled(true);
				flag = 1;
			}

			@Override
			public void onAnimationRepeat(Animator arg0) {
				
			}

			@Override
			public void onAnimationStart(Animator arg0) {
				viewLess_bt.setEnabled(false);
			}});
	}

	/**
	 * Collapses the panel by reversing the last expand animator, which moves it back to the
	 * captured offset. When that ends, the text returns to three ellipsized lines with the
	 * read-more label, and flag returns to 0. Nothing happens if the panel was never expanded.
	 */
	private void setReverseAnimation()
	{
		
		if(slideAnimator != null)
		{
			   slideAnimator.reverse();
			   slideAnimator.addListener(new Animator.AnimatorListener(){

					@Override
					public void onAnimationCancel(Animator arg0) {
						
					}

					@Override
					public void onAnimationEnd(Animator arg0) {
						webDetail_View.setMovementMethod(null);
						viewLess_bt.setText(getResources().getString(R.string.readMore));
						webDetail_View.setGravity(Gravity.TOP);
						webDetail_View.setEllipsize(TextUtils.TruncateAt.END);
						webDetail_View.setMaxLines(3);
						flag = 0;
					}

					@Override
					public void onAnimationRepeat(Animator arg0) {
						
					}

					@Override
					public void onAnimationStart(Animator arg0) {					}});
		}
		
	}
	
	/**
	 * True when the last laid-out line has characters cut off by ellipsize; before layout exists
	 * it returns false, which is why setData checks only after a delay.
	 */
	public boolean isElipsized(TextView tv) 
	{
	    Layout layout = tv.getLayout();
	    if(layout!=null)
	    {
		    int lines = layout.getLineCount();
		    if(lines>0)  
		    if(layout.getEllipsisCount(lines-1)>0)
		    	return true ;
	    }
	    return false;
	}

	@Override
	public void onClick(View v) {

		if(v.getId() == R.id.bt_view_Less)
		{
			if(flag == 0)
			{
				// Expanding sets 300 lines and bottom gravity, replacing the three-line limit, and
				// the scrolling movement method lets the full text scroll inside the panel.
				webDetail_View.setLines(300);
				webDetail_View.setGravity(Gravity.BOTTOM);
				webDetail_View.setMovementMethod(new ScrollingMovementMethod());
				setTranslateAnim();
				
			}
			else
			{
				setReverseAnimation();
			}
		}
		
	}
	

}
