package com.norranix;

/**
 * The home of the second money transfer service; back returns to the home page.
 */
public class NPPHomePage extends PlainPage {
    public NPPHomePage() {
        super(R.string.mtransfer2, HomePage.class);
    }
}
