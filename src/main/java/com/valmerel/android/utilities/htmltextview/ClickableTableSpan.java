package com.valmerel.android.utilities.htmltextview;

import android.text.style.ClickableSpan;

/**
 * The tappable link an HtmlTextView puts in place of a table; onClick gets the table's HTML from
 * getTableHtml. The view needs one span per table, so subclasses return a fresh instance from
 * newInstance or, under its other name, copy.
 */
public abstract class ClickableTableSpan extends ClickableSpan {

    private String tableHtml;

    public ClickableTableSpan newInstance() {
        return copy();
    }

    public ClickableTableSpan copy() {
        throw new UnsupportedOperationException(getClass().getName() + " overrides neither newInstance nor copy");
    }

    public String getTableHtml() {
        return tableHtml;
    }

    public void setTableHtml(String tableHtml) {
        this.tableHtml = tableHtml;
    }
}
