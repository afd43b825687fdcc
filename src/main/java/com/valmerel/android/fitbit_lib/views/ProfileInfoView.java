/*
 * Shows a BmiData object as a titled block of bold key/value lines. setupBinding inflates a shared
 * info layout and puts a loading message in it. showUserInfo later turns the model into JSON with
 * Gson, walks its top-level keys and replaces that message with HTML built from them. The host
 * context must be an Activity, because its layout inflater is used.
 */
package com.valmerel.android.fitbit_lib.views;

import android.app.Activity;
import android.content.Context;
import android.databinding.DataBindingUtil;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.valmerel.android.R;
import com.valmerel.android.databinding.LayoutInfoBinding;
import com.valmerel.android.fitbit_lib.fitbit_api.models.BmiData;
import com.valmerel.android.utilities.AppUtils;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.google.gson.Gson;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProfileInfoView extends LinearLayout {

    /**
     * Binding for the inflated layout_info; set once in setupBinding and written again by
     * showUserInfo.
     */
    private LayoutInfoBinding binding;

    /**
     * All four constructors end in setupBinding, so the child layout exists whether the view is
     * built from code or inflated from XML.
     */
    public ProfileInfoView(Context context) {
        super(context);
        setupBinding();
    }

    public ProfileInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupBinding();
    }

    public ProfileInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setupBinding();
    }

    public ProfileInfoView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        setupBinding();
    }

    private void setupBinding() {
        // attachToRoot true makes the inflated layout a child of this LinearLayout; the cast
        // throws ClassCastException if the view's context is not an Activity.
        binding = DataBindingUtil.inflate(((Activity) getContext()).getLayoutInflater(), R.layout.layout_info, this, true);
        binding.setTextResId(R.string.user_info);
        binding.setText(getContext().getString(R.string.loading));
    }

    public void showUserInfo(BmiData bmiData) {
        StringBuilder builder = new StringBuilder();
        try {
            // The Gson-to-JSONObject round trip turns the model's fields into keys without naming
            // them here; Gson leaves out null fields by default, so those never get a line.
            JSONObject object = new JSONObject(
                    new Gson().toJson(bmiData));
            Iterator<String> keys = object.keys();
            while (keys.hasNext()) {
                String tagName = keys.next();
                Object valueObject = object.get(tagName);

                // Only plain values are listed; nested objects and arrays are skipped
                if (valueObject instanceof JSONObject || valueObject instanceof JSONArray) {
                    continue;
                }

                String value = valueObject.toString();

                builder.append("<b>");
                builder.append(tagName);
                // One line per key. For example, key "x" with value 5 gives
                // "<b>x:</b>&nbsp;5<br>".
                builder.append(":</b>&nbsp;");
                builder.append(value);
                builder.append("<br>");
            }
            binding.setText(AppUtils.fromHtmlText(builder.toString()));
        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
        }
    }
}
