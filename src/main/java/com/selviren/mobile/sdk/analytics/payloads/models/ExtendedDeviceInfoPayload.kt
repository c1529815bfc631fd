/*
 * Collects board, build and display-metric details plus emulator and root flags as a Payload
 * tagged "deviceData", and turns every value into a string map entry.
 */
package com.selviren.mobile.sdk.analytics.payloads.models

internal data class ExtendedDeviceInfoPayload(
    val board: String?,
    val brand: String?,
    val device: String?,
    val model: String?,
    val hardware: String?,
    val manufacturer: String?,
    val version: String?,
    val density: Float?,
    val densityDpi: Int?,
    val scaledDensity: Float?,
    val xdpi: Float?,
    val ydpi: Float?,
    val heightPixels: Int?,
    val widthPixels: Int?,
    val runningOnEmulator: Boolean?,
    val runningOnRooted: Boolean? = null
) : Payload {

    override fun getMessageType(): String = "deviceData"

    /**
     * Numbers and booleans go through toString, so a density of 2.75f becomes "2.75", a densityDpi
     * of 440 becomes "440" and a runningOnEmulator of true becomes "true". A null field, such as
     * runningOnRooted left at its default, stays null under its key.
     */
    override fun toMap(): Map<String, String?> = mutableMapOf(
        "board" to board,
        "brand" to brand,
        "device" to device,
        "model" to model,
        "hardware" to hardware,
        "manufacturer" to manufacturer,
        "version" to version,
        "density" to density?.toString(),
        "densityDpi" to densityDpi?.toString(),
        "scaledDensity" to scaledDensity?.toString(),
        "xdpi" to xdpi?.toString(),
        "ydpi" to ydpi?.toString(),
        "heightPixels" to heightPixels?.toString(),
        "widthPixels" to widthPixels?.toString(),
        "runningOnEmulator" to runningOnEmulator?.toString(),
        "runningOnRooted" to runningOnRooted?.toString()
    )
}
