/*
 * Runs the onboarding use cases over the real repository with a hand-written remote data source,
 * with no Android or network. Remote returns whatever list answer currently holds and records the
 * last submit request. A test can therefore change the answer between loads and inspect exactly
 * what a submit sent.
 */
package com.soldetra.feature.account.impl.domain

import com.soldetra.feature.account.impl.data.profileconfigguide.remotedatasource.ProfileConfigRemoteDataSource
import com.soldetra.feature.account.impl.data.profileconfigguide.repository.ProfileConfigGuideRepositoryImpl
import com.soldetra.feature.account.impl.domain.profileconfigguide.usecase.GetProfileConfigGuideInterestListUseCase
import com.soldetra.feature.account.impl.domain.profileconfigguide.usecase.SubmitProfileConfigGuideUseCase
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import profile.guide.model.ProfileConfigGuideSubmitEntity
import profile.guide.remote.ProfileConfigGuideInterestListRemoteEntity
import profile.guide.remote.ProfileConfigGuideInterestRemoteEntity
import profile.guide.remote.ProfileConfigGuideSubmitRemoteEntity
import profile.guide.remote.ProfileConfigGuideSubmitResponseRemoteEntity

/** Onboarding rules: the default interest, an empty list, and what a submit sends. */
class ProfileConfigGuideRulesTest {
    /**
     * answer is a var so one Remote can serve several loads with different lists. submitted stays
     * null until a submit reaches the remote.
     */
    private class Remote(var answer: ProfileConfigGuideInterestListRemoteEntity) : ProfileConfigRemoteDataSource {
        var submitted: ProfileConfigGuideSubmitRemoteEntity? = null
        override suspend fun getInterestList() = answer
        override suspend fun submit(request: ProfileConfigGuideSubmitRemoteEntity): ProfileConfigGuideSubmitResponseRemoteEntity {
            submitted = request
            return ProfileConfigGuideSubmitResponseRemoteEntity("/main/main?defaultTab=HOME")
        }
    }

    /**
     * Builds interest entries whose code and title are both the given string, in the given order.
     */
    private fun tabs(vararg codes: String) = codes.map { ProfileConfigGuideInterestRemoteEntity(code = it, title = it) }

    @Test
    fun defaultTabIsTheOnlySelectedInterestElseTheFirst() = runBlocking {
        // With FM as the first argument and the list HOME, FM, COURSE_365, only the second entry
        // is marked as the default.
        val remote = Remote(ProfileConfigGuideInterestListRemoteEntity("FM", "Ann", true, tabs("HOME", "FM", "COURSE_365")))
        val load = GetProfileConfigGuideInterestListUseCase(ProfileConfigGuideRepositoryImpl(remote))
        assertEquals(listOf(false, true, false), load().getOrThrow().interests.map { it.isDefaultSelected })

        // NONE matches no code, so the first entry becomes the default. The null name comes back
        // as an empty defaultName.
        remote.answer = ProfileConfigGuideInterestListRemoteEntity("NONE", null, true, tabs("HOME", "FM"))
        val entity = load().getOrThrow()
        assertEquals(listOf(true, false), entity.interests.map { it.isDefaultSelected })
        assertEquals("", entity.defaultName)
    }

    @Test
    fun emptyInterestListFailsOnlyWhenOnboardingIsNeeded() = runBlocking {
        // The third argument true together with an empty list must make the load fail.
        val remote = Remote(ProfileConfigGuideInterestListRemoteEntity(null, "Ann", true, emptyList()))
        val load = GetProfileConfigGuideInterestListUseCase(ProfileConfigGuideRepositoryImpl(remote))
        assertTrue(load().isFailure)
        // With false and a null list, the load succeeds and yields no interests instead of
        // failing.
        remote.answer = ProfileConfigGuideInterestListRemoteEntity(null, "Ann", false, null)
        assertTrue(load().getOrThrow().interests.isEmpty())
    }

    @Test
    fun submitNeedsAnInterestAndSendsTrimmedValues() = runBlocking {
        val remote = Remote(ProfileConfigGuideInterestListRemoteEntity())
        val submit = SubmitProfileConfigGuideUseCase(ProfileConfigGuideRepositoryImpl(remote))

        // An interest of only spaces counts as missing. The submit fails before the remote is
        // called, which the null check below confirms.
        assertTrue(submit(ProfileConfigGuideSubmitEntity("Ann", "  ", "2015-03-04")).isFailure)
        assertNull(remote.submitted)

        // Spaces around the name and interest are trimmed before sending. The route the remote
        // returns comes back unchanged as jumpRoute.
        val result = submit(ProfileConfigGuideSubmitEntity(" Ann ", " HOME ", "2015-03-04")).getOrThrow()
        assertEquals(ProfileConfigGuideSubmitRemoteEntity("Ann", "HOME", "2015-03-04"), remote.submitted)
        assertEquals("/main/main?defaultTab=HOME", result.jumpRoute)
    }
}
