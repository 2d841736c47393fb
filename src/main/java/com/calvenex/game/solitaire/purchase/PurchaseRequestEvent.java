/*
 * Carries two strings unchanged through EventBus: the sku is kept as first and the source screen
 * as second, as the constructor parameters show.
 */
package com.calvenex.game.solitaire.purchase;

/**
 * EventBus event asking the game screen to buy a product: first is the sku, second the screen the
 * request comes from (for analytics).
 */
public class PurchaseRequestEvent {
    private final String first;
    private final String second;

    public PurchaseRequestEvent(String sku, String source) {
        first = sku;
        second = source;
    }

    public String getFirst() {
        return first;
    }

    public String getSecond() {
        return second;
    }
}
