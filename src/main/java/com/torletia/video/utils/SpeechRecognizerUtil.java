/*
 * Declares an empty utility class that has no fields or methods.
 */
package com.torletia.video.utils;

public class SpeechRecognizerUtil {
}
