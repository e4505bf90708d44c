/*
 * Holds an evaluation response: a code, time and message, a result with sentence-level scores, a
 * list of words each carrying tone data and a list of phone entries, and an upload url.
 */
package com.soldetra.feature.bravenia.business.tencent.bean;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public class TXResultBean {

    public int code;
    public long time;
    public String message;
    /**
     * Null unless filled in, so check it before reading the scores.
     */
    public ResultDTO result;
    /**
     * Where the evaluated recording was uploaded; set by the classroom evaluation (TxSOERun).
     */
    public String url;

    @Keep
    public static class ResultDTO {

        public double PronCompletion;
        public double ref_textId;
        public double PronFluency;

        public double PronAccuracy;
        public double SentenceId;
        public double SuggestedScore;
        /**
         * Like every object field here, null until assigned, so check before iterating.
         */
        public List<WordsDTO> Words;

        @Keep
        public static class WordsDTO {

            public double PronAccuracy;
            public double PronFluency;
            public double KeywordTag;
            public double MatchTag;
            public double MemBeginTime;
            public double MemEndTime;
            public ToneDTO Tone;
            public String Word;
            public String ReferenceWord;
            public List<PhoneInfosDTO> PhoneInfos;

            @Keep
            public static class ToneDTO {

                public double HypothesisTone;
                public double RefTone;
                public boolean Valid;
            }

            @Keep
            public static class PhoneInfosDTO {

                public boolean Stress;
                public boolean DetectedStress;

                public double PronAccuracy;
                public double MatchTag;
                public double MemBeginTime;
                public double MemEndTime;

                public String Phone;
                public String ReferenceLetter;
                public String ReferencePhone;
            }
        }
    }
}
