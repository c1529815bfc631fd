/*
 * Holds fixed integer tables, one per name, with between one and sixteen entries each. Code that
 * reads these tables by position depends on both their order and their length. Changing, inserting
 * or reordering any entry therefore shifts every later index in that table. Each table keeps its
 * values in ascending numeric order.
 */
package com.prirotec.android.ui

val ElasticDragDismissFrameLayout: IntArray = intArrayOf(
    2130969003,
    2130969004,
    2130969005,
    2130969006,
    2130969007
    )

val ForegroundImageView: IntArray = intArrayOf(
    16843017
    )

val JaneRoundedImageView: IntArray = intArrayOf(
    2130968649,
    2130968650,
    2130968938,
    2130968939,
    2130968945,
    2130969001
    )

val JaneTextInputIcon: IntArray = intArrayOf(
    16842967,
    16842969,
    16842996,
    16842997,
    16843037,
    16843699,
    16843700,
    16843701,
    16843702
    )

val JaneTextInputLayout: IntArray = intArrayOf(
    2130968615,
    2130968616,
    2130968617,
    2130968618,
    2130968807,
    2130969042,
    2130969774
    )

val PercentBarAttrs: IntArray = intArrayOf(
    2130969092,
    2130969607,
    2130969659
    )

val TextAppearance: IntArray = intArrayOf(
    16842901,
    16842902,
    16842903,
    16842904,
    16842906,
    16842907,
    16843105,
    16843106,
    16843107,
    16843108,
    16843692,
    16844165,
    2130969133,
    2130969142,
    2130969908,
    2130969966
    )
