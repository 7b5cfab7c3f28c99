/*
 * Shows the images of a reported issue in a swipeable pager. onCreate reads the IssueBean and the
 * title from the intent extras. An inline PagerAdapter inflates one page per image URL and loads
 * file URLs with Universal Image Loader and the others with Glide. The pager then opens at the
 * position extra.
 */
package com.my.city.app.RAI;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.my.city.app.R;
import com.my.city.app.beans.IssueBean;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * The photos of a reported issue, one page each, opened at the tapped one. Extras: IssueBean,
 * toolbarTitle (shown as the title) and position (long).
 */
public class PhotoViewerActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_photoviewpager);
        Bundle extras = getIntent().getExtras();
        // The extras and the IssueBean must both be present. This list backs both getCount and
        // instantiateItem.
        final List<String> images = ((IssueBean) extras.getSerializable("IssueBean")).getIssue_image();
        ((TextView) findViewById(R.id.txt_title)).setText(extras.getString("toolbarTitle"));
        ViewPager pager = findViewById(R.id.vpPhotoViewer);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return images.size();
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                // instantiateItem returns the page view itself as its key, so identity is the
                // match.
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                View page = LayoutInflater.from(container.getContext()).inflate(R.layout.inflater_photoviewer, container, false);
                ImageView image = page.findViewById(R.id.webImage);
                String url = images.get(position);
                // Photos not yet sent are local files; the sent ones are on the server.
                if (url.toLowerCase().startsWith("file"))
                    ImageLoader.getInstance().displayImage(url, image);
                else
                    Glide.with(container.getContext()).load(url).into(image);
                // The page must be added to the container here; destroyItem removes the same view
                // when the pager drops it.
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
            }
        });
        // Sent as a long, so it is read with getLong and narrowed: 2L opens the third photo.
        pager.setCurrentItem((int) extras.getLong("position"));
    }
}
