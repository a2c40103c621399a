// Stand-in for the sephiroth tooltip library: shows the text in a small PopupWindow below the
// anchor view and closes it after a time or on a touch, as the close policy says. No arrow or
// overlay is drawn.
package it.sephiroth.android.library.tooltip;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

public final class Tooltip {

    /** Where the tooltip sits relative to its anchor. */
    public enum Gravity {
        BOTTOM
    }

    /** Which touches close the tooltip, and whether they are consumed. */
    public static class ClosePolicy {
        boolean insideClose;
        boolean insideConsume;
        boolean outsideClose;
        boolean outsideConsume;

        public ClosePolicy insidePolicy(boolean close, boolean consume) {
            insideClose = close;
            insideConsume = consume;
            return this;
        }

        public ClosePolicy outsidePolicy(boolean close, boolean consume) {
            outsideClose = close;
            outsideConsume = consume;
            return this;
        }
    }

    public static class Builder {
        View anchor;
        ClosePolicy closePolicy = new ClosePolicy();
        long closeAfter;
        long activateDelay;
        long showDelay;
        CharSequence text;
        int maxWidth;

        /** The id tells tooltips apart in the library; one tooltip at a time needs none here. */
        public Builder(int id) {
        }

        /** BOTTOM is the only gravity, and the popup drops down below the anchor. */
        public Builder anchor(View anchor, Gravity gravity) {
            this.anchor = anchor;
            return this;
        }

        /** Touches close the tooltip per policy; it also closes by itself after closeAfter ms. */
        public Builder closePolicy(ClosePolicy policy, long closeAfter) {
            this.closePolicy = policy;
            this.closeAfter = closeAfter;
            return this;
        }

        /** Touches are ignored until this many ms after the tooltip shows. */
        public Builder activateDelay(long millis) {
            this.activateDelay = millis;
            return this;
        }

        public Builder showDelay(long millis) {
            this.showDelay = millis;
            return this;
        }

        public Builder text(CharSequence text) {
            this.text = text;
            return this;
        }

        public Builder maxWidth(int pixels) {
            this.maxWidth = pixels;
            return this;
        }

        public Builder withArrow(boolean arrow) {
            return this;
        }

        public Builder withOverlay(boolean overlay) {
            return this;
        }

        public Builder build() {
            return this;
        }
    }

    public static TooltipView make(Context context, Builder builder) {
        return new TooltipView(context, builder);
    }

    /** A built tooltip, shown by show(). */
    public static class TooltipView {
        private final Builder builder;
        private final PopupWindow popup;
        private final Handler handler = new Handler(Looper.getMainLooper());
        private long activeAt;

        TooltipView(Context context, final Builder builder) {
            this.builder = builder;
            TextView textView = new TextView(context);
            textView.setText(builder.text);
            textView.setTextColor(Color.WHITE);
            textView.setPadding(24, 16, 24, 16);
            if (builder.maxWidth > 0) {
                textView.setMaxWidth(builder.maxWidth);
            }
            popup = new PopupWindow(textView, ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            popup.setBackgroundDrawable(new ColorDrawable(0xE0333333));
            popup.setOutsideTouchable(true);
            popup.setTouchInterceptor(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return onTouchEvent(event);
                }
            });
        }

        /** Shows the tooltip below the anchor after the show delay. */
        public void show() {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    popup.showAsDropDown(builder.anchor);
                    activeAt = SystemClock.uptimeMillis() + builder.activateDelay;
                    if (builder.closeAfter > 0) {
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                popup.dismiss();
                            }
                        }, builder.closeAfter);
                    }
                }
            }, builder.showDelay);
        }

        private boolean onTouchEvent(MotionEvent event) {
            if (SystemClock.uptimeMillis() < activeAt) {
                return false;
            }
            boolean outside = event.getAction() == MotionEvent.ACTION_OUTSIDE;
            if (!outside && event.getAction() != MotionEvent.ACTION_DOWN) {
                return false;
            }
            ClosePolicy policy = builder.closePolicy;
            if (outside ? policy.outsideClose : policy.insideClose) {
                popup.dismiss();
            }
            return outside ? policy.outsideConsume : policy.insideConsume;
        }
    }
}
