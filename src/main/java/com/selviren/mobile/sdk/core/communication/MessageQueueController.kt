/*
 * Routes JSON messages between native code and web pages, keyed by component name. send posts to
 * the page registered for message.receiver, or queues the message until that name sends a
 * handshake. receive parses incoming JSON, registers handshake senders, sends them their queued
 * messages, and then passes every message to the single receiver callback. The receivers map and
 * the queue are guarded by this object's lock, and posting always happens outside it.
 */
package com.selviren.mobile.sdk.core.communication

import com.selviren.mobile.sdk.component2.SdkComponent
import com.selviren.mobile.sdk.core.webview.WebViewWrapper
import com.selviren.mobile.sdk.logging.SdkLog
import com.selviren.mobile.sdk.util.ComponentDelegate
import com.selviren.mobile.sdk.util.GsonHolder
import java.util.UUID

/**
 * Carries messages between the native side and the pages: a page becomes a receiver once it has
 * sent a handshake, and messages for a receiver that is not there yet wait in a queue.
 */
internal class MessageQueueController(parentComponent: SdkComponent) : SdkComponent {

    override var parentComponent: SdkComponent? by ComponentDelegate(parentComponent)

    /**
     * Generated randomly per controller and fixed for the controller's lifetime.
     */
    private val sessionId = UUID.randomUUID().toString()
    private val receivers = mutableMapOf<String, WebViewWrapper>()
    private val queue = mutableListOf<WebViewMessage>()

    /**
     * Gets every message a page sends.
     */
    var receiver: ((WebViewMessage) -> Unit)? = null

    fun sessionId(): String = sessionId

    fun hasActionQueue(): Boolean = synchronized(this) { queue.isNotEmpty() }

    fun send(message: WebViewMessage) {
        val wrapper = synchronized(this) {
            receivers[message.receiver].also { if (it == null) queue.add(message) }

        }
        // Runs after the lock is released. When the message was queued, wrapper is null and
        // nothing is posted.
        wrapper?.post(GsonHolder.toJson2(message))
    }

    /**
     * Takes a message [json] a page posted through [wrapper]; a handshake makes its sender a
     * receiver and sends what was queued for it.
     */
    fun receive(json: String, wrapper: WebViewWrapper) {
        val message = try {
            GsonHolder.gson.fromJson(json, WebViewMessage::class.java)
        } catch (throwable: Throwable) {
            SdkLog.logError(this, "Failed to read message from the page, error: ${throwable.message}")
            return
        }
        if (message.action == "handshake") {
            val waiting = synchronized(this) {
                receivers[message.sender] = wrapper
                // Example: with messages queued for A, B and A, a handshake from A removes both A
                // messages in their original order and leaves the B message queued.
                queue.filter { it.receiver == message.sender }.also { queue.removeAll(it) }
            }
            waiting.forEach { wrapper.post(GsonHolder.toJson2(it)) }
        }
        receiver?.invoke(message)
    }

    /**
     * Forgets the receivers of [wrapper], whose page is being replaced.
     */
    fun removeReceiversOf(wrapper: WebViewWrapper) {
        synchronized(this) { receivers.values.removeAll { it === wrapper } }
    }
}
