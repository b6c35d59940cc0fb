// The printers of the cloud API stand-in (see CloudServer.kt). The printers themselves are
// devices and are not rebuilt: the stand-in holds their records, each known by the key printed
// on the device, and answers for them. Print projects count by status on the workbench.
package cloud.stub

import com.google.gson.JsonObject

class Printer(val key: String, val model: String) {
    var id = ""
    var owner: CloudServer.Account? = null
    var name = ""
    var online = 1
    var printing = 0
    var added = 0L
    var streaming = false
}

/** A print: status 1 printing, 2 completed, 3 terminated. */
class Project(val id: Int, val owner: CloudServer.Account, val printer: Printer, val name: String, var status: Int) {
    val created = System.currentTimeMillis() / 1000
    /** The slice file it prints. */
    var gcode = 0
    var progress = 0
    /** As the printer reports them: how long the print took, and why it was terminated. */
    var totalTime = ""
    var reason = ""
    /** What the print was sliced with and on: slice_param, slice_perfect_pr, slice_pr, slice_result, printer_data, machine_data. */
    val figures = JsonObject()
}

/** A slice file of a user: what it was sliced from, its size in bytes, 1 while it is slicing, and the printer it was sliced for. */
class Gcode(val id: Int, val owner: CloudServer.Account, var name: String, val source: String, val size: Long, var status: Int, val machine: String = "Talbenex M1",
            val layers: Int = 400, val supports: String = "Auto") {
    val created = System.currentTimeMillis() / 1000
    /**
     * What its slicer wrote: slice_param (the settings it was sliced with), slice_perfect_pr (the ranges the
     * printer's maker recommends), slice_pr (the ranges the slicer allows) and slice_result. A print of it carries them.
     */
    val figures = com.google.gson.Gson().toJsonTree(mapOf(
        "slice_param" to mapOf("machine_name" to machine, "material_name" to "Standard resin", "z_thick" to 0.05, "on_time" to 2.5, "off_time" to 1,
            "bottom_time" to 30, "bottom_layers" to 4, "z_up_height" to 5, "z_up_speed" to 60, "z_down_speed" to 150, "anti_count" to 1),
        "slice_perfect_pr" to ranges(1.5 to 4, 0.5 to 2, 20 to 40, 3 to 6, 4 to 8, 40 to 100, 100 to 200, 0.03 to 0.1),
        "slice_pr" to ranges(1 to 10, 0 to 5, 10 to 60, 1 to 10, 1 to 10, 10 to 200, 10 to 300, 0.01 to 0.2),
        "slice_result" to mapOf("machine_name" to machine, "layers" to layers, "size_z" to layers * 0.05, "supplies_usage" to size / 100000.0, "estimate" to layers * 8),
    )).asJsonObject

    private fun ranges(vararg lr: Pair<Number, Number>) =
        listOf("on_time", "off_time", "bottom_time", "bottom_layers", "z_up_height", "z_up_speed", "z_down_speed", "z_thick")
            .zip(lr).flatMap { (name, range) -> listOf("${name}_l" to range.first, "${name}_r" to range.second) }.toMap()
}

/** The picture of a printer, a placeholder that the stand-in serves. */
fun CloudServer.image(p: Printer) = "${url}images/printer-${p.key}.png"

fun CloudServer.projectJson(p: Project) = JsonObject().apply {
    for (n in listOf("about_time", "end_time", "gcode_id", "month", "pause", "post_id", "start_time", "user_id", "estimate")) addProperty(n, 0)
    addProperty("gcode_id", p.gcode); addProperty("id", p.id); addProperty("create_time", p.created); addProperty("gcode_name", p.name); addProperty("name", p.name); addProperty("post_title", p.name)
    addProperty("print_status", p.status); addProperty("status", p.status); addProperty("progress", p.progress)
    addProperty("printer_id", p.printer.id); addProperty("printer_name", p.printer.name); addProperty("printer_status", p.printer.online)
    addProperty("device_status", p.printer.online); addProperty("model", p.printer.model); addProperty("key", p.printer.key)
    for (n in listOf("material", "nonce", "taskid")) addProperty(n, "")
    addProperty("total_time", p.totalTime); addProperty("reason", p.reason)
    addProperty("img", image(p.printer))
}

fun CloudServer.gcodeJson(g: Gcode) = JsonObject().apply {
    addProperty("id", g.id.toString()); addProperty("name", g.name); addProperty("source", g.source); addProperty("size", g.size); addProperty("machine_name", g.machine)
    addProperty("create_time", g.created); addProperty("img_url", ""); addProperty("img", ""); addProperty("status", g.status)
    addProperty("slice_support", g.supports); addProperty("slice_param", g.figures["slice_param"].toString())
    addProperty("slice_result", g.figures["slice_result"].toString())
}

