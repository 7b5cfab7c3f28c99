/*
 * Starts NewsImageGallery on two news items placed in the static Constants.news list. It checks
 * that the pager has one page per item and that the title and detail views follow the page being
 * shown.
 */
package com.my.city.newsImageGallery;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.my.city.app.R;
import com.my.city.app.beans.NewsItem;
import com.my.city.app.utils.Constants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

/** The news gallery pages through the news images, its caption following the page. */
@RunWith(RobolectricTestRunner.class)
public class NewsImageGalleryTest {

    private static NewsItem news(String title, String date) {
        NewsItem item = new NewsItem();
        item.setNews_title(title);
        item.setNews_date(date);
        item.setNews_description("Details of " + title);
        return item;
    }

    @Test
    public void pagesThroughTwoImages() {
        // The list is filled before the activity is built, because the test expects the gallery to
        // read it during setup.
        Constants.news = new ArrayList<>();
        Constants.news.add(news("Park Opens", "2026-05-01"));
        Constants.news.add(news("Road Works", "2026-05-02"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewsImageGallery.class).putExtra("IMG_POSITION", 0);
        NewsImageGallery gallery = Robolectric.buildActivity(NewsImageGallery.class, intent).setup().get();
        ViewPager pager = gallery.findViewById(R.id.pager);
        TextView title = gallery.findViewById(R.id.tv_img_title);
        assertEquals(2, pager.getAdapter().getCount());
        // The title is expected in lower case, even though the item stores it capitalised.
        assertEquals("park opens", title.getText().toString());

        pager.setCurrentItem(1, false);
        // Idling the main looper lets pending main-thread work run before the caption is read
        // again.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("road works", title.getText().toString());
        // The detail text is expected to be the date, a blank line, and then the description.
        assertEquals("2026-05-02\n\nDetails of Road Works",
                ((TextView) gallery.findViewById(R.id.tv_webDetail_view)).getText().toString());
    }
}
