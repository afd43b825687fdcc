package com.valmerel.android.utilities.spyglass.tokenization;

/**
 * The word typed in the editor that asks for mention suggestions, e.g. "@ann", with the explicit
 * character ('@') that started it, or none when the query was found without one.
 */
public class QueryToken {

    private final String tokenString;
    private final char explicitChar;

    public QueryToken(String tokenString) {
        this(tokenString, (char) 0);
    }

    public QueryToken(String tokenString, char explicitChar) {
        this.tokenString = tokenString;
        this.explicitChar = explicitChar;
    }

    /**
     * The words to search for: the token without its explicit character ("@ann" gives "ann").
     */
    public String getKeywords() {
        return explicitChar != 0 ? tokenString.substring(1) : tokenString;
    }
}
