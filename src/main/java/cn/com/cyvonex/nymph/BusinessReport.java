/*
 * Uploads each business log file alone, as soon as it is reported, to topics/na under baseUrl.
 */
package cn.com.cyvonex.nymph;

import java.io.File;

import retrofit2.Retrofit;

public class BusinessReport extends BaseReport {
    private BusinessReportService reportService;

    private static final String BASE_URL = "https://logapi.example/";
    /** Where business log files are uploaded. */
    public static volatile String baseUrl = BASE_URL;

    @Override
    public void ensureServiceSafe(Retrofit retrofit) {
        if (reportService == null) {
            reportService = retrofit.create(BusinessReportService.class);
        }
    }

    @Override
    public void reportFile(File file) {
        // No batching or temp copy; the subscriber deletes this one file on success if deletion is
        // enabled.
        reportService.reportBizFile(buildFileBody(file, "text/html", "file")).subscribe(new NymphSubscriber(file, deleteWhenUploadSuccess));
    }

    @Override
    public String getBaseUrl() {
        return baseUrl;
    }
}
