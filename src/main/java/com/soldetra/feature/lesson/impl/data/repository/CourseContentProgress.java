/*
 * Immutable holder of three ints describing course learning progress, with equality over all three
 * fields, a hash derived from them and a readable string form.
 */
package com.soldetra.feature.lesson.impl.data.repository;

/**
 * 课程内容学习进度
 */
public final class CourseContentProgress {
    /** 学习进度百分比 */
    public final int completedPercent;

    /** 已完成课程数 */
    public final int completedLessons;

    /** 总课程数 */
    public final int totalLessons;

    /**
     * Stores each value exactly as given; nothing here checks that the percent lies in 0..100 or
     * agrees with the two lesson counts.
     */
    public CourseContentProgress(int completedPercent, int completedLessons, int totalLessons) {
        this.completedPercent = completedPercent;
        this.completedLessons = completedLessons;
        this.totalLessons = totalLessons;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // This test is false for null and for any other type, so equals never throws; the class is
        // final, so equality stays symmetric.
        if (!(o instanceof CourseContentProgress)) {
            return false;
        }
        CourseContentProgress other = (CourseContentProgress) o;
        if (this.completedPercent != other.completedPercent) {
            return false;
        }
        if (this.completedLessons != other.completedLessons) {
            return false;
        }
        return this.totalLessons == other.totalLessons;
    }

    @Override
    public final int hashCode() {
        // Uses the usual multiply-by-31 fold, so (50, 2, 4) gives 50*31+2 = 1552, then 1552*31+4 =
        // 48116.
        int hash = Integer.hashCode(completedPercent);
        hash = hash * 31 + Integer.hashCode(completedLessons);
        hash = hash * 31 + Integer.hashCode(totalLessons);
        return hash;
    }

    @Override
    public final String toString() {
        return "CourseContentProgress(completedPercent=" + completedPercent +
                ", completedLessons=" + completedLessons +
                ", totalLessons=" + totalLessons + ")";
    }
}
