package com.valmerel.android.utilities.htmltextview;

/**
 * What an HtmlTextView shows in place of each table: a line of link text that opens the table.
 */
public class TableLinkDrawer {

    private String tableLinkText = "[table]";

    public String getTableLinkText() {
        return tableLinkText;
    }

    public void setTableLinkText(String tableLinkText) {
        this.tableLinkText = tableLinkText;
    }
}
