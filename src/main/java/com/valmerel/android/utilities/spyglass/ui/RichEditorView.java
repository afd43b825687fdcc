/*
 * Stacks an EditText, a length counter and a hidden suggestion list vertically. After each edit
 * the watcher unmarks edited mentions, refreshes the counter and looks for a query before the
 * cursor. A query it finds is stored as currentQuery and sent to the receiver. Results come back
 * through onReceiveSuggestionsResult and are kept only for that same query object. Tapping a
 * suggestion calls insertMention, which replaces the query text from currentQueryStart with the
 * mention's name.
 */
package com.valmerel.android.utilities.spyglass.ui;

import android.content.Context;
import android.text.Editable;
import android.text.Spanned;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.valmerel.android.utilities.spyglass.mentions.MentionSpan;
import com.valmerel.android.utilities.spyglass.mentions.Mentionable;
import com.valmerel.android.utilities.spyglass.mentions.MentionsEditable;
import com.valmerel.android.utilities.spyglass.suggestions.SuggestionResult;
import com.valmerel.android.utilities.spyglass.tokenization.QueryToken;
import com.valmerel.android.utilities.spyglass.tokenization.interfaces.QueryTokenReceiver;

import java.util.ArrayList;
import java.util.List;

/**
 * A text editor that supports mentions. A word starting with '@' (up to two words, after a space or
 * at the start) is a query: it goes to the QueryTokenReceiver, and the suggestions it later
 * delivers are listed under the editor. Picking one replaces the query with the mention's name,
 * marked by a MentionSpan. A mention whose text is edited becomes plain text. Below the editor a
 * counter shows the text length, coloured by whether it is within the count limit.
 */
public class RichEditorView extends LinearLayout {

    private static final char EXPLICIT_CHAR = '@';
    private static final int TEXT_COUNT_LIMIT = 2000;

    private final EditText editText;
    private final TextView counterView;
    private final ListView suggestionsList;
    private final List<Mentionable> suggestions = new ArrayList<>();
    private final ArrayAdapter<String> suggestionsAdapter;
    private QueryTokenReceiver queryTokenReceiver;
    /**
     * The query last sent to the receiver, or null when the cursor is not in one; results are
     * matched against it by identity.
     */
    private QueryToken currentQuery;
    /**
     * The query whose results fill the list now; when it differs from currentQuery, the next
     * result replaces the list instead of adding to it.
     */
    private QueryToken listedQuery;
    /**
     * Index of the '@' of currentQuery; insertMention replaces from here to the cursor.
     */
    private int currentQueryStart;
    private int withinCountLimitTextColor;
    private int beyondCountLimitTextColor;

    public RichEditorView(Context context) {
        this(context, null);
    }

