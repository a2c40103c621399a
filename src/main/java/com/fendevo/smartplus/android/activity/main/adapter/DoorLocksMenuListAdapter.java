/*
 * Holds the navigation menu entries and renders each through a MenuViewHolder. The whole list is
 * swapped by setMenuList.
 */
package com.fendevo.smartplus.android.activity.main.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.fendevo.smartplus.android.activity.main.viewholder.MenuViewHolder;
import com.fendevo.smartplus.android.model.Menu;

import java.util.ArrayList;

/**
 * Lists the navigation menu entries.
 */
public class DoorLocksMenuListAdapter extends RecyclerView.Adapter<MenuViewHolder> {

    /**
     * Starts empty, so getItemCount returns 0 before setMenuList is called.
     */
    private ArrayList<Menu> menuList = new ArrayList<>();

    @Override
    public MenuViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return MenuViewHolder.newInstance(parent, viewType);
    }

    @Override
    public void onBindViewHolder(MenuViewHolder holder, int position) {
        holder.bind(menuList.get(position));
    }

    @Override
    public int getItemCount() {
        return menuList.size();
    }

    public void setMenuList(ArrayList<Menu> menuList) {
        // The list is kept by reference, not copied. notifyDataSetChanged redraws every row
        // because no finer change is known.
        this.menuList = menuList;
        notifyDataSetChanged();
    }
}
