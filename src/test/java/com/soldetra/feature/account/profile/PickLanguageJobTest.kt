package com.soldetra.feature.account.profile

import android.view.ViewGroup
import androidx.appcompat.app.AppCompatDelegate
import com.soldetra.core.common.locale.LocalizationManager
import com.soldetra.core.communication.event.LocaleChangedEvent
import com.soldetra.feature.account.AccountJobs
import com.soldetra.feature.account.impl.databinding.ActivityPickLanguageBinding
import com.soldetra.feature.account.impl.ui.profile.PickLanguageActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import com.soldetra.everyday.AppTestRunner
import org.junit.Assert.assertNotEquals

/** P3: the language list with search; save sets and keeps the locale and posts LocaleChangedEvent. */
@RunWith(AppTestRunner::class)
class PickLanguageJobTest : AccountJobs() {
    @Test
    fun searchedLanguageIsSavedAsTheAppLocale() {
        val changes = mutableListOf<LocaleChangedEvent>()
        val watch = GlobalScope.launch(Dispatchers.Unconfined) { graph.eventBus().observe(LocaleChangedEvent::class.java).collect { changes.add(it) } }
        val activity = Robolectric.buildActivity(PickLanguageActivity::class.java).setup().get()
        val b = ActivityPickLanguageBinding.bind(activity.findViewById<ViewGroup>(android.R.id.content)!!.getChildAt(0))
        b.etSearch.setText("한국")
        waitUntil("one match") { b.rvLanguages.adapter?.itemCount == 1 }
        b.rvLanguages.measure(0, 0); b.rvLanguages.layout(0, 0, 1080, 1920)
        b.rvLanguages.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        b.btnSave.performClick()
        waitUntil("locale event") { changes.isNotEmpty() }
        watch.cancel()
        assertEquals("ko-KR", LocalizationManager.currentLocale.primaryTag())
        assertEquals(listOf("ko-KR"), changes.map { it.languageTag })
        assertEquals("ko-KR", AppCompatDelegate.getApplicationLocales().toLanguageTags())
        // The locale is applied off the main thread: when the save saw it applied before the screen's resources followed,
        // the screen stays for the system to recreate it; otherwise the home screen is started and this screen closes.
        if (activity.isFinishing) assertEquals("MainActivity", screen(started()))
        else assertNotEquals(LocalizationManager.currentLocale.primaryLocale(), activity.resources.configuration.locales[0])
    }
}
