/*
 * Hands straight off to initAndSubscribe on the service and adds nothing around it.
 */
package com.dranebex.core.network.services

internal suspend fun KusPubnubService.awaitInitAndSubscribeBody() {
    initAndSubscribe()
}
