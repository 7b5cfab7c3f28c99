package com.my.city.newsImageGallery;

import android.content.Context;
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

/** The news gallery's pages: one image per news item. */
public class NewsImageAdapter extends PagerAdapter {

    private final Context context;
    private final List<NewsItem> news;
    /** Crop the image to fill the page instead of fitting it whole. */
    private final boolean cropToFill;

    public NewsImageAdapter(Context context, List<NewsItem> news, boolean cropToFill) {
        this.context = context;
        this.news = news;
        this.cropToFill = cropToFill;
    }

    @Override
    public int getCount() {
        return news.size();
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        ImageView image = (ImageView) LayoutInflater.from(context).inflate(R.layout.gallery_item, container, false);
        image.setScaleType(cropToFill ? ImageView.ScaleType.CENTER_CROP : ImageView.ScaleType.FIT_CENTER);
        Glide.with(context).load(news.get(position).getNews_image()).into(image);
        container.addView(image);
        return image;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }
}
