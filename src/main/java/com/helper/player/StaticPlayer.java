/*
 * Holds one MultiPlayer in a static field that any component can share.
 */
package com.helper.player;

import com.spoledge.aacdecoder.MultiPlayer;

public class StaticPlayer {

	public static MultiPlayer uniPlayer;
}
