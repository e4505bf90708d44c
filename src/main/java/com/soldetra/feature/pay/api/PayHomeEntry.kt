package com.soldetra.feature.pay.api

/**
 * Where the paywall was opened from, passed as the "entry" extra ([rawValue]). The paywall picks
 * its title by the ordinal, so the order is fixed: member centre (default, home), time's up
 * (bravenia, study time), locked lesson, FM.
 */
enum class PayHomeEntry(val rawValue: String) {
    DEFAULT("default"),
    HOME("home"),
    BRAVENIA("bravenia"),
    STUDY_TIME("study_time"),
    UNLOCK("unlock"),
    FM("fm");
}
