/*
 * Stand-in for the Payssion transaction detail answer (a billing service, not rebuilt here):
 * state 1 paid, 3 failed, 0 not completed.
 */
package com.payssion.android.sdk.model;

public class GetDetailResponse extends PayssionResponse {
    private final int state;

    public GetDetailResponse(boolean success, String description, int state) {
        super(success, description);
        this.state = state;
    }

    public int getState() {
        return state;
    }
}
