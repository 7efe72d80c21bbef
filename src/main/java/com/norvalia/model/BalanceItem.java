package com.norvalia.model;

/**
 * One wallet balance.
 */
public class BalanceItem {
}
