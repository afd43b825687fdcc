/*
 * Turns an HTML string into styled text for this view, with three optional rewrites chosen through
 * the setters before setHtml. When a ClickableTableSpan is set, each table is cut out and replaced
 * by a marker tag, and the tag handler turns the n-th marker into link text whose fresh span holds
 * the n-th table's HTML. When a LinkClickListener is set, URL links become spans that report the
 * address. When an ImageClickHandler is set, each image also gets a span that reports its source.
 * Setters take effect on the next setHtml call.
 */
package com.valmerel.android.utilities.htmltextview;

import android.content.Context;
import android.text.Editable;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ImageSpan;
import android.text.style.URLSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import org.xml.sax.XMLReader;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A TextView showing HTML. Tables, which a TextView cannot lay out, become a link line that hands
 * the table's HTML to a ClickableTableSpan; links and images can be given tap handlers.
 */
public class HtmlTextView extends TextView {

    /**
     * Non-greedy with DOTALL: a match runs from an opening table tag to the nearest closing one,
     * across lines, in any letter case.
     */
    private static final Pattern TABLE = Pattern.compile("<table.*?</table>", Pattern.CASE_INSENSITIVE | Pattern.DOTALL);
    private static final String TABLE_LINK_TAG = "tablelink";

    /**
     * Serves as a prototype; newInstance gives each table link its own span.
     */
    private ClickableTableSpan clickableTableSpan;
    private TableLinkDrawer tableLinkDrawer;
    private ImageClickHandler imageClickHandler;
    private LinkClickListener linkClickListener;

    public HtmlTextView(Context context) {
        super(context);
    }

    public HtmlTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setClickableTableSpan(ClickableTableSpan clickableTableSpan) {
        this.clickableTableSpan = clickableTableSpan;
    }

    public void setDrawTableLinkSpan(TableLinkDrawer tableLinkDrawer) {
        this.tableLinkDrawer = tableLinkDrawer;
    }

    public void setImageClickHandler(ImageClickHandler imageClickHandler) {
        this.imageClickHandler = imageClickHandler;
    }

    public void setLinkClickHandler(LinkClickListener linkClickListener) {
        this.linkClickListener = linkClickListener;
    }

    /**
     * Parses html and shows it; images are fetched through imageGetter.
     */
    public void setHtml(String html, Html.ImageGetter imageGetter) {
        // Tables in document order, read back in that same order by the tag handler.
        final List<String> tables = new ArrayList<>();
        String body = html;
        if (clickableTableSpan != null) {
            Matcher matcher = TABLE.matcher(html);
            StringBuffer replaced = new StringBuffer();
            while (matcher.find()) {
                tables.add(matcher.group());
                // The replacement has no $ or backslash, so appendReplacement inserts it
                // literally.
                matcher.appendReplacement(replaced, "<" + TABLE_LINK_TAG + "></" + TABLE_LINK_TAG + ">");
            }
            matcher.appendTail(replaced);
            body = replaced.toString();
        }
        // Html.fromHtml passes unknown tags such as the marker to this TagHandler, once for the
        // opening tag and once for the closing tag.
        Spanned spanned = Html.fromHtml(body, imageGetter, new Html.TagHandler() {
            // Counts the markers handled so far, so the n-th marker gets the n-th table.
            private int tableIndex;

            @Override
            public void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader) {
                // Acts on closing tags only. With no ClickableTableSpan set, the table list is
                // empty, so this returns before clickableTableSpan is touched. It also returns
                // once every collected table has been placed.
                if (opening || !TABLE_LINK_TAG.equalsIgnoreCase(tag) || tableIndex >= tables.size()) {
                    return;
                }
                String linkText = tableLinkDrawer != null ? tableLinkDrawer.getTableLinkText() : "[table]";
                int start = output.length();
                output.append(linkText);
                ClickableTableSpan span = clickableTableSpan.newInstance();
                span.setTableHtml(tables.get(tableIndex++));
                // EXCLUSIVE_EXCLUSIVE keeps text appended later out of the link.
                output.setSpan(span, start, output.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        });
        SpannableStringBuilder text = new SpannableStringBuilder(spanned);
        if (linkClickListener != null) {
            // getSpans returns an array, so changing spans inside the loop does not disturb the
            // iteration.
            for (final URLSpan urlSpan : text.getSpans(0, text.length(), URLSpan.class)) {
                // The URLSpan is removed so a tap reaches only the listener, not the default link
                // opening.
                replaceSpan(text, urlSpan, new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        linkClickListener.onLinkClick(urlSpan.getURL());
                    }
                });
            }
        }
        if (imageClickHandler != null) {
            for (final ImageSpan imageSpan : text.getSpans(0, text.length(), ImageSpan.class)) {
                // The ImageSpan is kept so the image is still drawn; this span over the same range
                // only adds the tap.
                text.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        imageClickHandler.onImageClick(imageSpan.getSource());
                    }
                }, text.getSpanStart(imageSpan), text.getSpanEnd(imageSpan), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        setText(text);
        // ClickableSpans receive taps only through a movement method such as this one, so table,
        // link and image taps all depend on it.
        setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Keeps the old span's range, but the new span always gets EXCLUSIVE_EXCLUSIVE flags whatever
     * the old one had.
     */
    private static void replaceSpan(SpannableStringBuilder text, Object oldSpan, Object newSpan) {
        int start = text.getSpanStart(oldSpan);
        int end = text.getSpanEnd(oldSpan);
        text.removeSpan(oldSpan);
        text.setSpan(newSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    /**
     * Told the source address of an image tapped in the text.
     */
    public interface ImageClickHandler {
        void onImageClick(String url);
    }
}
