package org.galtalin.app_update

import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.RectF
import android.os.Parcel
import android.os.Parcelable
import android.util.SparseArray
import android.widget.TextView
import org.galtalin.app_update.impl.presentation.update_screen.views.content.download.bar.thinline.SavedState
import org.galtalin.app_update.impl.presentation.update_screen.views.content.download.bar.thinline.ThinLineDownloadBar
import org.galtalin.app_update.impl.presentation.whats_new.AppUpdateWhatsNewFragment
import org.galtalin.app_update.impl.presentation.whats_new.OpenLinkEvent
import org.galtalin.main_menu.SectionTestKit.click
import org.galtalin.main_menu.SectionTestKit.init
import org.galtalin.main_menu.SectionTestKit.openFromMenu
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import resources.R

@RunWith(RobolectricTestRunner::class)
class AppUpdateTest {
    @Before
    fun setUp() = init()

    @Test
    fun whatsNewOpensFirstRuleLinkUnderDomain() = openFromMenu<AppUpdateWhatsNewFragment>("What's new") { activity, screen ->
        assertEquals("What's new\nFaster live feed.", screen.requireView().findViewById<TextView>(R.id.whats_new_text).text)
        screen.click("Open")
        val opened = shadowOf(activity.application).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, opened.action)
        assertEquals("https://app.invalid/news/whats-new", opened.dataString)
        assertEquals(OpenLinkEvent("https://app.invalid/news/whats-new"), screen.viewModel.openLinkEvent.value)
    }

    @Test
    fun thinLineBarStateSurvivesParcel() = openFromMenu<AppUpdateWhatsNewFragment>("What's new") { activity, _ ->
        val bar = ThinLineDownloadBar(activity).apply {
            valueTo = 200
            currentValue = 150
            thumbRadius = 6
            isDynamicThumbRadius = true
            secondaryLineRectF = RectF(0f, 1f, 30f, 3f)
            secondaryLineColorStateList = ColorStateList.valueOf(0xFF00FF00.toInt())
        }
        bar.id = R.id.whats_new_open
        val saved = SparseArray<Parcelable>().also(bar::saveHierarchyState)
        val parcel = Parcel.obtain()
        saved[R.id.whats_new_open].writeToParcel(parcel, 0)
        parcel.setDataPosition(0)
        val restored = ThinLineDownloadBar(activity).apply {
            id = R.id.whats_new_open
            restoreHierarchyState(SparseArray<Parcelable>().apply { put(R.id.whats_new_open, SavedState.CREATOR.createFromParcel(parcel)) })
        }
        assertEquals(listOf(200, 150, 6), listOf(restored.valueTo, restored.currentValue, restored.thumbRadius))
        assertEquals(true, restored.isDynamicThumbRadius)
        assertEquals(RectF(0f, 1f, 30f, 3f), restored.secondaryLineRectF)
        assertEquals(0xFF00FF00.toInt(), restored.secondaryLineColorStateList!!.defaultColor)
    }
}
