package com.obmebex.rmfon.activities;

/**
 * Click on a list element. The code tells the element kind (1 station, 2 news, 3 header, 4
 * podcast, 5/6 episode, 7 podcast header) and data carries the element or its id.
 */
public interface IRmfClickListener {
    void clickElement(int code, Object data);
}
