package com.torletia.video.entity;

/**
 * A competition found by a search.
 */
public class SearchCItem extends DataType {
}
