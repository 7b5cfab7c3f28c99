/*
 * Supplies a RecyclerView with one view per dashboard menu item, each showing a Glide-loaded icon
 * and a name label, plus zero-size spacer views for positions whose item is null. getItemViewType
 * asks getItem, which wraps positions modulo the list size, to choose spacer or normal;
 * onCreateViewHolder builds the matching holder and onBindViewHolder fills it. Bound views carry
 * their position as a tag, and clicks on an icon or name reach the adapter's own onClick, which
 * forwards them to the listener registered through setOnCircleItemClickListener. Icon size and
 * placeholder bitmaps come from shared values in Constants.
 */
package com.my.city.app.circularlist;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.my.city.app.Print;
import com.my.city.app.R;
import com.my.city.app.beans.DashboardMenu;
import com.my.city.app.utils.Constants;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.List;

/**
 * The adapter is itself the click listener for every bound icon and label, so one registered
 * listener receives all item clicks.
 */
public class PackageAdapter extends RecyclerView.Adapter<PackageAdapter.ViewHolder> implements View.OnClickListener {

    /**
     * The loader is a process-wide singleton; the constructor initialises it with the default
     * configuration for the given context.
     */
    protected ImageLoader imageLoader = ImageLoader.getInstance();

    private static final int VIEW_TYPE_SPACER = 0;
    private static final int VIEW_TYPE_NORMAL = 1;


    private int menuIcon_size = 50, itemHeight = 72;

    private final Context mContext;
    private final LayoutInflater mInflater;
    private DisplayImageOptions options;
    /**
     * Held by reference, not copied, so changes the caller makes to this list are seen by later
     * counts and binds.
     */
    List<DashboardMenu> dashboardMenus;

    public void setItemHeight(int value) {
        itemHeight = value;
    }

    public PackageAdapter(final Context context, List<DashboardMenu> listModels) {
        mContext = context;
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        imageLoader.init(ImageLoaderConfiguration.createDefault(context));
        dashboardMenus = listModels;
    }

    /**
     * Returns the same count as getItemCount, so wrapped positions past the end are never reported
     * as extra items.
     */
    public int getCount() {
        return dashboardMenus.size();
    }

    // Wraps the position around the list size so positions beyond the end map back to menu items.
    public DashboardMenu getItem(int position) {
        if (dashboardMenus.size() > 0) {
            return dashboardMenus.get(position % dashboardMenus.size());
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        DashboardMenu menu = getItem(position);
        // Yields 0 when the wrapped item is missing or its menu item id is null; otherwise getId
        // must hold a decimal long, since Long.parseLong throws NumberFormatException for anything
        // else.
        return (menu == null || menu.getmenu_item_id() == null) ? 0L : Long.parseLong(menu.getId());
    }

    /**
     * applyDimension returns a float that the cast truncates; for example 50 dp at density 2.75
     * gives 137.5 and then 137.
     */
    private int dpToPx(Context context, int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }


    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // A spacer is a zero-size, fully transparent view that takes no room in the list.
        if (viewType == VIEW_TYPE_SPACER) {
            View spacerView = new View(parent.getContext());
            spacerView.setLayoutParams(new RecyclerView.LayoutParams(0, 0));
            spacerView.setAlpha(0);
            return new SpacerViewHolder(spacerView);
        } else {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.circle_list_item, parent, false);
            return new ViewHolder(itemView);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Spacer holders have no icon or label to fill, so binding stops here.
        if (getItemViewType(position) == VIEW_TYPE_SPACER) {
            return;
        }

        final View itemView = holder.itemView;
        // Unlike getItem, this lookup does not wrap, so position must stay below the list size
        // reported by getItemCount.
        DashboardMenu menu = dashboardMenus.get(position);

        // The parent and position tags let a click handler, which only receives the clicked view,
        // find out which item and list it came from.
        itemView.setTag(R.id.key_parent, itemView.getParent());
        itemView.setTag(R.id.key_position, position);
        holder.mAppName.setTag(R.id.key_position, position);
        holder.mIcon.setTag(R.id.key_position, position);


        // Both the label and the icon get the adapter as listener, and each carries its own
        // position tag for that reason.
        holder.mAppName.setOnClickListener(this);
        holder.mIcon.setOnClickListener(this);
        // Adding 0.5 before the cast rounds to the nearest pixel: 45 dp at density 1.5 gives 67.5,
        // then 68.0, then 68, where plain truncation would give 67.
        if (Constants.tab_size_icon > 0) {
            DisplayMetrics displayMetrics = holder.mIcon.getContext().getResources().getDisplayMetrics();
            int widthInPixels = (int) (Constants.tab_size_icon * displayMetrics.density + 0.5f);
            int heightInPixels = (int) (Constants.tab_size_icon * displayMetrics.density + 0.5f);
            ViewGroup.LayoutParams params = holder.mIcon.getLayoutParams();
            params.width = widthInPixels;
            params.height = heightInPixels;
            holder.mIcon.setLayoutParams(params);
        }


        if (Constants.urlPlaceholder != null) {
            // The placeholder options are built once per adapter; the flag keeps later binds from
            // rebuilding them.
            if (!placeholderOptionsBuilt) {
                placeholderOptionsBuilt = true;
                options = new DisplayImageOptions.Builder()
                        .cacheInMemory(true)
                        .cacheOnDisk(true)
                        .showImageOnLoading(new BitmapDrawable(mContext.getResources(), Constants.urlPlaceholder))
                        .showImageForEmptyUri(new BitmapDrawable(mContext.getResources(), Constants.urlPlaceholder))
                        .showImageOnFail(new BitmapDrawable(mContext.getResources(), Constants.urlPlaceholder))
                        .build();
            }
        } else {
            // With no placeholder bitmap, options are built only while the field is still null, so
            // later binds reuse the first set.
            if (options == null) {
                options = new DisplayImageOptions.Builder()
                        .cacheInMemory(true)
                        .cacheOnDisk(true)
                        .showImageForEmptyUri(new BitmapDrawable(Constants.urlPlaceholder))
                        .showImageOnFail(new BitmapDrawable(Constants.urlPlaceholder))
                        .showImageOnLoading(new BitmapDrawable(Constants.urlPlaceholder))
                        .build();
            }
        }

        if (menu != null) {
            // INVISIBLE rather than GONE keeps the icon's space in the layout when an item has no
            // icon URL.
            if (menu.getmenu_item_icon() != null) {
                holder.mIcon.setVisibility(View.VISIBLE);
                Glide.with(mContext).load(menu.getmenu_item_icon())
                        .listener(new RequestListener<Drawable>() {
                            @Override
                            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                // Returning isFirstResource tells Glide whether the failure was
                                // handled; when it is true Glide skips its own error handling on
                                // the target, so the placeholder bitmap set here stays visible.
                                if (Constants.urlPlaceholder != null)
                                    holder.mIcon.setImageBitmap(Constants.urlPlaceholder);
                                return isFirstResource;
                            }

                            @Override
                            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                // Returning false lets Glide place the loaded drawable into the
                                // icon itself.
                                return false;
                            }
                        })
                        .into(holder.mIcon);
            } else {
                holder.mIcon.setVisibility(View.INVISIBLE);
            }

