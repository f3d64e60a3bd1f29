/*
 * Holds an image ID, a game URL and an image URL; they are set only by the constructor because
 * there are no setters, so an instance cannot be changed afterwards.
 */
package com.jalnotia.liteapps.Model;

public class TopGamesData {

    private int imageId;
    private String gameUrl;
    private String imageUrl;

    public TopGamesData(int imageId, String gameUrl, String imageUrl) {
        this.imageId = imageId;
        this.gameUrl = gameUrl;
        this.imageUrl = imageUrl;
    }

    public int getImageId() {
        return imageId;
    }

    public String getGameUrl() {
        return gameUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
