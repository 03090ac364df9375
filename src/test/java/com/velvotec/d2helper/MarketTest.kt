/*
 * Robolectric tests for market records, covering how the server list is parsed, how
 * MarketRecordAdder reads JSON, how image URLs are built, and the D4 release form. host attaches a
 * release fragment to a bare activity. rows then maps the currently laid-out cells by their title
 * label, so form rows can be clicked or filled by name. marketList runs a real request and waits
 * for it. It is also reused to check which records the server holds after a release.
 */
package com.velvotec.d2helper

import android.os.Looper
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.velvotec.d2helper.mainbusiness.community.model.market.D2MarketCurrencyType
import com.velvotec.d2helper.mainbusiness.community.model.market.D2MarketItemMainType
import com.velvotec.d2helper.mainbusiness.community.model.market.D2MarketRecord
import com.velvotec.d2helper.mainbusiness.community.model.market.D2MarketReqMgr
import com.velvotec.d2helper.mainbusiness.community.model.market.MarketRecordAdder
import com.velvotec.d2helper.mainbusiness.community.view.market.D2MarketRecordNormalReleaseCell
import com.velvotec.d2helper.mainbusiness.community.view.market.D2MarketRecordReleaseFragment
import com.velvotec.d2helper.mainbusiness.community.view.market.D4MarketRecordReleaseFragment
import com.velvotec.tmuikit.fragment.TMLoadingDialog
import com.velvotec.tmutils.extension.forEach
import org.json.JSONArray
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class MarketTest {

    /**
     * commitNow runs the transaction at once, so releaseData and the views exist as soon as host
     * returns.
     */
    private fun host(f: D4MarketRecordReleaseFragment) = f.also {
        Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
            .supportFragmentManager.beginTransaction().add(android.R.id.content, it).commitNow()
    }

    private fun rows(f: D4MarketRecordReleaseFragment): Map<String, D2MarketRecordNormalReleaseCell> {
        // Idling the main looper runs any pending layout first. Only the attached children are
        // collected, so rows off screen would be missing from the map.
        shadowOf(Looper.getMainLooper()).idle()
        val rv = f.recyclerView
        return (0 until rv.childCount).map { rv.getChildViewHolder(rv.getChildAt(it)) as D2MarketRecordNormalReleaseCell }
            .associateBy { it.titleLabel.text.toString() }
    }

    /**
     * Each array element goes to MarketRecordAdder, which appends a record only for JSON objects.
     */
    private fun records(json: String) = arrayListOf<D2MarketRecord>().also { JSONArray(json).forEach(MarketRecordAdder(it)) }

    private fun marketList(): List<D2MarketRecord> {
        var list: List<D2MarketRecord>? = null
        // Any failure is turned into an exception by error, so the test fails instead of waiting
        // forever.
        D2MarketReqMgr.requestMarketList(null, { list = it }) { error(it) }
        waitUntil("market list") { list != null }
        return list!!
    }

    @Test
    fun marketListParsesServerRecords() {
        val server = startServer()
        val record = marketList().single()
        assertEquals(listOf("军帽", "全新\n未鉴定", "item", "D2"), listOf(record.name, record.desc, record.mainType, record.gameMode))
        assertTrue(record.seasonal)
        assertEquals(300000, record.priceCount)
        server.stop()
    }

    @Test
    fun marketRecordAdderRules() {
        // The strings "x" and 5 are dropped, which leaves two records. In this raw string "a\\nb"
        // becomes the JSON escape \n, which decodes to a real newline. seasonal and hardcore equal
        // to 1 become true, and a missing gameMode defaults to "D2".
        val res = records("""["x", 5, {"desc": "a\\nb", "seasonal": 1, "hardcore": 1, "gameMode": "D4"}, {"seasonal": 0}]""")
        assertEquals(2, res.size)
        assertEquals(listOf("a\nb", "D4", "D2"), listOf(res[0].desc, res[0].gameMode, res[1].gameMode))
        assertEquals(listOf(true, true, false, false), listOf(res[0].seasonal, res[0].hardcore, res[1].seasonal, res[1].hardcore))
    }

    @Test
    fun imageUrlBranches() {
        // Absolute http and https URLs are kept as they are. A bare name with main_type "item"
        // goes under cosHost plus "market-img/d2/". Other main types, or no main type at all, go
        // under the service resources path. A record with no image gives null.
        val urls = records("""[{"image": "http://a.example/x.png"}, {"image": "https://a.example/y.png", "main_type": "item"},
            {"image": "z.png", "main_type": "item"}, {"image": "key.png", "main_type": "key_d4"}, {"image": "w.png"}, {"main_type": "item"}]""")
            .map { it.getImageUrl() }
        assertEquals(listOf("http://a.example/x.png", "https://a.example/y.png", D2MarketReqMgr.cosHost + "market-img/d2/z.png",
            "https://service.example/resources/d2/key.png", "https://service.example/resources/d2/w.png", null), urls)
    }

    @Test
    fun d4FormDefaultsToGoldAndOffersGoldOnly() {
        assertEquals(D2MarketCurrencyType.GOLD, host(D4MarketRecordReleaseFragment(D2MarketItemMainType.GoldD4)).releaseData.priceType)
        // The config passed here is expected to leave the price type unset and to make tapping the
        // related-item row open no dialog.
        val f = host(D4MarketRecordReleaseFragment(D2MarketItemMainType.KeyD4, 7, config = D2MarketRecordReleaseFragment.Config(false)))
        assertNull(f.releaseData.priceType)
        rows(f).getValue("关联物品").itemView.performClick()
        assertNull(ShadowAlertDialog.getLatestAlertDialog())

        rows(f).getValue("价格类型").itemView.performClick()
        val sheet = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).view as LinearLayout
        // For D4 the price-type sheet offers a single option, gold.
        assertEquals(1, sheet.childCount)
        (sheet.getChildAt(0) as TextView).apply { assertEquals("金币", text) }.performClick()
        assertEquals(D2MarketCurrencyType.GOLD, f.releaseData.priceType)
        assertEquals("金币", rows(f).getValue("价格类型").valueInput.text.toString())
    }

    @Test
    fun d4ReleaseReachesMarketList() {
        val server = startServer()
        signIn()
        val types = listOf(D2MarketItemMainType.GoldD4, D2MarketItemMainType.KeyD4, D2MarketItemMainType.IncenseD4)
        for (type in types) {
            val f = host(D4MarketRecordReleaseFragment(type))
            rows(f).getValue("名称").valueInput.setText("D4 $type")
            // The release button is taken to be the last child of contentView.
            val button = f.contentView!!.let { it.getChildAt(it.childCount - 1) as Button }
            assertEquals("发布", button.text)
            button.performClick()
            // The loading dialog is expected to be showing while the request runs and gone once
            // the success toast appears. The toast is reset before the next type.
            assertTrue(TMLoadingDialog.shared.isAdded)
            waitUntil("release") { ShadowToast.getTextOfLatestToast() == "发布成功" }
            assertFalse(TMLoadingDialog.shared.isAdded)
            ShadowToast.reset()
        }
        val images = marketList().associate { it.name to it.image }
        // Each D4 main type is expected to get its own default image name on the server.
        assertEquals(listOf("gold.png", "key.png", "incense.png"), types.map { images["D4 $it"] })
        server.stop()
    }

    @Test
    fun d4ReleaseWithoutNameFails() {
        val server = startServer()
        signIn()
        val f = host(D4MarketRecordReleaseFragment(D2MarketItemMainType.GoldD4))
        var result: Boolean? = null
        // Without a name the release reports false and shows a toast. The market list still holds
        // only its one original record.
        f.handleReleaseClick { result = it }
        waitUntil("release") { result != null }
        assertFalse(result!!)
        assertEquals("请填写名称", ShadowToast.getTextOfLatestToast())
        assertEquals(1, marketList().size)
        server.stop()
    }
}