            if (menu.getmenu_item_name() != null && menu.getmenu_item_name().length() > 0) {
                holder.mAppName.setText(menu.getmenu_item_name());
                holder.mAppName.setVisibility(View.VISIBLE);
            } else {
                holder.mAppName.setVisibility(View.INVISIBLE);
            }

        } else {
            holder.mIcon.setImageDrawable(null);
            holder.mAppName.setText(null);
            holder.mIcon.setVisibility(View.INVISIBLE);
            holder.mAppName.setVisibility(View.INVISIBLE);
        }

        // Long names wrap onto at most two lines inside the item.
        holder.mAppName.setMaxLines(2);

    }

    @Override
    public int getItemCount() {
        return dashboardMenus.size();
    }

    /**
     * Set on the first bind that finds a placeholder bitmap and never reset, so the options keep
     * the bitmap present at that moment even if Constants.urlPlaceholder changes later.
     */
    boolean placeholderOptionsBuilt = false;

    @Override
    public int getItemViewType(int position) {
        // For positions inside the list this is null only when the stored element itself is null;
        // an empty list would also yield a spacer.
        return getItem(position) == null ? VIEW_TYPE_SPACER : VIEW_TYPE_NORMAL;
    }

    @Override
    public void onClick(View view) {
        // An exception thrown by the registered handler is logged here instead of propagating out
        // of the click dispatch.
        try{
        if (mOnCircleItemClickListener != null) {
            // The parent argument is always null because this class is not a BaseAdapter; handlers
            // must read the key_position tag from the view to know which item was clicked.
            mOnCircleItemClickListener.onClick(view, null);
        }
        }catch (Exception ex){
            Print.log(ex);
        }
    }

    private OnCircleItemClickListener mOnCircleItemClickListener;

    public void setOnCircleItemClickListener(OnCircleItemClickListener listener) {
        mOnCircleItemClickListener = listener;
    }

    /**
     * Every callback here takes a BaseAdapter parent, which this RecyclerView adapter cannot
     * supply.
     */
    public interface OnCircleItemClickListener {
        void onClick(View view, BaseAdapter parent);
    }

    public interface OnCircleItemLongClickListener {
        boolean onLongClick(View view, BaseAdapter parent);
    }

    public interface OnCircleItemHoverListener {
        boolean onHover(View view, BaseAdapter parent, long id);
    }

    public interface OnCircleItemHoverButtonListener {
        boolean onHoverButtonDown(View view, BaseAdapter parent, long id);

        boolean onHoverButtonUp(View view, BaseAdapter parent, long id);
    }

    /**
     * Built on a bare View with no children, so the inherited lookups find nothing and all four
     * view fields stay null; onBindViewHolder returns before touching them.
     */
    public static class SpacerViewHolder extends ViewHolder {
        public SpacerViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    /**
     * Unlike the private overload, this one multiplies by density directly, also truncating: 10 dp
     * at density 1.5 gives 15, and 11 dp gives 16.5 then 16.
     */
    public int dpToPx(int dp, Context context) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dp * density);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView mIcon;
        TextView mAppName;
        ConstraintLayout rl_main;
        FrameLayout fl_main;


        /**
         * Views are looked up once per holder so each bind reuses them; the ids must exist in
         * circle_list_item, otherwise the matching field stays null and binding fails on it.
         */
        ViewHolder(View itemView) {
            super(itemView);

            mIcon = (ImageView) itemView.findViewById(R.id.icon);
            mAppName = (TextView) itemView.findViewById(R.id.label_app_name);
            rl_main = (ConstraintLayout) itemView.findViewById(R.id.rl_main);
            fl_main = (FrameLayout) itemView.findViewById(R.id.fl_main);
        }
    }

}
