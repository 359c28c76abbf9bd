package com.squareup.wire

import java.io.IOException
import okhttp3.Headers
import okhttp3.Response
import okhttp3.ResponseBody

/** The response for an RPC call. */
class GrpcResponse internal constructor(private val response: Response) {
  /** Returns the header named [name], or [defaultValue] if it is absent. */
  @JvmOverloads
  fun header(name: String, defaultValue: String? = null): String? =
    response.header(name, defaultValue)

  /** Response trailers. */
  @Throws(IOException::class)
  fun trailers(): Headers = response.trailers()

  /** The body. */
  fun body(): ResponseBody? = response.body

  /**
   * Releases the underlying OkHttp response and its body. Read body and trailers before calling
   * this.
   */
  fun close() {
    response.close()
  }
}
