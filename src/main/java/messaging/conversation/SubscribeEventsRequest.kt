/*
 * Builds a messaging-events subscription request: requestType returns the command name, and
 * fillBody writes dialog, conversation and optional start sequence into body, then attaches it.
 */
package messaging.conversation

import json.JsonObject
import responses.BaseResponse

class SubscribeEventsRequest(
    private val conversationId: String,
    private val dialogId: String,
    private val fromSeq: Int?
) : BaseRequest(){
    private val commandName: String = "ms.SubscribeMessagingEvents"

    override fun requestType(): String? {
        return commandName
    }

    override fun fillBody(requestObj: JsonObject?) {
        body?.putString("dialogId", dialogId)
        body?.putString("conversationId", conversationId)
        // When fromSeq is null the key is left out entirely rather than written as null.
        fromSeq?.let { body?.put("fromSeq", it) }
        requestObj?.put("body", body)
    }

    class Payload (
        val body: JsonObject
    ) : BaseResponse<Unit>(body)
}
