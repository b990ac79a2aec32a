package permissionlistener

/**
 * The answer to a permission request: all granted, or the permissions that were denied.
 */
interface PermissionListener {
    fun onGranted()

    /**
     * Holds only the denied permissions; nullable in type, but PermissionRequester always passes a
     * list.
     */
    fun onDenied(denied: MutableList<String>?)
}
