/*
 * Click callback giving the tapped view and its adapter position.
 */
package com.jalnotia.liteapps.Handler;

import android.view.View;

public interface RecyclerViewClickListener {
    void onClick(View view, int position);
}
