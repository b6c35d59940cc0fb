// The messages of the cloud API stand-in (see CloudServer.kt): project messages (type 1) and
// system messages and likes (type 2) for each user, newest first, ten to a page.
package cloud.stub

import com.google.gson.JsonObject

class Message(val id: Int, val userId: Int, val type: Int, val title: String, val content: String,
              val from: CloudServer.Account? = null, val thumbnail: String = "") {
    val created = System.currentTimeMillis() / 1000
    var read = false
}

/** Leaves a message for the user, as the server does when something happens to their things. */
fun CloudServer.notify(userId: Int, type: Int, title: String, content: String, from: CloudServer.Account? = null, thumbnail: String = ""): Message =
    Message((messages.maxOfOrNull { it.id } ?: 0) + 1, userId, type, title, content, from, thumbnail).also { messages.add(it) }

fun CloudServer.messageRoutes() {
    route("api/user/message/getMessages") { call ->
        val me = call.me()
        val list = messages.filter { it.userId == me.id && it.type == call.int("type") }.sortedByDescending { it.id }
        list.drop((maxOf(call.int("page"), 1) - 1) * 10).take(10).map { m ->
            m.read = true
            JsonObject().apply {
                addProperty("id", m.id); addProperty("user_id", m.userId); addProperty("type", m.type); addProperty("status", 1)
                addProperty("title", m.title); addProperty("content", m.content); addProperty("create_time", m.created); addProperty("url", "")
                addProperty("from", m.from?.nickname ?: ""); addProperty("from_id", m.from?.id ?: 0)
                add("desc", JsonObject().apply {
                    addProperty("avatar", m.from?.avatar ?: ""); addProperty("thumbnail", m.thumbnail); addProperty("user_nickname", m.from?.nickname ?: "")
                })
            }
        }
    }
    route("api/user/Likes/newLikeCounts") { call ->
        val me = call.me()
        JsonObject().apply { addProperty("count", messages.count { it.userId == me.id && it.type == 2 && it.from != null && !it.read }) }
    }
}
