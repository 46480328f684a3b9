package com.selravik.kid_frame;

/**
 * MoreApp declares a list of this type and uses no member of it.
 */
public class WorldPopulation {
}
