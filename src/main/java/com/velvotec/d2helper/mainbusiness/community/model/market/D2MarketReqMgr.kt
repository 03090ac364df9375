/*
 * Sends the market list and release requests and turns each JSON reply into a result. A reply
 * counts as success only when its "state" is "0"; otherwise the server's "msg", or NETWORK_ERROR
 * when there is none, goes to the caller. Each callback, including the one for a failed
 * connection, is handed to the main thread, so callers can touch views directly.
 */
package com.velvotec.d2helper.mainbusiness.community.model.market

import com.velvotec.d2helper.utils.host
import com.velvotec.tmutils.TMUtils
import com.velvotec.tmutils.account.UserInfo
import com.velvotec.tmutils.extension.forEach
import com.velvotec.tmutils.extension.tm_safeGet
import com.velvotec.tmutils.utils.TMHTTPClientManager
import com.velvotec.tmutils.utils.TMHTTPClientManager.Companion.NETWORK_ERROR
import com.velvotec.tmutils.utils.TMJsonUtils

/**
 * 交易市场的请求，回调在主线程
 */
class D2MarketReqMgr {
    companion object {

        /**
         * 用户上传的图片所在的host
         */
        val cosHost = "https://cos.appmaker.example/"

        /**
         * 交易列表，mainType为null时返回全部分类
         */
        fun requestMarketList(mainType: D2MarketItemMainType?, success: (ArrayList<D2MarketRecord>) -> Unit, fail: (String) -> Unit) {
            TMHTTPClientManager.shared().request(TMHTTPClientManager.RequestType.GET, "${TMHTTPClientManager.host}d2/market/list",
                mapOf("main_type" to mainType?.rawValue), null,
                { response ->
                    val json = TMJsonUtils.safeBuildJsonObject(response.body?.string() ?: "")
                    // A null json never equals "0", so it takes the failure branch.
                    if (json?.tm_safeGet("state") == "0") {
                        val res = arrayListOf<D2MarketRecord>()
                        // A missing "data" array still reports success, with an empty list.
                        json.optJSONArray("data")?.forEach(MarketRecordAdder(res))
                        TMUtils.runBlockInMainThread { success(res) }
                    } else {
                        // The as? cast turns a msg that is absent or not a string into
                        // NETWORK_ERROR instead of throwing.
                        TMUtils.runBlockInMainThread { fail(json?.tm_safeGet("msg") as? String ?: NETWORK_ERROR) }
                    }
                },
                { TMUtils.runBlockInMainThread { fail(NETWORK_ERROR) } })
        }

        /**
         * 发布交易，complete带上失败时服务端的信息
         */
        fun releaseRecord(userInfo: UserInfo, params: Map<String, Any?>, complete: (Boolean, String?) -> Unit) {
            TMHTTPClientManager.shared().request(TMHTTPClientManager.RequestType.POST, "${TMHTTPClientManager.host}d2/market/release",
                params, mapOf("token" to userInfo.token),
                { response ->
                    val json = TMJsonUtils.safeBuildJsonObject(response.body?.string() ?: "")
                    val success = json?.tm_safeGet("state") == "0"
                    // The message is null on success, so the second argument carries text only
                    // when the first is false.
                    TMUtils.runBlockInMainThread { complete(success, if (success) null else json?.tm_safeGet("msg") as? String ?: NETWORK_ERROR) }
                },
                { TMUtils.runBlockInMainThread { complete(false, NETWORK_ERROR) } })
        }
    }
}
