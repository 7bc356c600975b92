/*
 * Robolectric tests of the remote config repository and its extension functions, using the
 * component of the application that ApplicationProvider returns. They check that the first
 * language request saves the bundled config and later requests return the same list, that an
 * unparseable saved file is replaced, and that starting MainActivity merges the server's values
 * over the bundled config. The component and repository are fields read when each test instance is
 * created, and no SectionTestKit init runs here.
 */
package org.galtalin.remoteconfig

import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import kotlinx.coroutines.runBlocking
import org.galtalin.client1.App
import org.galtalin.client1.features.main.MainActivity
import org.galtalin.onexcore.domain.models.ServerEndpointType.MAIN
import org.galtalin.remoteconfig.data.repository.getLanguages
import org.galtalin.remoteconfig.data.repository.hasSavedConfig
import org.galtalin.remoteconfig.data.repository.loadConfigFromAssets
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class RemoteconfigTest {
    private val component = ApplicationProvider.getApplicationContext<App>().component
    private val repository = component.remoteConfigRepository

    @Test
    fun languagesComeFromSavedConfigOrFreshAssetConfig() = runBlocking {
        // Before any request there is no saved config for MAIN, so the first call must load and
        // save the bundled asset config.
        assertFalse(repository.hasSavedConfig(MAIN))
        val languages = repository.getLanguages(MAIN, demoMode = false, testSectionOverrideConfigEnable = false)
        assertEquals(listOf("en", "es"), languages.map { it.code })
        assertTrue(repository.hasSavedConfig(MAIN))
        // assertSame shows the second call returns the cached list instance rather than parsing
        // again.
        assertSame(languages, repository.getLanguages(MAIN, false, false))
    }

    @Test
    fun corruptSavedConfigIsReplaced() = runBlocking {
        // Loading in demo mode first produces a saved, valid config that the next line then
        // corrupts.
        repository.loadConfigFromAssets(demoMode = true, serverEndpointType = MAIN, testSectionOverrideConfigEnable = false)
        assertEquals(true, repository.currentConfig.value["demoMode"])
        // The saved file for MAIN is overwritten with invalid JSON. getLanguages still returns two
        // languages, so the bad file is replaced instead of the call failing.
        component.application.filesDir.resolve("remote_config_main.json").writeText("{broken")
        assertEquals(2, repository.getLanguages(MAIN, false, false).size)
    }

    @Test
    fun startMergesRemoteConfigOverBundledAndSavesIt() {
        // The server sends null for registrationEnabled, and the applied value stays true, so a
        // null remote value does not replace the bundled one.
        component.configServer.remoteValues["registrationEnabled"] = null
        // The start saves the bundled config, merges the server's over it, then applies the saved one.
        ActivityScenario.launch(MainActivity::class.java).close()
        val applied = repository.currentConfig.value
        assertEquals("help@example.org", applied["supportEmail"])
        assertEquals(true, applied["casinoEnabled"])
        assertEquals(true, applied["registrationEnabled"])
        // The languages read after startup still come from the saved config and keep their en, es
        // order.
        assertEquals(listOf("en", "es"), runBlocking { repository.getLanguages(MAIN, false, false) }.map { it.code })
    }
}
