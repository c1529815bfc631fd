package com.dranebex.ui.repository

/**
 * A markdown image in a message body, such as ![screenshot](https://example.org/a.png).
 */
internal val imageRegex = Regex("""!\[[^\]]*]\([^)\s]+\)""")

/**
 * A web address, up to the first space or closing parenthesis.
 */
internal val urlRegex = Regex("""https?://[^\s)]+""")
