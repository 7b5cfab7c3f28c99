package com.my.city.newsImageGallery;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.my.city.app.R;
import com.my.city.app.beans.NewsItem;

import java.util.List;

/**
 * Pages of the news image gallery, one per news item: the item's image, with the no_image art
 * until it loads or when it has none; the gallery writes the item's caption itself.
 */
public class NewsImageAdapter extends PagerAdapter {

    private final Activity activity;
    private final List<NewsItem> news;

    /** The gallery passes false for the last argument, and no caller shows another mode. */
    public NewsImageAdapter(Activity activity, List<NewsItem> news, boolean unused) {
        this.activity = activity;
        this.news = news;
    }

    @Override
    public int getCount() {
        return news == null ? 0 : news.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View page = LayoutInflater.from(activity).inflate(R.layout.gallery_item, container, false);
        Glide.with(activity).load(news.get(position).getNews_image()).placeholder(R.drawable.no_image)
                .error(R.drawable.no_image).into((ImageView) page.findViewById(R.id.imageGallery));
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }
}
