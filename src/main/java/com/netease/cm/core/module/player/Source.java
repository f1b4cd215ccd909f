package com.netease.cm.core.module.player;

/**
 * What a player plays.
 */
public interface Source {

    /** The url or path handed to the player. */
    String value();
}
