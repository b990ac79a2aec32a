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
 *   (0-based) and `per_page` only that page is sent (the whole list without them). Any other
 *   query parameter keeps only the entries whose field of that name has that value.
 * - `GET /files/<path>`: a file of the folder, as the lists' URLs point to it.
 *
 * Paging by `_p` (0-based page) and `_l` (page size) works the same way, and a page past the end is
 * an empty array.
 *
 * Endpoints: `our_apps` (the folder's `apps/` images), `v1/samples` (the folder's `samples/`
 * videos), `v1/video` (the folder's `videos/`), `v1/sounds` (the folder's `sounds/` audio),
 * `call_screens` and `call_categories` (the folder's `call_screens/<category>/` media),
 * `v1/wall_papers` (the folder's `wallpapers/` images).
 */
object LocalApiServer {

    private val imageTypes = setOf("png", "jpg", "jpeg", "webp", "gif")
    private val videoTypes = setOf("mp4", "webm", "3gp", "mkv")
    private val audioTypes = setOf("mp3", "m4a", "aac", "wav", "ogg")

    /** Endpoint path -> builder of its entries from the folder and the server's base URL. */
    private val endpoints: Map<String, (File, String) -> List<Any>> = mapOf(
        "our_apps" to ::ourApps,
        "v1/samples" to ::samples,
        "v1/video" to { root, base -> videos(root, base, "videos") },
        "v1/sounds" to ::sounds,
        "call_screens" to ::callScreens,
        "call_categories" to ::callCategories,
        "v1/wall_papers" to ::wallPapers,
    )

    private val gson = Gson()
    private var server: HttpServer? = null
    private var executor: ExecutorService? = null

    /** The running server's base URL, ending in "/". */
    private val baseUrl: String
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
        val query = query(exchange.requestURI.rawQuery)
        val filters = query - "page" - "per_page" - "_p" - "_l"
        val all = builder(root, baseUrl).filter { item ->
            filters.all { (key, value) -> (item as? Map<*, *>)?.get(key)?.toString() == value }
        }
        // The emoji module's lists page with "_p" and "_l" instead.
        val page = query["page"]?.toIntOrNull() ?: query["_p"]?.toIntOrNull()
        val perPage = query["per_page"]?.toIntOrNull() ?: query["_l"]?.toIntOrNull()
        val items = if (page != null && perPage != null && page >= 0 && perPage >= 1) {
            all.drop(page * perPage).take(perPage)
        } else {
            all
        }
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
     * The emoji module's sample videos, one per video in `samples/`, sorted by file name: url = the
     * video's URL on this server, thumbnail = the URL of the image of the same name beside it ("" when
     * there is none), id = the file name without extension.
     */
    private fun samples(root: File, base: String): List<Any> = videos(root, base, "samples")

    /**
     * The emoji module's sounds, one per audio file in `sounds/`, sorted by file name: url = the
     * file's URL on this server, thumbnail = "", id = the file name without extension.
     */
    private fun sounds(root: File, base: String): List<Any> =
        mediaFiles(File(root, "sounds"), audioTypes).map { file ->
            mapOf("url" to fileUrl(base, root, file), "thumbnail" to "", "id" to file.nameWithoutExtension)
        }

    /** The videos of [folder] (`samples/`, or `videos/`: the videos without sounds) as above. */
    private fun videos(root: File, base: String, folder: String): List<Any> {
        val dir = File(root, folder)
        val images = mediaFiles(dir, imageTypes).associateBy { it.nameWithoutExtension }
        return mediaFiles(dir, videoTypes).map { file ->
            mapOf(
                "url" to fileUrl(base, root, file),
                "thumbnail" to (images[file.nameWithoutExtension]?.let { fileUrl(base, root, it) } ?: ""),
                "id" to file.nameWithoutExtension,
            )
        }
    }

    /**
     * One entry per image (png, jpg, webp, gif) or video (mp4) in `call_screens/<category>/`, by
     * category then file name: type "image" or "video", url and thumbnail = the file's URL,
     * category = the folder's name, rewarded = false.
     */
    private fun callScreens(root: File, base: String): List<Any> =
        callCategoryDirs(root).flatMap { dir ->
            mediaFiles(dir, imageTypes + "mp4").map { file ->
                val url = fileUrl(base, root, file)
                mapOf(
                    "type" to if (file.extension.lowercase() == "mp4") "video" else "image",
                    "thumbnail" to url,
                    "url" to url,
                    "category" to dir.name,
                    "rewarded" to false,
                )
            }
        }

    /**
     * One entry per folder of `call_screens/`, by name: id and name = the folder's name, image (and
     * image_active, image_passive) = the URL of its first image; import = true for a folder with no
     * media (the user's gallery stands in for it), false otherwise.
     */
    private fun callCategories(root: File, base: String): List<Any> =
        callCategoryDirs(root).map { dir ->
            val image = mediaFiles(dir, imageTypes).firstOrNull()?.let { fileUrl(base, root, it) }
            mapOf(
                "id" to dir.name,
                "name" to dir.name,
                "image" to image,
                "image_active" to image,
                "image_passive" to image,
                "import" to mediaFiles(dir, imageTypes + "mp4").isEmpty(),
            )
        }

    private fun callCategoryDirs(root: File): List<File> =
        File(root, "call_screens").listFiles { f -> f.isDirectory }?.sortedBy { it.name } ?: emptyList()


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
        "m4a" -> "audio/mp4"
        "wav" -> "audio/wav"
        else -> "application/octet-stream"
    }

    private fun send(exchange: HttpExchange, code: Int, type: String, body: ByteArray) {
        exchange.responseHeaders.add("Content-Type", type)
        exchange.sendResponseHeaders(code, body.size.toLong())
        exchange.responseBody.use { it.write(body) }
    }
}
