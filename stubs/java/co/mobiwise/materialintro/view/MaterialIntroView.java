// Stand-in for MaterialIntroView (MaterialIntroView 1.6, not served): a plain overlay with the info text on a
// white card over the screen, as the library draws it, shown once per usage id; tapping it dismisses it.
package co.mobiwise.materialintro.view;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import co.mobiwise.materialintro.animation.MaterialIntroListener;
import co.mobiwise.materialintro.shape.Focus;
import co.mobiwise.materialintro.shape.FocusGravity;
import co.mobiwise.materialintro.shape.ShapeType;

public class MaterialIntroView extends RelativeLayout {
    private static final String PREFERENCES = "material_intro_preferences";

    private final TextView infoView;
    private View target;
    private String usageId;
    private long delayMillis;
    private boolean performClick;
    private MaterialIntroListener listener;

    private MaterialIntroView(Context context) {
        super(context);
        setClickable(true);
        infoView = new TextView(context);
        infoView.setGravity(Gravity.CENTER);
        // The library's info card is white, so the dark info text reads on the dim mask.
        infoView.setBackgroundColor(Color.WHITE);
        int padding = Math.round(16 * getResources().getDisplayMetrics().density);
        infoView.setPadding(padding, padding, padding, padding);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        params.addRule(CENTER_IN_PARENT);
        params.setMargins(padding, 0, padding, 0);
        addView(infoView, params);
        setOnClickListener(view -> dismiss());
    }

    private SharedPreferences preferences() {
        return getContext().getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    /**
     * Adds the overlay after the delay and remembers it as shown: an intro with a usage id shows once, idempotent
     * or not. It is not added (nor remembered) when it was shown before, when the activity is finishing, or when a
     * page lies over the activity's own layout (such as a passcode lock): it then shows at a later start.
     */
    private void show(Activity activity) {
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            ViewGroup content = activity.findViewById(android.R.id.content);
            if (activity.isFinishing() || content.getChildCount() > 1
                    || (usageId != null && preferences().getBoolean(usageId, false))) {
                return;
            }
            if (usageId != null) {
                preferences().edit().putBoolean(usageId, true).apply();
            }
            ((ViewGroup) activity.getWindow().getDecorView()).addView(this, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }, delayMillis);
    }

    /**
     * Removes the overlay, clicks the target if asked, and tells the listener.
     */
    private void dismiss() {
        ((ViewGroup) getParent()).removeView(this);
        if (performClick && target != null) {
            target.performClick();
        }
        if (listener != null) {
            listener.onUserClicked(usageId);
        }
    }

    /**
     * The overlay draws no focus shape and no animation, so those options change nothing.
     */
    public static class Builder {
        private final Activity activity;
        private final MaterialIntroView view;

        public Builder(Activity activity) {
            this.activity = activity;
            this.view = new MaterialIntroView(activity);
        }

        public Builder setMaskColor(int maskColor) {
            view.setBackgroundColor(maskColor);
            return this;
        }

        public Builder setDelayMillis(int delayMillis) {
            view.delayMillis = delayMillis;
            return this;
        }

        public Builder enableFadeAnimation(boolean isFadeAnimationEnabled) {
            return this;
        }

        public Builder enableDotAnimation(boolean isDotAnimationEnabled) {
            return this;
        }

        public Builder enableIcon(boolean isImageViewIconEnabled) {
            return this;
        }

        public Builder setFocusGravity(FocusGravity focusGravity) {
            return this;
        }

        public Builder setFocusType(Focus focusType) {
            return this;
        }

        public Builder setShape(ShapeType shape) {
            return this;
        }

        public Builder setTarget(View target) {
            view.target = target;
            return this;
        }

        public Builder setTextColor(int textColor) {
            view.infoView.setTextColor(textColor);
            return this;
        }

        public Builder setInfoText(CharSequence infoText) {
            view.infoView.setText(infoText);
            return this;
        }

        public Builder setInfoTextSize(int textSize) {
            view.infoView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
            return this;
        }

        /**
         * Whether a tap anywhere dismisses the intro; in the stand-in every tap does.
         */
        public Builder dismissOnTouch(boolean dismissOnTouch) {
            return this;
        }

        public Builder setUsageId(String usageId) {
            view.usageId = usageId;
            return this;
        }

        public Builder performClick(boolean performClick) {
            view.performClick = performClick;
            return this;
        }

        /**
         * Kept for the callers; an intro with a usage id is remembered as shown either way.
         */
        public Builder setIdempotent(boolean idempotent) {
            return this;
        }

        public Builder setListener(MaterialIntroListener listener) {
            view.listener = listener;
            return this;
        }

        public MaterialIntroView show() {
            view.show(activity);
            return view;
        }
    }
}
