package com.calvenex.game.solitaire.billing;

/**
 * EventBus event, posted when a purchase request fails.
 */
public class PurchaseErrorEvent {
}
