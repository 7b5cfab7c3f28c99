/*
 * Builds a bare ViewPager in onCreateView, then fills it in onViewCreated: the arguments choose
 * the menu type and parent id, the database supplies the page objects, and PagesAdapter turns each
 * one into a view on demand through createPage. createPage chooses the kind of page from the
 * object's type and menuType, and entries and list wrap query rows in tappable ListViews. Tapping
 * an entry stores its id in Constants.content_id and swaps the detail screen into
 * R.id.content_frame. The page position is shared through selectedCategory and Constants.Cat_Pos,
 * which the page listener and the initial positioning keep equal. onViewCreated depends on mPager,
 * so onCreateView must run first.
 */
package com.my.city.app.common;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.my.city.app.MainActivity;
import com.my.city.app.R;
import com.my.city.app.adapter.CityHallAdapter;
import com.my.city.app.beans.Category;
import com.my.city.app.beans.HtmlTab;
import com.my.city.app.beans.NewsItem;
import com.my.city.app.beans.NoticeCategory;
import com.my.city.app.common.fragment.BulletinDetailScreen;
import com.my.city.app.common.fragment.BusinessDetailFragment;
import com.my.city.app.common.fragment.HtmlTabView;
import com.my.city.app.common.fragment.PlaceDetailFragment;
import com.my.city.app.database.DBParser;
import com.my.city.app.utils.Constants;
import com.my.city.app.utils.Functions;
import com.my.city.app.utils.UILApplication;
import com.my.city.newsImageGallery.NewsImageGallery;

import java.util.ArrayList;
import java.util.List;
import java.util.function.IntConsumer;
import java.util.function.Supplier;

/**
 * The category screen opened from menus and back routing with Functions.getCommonBundle(): a pager
 * over the menu's categories (HTML tabs, notice categories or plain categories) that starts on
 * the page of the shortcut's category (objType not 0, subCategory_id) or else Constants.Cat_Pos. An HTML
 * tab page is an HtmlTabView; a city hall, places or businesses category and a notice category list
 * their entries (a tap opens the entry); a news menu lists its news, on one page when it has no
 * categories (a tap opens the news gallery); other categories show their name.
 * The statics are the selection and view state that callers reset before opening a new one.
 */
public class CommonFragment extends Fragment {

    /**
     * Mirrors the pager's current page; set on each swipe and again after the initial positioning.
     */
    public static int selectedCategory = 0;
    public static int selectedSubCategory = 0;
    public static boolean isOpenPlaceDetailPageOnLaunch = false;
    /**
     * Overwritten by every onCreateView, so it points at the pager of the most recently created
     * instance.
     */
    public static View v;
    /** Run when the screen is loaded again on back; callers clear them with a new list. */
    public static List<Runnable> fragmentBackLoadListeners;

    /**
     * Created in onCreateView; onViewCreated dereferences it, so it is non-null only after the
     * view exists.
     */
    public ViewPager mPager;
    /**
     * Trimmed once here; createPage compares it ignoring case, so "News" and "news" build the same
     * kind of page.
     */
    private String menuType = "";
    /**
     * Holds HtmlTab, NoticeCategory or Category objects; the adapter's count and positions read
     * straight from this list.
     */
    private final List<Object> pages = new ArrayList<>();

