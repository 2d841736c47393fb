package com.vungle.publisher;

/** Stand-in for the Vungle 5.x play configuration; the code only passes it along. */
public class AdConfig {
}
