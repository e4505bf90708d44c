/*
 * Pairs a report section's title with the URL of its report.
 */
package com.soldetra.feature.dalvovel.impl.data

data class ReportSection(
    val title: String,
    val reportUrl: String,
)
