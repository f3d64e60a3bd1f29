/*
 * Lists RequestCommonData items as rows showing a site name and an image. Each bind first shows a
 * bitmap stored under the last path segment of the image address. It then loads the full address
 * with Glide into a per-holder target, and when the bitmap arrives it is saved under that same
 * name and displayed. The requestExtra constructor argument is not kept.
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

import com.jalnotia.liteapps.Model.RequestCommonData;
import com.jalnotia.liteapps.R;
import com.jalnotia.liteapps.Utils.Utils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

import java.util.List;

public class HomeAppAdapter extends RecyclerView.Adapter<HomeAppAdapter.MyViewHolder> {

    private List<RequestCommonData> homeAppList;
    /**
     * Used both for Glide requests and for the local image store. Glide.with ties the requests to
     * this context's lifecycle when it is an Activity.
     */
    private Context context;

    public HomeAppAdapter(Context context, List<RequestCommonData> homeAppList,String requestExtra) {
        this.homeAppList = homeAppList;
        this.context = context;
    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.home_data_list, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        RequestCommonData data = homeAppList.get(position);
        holder.title.setText(data.getWebsiteName());
        final String str = data.getWebsiteImage();
        // The filename is the text after the last slash, so "a/b/logo.png" gives "logo.png". With
        // no slash, lastIndexOf returns -1 and the whole string is used. Items whose addresses end
        // in the same name share one stored file.
        final String filename = str.substring(str.lastIndexOf("/") + 1);

        // The copy saved by an earlier bind is shown at once, so the row has an image before the
        // network load finishes.
        // A load still running for the item this row showed before is cancelled first.
        if (holder.target != null) {
            Glide.clear(holder.target);
        }
        holder.image.setImageBitmap(Utils.loadBitmap(context, filename));
        // The returned target is kept on the holder so the next bind of this row can clear it.
        // Without that, a slow load for an earlier item could overwrite the new item's image.
        holder.target = Glide.with(context)
                .load(data.getWebsiteImage())
                .asBitmap()
                .placeholder(android.R.drawable.ic_menu_gallery)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(new SimpleTarget<Bitmap>(){
                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                        // The bitmap is saved before it is shown, so any later bind with this
                        // filename finds the stored copy at once.
                        Utils.saveFile(context, resource, filename);
                        holder.image.setImageBitmap(resource);
                    }
                });
    }

    @Override
    public int getItemCount() {
        return homeAppList.size();
    }


    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView title;
        ImageView image;
        /**
         * Glide target of this row's current load; it is null until the first bind.
         */
        SimpleTarget<Bitmap> target;

        MyViewHolder(View view) {
            super(view);
            title = view.findViewById(R.id.homeAppName);
            image = view.findViewById(R.id.homeAppImage);
        }
    }
}
