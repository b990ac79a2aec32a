/*
 * Pairs a status with optional data and a message; success leaves the message null.
 */
package app.ui.view

data class Resource<out T>(
    val status: ResultStatus,
    val data: T?,
    val message: String?
) {
    companion object {
        fun <T> success(data: T?): Resource<T> {
            return Resource(ResultStatus.SUCCESS, data, null)
        }

        fun <T> error(msg: String, data: T?): Resource<T> {
            return Resource(ResultStatus.ERROR, data, msg)
        }
    }
}
