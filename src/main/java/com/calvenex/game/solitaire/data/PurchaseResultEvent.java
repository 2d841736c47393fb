/*
 * Carries one flag, fixed at construction, to the EventBus subscribers of a finished purchase.
 */
package com.calvenex.game.solitaire.data;

/**
 * EventBus event, posted when a purchase has ended; success tells whether the product is now owned.
 */
public class PurchaseResultEvent {
    private final boolean success;

    public PurchaseResultEvent(boolean success) {
        this.success = success;
    }

    public boolean isSuccess() {
        return success;
    }
}
