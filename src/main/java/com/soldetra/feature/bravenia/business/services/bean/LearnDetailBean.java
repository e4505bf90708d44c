/*
 * Carries one lesson's details and its list of record entries, each with a type, icon, content and
 * number kept as strings.
 */
package com.soldetra.feature.bravenia.business.services.bean;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public class LearnDetailBean {

    public int lessonId;
    public String lessonName;
    public String courseSn;
    /**
     * A boxed Boolean, so it can be null as well as true or false.
     */
    public Boolean isLastLessonInUnit;
    public List<LearnRecordsDTO> learnRecords;

    @Keep
    public static class LearnRecordsDTO {

        public String type;
        public String recordIcon;
        public String content;
        public String number;
    }
}
