/*
 * Feeds a ViewPager with one page per news entry, each showing a rounded icon, a title, a link and
 * a detail text. instantiateItem inflates a page, fills it from the entry at that position, adds
 * it to the container and returns the view itself as the page key. isViewFromObject compares that
 * key by identity, and destroyItem removes the same view. Tapping a page reads its position tag
 * and passes the entry name to the HomeFourFragment that owns the adapter.
 */
package com.my.city.app.adapter;

import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.PagerAdapter;

import com.my.city.app.HomeFourFragment;
import com.my.city.app.MainActivity;
import com.my.city.app.R;
import com.my.city.app.beans.NewsFeedMenu;
import com.my.city.app.circularlist.Global;
import com.my.city.app.utils.Constants;
import com.my.city.app.utils.CustomTextView;
import com.my.city.app.utils.Functions;
import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.List;

public class HomeNewsAdapter extends PagerAdapter {

    private List<NewsFeedMenu> mNewsFeeds;
    private Fragment mFragment;
    private LayoutInflater inflater;
    /**
     * Static, so only the first instance in the process gets the loader singleton and initializes
     * it with its configuration; later adapters reuse it as it is.
     */
    public static ImageLoader imageLoader;
    private ImageLoaderConfiguration config;
    private DisplayImageOptions options;
    /**
     * These widget fields are overwritten on every instantiateItem call, so they refer only to the
     * page built most recently.
     */
    private ImageView newsItm_img;
    private CustomTextView newsItmTitle_tv, newsItmUrl_tv, newsItmDate_tv;

    public HomeNewsAdapter(Fragment fragment, List<NewsFeedMenu> newsFeeds) {
        this.mFragment = fragment;
        this.mNewsFeeds = newsFeeds;

        inflater = LayoutInflater.from(MainActivity.instance);

        if (config == null) {
            config = new ImageLoaderConfiguration.Builder(
                    MainActivity.instance).discCacheFileNameGenerator(new HashCodeFileNameGenerator()).build();
        }

        if (options == null) {
            // The default options round corners by 10 pixels, cache in memory and on disk, and
            // show no_image while loading, for an empty URI and on failure.
            options = new DisplayImageOptions.Builder()
                    .displayer(new RoundedBitmapDisplayer(10)).cacheInMemory(true)
                    .cacheOnDisc(true)
                    .showImageOnLoading(R.drawable.no_image)
                    .cacheInMemory().cacheOnDisc().
                            showImageForEmptyUri(R.drawable.no_image).
                            showImageOnFail(R.drawable.no_image).build();
        }

        if (imageLoader == null) {
            imageLoader = ImageLoader.getInstance();
            imageLoader.init(config);
        }

    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public int getCount() {
        return mNewsFeeds.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {

        View view = inflater.inflate(R.layout.home_news_item, container, false);
        newsItm_img = (ImageView) view.findViewById(R.id.news_itm_img);
        newsItmTitle_tv = (CustomTextView) view
                .findViewById(R.id.news_itm_title);
        newsItmUrl_tv = (CustomTextView) view.findViewById(R.id.news_itm_url);
        newsItmDate_tv = (CustomTextView) view.findViewById(R.id.news_itm_date);
        RelativeLayout.LayoutParams imgParams = (RelativeLayout.LayoutParams) newsItm_img
                .getLayoutParams();
        // The parameters are changed in place without setLayoutParams, which is enough because the
        // page is laid out only after it is added to the container below; for example, density 1.5
        // gives 105 pixels.
        imgParams.height = (int) (70 * Global.density);
        imgParams.width = (int) (70 * Global.density);

        NewsFeedMenu feedItem = mNewsFeeds.get(position);

        String title = feedItem.getmenu_item_name();
        newsItmTitle_tv.setText(title);

        String url = feedItem.getMenu_item_url().toString();
        newsItmUrl_tv.setText(url);

        String publishDate = feedItem.getmenu_item_details();
        newsItmDate_tv.setText(publishDate);

        // While a placeholder bitmap exists, new options that use it for the loading, empty and
        // failed states replace the defaults on every page built.
        if (Constants.urlPlaceholder != null) {
            options = new DisplayImageOptions.Builder().cacheInMemory(true)
                    .cacheOnDisc(true).showImageOnLoading(new BitmapDrawable(Constants.urlPlaceholder)).showImageForEmptyUri(new BitmapDrawable(Constants.urlPlaceholder)).showImageOnFail(new BitmapDrawable(
                            Constants.urlPlaceholder)).displayer(new RoundedBitmapDisplayer(10))
                    .build();

        }

        // An empty icon URL skips the loader. The placeholder is then cropped to 65 density units
        // (130 pixels at density 2.0), or no_image is shown when there is no placeholder.
        if (!feedItem.getmenu_item_icon().equalsIgnoreCase("")) {

            imageLoader.displayImage(feedItem.getmenu_item_icon(), newsItm_img,
                    options);
        } else {
            if (Constants.urlPlaceholder != null) {
                newsItm_img.setImageBitmap(Functions.getCroppedBitmap(
                        Constants.urlPlaceholder,
                        (int) (65 * Global.density)));
            } else {
                newsItm_img.setImageResource(R.drawable.no_image);
            }

        }

        // The position is stored under a resource-id key so it does not collide with the plain
        // tag. The listener casts mFragment to HomeFourFragment, so the cast throws for any other
        // fragment type.
        view.setTag(R.string.positionTag, position);
        view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                int pos = Integer.parseInt(v.getTag(R.string.positionTag).
                        toString());
                ((HomeFourFragment) mFragment).menuClick(
                        mNewsFeeds.get(pos).getmenu_item_name(), pos, true);
            }
        });

        // Inflating against the container gave the page non-null layout params, so its height can
        // be set directly; each page is 90 density units tall.
        view.getLayoutParams().height = (int) (90 * Global.density);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {

        // The object is the view returned by instantiateItem, so removing it undoes that addView.
        container.removeView((View) object);

    }
}
