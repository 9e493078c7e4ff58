package com.cyrora.labs.ui.tv

/**
 * Every item gets content type null, so all items share one type.
 */
internal val LiveTvContentType: (Any?) -> Any? = { null }
