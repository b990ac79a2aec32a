// Stands in for the app's REST API server (not in the repo; the app reads its address from the run's
// settings): a local HTTP server on loopback serving JSON lists built from a folder of media files.
package server

import com.google.gson.Gson
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.net.URLEncoder
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 * Routes:
 * - `GET /<endpoint>[?page=N&per_page=M]`: a JSON array built from the folder; with `page`
 *   (1-based) and `per_page` only that page is sent (the whole list without them), and the header
 *   `X-Total-Count` gives the full size.
 * - `GET /files/<path>`: a file of the folder, as the lists' URLs point to it.
 *
 * Endpoints so far: `our_apps` (the folder's `apps/` images), `v1/wall_papers` (the folder's
 * `wallpapers/` images). Later lists (samples, videos, sounds, call screens) are added to
 * [endpoints] the same way.
 */
object LocalApiServer {

    private val imageTypes = setOf("png", "jpg", "jpeg", "webp", "gif")

    /** Endpoint path -> builder of its entries from the folder and the server's base URL. */
    private val endpoints: Map<String, (File, String) -> List<Any>> = mapOf(
        "our_apps" to ::ourApps,
        "v1/wall_papers" to ::wallPapers,
    )

    private val gson = Gson()
    private var server: HttpServer? = null
    private var executor: ExecutorService? = null

    /** The running server's base URL, ending in "/". */
    @JvmStatic
    val baseUrl: String
        get() = "http://127.0.0.1:${server!!.address.port}/"

    /** Serves [folder] on a free loopback port (a running server is stopped first); returns its base URL. */
    @JvmStatic
    @Synchronized
    fun start(folder: File): String {
        stop()
        val root = folder.canonicalFile
        val http = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
        val pool = Executors.newCachedThreadPool { r -> Thread(r, "LocalApiServer").apply { isDaemon = true } }
        http.createContext("/") { exchange ->
            try {
                handle(exchange, root)
            } finally {
                exchange.close()
            }
        }
        http.executor = pool
        http.start()
        server = http
        executor = pool
        return baseUrl
    }

    @JvmStatic
    @Synchronized
    fun stop() {
        server?.stop(0)
        executor?.shutdownNow()
        server = null
        executor = null
    }

    private fun handle(exchange: HttpExchange, root: File) {
        val path = exchange.requestURI.path.trim('/')
        if (exchange.requestMethod != "GET") return send(exchange, 405, "text/plain", "GET only".toByteArray())
        if (path.startsWith("files/")) {
            val file = File(root, URLDecoder.decode(path.removePrefix("files/"), "UTF-8")).canonicalFile
            if (!file.isFile || !file.path.startsWith(root.path + File.separator)) {
                return send(exchange, 404, "text/plain", "no such file".toByteArray())
            }
            return send(exchange, 200, contentType(file), file.readBytes())
        }
        val builder = endpoints[path] ?: return send(exchange, 404, "text/plain", "no such endpoint".toByteArray())
        val all = builder(root, baseUrl)
        val query = query(exchange.requestURI.rawQuery)
        val page = query["page"]?.toIntOrNull()
        val perPage = query["per_page"]?.toIntOrNull()
        val items = if (page != null && perPage != null && page >= 1 && perPage >= 1) {
            all.drop((page - 1) * perPage).take(perPage)
        } else {
            all
        }
        exchange.responseHeaders.add("X-Total-Count", all.size.toString())
        send(exchange, 200, "application/json; charset=utf-8", gson.toJson(items).toByteArray())
    }

    /**
     * One entry: `link` (the store's apps page) and `apps`, one per image in `apps/`, sorted by file
     * name: name = the file name without extension, icon = the image's URL on this server,
     * packageName = "local.apps." + the name in lower case with other characters as "_",
     * url = that package's store page.
     */
    private fun ourApps(root: File, base: String): List<Any> {
        val apps = mediaFiles(File(root, "apps"), imageTypes).map { file ->
            val name = file.nameWithoutExtension
            val packageName = "local.apps." + name.lowercase().replace(Regex("[^a-z0-9]+"), "_").trim('_')
            mapOf(
                "icon" to fileUrl(base, root, file),
                "name" to name,
                "url" to "https://play.google.com/store/apps/details?id=$packageName",
                "packageName" to packageName,
            )
        }
        return listOf(mapOf("link" to "https://play.google.com/store/apps", "apps" to apps))
    }

    /**
     * The edge lighting background images: one entry per image in `wallpapers/`, sorted by file
     * name; originalUrl and thumbnailUrl are both the image's URL on this server.
     */
    private fun wallPapers(root: File, base: String): List<Any> =
        mediaFiles(File(root, "wallpapers"), imageTypes).map { file ->
            mapOf("originalUrl" to fileUrl(base, root, file), "thumbnailUrl" to fileUrl(base, root, file))
        }

    private fun mediaFiles(dir: File, types: Set<String>): List<File> =
        dir.listFiles { f -> f.isFile && f.extension.lowercase() in types }?.sortedBy { it.name } ?: emptyList()

    private fun fileUrl(base: String, root: File, file: File): String =
        base + "files/" + file.relativeTo(root).invariantSeparatorsPath.split('/')
            .joinToString("/") { URLEncoder.encode(it, "UTF-8").replace("+", "%20") }

    private fun query(raw: String?): Map<String, String> =
        raw.orEmpty().split('&').filter { '=' in it }.associate {
            val (k, v) = it.split('=', limit = 2)
            URLDecoder.decode(k, "UTF-8") to URLDecoder.decode(v, "UTF-8")
        }

    private fun contentType(file: File): String = when (file.extension.lowercase()) {
        "png" -> "image/png"
        "jpg", "jpeg" -> "image/jpeg"
        "webp" -> "image/webp"
        "gif" -> "image/gif"
        "mp4" -> "video/mp4"
        "mp3" -> "audio/mpeg"
        "json" -> "application/json"
        else -> "application/octet-stream"
    }

    private fun send(exchange: HttpExchange, code: Int, type: String, body: ByteArray) {
        exchange.responseHeaders.add("Content-Type", type)
        exchange.sendResponseHeaders(code, body.size.toLong())
        exchange.responseBody.use { it.write(body) }
    }
}
