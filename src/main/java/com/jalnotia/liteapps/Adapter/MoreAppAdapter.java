/*
 * Shows RequestCommonData items as tappable rows with a site name and an image, using the
 * more_data_list layout. A bind shows the bitmap stored under the image address's last path
 * segment, cancels this row's previous Glide load, and starts a new one. When that load finishes,
 * the result is saved under the same name and replaces the stored copy on screen. A tap on a row
 * reports the view and its current adapter position to the supplied listener.
 */
package com.jalnotia.liteapps.Adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalnotia.liteapps.Handler.RecyclerViewClickListener;
import com.jalnotia.liteapps.Model.RequestCommonData;
import com.jalnotia.liteapps.R;
import com.jalnotia.liteapps.Utils.Utils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

import java.util.List;

public class MoreAppAdapter extends RecyclerView.Adapter<MoreAppAdapter.MyViewHolder> {

    /**
     * Held by reference; onBindViewHolder reads it by index and getItemCount uses its size.
     */
    private List<RequestCommonData> homeAppList;
    private Context context;
    private RecyclerViewClickListener mListener;

    public MoreAppAdapter(Context context, List<RequestCommonData> homeAppList, RecyclerViewClickListener listener) {
        this.homeAppList = homeAppList;
        this.context = context;
        this.mListener = listener;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.more_data_list, parent, false);

        return new MyViewHolder(itemView,mListener);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        RequestCommonData data = homeAppList.get(position);
        holder.title.setText(data.getWebsiteName());

        final String str = data.getWebsiteImage();
        // Everything after the last '/' is used as the file name, e.g. "x/y/icon.webp" gives
        // "icon.webp". Two items whose addresses end in the same name therefore read and write one
        // file.
        final String filename = str.substring(str.lastIndexOf("/") + 1);

        // Shows the locally saved copy before the Glide request below completes.
        // A load still running for the item this row showed before is cancelled first.
        if (holder.target != null) {
            Glide.clear(holder.target);
        }
        holder.image.setImageBitmap(Utils.loadBitmap(context, filename));
        // The target is stored on the holder so that a rebind of this row can cancel the load for
        // the item it showed before.
        holder.target = Glide.with(context)
                .load(data.getWebsiteImage())
                .asBitmap()
                .placeholder(android.R.drawable.ic_menu_gallery)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(new SimpleTarget<Bitmap>(){
                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                        // The file is written before display, so later binds under this filename
                        // have a local copy to show immediately.
                        Utils.saveFile(context, resource, filename);
                        holder.image.setImageBitmap(resource);

                    }
                });
    }

    @Override
    public int getItemCount() {
        return homeAppList.size();
    }


    class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView title;
        ImageView image;
        /**
         * Glide target for the load in progress on this row, or null before the first bind.
         */
        SimpleTarget<Bitmap> target;
        RecyclerViewClickListener listener;
        MyViewHolder(View view, RecyclerViewClickListener listener) {
            super(view);
            title = view.findViewById(R.id.catAppName);
            image = view.findViewById(R.id.catAppImage);
            this.listener = listener;
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // Uses the adapter's mListener, which is the same object as this holder's listener
            // field. During a removal, getAdapterPosition() can be NO_POSITION (-1).
            mListener.onClick(view, getAdapterPosition());
        }
    }
}