    public RichEditorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        editText = new EditText(context);
        // Makes each Editable the EditText creates a MentionsEditable, which getText casts to.
        editText.setEditableFactory(new Editable.Factory() {
            @Override
            public Editable newEditable(CharSequence source) {
                return new MentionsEditable(source);
            }
        });
        // Set after the factory so the initial text is already built by it, which the cast in
        // getText relies on.
        editText.setText("");
        editText.setGravity(Gravity.TOP | Gravity.START);
        addView(editText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        counterView = new TextView(context);
        counterView.setGravity(Gravity.END);
        // Both colours start as the counter's default, so crossing the limit changes nothing until
        // a setter is called.
        withinCountLimitTextColor = counterView.getCurrentTextColor();
        beyondCountLimitTextColor = withinCountLimitTextColor;
        addView(counterView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        suggestionsList = new ListView(context);
        suggestionsAdapter = new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, new ArrayList<String>());
        suggestionsList.setAdapter(suggestionsAdapter);
        suggestionsList.setVisibility(GONE);
        suggestionsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter is filled from suggestions in the same order, so the list position
                // indexes suggestions directly.
                insertMention(suggestions.get(position));
            }
        });
        addView(suggestionsList, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Mentions are unmarked before findQuery runs, since findQuery refuses a query
                // that touches a MentionSpan.
                dropEditedMentions();
                updateCounter();
                findQuery();
            }
        });
        updateCounter();
    }

    public MentionsEditable getText() {
        return (MentionsEditable) editText.getText();
    }

    public void setText(CharSequence text) {
        editText.setText(text);
    }

    public void setHint(CharSequence hint) {
        editText.setHint(hint);
    }

    public void addTextChangedListener(TextWatcher watcher) {
        editText.addTextChangedListener(watcher);
    }

    public void setQueryTokenReceiver(QueryTokenReceiver queryTokenReceiver) {
        this.queryTokenReceiver = queryTokenReceiver;
    }

    public void displayTextCounter(boolean display) {
        counterView.setVisibility(display ? VISIBLE : GONE);
    }

    public void setWithinCountLimitTextColor(int color) {
        withinCountLimitTextColor = color;
        updateCounter();
    }

    public void setBeyondCountLimitTextColor(int color) {
        beyondCountLimitTextColor = color;
        updateCounter();
    }

    /**
     * Lists the suggestions if they answer the query still being typed; older answers are dropped.
     */
    public void onReceiveSuggestionsResult(SuggestionResult result, String bucket) {
        // findQuery makes a new QueryToken on every edit, even for the same text, so results for
        // any earlier keystroke fail this identity test and are dropped.
        if (currentQuery == null || result.getQueryToken() != currentQuery) {
            return;
        }
        if (listedQuery != currentQuery) {
            // The first result for this query clears older suggestions; results from further
            // buckets for the same query are appended.
            suggestions.clear();
            listedQuery = currentQuery;
        }
        suggestions.addAll(result.getSuggestions());
        suggestionsAdapter.clear();
        for (Mentionable mentionable : suggestions) {
            suggestionsAdapter.add(mentionable.getSuggestiblePrimaryText());
        }
        // An empty first result for a query hides the list.
        suggestionsList.setVisibility(suggestions.isEmpty() ? GONE : VISIBLE);
    }

    private void updateCounter() {
        int length = editText.getText().length();
        counterView.setText(String.valueOf(length));
        // 2000 characters still count as within the limit; 2001 gets the beyond colour.
        counterView.setTextColor(length <= TEXT_COUNT_LIMIT ? withinCountLimitTextColor : beyondCountLimitTextColor);
    }

    /**
     * Looks back from the cursor for '@' at the start of the text or after a space; the text from
     * there to the cursor is the query unless it crosses a line, holds more than two words, or
     * touches a mention.
     */
    private void findQuery() {
        Editable text = editText.getText();
        int cursor = editText.getSelectionEnd();
        int start = cursor - 1;
        int spaces = 0;
        // Stops at '@', at a newline, at the start of the text, or after passing a second space.
        // For "hi @ann b" with the cursor at 9, it passes one space and stops on '@' at 3, so the
        // query is "@ann b". For "x @a b c", the second space stops it on 'a', so no query is
        // found.
        while (start >= 0 && text.charAt(start) != EXPLICIT_CHAR && text.charAt(start) != '\n' && spaces < 2) {
            if (text.charAt(start) == ' ') {
                spaces++;
            }
            start--;
        }
        // The '@' must begin the text or follow whitespace, so "a@b" is not a query.
        boolean found = start >= 0 && text.charAt(start) == EXPLICIT_CHAR && spaces < 2
                && (start == 0 || Character.isWhitespace(text.charAt(start - 1)))
                && text.getSpans(start, cursor, MentionSpan.class).length == 0;
        if (!found) {
            // With currentQuery null, results that arrive late are ignored.
            currentQuery = null;
            suggestionsList.setVisibility(GONE);
            return;
        }
        currentQueryStart = start;
        currentQuery = new QueryToken(text.subSequence(start, cursor).toString(), EXPLICIT_CHAR);
        if (queryTokenReceiver != null) {
            queryTokenReceiver.onQueryReceived(currentQuery);
        }
    }

    private void insertMention(Mentionable mention) {
        Editable text = editText.getText();
        int end = editText.getSelectionEnd();
        String name = mention.getTextForDisplayMode(Mentionable.MentionDisplayMode.FULL);
        // Cleared first so results still arriving for this query are dropped; the replace below
        // runs the watcher again.
        currentQuery = null;
        suggestionsList.setVisibility(GONE);
        // For "hi @an" with the cursor at 6, start 3 and name "Ann", the text becomes "hi Ann ",
        // the span covers 3 to 6, and the cursor goes to 7, after the space.
        text.replace(currentQueryStart, end, name + " ");
        // The span covers the name but not the added space, and EXCLUSIVE_EXCLUSIVE keeps typing
        // at either edge out of it.
        text.setSpan(new MentionSpan(mention), currentQueryStart, currentQueryStart + name.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        editText.setSelection(currentQueryStart + name.length() + 1);
    }

    /**
     * A mention whose text no longer reads as the mention's name is turned into plain text.
     */
    private void dropEditedMentions() {
        Editable text = editText.getText();
        // Spans are taken as an array first, so removing them in the loop does not affect the
        // iteration.
        for (MentionSpan span : text.getSpans(0, text.length(), MentionSpan.class)) {
            String shown = text.subSequence(text.getSpanStart(span), text.getSpanEnd(span)).toString();
            Mentionable mention = span.getMention();
            // A mention shortened to its PARTIAL text keeps its span; any other text loses the
            // span but keeps its characters.
            if (!shown.equals(mention.getTextForDisplayMode(Mentionable.MentionDisplayMode.FULL))
                    && !shown.equals(mention.getTextForDisplayMode(Mentionable.MentionDisplayMode.PARTIAL))) {
                text.removeSpan(span);
            }
        }
    }
}
