/*
 * Immutable snapshot of question counts and an accuracy value, with equality, hashing and text
 * built from all five fields. The constructor checks nothing, so the counts and accuracy need not
 * agree with each other.
 */
package com.soldetra.feature.bravenia.exercises.controller;


/**
 * 练习统计数据
 */
public final class ExerciseStatistics {
    public final int totalQuestions;
    public final int answeredQuestions;
    public final int correctAnswers;
    public final int incorrectAnswers;
    public final double accuracy;

    public ExerciseStatistics(int totalQuestions, int answeredQuestions, int correctAnswers, int incorrectAnswers, double accuracy) {
        this.totalQuestions = totalQuestions;
        this.answeredQuestions = answeredQuestions;
        this.correctAnswers = correctAnswers;
        this.incorrectAnswers = incorrectAnswers;
        this.accuracy = accuracy;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof ExerciseStatistics)) {
            return false;
        }
        ExerciseStatistics other = (ExerciseStatistics) o;
        // Accuracy is compared with Double.compare, so NaN equals NaN while 0.0 and -0.0 differ,
        // matching Double.hashCode below.
        return totalQuestions == other.totalQuestions &&
                answeredQuestions == other.answeredQuestions &&
                correctAnswers == other.correctAnswers &&
                incorrectAnswers == other.incorrectAnswers &&
                Double.compare(accuracy, other.accuracy) == 0;
    }

    @Override
    public int hashCode() {
        // Each step adds the next count and multiplies by 31: counts (2, 1, 1, 0) give 62, 1953,
        // 60574, then 1877794 before the accuracy hash is added.
        int result = Integer.hashCode(totalQuestions) * 31;
        result = (Integer.hashCode(answeredQuestions) + result) * 31;
        result = (Integer.hashCode(correctAnswers) + result) * 31;
        result = (Integer.hashCode(incorrectAnswers) + result) * 31;
        return Double.hashCode(accuracy) + result;
    }

    @Override
    public String toString() {
        return "ExerciseStatistics(totalQuestions=" + totalQuestions + ", answeredQuestions=" + answeredQuestions + ", correctAnswers=" + correctAnswers +
                ", incorrectAnswers=" + incorrectAnswers + ", accuracy=" + accuracy + ')';
    }
}
