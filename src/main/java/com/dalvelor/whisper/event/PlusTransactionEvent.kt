package com.dalvelor.whisper.event

/**
 * Path is nullable, so handlers must cope with a missing path.
 */
data class PlusTransactionEvent(var path: String?, var value: Int)                           //콜렉션 path, 더하게 될 value
