/*
 * Declares tracking calls for classroom entry, checkout start, registration, retention popup view
 * and click, trial start, subscription and push-token update. Money values pass as an amount plus
 * a currency code.
 */
package com.soldetra.core.analytics;

public interface AppsFlyerTracker2 {
    void trackEnterClassroom(String classroomId);
    void trackInitiatedCheckout(String productId, double price, String currency, String orderId);
    void trackRegistration(String method);
    void trackRetentionPopupClick(String popupId, String buttonId);
    void trackRetentionPopupView();
    void trackStartTrial(double price, String currency);
    void trackSubscribe(double amount, String currency, String productId, String orderId);
    void updatePushToken(String token);
}
