/*
 * Declares an empty utility class with no fields or methods.
 */
package com.torletia.video.utils;

public class AwardSkinUtils {

}
