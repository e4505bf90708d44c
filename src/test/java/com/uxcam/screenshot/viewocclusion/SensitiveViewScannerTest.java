/*
 * Robolectric tests covering two separate pieces of occlusion. SensitiveViewScannerImpl is run
 * over four EditTexts, one flag is switched, and the test checks which fields come back.
 * OcclusionDecisionRepositoryAdapter is given SDK and API rules, and the test checks which rule
 * each screen name resolves to, including after the API rules are cleared.
 */
package com.uxcam.screenshot.viewocclusion;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.text.InputType;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.uxcam.screenshot.model.UXCamOccludeAllTextFields;
import com.uxcam.screenshot.model.UXCamOverlay;
import com.uxcam.screenshot.occlusion.OcclusionDecisionRepository;
import com.uxcam.screenshot.repository.OcclusionDecisionRepositoryAdapter;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Which fields the scanner masks, and which screens a rule covers. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SensitiveViewScannerTest {

    @Test
    public void passwordOtpAndCardFieldsAreSensitiveOthersOnlyWhenAllAreOccluded() {
        Application app = RuntimeEnvironment.getApplication();
        LinearLayout root = new LinearLayout(app);
        EditText password = new EditText(app);
        // A numeric password variation must be caught as well as a text one.
        password.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        EditText otp = new EditText(app);
        // The OTP and card fields are identified only by their autofill hints, not by their input
        // type.
        otp.setAutofillHints("smsOTPCode");
        EditText card = new EditText(app);
        card.setAutofillHints(android.view.View.AUTOFILL_HINT_CREDIT_CARD_NUMBER);
        // The name field has no sensitive marker and serves as the control.
        EditText name = new EditText(app);
        for (EditText field : Arrays.asList(password, otp, card, name)) {
            root.addView(field);
        }
        SensitiveViewScannerImpl scanner = new SensitiveViewScannerImpl();

        // With the last flag false, the result set holds exactly the password, OTP and card
        // fields.
        assertEquals(new HashSet<>(Arrays.asList(password, otp, card)), scanner.scan(root, "Login", true, false));
        // With the last flag true, all four fields are returned, including the plain name field.
        assertEquals(4, scanner.scan(root, "Login", true, true).size());
    }

    @Test
    public void apiRulesWinAndExcludedScreensAreLeftOut() {
        OcclusionDecisionRepositoryAdapter rules = new OcclusionDecisionRepositoryAdapter(new OcclusionDecisionRepository());
        UXCamOverlay sdkOverlay = new UXCamOverlay(0xFF000000, null, false);
        // Going by the results below, the API overlay's ["Pay"] list with true acts as a set of
        // screens left out of that rule.
        UXCamOverlay apiOverlay = new UXCamOverlay(0xFF00FF00, Collections.singletonList("Pay"), true);
        rules.applyFromSdk(sdkOverlay);
        rules.applyFromApi(apiOverlay);
        // The text-field rule covers only the Login screen.
        rules.applyFromSdk(new UXCamOccludeAllTextFields.Builder().screens(Collections.singletonList("Login")).build());

        // When both sources give a full-screen overlay, the API one wins for Home.
        assertEquals(apiOverlay, rules.getFullScreenOcclusion("Home"));
        // " pay " is matched to "Pay" despite case and spaces, so it is left out of the API rule
        // and falls back to the SDK overlay.
        assertEquals(sdkOverlay, rules.getFullScreenOcclusion(" pay "));
        // Screen names match case-insensitively: "login" finds the Login rule, while Home has
        // none.
        assertEquals(true, rules.getTextFieldOcclusion("login") != null);
        assertEquals(null, rules.getTextFieldOcclusion("Home"));
        // Clearing the API rules lets the SDK overlay apply to Home again.
        rules.clearApi();
        assertEquals(sdkOverlay, rules.getFullScreenOcclusion("Home"));
    }
}
