package app.diagnostics

/**
 * Marker for the diagnostics helpers; ReportHelper keeps all its members in its companion.
 */
interface DiagnosticsHelper
