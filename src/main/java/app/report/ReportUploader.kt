package app.report

/**
 * Owner of the crash-report upload; ReportResponseHandler records its failures against this class.
 */
class ReportUploader
