/*
 * Wraps one suggestion string in a mutable holder, with no checks on the value.
 */
package com.jalnotia.liteapps.Model;

public class SuggestionData {

    private String suggestionString;

    public SuggestionData(String suggestionString) {
        this.suggestionString = suggestionString;
    }

    public String getSuggestionString() {
        return suggestionString;
    }

    public void setSuggestionString(String suggestionString) {
        this.suggestionString = suggestionString;
    }
}
