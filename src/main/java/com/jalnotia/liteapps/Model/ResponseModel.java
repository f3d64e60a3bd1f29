/*
 * Maps a JSON response for Gson, where the top-level "gossip" object holds a "results" array and
 * each element's "key" string becomes a ResponceView.
 */
package com.jalnotia.liteapps.Model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ResponseModel {

    @SerializedName("gossip")
    private SearchSuggetion gossip;

    public SearchSuggetion getGossip() {
        return gossip;
    }

    public void setGossip(SearchSuggetion gossip) {
        this.gossip = gossip;
    }

    /**
     * Both nested classes are inner, not static, so creating one outside Gson needs an enclosing
     * instance.
     */
    public class SearchSuggetion {
        @SerializedName("results")
        ArrayList<ResponceView> results;
        public ArrayList<ResponceView> getResults() {
            return results;
        }

        public void setResults(ArrayList<ResponceView> results) {
            this.results = results;
        }

        public class ResponceView{
            @SerializedName("key")
            String key;

            public String getKey() {
                return key;
            }

            public void setKey(String key) {
                this.key = key;
            }
        }
    }
}
