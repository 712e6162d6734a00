/*
 * Vote reply. getRaring returns points per vote, so 12 points over 3 votes gives 4.0, and no votes
 * gives 0.
 */
package com.obmebex.rmfon.retrofit.model;

public class VoteResponse {
    public int votes;
    public int points;
    public String status;

    public float getRaring() {
        if (votes == 0) {
            return 0;
        }

        return (((float) points) / (votes * 5.0f)) * 5.0f;
    }
}
