package com.calvenex.game.solitaire.event;

/**
 * EventBus event, posted when something that hides or shows the banner changes, e.g. a dialog opens or closes.
 */
public class AdVisibilityEvent {
}
