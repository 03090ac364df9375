/*
 * Shows one release as plain text built from its intent extras, inside a scrolling TextView. The
 * companion keys name the extras, and the hero's name comes from heroIndex through D2BuildsDao.
 */
package com.velvotec.d2helper.mainbusiness.community.view.market

import android.os.Bundle
import android.widget.ScrollView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.velvotec.d2helper.mainbusiness.community.model.D2BuildsDao
import com.velvotec.tmuikit.util.TMUIUtils
import com.velvotec.tmutils.TMDateUtils

/**
 * 我的发布详情：显示extra中的发布
 */
class D2MarketUpdateBuildActivity : AppCompatActivity() {

    /**
     * Callers fill the launching intent under these names; RELEASE_ID_KEY and USER_ID_KEY are not
     * read on this screen.
     */
    companion object {
        const val RELEASE_ID_KEY = "releaseId"
        const val RELEASE_DATE_TIME_KEY = "releaseDateTime"
        const val USER_ID_KEY = "userId"
        const val BUILD_NAME_KEY = "buildName"
        const val BUILD_DESCRIPTION_KEY = "buildDescription"
        const val BUILD_VIDEO_URL_KEY = "buildVideoUrl"
        const val HERO_INDEX_KEY = "heroIndex"
        const val TEXT_CONTENT_KEY = "textContent"
        const val IMAGE_NAME_KEY = "imageName"
    }

    /**
     * Assigned in onCreate before setContentView; reading it earlier throws.
     */
    lateinit var contentLabel: TextView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        title = intent.getStringExtra(BUILD_NAME_KEY)
        // The default of -1 makes a missing extra find no hero, where 0 would name the first hero.
        val hero = D2BuildsDao.heroInfo.getOrNull(intent.getIntExtra(HERO_INDEX_KEY, -1))?.names?.value()
        // Absent parts are left out.
        contentLabel = TextView(this).apply {
            val padding = TMUIUtils.DPToPX(16f)
            setPadding(padding, padding, padding, padding)
            // Each part goes on its own line in this order; a missing date extra is read as 0 and
            // still passed to TMDateUtils.
            text = listOfNotNull(
                intent.getStringExtra(BUILD_NAME_KEY),
                hero,
                TMDateUtils.timeIntervalToDisplay(intent.getLongExtra(RELEASE_DATE_TIME_KEY, 0)),
                intent.getStringExtra(BUILD_DESCRIPTION_KEY),
                intent.getStringExtra(TEXT_CONTENT_KEY),
                intent.getStringExtra(BUILD_VIDEO_URL_KEY),
                intent.getStringExtra(IMAGE_NAME_KEY)
            ).joinToString("\n")
        }
        // The ScrollView lets text taller than the screen scroll.
        setContentView(ScrollView(this).apply { addView(contentLabel) })
    }
}
