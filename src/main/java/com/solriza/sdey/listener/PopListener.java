/*
 * Single-method callback that hands an int position to the implementer's setPosition.
 */
package com.solriza.sdey.listener;

public interface PopListener
{
    public void setPosition(int position);
}
