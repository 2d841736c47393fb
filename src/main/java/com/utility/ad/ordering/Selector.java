/*
 * Chooses between two lazily computed values by a fixed mode: mode 2 calls the second supplier,
 * any other mode calls the first. Only the chosen supplier runs.
 */
package com.utility.ad.ordering;

public class Selector {
    private int mode;

    public Selector(int mode) {
        this.mode = mode;
    }

    public int getMode() {
        return mode;
    }

    public <T> T select(ValueSupplier<T> supplier1, ValueSupplier<T> supplier2) {
        T value = null;
        switch (getMode()) {
            case 1:
                value = supplier1.get();
                break;
            case 2:
                value = supplier2.get();
                break;
            default:
                value = supplier1.get();
                break;
        }
        return value;
    }

    public interface ValueSupplier<T> {
        T get();
    }
}
