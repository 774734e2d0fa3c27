/*
 * Pairs an int image value with a text string; the one constructor sets both, and setters can
 * change them later.
 */
package com.belvenix.applets.easydictate.dao;

public class SliderData {
    private int slider_image;
    private String slider_text;

    /**
     * There is no default constructor, so each instance must be built with both values.
     */
    public SliderData(int slider_image, String slider_text) {
        this.slider_image = slider_image;
        this.slider_text = slider_text;
    }

    public int getSlider_image() {
        return slider_image;
    }

    public void setSlider_image(int slider_image) {
        this.slider_image = slider_image;
    }

    public String getSlider_text() {
        return slider_text;
    }

    public void setSlider_text(String slider_text) {
        this.slider_text = slider_text;
    }
}
