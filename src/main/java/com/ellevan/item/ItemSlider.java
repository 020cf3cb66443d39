/*
 * Holds one home slider page as five strings, each with a getter and setter and no checks, so any
 * field stays null until it is set. The image address and name are for display, and the link and
 * id point to what the page opens.
 */
package com.ellevan.item;

/** A home slider page: it opens its external link, or the story with its id. */
public class ItemSlider {

    private String sliderId;
    private String sliderImageUrl;
    private String sliderName;
    private String sliderLink;
    private String sliderType;

    public String getSliderId() {
        return sliderId;
    }

    public void setSliderId(String sliderId) {
        this.sliderId = sliderId;
    }

    public String getSliderImageUrl() {
        return sliderImageUrl;
    }

    public void setSliderImageUrl(String sliderImageUrl) {
        this.sliderImageUrl = sliderImageUrl;
    }

    public String getSliderName() {
        return sliderName;
    }

    public void setSliderName(String sliderName) {
        this.sliderName = sliderName;
    }

    public String getSliderLink() {
        return sliderLink;
    }

    public void setSliderLink(String sliderLink) {
        this.sliderLink = sliderLink;
    }

    public String getSliderType() {
        return sliderType;
    }

    public void setSliderType(String sliderType) {
        this.sliderType = sliderType;
    }
}
