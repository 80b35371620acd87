package com.hotel.roccoforte.models;

/**
 * Accepted card type: name, allowed number lengths and leading digits (both comma-separated, e.g.
 * "13,16" and "4" for Visa) and the type code sent to the booking backend.
 */
public class CreditCard {

    private String name;
    private String lengths;
    private String prefixes;
    private String symbol;

    /**
     * Values are stored as passed, null included; the comma lists stay unparsed strings.
     */
    public CreditCard(String name, String lengths, String prefixes, String symbol) {
        this.name = name;
        this.lengths = lengths;
        this.prefixes = prefixes;
        this.symbol = symbol;
    }

    public String getName() {
        return name;
    }

    public String getSymbol() {
        return symbol;
    }
}
