package com.calvenex.game.solitaire.event;

/**
 * EventBus event, posted when the remote config has changed.
 */
public class ConfigChangedEvent {
}
