/*
 * Shows a list of GameCommonData items in a RecyclerView, one row per item with its name and an
 * image fetched by Universal Image Loader. The constructor configures the shared ImageLoader
 * singleton with disk and memory caching and a 300 ms fade-in, so it has to run before any row is
 * bound. Each holder passes taps to the supplied listener together with the row's current adapter
 * position.
 */
package com.jalnotia.liteapps.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalnotia.liteapps.Handler.RecyclerViewClickListener;
import com.jalnotia.liteapps.Model.GameCommonData;
import com.jalnotia.liteapps.R;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.util.List;

public class CommonAppAdapter extends RecyclerView.Adapter<CommonAppAdapter.MyViewHolder> {

    /**
     * The caller's list is kept by reference, not copied, so later changes to it appear only after
     * the owner notifies the adapter.
     */
    private List<GameCommonData> homeAppList;
    private ImageLoader imageLoader;
    private RecyclerViewClickListener mListener;
    private DisplayImageOptions defaultOptions;

    public CommonAppAdapter(Context context, List<GameCommonData> homeAppList, RecyclerViewClickListener listener) {
        this.homeAppList = homeAppList;
        this.mListener = listener;
        imageLoader = ImageLoader.getInstance();
        StorageUtils.getCacheDirectory(context);
        // EXACTLY scaling decodes each image to the target view's size. The gallery icon is shown
        // both while an image loads and when it fails, so a row is never left blank.
        defaultOptions = new DisplayImageOptions.Builder()
                .cacheOnDisk(true)
                .cacheInMemory(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .showImageOnLoading(android.R.drawable.ic_menu_gallery)
                .showImageOnFail(android.R.drawable.ic_menu_gallery)
                .displayer(new FadeInBitmapDisplayer(300)).build();

        // Initialises the process-wide ImageLoader with these defaults. WeakMemoryCache lets the
        // garbage collector reclaim cached bitmaps, and the disk cache is capped at 100 * 1024 *
        // 1024 = 104857600 bytes.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
                .defaultDisplayImageOptions(defaultOptions)
                .memoryCache(new WeakMemoryCache())

                // 100 Mb
                .diskCacheSize(100 * 1024 * 1024).build();
        imageLoader.init(config);
    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.common_data_list, parent, false);

        return new MyViewHolder(itemView,mListener);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        GameCommonData game = homeAppList.get(position);
        holder.title.setText(game.getGameName());
        imageLoader.displayImage(game.getGameImage(), holder.image,defaultOptions);
    }

    @Override
    public int getItemCount() {
        return homeAppList.size();
    }


    /**
     * This is an inner, non-static class, so it can reach the adapter's mListener. Its own
     * listener field holds the same object.
     */
    class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView title;
        ImageView image;
        RecyclerViewClickListener listener;
        MyViewHolder(View view, RecyclerViewClickListener listener) {
            super(view);
            title = view.findViewById(R.id.appName);
            image = view.findViewById(R.id.appImage);
            this.listener = listener;
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // getAdapterPosition() gives the item's current index, which can differ from the index
            // it was bound at after the list changes. While the item is being removed it is
            // RecyclerView.NO_POSITION (-1), and the listener receives that value as is.
            mListener.onClick(view, getAdapterPosition());
        }
    }
}
