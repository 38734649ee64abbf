package com.jaltenor.world.videoly.utility;

/**
 * One video of the API's lists, stored as Gson JSON by VideoPreferences; the counts are kept as
 * the server's decimal strings.
 */
public class VideoItem {
    public String id;
    public String title;
    public String videoUrl;
    public String thumbnailUrl;
    public String category;
    public String language;
    /**
     * Kept as text: a view count of "25001" is shown as "25.0 k".
     */
    public String likeCount;
    public String viewCount;
}
