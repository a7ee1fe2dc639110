package com.galtetec.interactivesdk.gamecallback;

/**
 * The game's result listener that GameConfig holds for the SDK.
 */
public interface GameResultsInterFace {
}
