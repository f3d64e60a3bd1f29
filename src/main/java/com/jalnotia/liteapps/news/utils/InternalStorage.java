package com.jalnotia.liteapps.news.utils;

import android.content.Context;

import com.jalnotia.liteapps.news.model.LanguagesData;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the news languages of the user's country as a serialized list in the private file
 * "news_languages".
 */
public class InternalStorage {

    private static final String NEWS_LANGUAGES_FILE = "news_languages";

    private InternalStorage() {
    }

    public static void saveNewsLanguageData(Context context, List<LanguagesData> languages) throws IOException {
        try (ObjectOutputStream out = new ObjectOutputStream(context.openFileOutput(NEWS_LANGUAGES_FILE, Context.MODE_PRIVATE))) {
            out.writeObject(new ArrayList<>(languages));
        }
    }

    /**
     * @throws IOException also when nothing was saved yet (FileNotFoundException)
     */
    @SuppressWarnings("unchecked")
    public static List<LanguagesData> readNewsLanguageData(Context context) throws IOException {
        try (ObjectInputStream in = new ObjectInputStream(context.openFileInput(NEWS_LANGUAGES_FILE))) {
            return (List<LanguagesData>) in.readObject();
        } catch (ClassNotFoundException e) {
            throw new IOException(e);
        }
    }
}
