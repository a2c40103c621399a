// Stand-in for the hidden framework interface com.android.internal.util.Predicate, which
// Fresco 1.5.0 (fbcore, imagepipeline) links against. android-all 15 no longer ships it, so
// Fresco.initialize() fails under Robolectric with NoClassDefFoundError without this.
package com.android.internal.util;

public interface Predicate<T> {
    boolean apply(T t);
}
