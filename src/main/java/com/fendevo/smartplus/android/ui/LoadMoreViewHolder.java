/*
 * A RecyclerView footer row that holds a progress indicator for loading more items. An adapter
 * creates it with newInstance, can use TYPE_LOADMORE as its view type, and shows or hides the
 * indicator with setProgressVisible.
 */
package com.fendevo.smartplus.android.ui;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fendevo.smartplus.android.R;

public class LoadMoreViewHolder extends RecyclerView.ViewHolder {

    /**
     * A view-type id an adapter can return for this footer; it has to differ from the adapter's
     * other view types.
     */
    static public final int TYPE_LOADMORE = 1000;

    @BindView(R.id.pb_loadmore)
    View indicatorView;

    public static LoadMoreViewHolder newInstance(Context context) {
        // Inflated without a parent, so layout params are set by hand to make the row full width
        // with its height fitted to the content.
        View itemView = LayoutInflater.from(context).inflate(R.layout.footer_loadmore, null);
        RecyclerView.LayoutParams lp = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        itemView.setLayoutParams(lp);

        return new LoadMoreViewHolder(itemView);
    }

    protected LoadMoreViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    public void setProgressVisible(boolean visible) {
        // GONE rather than INVISIBLE, so a hidden indicator takes up no space in the row.
        indicatorView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
