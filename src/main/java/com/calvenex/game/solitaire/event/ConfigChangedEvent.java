package com.calvenex.game.solitaire.event;

/**
 * EventBus event, posted when the app's configuration (its language) has changed.
 */
public class ConfigChangedEvent {
}
