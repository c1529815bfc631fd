/*
 * Reports a message queue controller's state as the "messageQueueController" payload: the receiver
 * queue name, a missing queue name and whether the queue is ready.
 */
package com.selviren.mobile.sdk.analytics.payloads.models

internal data class MessageQueueControllerPayload(
    val queueReceiverName: String?,
    val missingQueueName: String?,
    val queueIsReady: Boolean?,
) : Payload {
    override val payloadName: String = "messageQueueController"

    override fun toMap(): MutableMap<String, String?> {
        return mutableMapOf<String, String?>().apply {
            put("queueReceiverName", queueReceiverName)
            // queueIsReady becomes "true" or "false", or a null entry when it is unknown.
            put("queueIsReady", queueIsReady?.toString())
            put("missingQueueName", missingQueueName)
        }
    }

    // Hash and string form follow queueReceiverName, queueIsReady, missingQueueName
    override fun hashCode(): Int {
        // All three constructor fields, which the data-class equals compares, feed the hash, so
        // payloads that are equal always hash equally. A null field adds 0 before the next
        // multiply by 31.
        var result = queueReceiverName?.hashCode() ?: 0
        result = 31 * result + (queueIsReady?.hashCode() ?: 0)
        result = 31 * result + (missingQueueName?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "MessageQueueControllerPayload(queueReceiverName=$queueReceiverName, queueIsReady=$queueIsReady" +
            ", missingQueueName=$missingQueueName)"
    }
}
