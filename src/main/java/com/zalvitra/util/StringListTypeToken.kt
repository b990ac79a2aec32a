/*
 * Subclassing captures List<String> so Gson can read it despite type erasure.
 */
package com.zalvitra.util

class StringListTypeToken : com.google.gson.reflect.TypeToken<List<String>>()
