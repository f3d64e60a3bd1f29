/*
 * Holds one game's name, image, link and category as four mutable strings, all set together by the
 * constructor and changeable one at a time through setters; none of the values are checked, so
 * nulls are stored as given.
 */
package com.jalnotia.liteapps.Model;

public class GameCommonData {

    private String gameName;
    private String gameImage;
    private String gameLink;
    private String gameCat;

    /**
     * Arguments are stored in the order name, image, link, category, and because all four are
     * strings, swapping two of them still compiles.
     */
    public GameCommonData(String gameName, String gameImage, String gameLink, String gameCat) {
        this.gameName = gameName;
        this.gameImage = gameImage;
        this.gameLink = gameLink;
        this.gameCat = gameCat;
    }

    public String getGameName() {
        return gameName;
    }

    public void setGameName(String gameName) {
        this.gameName = gameName;
    }

    public String getGameImage() {
        return gameImage;
    }

    public void setGameImage(String gameImage) {
        this.gameImage = gameImage;
    }

    public String getGameLink() {
        return gameLink;
    }

    public void setGameLink(String gameLink) {
        this.gameLink = gameLink;
    }

    public String getGameCat() {
        return gameCat;
    }

    public void setGameCat(String gameCat) {
        this.gameCat = gameCat;
    }
}