/** What the printer reports of itself: its specification and its build volume. */
fun printerData() = JsonObject().apply {
    for ((k, v) in listOf("System" to "Linux", "Operation" to "Touch screen", "Software" to "Talbenex Slicer", "Connectivity" to "Wi-Fi",
        "Technology" to "LCD", "Light_source" to "405 nm", "XY_Res" to "35 um", "Z_Axis_Res" to "10 um", "Layer_Res" to "10-200 um",
        "Printing_Speed" to "60 mm/h", "Rated_Power" to "72 W", "Printer_Size" to "260x240x420 mm", "Build_Volume" to "190x120x200 mm",
        "Material" to "405 nm resin", "Net_Weight" to "8 kg")) addProperty(k, v)
}

fun machineData(p: Printer) = JsonObject().apply {
    addProperty("name", p.model); addProperty("format", "gcode"); addProperty("suffix", ".gcode"); addProperty("anti_max", 8)
    addProperty("pixel", 0.035); addProperty("res_x", 5448); addProperty("res_y", 3064)
    addProperty("size_x", 190); addProperty("size_y", 120); addProperty("size_z", 200)
}

fun CloudServer.printerJson(p: Printer) = JsonObject().apply {
    addProperty("id", p.id); addProperty("key", p.key); addProperty("name", p.name); addProperty("model", p.model)
    addProperty("device_status", p.online); addProperty("is_printing", p.printing); addProperty("ready_status", if (p.online == 1 && p.printing == 0) 1 else 0)
    addProperty("status", 1); addProperty("create_time", p.added); addProperty("description", p.id); addProperty("type", p.model)
    addProperty("user_id", p.owner?.id ?: 0); addProperty("img", image(p)); addProperty("reason", ""); addProperty("msg", "")
}