    public CommonFragment() {
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The id lets the ViewPager save and restore its current page along with the view
        // hierarchy.
        mPager = new ViewPager(requireContext());
        mPager.setId(R.id.viewPager);
        v = mPager;
        return mPager;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A missing bundle is treated as empty, so every lookup below falls back to its default.
        Bundle args = getArguments() == null ? new Bundle() : getArguments();
        menuType = Functions.trim(args.getString("menuType", ""));
        String parentId = args.getString("parent_id", "");
        // MainActivity's static title view must already exist, or this line throws.
        MainActivity.actionbar_tv_title.setText(args.getString("parent_name", ""));
        // The field outlives the view, so entries from a previous onViewCreated are dropped before
        // reloading.
        pages.clear();
        DBParser parser = new DBParser(UILApplication.application.getDbHelper().getReadableDatabase());
        if (menuType.equalsIgnoreCase("HTMLTABBED")) {
            // String.format puts the parent id into the query's quoted %s.
            pages.addAll(parser.getHtmlTabs(String.format(DBParser.getHtmlTabs, parentId)));
        } else if (menuType.equalsIgnoreCase("noticebulletin")) {
            // The local notice category goes first and takes the menu id of the first real one;
            // with no real categories nothing is added, and the pager stays empty.
            List<NoticeCategory> notices = parser.getNoticeCategories(String.format(DBParser.getNoticeCategory_Menu, parentId));
            if (!notices.isEmpty()) {
                notices.add(0, Functions.createLocalNoticeCategoryObject(notices.get(0).getMenu_id()));
            }
            pages.addAll(notices);
        } else {
            pages.addAll(parser.getCategory(String.format(DBParser.getCategory_Some, parentId)));
            // Only news menus refresh the shared Constants.news, with limit 0 meaning all of the
            // menu's news. A placeholder Category gives one page when the menu has no categories,
            // so the list still shows.
            if (menuType.equalsIgnoreCase("news")) {
                Constants.news = parser.getNews(DBParser.getNews_Specific, 0, 0, parentId);
                if (pages.isEmpty()) {
                    pages.add(new Category());
                }
            }
        }
        mPager.setAdapter(new PagesAdapter());
        // Keeps both statics on the page the user swipes to, so a later reopen starts there.
        mPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectedCategory = position;
                Constants.Cat_Pos = position;
            }
        });
        // Defaults to the last remembered position, which may come from another menu; the clamp
        // below keeps it in range.
        int position = Constants.Cat_Pos;
        String subCategoryId = args.getString("subCategory_id", "");
        // Searches only when objType is non-zero and subCategory_id is given. The loop does not
        // stop at a match, so with duplicate ids the last one wins. Any other page type compares
        // against null, which never equals the non-empty id.
        for (int i = 0; i < pages.size() && args.getInt("objType", 0) != 0 && !subCategoryId.isEmpty(); i++) {
            Object page = pages.get(i);
            if (subCategoryId.equals(page instanceof Category ? ((Category) page).getCategory_id()
                    : page instanceof NoticeCategory ? ((NoticeCategory) page).getId() : null)) {
                position = i;
            }
        }
        // Clamps to [0, size-1]: Cat_Pos 5 with 3 pages opens page 2, and -1 opens page 0. With no
        // pages it asks for 0. false skips the scroll animation.
        mPager.setCurrentItem(Math.min(Math.max(position, 0), Math.max(pages.size() - 1, 0)), false);
        // Reading the position back from the pager keeps both statics on the page actually shown,
        // whatever the listener did.
        selectedCategory = mPager.getCurrentItem();
        Constants.Cat_Pos = selectedCategory;
    }

    /** Builds the page of one category. */
    private View createPage(Object page, int position) {
        // HtmlTab and NoticeCategory are decided by type alone; for a Category, menuType picks the
        // branch.
        if (page instanceof HtmlTab) {
            HtmlTabView tabView = new HtmlTabView(getContext());
            tabView.setData((HtmlTab) page, position, getContext());
            return tabView;
        }
        // An empty cityHallId asks getCityHall for every entry of the category; the display type
        // comes from the shared Constants.
        if (page instanceof Category && menuType.equalsIgnoreCase("cityhall")) {
            ListView list = new ListView(getContext());
            DBParser parser = new DBParser(UILApplication.application.getDbHelper().getReadableDatabase());
            list.setAdapter(new CityHallAdapter(getContext(), parser.getCityHall(((Category) page).getCategory_id(), ""),
                    this, Constants.menuCatDisplayType));
            return list;
        }
        // Every page of a news menu lists the same Constants.news, whatever its category. A tap
        // passes the row index as IMG_POSITION, so the rows must keep Constants.news's order.
        if (page instanceof Category && menuType.equalsIgnoreCase("news")) {
            List<String> titles = new ArrayList<>();
            for (NewsItem item : Constants.news) {
                titles.add(item.getNews_title());
            }
            return list(titles, index -> startActivity(
                    new Intent(getContext(), NewsImageGallery.class).putExtra("IMG_POSITION", index)));
        }
        if (page instanceof NoticeCategory) {
            NoticeCategory notice = (NoticeCategory) page;
            // The category id fills both the test and the match placeholders of getNotices.
            return entries(BulletinDetailScreen::new, DBParser.getNotices, notice.getMenu_id(), notice.getId(), notice.getId());
        }
        if (page instanceof Category && menuType.equalsIgnoreCase("places")) {
            return entries(PlaceDetailFragment::new, DBParser.getPlaces, ((Category) page).getCategory_id());
        }
        if (page instanceof Category && menuType.equalsIgnoreCase("businesses")) {
            return entries(BusinessDetailFragment::new, DBParser.getBusinesses, ((Category) page).getCategory_id());
        }
        // Every HtmlTab and NoticeCategory returns above, so only a Category reaches this cast;
        // any other type would throw ClassCastException.
        TextView name = new TextView(getContext());
        name.setGravity(Gravity.CENTER);
        name.setText(((Category) page).getCategory_name());
        return name;
    }

    /** The entries of the query (getContents) by name; a tap opens the entry in the detail screen. */
    private ListView entries(Supplier<Fragment> detail, String query, String... args) {
        // Rows are {id, name, description}. Only the names are shown, and rows is kept so a tap
        // can find the id.
        List<String[]> rows = new DBParser(UILApplication.application.getDbHelper().getReadableDatabase()).getContents(query, args);
        List<String> names = new ArrayList<>();
        for (String[] row : rows) {
            names.add(row[1]);
        }
        return list(names, index -> {
            // The tapped row's id is stored in the shared Constants.content_id before the detail
            // screen and its common bundle are created.
            Constants.content_id = rows.get(index)[0];
            Fragment screen = detail.get();
            screen.setArguments(Functions.getCommonBundle());
            // commitAllowingStateLoss lets the swap go ahead after the activity has saved its
            // state; the transaction is then lost if that state is restored.
            getParentFragmentManager().beginTransaction().replace(R.id.content_frame, screen).commitAllowingStateLoss();
        });
    }

    private ListView list(List<String> names, IntConsumer tap) {
        ListView list = new ListView(getContext());
        // One text row per name, so the click index equals the position in names and in rows.
        list.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, names));
        list.setOnItemClickListener((parent, row, index, id) -> tap.accept(index));
        return list;
    }

    private class PagesAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return pages.size();
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            // Each page is built fresh whenever the pager asks for it; the view itself serves as
            // the key object.
            View page = createPage(pages.get(position), position);
            container.addView(page);
            return page;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            // An HtmlTabView has its onDestroyView called before the pager drops it.
            if (object instanceof HtmlTabView) {
                ((HtmlTabView) object).onDestroyView();
            }
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            // Matches instantiateItem, which returns the page view as its own key.
            return view == object;
        }
    }
}
