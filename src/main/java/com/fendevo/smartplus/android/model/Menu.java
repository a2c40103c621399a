/*
 * Pairs an icon drawable with a title. It has no setters, so an entry keeps its values after
 * construction.
 */
package com.fendevo.smartplus.android.model;

import android.graphics.drawable.Drawable;

/**
 * One entry of the navigation menu.
 */
public class Menu {

    private Drawable drawableIcon;
    private String title;

    public Menu(Drawable drawableIcon, String title) {
        this.drawableIcon = drawableIcon;
        this.title = title;
    }

    public Drawable getDrawableIcon() {
        return drawableIcon;
    }

    public String getTitle() {
        return title;
    }
}
