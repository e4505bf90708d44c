/*
 * Holds a background description as mutable data: an optional nested Image with a fill mode and
 * resource URL, a colour string, a list of gradient colour strings and an integer angle. The
 * fields are public and also exposed through plain getters and setters that neither validate nor
 * copy, so the list is shared by reference with whoever passed it in.
 */
package com.cyvonex.aiplayback.webmedia.bean;

import java.util.List;

public class PBBackground {

    public int     angle;

    public String  bgColor;

    public List<String> gradualColor;

    public Image   image;

    /**
     * Leaves image, bgColor and gradualColor null and angle at 0.
     */
    public PBBackground() {
    }

    public PBBackground(Image image, String bgColor, List<String> gradualColor, int angle) {
        this.image = image;
        this.bgColor = bgColor;
        this.gradualColor = gradualColor;
        this.angle = angle;
    }

    public int getAngle() {
        return angle;
    }

    public String getBgColor() {
        return bgColor;
    }

    public List<String> getGradualColor() {
        return gradualColor;
    }

    public Image getImage() {
        return image;
    }

    public void setAngle(int angle) {
        this.angle = angle;
    }

    public void setBgColor(String bgColor) {
        this.bgColor = bgColor;
    }

    public void setGradualColor(List<String> gradualColor) {
        this.gradualColor = gradualColor;
    }

    public void setImage(Image image) {
        this.image = image;
    }

    @Override
    public String toString() {
        return "Background{" + "image=" + image + ", bgColor='"
               + bgColor + '\'' + ", gradualColor=" + gradualColor + ", angle=" + angle + '}';
    }

    /**
     * Defaults are fillMode 0 and resUrl null until set.
     */
    public static class Image {

        public int    fillMode;

        public String resUrl;

        public int getFillMode() {
            return fillMode;
        }

        public String getResUrl() {
            return resUrl;
        }

        public void setFillMode(int fillMode) {
            this.fillMode = fillMode;
        }

        public void setResUrl(String resUrl) {
            this.resUrl = resUrl;
        }
    }
}
