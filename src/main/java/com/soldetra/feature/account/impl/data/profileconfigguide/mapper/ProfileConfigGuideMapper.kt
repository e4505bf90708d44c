package com.soldetra.feature.account.impl.data.profileconfigguide.mapper

import profile.guide.model.ProfileConfigGuideInterestEntity
import profile.guide.model.ProfileConfigGuideInterestListEntity
import profile.guide.model.ProfileConfigGuideSubmitEntity
import profile.guide.remote.ProfileConfigGuideInterestListRemoteEntity
import profile.guide.remote.ProfileConfigGuideSubmitRemoteEntity

/**
 * Maps the onboarding DTOs to the screen's entities and back. Missing strings become "", a
 * missing tab list an empty list; the tab whose code is the answer's defaultTab is the one
 * selected by default.
 */
internal object ProfileConfigGuideMapper {
    fun toEntity(remote: ProfileConfigGuideInterestListRemoteEntity): ProfileConfigGuideInterestListEntity =
        ProfileConfigGuideInterestListEntity(
            defaultName = remote.defaultName.orEmpty(),
            needOnBoarding = remote.needOnboarding,
            interests = remote.tabs.orEmpty().map { tab ->
                ProfileConfigGuideInterestEntity(
                    title = tab.title.orEmpty(),
                    desc = tab.subtitle.orEmpty(),
                    icon = tab.icon.orEmpty(),
                    isDefaultSelected = tab.code != null && tab.code == remote.defaultTab,
                    route = tab.route.orEmpty(),
                    code = tab.code.orEmpty(),
                )
            },
        )

    fun toRemote(entity: ProfileConfigGuideSubmitEntity): ProfileConfigGuideSubmitRemoteEntity =
        ProfileConfigGuideSubmitRemoteEntity(
            userName = entity.name,
            selectedTab = entity.interest,
            birthday = entity.birthday,
        )
}
