/*
 * Builds the type-4 home dashboard by placing a strip of news pages above the tile grid that
 * HomeTilesFragment creates. onCreateView reads the news from the local database and makes one
 * NewsFeedMenu per item for HomeNewsAdapter. It keeps the list in a field, so menuClick can hand
 * the same list and the tapped position to the news gallery.
 */
package com.my.city.app;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.my.city.app.adapter.HomeNewsAdapter;
import com.my.city.app.beans.NewsFeedMenu;
import com.my.city.app.beans.NewsItem;
import com.my.city.app.circularlist.Global;
import com.my.city.app.database.DBParser;
import com.my.city.app.rviewholder.BaseViewHolder;
import com.my.city.app.rviewholder.HomeSevenViewHolder;
import com.my.city.app.utils.Constants;
import com.my.city.app.utils.UILApplication;
import com.my.city.newsImageGallery.NewsImageGallery;

import java.util.ArrayList;
import java.util.List;

/**
 * Home dashboard variant (type 4): the city's news as HomeNewsAdapter's feed pages above the
 * dashboard menus as tiles; a tapped page opens its story through menuClick.
 */
public class HomeFourFragment extends HomeTilesFragment {

    /**
     * Filled by onCreateView and read by menuClick, so the gallery gets the list behind the pages
     * on screen.
     */
    private List<NewsItem> news = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View tiles = super.onCreateView(inflater, container, savedInstanceState);
        news = new DBParser(UILApplication.application.getDbHelper().getReadableDatabase()).getNews(DBParser.getNews_All, 0, 0);
        List<NewsFeedMenu> feeds = new ArrayList<>();
        // One feed page per news item, in the same order, so a page's position indexes news
        // directly in menuClick.
        for (NewsItem item : news) {
            NewsFeedMenu feed = new NewsFeedMenu();
            feed.setmenu_item_name(item.getNews_title());
            feed.setmenu_item_details(item.getNews_date());
            feed.setmenu_item_icon(item.getNews_image());
            feeds.add(feed);
        }
        ViewPager pager = new ViewPager(requireContext());
        // The pager needs an id so it can save and restore its current page.
        pager.setId(R.id.pager);
        pager.setAdapter(new HomeNewsAdapter(this, feeds));
        LinearLayout home = new LinearLayout(requireContext());
        home.setOrientation(LinearLayout.VERTICAL);
        // A fixed 90 dp strip: at density 3 it is 270 px. The tiles have zero height and weight 1,
        // so they fill the rest; on a 1920 px frame that is 1650 px.
        home.addView(pager, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (90 * Global.density)));
        home.addView(tiles, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        return home;
    }

    @Override
    protected BaseViewHolder createTile(ViewGroup parent, int viewType, RecyclerView.Adapter<BaseViewHolder> adapter) {
        return HomeSevenViewHolder.getInstance(parent, viewType, getActivity(), this, adapter);
    }

    /** Opens the news story of the feed page at position in the news gallery, as the news menu does. */
    public void menuClick(String name, int position, boolean fromNews) {
        Constants.news = news;
        startActivity(new Intent(getContext(), NewsImageGallery.class).putExtra("IMG_POSITION", position));
    }
}
