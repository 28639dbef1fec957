/*
 * Carries no data; subscribers tell it apart by type alone.
 */
package com.dalvelor.whisper.event

class CustomerEvent
