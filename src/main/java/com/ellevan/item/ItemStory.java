/*
 * Carries one story as strings, each with a getter and setter. Nothing is parsed or checked here,
 * so the id stays text even where a caller needs a number, as StoryAdapter does with
 * Integer.parseInt.
 */
package com.ellevan.item;

/** One story as the server or the database gives it. */
public class ItemStory {

    /**
     * A numeric string in use: StoryAdapter parses it for currentItem, and it travels as the "Id"
     * extra.
     */
    private String id;
    private String storyTitle;
    private String storyDate;
    private String storyViews;
    private String storyDescription;
    /**
     * The address StoryAdapter hands to Picasso for the row image.
     */
    private String storyImage;
    private String storyAudio;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getStoryTitle() {
        return storyTitle;
    }

    public void setStoryTitle(String storyTitle) {
        this.storyTitle = storyTitle;
    }

    public String getStoryDate() {
        return storyDate;
    }

    public void setStoryDate(String storyDate) {
        this.storyDate = storyDate;
    }

    public String getStoryViews() {
        return storyViews;
    }

    public void setStoryViews(String storyViews) {
        this.storyViews = storyViews;
    }

    public String getStoryDescription() {
        return storyDescription;
    }

    public void setStoryDescription(String storyDescription) {
        this.storyDescription = storyDescription;
    }

    public String getstoryImage() {
        return storyImage;
    }

    public void setstoryImage(String storyImage) {
        this.storyImage = storyImage;
    }

    public String getStoryAudio() {
        return storyAudio;
    }

    public void setStoryAudio(String storyAudio) {
        this.storyAudio = storyAudio;
    }

    /** Ad slots are null entries in the lists, so a story row is never one. */
    public boolean isAd() {
        return false;
    }
}
