/*
 * Stand-in for the app's own backend (service.example and the other hosts the code names), which
 * can't be had here: a small HTTP server on a free loopback port that does the work each request
 * asks for. Users, their passwords and the first releases, market records and comments come from
 * stubs/backend/data.json; what is posted is kept in memory while the server runs. Any other GET
 * serves a file from stubs/backend/www. Start it, then point the app at it with the system property
 * TMHTTPClientManager.SERVER_PROPERTY = url.
 */
package backend

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import org.json.JSONArray
import org.json.JSONObject
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.util.UUID

class ReplacementServer(private val root: File = File("stubs/backend")) {

    private val data = JSONObject(File(root, "data.json").readText())
    private val users = data.getJSONArray("users").objects()
    private val releases = data.getJSONArray("releases").objects()
    private val market = data.getJSONArray("market").objects()
    private val comments = data.getJSONArray("comments").objects()
    private val skillSaves = mutableMapOf<String, MutableMap<String, String>>()
    private val tokens = mutableMapOf<String, JSONObject>()
    private var nextId = 1000
    private val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)

    val url: String get() = "http://127.0.0.1:${server.address.port}"

    private fun JSONArray.objects() = (0 until length()).map { getJSONObject(it) }.toMutableList()

    fun start(): ReplacementServer {
        server.createContext("/") { exchange -> exchange.use { synchronized(this) { handle(it) } } }
        server.start()
        return this
    }

    fun stop() = server.stop(0)

    private fun state(state: String, msg: String? = null) = JSONObject().put("state", state).put("msg", msg)

    private fun ok(key: String? = null, value: Any? = null) = state("0").apply { if (key != null) put(key, value) }

    private fun userInfo(user: JSONObject) = JSONObject().apply {
        for (key in listOf("tmId", "userId", "nickName", "avatarId", "battleTag", "verified")) put(key, user.opt(key))
    }

    private fun signIn(user: JSONObject?, msg: String): JSONObject {
        user ?: return state("1", msg)
        val token = UUID.randomUUID().toString()
        tokens[token] = user
        return ok("token", token).put("info", userInfo(user))
    }

    private fun handle(exchange: HttpExchange) {
        val params = mutableMapOf<String, String>()
        val query = listOfNotNull(exchange.requestURI.rawQuery, exchange.requestBody.readBytes().decodeToString().takeIf { it.isNotEmpty() })
        query.flatMap { it.split("&") }.map { it.split("=", limit = 2) }.forEach {
            params[URLDecoder.decode(it[0], "UTF-8")] = URLDecoder.decode(it.getOrElse(1) { "" }, "UTF-8")
        }
        val user = exchange.requestHeaders.getFirst("token")?.let { tokens[it] }
        val path = exchange.requestURI.path
        val answer: JSONObject = when {
            path == "/account/login" -> signIn(users.firstOrNull { it.optString("account") == params["account"] && it.optString("password") == params["password"] }, "账号或密码错误")
            path == "/account/hwLogin" -> signIn(users.firstOrNull { it.optString("hwCode") == params["code"] }, "华为账号未绑定")
            path.substringAfterLast('/').contains('.') -> return serveFile(exchange, path)
            path in listOf("/d2/market/list", "/ugc/comment/list") -> list(path, params)
            user == null -> state("401", "登录已失效，请重新登录")
            else -> signedIn(path, params, user)
        } ?: return serveFile(exchange, path)
        send(exchange, 200, answer.toString().toByteArray())
    }

    private fun list(path: String, params: Map<String, String>): JSONObject {
        return if (path == "/d2/market/list") {
            ok("data", JSONArray(market.filter { params["main_type"] == null || it.optString("main_type") == params["main_type"] }))
        } else {
            ok("data", JSONArray(comments.filter { it.optString("target_id") == params["target_id"] }))
        }
    }

    private fun now() = System.currentTimeMillis() / 1000

    private fun author(user: JSONObject) = JSONObject().put("tm_id", user.opt("tmId")).put("avatar_id", user.opt("avatarId"))
        .put("nick_name", user.opt("nickName")).put("battle_tag", user.opt("battleTag"))

    private fun signedIn(path: String, params: Map<String, String>, user: JSONObject): JSONObject? {
        val tmId = user.getString("tmId")
        val saves = skillSaves.getOrPut(tmId) { linkedMapOf() }
        return when (path) {
            "/account/info" -> if (params["tmId"] == tmId) ok("data", userInfo(user)) else state("1", "用户不存在")
            "/d2/release/my" -> ok("data", JSONArray(releases.filter {
                it.optString("tm_id") == tmId && (params["heroIndex"] == null || it.optString("hero_index") == params["heroIndex"])
            }))
            "/d2/release/delete" -> {
                val removed = releases.removeAll { it.optString("tm_id") == tmId && it.optString("id") == params["id"] }
                if (removed) ok() else state("1", "发布不存在")
            }
            "/d2/market/release" -> {
                val record = JSONObject(params as Map<*, *>).put("id", nextId++).put("tm_id", tmId).put("author", user.opt("nickName"))
                    .put("state", "selling").put("platform", "pc").put("update_time", now()).put("create_time", now())
                if (record.optString("name").isBlank()) state("1", "请填写名称") else ok().also { market.add(0, record) }
            }
            "/ugc/comment/create" -> {
                val id = (nextId++).toString()
                comments.add(0, JSONObject().put("id", id).put("target_id", params["target_id"]).put("content", params["content"])
                    .put("author", author(user)).put("update_time", now().toString()).put("thumbs_up", 0).put("replies", JSONArray()))
                ok("id", id)
            }
            "/ugc/reply/create" -> {
                val comment = comments.firstOrNull { it.optString("id") == params["comment_id"] } ?: return state("1", "评论不存在")
                val id = (nextId++).toString()
                val toUser = users.firstOrNull { it.optString("tmId") == params["to_tm_id"] }?.let { author(it) }
                val replies = comment.getJSONArray("replies")
                val reply = JSONObject().put("id", id).put("content", params["content"]).put("author", author(user))
                    .put("to_user", toUser).put("update_time", now().toString()).put("thumbs_up", 0)
                comment.put("replies", JSONArray(listOf(reply) + replies.objects()))
                ok("id", id)
            }
            "/d2/skill/upload" -> ok().also { saves[params["id"] ?: ""] = params["data"] ?: "" }
            "/d2/skill/list" -> ok("data", JSONArray(saves.map { (id, text) -> JSONObject(text).put("id", id) }))
            "/d2/skill/get" -> saves[params["id"]]?.let { ok("data", it) } ?: state("1", "存档不存在")
            "/d2/skill/delete" -> if (saves.remove(params["id"]) != null) ok() else state("1", "存档不存在")
            else -> null
        }
    }

    /**
     * A file of www, where every hero's script is the one hero.js.
     */
    private fun serveFile(exchange: HttpExchange, path: String) {
        val name = if (path.startsWith("/d2/skill/hero/")) "/d2/skill/hero.js" else path
        val file = File(root, "www$name").canonicalFile
        if (!file.isFile || !file.path.startsWith(File(root, "www").canonicalPath)) {
            send(exchange, 404, "not found".toByteArray())
        } else {
            send(exchange, 200, file.readBytes())
        }
    }

    private fun send(exchange: HttpExchange, code: Int, body: ByteArray) {
        exchange.sendResponseHeaders(code, body.size.toLong())
        exchange.responseBody.write(body)
    }
}
