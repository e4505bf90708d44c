// Stand-in for UXCam's OnVerificationListener (com.uxcam:uxcam is not served).
package com.uxcam;

public interface OnVerificationListener {
    void onVerificationSuccess();

    void onVerificationFailed(String errorMessage);
}
