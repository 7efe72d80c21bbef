package com.norvalia.model;

/**
 * A state of an address, as the local store keeps it.
 */
public class StateItem {
    private final int stateId;
    private final String stateName;

    public StateItem(int stateId, String stateName) {
        this.stateId = stateId;
        this.stateName = stateName;
    }

    public int getStateId() {
        return stateId;
    }

    public String getStateName() {
        return stateName;
    }

    @Override
    public String toString() {
        return stateName;
    }
}
