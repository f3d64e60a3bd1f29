/*
 * Carries a website's name, image and link as three mutable strings, set together by the
 * constructor and each readable and replaceable on its own, with no checks on the values.
 */
package com.jalnotia.liteapps.Model;

public class RequestCommonData {

    private String websiteName;
    private String websiteImage;
    private String websiteLink;

    /**
     * All three parameters are strings, so callers must keep the order name, image, link.
     */
    public RequestCommonData(String websiteName, String websiteImage, String websiteLink) {
        this.websiteName = websiteName;
        this.websiteImage = websiteImage;
        this.websiteLink = websiteLink;
    }

    public String getWebsiteName() {
        return websiteName;
    }

    public void setWebsiteName(String websiteName) {
        this.websiteName = websiteName;
    }

    public String getWebsiteImage() {
        return websiteImage;
    }

    public void setWebsiteImage(String websiteImage) {
        this.websiteImage = websiteImage;
    }

    public String getWebsiteLink() {
        return websiteLink;
    }

    public void setWebsiteLink(String websiteLink) {
        this.websiteLink = websiteLink;
    }
}
