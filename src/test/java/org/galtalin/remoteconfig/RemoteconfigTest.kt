package org.galtalin.remoteconfig

import androidx.test.core.app.ApplicationProvider
import kotlinx.coroutines.runBlocking
import org.galtalin.client1.App
import org.galtalin.onexcore.domain.models.ServerEndpointType.MAIN
import org.galtalin.remoteconfig.data.repository.getLanguages
import org.galtalin.remoteconfig.data.repository.hasSavedConfig
import org.galtalin.remoteconfig.data.repository.loadConfigFromAssets
import org.galtalin.remoteconfig.data.repository.loadConfigFromRemote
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
        assertFalse(repository.hasSavedConfig(MAIN))
        val languages = repository.getLanguages(MAIN, demoMode = false, testSectionOverrideConfigEnable = false)
        assertEquals(listOf("en", "es"), languages.map { it.code })
        assertTrue(repository.hasSavedConfig(MAIN))
        assertSame(languages, repository.getLanguages(MAIN, false, false))
    }

    @Test
    fun corruptSavedConfigIsReplaced() = runBlocking {
        repository.loadConfigFromAssets(demoMode = true, serverEndpointType = MAIN, testSectionOverrideConfigEnable = false)
        assertEquals(true, repository.currentConfig.value["demoMode"])
        component.application.filesDir.resolve("remote_config_main.json").writeText("{broken")
        assertEquals(2, repository.getLanguages(MAIN, false, false).size)
    }

    @Test
    fun remoteConfigIsMergedOverLocalAndSaved() = runBlocking {
        repository.loadConfigFromAssets(false, MAIN, false)
        component.configServer.remoteValues["registrationEnabled"] = null
        repository.loadConfigFromRemote(MAIN, demoMode = false, testSectionOverrideConfigEnable = false)
        val applied = repository.currentConfig.value
        assertEquals("help@example.org", applied["supportEmail"])
        assertEquals(true, applied["casinoEnabled"])
        assertEquals(true, applied["registrationEnabled"])
        repository.currentConfig.value = emptyMap()
        assertEquals(listOf("en", "es"), repository.getLanguages(MAIN, false, false).map { it.code })
        assertEquals("help@example.org", repository.currentConfig.value["supportEmail"])
    }
}
