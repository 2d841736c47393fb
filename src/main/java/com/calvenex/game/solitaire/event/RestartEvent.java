package com.calvenex.game.solitaire.event;

/**
 * EventBus event, posted to restart the game screen.
 */
public class RestartEvent {
}
