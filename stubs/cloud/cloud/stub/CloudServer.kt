// Stand-in for the cloud API server (it commands printers, so it is not rebuilt): a small HTTP
// server on 127.0.0.1 that answers the ApiService endpoints that the app calls, with the envelope
// {code, msg, data}. It keeps its state in memory and computes each answer from the requests it
// got. The app reaches it through the system property cloud.api.url.
package cloud.stub

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonObject
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.util.UUID
import kotlin.random.Random

class CloudServer(port: Int = 0) {
    val gson: Gson = GsonBuilder().serializeNulls().create()
    private val http: HttpServer = HttpServer.create(InetSocketAddress("127.0.0.1", port), 0)
    private val routes = LinkedHashMap<String, (Call) -> Any?>()
    private val rawRoutes = LinkedHashMap<String, (Call) -> Map<String, Any?>>()

    class Account(val id: Int, var email: String, var password: String, val profile: JsonObject)

    val accounts = mutableListOf<Account>()
    val tokens = mutableMapOf<String, Account>()
    /** The verification code last issued for "address|type", as the mail to that address holds it. */
    val codes = mutableMapOf<String, String>()

    /** The countries of the region picker, each with its cities. */
    data class Region(val id: Int, val code: String, val code2: String, val name: String, val tag: String, val hot: Int = 0)

    val regions = linkedMapOf(
        Region(1, "CHN", "CN", "China", "C") to listOf(Region(11, "BJ", "BJ", "Beijing", "B"), Region(12, "SH", "SH", "Shanghai", "S")),
        Region(2, "DEU", "DE", "Germany", "G") to listOf(Region(21, "BE", "BE", "Berlin", "B"), Region(22, "HH", "HH", "Hamburg", "H")),
        Region(3, "USA", "US", "United States", "U") to listOf(Region(31, "NY", "NY", "New York", "N"), Region(32, "SF", "SF", "San Francisco", "S")),
    )

    val labels = listOf("Designer", "Engineer", "Maker", "Teacher", "Student")
    val uploads = LinkedHashMap<String, ByteArray>()

    class Feedback(val email: String, val content: String, val images: List<ByteArray>)

    val feedback = mutableListOf<Feedback>()
    val messages = mutableListOf<Message>()
    /** The printers that exist, each with the key on its label; a user adds one by its key. */
    val devices = (1..9).map { Printer("TBX-000$it", "Talbenex M$it") }
    val projects = mutableListOf<Project>()
    val gcodes = mutableListOf<Gcode>()
    val models = mutableListOf<Model>()
    /** The model categories; the first, id 0 (sent as ""), stands for every model. */
    val categories = mutableListOf(0 to "All", 1 to "Figures", 2 to "Tools", 3 to "Art")
    /** The copyright terms a model is published under: id, code and what it allows. */
    val protections = listOf(Triple(1, "CC BY", "Share and adapt with credit"), Triple(2, "CC BY-NC", "Share and adapt with credit, not for sale"), Triple(3, "All rights reserved", "Print for yourself only"))

    /** Adds a model as its owner's upload would; the server gives it the next id. */
    fun addModel(owner: Account, title: String, categoryId: Int, public: Boolean = true, photos: List<String> = emptyList(),
                 files: List<Pair<String, Long>> = emptyList()): Model =
        Model((models.maxOfOrNull { it.id } ?: 0) + 1, owner, title, categoryId, if (public) 1 else 0, 0, photos, files.toMutableList()).also { models.add(it) }

    val url: String get() = "http://127.0.0.1:${http.address.port}/"

    /** One request: its query and form fields, its JSON body and the account its token names. */
    /** A multipart part: its field name, its file name if it is a file, and its bytes. */
    class Part(val name: String, val fileName: String?, val bytes: ByteArray)

