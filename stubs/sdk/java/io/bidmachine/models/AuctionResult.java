// Stand-in for the BidMachine SDK (see README, stubs/): plain, no network.
package io.bidmachine.models;

public interface AuctionResult {
    double getPrice();
}
