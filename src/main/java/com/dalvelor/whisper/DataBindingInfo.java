/*
 * An empty public class with no fields, methods or constructors declared.
 */
package com.dalvelor.whisper;

public class DataBindingInfo {
}
