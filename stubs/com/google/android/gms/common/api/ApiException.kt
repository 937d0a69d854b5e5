// Stand-in for play-services-basement's ApiException and Status: the error a Google API task fails with.
package com.google.android.gms.common.api

class Status(val statusCode: Int, val statusMessage: String? = null)

open class ApiException(val status: Status) : Exception("${status.statusCode}: ${status.statusMessage ?: ""}") {
    val statusCode: Int get() = status.statusCode
}
