/*
 * Stand-in for the Mintegral ad SDK (com.mintegral.msdk), used by this project's tests and example.
 * It is not the real SDK: it only answers the calls this project makes.
 */
package com.mintegral.msdk.out;

/**
 * One native ad: its id, type, app name and description, and the urls of its icon and large
 * image. The stand-in's image urls name files beside this class on the class path.
 */
public class Campaign {
    private final String id;
    private final int type;
    private final String appName;
    private final String appDesc;
    private final String iconUrl;
    private final String imageUrl;

    Campaign(String id, int type, String appName, String appDesc, String iconUrl, String imageUrl) {
        this.id = id;
        this.type = type;
        this.appName = appName;
        this.appDesc = appDesc;
        this.iconUrl = iconUrl;
        this.imageUrl = imageUrl;
    }

    public String getId() {
        return id;
    }

    /** Where the ad comes from; the stand-in's are all its own network's (1). */
    public int getType() {
        return type;
    }

    public String getAppName() {
        return appName;
    }

    public String getAppDesc() {
        return appDesc;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    /** The call-to-action text; the stand-in's ads are apps to install. */
    public String getAdCall() {
        return "Install";
    }

    /** The app's store rating, 0 to 5. */
    public double getRating() {
        return 4.5;
    }
}
