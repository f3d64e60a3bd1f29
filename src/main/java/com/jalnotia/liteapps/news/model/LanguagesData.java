/*
 * Gson model of one language: NewsActivity shows the name as its title and sends the code as the
 * news query.
 */
package com.jalnotia.liteapps.news.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One news language; Serializable so InternalStorage can save the list.
 */
public class LanguagesData implements Serializable {

    /**
     * Fixed, so a saved list still deserializes after compatible field changes.
     */
    private static final long serialVersionUID = 1L;

    @SerializedName("language_name")
    private String languageName;

    @SerializedName("language_code")
    private String languageCode;

    public String getLanguageName() {
        return languageName;
    }

    public String getLanguageCode() {
        return languageCode;
    }
}
