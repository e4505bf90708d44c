/*
 * Plain JUnit tests that build RadioRepository over a Retrofit RadioApi aimed at a BackendServer
 * started fresh for each test. Suspending repository calls run inside runBlocking, and each result
 * is unwrapped with getOrThrow, so any failed call fails the test.
 */
package com.soldetra.feature.radio.impl

import app.network.NetworkConfig
import app.network.RetrofitProvider
import com.google.common.collect.ImmutableSet
import com.soldetra.feature.radio.impl.data.repository.RadioRepository
import devserver.BackendServer
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import radio.api.RadioApi
import retrofit2.converter.gson.GsonConverterFactory

/** R1's data path: the radio repository against the backend replacement (filters, pages, filter change). */
class RadioRepositoryTest {
    private lateinit var server: BackendServer
    private lateinit var repository: RadioRepository

    @Before
    fun setUp() {
        // Port 0 lets the system choose a free port, and baseUrl() reports the port that was
        // chosen.
        server = BackendServer.start(0)
        val config = NetworkConfig(baseUrl = server.baseUrl(), loggingLevel = HttpLoggingInterceptor.Level.NONE, interceptors = emptyList())
        // Only the Gson converter is registered, and the second set is left empty.
        val provider = RetrofitProvider(OkHttpClient(), config, ImmutableSet.of(GsonConverterFactory.create()), ImmutableSet.of())
        // The repository is given only the API interface created from the provider's Retrofit.
        repository = RadioRepository(RetrofitProvider.retrofit(provider).create(RadioApi::class.java))
    }

    @After
    fun tearDown() = server.stop()

    @Test
    fun filtersThenFirstPageOfTheSelectedFilters() = runBlocking {
        val filters = repository.getFilterList().getOrThrow()
        assertEquals("English Radio", filters.title)
        assertEquals(listOf("All ages", "3-6", "7-12"), filters.ageList.map { it.name })
        // The server marks the first age and type as selected.
        assertEquals(0L, filters.selectedAgeId)
        assertEquals(0L, filters.selectedTypeId)

        // The arguments are type, age and page, with pages counted from 1; the default filters
        // give ids 101 to 120, which is 20 items.
        val page = repository.getDetailList(filters.selectedTypeId, filters.selectedAgeId, 1).getOrThrow()
        assertEquals((101L..120L).toList(), page.map { it.id })
        // Audio URLs are expected to point back at this test server.
        assertTrue(page.all { it.audio.startsWith(server.baseUrl()) })
        assertEquals("Little Bear's Morning", page.first().toAudioItem().title)
    }

    @Test
    fun aShortPageIsTheLastAndThePageAfterItIsEmpty() = runBlocking {
        // Pages hold 20 items; fewer means there is no more (the view model's hasMore rule).
        assertEquals(listOf(121L, 122L, 123L), repository.getDetailList(0, 0, 2).getOrThrow().map { it.id })
        // Page 3 comes after the 3-item page 2 and is empty rather than an error.
        assertEquals(emptyList<Long>(), repository.getDetailList(0, 0, 3).getOrThrow().map { it.id })
    }

    @Test
    fun changingTheFiltersNarrowsTheList() = runBlocking {
        // Type 2 with age 0 gives 102 and 104, type 1 with age 1 gives only 101, and type 2 with
        // age 2 keeps only 104, so setting both filters narrows the list to their overlap.
        assertEquals(listOf(102L, 104L), repository.getDetailList(2, 0, 1).getOrThrow().map { it.id })
        assertEquals(listOf(101L), repository.getDetailList(1, 1, 1).getOrThrow().map { it.id })
        assertEquals(listOf(104L), repository.getDetailList(2, 2, 1).getOrThrow().map { it.id })
    }
}
