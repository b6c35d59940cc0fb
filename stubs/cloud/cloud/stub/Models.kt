// The model library of the cloud API stand-in (see CloudServer.kt): models that users saved, with
// their photos and files, likes and favourites, and the lists and pages the app asks for.
package cloud.stub

import com.google.gson.JsonArray
import com.google.gson.JsonObject

class Model(
    val id: Int, val owner: CloudServer.Account, var title: String, var categoryId: Int,
    var status: Int, var protect: Int, var photos: List<String>, val files: MutableList<Pair<String, Long>>,
) {
    val created = System.currentTimeMillis() / 1000
    val likes = LinkedHashSet<Int>()
    val favourites = LinkedHashSet<Int>()
    var hits = 0
    val uploads = LinkedHashMap<String, ByteArray>()
}

val CloudServer.Account.nickname: String get() = profile.get("user_nickname")?.asString ?: ""
val CloudServer.Account.avatar: String get() = profile.get("avatar")?.takeUnless { it.isJsonNull }?.asString ?: ""

/** A model as ModelInfoResponse reads it, seen by the viewer. */
fun CloudServer.modelJson(model: Model, viewer: CloudServer.Account?): JsonObject = JsonObject().apply {
    val category = categories.firstOrNull { it.first == model.categoryId }
    for (name in listOf("comment_count", "comment_status", "delete_time", "download_count", "is_top", "list_order", "parent_id",
        "post_format", "post_m_type", "post_type", "recommended", "sex", "upload_status", "isdelete")) addProperty(name, 0)
    addProperty("id", model.id)
    addProperty("object_id", model.id)
    addProperty("category_id", model.categoryId)
    addProperty("post_category_id", model.categoryId)
    addProperty("create_time", model.created)
    addProperty("update_time", model.created)
    addProperty("published_time", model.created.toString())
    addProperty("file_count", model.files.size)
    addProperty("user_id", model.owner.id)
    addProperty("to_user", model.owner.id)
    addProperty("user_nickname", model.owner.nickname)
    addProperty("avatar", model.owner.avatar)
    addProperty("isfavorite", if (viewer != null && viewer.id in model.favourites) 1 else 0)
    addProperty("islike", if (viewer != null && viewer.id in model.likes) 1 else 0)
    addProperty("post_like", model.likes.size)
    addProperty("post_favorites", model.favourites.size)
    addProperty("post_hits", model.hits)
    addProperty("post_status", model.status)
    addProperty("status", model.status)
    addProperty("post_title", model.title)
    addProperty("title", model.title)
    for (name in listOf("material", "post_content", "post_excerpt", "post_keywords", "post_source")) addProperty(name, "")
    addProperty("thumbnail", model.photos.firstOrNull() ?: "")
    add("more", JsonObject().apply {
        addProperty("thumbnail", model.photos.firstOrNull() ?: "")
        add("photos", JsonArray().apply {
            model.photos.forEach { add(JsonObject().apply { addProperty("name", it.substringAfterLast('/')); addProperty("size", "0"); addProperty("url", it) }) }
        })
        add("files", JsonArray().apply {
            model.files.forEach { (name, size) ->
                add(JsonObject().apply { addProperty("name", name); addProperty("size", size.toString()); addProperty("url", "${url}files/${model.id}/$name"); addProperty("img_url", "") })
            }
        })
    })
    add("user", model.owner.profile)
    add("userinfo", JsonObject().apply { addProperty("avatar", model.owner.avatar); addProperty("user_nickname", model.owner.nickname) })
    add("categories", JsonArray().apply {
        category?.let { add(JsonObject().apply { addProperty("id", it.first.toString()); addProperty("name", it.second) }) }
    })
}

fun CloudServer.protectJson(term: Triple<Int, String, String>): JsonObject = JsonObject().apply {
    addProperty("id", term.first); addProperty("code", term.second); addProperty("desc", term.third)
    addProperty("jump_url", "${url}protect/${term.first}"); addProperty("icon_img", "${url}images/protect-${term.first}.png")
}

/** A like or favourite row: the relation, with the model under post_data. */
fun CloudServer.relationJson(model: Model, viewer: CloudServer.Account): JsonObject =
    modelJson(model, viewer).apply { add("post_data", modelJson(model, viewer)) }

