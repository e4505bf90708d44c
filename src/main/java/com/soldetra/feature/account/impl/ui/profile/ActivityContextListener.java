/*
 * Resolves each hosting activity's component once its context becomes available. The constructor's
 * index picks the host: the PickCountry, PickLanguage and ProfileSetting activities register
 * themselves with 0, 1 and 2. Each case checks the host's injected flag before resolving, so a
 * later context callback does nothing. Resolving goes through generatedComponent, which creates
 * the host's component manager on first use.
 */
package com.soldetra.feature.account.impl.ui.profile;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import com.soldetra.core.common.ui.BaseActivity;

public final class ActivityContextListener implements OnContextAvailableListener {
    /**
     * Any value other than 0 or 1 falls to the ProfileSettingActivity case, so the index must
     * match the registering class or the cast fails with ClassCastException.
     */
    public final int index;
    public final BaseActivity hostActivity;

    public ActivityContextListener(BaseActivity activity, int index) {
        this.index = index;
        this.hostActivity = activity;
    }

    @Override
    public final void onContextAvailable(Context context) {
        // These activities have no members to inject; the component is only resolved.
        switch (index) {
            case 0: {
                Hilt_PickCountryActivity host = (Hilt_PickCountryActivity) hostActivity;
                // The flag is set before the component is fetched, so this case body runs at most
                // once per activity instance.
                if (!host.injected) {
                    host.injected = true;
                    PickCountryEntryPoint entryPoint = (PickCountryEntryPoint) host.generatedComponent();
                    PickCountryActivity activity = (PickCountryActivity) host;
                }
                break;
            }
            case 1: {
                Hilt_PickLanguageActivity host = (Hilt_PickLanguageActivity) hostActivity;
                if (!host.injected) {
                    host.injected = true;
                    PickLanguageEntryPoint entryPoint = (PickLanguageEntryPoint) host.generatedComponent();
                    PickLanguageActivity activity = (PickLanguageActivity) host;
                }
                break;
            }
            default: {
                Hilt_ProfileSettingActivity host = (Hilt_ProfileSettingActivity) hostActivity;
                if (!host.injected) {
                    host.injected = true;
                    ProfileSettingEntryPoint entryPoint = (ProfileSettingEntryPoint) host.generatedComponent();
                    ProfileSettingActivity activity = (ProfileSettingActivity) host;
                }
            }
        }
    }
}
