/*
 * Posts a list of JSON messages as one JSON array to the logging endpoint under the given domain,
 * tagged with a fixed appName query parameter. The certificates go on the request unchanged.
 * UploadResultListener logs the outcome and forwards it to the optional UploadCallback.
 */
package app.fenratec

import android.net.Uri
import app.http.HttpHandler
import app.logging.Logger
import body.JsonBody
import http.PostRequest
import json.JsonArrayWrapper
import json.JsonObject
import core.Callback2

open class FenratecUploader {
  companion object {
    private const val TAG = "FenratecUploader"
    private const val fenratecAppName = "messaging_SDK_Android"
    private const val uriString = "https://%s/api/fenratec/log/"
  }

  open fun uploadLog(
    domain: String, messages: List<JsonObject>, certificates: List<String>, callback: UploadCallback?
  ) {
    // If the domain or the list is empty, only a warning is logged and the callback is never
    // called.
    if (domain.isNotEmpty() && messages.isNotEmpty()) {
      val jsonArrayWrapper = JsonArrayWrapper()
      messages.forEach { jsonArrayWrapper.put(it) }

      // Substitutes the domain into the %s of the template, then appends appName as an encoded
      // query parameter.
      val uri = Uri.parse(
        String.format(
          uriString,
          domain
        )
      ).buildUpon()
        .appendQueryParameter("appName", fenratecAppName).build()

      val request = PostRequest(uri.toString()).apply {
        setBody(JsonBody(jsonArrayWrapper))
        setKeys(certificates)
        setCallback(UploadResultListener(callback, messages))
      }
      HttpHandler.send(request)
    } else {
      Logger.instance.warning(TAG, "Domain or Message is empty. Did not send log to Fenratec.")
    }
  }


  /**
   * Keeps the batch so that onError can hand the failed messages back; a null callback means the
   * result is only logged.
   */
  private class UploadResultListener(
    private val callback: UploadCallback?,
    private val messages: List<JsonObject>
  ) : Callback2<String, Throwable> {

    override fun onSuccess(result: String) {
      Logger.instance.info(TAG, "Successfully uploaded report to Fenratec.")
      callback?.onSuccess(result)
    }

    override fun onError(error: Throwable) {
      Logger.instance.warningWithCause(TAG, "Error uploading report to Fenratec.", error)
      callback?.onError(messages, error)
    }
  }

  interface UploadCallback {
    fun onSuccess(result: String)
    /**
     * messages is nullable because Fenratec reports an uninitialized state with null, since no
     * batch was built.
     */
    fun onError(messages: List<JsonObject>?, error: Throwable?)
  }
}