/** One page of ten, in the envelope of SearchResultResponse (code, msg, data, pageData). */
fun page(items: List<JsonObject>, page: Int, extra: JsonObject.() -> Unit = {}): Map<String, Any?> = mapOf(
    "code" to 1, "msg" to "ok",
    "data" to items.drop((maxOf(page, 1) - 1) * 10).take(10),
    "pageData" to JsonObject().apply { addProperty("count", items.size); extra() },
)

fun CloudServer.modelRoutes() {
    route("api/portal/categories") { categories.map { JsonObject().apply { addProperty("id", if (it.first == 0) "" else it.first.toString()); addProperty("name", it.second) } } }
    route("api/portal/articles") { call ->
        val order = call.param("order")
        var list = models.filter { it.status == 1 }
        call.params["category_id"]?.toIntOrNull()?.takeIf { it > 0 }?.let { c -> list = list.filter { it.categoryId == c } }
        call.params["user_id"]?.toIntOrNull()?.let { u -> list = list.filter { it.owner.id == u } }
        list = when {
            order.contains("post_like") -> list.sortedByDescending { it.likes.size }
            order.contains("post_favorites") -> list.sortedByDescending { it.favourites.size }
            else -> list.sortedByDescending { it.id }
        }
        list.drop((maxOf(call.int("page"), 1) - 1) * 10).take(10).map { modelJson(it, call.account) }
    }
    routeRaw("api/portal/articles/my") { call ->
        val me = call.me()
        val mine = models.filter { it.owner === me }.sortedByDescending { it.id }
        page(mine.map { modelJson(it, me) }, call.int("page")) {
            addProperty("uploadsize_used", mine.sumOf { m -> m.files.sumOf { it.second } })
            addProperty("uploadsize_total", 1L shl 30)
        }
    }
    routeRaw("api/user/favorites/my") { call ->
        val me = call.me()
        page(models.filter { me.id in it.favourites }.map { relationJson(it, me) }, call.int("page"))
    }
    routeRaw("api/user/Likes/mylikes") { call ->
        val me = call.me()
        page(models.filter { me.id in it.likes }.map { relationJson(it, me) }, call.int("page"))
    }
    route("api/portal/user/articlesFavorite") { call ->
        val user = call.int("user_id")
        val list = models.filter { user in it.favourites && it.status == 1 }
        if (call.param("type") == "count") JsonObject().apply { addProperty("count", list.size) }
        else list.drop((maxOf(call.int("page"), 1) - 1) * 10).take(10).map { relationJson(it, accounts.first { a -> a.id == user }) }
    }
    route("api/portal/tags/hotTags") {
        // A tag is a word of the public models' titles; the most used come first.
        models.filter { it.status == 1 }.flatMap { m -> m.title.split(' ').filter { it.isNotBlank() }.map { it to m } }
            .groupBy({ it.first.lowercase() }, { it.second }).entries.sortedByDescending { it.value.size }.take(10)
            .mapIndexed { i, (word, list) ->
                JsonObject().apply { addProperty("id", i + 1); addProperty("name", word); addProperty("post_count", list.size); addProperty("recommended", 1); addProperty("status", 1) }
            }
    }
    routeRaw("api/portal/search") { call ->
        val keyword = call.param("keyword").trim().lowercase()
        val found = models.filter { it.status == 1 && keyword.isNotEmpty() && it.title.lowercase().contains(keyword) }.sortedByDescending { it.id }
        page(found.map { modelJson(it, call.account) }, call.int("page"))
    }
    route("api/portal/user/info") { call ->
        accounts.firstOrNull { it.id == call.int("user_id") }?.profile ?: throw CloudServer.Refused("No such user")
    }
    fun model(call: CloudServer.Call) = models.firstOrNull { it.id == call.int("id") } ?: throw CloudServer.Refused("No such model")
    route("api/portal/articles/doLike") { call ->
        val model = model(call)
        if (model.likes.add(call.me().id) && model.owner !== call.me()) {
            notify(model.owner.id, 2, "Like", "liked ${model.title}", call.me(), model.photos.firstOrNull() ?: "")
        }
        modelJson(model, call.me())
    }
    route("api/portal/articles/cancelLike") { call -> model(call).also { it.likes.remove(call.me().id) }.let { modelJson(it, call.me()) } }
    route("api/portal/articles/doFavorite") { call -> model(call).also { it.favourites.add(call.me().id) }.let { modelJson(it, call.me()) } }
    route("api/portal/articles/cancelFavorite") { call -> model(call).also { it.favourites.remove(call.me().id) }.let { modelJson(it, call.me()) } }
    route("api/portal/articles/{id}") { call ->
        val model = model(call)
        if (model.status != 1 && model.owner !== call.account) throw CloudServer.Refused("The model is not public")
        model.hits++
        modelJson(model, call.account).apply {
            add("userinfo", JsonObject().apply { addProperty("avatar", model.owner.avatar); addProperty("user_nickname", model.owner.nickname) })
            add("protect", protections.firstOrNull { it.first == model.protect }?.let { protectJson(it) })
            addProperty("user_model_count", models.count { it.owner === model.owner })
        }
    }
    route("api/portal/articles/guess") { call ->
        models.filter { it.status == 1 && it.categoryId == call.int("category_id") && it.id != call.int("post_id") }
            .sortedByDescending { it.likes.size }.take(call.int("limit").takeIf { it > 0 } ?: 4).map { modelJson(it, call.account) }
    }
    route("api/portal/index/protect") {
        JsonObject().apply {
            addProperty("title", "Copyright")
            addProperty("desc", "What others may do with a model")
            add("list", JsonArray().apply { protections.forEach { add(protectJson(it)) } })
        }
    }
    route("api/portal/articles/delete/{id}") { call ->
        val model = model(call)
        if (model.owner !== call.me()) throw CloudServer.Refused("Not your model")
        models.remove(model)
        null
    }
    /** Where the app PUTs a file of a model: its bytes arrive there, checked against their Content-MD5. */
    fun putUrls(model: Model, names: List<String>) = names.map { JsonObject().apply { addProperty("url", "${url}put/${model.id}/$it") } }
    route("api/portal/articles/save_mobile") { call ->
        val me = call.me()
        val photos = call.parts.filter { it.name == "photos[]" && it.fileName != null }.map { "${url}uploads/${keep(it)}" }
        val names = call.parts.filter { it.name == "filename[]" }.map { it.bytes.toString(Charsets.UTF_8) }
        if (call.param("post_title").isBlank() || names.isEmpty()) throw CloudServer.Refused("A model needs a name and files")
        val model = addModel(me, call.param("post_title"), call.int("categories"), call.int("post_status") == 1, photos, names.map { it to 0L })
        model.protect = call.int("protect")
        JsonObject().apply { addProperty("id", model.id); add("files_data", gson.toJsonTree(putUrls(model, names))) }
    }
    route("api/portal/articles/add_file") { call ->
        val model = model(call)
        if (model.owner !== call.me()) throw CloudServer.Refused("Not your model")
        val names = call.parts.filter { it.name == "filename[]" }.map { it.bytes.toString(Charsets.UTF_8) }
        names.forEach { name -> if (model.files.none { it.first == name }) model.files.add(name to 0L) }
        putUrls(model, names)
    }
    route("api/portal/articles/update_mobile") { call ->
        val model = model(call)
        if (model.owner !== call.me()) throw CloudServer.Refused("Not your model")
        if (call.param("post_title").isBlank()) throw CloudServer.Refused("A model needs a name")
        val kept = call.parts.filter { it.name == "photos[]" }.map { it.bytes.toString(Charsets.UTF_8) }
        val added = call.parts.filter { it.name == "photos_new[]" && it.fileName != null }.map { "${url}uploads/${keep(it)}" }
        model.photos = model.photos.filter { it.substringAfterLast('/') in kept } + added
        model.title = call.param("post_title")
        model.categoryId = call.int("categories")
        model.status = call.int("post_status")
        model.protect = call.int("protect")
        null
    }
    route("api/portal/articles/update_status") { call ->
        val model = model(call)
        if (model.owner !== call.me()) throw CloudServer.Refused("Not your model")
        model.status = call.int("post_status")
        null
    }
}
