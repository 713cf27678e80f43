/*
 * Raises the level once score exceeds ten times the current level; level 10 is the last to rise,
 * so the level stops at 11.
 */
package io.tellario.game.config;

public final class LevelRule {

    public static boolean isLevelUp(int score,int level){
        return score > 10*level && level <= 10;
    }
}
