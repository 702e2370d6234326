/*
 * Adds nothing to DataType; it only gives that type a separate name.
 */
package com.torletia.video.entity;

public class DItem extends DataType {}
