// Stand-in for the BidMachine SDK (see README, stubs/): plain, no network.
package io.bidmachine.utils;

public class BMError {
    private final String message;

    public BMError(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        return "BMError{" + message + "}";
    }
}
