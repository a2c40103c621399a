/*
 * A lazily created singleton that holds five weights of one typeface, loaded from bundled font
 * assets. init must be called with a Context before the getters return fonts; until then each
 * getter returns null.
 */
package com.fendevo.smartplus.android.util;

import android.content.Context;
import android.graphics.Typeface;

public class TypeUtil {
    private static TypeUtil instance;

    /**
     * Package-visible fields that only init assigns.
     */
    Typeface typeFaceLight;
    Typeface typeFaceDemiLight;
    Typeface typeFaceRegular;
    Typeface typeFaceBold;
    Typeface typeFaceMedium;


    private TypeUtil() {
    }

    /**
     * Synchronized, so threads making their first calls at the same time still create only one
     * instance.
     */
    public synchronized static TypeUtil getInstance() {
        if (instance == null) {
            instance = new TypeUtil();
        }

        return instance;
    }

    /**
     * Each call loads all five files from assets again and replaces the earlier typefaces.
     */
    public void init(Context context) {
        typeFaceLight = Typeface.createFromAsset(context.getAssets(), "fonts/NotoSansCJKkr-Light.otf");
        typeFaceDemiLight = Typeface.createFromAsset(context.getAssets(), "fonts/NotoSansCJKkr-DemiLight.otf");
        typeFaceRegular = Typeface.createFromAsset(context.getAssets(), "fonts/NotoSansCJKkr-Regular.otf");
        typeFaceBold = Typeface.createFromAsset(context.getAssets(), "fonts/NotoSansCJKkr-Bold.otf");
        typeFaceMedium = Typeface.createFromAsset(context.getAssets(), "fonts/NotoSansCJKkr-Medium.otf");
    }

    public Typeface getTypeFaceLight() {
        return typeFaceLight;
    }

    public Typeface getTypeFaceDemiLight() {
        return typeFaceDemiLight;
    }

    public Typeface getTypeFaceRegular() {
        return typeFaceRegular;
    }

    public Typeface getTypeFaceBold() {
        return typeFaceBold;
    }

    public Typeface getTypeFaceMedium() {
        return typeFaceMedium;
    }
}
