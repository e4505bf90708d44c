package com.cyvonex.aiplayback.presenter.bean;

/**
 * The page's screenshot request: the part of the page to capture, in dp of the web view.
 */
public class AiClassScreenShotBean {
    public CourseRect rect;

    public static class CourseRect {
        public double x;
        public double y;
        public double w;
        public double h;

        public CourseRect() {
        }

        public CourseRect(double x, double y, double w, double h) {
            this.x = x;
            this.y = y;
            this.w = w;
            this.h = h;
        }
    }
}
