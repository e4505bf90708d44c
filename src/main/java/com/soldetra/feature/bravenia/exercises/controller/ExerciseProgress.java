/*
 * Immutable value holding current and total counts with a percentage, compared and hashed on all
 * three fields.
 */
package com.soldetra.feature.bravenia.exercises.controller;


import app.bridge.MessageFormatter;

/**
 * 练习进度信息
 */
public final class ExerciseProgress {
    public final int current;
    public final int total;
    public final int percentage;

    public ExerciseProgress(int current, int total, int percentage) {
        this.current = current;
        this.total = total;
        this.percentage = percentage;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof ExerciseProgress)) {
            return false;
        }
        ExerciseProgress other = (ExerciseProgress) o;
        return current == other.current && total == other.total && percentage == other.percentage;
    }

    @Override
    public int hashCode() {
        // Folds the fields with multiplier 31: (1, 10, 10) gives (1*31 + 10)*31 + 10 = 1281, so
        // equal values always hash equally.
        int result = Integer.hashCode(current) * 31;
        result = (Integer.hashCode(total) + result) * 31;
        return Integer.hashCode(percentage) + result;
    }

    @Override
    public String toString() {
        // Builds the prefix here and hands the percentage and closing parenthesis to
        // MessageFormatter.appendAndBuild.
        return MessageFormatter.appendAndBuild(new StringBuilder("ExerciseProgress(current=").append(current).append(", total=").append(total)
                .append(", percentage="), percentage, ')');
    }
}
