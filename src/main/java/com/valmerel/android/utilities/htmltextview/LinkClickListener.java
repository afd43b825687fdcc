package com.valmerel.android.utilities.htmltextview;

/**
 * Told the address of a link tapped in an HtmlTextView, in place of opening it.
 */
public interface LinkClickListener {
    void onLinkClick(String url);
}