    inner class Call(val exchange: HttpExchange, val params: Map<String, String>, val body: String, val parts: List<Part> = emptyList()) {
        val account: Account? = tokens[exchange.requestHeaders.getFirst("XX-Token") ?: ""]
        fun param(name: String) = params[name] ?: ""
        fun int(name: String) = params[name]?.toIntOrNull() ?: 0
        fun json(): JsonObject = gson.fromJson(body, JsonObject::class.java)
        fun me(): Account = account ?: throw Refused("Not logged in", 10001)
    }

    class Refused(message: String, val code: Int = 0) : Exception(message)

    init {
        route("api/user/verification_code/send") { call ->
            val address = call.param("username")
            if (!address.contains("@")) throw Refused("Invalid email address")
            val type = call.int("type")
            val known = accounts.any { it.email == address }
            if (type == 1 && known && call.account == null) throw Refused("This email is already registered")
            if (type == 2 && !known) throw Refused("No account uses this email")
            val code = "%04d".format(Random.nextInt(10000))
            codes["$address|$type"] = code
            println("cloud stand-in: verification code $code sent to $address")
            null
        }
        route("api/user/public/register") { call ->
            val email = call.param("username")
            checkCode(email, 1, call.param("verification_code"))
            if (accounts.any { it.email == email }) throw Refused("This email is already registered")
            val id = (accounts.maxOfOrNull { it.id } ?: 0) + 1
            val profile = JsonObject().apply {
                addProperty("id", id)
                addProperty("user_nickname", email.substringBefore("@"))
                addProperty("user_email", email)
            }
            val account = Account(id, email, call.param("password"), profile)
            accounts.add(account)
            signIn(account)
        }
        route("api/user/public/login") { call ->
            val account = accounts.firstOrNull { it.email == call.param("username") }
                ?: throw Refused("The account does not exist")
            if (account.password != call.param("password")) throw Refused("Wrong password")
            signIn(account)
        }
        route("api/user/public/logout") { call ->
            tokens.values.removeAll { it === call.me() }
            null
        }
        route("api/user/public/passwordReset") { call ->
            val email = call.param("username")
            checkCode(email, 2, call.param("verification_code"))
            val account = accounts.firstOrNull { it.email == email } ?: throw Refused("No account uses this email")
            account.password = call.param("password")
            null
        }
        route("api/user/profile/changePassword") { call ->
            val account = call.me()
            if (account.password != call.param("old_password")) throw Refused("Wrong old password")
            if (call.param("password") != call.param("confirm_password")) throw Refused("The passwords do not match")
            account.password = call.param("password")
            null
        }
        route("api/user/profile/bindingEmail") { call ->
            val account = call.me()
            val email = call.param("email")
            if (account.password != call.param("password")) throw Refused("Wrong password")
            checkCode(email, 1, call.param("verification_code"))
            if (accounts.any { it.email == email }) throw Refused("This email is already registered")
            account.email = email
            account.profile.addProperty("user_email", email)
            null
        }
        route("api/user/profile/check_userclose") { call ->
            call.me()
            null
        }
        route("api/user/profile/userclose") { call ->
            val account = call.me()
            checkCode(account.email, 3, call.param("verification_code"))
            accounts.remove(account)
            tokens.values.removeAll { it === account }
            null
        }
        route("api/user/profile/userInfo") { call ->
            val account = call.me()
            if (call.exchange.requestMethod == "POST") {
                call.json().entrySet().filter { it.key !in setOf("id", "user_email") }
                    .forEach { account.profile.add(it.key, it.value) }
                null
            } else account.profile
        }
        route("api/portal/index/province_mobile") { regions.keys.toList() }
        route("api/portal/index/city_mobile") { call ->
            regions.entries.firstOrNull { it.key.code2 == call.param("code") }?.value
                ?: throw Refused("No such country")
        }
        route("api/user/profile/getUserlabel") {
            labels.mapIndexed { i, label -> JsonObject().apply { addProperty("id", i + 1); addProperty("label", label); addProperty("status", 1) } }
        }
        route("api/user/upload/one") { call ->
            call.me()
            val file = call.parts.firstOrNull { it.fileName != null } ?: throw Refused("No file")
            val name = keep(file)
            JsonObject().apply { addProperty("filename", name); addProperty("url", "${url}uploads/$name") }
        }
        route("api/portal/index/feedback_mobile") { call ->
            if (call.param("content").isBlank()) throw Refused("Please describe the issue")
            feedback.add(Feedback(call.param("username"), call.param("content"), call.parts.filter { it.name == "img[]" }.map { it.bytes }))
            null
        }
        modelRoutes()
        messageRoutes()
        printerRoutes()
        http.createContext("/") { exchange -> answer(exchange) }
    }

