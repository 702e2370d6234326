package com.torletia.video.entity;

/**
 * Profile of a child account.
 */
public class ChildInfo {
}
