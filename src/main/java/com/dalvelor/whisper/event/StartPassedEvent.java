/*
 * Declares no fields or methods, so instances carry nothing beyond their type.
 */
package com.dalvelor.whisper.event;

public final class StartPassedEvent {

}