    /** Keeps an uploaded file under a new name, which is returned; it is served at uploads/{name}. */
    fun keep(file: Part): String = "${System.nanoTime()}_${file.fileName}".also { uploads[it] = file.bytes }

    fun route(path: String, handler: (Call) -> Any?) {
        routes[path] = handler
    }

    /** An endpoint whose answer is its own envelope, as the paged lists are. */
    fun routeRaw(path: String, handler: (Call) -> Map<String, Any?>) {
        rawRoutes[path] = handler
    }

    private fun checkCode(address: String, type: Int, code: String) {
        if (code.isEmpty() || codes["$address|$type"] != code) throw Refused("Wrong verification code")
        codes.remove("$address|$type")
    }

    private fun signIn(account: Account): JsonObject {
        val token = UUID.randomUUID().toString()
        tokens[token] = account
        return JsonObject().apply {
            addProperty("token", token)
            add("user", account.profile)
        }
    }

    private fun answer(exchange: HttpExchange) {
        val bytes = exchange.requestBody.readBytes()
        if (exchange.requestMethod == "PUT") return put(exchange, bytes)
        if (exchange.requestMethod == "GET") file(exchange.requestURI.path.trimStart('/'))?.let { (type, data) ->
            exchange.responseHeaders.add("Content-Type", type)
            exchange.sendResponseHeaders(200, data.size.toLong())
            return exchange.responseBody.use { it.write(data) }
        }
        val body = bytes.toString(Charsets.UTF_8)
        val params = LinkedHashMap<String, String>()
        val contentType = exchange.requestHeaders.getFirst("Content-Type") ?: ""
        val parts = if (contentType.startsWith("multipart/")) multipart(bytes, contentType.substringAfter("boundary=").trim('"')) else emptyList()
        parts.filter { it.fileName == null }.forEach { params[it.name] = it.bytes.toString(Charsets.UTF_8) }
        val form = if (exchange.requestHeaders.getFirst("Content-Type")?.startsWith("application/x-www-form-urlencoded") == true) body else ""
        for (pair in listOfNotNull(exchange.requestURI.rawQuery, form).flatMap { it.split("&") }) {
            if (pair.isEmpty()) continue
            params[URLDecoder.decode(pair.substringBefore("="), "UTF-8")] = URLDecoder.decode(pair.substringAfter("=", ""), "UTF-8")
        }
        var path = exchange.requestURI.path.trimStart('/')
        // A {placeholder} that the app left unfilled reaches no route.
        if ('{' in path) path = exchange.requestURI.rawPath.trimStart('/')
        // A path that ends in a number is the route written with {id} there, as articles/{id} is.
        if (path !in routes && path !in rawRoutes && path.substringAfterLast('/').toIntOrNull() != null) {
            params["id"] = path.substringAfterLast('/')
            path = path.substringBeforeLast('/') + "/{id}"
        }
        val raw = rawRoutes[path]
        val handler: ((Call) -> Any?)? = routes[path] ?: raw
        val envelope = synchronized(this) {
            try {
                if (handler == null) mapOf("code" to 0, "msg" to "No such endpoint: $path", "data" to null)
                else if (raw != null) raw(Call(exchange, params, body, parts))
                else mapOf("code" to 1, "msg" to "ok", "data" to handler(Call(exchange, params, body, parts)))
            } catch (e: Refused) {
                mapOf("code" to e.code, "msg" to e.message, "data" to null)
            }
        }
        val answer = gson.toJson(envelope).toByteArray()
        exchange.responseHeaders.add("Content-Type", "application/json; charset=utf-8")
        exchange.sendResponseHeaders(if (handler == null) 404 else 200, answer.size.toLong())
        exchange.responseBody.use { it.write(answer) }
    }

