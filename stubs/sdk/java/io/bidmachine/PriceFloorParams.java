// Stand-in for the BidMachine SDK (see README, stubs/): plain, no network.
package io.bidmachine;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public class PriceFloorParams {
    private final Map<String, Double> priceFloors = new LinkedHashMap<>();

    public PriceFloorParams addPriceFloor(String id, double price) {
        priceFloors.put(id, price);
        return this;
    }

    /** The floors added so far, by id, in order. */
    public Map<String, Double> getPriceFloors() {
        return Collections.unmodifiableMap(priceFloors);
    }
}
