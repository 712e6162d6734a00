/*
 * Single callback through which player events reach an activity.
 */
package com.peldalin.observers;

public interface IRmfPlayerActivity {
	void onUpdatePlayer();
}
