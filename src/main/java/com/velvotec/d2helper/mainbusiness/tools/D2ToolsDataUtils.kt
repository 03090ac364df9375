/*
 * Reads and deletes locally stored UserDataEntity rows, and fetches two remote JSON resources over
 * HTTP. A single row is found by a composite "mainId-subId" id, while list reads and deletes
 * filter on the mainId and subId columns. The async readers run the synchronous queries in
 * GlobalScope coroutines and pass results to callbacks, switching to the main dispatcher only when
 * asked. A failed request yields an empty JSONArray or an empty string instead of an error.
 */
package com.velvotec.d2helper.mainbusiness.tools

import android.net.Uri
import com.litesuits.orm.db.assit.WhereBuilder
import com.velvotec.d2helper.mainbusiness.model.UserDataEntity
import com.velvotec.d2helper.mainbusiness.setting.D2SettingFragment
import com.velvotec.d2helper.utils.host
import com.velvotec.tmutils.utils.TMHTTPClientManager
import com.velvotec.tmutils.utils.TMJsonUtils
import com.velvotec.tmutils.utils.TMLiteOrmUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.json.JSONArray

/**
 * @Description:    D2的数据助手
 */
class D2ToolsDataUtils {
    companion object {

        /**
         * Fixed mainId values for the two kinds of stored user data.
         */
        val buildUserDataMainId = "build"
        val skillUserDataMainId = "skill"

        /**
         * 同步获取用户数据
         */
        @Synchronized
        fun getLocalUserDataEntitySync(mainId: String, subId: String): UserDataEntity? {
            // For example, mainId "build" and subId "3" give the id "build-3".
            val localId = "${mainId}-${subId}"
            return TMLiteOrmUtils.queryById(localId, UserDataEntity::class.java)
        }

        /**
         * 异步获取用户数据，会在异步线程返回
         */
        fun getLocalUserDataEntity(mainId: String, subId: String, complete: ((userData: UserDataEntity) -> Unit)?) {
            GlobalScope.launch {
                val entity = getLocalUserDataEntitySync(mainId, subId)
                // A missing row becomes a fresh UserDataEntity, so the callback always gets a
                // non-null value, on the coroutine's background thread.
                complete?.invoke(entity ?: UserDataEntity())
            }
        }

        /**
         * 异步获取用户数据
         * @param callBackInMain: True 会在主线程中回调数据
         *                        False 会在异步线程中回调数据
         */
        fun getLocalUserDataList(mainId: String, callBackInMain: Boolean = true, complete: (arrayList: ArrayList<UserDataEntity>) -> Unit) {
            GlobalScope.launch {
                val builder = WhereBuilder(UserDataEntity::class.java).equals("mainId", mainId)
                val list = TMLiteOrmUtils.query(builder)
                if (callBackInMain) {
                    // Starts a second coroutine on the main thread, and the outer coroutine
                    // finishes without waiting for it.
                    GlobalScope.launch(Dispatchers.Main) {
                        complete.invoke(list)
                    }
                } else {
                    complete.invoke(list)
                }
            }
        }

        /**
         * 删除用户数据
         */
        fun deleteUserDataEntitySync(mainId: String, subId: String) {
            // Matches on both columns rather than the composite id, and runs on the calling
            // thread.
            val builder = WhereBuilder(UserDataEntity::class.java).equals("mainId", mainId).andEquals("subId", subId)
            TMLiteOrmUtils.delete(builder)
        }


        /**
         * 请求D2的远程工具集合
         */
        fun requestRemoteTools(complete: (json: JSONArray) -> Unit) {
            val builder = Uri.parse(TMHTTPClientManager.host).buildUpon()
            // The path is added without re-escaping, after any path already in the host.
            builder.appendEncodedPath("static/d2/tools.json")
            // A missing body is parsed from an empty string, and a failed request returns an empty
            // array.
            TMHTTPClientManager.shared().request(
                    TMHTTPClientManager.RequestType.GET, builder.build().toString(),
                    null, null,
                    callBack = { response ->
                        val json = TMJsonUtils.safeBuildJsonArray(response.body?.string() ?: "")
                        complete.invoke(json)
                    },
                    failure = {
                        complete.invoke(JSONArray())
                    })
        }

        /**
         * 请求D2CoreHome页面的数据
         */
        fun requestD2CoreHomeData(complete: (json: String) -> Unit) {
            // The debug setting selects the "_test" variant of the home file.
            val builder = Uri.parse("https://cos.appmaker.example/d2/json/home${if (D2SettingFragment.isDebug()) "_test" else ""}.json").buildUpon()
            TMHTTPClientManager.shared().request(
                    TMHTTPClientManager.RequestType.GET, builder.build().toString(),
                    null, null,
                    callBack = { response -> complete.invoke(response.body?.string() ?: "") },
                    failure = { complete.invoke("") })
        }
    }

}