    /**
     * The files it hands out: what it kept at uploads/{name}, a page for each copyright term at protect/{id},
     * and a placeholder image at images/{name}.png for each term's icon and each printer.
     */
    private fun file(path: String): Pair<String, ByteArray>? = synchronized(this) {
        when {
            path.startsWith("uploads/") -> uploads[path.removePrefix("uploads/")]?.let {
                (java.net.URLConnection.guessContentTypeFromName(path) ?: "application/octet-stream") to it
            }
            path.startsWith("protect/") -> protections.firstOrNull { it.first.toString() == path.removePrefix("protect/") }?.let {
                "text/html; charset=utf-8" to "<html><body><h1>${it.second}</h1><p>${it.third}</p></body></html>".toByteArray()
            }
            path.startsWith("images/") && path.endsWith(".png") -> "image/png" to placeholder(path)
            else -> null
        }
    }

    /** A solid square, its colour taken from its name so that each image tells apart. */
    private fun placeholder(name: String): ByteArray {
        val image = java.awt.image.BufferedImage(64, 64, java.awt.image.BufferedImage.TYPE_INT_RGB)
        val colour = java.awt.Color.HSBtoRGB((name.hashCode() and 0xff) / 255f, 0.5f, 0.85f)
        for (x in 0 until 64) for (y in 0 until 64) image.setRGB(x, y, colour)
        return java.io.ByteArrayOutputStream().also { javax.imageio.ImageIO.write(image, "png", it) }.toByteArray()
    }

    /** A model file PUT to put/{model}/{name}: kept when its bytes match the Content-MD5 that came with them. */
    private fun put(exchange: HttpExchange, bytes: ByteArray) {
        val (id, name) = exchange.requestURI.path.removePrefix("/put/").split("/", limit = 2).let { it[0].toIntOrNull() to it.getOrElse(1) { "" } }
        val md5 = java.util.Base64.getEncoder().encodeToString(java.security.MessageDigest.getInstance("MD5").digest(bytes))
        val status = synchronized(this) {
            val model = models.firstOrNull { it.id == id }
            val index = model?.files?.indexOfFirst { it.first == name } ?: -1
            when {
                model == null || index < 0 -> 404
                exchange.requestHeaders.getFirst("Content-MD5") != md5 -> 400
                else -> 200.also { model.uploads[name] = bytes; model.files[index] = name to bytes.size.toLong() }
            }
        }
        exchange.sendResponseHeaders(status, -1)
        exchange.close()
    }

    private fun multipart(bytes: ByteArray, boundary: String): List<Part> {
        val text = String(bytes, Charsets.ISO_8859_1)
        return text.split("--$boundary").mapNotNull { chunk ->
            val split = chunk.indexOf("\r\n\r\n")
            if (split < 0) return@mapNotNull null
            val head = chunk.substring(0, split)
            val name = Regex("name=\"([^\"]*)\"").find(head)?.groupValues?.get(1) ?: return@mapNotNull null
            val fileName = Regex("filename=\"([^\"]*)\"").find(head)?.groupValues?.get(1)
            Part(name, fileName, chunk.substring(split + 4).removeSuffix("\r\n").toByteArray(Charsets.ISO_8859_1))
        }
    }

    fun start(): CloudServer = apply { http.start() }

    fun stop() = http.stop(0)
}

/** Starts the stand-in on the port that cloud.port gives (8080 by default) until the process stops. */
fun main() {
    val server = CloudServer(System.getProperty("cloud.port", "8080").toInt()).start()
    println("cloud stand-in listening on ${server.url}; start the app with -Dcloud.api.url=${server.url}")
}
