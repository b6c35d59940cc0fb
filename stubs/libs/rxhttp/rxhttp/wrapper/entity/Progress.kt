// Stand-in for RxHttp (see ../param/RxHttp.kt): how far an upload has come, in percent and bytes.
package rxhttp.wrapper.entity

class Progress(val progress: Int, val currentSize: Long, val totalSize: Long)