fun CloudServer.printerRoutes() {
    route("api/work/work/addprinter") { call ->
        val me = call.me()
        val printer = devices.firstOrNull { it.key == call.param("key") } ?: throw CloudServer.Refused("No printer has this key")
        if (printer.owner != null) throw CloudServer.Refused("This printer is already added")
        printer.owner = me
        printer.name = call.param("name")
        printer.id = ((devices.mapNotNull { it.id.toIntOrNull() }.maxOrNull() ?: 0) + 1).toString()
        printer.added = System.currentTimeMillis() / 1000
        null
    }
    routeRaw("api/work/printer/getPrinters") { call ->
        val me = call.me()
        page(devices.filter { it.owner === me }.sortedByDescending { it.added }.map { printerJson(it) }, call.int("page"))
    }
    /** The caller's printer of the id given (by default the parameter "id"). */
    fun mine(call: CloudServer.Call, id: String = call.param("id")) = devices.firstOrNull { it.owner === call.me() && it.id == id }
        ?: throw CloudServer.Refused("No such printer")
    route("api/work/gcode/getGcodes") { call ->
        val mine = gcodes.filter { it.owner === call.me() }.sortedByDescending { it.id }
        mine.drop((maxOf(call.int("page"), 1) - 1) * 10).take(10).map { gcodeJson(it) }
    }
    /** The caller's slice file of the id given (by default the parameter "id"). */
    fun gcode(call: CloudServer.Call, id: String = call.param("id")) = gcodes.firstOrNull { it.owner === call.me() && it.id.toString() == id }
        ?: throw CloudServer.Refused("No such slice file")
    route("api/work/gcode/info") { call -> gcodeJson(gcode(call)) }
    route("api/work/gcode/Info") { call ->
        if (call.param("name").isBlank()) throw CloudServer.Refused("The name may not be empty")
        gcode(call).name = call.param("name")
        null
    }
    route("api/work/gcode/unsetgcodes") { call -> gcodes.remove(gcode(call)); null }
    // An order to a printer: 1 prints a slice file on an idle printer, as a new project;
    // 6 changes the print settings of the project it prints.
    route("api/work/work/send_order") { call ->
        val order = call.json()
        if (order.get("order_id")?.asInt == 1) {
            val gcode = gcode(call, order.get("gcode_id").asString)
            val printer = mine(call, order.get("printer_id").asString)
            if (printer.online != 1 || printer.printing == 1) throw CloudServer.Refused("The printer is not ready")
            val project = Project((projects.maxOfOrNull { it.id } ?: 0) + 1, call.me(), printer, gcode.name, 1).apply {
                this.gcode = gcode.id
                gcode.figures.entrySet().forEach { (name, value) -> figures.add(name, value.deepCopy()) }
                figures.add("printer_data", printerData()); figures.add("machine_data", machineData(printer))
            }
            projects += project
            printer.printing = 1
            return@route JsonObject().apply { addProperty("id", project.id) }
        }
        val project = projects.firstOrNull { it.id == order.get("project_id")?.asInt && it.owner === call.me() } ?: throw CloudServer.Refused("No such project")
        when (order.get("order_id")?.asInt) {
            6 -> {
                if (project.status != 1) throw CloudServer.Refused("The project is not printing")
                val param = project.figures.getAsJsonObject("slice_param") ?: JsonObject().also { project.figures.add("slice_param", it) }
                order.getAsJsonObject("settings")?.entrySet()?.forEach { (name, value) -> param.add(name, value) }
            }
            else -> throw CloudServer.Refused("Unknown order")
        }
        JsonObject().apply { addProperty("id", project.id) }
    }
    // The camera of a printer that is online: where its stream plays, until it is stopped.
    route("api/user/profile/getVideoUrl") { call ->
        val printer = mine(call, call.param("printer_id"))
        if (printer.online != 1) throw CloudServer.Refused("The printer is offline")
        printer.streaming = true
        JsonObject().apply { addProperty("code", 0); addProperty("desc", ""); addProperty("nonce", ""); addProperty("url", "${url}video/${printer.id}.flv") }
    }
    route("api/user/profile/stopVideo") { call ->
        val printer = mine(call, call.param("printer_id"))
        printer.streaming = false
        null
    }
    route("api/work/index/printers") { call ->
        // The user's projects of the year (of one printer and one status, unless "N"), month by month.
        val me = call.me()
        val zone = java.time.ZoneId.systemDefault()
        fun date(p: Project) = java.time.Instant.ofEpochSecond(p.created).atZone(zone)
        val chosen = projects.filter { p ->
            p.owner === me && date(p).year == call.int("year") &&
                (call.param("printer_id") == "N" || p.printer.id == call.param("printer_id")) &&
                (call.param("print_status") == "N" || p.status.toString() == call.param("print_status"))
        }
        fun month(p: Project) = date(p).monthValue
        fun resin(p: Project) = p.figures.getAsJsonObject("slice_result")?.get("supplies_usage")?.asFloat ?: 0f
        JsonObject().apply {
            add("count", gson.toJsonTree((1..12).map { m -> chosen.count { month(it) == m } }))
            add("consumables", gson.toJsonTree((1..12).map { m -> chosen.filter { month(it) == m }.sumOf { resin(it).toDouble() }.toFloat() }))
            add("total", JsonObject().apply {
                addProperty("count_total", chosen.size.toString())
                addProperty("consumables_total", "%.1f".format(java.util.Locale.ROOT, chosen.sumOf { resin(it).toDouble() }))
                addProperty("rate", if (chosen.isEmpty()) "0%" else "${chosen.count { it.status == 2 } * 100 / chosen.size}%")
            })
        }
    }
    routeRaw("api/work/printer/Printers_status") { call ->
        val me = call.me()
        page(devices.filter { it.owner === me }.sortedByDescending { if (it.online == 1 && it.printing == 0) 1 else 0 }.map { printerJson(it) }, 1)
    }
    route("api/work/printer/info") { call ->
        val p = mine(call)
        printerJson(p).apply {
            addProperty("nonce", "")
            add("slice_data", JsonObject().apply { add("printer_data", printerData()) })
        }
    }
    route("api/work/printer/Info") { call ->
        val p = mine(call)
        if (call.param("name").isBlank()) throw CloudServer.Refused("The name may not be empty")
        p.name = call.param("name")
        null
    }
    route("api/work/printer/unsetprinters") { call ->
        val p = mine(call)
        p.owner = null
        p.name = ""
        null
    }
    route("api/work/project/getProjects") { call ->
        val me = call.me()
        projects.filter { it.owner === me && (call.params["print_status"] == null || it.status == call.int("print_status")) &&
            (call.params["gcode_id"] == null || it.gcode == call.int("gcode_id")) }
            .sortedByDescending { it.id }.drop((maxOf(call.int("page"), 1) - 1) * 10).take(10).map { projectJson(it) }
    }
    route("api/work/project/info") { call ->
        val project = projects.firstOrNull { it.owner === call.me() && it.id == call.int("id") } ?: throw CloudServer.Refused("No such project")
        projectJson(project).apply {
            for (n in listOf("slice_param", "slice_result", "slice_perfect_pr", "slice_pr", "printer_data", "machine_data")) add(n, project.figures[n] ?: JsonObject())
        }
    }
    route("api/work/project/unsetprojects") { call ->
        if (!projects.removeIf { it.owner === call.me() && it.id == call.int("id") }) throw CloudServer.Refused("No such project")
        null
    }
    route("api/work/index/projects") { call ->
        val mine = projects.filter { it.owner === call.me() }
        JsonObject().apply {
            add("print_status", JsonObject().apply { (1..3).forEach { s -> addProperty("print_status_$s", mine.count { it.status == s }) } })
            add("print_nums", JsonObject().apply { (1..3).forEach { s -> addProperty("print_nums_$s", mine.count { it.status == s }) } })
        }
    }
}
